package art.client.utils.interfaces.workspaces.flatComponents;

import art.client.permissions.Components.FlatTabbedPanePermissions;
import art.client.utils.interfaces.workspaces.IWorkspaceComponent;
import art.library.gui.flat.FlatTabbedPane;

/**
 * Factory of flat components whose state (selected tab...) is kept in the workspaces.
 * Each component is created with the identifier under which its state is saved and restored.
 */
public class WorkspaceComFactory {

	private WorkspaceComFactory() {
	}

	/**
	 * Tabbed pane (with permissions per tab) that saves its selected tab in the workspace
	 *
	 * @param identifier identifier of the component in the workspace state
	 * @return the tabbed pane
	 */
	public static FlatTabbedPane getTabbedPane(final String identifier) {
		return new WorkspaceTabbedPane(identifier);
	}

	private static class WorkspaceTabbedPane extends FlatTabbedPanePermissions implements IWorkspaceComponent {

		private final String identifier;

		public WorkspaceTabbedPane(String identifier) {
			super();
			this.identifier = identifier;
		}

		@Override
		public String getWorkspaceComponentIdentifier() {
			return identifier;
		}
	}
}
