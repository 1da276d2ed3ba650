package art.client.gost.components.panels;

import art.client.gost.Gost;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;

import java.text.SimpleDateFormat;

/**
 * Panel with the information of one state of a detection (revision, discarded, violation...),
 * shown as a read-only table of fields.
 *
 * @param <S> state type
 */
public abstract class AbstractPanelStateInformation<S> extends FlatPanel {

	protected final SimpleDateFormat dateFormat = new SimpleDateFormat(Gost.getMessage("dd/MM/yyyy HH:mm:ss"));
	protected final FlatTableInput tableState = new FlatTableInput(0.4f);
	private final S state;

	/** Adds the fields of the state to tableState and lays the panel out */
	protected abstract void initialise();

	/** Puts the values of the state in the fields */
	protected abstract void updateFields();

	public AbstractPanelStateInformation(S state) {
		this.state = state;
		initialise();
		tableState.setEditable(false);
		try {
			updateFields();
		} catch (Exception e) {
		}
	}

	public S getState() {
		return state;
	}
}
