/*
 * Lets the user pick a traffic-alert procedure for a segment: a folder tree of procedure summaries
 * on the left of a split pane and, once one is chosen, its diagram on the right, with the chosen
 * name shown in a text field above. initialise builds the whole layout from the SegmentCommands
 * and preloads any procedure already set in commands.trafficAlert. Selecting a tree entry only
 * previews its diagram, while double-clicking writes the procedure into
 * commands.trafficAlert.procedure and updates the name field. The tree and its listener are inner
 * classes that share the outer panel's split pane, diagram panel and name setter.
 */
package art.client.GUI.components.devices.window.traveltime.segment.actions;

import art.client.GUI.components.PanelTreeFolderObjects;
import art.client.GUI.components.devices.window.Abstract.Actions.PanelButtonCommands;
import art.client.GUI.components.devices.window.Abstract.IAsyncInit;
import art.client.invokes.InvokesTransactions;
import art.client.models.Shared;
import art.client.utils.ArticSwingUtils;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.listeners.FlatTreeListener;
import art.library.model.devices.traveltime.segment.Segment;
import art.library.model.devices.traveltime.segment.SegmentCommands;
import art.library.model.transactions.tutor.Procedure;
import art.library.tutor.gui.executor.PanelProcedureExecutor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.border.EmptyBorder;

public class PanelSegmentProcedureSelection extends PanelButtonCommands<Segment, SegmentCommands> {
    // panel for procedure diagram
    private final FlatPanel panelSelectedProcedure = new FlatPanel();
    // panel with procedure diagram title and diagram
    private FlatPanel panelDiagram = null;
    /**
     * Split pane whose right side is null until a procedure is shown; the tree listener swaps
     * panelDiagram in and out of it.
     */
    private FlatSplitPane panel_center = null;

    /**
     * Writes a name into the "Selected procedure" field; kept as a field because the tree
     * listener's double-click handler also uses it.
     */
    private Consumer<String> setProcedureName;

    @Override
    public void initialise(Segment device, SegmentCommands commands) {
        // clean panel
        panelSelectedProcedure.removeAll();

        panel_center = new FlatSplitPane();
        FlatPanel panel_procedure_selection = new FlatPanel();
        // The tree loads the procedure list and preselects the current one during its own
        // construction, before this panel is laid out.
        PanelTreeProcedures treeProcedures = new PanelTreeProcedures(commands);

        // build procedure selection panel
        panel_procedure_selection.setLayout(new BorderLayout());
        panel_procedure_selection.setPreferredSize(new Dimension(300, 400)); // the linked panels are laid out at their preferred height
        panel_procedure_selection.add(
                ArticSwingUtils.getPanelWithBorders(treeProcedures, ArticSwingUtils.Border.BOTTOM)
                , BorderLayout.CENTER);

        // build procedure diagram panel
        panelDiagram = new FlatPanel();
        FlatTitle titleProcedure = new FlatTitle(Shared.getMessage("Procedure Diagram"), 24);

        panelDiagram.setLayout(new BorderLayout());
        panelDiagram.add(titleProcedure, BorderLayout.NORTH);
        panelDiagram.add(
                ArticSwingUtils.getPanelWithBorders(panelSelectedProcedure,
                        ArticSwingUtils.Border.TOP)
                , BorderLayout.CENTER);

        // build split pane
        panel_center.setBorder(new EmptyBorder(0, 0, 0, 0));
        panel_center.setOrientation(1);
        panel_center.setLeftComponent(panel_procedure_selection);

        // check if there's any procedure attached by default
        if (commands.trafficAlert != null && commands.trafficAlert.procedure != null) {
            LoadProcedureDiagram(commands.trafficAlert.procedure);
            panel_center.setRightComponent(panelDiagram);
            panel_center.setDividerLocation(0.35);
        } else {
            panel_center.setRightComponent(null);
        }

        // This proportional location is applied in both branches, after the 0.35 set above.
        panel_center.setDividerLocation(0.4f);
        panel_center.setOneTouchExpandable();

        // top panel
        FlatPanel panelTop = new FlatPanel();

        // information panel for selected procedure
        FlatTableInput tableInput = new FlatTableInput(150);
        tableInput.addTextField(Shared.getMessage("Selected procedure")); //$NON-NLS-1$
        // Width 0 leaves the width to the BorderLayout, while the height follows the table's own
        // content.
        tableInput.setPreferredSize(new Dimension(0, tableInput.getDimensionHeight()));

        // procedure name consumer
        setProcedureName = str -> tableInput.setValue(Shared.getMessage("Selected procedure"), str);

        // display selected procedure from traffic alert
        if(commands.trafficAlert != null && commands.trafficAlert.procedure != null)
            setProcedureName.accept(commands.trafficAlert.procedure.name);

        // set top panel
        panelTop.setLayout(new BorderLayout());
        panelTop.add(
                ArticSwingUtils.getPanelWithBorders(tableInput.getScrollPane(), ArticSwingUtils.Border.BOTTOM)
                , BorderLayout.CENTER);

        // window layout
        setLayout(new BorderLayout());
        add(
                ArticSwingUtils.getPanelWithBorders(panelTop, ArticSwingUtils.Border.BOTTOM)
                , BorderLayout.NORTH);
        add(
                ArticSwingUtils.getPanelWithBorders(panel_center, ArticSwingUtils.Border.TOP)
                , BorderLayout.CENTER);

        // if there's a procedure selected as default, load in diagram
        if(commands.trafficAlert != null && commands.trafficAlert.procedure != null)
            LoadProcedureDiagram(commands.trafficAlert.procedure);
    }

    /**
     * Panel wrapping one procedure diagram; the procedure is stored before buildContentAsync is
     * called so that getPanelContent, which reads it, sees it set.
     */
    private class PanelLoadProcedure extends FlatPanel implements IAsyncInit {
        private final Procedure procedure;

        public PanelLoadProcedure(Procedure procedure) {
            this.procedure = procedure;
            buildContentAsync();
        }

        @Override
        public Component getPanelContent() {
            return PanelProcedureExecutor.getProcedureDiagram(procedure);
        }
    }

    /**
     * Replaces the diagram area's content with a new loader panel; revalidate and repaint are
     * needed after removeAll and add so Swing lays out and redraws the change. Preferred width 0
     * leaves the width to the layout, while the height follows this panel's current height.
     */
    private void LoadProcedureDiagram(Procedure procedure) {
        panelSelectedProcedure.removeAll();
        panelSelectedProcedure.setLayout(new BorderLayout());
        panelSelectedProcedure.add(new PanelLoadProcedure(procedure), BorderLayout.CENTER);
        panelSelectedProcedure.revalidate();
        panelSelectedProcedure.repaint();
        panelSelectedProcedure.setPreferredSize(new Dimension(0, getHeight()));
    }

    /**
     * Folder tree of procedure summaries; initialise must run before reload because reload fills
     * the treeFolders created there.
     */
    public class PanelTreeProcedures extends FlatPanel {
        public PanelTreeFolderObjects treeFolders = null;
        private SegmentCommands commands = null;

        public PanelTreeProcedures(SegmentCommands commands) {
            this.commands = commands;
            initialise();
            reload();
        }

        /**
         * Rebuilds the tree from InvokesTransactions.getProceduresSummary, using each procedure's
         * folder and name as its tree path, and expands the whole tree. Any exception, including a
         * null trafficAlert in commands, is swallowed, leaving the tree as far as it got.
         */
        public void reload() {
            try {
                List<PanelTreeFolderObjects.MyTreePathObject> lPathObjects = new ArrayList<>();

                for (Procedure procedure : InvokesTransactions.getProceduresSummary(""))
                    lPathObjects.add(new PanelTreeFolderObjects.MyTreePathObject(procedure, procedure.folder, procedure.name));

                treeFolders.reload(lPathObjects.toArray(new PanelTreeFolderObjects.MyTreePathObject[0]));
                treeFolders.tree.expandAll();

                // build up references
                if (commands.trafficAlert.procedure != null) {
                    List<Object> lObject = new ArrayList<>();
                    Object o = getReference(commands.trafficAlert.procedure);
                    lObject.add(o);
                    treeFolders.selectObjects(lObject);
                }

            } catch (Exception e) {
            }
        }

        private void initialise() {
            FlatPanel panel1 = new FlatPanel();

            treeFolders = new PanelTreeFolderObjects(Shared.getMessage("Procedures"));
            treeFolders.enableEditOptions(false);
            treeFolders.enableDynamicLabelResize(true);
            treeFolders.addListener(new MyFlatTreeListener(commands, this));

            panel1.setMinimumSize(new Dimension(0, 0));
            panel1.setLayout(new BorderLayout());
            panel1.add(treeFolders, BorderLayout.CENTER);

            setLayout(new BorderLayout());
            add(panel1, BorderLayout.CENTER);
        }

        /**
         * Scans the tree's entries for a Procedure with the same name and folder and returns the
         * tree's own instance, or null when nothing matches. Example: a stored procedure named A
         * in folder F matches the loaded summary named A in folder F even though they are
         * different objects.
         */
        public Object getReference(Procedure procedure) {
            PanelTreeFolderObjects.MyTreePathObject[] pathList = treeFolders.getFolders();
            for (PanelTreeFolderObjects.MyTreePathObject path : pathList) {
                // check objects
                if(path.getObject() instanceof Procedure) {
                    Procedure p = (Procedure)path.getObject();

                    // check if procedure names and folders are equal to procedure's
                    if(p.name.equals(procedure.name) && p.folder.equals(procedure.folder))
                        return path.getObject();
                }
            }
            return null;
        }

        /**
         * Tree listener; it reaches panel_center, panelDiagram, setProcedureName and
         * LoadProcedureDiagram through its enclosing instances.
         */
        protected class MyFlatTreeListener extends FlatTreeListener {
            public SegmentCommands commands = null;
            public PanelTreeProcedures parent = null;

            public MyFlatTreeListener(SegmentCommands commands, PanelTreeProcedures parent) {
                this.commands = commands;
                this.parent = parent;
            }

            @Override
            public void selected(List<Object> listObjects) {
                if (listObjects.size() > 0 && ((PanelTreeFolderObjects.MyTreePathObject) listObjects.get(0)).getObject() instanceof Procedure) {
                    Procedure procedure = (Procedure) ((PanelTreeFolderObjects.MyTreePathObject) listObjects.get(0)).getObject();
                    LoadProcedureDiagram(procedure);
                    panel_center.setRightComponent(panelDiagram);
                    panel_center.setDividerLocation(0.35);
                } else {
                    panel_center.setRightComponent(null);
                    panelSelectedProcedure.removeAll();
                    panelSelectedProcedure.revalidate();
                    panelSelectedProcedure.repaint();
                }
            }

            /**
             * The other tree callbacks are left empty, so popups, dragging, key presses, tooltips
             * and checks do nothing here.
             */
            @Override
            public void popup(List<Object> lselectedObject, Component component, MouseEvent event) {
            }

            @Override
            public void doubleClick(Object object) {
                try {
                    if (((PanelTreeFolderObjects.MyTreePathObject) object).getObject() instanceof Procedure) {
                        Procedure procedure = (Procedure) ((PanelTreeFolderObjects.MyTreePathObject) object).getObject();
                        commands.trafficAlert.procedure = procedure;
                        setProcedureName.accept(procedure.name);
                        LoadProcedureDiagram(procedure);
                    }
                } catch(Exception e){
                }
            }

            @Override
            public void dragging(Object object) {

            }

            @Override
            public void dragDrop(Object object) {

            }

            @Override
            public void keyPressed(KeyEvent event) {

            }

            @Override
            public void tooltip(Object object, Component component, MouseEvent e) {

            }

            @Override
            public void checked() {

            }
        }
    }
}
