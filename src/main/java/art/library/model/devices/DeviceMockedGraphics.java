/*
 * Paints a traffic controller's state onto an SVG diagram by setting fill, stroke, opacity,
 * display and text values on named elements through the inherited getElement, setAttribute and
 * setText helpers. statusSubcontroller reads the RTZ32 status, configuration and realtime data. It
 * resets every element to a baseline and then overwrites that baseline in stages: status code,
 * icons, alarm border, state colour, then plan text. Some stages return early and leave the later
 * steps unpainted. paintNoStatusAvailable paints a fixed magenta look from the device number
 * alone. commands hides the icons and shows the command set held for an M controller.
 */
package art.library.model.devices;

import art.library.model.devices.colors.controller.M.M_Controller;
import art.library.model.devices.colors.controller.M.M_ControllerCommands;
import art.library.model.devices.colors.controller.M.M_ControllerInformation;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_Controller;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_ControllerConfiguration;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_ControllerInformation;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_ControllerRealtime;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_ControllerStatus;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program;
import art.library.model.devices.colors.controller.RTZ32.status.RTZ32_Status;

import com.kitfox.svg.SVGDiagram;
import com.kitfox.svg.SVGElement;

import java.util.Calendar;

/**
 * Holds no fields of its own; all painting goes through the device and diagram handed to the
 * superclass.
 */
public class DeviceMockedGraphics extends DeviceGraphicsRuntime {

    /**
     * Passes the device and diagram straight to DeviceGraphicsRuntime; nothing else is prepared
     * here.
     */
    public DeviceMockedGraphics(final Device device, final SVGDiagram diagram) {
        super(device, diagram);
    }

    /**
     * Any exception from statusSubcontroller is discarded here, so a failed cast or a null status
     * leaves the diagram with whatever attributes were set before the throw.
     */
    @Override
    public void status() {
        try {
            statusSubcontroller();
        } catch (final Exception ex) {
        }
    }

    /**
     * Each call repaints from scratch, because the defaults below are written before any status
     * value is read. It returns early for status codes 4, 5, 7 and 8 and for states 0 and 3, so
     * those cases never reach the plan text.
     */
    public void statusSubcontroller() {

        //
        // Get device information, status and realtime data
        //

        final RTZ32_Controller controller = (RTZ32_Controller) this.getDevice();

        // Neither the status nor the information is null-checked; a null here throws, and status()
        // swallows it.
        final RTZ32_ControllerStatus controllerStatus = controller.getDeviceStatus();
        final RTZ32_ControllerInformation controllerInformation = controller.getDeviceInformation();

        // This sub-status drives the icons and the state colour; its general field and
        // isCentralized() are read without null checks.
        final RTZ32_Status subcontrollerStatus = controllerStatus.rtz32;
        // Realtime data may be absent; it is null-checked only at the elapsed-bar step, but the
        // run icon reads realtime through controllerStatus.rtz32 instead.
        final RTZ32_ControllerRealtime subcontrollerRealtime = (RTZ32_ControllerRealtime) this.device
                .getDeviceRealtime();
        // Used only to look up the running program; a failure there is caught and treated as "no
        // plan".
        final RTZ32_ControllerConfiguration subcontrollerConfiguration = (RTZ32_ControllerConfiguration) this.device
                .getDeviceConfiguration();

        // Elements are looked up by id on every call, so the diagram must contain these ids for
        // the painting below to reach them.
        final SVGElement thunderbolt = this.getElement("Thunderbolt");
        final SVGElement emergency = this.getElement("Emergency");
        final SVGElement lock = this.getElement("Lock");
        final SVGElement calendar = this.getElement("Calendar");
        final SVGElement run = this.getElement("Run");
        final SVGElement remote = this.getElement("Remote");
        final SVGElement background = this.getElement("Background");
        final SVGElement border = this.getElement("Border");
        final SVGElement ribbon = this.getElement("Ribbon");
        final SVGElement elapsed1 = this.getElement("Elapsed1");
        final SVGElement elapsed2 = this.getElement("Elapsed2");

        //
        // Initial default
        //

        this.setAttribute(thunderbolt, "fill-opacity", "1.0", 999);
        // Baseline for the six icons: full opacity and purple fill. An icon keeps this look when
        // no later step repaints it.
        this.setAttribute(emergency, "fill-opacity", "1.0", 999);
        this.setAttribute(lock, "fill-opacity", "1.0", 999);
        this.setAttribute(calendar, "fill-opacity", "1.0", 999);
        this.setAttribute(run, "fill-opacity", "1.0", 999);
        this.setAttribute(remote, "fill-opacity", "1.0", 999);

        this.setAttribute(thunderbolt, "fill", "#804080", 999);
        this.setAttribute(emergency, "fill", "#804080", 999);
        this.setAttribute(lock, "fill", "#804080", 999);
        this.setAttribute(calendar, "fill", "#804080", 999);
        this.setAttribute(run, "fill", "#804080", 999);
        this.setAttribute(remote, "fill", "#804080", 999);

        // Pads the controller number to five digits, so 42 becomes "00042" and 123456 stays
        // "123456"; the other texts are blanked so a previous call's values do not linger.
        this.setText("Text number", String.format("%05d", controllerInformation.number));
        this.setText("Text information", "");
        this.setText("Text offset", "");
        this.setText("Text cycle", "");
        this.setText("Text elapsed", "");

        // The elapsed bars stay hidden unless a plan and realtime data are both found further
        // down.
        this.setAttribute(elapsed1, "display", "none");
        this.setAttribute(elapsed2, "display", "none");

        // Baseline border is purple at 6.5 width and 0.75 opacity; every path that gets past the
        // status switch repaints it in the alarm step.
        this.setAttribute(border, "stroke", "#800080");
        this.setAttribute(border, "display", "inline");
        this.setAttribute(border, "stroke-width", 6.5);
        this.setAttribute(border, "stroke-opacity", 0.75);

        this.setAttribute(ribbon, "stroke-opacity", 0.5);
        this.setAttribute(ribbon, "stroke", "#FF80FF");
        this.setAttribute(background, "fill", "#FF80FF");

        // Status codes 4, 7 and 8 paint everything magenta and return, so icons keep the purple
        // baseline. Code 5 dims every icon to zero opacity and returns. Code 6 paints blue and
        // continues. Any other code goes straight on to the icon steps.
        switch (controllerStatus.status) {
        case 4:
        case 7:
        case 8:
            this.setAttribute(background, "fill", "#FF00FF");
            this.setAttribute(ribbon, "stroke", "#FF00FF");

            this.setAttribute(border, "stroke", "#FF00FF");
            this.setAttribute(border, "display", "inline");
            this.setAttribute(border, "stroke-width", 6.5);
            this.setAttribute(border, "stroke-opacity", 1.0);
            return;

        case 5:
            this.setAttribute(background, "fill", "#404040");
            this.setAttribute(ribbon, "stroke", "#404040");

            this.setAttribute(border, "stroke", "#808080");
            this.setAttribute(border, "display", "inline");
            this.setAttribute(border, "stroke-width", 6.5);
            this.setAttribute(border, "stroke-opacity", 1.0);

            this.setAttribute(thunderbolt, "fill-opacity", "0.0", 999);
            this.setAttribute(emergency, "fill-opacity", "0.0", 999);
            this.setAttribute(lock, "fill-opacity", "0.0", 999);
            this.setAttribute(calendar, "fill-opacity", "0.0", 999);
            this.setAttribute(run, "fill-opacity", "0.0", 999);
            this.setAttribute(remote, "fill-opacity", "0.0", 999);
            return;

        // Has no break, so it falls into default and the rest of the method runs. The blue
        // background and ribbon survive only when the state is not 0, 2 or 3, and the blue border
        // is replaced by the alarm step.
        case 6:
            this.setAttribute(background, "fill", "#0000FF");
            this.setAttribute(ribbon, "stroke", "#0000FF");

            this.setAttribute(border, "stroke", "#000080");
            this.setAttribute(border, "display", "inline");
            this.setAttribute(border, "stroke-width", 6.5);
            this.setAttribute(border, "stroke-opacity", 1.0);

        default:
            break;
        }

        //
        // Timing errors
        //

        this.setAttribute(thunderbolt, "fill-opacity", "0.15", 999);
        // The thunderbolt is always dimmed to grey on this path; no status value is read for it.
        this.setAttribute(thunderbolt, "fill", "#808080", 999);

        // Control 0 shows the lock in red at full opacity; any other value dims it. The two
        // branches cover every value.
        if (subcontrollerStatus.general.control == 0) {
            this.setAttribute(lock, "fill-opacity", "1.0", 999);
            this.setAttribute(lock, "fill", "#FF0000", 999);
        } else if (subcontrollerStatus.general.control != 0) {
            this.setAttribute(lock, "fill-opacity", "0.15", 999);
            this.setAttribute(lock, "fill", "#808080", 999);
        }

        // Emergency active shows the icon in red; otherwise it is dimmed grey.
        if (subcontrollerStatus.general.emergency == true) {
            this.setAttribute(emergency, "fill-opacity", "1.0", 999);
            this.setAttribute(emergency, "fill", "#FF0000", 999);
        } else if (subcontrollerStatus.general.emergency == false) {
            this.setAttribute(emergency, "fill-opacity", "0.15", 999);
            this.setAttribute(emergency, "fill", "#808080", 999);
        }

        // Plan modes 1, 3, 4 and 5 light the calendar in blue and mode 2 dims it. Any other mode
        // leaves the purple baseline from the defaults.
        switch (subcontrollerStatus.general.planMode) {
        case 1:
        case 3:
        case 4:
        case 5:
            this.setAttribute(calendar, "fill-opacity", "1.0", 999);
            this.setAttribute(calendar, "fill", "#0000FF", 999);

            break;

        case 2:
            this.setAttribute(calendar, "fill-opacity", "0.15", 999);
            this.setAttribute(calendar, "fill", "#808080", 999);

            break;

        default:
            break;
        }

        // The two conditions are exact complements, so the remote icon is always either blue or
        // dimmed. Plan mode 2 lights it even when the sub-status is not centralized.
        if (subcontrollerStatus.general.planMode == 2
                || subcontrollerStatus.isCentralized()) {
            this.setAttribute(remote, "fill-opacity", "1.0", 999);
            this.setAttribute(remote, "fill", "#0000FF", 999);
        } else if (subcontrollerStatus.general.planMode != 2
                && !subcontrollerStatus.isCentralized()) {
            this.setAttribute(remote, "fill-opacity", "0.15", 999);
            this.setAttribute(remote, "fill", "#808080", 999);
        }

        // When realtime data is null neither branch runs, and the run icon keeps the purple
        // baseline.
        if (controllerStatus.rtz32.realtime != null && controllerStatus.rtz32.realtime.groups == true) {
            this.setAttribute(run, "fill-opacity", "1.0", 999);
            this.setAttribute(run, "fill", "#0000FF", 999);
        } else if (controllerStatus.rtz32.realtime != null && controllerStatus.rtz32.realtime.groups == false) {
            this.setAttribute(run, "fill-opacity", "0.15", 999);
            this.setAttribute(run, "fill", "#808080", 999);
        }

        // Opacity grows as 2 to the power of the alarm severity divided by 32. Severity 1 gives
        // 0.0625, 3 gives 0.25 and 5 gives 1.0; severity 6 gives 2.0. The value is only applied
        // when severity is above 0.
        final double strokeopacity = Math.pow(2, controller.getDeviceAlarms().getServerityAlarm()) / 32.0;

        // Border width is 6.5 plus 6.5 times that opacity: severity 3 gives 8.125 and severity 5
        // gives 13.0. With no alarm the border is a plain grey 6.5-wide line at full opacity.
        if (controller.getDeviceAlarms().getServerityAlarm() > 0) {
            this.setAttribute(border, "display", "inline");
            this.setAttribute(border, "stroke", "#FF0000");
            this.setAttribute(border, "stroke-opacity", strokeopacity);
            this.setAttribute(border, "stroke-width", 6.5 + 6.5 * strokeopacity);
        } else {
            this.setAttribute(border, "stroke", "#808080");
            this.setAttribute(border, "display", "inline");
            this.setAttribute(border, "stroke-width", 6.5);
            this.setAttribute(border, "stroke-opacity", 1.0);
        }

        // State 0 paints grey with "OFF" and returns, and state 3 flashes and returns. State 2
        // picks a colour and then goes on to the plan text, as do other states, which keep the
        // earlier background colour.
        switch (subcontrollerStatus.general.state) {
        case 0:

            this.setAttribute(background, "fill", "#808080");
            this.setAttribute(ribbon, "stroke", "#808080");
            this.setAttribute(elapsed2, "fill", "#808080");
            this.setText("Text information", "OFF");
            return;

        case 2:
            // Emergency is tested before control, so emergency with control 0 shows orange, not
            // blue. Green means no emergency and a non-zero control value.
            if (subcontrollerStatus.general.emergency) {
                this.setAttribute(background, "fill", "#FF8000");
                this.setAttribute(ribbon, "stroke", "#FF8000");
                this.setAttribute(elapsed2, "fill", "#FF8000");
            } else if (subcontrollerStatus.general.control == 0) {
                this.setAttribute(background, "fill", "#0000FF");
                this.setAttribute(ribbon, "stroke", "#0000FF");
                this.setAttribute(elapsed2, "fill", "#0000FF");
            } else {
                this.setAttribute(background, "fill", "#00FF00");
                this.setAttribute(ribbon, "stroke", "#00FF00");
                this.setAttribute(elapsed2, "fill", "#00FF00");
            }
            break;

        case 3:

            // Milliseconds are zeroed and the time is divided down to whole epoch seconds. The
            // colour then alternates with second parity, for example 1000 gives bright yellow and
            // 1001 gives dark olive. Repeated calls in successive seconds therefore make the
            // element blink.
            final Calendar calendardate = Calendar.getInstance();
            calendardate.set(Calendar.MILLISECOND, 0);

            final long seconds = calendardate.getTimeInMillis() / 1000;

            if ((seconds % 2) == 0) {
                this.setAttribute(background, "fill", "#FFFF00");
                this.setAttribute(ribbon, "stroke", "#FFFF00");
                this.setAttribute(elapsed2, "fill", "#FFFF00");
            } else {
                this.setAttribute(background, "fill", "#808000");
                this.setAttribute(ribbon, "stroke", "#808000");
                this.setAttribute(elapsed2, "fill", "#808000");
            }

            // Marks the flashing state in the information text; the return skips the plan lookup,
            // so offset, cycle and elapsed stay blank.
            this.setText("Text information", "Y^");
            return;

        default:
            break;
        }

        // Stays null when the status has no plan, the plan number is 0 or below, or getProgram
        // throws. In that case the plan texts keep the blanks set earlier.
        RTZ32_Configuration_Program plan = null;

        if (subcontrollerStatus.plan != null && subcontrollerStatus.plan.number > 0) {

            try {
                // Any exception here, including one from a null rtz32 configuration, is turned
                // into a missing plan rather than aborting the paint.
                plan = subcontrollerConfiguration.rtz32.getProgram(subcontrollerStatus.plan.number);
            } catch (final Exception ex) {
                plan = null;
            }
        }

        if (plan != null) {
            String information = "";

            // Sync modes 0 to 5 map to a one- or two-letter prefix; any other value leaves the
            // prefix empty and only the plan number is shown.
            switch (subcontrollerStatus.general.synchronismMode) {
            case 0:
                information = "N";
                break;
            case 1:
                information = "S";
                break;
            case 2:
                information = "A";
                break;
            case 3:
                information = "SL";
                break;
            case 4:
                information = "M";
                break;
            case 5:
                information = "MR";
                break;
            default:
                break;
            }

            // The text is built as prefix, then plan number, then plan-mode suffix. For sync mode
            // 1, plan 3 and plan mode 2 the result is "S3o"; with sync mode 9 and plan mode 7 it
            // is just "3".
            information = information + plan.number;

            switch (subcontrollerStatus.general.planMode) {
            case 2:
                information = information + "o";
                break;
            case 1:
                information = information + "f";
                break;
            case 3:
                information = information + "d";
                break;
            case 4:
                information = information + "t";
                break;
            case 5:
                information = information + "ds";
                break;
            default:
                break;
            }

            this.setText("Text information", information);

            // Zero or negative offsets are shown as an empty text, while the cycle is always
            // written.
            if (plan.offset > 0) {
                this.setText("Text offset", "" + plan.offset);
            } else {
                this.setText("Text offset", "");
            }

            this.setText("Text cycle", "" + plan.cycle);

            // Everything inside is wrapped in a catch that discards errors, so a null rtz32, phase
            // or counters value can leave the bars shown with text or width not updated.
            if (subcontrollerRealtime != null) {
                try {
                    // Shows phase and cycle counter separated by a colon, for example phase 2 and
                    // counter 45 give "2:45".
                    final String text = subcontrollerRealtime.rtz32.phase.phaseNumber + ":"
                            + subcontrollerRealtime.rtz32.counters.cycle;
                    this.setText("Text elapsed", text);

                    this.setAttribute(elapsed1, "display", "inline");
                    this.setAttribute(elapsed2, "display", "inline");

                    // elapsed2's width is set from elapsed1's width minus 2. Because ratio is
                    // fixed at 1.0, an elapsed1 width of 100 gives an elapsed2 width of 98.
                    final int elapsedWidth = this.getAttributeInteger(elapsed1, "width") - 2;

                    final float ratio = 1.0f;

                    this.setAttribute(elapsed2, "width", elapsedWidth * Math.min(1.0f, ratio));

                    this.update(elapsed2);
                } catch (final Exception ex) {
                }
            }
        }

    }

    /**
     * Unlike status(), this casts the device to M_Controller and has no try block, so a wrong
     * device type or a missing information object throws to the caller. No status is read; the
     * result is the baseline followed by an all-magenta look.
     */
    public void paintNoStatusAvailable() {

        final M_Controller controller = (M_Controller) this.getDevice();

        final SVGElement thunderbolt = this.getElement("Thunderbolt");
        final SVGElement emergency = this.getElement("Emergency");
        final SVGElement lock = this.getElement("Lock");
        final SVGElement calendar = this.getElement("Calendar");
        final SVGElement run = this.getElement("Run");
        final SVGElement remote = this.getElement("Remote");
        final SVGElement background = this.getElement("Background");
        final SVGElement border = this.getElement("Border");
        final SVGElement ribbon = this.getElement("Ribbon");
        final SVGElement elapsed1 = this.getElement("Elapsed1");
        final SVGElement elapsed2 = this.getElement("Elapsed2");

        // Initial default

        this.setAttribute(thunderbolt, "fill-opacity", "1.0", 999);
        this.setAttribute(emergency, "fill-opacity", "1.0", 999);
        this.setAttribute(lock, "fill-opacity", "1.0", 999);
        this.setAttribute(calendar, "fill-opacity", "1.0", 999);
        this.setAttribute(run, "fill-opacity", "1.0", 999);
        this.setAttribute(remote, "fill-opacity", "1.0", 999);

        this.setAttribute(thunderbolt, "fill", "#804080", 999);
        this.setAttribute(emergency, "fill", "#804080", 999);
        this.setAttribute(lock, "fill", "#804080", 999);
        this.setAttribute(calendar, "fill", "#804080", 999);
        this.setAttribute(run, "fill", "#804080", 999);
        this.setAttribute(remote, "fill", "#804080", 999);

        // Only the controller number is taken from the information; every other text is blanked.
        final M_ControllerInformation controllerInformation = (M_ControllerInformation) controller
                .getDeviceInformation();

        this.setText("Text number", String.format("%05d", controllerInformation.number));
        this.setText("Text information", "");
        this.setText("Text offset", "");
        this.setText("Text cycle", "");
        this.setText("Text elapsed", "");

        this.setAttribute(elapsed1, "display", "none");
        this.setAttribute(elapsed2, "display", "none");

        // Background, ribbon and border get the same magenta as status codes 4, 7 and 8 in
        // statusSubcontroller, but here the ribbon is also forced to half opacity.
        this.setAttribute(ribbon, "stroke-opacity", 0.5);

        this.setAttribute(background, "fill", "#FF00FF");
        this.setAttribute(ribbon, "stroke", "#FF00FF");

        this.setAttribute(border, "stroke", "#FF00FF");
        this.setAttribute(border, "display", "inline");
        this.setAttribute(border, "stroke-width", 6.5);
        this.setAttribute(border, "stroke-opacity", 1.0);
    }

    /**
     * Starts by hiding every icon, the ribbon and both bars and clearing all texts. It then paints
     * either the held commands or, when the command set is empty, a blue look with the number. Any
     * exception is caught and gives that same blue look.
     */
    @Override
    public void commands() {

        final SVGElement thunderbolt = this.getElement("Thunderbolt");
        final SVGElement emergency = this.getElement("Emergency");
        final SVGElement lock = this.getElement("Lock");
        final SVGElement calendar = this.getElement("Calendar");
        final SVGElement run = this.getElement("Run");
        final SVGElement remote = this.getElement("Remote");
        final SVGElement background = this.getElement("Background");
        final SVGElement border = this.getElement("Border");
        final SVGElement ribbon = this.getElement("Ribbon");
        final SVGElement elapsed1 = this.getElement("Elapsed1");
        final SVGElement elapsed2 = this.getElement("Elapsed2");

        //
        // Initial default
        //

        try {
            // Icons become visible again only through the matching flag tests below, so an icon
            // whose flag has no handled value stays hidden.
            this.setAttribute(thunderbolt, "display", "none");
            this.setAttribute(emergency, "display", "none");
            this.setAttribute(lock, "display", "none");
            this.setAttribute(calendar, "display", "none");
            this.setAttribute(run, "display", "none");
            this.setAttribute(remote, "display", "none");
            this.setAttribute(ribbon, "display", "none");

            this.setAttribute(elapsed1, "display", "none");
            this.setAttribute(elapsed2, "display", "none");

            this.setText("Text number", "");
            this.setText("Text information", "");
            this.setText("Text offset", "");
            this.setText("Text cycle", "");
            this.setText("Text elapsed", "");

            // The cast to M_ControllerCommands throws for any other command type, which sends
            // control to the catch block.
            final DeviceCommands deviceCommands = this.getDeviceCommands();

            final M_ControllerCommands commands = (M_ControllerCommands) deviceCommands;
            final M_ControllerInformation controllerInformation = (M_ControllerInformation) this.getDevice()
                    .getDeviceInformation();

            String color = "#0000FF";

            if (deviceCommands.isEmpty() == false) {

                this.setText("Text number", String.format("%05d", controllerInformation.number));

                String textInformation = "";

                // Each colour mode sets a bright background and ribbon plus a darker shade in
                // color. That darker shade is reused for the border, the information text and
                // every active icon. Mode 0 is grey, 1 is yellow, and 2 or any other value is
                // green.
                switch (commands.colorsMode) {
                case 0:
                    color = "#808080";

                    this.setAttribute(background, "fill", "#808080");
                    this.setAttribute(border, "stroke", "#606060");
                    this.setAttribute(ribbon, "stroke", "#808080");
                    // This overload addresses the element by its id string instead of a looked-up
                    // SVGElement.
                    this.setAttribute("Text information", "fill", "#606060");
                    break;
                case 1: // Yellow
                    color = "#7C7C00";

                    this.setAttribute(background, "fill", "#FFFF00");
                    this.setAttribute(border, "stroke", "#7C7C00");
                    this.setAttribute(ribbon, "stroke", "#FFFF00");
                    this.setAttribute("Text information", "fill", "#7C7C00");
                    break;
                case 2: // Green
                    color = "#007C00";
                    this.setAttribute(background, "fill", "#00FF00");
                    this.setAttribute(border, "stroke", "#007C00");
                    this.setAttribute(ribbon, "stroke", "#00FF00");
                    this.setAttribute("Text information", "fill", "#007C00");
                    break;
                default:
                    color = "#007C00";
                    this.setAttribute(background, "fill", "#00FF00");
                    this.setAttribute(border, "stroke", "#007C00");
                    this.setAttribute(ribbon, "stroke", "#00FF00");
                    this.setAttribute("Text information", "fill", "#007C00");
                    break;
                }

                // Adds a single letter for operation modes 0, 1 and 2; other modes add nothing.
                switch (commands.operationMode) {
                case 0:
                    textInformation = textInformation + "F";
                    break;
                case 1:
                    textInformation = textInformation + "S";
                    break;
                case 2:
                    textInformation = textInformation + "A";
                    break;
                default:
                    break;
                }

                // A flag of 1 shows the icon in the mode's dark colour and 0 shows it in grey. Any
                // other value keeps it hidden. Showing any icon also shows the ribbon.
                if (commands.userControlPlan == 1) {
                    this.setAttribute(ribbon, "display", "inline");
                    this.setAttribute(thunderbolt, "display", "inline");
                    this.setAttribute(thunderbolt, "fill-opacity", "1.0", 999);
                    this.setAttribute(thunderbolt, "fill", color, 999);
                }

                else if (commands.userControlPlan == 0) {
                    this.setAttribute(ribbon, "display", "inline");
                    this.setAttribute(thunderbolt, "display", "inline");
                    this.setAttribute(thunderbolt, "fill-opacity", "1.0", 999);
                    this.setAttribute(thunderbolt, "fill", "#808080", 999);
                }
                // The calendar icon appears only when a local plan above 0 is set; there is no
                // grey form for it.
                if (commands.localPlan > 0) {
                    this.setAttribute(ribbon, "display", "inline");
                    this.setAttribute(calendar, "display", "inline");
                    this.setAttribute(calendar, "fill-opacity", "1.0", 999);
                    this.setAttribute(calendar, "fill", color, 999);
                }
                // Same pattern as the other flags: 1 uses the mode colour, 0 uses grey, and other
                // values leave the icon hidden.
                if (commands.emergency == 1) {
                    this.setAttribute(ribbon, "display", "inline");
                    this.setAttribute(emergency, "display", "inline");
                    this.setAttribute(emergency, "fill-opacity", "1.0", 999);
                    this.setAttribute(emergency, "fill", color, 999);
                }

                else if (commands.emergency == 0) {
                    this.setAttribute(ribbon, "display", "inline");
                    this.setAttribute(emergency, "display", "inline");
                    this.setAttribute(emergency, "fill-opacity", "1.0", 999);
                    this.setAttribute(emergency, "fill", "#808080", 999);
                }
                if (commands.realtime == 1) {
                    this.setAttribute(ribbon, "display", "inline");
                    this.setAttribute(run, "display", "inline");
                    this.setAttribute(run, "fill-opacity", "1.0", 999);
                    this.setAttribute(run, "fill", color, 999);
                }

                else if (commands.realtime == 0) {
                    this.setAttribute(ribbon, "display", "inline");
                    this.setAttribute(run, "display", "inline");
                    this.setAttribute(run, "fill-opacity", "1.0", 999);
                    this.setAttribute(run, "fill", "#808080", 999);
                }
                // The lock icon follows the manual-control flag with the same 1, 0 and other-value
                // handling.
                if (commands.userControlManual == 1) {
                    this.setAttribute(ribbon, "display", "inline");
                    this.setAttribute(lock, "display", "inline");
                    this.setAttribute(lock, "fill-opacity", "1.0", 999);
                    this.setAttribute(lock, "fill", color, 999);
                }

                else if (commands.userControlManual == 0) {
                    this.setAttribute(ribbon, "display", "inline");
                    this.setAttribute(lock, "display", "inline");
                    this.setAttribute(lock, "fill-opacity", "1.0", 999);
                    this.setAttribute(lock, "fill", "#808080", 999);
                }

                // Appends plan details after the mode letter. Operation mode 1 with local plan 4
                // and a recordable plan of structure 2 gives "SP4P0St2".
                if (commands.localPlan > 0) {
                    textInformation = textInformation + "P" + commands.localPlan;
                }

                // When a recordable plan is present, its offset and its cycle time from
                // getCycleTime() fill the offset and cycle texts; otherwise those stay blank.
                if (commands.recordablePlan != null) {
                    textInformation = textInformation + "P0St" + commands.recordablePlan.structure;

                    this.setText("Text offset", "" + commands.recordablePlan.offset);
                    this.setText("Text cycle", "" + commands.recordablePlan.getCycleTime());
                }

                this.setText("Text information", textInformation);
            } else {

                // With no commands, the number goes into "Text information" and "Text number"
                // stays empty from the reset above.
                this.setText("Text information", String.format("%05d", controllerInformation.number));
                this.setAttribute("Text information", "fill", "#00007C");

                this.setAttribute(background, "fill", "#0000FF");
                this.setAttribute(border, "stroke", "#00007C");
            }
        } catch (final Exception ex) {
            // Repaints the same blue look as the empty branch, but icons already made visible
            // before the throw stay shown. This cast is not guarded, so an exception here leaves
            // the method.
            this.setText("Text information",
                    String.format("%05d", ((DeviceInformation) this.device.getDeviceInformation()).number));
            this.setAttribute("Text information", "fill", "#00007C");

            this.setAttribute(background, "fill", "#0000FF");
            this.setAttribute(border, "stroke", "#00007C");
        }
    }

}
