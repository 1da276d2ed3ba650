/*
 * Shows one customs device's information in a horizontal split, with general device data on the
 * left and three tabs on the right: detailed values with an areas table below them, border queue
 * settings, and time-to-leave limits with and without priority. The constructor builds every
 * component through initialise and then fills them through reload. reload also refreshes the left
 * panel and the areas table, the latter through a callback stored while the table was built. Rows
 * in each FlatTableInput are added, filled and bound by the same localized label strings, so those
 * strings have to match across all three places. edit switches the detailed and time-to-leave
 * tables between editing and display and then reloads, while the border table stays read-only.
 */
package art.client.GUI.components.devices.window.customs.information;

import art.client.GUI.components.devices.window.PanelDeviceInformationGeneral;
import art.client.models.Shared;
import art.client.utils.ArticSwingUtils;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.rzeszow.customs.Customs;
import art.library.model.devices.rzeszow.customs.CustomsConfiguration;
import art.library.model.devices.rzeszow.customs.CustomsInformation;
import art.library.model.devices.rzeszow.customs.information.CustomsInformationAreaBorderInput;

import javax.swing.JLabel;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.function.Consumer;

public class PanelCustomsInformationGeneral extends FlatPanel
{
    /**
     * Object whose values fill the tables. reload replaces it on every call and substitutes a new
     * default instance for null, so after the first reload it is never null.
     */
    private CustomsInformation information;
    /**
     * Read from the device in the constructor and replaced by a default instance in reload when
     * null.
     */
    private CustomsConfiguration configuration;

    private FlatSplitPane flatSplitPane1;
    private FlatPanel generalInformation;
    private FlatTabbedPane panelDetails;
    private PanelDeviceInformationGeneral panelDeviceInformationGeneral;
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
    /**
     * Set by edit only. reload decides the mode from detailedInformation.isEditable() rather than
     * from this flag, so edit is what keeps the two in step.
     */
    private boolean editing = false;
    /**
     * Rows of the Detailed tab. Its editable state is the one reload checks to decide whether to
     * skip rewriting values.
     */
    private FlatTableInput detailedInformation;
    /**
     * Rows of the Border tab. It is made read-only in initialise and edit never switches it, and
     * unlike the other two tables its rows get values but no setField binding.
     */
    private FlatTableInput detailedInformationBorder;
    /**
     * Two groups of the same seven rows, with priority and without. Each label in the second group
     * carries a trailing space so it does not collide with the matching label in the first group.
     */
    private FlatTableInput timeToLeaveInformation;
    // Border input shown in the border tab:
    // (the last area that has one)
    private CustomsInformationAreaBorderInput borderInformation;

    /**
     * Null until getTableAreas runs inside initialise. reload calls it without a check, so the
     * table has to be built before any reload.
     */
    private Consumer<CustomsInformation> reloadTableareas = null;

    //region constructor
    public PanelCustomsInformationGeneral(Customs parkingManager)
    {
        // The device supplies both objects. initialise must run before reload, because reload
        // writes into the tables, the left panel and the area callback that initialise creates.
        information = parkingManager.getDeviceInformation();
        configuration = parkingManager.getDeviceConfiguration();

        initialise();
        reload(information);
    }
    //endregion

    public void edit(boolean b)
    {
        editing = b;
        detailedInformation.setEditable(editing);
        timeToLeaveInformation.setEditable(editing);
        panelDeviceInformationGeneral.edit(editing);
        // reload runs after the editable flags change. Entering edit mode therefore keeps what the
        // rows show, because reload returns before rewriting them. Leaving edit mode rewrites
        // every row from the current information object and binds the rows again.
        reload(information);
    }

    @Override
    public void selection()
    {
        super.selection();
    }

    @Override
    public void deselection()
    {
        super.deselection();
    }


    //region Reload.
    public void reload(CustomsInformation parkingManagerInformation)
    {
        // A null argument yields an empty default object, so the tables then show that object's
        // default values instead of failing.
        information = parkingManagerInformation;

        if(information == null)
            information = new CustomsInformation();

        if(configuration == null)
            configuration = new CustomsConfiguration();


        // Starts from a fresh default on each call so a border input from a previous reload cannot
        // linger. Example: areas A (input a), B (none), C (input c) leave c; a list where no area
        // has an input keeps this default.
        borderInformation = new CustomsInformationAreaBorderInput();

        information.larea.forEach(area -> {
            if(area.borderInput != null)
                borderInformation = area.borderInput;
        });

        // The left panel and the areas table are refreshed in both modes, before the edit-mode
        // check below.
        panelDeviceInformationGeneral.reload(information);

        // Replaces the areas table data with this object's larea list.
        reloadTableareas.accept(information);

        // The mode is read from the detailed table's editable state. In edit mode nothing below
        // runs, so typed values are not overwritten, but the border tab is not refreshed either.
        if(detailedInformation.isEditable())
            // Edit mode.
            return;
        // Normal mode.

        try
        {
            // Each label must equal the label used when the row was added in initialise, character
            // for character, because the label string is the only thing that identifies the row.
            detailedInformation.setValue(Shared.getMessage("Delete minutes distracted queue"), information.deleteMinutesDistractedQueue);
            detailedInformation.setValue(Shared.getMessage("Default car length"), information.defaultCarLength);
            detailedInformation.setValue(Shared.getMessage("Default truck length"), information.defaultTruckLength);
            detailedInformation.setValue(Shared.getMessage("Maximum ticket relative number"), information.maxTicketRelativeNumber);
            detailedInformation.setValue(Shared.getMessage("Delete minutes ticket queue"), information.deleteMinutesTicketQueue);
            detailedInformation.setValue(Shared.getMessage("Maximum leaving vehicles showed in message"), information.maxVehiclesByVmsMessage);
            detailedInformation.setValue(Shared.getMessage("Polling"), information.polling);
            detailedInformation.setValue(Shared.getMessage("Time between green plates"), information.timeBetweenGreenPlates);
            detailedInformation.setValue(Shared.getMessage("Minutes delete plates vms"), information.minutesDeletePlatesVms);

            timeToLeaveInformation.setValue(Shared.getMessage("Hours for calculation"), information.ttl.calculationPriorityHours);
            timeToLeaveInformation.setValue(Shared.getMessage("Maximum matching parking time accepted"), information.ttl.maximumMatchingTimePriority);
            timeToLeaveInformation.setValue(Shared.getMessage("Maximum matching border time accepted"), information.ttl.maximumMatchingBorderTimePriority);
            timeToLeaveInformation.setValue(Shared.getMessage("Maximum showed parking time accepted"), information.ttl.maximumShowedParkingTimePriority);
            timeToLeaveInformation.setValue(Shared.getMessage("Maximum showed border time accepted"), information.ttl.maximumShowedBorderTimePriority);
            timeToLeaveInformation.setValue(Shared.getMessage("Alarm exit parking limit"), information.ttl.exitParkingPriorityLimit);
            timeToLeaveInformation.setValue(Shared.getMessage("Alarm exit border limit"), information.ttl.exitBorderPriorityLimit);
            // The trailing space selects the without-priority row added under the second title.
            // The same spaced label is used in initialise and in the setField calls below.
            timeToLeaveInformation.setValue(Shared.getMessage("Hours for calculation") + " ", information.ttl.calculationNoPriorityHours);
            timeToLeaveInformation.setValue(Shared.getMessage("Maximum matching parking time accepted") + " ", information.ttl.maximumMatchingTimeNoPriority);
            timeToLeaveInformation.setValue(Shared.getMessage("Maximum matching border time accepted") + " ", information.ttl.maximumMatchingBorderTimeNoPriority);
            timeToLeaveInformation.setValue(Shared.getMessage("Maximum showed parking time accepted") + " ", information.ttl.maximumShowedParkingTimeNoPriority);
            timeToLeaveInformation.setValue(Shared.getMessage("Maximum showed border time accepted") + " ", information.ttl.maximumShowedBorderTimeNoPriority);
            timeToLeaveInformation.setValue(Shared.getMessage("Alarm exit parking limit") + " ", information.ttl.exitParkingNoPriorityLimit);
            timeToLeaveInformation.setValue(Shared.getMessage("Alarm exit border limit") + " ", information.ttl.exitBorderNoPriorityLimit);

            // Turns the numeric method code into a localized name for the read-only text row. Any
            // code other than 1 or 2 shows Unknown.
            String calculationMethod = "";
            // 1: plate detection at the border, 2: input barrier
            if(borderInformation.borderQueueLengthCalculation == 1)
                calculationMethod = Shared.getMessage("Detection plates border");
            else if(borderInformation.borderQueueLengthCalculation == 2)
                calculationMethod = Shared.getMessage("Input barrier");
            else
                calculationMethod = Shared.getMessage("Unknown");

            // Border rows only get values and no setField binding, which matches the table staying
            // read-only.
            detailedInformationBorder.setValue(Shared.getMessage("Border queue length calculation method"), calculationMethod);
            detailedInformationBorder.setValue(Shared.getMessage("Lower limit length priority queue"), borderInformation.lowerLimitLengthPriorityQueue);
            detailedInformationBorder.setValue(Shared.getMessage("Upper limit length priority queue"), borderInformation.upperLimitLengthPriorityQueue);
            detailedInformationBorder.setValue(Shared.getMessage("Lower limit length no priority queue"), borderInformation.lowerLimitLengthNoPriorityQueue);
            detailedInformationBorder.setValue(Shared.getMessage("Upper limit length no priority queue"), borderInformation.upperLimitLengthNoPriorityQueue);
            detailedInformationBorder.setValue(Shared.getMessage("Maximum length priority queue"), borderInformation.maximumLengthPriorityQueue);
            detailedInformationBorder.setValue(Shared.getMessage("Minimum priority queue free space"), borderInformation.minimumPriorityQueueFreeSpace);
            detailedInformationBorder.setValue(Shared.getMessage("Maximum length no priority queue"), borderInformation.maximumLengthNoPriorityQueue);
            detailedInformationBorder.setValue(Shared.getMessage("Minimum no priority queue free space"), borderInformation.minimumNoPriorityQueueFreeSpace);

            // Associates each row with a field of the object set in this reload, named by a
            // string. The compiler will not catch a renamed field here. Because this runs on every
            // normal-mode reload, the association follows the newest information object.
            detailedInformation.setField(Shared.getMessage("Delete minutes distracted queue"), information, "deleteMinutesDistractedQueue");
            detailedInformation.setField(Shared.getMessage("Default car length"), information, "defaultCarLength");
            detailedInformation.setField(Shared.getMessage("Default truck length"), information, "defaultTruckLength");
            detailedInformation.setField(Shared.getMessage("Maximum ticket relative number"), information, "maxTicketRelativeNumber");
            detailedInformation.setField(Shared.getMessage("Delete minutes ticket queue"), information, "deleteMinutesTicketQueue");
            detailedInformation.setField(Shared.getMessage("Maximum leaving vehicles showed in message"), information, "maxVehiclesByVmsMessage");
            detailedInformation.setField(Shared.getMessage("Polling"), information, "polling");
            detailedInformation.setField(Shared.getMessage("Time between green plates"), information, "timeBetweenGreenPlates");
            detailedInformation.setField(Shared.getMessage("Minutes delete plates vms"), information, "minutesDeletePlatesVms");

            // Same association for the ttl sub-object. The priority and no-priority rows map to
            // distinct fields even though their labels differ only by a trailing space.
            timeToLeaveInformation.setField(Shared.getMessage("Hours for calculation"), information.ttl, "calculationPriorityHours");
            timeToLeaveInformation.setField(Shared.getMessage("Maximum matching parking time accepted"), information.ttl, "maximumMatchingTimePriority");
            timeToLeaveInformation.setField(Shared.getMessage("Maximum matching border time accepted"), information.ttl, "maximumMatchingBorderTimePriority");
            timeToLeaveInformation.setField(Shared.getMessage("Maximum showed parking time accepted"), information.ttl, "maximumShowedParkingTimePriority");
            timeToLeaveInformation.setField(Shared.getMessage("Maximum showed border time accepted"), information.ttl, "maximumShowedBorderTimePriority");
            timeToLeaveInformation.setField(Shared.getMessage("Alarm exit parking limit"), information.ttl, "exitParkingPriorityLimit");
            timeToLeaveInformation.setField(Shared.getMessage("Alarm exit border limit"), information.ttl, "exitBorderPriorityLimit");
            timeToLeaveInformation.setField(Shared.getMessage("Hours for calculation") + " ", information.ttl, "calculationNoPriorityHours");
            timeToLeaveInformation.setField(Shared.getMessage("Maximum matching parking time accepted") + " ", information.ttl, "maximumMatchingTimeNoPriority");
            timeToLeaveInformation.setField(Shared.getMessage("Maximum matching border time accepted") + " ", information.ttl, "maximumMatchingBorderTimeNoPriority");
            timeToLeaveInformation.setField(Shared.getMessage("Maximum showed parking time accepted") + " ", information.ttl, "maximumShowedParkingTimeNoPriority");
            timeToLeaveInformation.setField(Shared.getMessage("Maximum showed border time accepted") + " ", information.ttl, "maximumShowedBorderTimeNoPriority");
            timeToLeaveInformation.setField(Shared.getMessage("Alarm exit parking limit") + " ", information.ttl, "exitParkingNoPriorityLimit");
            timeToLeaveInformation.setField(Shared.getMessage("Alarm exit border limit") + " ", information.ttl, "exitBorderNoPriorityLimit");
        }
        catch(Exception e) {e.printStackTrace();}

        // Runs whether or not the block above completed, so the panel redraws whatever rows were
        // written.
        repaint();
    }
    //endregion


    //region Initialise flatSplit panel components.
    private void initialise()
    {
        // Any exception is printed, and building the remaining components stops at that point.
        try
        {
            flatSplitPane1 = new FlatSplitPane();
            generalInformation = new FlatPanel();
            // Receives the information read in the constructor, before reload has had a chance to
            // replace a null with a default.
            panelDeviceInformationGeneral = new PanelDeviceInformationGeneral(information, Customs.class.getName());

            generalInformation.setLayout(new BorderLayout());
            generalInformation.add(panelDeviceInformationGeneral, BorderLayout.CENTER);
            generalInformation.setRaisedBorder(0, 0, 0, 0);
            // The panel has not been laid out yet, so getWidth() is 0 here. The half-and-half
            // split comes from setDividerLocation(0.5) and the resize listener below.
            generalInformation.setPreferredSize(new Dimension(getWidth() / 2, 0));

            panelDetails = new FlatTabbedPane();
            FlatPanel panelDetailedInformation = new FlatPanel();
            detailedInformation = new FlatTableInput(300);
            detailedInformation.addTitle(Shared.getMessage("Detailed Information"), 26);

            // Rows are keyed by the localized label. reload repeats these exact strings in both
            // setValue and setField, so a label change must be made in all three places.
            detailedInformation.addNumericTextField(Shared.getMessage("Delete minutes distracted queue"), 0.0, 0.0, 22);
            detailedInformation.addNumericTextField(Shared.getMessage("Default car length"), 0.0, 0.0,22);
            detailedInformation.setMeasurementUnits(Shared.getMessage("Default car length"), Shared.getMessage("meters"), 100, 0);
            detailedInformation.addNumericTextField(Shared.getMessage("Default truck length"), 0.0, 0.0,22);
            detailedInformation.setMeasurementUnits(Shared.getMessage("Default truck length"), Shared.getMessage("meters"), 100, 0);
            detailedInformation.addNumericTextField(Shared.getMessage("Maximum ticket relative number"), 0.0, 0.0,22);
            detailedInformation.addNumericTextField(Shared.getMessage("Delete minutes ticket queue"), 0.0, 0.0,22);
            detailedInformation.addNumericTextField(Shared.getMessage("Maximum leaving vehicles showed in message"), 0.0, 0.0,22);
            detailedInformation.addNumericTextField(Shared.getMessage("Polling"), 0.0, 0.0,22);
            detailedInformation.setMeasurementUnits(Shared.getMessage("Polling"), Shared.getMessage("seconds"), 100, 0);
            // This row and the next are plain text fields, unlike the numeric rows above. reload
            // still writes and binds them by label in the same way.
            detailedInformation.addTextField(Shared.getMessage("Time between green plates"),26);
            detailedInformation.setMeasurementUnits(Shared.getMessage("Time between green plates"), Shared.getMessage("seconds"), 100, 0);;
            detailedInformation.addTextField(Shared.getMessage("Minutes delete plates vms"),26);
            detailedInformation.setMeasurementUnits(Shared.getMessage("Minutes delete plates vms"), Shared.getMessage("minutes"), 100, 0);

            // getTableAreas also stores the reloadTableareas callback, which is why it runs here,
            // inside initialise, before the first reload.
            FlatPanel panelAreas = (FlatPanel)getTableAreas();

            panelDetails.addComponentListener(new ComponentAdapter()
            {
                @Override
                public void componentResized(ComponentEvent e)
                {
                    // Gives the areas table whatever height is left below the detailed rows, minus
                    // one pixel. Example: a 600-pixel tab whose rows measure 420 gives 179.
                    // BorderLayout uses the preferred height for the SOUTH component, so this
                    // value sets its size.
                    panelAreas.setPreferredSize(new Dimension(0, panelDetailedInformation.getHeight() - detailedInformation.getDimensionHeight() - 1));
                }
            });


            panelDetailedInformation.setLayout(new BorderLayout());
            // The detailed rows sit in CENTER, so they take whatever height the areas panel in
            // SOUTH leaves.
            panelDetailedInformation.add(ArticSwingUtils.getPanelWithBorders(detailedInformation.getScrollPane(), ArticSwingUtils.Border.BOTTOM), BorderLayout.CENTER);
            panelDetailedInformation.add(panelAreas, BorderLayout.SOUTH);

            FlatPanel panelTimeToLeaveInformation = new FlatPanel();
            timeToLeaveInformation = new FlatTableInput(300);

            // The with-priority group. The same seven labels follow under Without priority with a
            // trailing space, keeping the two groups' keys apart.
            timeToLeaveInformation.addTitle(Shared.getMessage("With priority"), 26);
            timeToLeaveInformation.addNumericTextField(Shared.getMessage("Hours for calculation"), 0.0, 0.0,22);
            timeToLeaveInformation.setMeasurementUnits(Shared.getMessage("Hours for calculation"), Shared.getMessage("hours"), 100, 0);
            timeToLeaveInformation.addNumericTextField(Shared.getMessage("Maximum matching parking time accepted"), 0.0, 0.0,22);
            timeToLeaveInformation.setMeasurementUnits(Shared.getMessage("Maximum matching parking time accepted"), Shared.getMessage("minutes"), 100, 0);
            timeToLeaveInformation.addNumericTextField(Shared.getMessage("Maximum matching border time accepted"), 0.0, 0.0,22);
            timeToLeaveInformation.setMeasurementUnits(Shared.getMessage("Maximum matching border time accepted"), Shared.getMessage("minutes"), 100, 0);
            timeToLeaveInformation.addNumericTextField(Shared.getMessage("Maximum showed parking time accepted"), 0.0, 0.0,22);
            timeToLeaveInformation.setMeasurementUnits(Shared.getMessage("Maximum showed parking time accepted"), Shared.getMessage("minutes"), 100, 0);
            timeToLeaveInformation.addNumericTextField(Shared.getMessage("Maximum showed border time accepted"), 0.0, 0.0,22);
            timeToLeaveInformation.setMeasurementUnits(Shared.getMessage("Maximum showed border time accepted"), Shared.getMessage("minutes"), 100, 0);
            timeToLeaveInformation.addNumericTextField(Shared.getMessage("Alarm exit parking limit"), 0.0, 0.0,22);
            timeToLeaveInformation.setMeasurementUnits(Shared.getMessage("Alarm exit parking limit"), Shared.getMessage("minutes"), 100, 0);
            timeToLeaveInformation.addNumericTextField(Shared.getMessage("Alarm exit border limit"), 0.0, 0.0,22);
            timeToLeaveInformation.setMeasurementUnits(Shared.getMessage("Alarm exit border limit"), Shared.getMessage("minutes"), 100, 0);

            timeToLeaveInformation.addTitle(Shared.getMessage("Without priority"), 26);
            // The trailing space on each of these labels marks the without-priority row. It must
            // also appear in every setValue and setField call in reload.
            timeToLeaveInformation.addNumericTextField(Shared.getMessage("Hours for calculation") + " ", 0.0, 0.0,22);
            timeToLeaveInformation.setMeasurementUnits(Shared.getMessage("Hours for calculation") + " ", Shared.getMessage("hours"), 100, 0);
            timeToLeaveInformation.addNumericTextField(Shared.getMessage("Maximum matching parking time accepted") + " ", 0.0, 0.0,22);
            timeToLeaveInformation.setMeasurementUnits(Shared.getMessage("Maximum matching parking time accepted") + " ", Shared.getMessage("minutes"), 100, 0);
            timeToLeaveInformation.addNumericTextField(Shared.getMessage("Maximum matching border time accepted") + " ", 0.0, 0.0,22);
            timeToLeaveInformation.setMeasurementUnits(Shared.getMessage("Maximum matching border time accepted") + " ", Shared.getMessage("minutes"), 100, 0);
            timeToLeaveInformation.addNumericTextField(Shared.getMessage("Maximum showed parking time accepted") + " ", 0.0, 0.0,22);
            timeToLeaveInformation.setMeasurementUnits(Shared.getMessage("Maximum showed parking time accepted") + " ", Shared.getMessage("minutes"), 100, 0);
            timeToLeaveInformation.addNumericTextField(Shared.getMessage("Maximum showed border time accepted") + " ", 0.0, 0.0,22);
            timeToLeaveInformation.setMeasurementUnits(Shared.getMessage("Maximum showed border time accepted") + " ", Shared.getMessage("minutes"), 100, 0);
            timeToLeaveInformation.addNumericTextField(Shared.getMessage("Alarm exit parking limit") + " ", 0.0, 0.0,22);
            timeToLeaveInformation.setMeasurementUnits(Shared.getMessage("Alarm exit parking limit") + " ", Shared.getMessage("minutes"), 100, 0);
            timeToLeaveInformation.addNumericTextField(Shared.getMessage("Alarm exit border limit") + " ", 0.0, 0.0,22);
            timeToLeaveInformation.setMeasurementUnits(Shared.getMessage("Alarm exit border limit") + " ", Shared.getMessage("minutes"), 100, 0);

            panelTimeToLeaveInformation.setLayout(new BorderLayout());
            panelTimeToLeaveInformation.add(timeToLeaveInformation.getScrollPane(), BorderLayout.CENTER);

            FlatPanel panelBorderInformation = new FlatPanel();
            detailedInformationBorder = new FlatTableInput(300);
            // Set before any row is added, and edit never changes it, so this tab always stays
            // read-only.
            detailedInformationBorder.setEditable(false);

            detailedInformationBorder.addTitle(Shared.getMessage("Border"), 26);
            // A text row rather than a numeric one, because reload writes the method's localized
            // name instead of its numeric code.
            detailedInformationBorder.addTextField(Shared.getMessage("Border queue length calculation method"), 22);
            detailedInformationBorder.addNumericTextField(Shared.getMessage("Lower limit length priority queue"), 0.0, 0.0,22);
            detailedInformationBorder.setMeasurementUnits(Shared.getMessage("Lower limit length priority queue"), Shared.getMessage("meters"), 100, 0);
            detailedInformationBorder.addNumericTextField(Shared.getMessage("Upper limit length priority queue"), 0.0, 0.0,22);
            detailedInformationBorder.setMeasurementUnits(Shared.getMessage("Upper limit length priority queue"), Shared.getMessage("meters"), 100, 0);
            detailedInformationBorder.addNumericTextField(Shared.getMessage("Lower limit length no priority queue"), 0.0, 0.0,22);
            detailedInformationBorder.setMeasurementUnits(Shared.getMessage("Lower limit length no priority queue"), Shared.getMessage("meters"), 100, 0);
            detailedInformationBorder.addNumericTextField(Shared.getMessage("Upper limit length no priority queue"), 0.0, 0.0,22);
            detailedInformationBorder.setMeasurementUnits(Shared.getMessage("Upper limit length no priority queue"), Shared.getMessage("meters"), 100, 0);
            detailedInformationBorder.addNumericTextField(Shared.getMessage("Maximum length priority queue"), 0.0, 0.0,22);
            detailedInformationBorder.setMeasurementUnits(Shared.getMessage("Maximum length priority queue"), Shared.getMessage("meters"), 100, 0);
            detailedInformationBorder.addNumericTextField(Shared.getMessage("Minimum priority queue free space"), 0.0, 0.0,22);
            detailedInformationBorder.setMeasurementUnits(Shared.getMessage("Minimum priority queue free space"), Shared.getMessage("meters"), 100, 0);
            detailedInformationBorder.addNumericTextField(Shared.getMessage("Maximum length no priority queue"), 0.0, 0.0,22);
            detailedInformationBorder.setMeasurementUnits(Shared.getMessage("Maximum length no priority queue"), Shared.getMessage("meters"), 100, 0);
            detailedInformationBorder.addNumericTextField(Shared.getMessage("Minimum no priority queue free space"), 0.0, 0.0,22);
            detailedInformationBorder.setMeasurementUnits(Shared.getMessage("Minimum no priority queue free space"), Shared.getMessage("meters"), 100, 0);

            panelBorderInformation.setLayout(new BorderLayout());
            panelBorderInformation.add(detailedInformationBorder.getScrollPane(), BorderLayout.CENTER);

            panelDetails.allowTitleChange(false);
            panelDetails.addTab(Shared.getMessage("Detailed") , panelDetailedInformation);
            panelDetails.addTab(Shared.getMessage("Border"), panelBorderInformation);
            panelDetails.addTab(Shared.getMessage("Time to leave"), panelTimeToLeaveInformation);
            // A zero minimum and preferred size lets the split pane move the divider freely,
            // because JSplitPane respects component minimum sizes. The right side's width then
            // comes only from the divider location.
            panelDetails.setMinimumSize(new Dimension(0, 0));
            panelDetails.setPreferredSize(new Dimension(0,0));

            flatSplitPane1.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
            flatSplitPane1.setOneTouchExpandable();
            flatSplitPane1.changeDividerSize(16);
            flatSplitPane1.setLeftComponent(generalInformation);
            flatSplitPane1.setRightComponent(panelDetails);
            // A proportional location, so half of the split pane's current width goes to each
            // side.
            flatSplitPane1.setDividerLocation(0.5);

            addComponentListener(new ComponentAdapter()
            {
                @Override
                public void componentResized(ComponentEvent e)
                {
                    // Re-centres the divider on every resize of this panel, so a divider position
                    // the user dragged is lost at the next resize.
                    if(flatSplitPane1 != null)
                        flatSplitPane1.setDividerLocation(0.5);
                }
            });

            setLayout(new BorderLayout());
            add(flatSplitPane1, BorderLayout.CENTER);
        }
        catch(Exception e) {e.printStackTrace();}
    }
    //endregion

    private Component getTableAreas()
    {
        // Builds the areas table inside a titled panel. It also assigns reloadTableareas a
        // callback that captures this table, so later reloads can swap the table's data without a
        // field for the table itself.
        FlatPanel panel = new FlatPanel();
        FlatTableVerticalFilter tableAreas = new FlatTableVerticalFilter();

        // The columns read each area's name and deleteMinutesQueue values. The Name header text is
        // also the sort key set below, so both must use the same message.
        tableAreas.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Name"), "name", 0.7f, false, true, JLabel.LEFT));
        tableAreas.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Delete minutes"), "deleteMinutesQueue", 0.3f, false, true, JLabel.LEFT));

        tableAreas.setDoubleBuffered(true);
        tableAreas.initialise();
        // The table is display-only. Areas are shown here but never changed from this panel.
        tableAreas.allowEditing(false);

        // Sorting refers to the column by its localized header text and runs in ascending order by
        // area name.
        tableAreas.tableData.properties.sortNameColumn = Shared.getMessage("Name");
        tableAreas.tableData.properties.sortAscendent = true;
        tableAreas.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // The lambda parameter shadows the field, so the table takes larea from the object passed
        // in by reload, which reload has already made non-null. The raw List cast hands the area
        // list to setData.
        reloadTableareas = information -> {
            tableAreas.tableData.setData((List) information.larea);
        };

        panel.setLayout(new BorderLayout());
        panel.add(new FlatTitle(Shared.getMessage("Areas"), 26), BorderLayout.NORTH);
        panel.add(tableAreas, BorderLayout.CENTER);

        // The top border on the areas panel pairs with the bottom border placed around the
        // detailed rows above it.
        return ArticSwingUtils.getPanelWithBorders(panel, ArticSwingUtils.Border.TOP);
    }
}
