/*
 * Window for launching procedures, built in one of two modes. The no-argument constructor lays out
 * a split pane with a procedures tree on the left and a tabbed area on the right, then reloads the
 * tree in the background. Double-clicking a procedure builds its executor panel off the event
 * thread and opens it in a new tab. The single-procedure constructor shows just one executor
 * panel, with no tree or tabs. The builder methods store their actions in Optional fields, so
 * reload, Close all tabs and timer reach the components those builders created and skip the parts
 * a mode lacks.
 */
package art.library.tutor.gui.executor;

import art.client.GUI.components.PanelTreeFolderObjects;
import art.client.GUI.components.window.ArticWindow;
import art.client.invokes.InvokesTransactions;
import art.client.models.Shared;
import art.client.permissions.interfaces.ISessionPermissionsClass;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.listeners.FlatTabbedPaneListener;
import art.library.gui.flat.listeners.FlatTreeListener;
import art.library.model.transactions.tutor.Procedure;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

public class WindowProcedureExecutor extends ArticWindow implements ISessionPermissionsClass {

    /**
     * Empty until the builders fill them; in the single-procedure mode they stay empty, so reload,
     * clear and the tab timer have nothing of their own to run.
     */
    private Optional<Runnable> reloadTreeOpt = Optional.empty(),
            clearTabsOpt = Optional.empty(),
            timerTabsOpt = Optional.empty();
    private Optional<Consumer<Procedure>> loadProcedureOpt = Optional.empty();
    /**
     * Set only in the single-procedure mode; timer forwards to it when present.
     */
    private PanelProcedureExecutor preloadedPanel = null;

    public WindowProcedureExecutor() {
        // initialise must run before reload, because reload uses the tree callback that initialise
        // stores.
        this.initialise();
        this.reload();
    }

    public WindowProcedureExecutor(Procedure procedure) {
        // No reload here, because this mode has no tree to fill.
        this.initialise(procedure);
    }

    private void initialise(Procedure procedure) {
        this.preloadedPanel = new PanelProcedureExecutor(procedure);
        this.setContent(this.preloadedPanel);
        this.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/procedure.png"));
        this.setWindowTitle();
        this.revalidate();
        this.repaint();
    }

    private void initialise() {
        FlatSplitPane panel_main = new FlatSplitPane();
        FlatPanel panel_left = new FlatPanel();
        panel_left.setRaisedBorder(0, 0, 0, 1);
        panel_left.setLayout(new BorderLayout());
        panel_left.add(this.getPanelProcedureSelection(), BorderLayout.CENTER);
        FlatPanel panel_center = new FlatPanel();
        panel_center.setRaisedBorder(0, 1, 0, 0);
        panel_center.setLayout(new BorderLayout());
        panel_center.add(this.getPanelProcedureLauncher(), BorderLayout.CENTER);

        // Keeps the right panel's preferred width at 80% of the window, for example 800 pixels for
        // a 1000-pixel-wide window; the height of 0 leaves the height to the layout.
        this.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                Component window = Component.class.cast(e.getSource());
                panel_center.setPreferredSize(new Dimension((int) (window.getWidth() * 0.8), 0));
            }
        });

        panel_main.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        panel_main.setOneTouchExpandable();
        panel_main.changeDividerSize(16);
        panel_main.setLeftComponent(panel_left);
        panel_main.setRightComponent(panel_center);
        // Initial divider at 20% of the width, matching the tree's share.
        panel_main.setDividerLocation(0.20D);
        FlatButton buttonReload = new FlatButton(Shared.getMessage("Reload"));
        buttonReload.addActionListener(evt -> this.reload());

        buttonReload.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/arrows.png"));
        FlatButton buttonClearTabs = new FlatButton(Shared.getMessage("Close all tabs"));
        // Runs the tab-clearing action stored by getPanelProcedureLauncher; while that is absent
        // the button does nothing.
        buttonClearTabs.addActionListener(evt -> this.clearTabsOpt.ifPresent(Runnable::run));

        buttonClearTabs.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/delete-tabs.png"));
        FlatPanel panel = new FlatPanel();
        panel.setLayout(new BorderLayout());
        panel.add(panel_main, BorderLayout.CENTER);

        this.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/procedure.png"));
        this.addButtonMenu(buttonReload, buttonClearTabs);
        this.setContent(panel);
        this.setWindowTitle();
        this.revalidate();
        this.repaint();
    }

    /**
     * Creates and returns the procedure selector panel
     *
     * @return the panel procedure selection
     */
    private FlatPanel getPanelProcedureSelection() {
        FlatPanel panel = new FlatPanel();
        PanelTreeFolderObjects treeProcedures = new PanelTreeFolderObjects(Shared.getMessage("Procedures"));
        treeProcedures.enableTooltip(true);
        treeProcedures.enableDynamicLabelResize(true);
        treeProcedures.enableEditOptions(false);
        // Only the double-click reacts; it hands the procedure to the tab-opening consumer, and
        // only if the launcher panel has already stored one.
        treeProcedures.addListener(new MyTreeListener() {
            @Override
            public void doubleClick(Object object) {
                PanelTreeFolderObjects.MyTreePathObject treePathObject = PanelTreeFolderObjects.MyTreePathObject.class.cast(object);
                // The cast assumes the tree hands back MyTreePathObject wrappers; only wrappers
                // around a Procedure open a tab, so folders and other nodes are ignored.
                if (treePathObject.getObject() instanceof Procedure) {
                    WindowProcedureExecutor.this.loadProcedureOpt.ifPresent(consumer -> consumer.accept(Procedure.class.cast(treePathObject.getObject())));
                }
            }
        });
        panel.setRaisedBorder(0, 0, 0, 1);
        panel.setLayout(new BorderLayout());
        panel.add(treeProcedures, BorderLayout.CENTER);
        // Stores a reload action bound to this tree, so reload can refresh it without keeping the
        // tree in a field.
        this.reloadTreeOpt = Optional.of(this.getFunctionProcedureReload(treeProcedures));
        return panel;
    }

    /**
     * Creates and returns the procedure launcher panel
     *
     * @return the panel procedures launcher
     */
    private FlatPanel getPanelProcedureLauncher() {
        FlatPanel panel = new FlatPanel();
        FlatTabbedPane tabbedPaneProcedures = new FlatTabbedPane();
        tabbedPaneProcedures.allowTitleChange(false);
        tabbedPaneProcedures.setFlatTabbedPaneListener(new FlatTabbedPaneListener() {
            @Override
            public void open(FlatTabbedPane flatTabbedPane, int selectedIndex, Component selectedComponent) {
            }

            @Override
            public void close(FlatTabbedPane flatTabbedPane, int selectedIndex, Component selectedComponent) {
                flatTabbedPane.removeTab(selectedIndex);
            }

            @Override
            public void name(FlatTabbedPane flatTabbedPane, int selectedIndex, Component selectedComponent, String name) {
            }
        });
        panel.setLayout(new BorderLayout());
        panel.add(tabbedPaneProcedures, BorderLayout.CENTER);
        panel.setRaisedBorder(0, 1, 0, 0);
        panel.revalidate();
        panel.repaint();
        // These three actions capture this tabbed pane, letting the window clear, fill and tick
        // tabs without a field for it.
        this.clearTabsOpt = Optional.of(() -> tabbedPaneProcedures.closeAllTabs());
        this.loadProcedureOpt = Optional.of(newTabConsumer(tabbedPaneProcedures));
        // Ticks only the direct children of the tabbed pane that are PanelProcedureExecutor
        // instances and skips any other component it contains.
        this.timerTabsOpt = Optional.of(()
                -> Arrays.asList(tabbedPaneProcedures.getComponents()).stream()
                        .filter(PanelProcedureExecutor.class::isInstance).map(PanelProcedureExecutor.class::cast)
                        .forEach(PanelProcedureExecutor::timer));

        return panel;
    }

    private static Consumer<Procedure> newTabConsumer(FlatTabbedPane tabbedPaneProcedures) {
        // The executor panel is built on a background thread so a slow build does not block the
        // UI; the tab is then added on the event thread and selected as the last index. Opening
        // the same procedure twice yields two tabs, and if the panel constructor throws, the
        // future fails and no tab appears.
        return procedure -> CompletableFuture.supplyAsync(() -> new PanelProcedureExecutor(procedure)).thenAccept(panel -> SwingUtilities.invokeLater(() -> {
            tabbedPaneProcedures.addTabClose(procedure.name, panel);
            tabbedPaneProcedures.setSelectedIndex(tabbedPaneProcedures.getTabCount() - 1);
        }));
    }

    /**
     * Reloads the window and, in the background, the procedures tree
     */
    @Override
    public void reload() {
        super.reload();
        // Starts the tree fetch on a background thread and returns at once, without waiting for
        // the tree to refresh.
        this.reloadTreeOpt.ifPresent(CompletableFuture::runAsync);
    }

    @Override
    public void timer() {
        super.timer();
        // Null outside the single-procedure mode.
        if (this.preloadedPanel != null) {
            this.preloadedPanel.timer();
        }
        this.timerTabsOpt.ifPresent(Runnable::run);
    }

    /**
     * Sets the window title
     */
    private void setWindowTitle() {
        this.setTitle(Shared.getMessage("Procedure sender"));
    }

    /**
     * Shows the help system window
     */
    @Override
    public void help() {
    }

    @Override
    public void edit(boolean value) {
    }

    /**
     * Reloads the procedures treeview
     *
     * @param treeProcedures
     * @return
     */
    private Runnable getFunctionProcedureReload(PanelTreeFolderObjects treeProcedures) {
        return ()
                -> {
            // Any exception thrown while fetching is caught and dropped, leaving the tree with its
            // previous contents.
            try {
                // Fetched on the background thread; the tree itself is only touched inside
                // invokeLater, on the event thread.
                List<Procedure> procedures = Arrays.asList(InvokesTransactions.getProceduresSummary(""));
                SwingUtilities.invokeLater(() -> {
                    // Each procedure becomes a path object placed by its folder and labelled by
                    // its name, and the tree is fully expanded after every refresh.
                    treeProcedures.reload(procedures
                            .stream().map(procedure -> new PanelTreeFolderObjects.MyTreePathObject(procedure, procedure.folder, procedure.name)).collect(Collectors.toList()));
                    treeProcedures.tree.expandAll();
                });
            } catch (Exception ex1) {
            }
        };
    }

    /**
     * Base listener with empty bodies for every FlatTreeListener callback, so an anonymous
     * subclass overrides only the events it needs.
     */
    private class MyTreeListener extends FlatTreeListener {

        @Override
        public void keyPressed(KeyEvent event) {
        }

        @Override
        public void selected(List<Object> listObjects) {
        }

        @Override
        public void checked() {
        }

        @Override
        public void popup(List<Object> lselectedObject, Component component, MouseEvent event) {
        }

        @Override
        public void tooltip(Object object, Component component, MouseEvent event) {
        }

        @Override
        public void doubleClick(Object object) {
        }

        @Override
        public void dragging(Object object) {
        }

        @Override
        public void dragDrop(Object object) {
        }
    }
}
