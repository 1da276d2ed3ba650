/*
 * Builds a tabbed editor with one tab per macro placeholder found in the text objects of a VMS
 * message document. A placeholder is a percent sign followed by digits, such as %12. On each
 * reload, the text objects are scanned, and each one that has a placeholder gets its first and
 * second placeholder written back onto it. Every placeholder found is matched to a macro in the
 * document, and a new macro is created when none exists yet. The macro list is then cut down to
 * one macro per placeholder still on the board. The message must be set before reload is called.
 */
package art.client.GUI.components.devices.window.vms.general.actions.messages;

import art.client.GUI.components.devices.window.vms.general.actions.messages.board.model.VMSGraphic;
import art.client.GUI.components.devices.window.vms.general.actions.messages.metadata.PanelVmsMetadataMeteo;
import art.client.GUI.components.devices.window.vms.general.actions.messages.metadata.PanelVmsMetadataParkingState;
import art.client.GUI.components.devices.window.vms.general.actions.messages.metadata.PanelVmsMetadataTimeToLeaveBorder;
import art.client.GUI.components.devices.window.vms.general.actions.messages.metadata.PanelVmsMetadataTimeToLeaveParking;
import art.client.GUI.components.devices.window.vms.general.actions.messages.metadata.PanelVmsMetadataTravelTime;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.combobox.FlatComboBox;
import art.library.model.devices.vms.general.commands.VmsGeneralCommandsMessage;
import art.library.model.transactions.vms.macro.VmsMacro;
import art.library.vmsboard.BoardObject;
import art.library.vmsboard.BoardStaticText;
import art.library.vmsboard.BoardText;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

public class PanelMetadata extends FlatPanel {

    private FlatTabbedPane tabbedPane;
    /**
     * Stays null until the setter runs, and reload and all its helpers read its document, so
     * calling reload first throws a NullPointerException.
     */
    private VmsGeneralCommandsMessage vmsGeneralCommandsMessage = null;

    public PanelMetadata(PanelVmsMessages parent) {
        this(new VMSGraphic(), parent);
    }

    /**
     * Registers the graphic with the parent before the layout is built, so the parent holds it
     * even if building this panel fails.
     */
    public PanelMetadata(VMSGraphic vmsGraphic, PanelVmsMessages parent) {
        parent.setVmsGraphic(vmsGraphic);
        this.setLayout(new BorderLayout());
        this.add((new FlatPanel()), BorderLayout.CENTER);
        initialise();
    }

    private void initialise() {
        tabbedPane = new FlatTabbedPane();
        tabbedPane.allowTitleChange(false);
        this.setLayout(new BorderLayout());
        this.add(tabbedPane, BorderLayout.CENTER);
    }

    /**
     * Tabs are built before the macro list is pruned, so new macros created for tabs are already
     * in the list when the pruning keeps only board identifiers.
     */
    public void reload() {
        tabbedPane.removeAll();
        Set<String> currentMacroIdentifierSet = getIdentifierSetFromCommands();
        createTabs(currentMacroIdentifierSet);
        // updates Macros to have only macros which are used on the board
        // and 1 macro per identifier
        updateMessageMacros(currentMacroIdentifierSet);
    }

    private void updateMessageMacros(Set<String> existingIdentifiers) {
        List<String> listAlreadyExistingIds = new ArrayList<>();
        // Keeps a macro only if its identifier is on the board and has not been kept before, so
        // the first macro per identifier survives. That is the same one createTabs found, so each
        // tab stays bound to a macro that remains in the document.
        vmsGeneralCommandsMessage.document.macros = vmsGeneralCommandsMessage.document.macros
                .stream()
                .filter(macro -> existingIdentifiers.contains(macro.identifier))
                .filter(macro -> filterExistingIdentifiers(macro, listAlreadyExistingIds))
                .collect(Collectors.toList());
    }

    private void createTabs(Set<String> existingIdentifiers) {
        // Tab order follows the iteration order of the set from Collectors.toSet, which gives no
        // order guarantee, not the order of the text on the board.
        existingIdentifiers.forEach(id -> {
            // Reduce with a null seed keeps the first macro whose identifier matches and ignores
            // later ones. If nothing matches, the result stays null and the Optional is empty.
            Optional<VmsMacro> macroOpt = Optional.ofNullable(vmsGeneralCommandsMessage.document.macros.stream().reduce(null, (acc, next) -> acc == null && next.identifier.equals(id) ? next : acc));
            if (macroOpt.isPresent()) {
                tabbedPane.addTab(id, getNewMacroTab(macroOpt.get()));
            } else {
                tabbedPane.addTab(id, getNewMacroTab(createAndSetNewMacro(id)));
            }
        });
    }

    /**
     * Besides collecting identifiers, the filtering step writes macro identifiers onto each text
     * object. Texts whose first placeholder is empty are dropped before their identifiers are
     * mapped. Empty-string placeholders from texts without a valid placeholder are removed by the
     * last filter.
     */
    private Set<String> getIdentifierSetFromCommands() {
        return vmsGeneralCommandsMessage
                .document
                .lobject
                .stream()
                .filter(Objects::nonNull)
                .filter(PanelMetadata::isInstanceOfTextBoard)
                .filter(PanelMetadata::filterAndSetBoardIdentifiers)
                .flatMap(el -> mapIdentifierFromBoardObject(el).stream())
                .filter(x ->  !x.isEmpty())
                .collect(Collectors.toSet());
    }

    public VmsGeneralCommandsMessage getVmsGeneralCommandsMessage() {
        return vmsGeneralCommandsMessage;
    }

    public void setVmsGeneralCommandsMessage(VmsGeneralCommandsMessage vmsGeneralCommandsMessage) {
        this.vmsGeneralCommandsMessage = vmsGeneralCommandsMessage;
    }

    private VmsMacro createAndSetNewMacro(String id) {
        VmsMacro outMacro = new VmsMacro();
        outMacro.identifier = id;
        vmsGeneralCommandsMessage.document.macros.add(outMacro);
        return outMacro;
    }

    @SuppressWarnings("unchecked")
    private static FlatPanel getNewMacroTab(VmsMacro macro) {
        FlatPanel mainPanel = new FlatPanel();
        mainPanel.setLayout(new BorderLayout());
        FlatComboBox comboBox = new FlatComboBox();
        // The item order must match the switch cases below: index 0 is travel time, and indexes 1
        // and 2 open the same meteo panel in condition or value mode.
        comboBox.addItems(new String[]{
                Shared.getMessage("Travel time"),
                Shared.getMessage("Meteo conditions"),
                Shared.getMessage("Meteo values"),
                Shared.getMessage("Time to leave border"),
                Shared.getMessage("Time to leave parking"),
                Shared.getMessage("Parking state")
        });
        comboBox.addActionListener(e -> {
            // Index 0 is the combo box, added below, so index 1 is the editor shown for the
            // previous selection. It is replaced rather than stacked.
            if (mainPanel.getComponents().length >= 2 && mainPanel.getComponent(1) != null) {
                mainPanel.remove(mainPanel.getComponent(1));
                mainPanel.revalidate();
            }

            FlatPanel panelCenter = null;
            switch (((FlatComboBox) e.getSource()).getSelectedIndex()) {
                case 0:
                    panelCenter = new PanelVmsMetadataTravelTime(macro);
                    break;
                case 1:
                    panelCenter = new PanelVmsMetadataMeteo(macro, PanelVmsMetadataMeteo.METEO_MACRO_TYPE.CONDITION);
                    break;
                case 2:
                    panelCenter = new PanelVmsMetadataMeteo(macro, PanelVmsMetadataMeteo.METEO_MACRO_TYPE.VALUE);
                    break;
                case 3:
                    panelCenter = new PanelVmsMetadataTimeToLeaveBorder(macro);
                    break;
                case 4:
                    panelCenter = new PanelVmsMetadataTimeToLeaveParking(macro);
                    break;
                case 5:
                    panelCenter = new PanelVmsMetadataParkingState(macro);
                    break;
                default:
                    // Reached for any index outside 0 to 5, including -1 when nothing is selected.
                    throw new AssertionError();
            }
            mainPanel.add(panelCenter, BorderLayout.CENTER);
            mainPanel.revalidate();
            mainPanel.repaint();
        });
        mainPanel.add(comboBox, BorderLayout.NORTH);
        // The macro type is 1-based against the combo order. For example, type 3 selects index 2,
        // Meteo values.
        comboBox.setSelectedIndex(macro.type - 1);
        return mainPanel;
    }

    /**
     * This relies on the caller having already kept only the two text types. Any other object
     * fails the cast in the else branch.
     */
    private static List<String> mapIdentifierFromBoardObject(BoardObject boardObject) {
        String text = BoardStaticText.class.isInstance(boardObject) ?
                BoardStaticText.class.cast(boardObject).text :
                BoardText.class.cast(boardObject).text;
        return getIdentifier(text);
    }

    /**
     * Always returns at least one element, and a list holding just "" means no placeholder. Trace
     * for "Go %12 now %3": the first %, with digits 12, gives %12. The recursive call on " now %3"
     * returns [%3], which is appended. Then a search after the last %3 finds nothing, so the
     * result is [%12, %3].
     */
    private static List<String> getIdentifier(String text) {
        List<String> output = new ArrayList<>();
        try {
            int index = text.indexOf("%");
            if(index < 0) {
                output.add("");
                return output;
            }
            int endChar = index + 1;
            String macroId = "";
            // Only the digits right after % count. "50% off" yields an empty id here, and the
            // search goes on after the %.
            while (endChar < text.length() && Character.isDigit(text.charAt(endChar))) {
                macroId += text.charAt(endChar++);
            }
            if(!macroId.isEmpty())
                output.add("%" + macroId);

            // continue searching after the current macro
            List<String> idf = getIdentifier(text.substring(endChar));

            // The recursion already collects every later placeholder. The loop then searches again
            // after the last occurrence of the last key and stops at the "" sentinel, so the same
            // id can appear twice, as in "%1 %2 %1".
            while (!idf.get(0).equals("")) {
                output.addAll(idf);
                String key = idf.get(idf.size() - 1);
                idf = getIdentifier(text.substring(text.lastIndexOf(key) + key.length()));
            }
            if (output.isEmpty())
                output.add("");
        } catch (Exception e) {
            // Any exception, such as null text, is reported as no placeholder and is not thrown.
            output.add("");
        }
        return output;
    }

    private static boolean isInstanceOfTextBoard(BoardObject boardObject) {
        return (boardObject instanceof BoardStaticText) || (boardObject instanceof BoardText);
    }

    /**
     * This is stateful across calls in one stream: the first macro with an identifier passes, and
     * later duplicates are rejected.
     */
    private static boolean filterExistingIdentifiers(VmsMacro macro, List<String> existingIds) {
        if(existingIds.contains(macro.identifier)) {
            return false;
        }
        existingIds.add(macro.identifier);
        return true;
    }

    /**
     * Returns true only when the first placeholder is non-empty. A second placeholder is stored
     * even when the return is false. Placeholders beyond the second are not stored here.
     */
    private static boolean filterAndSetBoardIdentifiers(BoardObject object) {
        String macroIdentifier = "";
        String macroIdentifier2 = "";
        if (object instanceof BoardStaticText) {
            BoardStaticText boardText = (BoardStaticText) object;
            List<String> identifiers = getIdentifier(boardText.text);
            macroIdentifier = identifiers.get(0);
            if(identifiers.size() > 1)
                macroIdentifier2 = identifiers.get(1);
            // The fields are only assigned, never cleared, so a text object with no placeholder
            // keeps whatever identifiers it already held.
            if(!"".equals(macroIdentifier2)) {
                boardText.macroIdentifier2 = macroIdentifier2;
            }
            if (!"".equals(macroIdentifier)) {
                boardText.macroIdentifier = macroIdentifier;
                return true;
            }
        } else if (object instanceof BoardText) {
            BoardText boardText = (BoardText) object;
            List<String> identifiers = getIdentifier(boardText.text);
            macroIdentifier = identifiers.get(0);
            if(identifiers.size() > 1)
                macroIdentifier2 = identifiers.get(1);
            if(!"".equals(macroIdentifier2)) {
                boardText.macroIdentifier2 = macroIdentifier2;
            }
            if (!"".equals(macroIdentifier)) {
                boardText.macroIdentifier = macroIdentifier;
                return true;
            }
        } else {
            throw new AssertionError("Invalid BoardObject type");
        }
        return false;
    }

}
