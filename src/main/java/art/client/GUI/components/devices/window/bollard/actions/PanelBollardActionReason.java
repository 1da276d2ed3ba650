/*
 * Builds the bollard command form where the operator enters a license plate and picks a reason for
 * the action, and keeps commands.general.position.reason in step with that choice. initialise
 * builds the table, stores a supplier for the combo's selected option and then calls
 * getPanelTextArea. getPanelTextArea needs that supplier, and it also sets the textAreaVisible
 * callback that the combo listener calls. A predefined option writes its translated description
 * into the reason, while OTHERS shows a free-text area where the operator types one.
 */
package art.client.GUI.components.devices.window.bollard.actions;

import static art.client.models.Shared.getMessage;
import static art.client.utils.ArticSwingUtils.getPanelWithBorders;

import art.client.GUI.components.devices.window.Abstract.Actions.PanelButtonCommands;
import art.client.utils.ArticSwingUtils.Border;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTextAreaScrollable;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.combobox.FlatComboBox;
import art.library.model.devices.bollard.Bollard;
import art.library.model.devices.bollard.BollardCommands;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Arrays;
import java.util.function.Consumer;
import java.util.function.Supplier;

public class PanelBollardActionReason extends PanelButtonCommands<Bollard, BollardCommands> {

	private enum REASON {
		POLICE("Security forces", null),
		RESIDENT("Resident", null),
		EMERGENCY("Emergency services", null),
		PMR("People with reduced mobility", null),
		CAB("Cab or adapted vehicles", null),
		HEALTHCARE("Healthcare services and pharmaceutical urgencies", null),
		OTHERS("Other reasons", "");

		final String title;
		final String reason;

		private REASON(String title, String reason) {
			this.title = title;
			// A null reason means the description is the title itself, so every option except
			// OTHERS stores the same translated text it shows in the combo.
			this.reason = (reason != null) ? reason : title;
		}

		@Override
		public String toString() {
			return getMessage(title);
		}

		public String getDescription() {
			return getMessage(reason);
		}

		private static REASON getDefault() {
			return OTHERS;
		}

		/**
		 * Finds the option whose translated description equals the stored text; text that matches
		 * none of them, such as something typed under OTHERS, maps to OTHERS.
		 */
		public static REASON getReason(String reasonValue) {
			return Arrays.stream(values())
					.filter(r -> r.getDescription().equals(reasonValue))
					.findAny()
					.orElse(getDefault());
		}
	}

	private Consumer<Boolean> textAreaVisible = null;
	private Supplier<REASON> getSelectedReason = null;

	@Override
	public void initialise(Bollard device, BollardCommands commands) {
		// Add fields
		FlatTableInput tableReason = new FlatTableInput(200);
		tableReason.addTextField(getMessage("License plate"), 22);
		tableReason.addComboBox(getMessage("Reason"), REASON.values());

		// Reload components' data
		tableReason.setValue(getMessage("License plate"), commands.general.position.plate);
		tableReason.setField(getMessage("License plate"), commands.general.position, "plate");
		FlatComboBox combo = (FlatComboBox) tableReason.getComponentValue(getMessage("Reason"));
		getSelectedReason = () -> (REASON) combo.getSelectedItem();
		// The initial selection is made before the listener is attached, because textAreaVisible
		// is still null until getPanelTextArea runs at the end of initialise.
		combo.setSelectedItem(REASON.getReason(commands.general.position.reason));
		combo.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				if(e.getStateChange() == ItemEvent.SELECTED) {
					// OTHERS leaves the reason untouched here; textAreaVisible empties it if it
					// still holds a predefined description, so switching from Resident to Others
					// starts with blank text.
					textAreaVisible.accept(e.getItem() == REASON.OTHERS);
					if (e.getItem() != REASON.OTHERS) {
						commands.general.position.reason = ((REASON) e.getItem()).getDescription();
					}
				}
			}
		});

		// Complete and revalidate
		tableReason.setEditable(true);
		tableReason.revalidate();
		tableReason.repaint();
		// Fills a missing reason from the selected option before the text area is built, because
		// getPanelTextArea copies this value into the text area, and so the command carries a
		// reason even if the operator changes nothing.
		if (commands.general.position.reason == null) {
			commands.general.position.reason = getSelectedReason.get().getDescription();
		}

		setLayout(new BorderLayout());
		add(getPanelWithBorders(tableReason.getScrollPane(), Border.BOTTOM), BorderLayout.NORTH);
		add(getPanelWithBorders(getPanelTextArea(commands), Border.TOP), BorderLayout.CENTER);
		revalidate();
		repaint();
	}

	private FlatPanel getPanelTextArea(BollardCommands commands) {
		FlatPanel panel = new FlatPanel();
		FlatTitle titleReason = new FlatTitle(getMessage("Insert reason"), 26);
		FlatTextAreaScrollable textAreaReason = new FlatTextAreaScrollable();
		textAreaReason.setPreferredSize(new Dimension(0, 200));
		textAreaReason.setText(commands.general.position.reason);
		textAreaReason.setField(commands.general.position, "reason");

		textAreaVisible = visible -> {
			panel.setVisible(visible);
			// Clears only a reason that maps to a predefined option, so text already typed under
			// OTHERS survives hiding and reshowing the area.
			if (visible && REASON.getReason(commands.general.position.reason) != REASON.OTHERS) {
				textAreaReason.setText("");
				commands.general.position.reason = "";
			}
		};
		textAreaVisible.accept(getSelectedReason.get().equals(REASON.OTHERS));

		panel.setLayout(new BorderLayout());
		panel.add(titleReason, BorderLayout.NORTH);
		panel.add(textAreaReason, BorderLayout.CENTER);
		return panel;
	}

}
