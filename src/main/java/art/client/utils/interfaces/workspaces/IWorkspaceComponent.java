package art.client.utils.interfaces.workspaces;

import art.client.utils.ArticSwingUtils;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatWindow;
import art.library.model.transactions.client.WorkspaceState;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/**
 * An interface to provide some methods to give workspace persistence to
 * swing ui elements
 *
 *
 */
public interface IWorkspaceComponent {

    /**
     * Keys of the standard parameters stored in a workspace state
     *
     *
     */
    public enum Parameters {
        /**
         * Constant names are used as the stored keys through name(), so renaming a constant stops
         * earlier saved states from being read back under it.
         */
        IDENTIFIER,
        HEIGHT, WIDTH, VISIBLE, ENABLED, SELECTED,
        PROPORTIONAL_LOCATION,
        SELECTED_INDEX,
        X, Y,
        PREFERRED_HEIGHT, PREFERRED_WIDTH
    }

    //###########################################################################################################
    //###   Interface method to be used to provide a unique name for this element
    //###########################################################################################################
    /**
     * Get the identifier that should be used to identify this component
     *
     * @return the identifier of this component
     */
    public String getWorkspaceComponentIdentifier();

    //###########################################################################################################
    //###   Default saving methods. To be used by the workspace manager
    //###########################################################################################################
    /**
     * Saving needs to be performed in the actual element as it is the only
     * element that knows it's own fields
     *
     * @return the workspace as a list of states
     */
    public default List<WorkspaceState> getWorkspaceStates() {
        //Get all the component child states
        List<WorkspaceState> lStates = this.getAllComponents((Container) this).stream()
                .filter(com -> com instanceof IWorkspaceComponent)
                .map(IWorkspaceComponent.class::cast)
                .map(IWorkspaceComponent::getCurrentWorkspaceStateWithParameters).collect(Collectors.toList());
        //Add this state
        lStates.add(getCurrentWorkspaceStateWithParameters());

        //Check if any states repeated
        int distinctIdentifiers = (int) lStates.stream().map(st -> st.getStringValueOpt(Parameters.IDENTIFIER.name()))
                .filter(Optional::isPresent)
                .distinct().count();

        // A state whose identifier reads as absent is left out of the distinct count, so it also
        // makes the sizes differ and ends here, just as a repeated identifier does.
        if (lStates.size() != distinctIdentifiers) {
            // This is an Error rather than an Exception, so callers that only catch Exception will
            // not stop it; "%1" is replaced by the class name of the component being saved.
            throw new Error("Found repeated identifiers at IWorkspaceComponent [%1]".replace("%1", this.getClass().getName()));
        }

        // The children's states come first in depth-first order, and this component's own state is
        // always the last element.
        return lStates;
    }

    //###########################################################################################################
    //###   All panes get all components from the container, to make sure that no tab or element is missed
    //###########################################################################################################
    /**
     * Get all the components from a container
     *
     * @param c The container to explore
     * @return a list of all the components
     */
    public default List<Component> getAllComponents(final Container c) {
        // The container itself is not included, only its descendants, depth first with each parent
        // before its own children; getWorkspaceStates adds the root's state separately.
        Component[] comps = c.getComponents();
        List<Component> compList = new ArrayList<>();
        for (Component comp : comps) {
            compList.add(comp);
            if (comp instanceof Container) {
                // Every Container is searched, so components nested anywhere below, for example
                // inside tabs or split panes, are also collected.
                compList.addAll(getAllComponents((Container) comp));
            }
        }
        return compList;
    }

    //###########################################################################################################
    //###   Get the current workspace state, of all the components included, to be used directly
    //###########################################################################################################
    /**
     * Gets the current workspace state
     *
     * @return The workspace state of the current element
     */
    public default WorkspaceState getCurrentWorkspaceStateWithParameters() {
        // The identifier is written first; it is the only key used to match a state back to its
        // component when loading.
        WorkspaceState state = new WorkspaceState();
        //Set the identifier
        state.saveValue(Parameters.IDENTIFIER.name(), this.getWorkspaceComponentIdentifier());

        //If the component is a swing component
        if (this instanceof Component) {
            final Component com = (Component) this;
            //Save it's standard parameters ///////////////////////////////////
            state.saveValue(Parameters.HEIGHT.name(), com.getHeight());
            state.saveValue(Parameters.WIDTH.name(), com.getWidth());
            state.saveValue(Parameters.VISIBLE.name(), com.isVisible());
            state.saveValue(Parameters.ENABLED.name(), com.isEnabled());
            // The preferred size is stored as well as the actual size, because layout managers
            // usually size components from the preferred size and may override a plain setSize.
            state.saveValue(Parameters.PREFERRED_HEIGHT.name(), com.getPreferredSize().height);
            state.saveValue(Parameters.PREFERRED_WIDTH.name(), com.getPreferredSize().width);
        }

        //Save the special parameters depending on the component type /////////
        if (this instanceof FlatSplitPane) {
            //Get the FlatSplitPane
            final FlatSplitPane com = (FlatSplitPane) this;
            //Add the special key
            state.saveValue(FlatSplitPane.class.getName(), true);
            //Save the special parameters
            state.saveValue(Parameters.PROPORTIONAL_LOCATION.name(), com.getProportionalLocation());

        } else if (this instanceof FlatTabbedPane) {
            //Get the FlatTabbedPane
            final FlatTabbedPane com = (FlatTabbedPane) this;
            //Add the special key
            state.saveValue(FlatTabbedPane.class.getName(), true);
            //Save the special parameters
            state.saveValue(Parameters.SELECTED_INDEX.name(), com.getSelectedIndex());

        } else if (this instanceof FlatWindow) {
            //Get the FlatWindow
            final FlatWindow com = (FlatWindow) this;
            //Add the special key
            state.saveValue(FlatWindow.class.getName(), true);
            //Save the special parameters
            if (com.isShowing()) {
                // getLocationOnScreen needs the window to be showing, hence the check; a hidden
                // window saves no X and Y, so loading leaves its location unchanged.
                state.saveValue(Parameters.X.name(), com.getLocationOnScreen().x);
                state.saveValue(Parameters.Y.name(), com.getLocationOnScreen().y);
            }

        } else if (this instanceof AbstractButton) {
            //Get the AbstractButton
            final AbstractButton com = (AbstractButton) this;
            //Add the special key
            state.saveValue(AbstractButton.class.getName(), true);
            //Save the special parameters
            state.saveValue(Parameters.SELECTED.name(), com.isSelected());
        }

        //Save the custom component values
        this.fillWorkspaceCustomValues(state);
        // Custom values are written last, so a custom key with the same name as a standard key
        // replaces the standard value.
        return state;
    }

    /**
     * Method to be implemented at the swing component and save all the data
     * directly to the state
     *
     * @param state The state to be filled with the data
     */
    public default void fillWorkspaceCustomValues(WorkspaceState state) {
        //To be implemented in the swing ui elements that require adding 
        //some custom state data
    }

    //###########################################################################################################
    //###   Loading the workspace states as a full workspace
    //###########################################################################################################
    /**
     * Loads this workspace states
     *
     * @param lstates Load the workspace elements in this workspace elements
     * list
     */
    public default void loadWorkspaceStates(List<WorkspaceState> lstates) {
        //Find the identifier
        lstates.stream().filter(st -> st.getStringValueOpt(Parameters.IDENTIFIER.name()).isPresent()
                && st.getStringValueOpt(Parameters.IDENTIFIER.name()).get().equals(getWorkspaceComponentIdentifier()))
                .findAny()
                .ifPresent(this::loadWorkspaceState);

        //Get the candidates to load states
        final List<IWorkspaceComponent> component = this.getAllComponents((Container) this).stream()
                .filter(candidate -> (candidate instanceof IWorkspaceComponent))
                .map(IWorkspaceComponent.class::cast).collect(Collectors.toList());
        //Load the component states
        for (IWorkspaceComponent com : component) {
            // Each child gets the state whose identifier equals its own; a child that shares the
            // root's identifier is loaded with that same state a second time.
            lstates.stream().filter(st -> st.getStringValueOpt(Parameters.IDENTIFIER.name()).isPresent() 
                    && com.getWorkspaceComponentIdentifier().equals(st.getStringValueOpt(Parameters.IDENTIFIER.name()).get()))
                    .findAny()
                    .ifPresent(com::loadWorkspaceState);
        }
    }

    /**
     * Load the custom workspace elements
     *
     * @param state The state to load the custom data from
     */
    public default void loadWorkspaceCustomState(WorkspaceState state) {
        //To be implemented by the swing elements
    }

    //###########################################################################################################
    //###   Loading the workspace states of an specific component
    //###########################################################################################################
    /**
     * Load the workspace element state
     *
     * @param state The state to load in this element
     */
    public default void loadWorkspaceState(WorkspaceState state) {
        //Run always in a different thread to avoid blocking any running thread
        CompletableFuture.runAsync(() -> {
            //Wait until the component is visible
            ArticSwingUtils.waitTo(()-> Component.class.cast(this).isVisible(), 10);
            // Swing components are only changed on the event dispatch thread, so the waiting
            // happens on a pool thread and the updates are queued here. loadWorkspaceCustomState
            // below runs on the caller's thread and can run before these values are applied.
            SwingUtilities.invokeLater(() -> {

            //Set the state depending on the component type ///////////////////
            if (this instanceof Component) {
                // The type-specific branches below pick their cast from the marker key written at
                // save time, not from instanceof, so a state must only be loaded into a component
                // of the type that saved it. At most one branch applies, in the same order as when
                // saving.
                final Component com = (Component) this;
                //Load parameters to the component
                state.getBooleanValueOpt(Parameters.ENABLED.name()).ifPresent(com::setEnabled);
                state.getBooleanValueOpt(Parameters.VISIBLE.name()).ifPresent(com::setVisible);
                //Set the size
                if (state.getIntegerValueOpt(Parameters.HEIGHT.name()).isPresent()
                        && state.getIntegerValueOpt(Parameters.WIDTH.name()).isPresent()) {
                    // Dimension takes the width first, and the size is only applied when both
                    // width and height were stored.
                    com.setSize(new Dimension(state.getIntegerValueOpt(Parameters.WIDTH.name()).get(), state.getIntegerValueOpt(Parameters.HEIGHT.name()).get()));
                }
                //Set the preferred size
                if (state.getIntegerValueOpt(Parameters.PREFERRED_HEIGHT.name()).isPresent()
                        && state.getIntegerValueOpt(Parameters.PREFERRED_WIDTH.name()).isPresent()) {
                    com.setPreferredSize(new Dimension(state.getIntegerValueOpt(Parameters.PREFERRED_WIDTH.name()).get(), state.getIntegerValueOpt(Parameters.PREFERRED_HEIGHT.name()).get()));
                }
            }
            //Load the special parameters depending on the component type /////
            if (state.existsKey(FlatSplitPane.class.getName())) {
                //Get the FlatSplitPane
                final FlatSplitPane com = (FlatSplitPane) this;
                //Load parameters to the component
                state.getDoubleValueOpt(Parameters.PROPORTIONAL_LOCATION.name()).ifPresent(com::setDividerLocation);
            } else if (state.existsKey(FlatTabbedPane.class.getName())) {
                //Get the FlatTabbedPane
                final FlatTabbedPane com = (FlatTabbedPane) this;
                //Load parameters to the component
                state.getIntegerValueOpt(Parameters.SELECTED_INDEX.name()).ifPresent(com::setSelectedIndex);
            } else if (state.existsKey(FlatWindow.class.getName())) {
                //Get the FlatWindow
                final FlatWindow com = (FlatWindow) this;
                //Load parameters to the component
                if (state.getIntegerValueOpt(Parameters.X.name()).isPresent()
                        && state.getIntegerValueOpt(Parameters.Y.name()).isPresent()) {
                    // X and Y were saved from getLocationOnScreen, and both must be present for
                    // the window to be moved.
                    com.setLocation(state.getIntegerValueOpt(Parameters.X.name()).get(), state.getIntegerValueOpt(Parameters.Y.name()).get());
                }
            } else if (state.existsKey(AbstractButton.class.getName())) {
                //Get the AbstractButton
                final AbstractButton com = (AbstractButton) this;
                //Load parameters to the component
                state.getBooleanValueOpt(Parameters.SELECTED.name()).ifPresent(com::setSelected);
            }

            });
        });

        //Load the custom component state
        this.loadWorkspaceCustomState(state);
    }
}
