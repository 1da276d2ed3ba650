/*
 * Edits an SPTP command object through three optional sections: an operation-mode combo, a demands
 * time range and a JSON configuration text area. Each section sits behind a checkbox. Ticking a
 * box attaches that section's data to sptp, and unticking sets the field to null. The builder
 * methods create the editors and store enable and helper callbacks in fields, so they must run
 * before initialise wires the checkbox listeners that call those callbacks. operationMode and
 * demands are kept even while detached, so toggling a box off and on restores earlier edits.
 */
package art.client.GUI.components.devices.window.colors.junction.actions;

import art.client.models.Shared;
import art.client.utils.ArticSwingUtils;
import art.library.gui.flat.FlatCheckBox;
import art.library.gui.flat.FlatDatePicker;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatScrollPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTextArea;
import art.library.gui.flat.combobox.FlatComboBox;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.colors.controller.M.commands.M_ControllerCommands_SPTP;
import art.library.model.devices.colors.controller.M.commands.M_ControllerCommands_SPTP_Demands;
import art.library.model.devices.colors.controller.M.commands.M_ControllerCommands_SPTP_OperationMode;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.stream.Stream;

import javax.swing.JComponent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class PanelJunctionCommandsSptp extends FlatPanel {
	
	private final M_ControllerCommands_SPTP sptp;
	private final M_ControllerCommands_SPTP_OperationMode operationMode;
	private final M_ControllerCommands_SPTP_Demands demands;
	
	/**
	 * Set by the builder methods; these stay null until initialise has called them.
	 */
	private Consumer<Boolean> enableOperationMode;
	private Consumer<Boolean> enableDemands;
	private Consumer<Boolean> enableConfiguration;
	
	private Consumer<Object> setFieldTextArea = null;
	private Supplier<String> getTextAreaDocument = null;
	private Runnable setAreaDefaultColor = null;
	private Runnable validateJson = null;
	
	public PanelJunctionCommandsSptp(M_ControllerCommands_SPTP sptp) {
		Objects.requireNonNull(sptp, "SPTP object cannot be null");
		this.sptp = sptp;
		// A missing sub-object is replaced by a fresh default that is not yet attached to sptp; it
		// is attached only when its checkbox is ticked.
		this.operationMode = sptp.operationMode == null ? new M_ControllerCommands_SPTP_OperationMode() : sptp.operationMode;
		this.demands = sptp.demands == null ? new M_ControllerCommands_SPTP_Demands() : sptp.demands;
		
		initialise();
	}
	
	private void initialise() {
		// Unset times default to the last hour: endtime becomes now, and starttime becomes now
		// minus 3,600,000 ms. For example, an endtime of 10,000,000 gives a starttime of
		// 6,400,000.
		if (demands.endtime == 0) {
			demands.endtime = System.currentTimeMillis();
		}
		if (demands.starttime == 0) {
			demands.starttime = demands.endtime - 60 * 60 * 1000;
		}
		
		// Building the three editors here also assigns the enable consumers and the configuration
		// callbacks that the code below relies on.
		FlatTableInput tableInput = new FlatTableInput(200); {
			tableInput.addCheckBoxComponent(Shared.getMessage("Operation mode"), getComboOperationMode(), 22);
			tableInput.addCheckBoxComponent(Shared.getMessage("Demands"), getPanelDemands(), 22);
			tableInput.addCheckBoxComponent(Shared.getMessage("Configuration"), getPanelConfiguration(), 250);
		}
		
		// Checkboxes are looked up by the same localized label used when they were added, so the
		// two texts must match.
		FlatCheckBox cboxOperationMode = (FlatCheckBox) tableInput.getComponentName(Shared.getMessage("Operation mode"));
		FlatCheckBox cboxConfiguration = (FlatCheckBox) tableInput.getComponentName(Shared.getMessage("Configuration"));
		FlatCheckBox cboxDemands = (FlatCheckBox) tableInput.getComponentName(Shared.getMessage("Demands"));
		
		// The initial ticks mirror which sections sptp already carries. The listeners are added
		// afterwards, so these calls do not trigger them.
		cboxOperationMode.setSelected(sptp.operationMode != null);
		cboxConfiguration.setSelected(sptp.configuration != null);
		cboxDemands.setSelected(sptp.demands != null);
		
		cboxOperationMode.addChangeListener(evt -> {
			sptp.operationMode = cboxOperationMode.isSelected() ? operationMode : null;
			enableOperationMode.accept(cboxOperationMode.isSelected());
		});
		// Recolors the text area, then binds it to sptp's configuration field, or unbinds it by
		// passing null. When ticked, the current text is copied into sptp.configuration; when
		// unticked, the field is cleared and the background is reset to its original color.
		cboxConfiguration.addChangeListener(evt -> {
			validateJson.run();
			
			setFieldTextArea.accept(cboxConfiguration.isSelected() ? sptp : null);
			
			enableConfiguration.accept(cboxConfiguration.isSelected());
			if (cboxConfiguration.isSelected()) {
				sptp.configuration = getTextAreaDocument.get();
			} else {
				sptp.configuration = null;
				setAreaDefaultColor.run();
			}
		});
		cboxDemands.addChangeListener(evt -> {
			sptp.demands = cboxDemands.isSelected() ? demands : null;
			enableDemands.accept(cboxDemands.isSelected());
		});
		
		// Every editor starts disabled here, whatever its checkbox shows, and becomes enabled only
		// through a checkbox change.
		enableOperationMode.accept(false);
		enableConfiguration.accept(false);
		enableDemands.accept(false);
		
		// Width 0 leaves the width to the BorderLayout of the parent; the height comes from the
		// rows of the table.
		setPreferredSize(new Dimension(0, tableInput.getDimensionHeight()));
		
		setLayout(new BorderLayout());
		add(tableInput.getScrollPane(), BorderLayout.CENTER);
	}
	
	private FlatComboBox getComboOperationMode() {
		// Combo index 0 is None, 1 is Local and 2 is Coordinated; operationMode.mode is used
		// directly as the selected index.
		String[] comboValues = new String[] { Shared.getMessage("None"), Shared.getMessage("Local"), Shared.getMessage("Coordinated") };
		
		FlatComboBox comboOperation = new FlatComboBox();
		comboOperation.setItems(comboValues);
		comboOperation.setSelectedIndex(operationMode.mode);
		comboOperation.setFieldIndex(operationMode, "mode");
		
		enableOperationMode = comboOperation::setEnabled;
		
		return comboOperation;
	}
	
	private FlatScrollPane getPanelConfiguration() {
		FlatTextArea textArea = new FlatTextArea();
		if (sptp.configuration != null) {
			textArea.setText(sptp.configuration);
		}
		
		// Captured before any validation recolors the area, so setAreaDefaultColor can restore it.
		Color defaultColor = textArea.getLook().colorBackground;
		setAreaDefaultColor = () -> {
			textArea.getLook().colorBackground = defaultColor;
			textArea.revalidate();
		};
		validateJson = () -> {
			// Green only when the text parses and is non-empty; an empty area is red whatever the
			// parser returns.
			textArea.getLook().colorBackground = isValidJSON(textArea.getText()) && !textArea.getText().isEmpty() ? new Color(200, 250, 150) : new Color(250, 150, 150);
			textArea.revalidate();
		};
		
		setFieldTextArea = obj -> textArea.setField(obj, "configuration");
		getTextAreaDocument = () -> textArea.getText();
		
		// Revalidates on every insert and removal. changedUpdate reports only attribute changes,
		// which plain text edits do not produce.
		textArea.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void insertUpdate(DocumentEvent e) {
				validateJson.run();
			}
			
			@Override
			public void removeUpdate(DocumentEvent e) {
				validateJson.run();
			}
			
			@Override
			public void changedUpdate(DocumentEvent e) {
				// not used
			}
		});
		
		enableConfiguration = textArea::setEnabled;
		
		return new FlatScrollPane(textArea);
	}
	
	private FlatPanel getPanelDemands() {
		FlatPanel panel = new FlatPanel();
		
		// Both pickers write to demands through reflection on the public fields starttime and
		// endtime.
		FlatPanel panelFrom = getTimePickerPanel(Shared.getMessage("From"), demands, "starttime");
		FlatPanel panelTo = getTimePickerPanel(Shared.getMessage("To"), demands, "endtime");
		
		panel.setLayout(new GridLayout());
		panel.add(ArticSwingUtils.getPanelWithBorders(panelFrom, ArticSwingUtils.Border.RIGHT));
		panel.add(ArticSwingUtils.getPanelWithBorders(panelTo, ArticSwingUtils.Border.LEFT));
		
		// Toggles every descendant of the two picker panels, not the wrapping panel itself.
		enableDemands = enabled -> {
			enableComponentsRecursively(panelFrom, enabled);
			enableComponentsRecursively(panelTo, enabled);
		};
		
		return panel;
	}
	
	private FlatPanel getTimePickerPanel(String text, Object obj, String fieldName) {
		FlatPanel panelTimePicker = new FlatPanel();
		
		FlatLabel labelTitle = new FlatLabel(text); {
			labelTitle.setPreferredSize(new Dimension(75, 0));
		}
		
		// Stays 0 if the field cannot be read, and the picker then opens at timestamp 0.
		long timeValue = 0;
		
		try {
			// getField finds only public fields, and getLong requires a field that widens to long.
			timeValue = obj.getClass().getField(fieldName).getLong(obj);
		} catch (Exception e1) {
			// ignore
		}
		
		FlatDatePicker datetimePicker = new FlatDatePicker((byte) 0, 2, true, false); {
			datetimePicker.addListener(datetimePicker.new DatePickerListener() {
				@Override
				public void time(long timestamp) {
					// don't care
				}
				
				@Override
				public void search(long timestamp) {
					// don't care
				}
				
				@Override
				public void timeChanged(long timestamp) {
					try {
						// The boxed Long is unboxed into the primitive field. Any reflection
						// failure is swallowed and leaves the field unchanged.
						obj.getClass().getField(fieldName).set(obj, timestamp);
					} catch (Exception e) {
						// ignore
					}
				}
			});
			
			// The locale is set before the timestamp, so the initial value is shown in the
			// configured locale.
			datetimePicker.setLocale(Shared.configuration.getLocale());
			datetimePicker.setTimestamp(timeValue);
		}
		
		panelTimePicker.setLayout(new BorderLayout());
		panelTimePicker.add(ArticSwingUtils.getPanelWithBorders(labelTitle, ArticSwingUtils.Border.RIGHT), BorderLayout.WEST);
		panelTimePicker.add(ArticSwingUtils.getPanelWithBorders(datetimePicker, ArticSwingUtils.Border.LEFT), BorderLayout.CENTER);
		
		return panelTimePicker;
	}
	
	/** Enables or disables all components enclosed within the specified component recursively */
	private static void enableComponentsRecursively(JComponent component, boolean state) {
		// peek enables each direct child, including non-JComponent children, but recursion
		// descends only into JComponent children.
		Stream.of(component.getComponents()).peek(jcom -> jcom.setEnabled(state)).filter(JComponent.class::isInstance).map(JComponent.class::cast).forEach(jcom -> enableComponentsRecursively(jcom, state));
	}
	
	/** Check if the specified string is a valid JSON string */
	private static boolean isValidJSON(String json) {
		// The text counts as JSON when Jackson's readTree completes without throwing; any
		// exception marks it invalid.
		boolean valid = true;
		
		try {
			Serialization.objectMapper.readTree(json);
		} catch (Exception e) {
			valid = false;
		}
		
		return valid;
	}
	
}
