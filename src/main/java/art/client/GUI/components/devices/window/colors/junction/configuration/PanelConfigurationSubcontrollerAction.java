package art.client.GUI.components.devices.window.colors.junction.configuration;

import art.client.GUI.components.devices.window.colors.junction.components.DiagramColors;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.combobox.FlatComboBox;
import art.library.gui.flat.combobox.FlatComboBoxItemRenderer;
import art.library.model.devices.colors.controller.M.M_ControllerConfiguration;
import art.library.model.devices.colors.controller.M.M_SubcontrollerConfiguration;
import art.library.model.devices.colors.controller.M.configuration.M_ActionOnDemand;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Panel de configuracion de una subcontroladora a nivel de acciones sobre la
 * maquina de controller.
 */
@SuppressWarnings("serial")
public class PanelConfigurationSubcontrollerAction extends PanelConfigurationGeneric {

	private M_ControllerConfiguration m_controllerConfiguration = null; // Controller
	// configuration

	private M_SubcontrollerConfiguration m_subcontrollerConfiguration = null; // Subcontroller
	// configuration

	private M_ActionOnDemand m_action = null; // Accion

	/**
	 * table1 is created once in initialise(). reload() only empties and refills it, so its scroll
	 * pane is added to the layout just once.
	 */
	private FlatTableInput table1 = null; // Tabla de caracteristicas de la
	// accion

	private FlatTableInput table2 = null; // Tabla de caracteristicas de la
	// accion

	private FlatTableInput table3 = null; // Tabla de caracteristicas de la
	// accion

	private FlatTableInput table4 = null; // Tabla de caracteristicas de la
	// accion

	private MyActionListener myActionListener = null; // Listener sobre las
	// acciones en los
	// controles de la
	// tabla

	private PanelConfigurationSubcontrollerActions panelConfigurationSubcontrollerActions = null; // Panel
	// de
	// configuracion
	// de
	// acciones
	// sobre
	// la
	// maquina
	// de
	// controller

	private FlatPanel panel2 = null; // Panel visible solo en modo edicion

	/**
	 * Constructor por defecto. Crea el listener sobre los controles de la
	 * tabla.
	 * 
	 * @param m_controllerConfiguration
	 *            Configuracion del controller
	 * @param m_subcontrollerConfiguration
	 *            Configuracion de la subcontroladora
	 * @param panelConfigurationSubcontrollerActions
	 *            Panel de configuracion de acciones
	 * @param m_action
	 *            Accion a configurar
	 */
	public PanelConfigurationSubcontrollerAction(M_ControllerConfiguration m_controllerConfiguration, M_SubcontrollerConfiguration m_subcontrollerConfiguration,
			PanelConfigurationSubcontrollerActions panelConfigurationSubcontrollerActions, M_ActionOnDemand m_action) {
		super();
		this.m_controllerConfiguration = m_controllerConfiguration;
		this.m_subcontrollerConfiguration = m_subcontrollerConfiguration;
		this.panelConfigurationSubcontrollerActions = panelConfigurationSubcontrollerActions;
		this.m_action = m_action;
		// initialise() must run first, because reload() fills table1, which is created there.
		initialise();
		reload();
	}

	/**
	 * Devuelve la accion sobre la maquina de controller.
	 * 
	 * @return Accion sobre la maquina de controller
	 */
	public M_ActionOnDemand getAction() {
		// Returns the same instance that the table rows write into, so it reflects edits as soon
		// as they are made.
		return m_action;
	}

	/**
	 * Otorga o no permisos de edicion sobre todos los componentes.
	 * 
	 * @param value
	 *            Permisos de edicion
	 */
	@Override
	public void editable(boolean value) {
		// The base class stores the flag first, because grants() reads it back through
		// isEditable().
		super.editable(value);
		grants();
	}

	/**
	 * Medotodo de llamada por el Tab contenedor cuando se selecciona este
	 * componente.
	 */
	@Override
	public void selection() {
		// Rebuilds from m_action and both configurations every time the tab is selected, so the
		// lists of demands, phases and plans are read again.
		reload();
	}

	/**
	 * Medotodo de llamada por el Tab contenedor cuando se deselecciona este
	 * componente.
	 */
	@Override
	public void deselection() {
	}

	/**
	 * Otorga permisos de acceso sobre campos y tablas en funcion de la
	 * capacidad de edicion.
	 */
	@Override
	public void grants() {
		// Before the first reload, table2 to table4 are still null. The exception is swallowed at
		// the first failing call, and the calls after it are skipped.
		try {
			table1.setEditable(isEditable());
			table2.setEditable(isEditable());
			table3.setEditable(isEditable());
			table4.setEditable(isEditable());

			panel2.setVisible(isEditable());

		} catch (Exception ex) {
		}
	}

	/**
	 * Rellena los componentes de la tabla para la action con los datos de la
	 * instancia.
	 */
	private void reload() {
		// Events are removed from the current Type combo before the rows are rebuilt. This keeps
		// setValue on the Type row from firing the listener, which would call reload again from
		// inside reload.
		try {

			// Desactiva eventos
			disableEvents();

			// Configura otorgamientos sobre los componentes de la tabla
			grants();

			// The position of each label is the action type code, and the "-" entries hold the
			// unused codes so that indexes stay aligned with the switch below. For example, "Bus
			// prioriry" sits at index 10 and "Plan selection" at index 21. Removing a placeholder
			// would shift every later type.
			String[] types = new String[] { Shared.getMessage("Phase assignment"), Shared.getMessage("Phase extension"), Shared.getMessage("Direct group activation"),
					Shared.getMessage("Alarm"), Shared.getMessage("Direct group with traffic group"), Shared.getMessage("-"), Shared.getMessage("-"), Shared.getMessage("-"),
					Shared.getMessage("-"), Shared.getMessage("-"), Shared.getMessage("Bus prioriry"), Shared.getMessage("-"), Shared.getMessage("-"), Shared.getMessage("-"),
					Shared.getMessage("-"), Shared.getMessage("-"), Shared.getMessage("-"), Shared.getMessage("-"), Shared.getMessage("-"), Shared.getMessage("-"),
					Shared.getMessage("-"), Shared.getMessage("Plan selection") };
			// The index in this array is the stored state code: 0 Off, 1 On, 2 Fast, 3 Slow.
			String[] states = new String[] { Shared.getMessage("Off"), Shared.getMessage("On"), Shared.getMessage("Fast"), Shared.getMessage("Slow") };
			// The index is the stored code: 0 Normal, 1 Toggle.
			String[] intermitence = new String[] { Shared.getMessage("Normal"), Shared.getMessage("Toggle") };

			// 1ra. Tabla: identificador de la demanda y tipo de accion

			// Limpia los datos de la tabla
			table1.removeAll();

			// Titulo con el numero de orden
			table1.addTitle("" + m_action.number, 22);

			// Numero de demanda
			table1.addComboBox(Shared.getMessage("Demand"), m_controllerConfiguration.getDemandsNumbers(), 22);

			// Tipo de accion
			table1.addComboBox(Shared.getMessage("Type"), types, 22);

			// Otorga valores
			table1.setValue(Shared.getMessage("Demand"), "" + m_action.demand);
			// Selects the type by position in the types array, so actionType must be between 0 and
			// 21 to match an entry.
			table1.setValueIndex(Shared.getMessage("Type"), m_action.actionType);

			// Asigna los campos de las caracteristicas a las filas de la tabla
			table1.setField(Shared.getMessage("Demand"), m_action, "demand");
			table1.setFieldIndex(Shared.getMessage("Type"), m_action, "type");

			// Selecciona el tipo de accion
			switch (m_action.actionType) {

			// Asignacion de fase
			case 0: {

				// Fase
				table1.addComboBox(Shared.getMessage("Phase"), m_subcontrollerConfiguration.getPhasesStablesNumbers(), 22);

				// Cancelacion al principio o al final
				table1.addCheckBox(Shared.getMessage("Cancel"), Shared.getMessage("At the beginning"), Shared.getMessage("At the end"), 22);

				// Otorga valores
				table1.setValueIndex(Shared.getMessage("Phase"), m_action.phaseassignment_phase);
				// The same row is set by index and then by text. The text value, set last, is the
				// one that stays.
				table1.setValue(Shared.getMessage("Phase"), "" + m_action.phaseassignment_phase);
				table1.setValue(Shared.getMessage("Cancel"), m_action.phaseassignment_cancelAtBeginning);

				// Asigna los campos de las caracteristicas a las filas de la
				// tabla
				table1.setField(Shared.getMessage("Phase"), m_action, "phaseassignment_phase");
				table1.setField(Shared.getMessage("Cancel"), m_action, "phaseassignment_cancelAtBeginning");
				break;
			}

			// Extension de fase
			case 1: {

				// Fase
				table1.addComboBox(Shared.getMessage("Phase"), m_subcontrollerConfiguration.getPhasesStablesNumbers(), 22);

				// Cancelacion al principio o al final
				table1.addCheckBox(Shared.getMessage("Cancel"), Shared.getMessage("At the beginning"), Shared.getMessage("At the end"), 22);

				// Otorga valores
				table1.setValue(Shared.getMessage("Phase"), "" + m_action.extension_phase);
				table1.setValue(Shared.getMessage("Cancel"), m_action.extension_cancelAtBeginning);

				// Asigna los campos de las caracteristicas a las filas de la
				// tabla
				table1.setField(Shared.getMessage("Phase"), m_action, "extension_phase");
				table1.setField(Shared.getMessage("Cancel"), m_action, "extension_cancelAtBeginning");
				break;
			}

			// Activacion de grupo directo
			case 2: {

				// Fase que cancela
				table1.addComboBox(Shared.getMessage("Phase who cancel"), m_subcontrollerConfiguration.getPhasesStablesNumbers(), 22);

				// Cancelacion al principio o al final
				table1.addCheckBox(Shared.getMessage("Cancel"), Shared.getMessage("At the beginning"), Shared.getMessage("At the end"), 22);

				// Ejecucion en o fuera de fase
				table1.addCheckBox(Shared.getMessage("Execution"), Shared.getMessage("Out of phase"), Shared.getMessage("Within phase"), 22);

				// Grupo directo
				table1.addComboBox(Shared.getMessage("Direct group"), m_controllerConfiguration.getDirectGroupsNumbers(), 22);

				// Estado rojo
				table1.addComboBox(Shared.getMessage("Red"), states, 22);

				// Estado amarillo
				table1.addComboBox(Shared.getMessage("Yellow"), states, 22);

				// Estado verde
				table1.addComboBox(Shared.getMessage("Green"), states, 22);

				// Estado intermitencia
				table1.addComboBox(Shared.getMessage("Intermitence"), intermitence, 22);

				table1.setValue(Shared.getMessage("Direct group"), "" + m_action.directgroup_group);
				table1.setValue(Shared.getMessage("Phase who cancel"), "" + m_action.directgroup_phase);
				table1.setValue(Shared.getMessage("Cancel"), m_action.directgroup_cancelAtBeginning);
				table1.setValue(Shared.getMessage("Execution"), m_action.directgroup_executionDuringPhase);
				table1.setValueIndex(Shared.getMessage("Red"), m_action.directgroup_stateRed);
				table1.setValueIndex(Shared.getMessage("Yellow"), m_action.directgroup_stateYellow);
				table1.setValueIndex(Shared.getMessage("Green"), m_action.directgroup_stateGreen);
				table1.setValueIndex(Shared.getMessage("Intermitence"), m_action.directgroup_stateIntermitence);

				// Asigna los campos de las caracteristicas a las filas de la
				// tabla
				table1.setField(Shared.getMessage("Direct group"), m_action, "directgroup_group");
				table1.setField(Shared.getMessage("Phase who cancel"), m_action, "directgroup_phase");
				table1.setField(Shared.getMessage("Cancel"), m_action, "directgroup_cancelAtBeginning");
				table1.setField(Shared.getMessage("Execution"), m_action, "directgroup_executionDuringPhase");
				table1.setFieldIndex(Shared.getMessage("Red"), m_action, "directgroup_stateRed");
				table1.setFieldIndex(Shared.getMessage("Yellow"), m_action, "directgroup_stateYellow");
				table1.setFieldIndex(Shared.getMessage("Green"), m_action, "directgroup_stateGreen");
				table1.setFieldIndex(Shared.getMessage("Intermitence"), m_action, "directgroup_stateIntermitence");
				break;
			}

			// Alarma
			case 3: {

				// Numero de alarma
				table1.addComboBox(Shared.getMessage("Alarm"), getTextsNumbers(1, 7, false), 22);

				// Cancelacion
				table1.addCheckBox(Shared.getMessage("Cancellation"), Shared.getMessage("Cancel"), Shared.getMessage("Retain"), 22);

				// Otorga valores
				table1.setValue(Shared.getMessage("Alarm"), m_action.alarm_number);
				// The string form is set last, so it is the value the combo ends up showing.
				table1.setValue(Shared.getMessage("Alarm"), "" + m_action.alarm_number);
				table1.setValue(Shared.getMessage("Cancellation"), m_action.alarm_cancellation);

				// Asigna los campos de las caracteristicas a las filas de la
				// tabla
				table1.setField(Shared.getMessage("Alarm"), m_action, "alarm_number");
				table1.setField(Shared.getMessage("Cancellation"), m_action, "alarm_cancellation");
				break;
			}

			// Activacion de grupo directo y color de transporte
			case 4: {

				// Cancel amiento al princio o al final
				table1.addCheckBox(Shared.getMessage("Cancel"), Shared.getMessage("At the beginning"), Shared.getMessage("At the end"), 22);

				// Ejecucion en o fuera de fase
				table1.addCheckBox(Shared.getMessage("Execution"), Shared.getMessage("Out of phase"), Shared.getMessage("Within phase"), 22);

				// Grupo de transporte
				table1.addComboBox(Shared.getMessage("Traffic group"), m_subcontrollerConfiguration.getTrafficGroupsNumbers(), 22);

				// Numero de orden del color de transporte
				table1.addComboBox(Shared.getMessage("Traffic color"), m_controllerConfiguration.getColorsNumbers(), 22);

				// Grupo directo
				table1.addComboBox(Shared.getMessage("Direct group"), m_controllerConfiguration.getDirectGroupsNumbers(), 22);

				// Estado rojo
				table1.addComboBox(Shared.getMessage("Red"), states, 22);

				// Estado amarillo
				table1.addComboBox(Shared.getMessage("Yellow"), states, 22);

				// Estado verde
				table1.addComboBox(Shared.getMessage("Green"), states, 22);

				// Estado intermitencia
				table1.addComboBox(Shared.getMessage("Intermitence"), intermitence, 22);

				// Asigna el renderizador de item
				FlatComboBox combobox = (FlatComboBox) table1.getComponentValue(Shared.getMessage("Traffic color"));
				// The renderer must be set after the combo exists and before its value is set, so
				// the selected item is drawn with it.
				combobox.flatComboBoxItemRenderer = new MyFlatComboBoxItemRenderer();
				combobox.setRenderer(combobox.flatComboBoxItemRenderer);

				// Otorga los datos
				table1.setValue(Shared.getMessage("Direct group"), "" + m_action.group_directGroup);
				table1.setValue(Shared.getMessage("Cancel"), m_action.group_cancelAtBeginning);
				table1.setValue(Shared.getMessage("Execution"), m_action.group_executionDuringState);
				table1.setValue(Shared.getMessage("Traffic group"), "" + m_action.group_trafficGroupNumber);
				table1.setValue(Shared.getMessage("Traffic color"), "" + m_action.group_trafficGroupState);
				table1.setValueIndex(Shared.getMessage("Red"), m_action.group_directgroup_stateRed);
				table1.setValueIndex(Shared.getMessage("Yellow"), m_action.group_directgroup_stateYellow);
				table1.setValueIndex(Shared.getMessage("Green"), m_action.group_directgroup_stateGreen);
				table1.setValueIndex(Shared.getMessage("Intermitence"), m_action.group_directgroup_stateIntermitence);

				// Asigna los campos de las caracteristicas a las filas de la
				// tabla
				table1.setField(Shared.getMessage("Direct group"), m_action, "group_directGroup");
				table1.setField(Shared.getMessage("Cancel"), m_action, "group_cancelAtBeginning");
				table1.setField(Shared.getMessage("Execution"), m_action, "group_executionDuringState");
				table1.setField(Shared.getMessage("Traffic group"), m_action, "group_trafficGroupNumber");
				table1.setField(Shared.getMessage("Traffic color"), m_action, "group_trafficGroupState");
				table1.setFieldIndex(Shared.getMessage("Red"), m_action, "group_directgroup_stateRed");
				table1.setFieldIndex(Shared.getMessage("Yellow"), m_action, "group_directgroup_stateYellow");
				table1.setFieldIndex(Shared.getMessage("Green"), m_action, "group_directgroup_stateGreen");
				table1.setFieldIndex(Shared.getMessage("Intermitence"), m_action, "group_directgroup_stateIntermitence");
				break;
			}

			// Prioridad de bus
			case 10: {

				// Fase
				table1.addComboBox(Shared.getMessage("Phase"), m_subcontrollerConfiguration.getPhasesStablesNumbers(), 22);

				// Plan
				table1.addComboBox(Shared.getMessage("Plan"), m_subcontrollerConfiguration.getPlansNumbers(), 22);

				// Tiempo minimo
				table1.addNumericTextField(Shared.getMessage("Minimum time"), 0d, 120d, 22);

				// Otorga valores
				table1.setValue(Shared.getMessage("Phase"), "" + m_action.buspriority_phase);
				table1.setValue(Shared.getMessage("Plan"), "" + m_action.buspriority_plan);
				table1.setValue(Shared.getMessage("Minimum time"), m_action.buspriority_minimumTime);

				// Asigna los campos de las caracteristicas a las filas de la
				// tabla
				table1.setField(Shared.getMessage("Phase"), m_action, "buspriority_phase");
				table1.setField(Shared.getMessage("Plan"), m_action, "buspriority_plan");
				table1.setField(Shared.getMessage("Minimum time"), m_action, "buspriority_minimumTime");
				break;
			}

			// Seleccion de plan
			case 21:

				// Plan
				table1.addComboBox(Shared.getMessage("Plan"), m_subcontrollerConfiguration.getPlansNumbers(), 22);

				// Cancelacion
				table1.addCheckBox(Shared.getMessage("Cancel"), Shared.getMessage("At the beginning"), Shared.getMessage("At the end"), 22);

				// Otorga valores
				table1.setValueIndex(Shared.getMessage("Plan"), m_action.planselection_plan);
				// The text value set here replaces the index selection made on the line above.
				table1.setValue(Shared.getMessage("Plan"), "" + m_action.planselection_plan);
				table1.setValue(Shared.getMessage("Cancel"), m_action.planselection_cancelAtBeginning);

				// Asigna los campos de las caracteristicas a las filas de la
				// tabla
				table1.setField(Shared.getMessage("Plan"), m_action, "planselection_plan");
				table1.setField(Shared.getMessage("Cancel"), m_action, "planselection_cancelAtBeginning");

				break;
			}

			// Cancellation masks
			table1.addTitle(Shared.getMessage("Cancellation mask"), 22);

			// Submasks
			table2 = new FlatTableInput(175); // Primera submask
			// table2 to table4 are replaced on every reload. The grants() call above therefore
			// acts on the previous instances, and grants() runs again after the rebuild so the new
			// tables get the edit state.
			table3 = new FlatTableInput(175); // Segunda submask
			table4 = new FlatTableInput(175); // Tercera submask

			FlatPanel panel = new FlatPanel();
			// Three equal columns, with seven detectors in each.
			panel.setLayout(new GridLayout(1, 3));

			FlatPanel panel1 = new FlatPanel();

			// 1ra. Tabla de mascara de cancelacion
			for (int i = 0; i < 7; i++) {
				table2.addCheckBox(Shared.getMessage("Detector") + " " + (i + 1), Shared.getMessage("Clear"), " ", 22);
				// Bit i of cancellationMask1 is shown as "Detector i+1". For example, a mask of 5
				// (binary 101) checks Detector 1 and Detector 3.
				table2.setValue(Shared.getMessage("Detector") + " " + (i + 1), (m_action.cancellationMask1 & (1L << i)) > 0);
				table2.setField(Shared.getMessage("Detector") + " " + (i + 1), this, "setMask");
			}

			table2.revalidate();

			// Panel que contiene la tabla de mascara de cancelacion
			panel1.setLayout(new BorderLayout());
			panel1.add(table2.getScrollPane());
			panel1.setRaisedBorder(0, 0, 0, 1);
			// This local panel2 hides the field of the same name. Only the local one is filled and
			// added here.
			FlatPanel panel2 = new FlatPanel();

			// 2da. Tabla de mascara de cancelacion
			for (int i = 7; i < 14; i++) {
				table3.addCheckBox(Shared.getMessage("Detector") + " " + (i + 1), Shared.getMessage("Clear"), " ", 22);
				// The second column covers bits 7 to 13, so row i shows Detector i+1. For example,
				// Detector 9 reads bit 8 (value 256).
				table3.setValue(Shared.getMessage("Detector") + " " + (i + 1), (m_action.cancellationMask1 & (1L << i)) > 0);
				table3.setField(Shared.getMessage("Detector") + " " + (i + 1), this, "setMask");
			}

			table3.revalidate();

			// Panel que contiene la 2da. tabla de mascara de cancelacion
			panel2.setLayout(new BorderLayout());
			panel2.add(table3.getScrollPane());
			panel2.setRaisedBorder(0, 0, 0, 1);

			FlatPanel panel3 = new FlatPanel();

			// 3ra. Tabla de mascara de cancelacion
			for (int i = 14; i < 21; i++) {
				table4.addCheckBox(Shared.getMessage("Detector") + " " + (i + 1), Shared.getMessage("Clear"), " ", 22);
				// The third column covers bits 14 to 20. Bits 21 and above are never shown.
				table4.setValue(Shared.getMessage("Detector") + " " + (i + 1), (m_action.cancellationMask1 & (1L << i)) > 0);
				table4.setField(Shared.getMessage("Detector") + " " + (i + 1), this, "setMask");
			}

			table4.revalidate();

			// Panel que contiene la 3ra. tabla de mascara de cancelacion
			panel3.setLayout(new BorderLayout());
			panel3.add(table4.getScrollPane());

			// Anade los paneles
			panel.add(panel1);
			panel.add(panel2);
			panel.add(panel3);

			// The three mask columns are added as a single row of table1, after the type-specific
			// rows.
			table1.addComponent(Shared.getMessage("Logical detectors"), panel, 161);

			table1.revalidate();

		} catch (Exception ex) {
		}

		// Otorga permisos de acceso sobre todos los campos de la tabla
		grants();

		// Pinta
		revalidate();
		// The outer panel is revalidated too, because the rows of table1 change with the action
		// type.
		repaint();

		// Activa eventos
		enableEvents();
	}

	/**
	 * Inicializa los componentes del panel.
	 */
	private void initialise() {

		// Listener sobre los controles de la tabla
		myActionListener = new MyActionListener();

		// Panel que contiene las acciones
		FlatPanel panel1 = new FlatPanel();

		// Tabla de caracteristicas
		table1 = new FlatTableInput(175);
		table1.revalidate();

		// Panel
		panel1.setRaisedBorder(0, 0, 1, 0);
		panel1.setLayout(new BorderLayout());
		// Only table1's scroll pane is attached here. The mask tables are attached inside table1
		// by reload().
		panel1.add(table1.getScrollPane(), BorderLayout.CENTER);

		// Disena el panel principal
		setLayout(new BorderLayout());
		add(panel1, BorderLayout.CENTER);

		// Otorga permisos de acceso sobre los componentes
		editable(isEditable());

	}

	/**
	 * Activa eventos sobre los controles de la tabla.
	 */
	private void enableEvents() {

		// Desactiva previamente los eventos
		disableEvents();

		// Removing the listener first keeps it from being registered twice when enableEvents()
		// runs after every reload.
		try {

			// Tipo
			((FlatComboBox) table1.getComponentValue(Shared.getMessage("Type"))).addActionListener(myActionListener);

		} catch (Exception ex) {
		}
	}

	/**
	 * Desactiva eventos sobre los controles de la tabla.
	 */
	private void disableEvents() {

		// If the Type row does not exist yet, the exception is swallowed and nothing is removed.
		try {

			// Tipo
			((FlatComboBox) table1.getComponentValue(Shared.getMessage("Type"))).removeActionListener(myActionListener);

		} catch (Exception ex) {
		}
	}

	/**
	 * Asigna los valores a cada bit de acuerdo a las filas de las tablas de
	 * mascara de cancelacion. Se invoca por reflexion desde las tablas.
	 */
	@SuppressWarnings("unused")
	private void setMask(boolean parameter) {

		// Borra la mascara y la reconstruye desde la tabla
		m_action.cancellationMask1 = 0;

		// Valor de un flag
		boolean value;

		// Recorre todos los detectors
		for (int i = 0; i < 7; i++) {

			// 1ra. tabla
			value = ((Boolean) table2.getValue(Shared.getMessage("Detector") + " " + (i + 1))).booleanValue();
			// The whole mask is rebuilt from all 21 rows on every call, and the boolean argument
			// is ignored. Any bit at 21 or above that was set before is lost on the first click.
			// Table row i maps to bit i, row i+7 to bit i+7, and row i+14 to bit i+14.
			if (value) {
				m_action.cancellationMask1 |= (1L << i);
			}

			// 2da. tabla
			value = ((Boolean) table3.getValue(Shared.getMessage("Detector") + " " + (i + 1 + 7))).booleanValue();
			if (value) {
				m_action.cancellationMask1 |= (1L << (i + 7));
			}

			// 3ra. tabla
			value = ((Boolean) table4.getValue(Shared.getMessage("Detector") + " " + (i + 1 + 14))).booleanValue();
			if (value) {
				m_action.cancellationMask1 |= (1L << (i + 14));
			}
		}
	}

	/**
	 * Clase listener para el campo que determina el tipo de accion sobre la
	 * maquina de controller.
	 */
	private class MyActionListener implements ActionListener {

		/**
		 * Metodo llamado cuando cambia el tipo de accion sobre la maquina de
		 * controller.
		 * 
		 * @param event
		 *            Evento capturado
		 */
		@Override
		public void actionPerformed(ActionEvent event) {

			// Actualiza el tipo de accion de m_action
			try {
				// The new index is stored as the action type before the rows are rebuilt, so
				// reload draws the fields for the chosen type. If reading the index fails, the old
				// type stays and the table is still rebuilt.
				m_action.actionType = table1.getValueIndex(Shared.getMessage("Type"));
			} catch (Exception ex) {
			}

			// Refresca la tabla de configuracion
			reload();
		}
	}

	/**
	 * Clase que muestra un color con el texto especificado.
	 */
	private class MyFlatComboBoxItemRenderer extends FlatComboBoxItemRenderer {

		/**
		 * Metodo que dibuja el item.
		 * 
		 * @param graphics
		 *            Objeto de dibujo
		 */
		@Override
		public void paint(Graphics graphics) {

			// The item text is parsed as an integer colour number. Combo items that are not
			// numeric would make this throw while painting.
			Graphics2D g2d = (Graphics2D) graphics;

			// Pinta el color
			DiagramColors.paint(g2d, 2d, 2d, getWidth() - 4, getHeight() - 4, Integer.parseInt(getText()));
		}
	}
}
