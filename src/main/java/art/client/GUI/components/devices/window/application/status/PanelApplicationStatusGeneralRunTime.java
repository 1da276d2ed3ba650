/*
 * Shows the runtime details of an application status (timestamps, operating system, locale and
 * Java versions) as a read-only table of labelled rows. The constructor keeps the status's runtime
 * object, builds the table, then fills it; later calls to reload re-read that same object, so
 * changes made to it since construction appear in the table, but a replaced status does not.
 */
package art.client.GUI.components.devices.window.application.status;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.application.ApplicationStatus;
import art.library.model.devices.application.status.ApplicationStatusRuntime;

import java.awt.BorderLayout;

public class PanelApplicationStatusGeneralRunTime extends FlatPanel 
{
	private FlatTableInput table = null;
	/**
	 * Taken once in the constructor and may be null, in which case the table is never filled.
	 */
	private final ApplicationStatusRuntime applicationStatusRunTime;
	
	// ..........................................................................................................
		public PanelApplicationStatusGeneralRunTime(ApplicationStatus applicationStatus)
		{
			// The passed status must not be null, or this line throws a NullPointerException.
			this.applicationStatusRunTime = applicationStatus.runtime;
			
			this.initialise();
			// Must follow initialise, because reload skips filling while the table is still null.
			this.reload();
		}
		
	// ..........................................................................................................
		public void reload()
		{
			// With no runtime data the rows keep whatever values initialise gave them.
			if(applicationStatusRunTime != null && table != null)
			{
				// Each localized label is the key of the row it writes, so it must match the label
				// used for that row in initialise exactly, or the value will not reach that row.
				table.setValue(Shared.getMessage("Timestamp"), applicationStatusRunTime.timestamp);
				table.setValue(Shared.getMessage("Start time"), applicationStatusRunTime.startTime);
				table.setValue(Shared.getMessage("Up time"), applicationStatusRunTime.upTime);
				table.setValue(Shared.getMessage("os.name"), applicationStatusRunTime.osName);
				table.setValue(Shared.getMessage("os.version"), applicationStatusRunTime.osVersion);
				table.setValue(Shared.getMessage("os.arch"), applicationStatusRunTime.osArch);
				table.setValue(Shared.getMessage("user.timezone"), applicationStatusRunTime.userTimeZone);
				table.setValue(Shared.getMessage("java.vm.specification.version"), applicationStatusRunTime.javaVmSpecificationVersion);
				table.setValue(Shared.getMessage("user.country"), applicationStatusRunTime.userCountry);
				table.setValue(Shared.getMessage("user.language"), applicationStatusRunTime.userLanguage);
				table.setValue(Shared.getMessage("java.runtime.version"), applicationStatusRunTime.javaRuntimeVersion);
				table.setValue(Shared.getMessage("java.class.version"), applicationStatusRunTime.javaClassVersion);
			}
			
			// Repaints even when nothing was written.
			this.repaint();
		}

	
	// ..........................................................................................................
		private void initialise()
		{
			FlatPanel panel = new FlatPanel();
				table = new FlatTableInput(200);
				table.addTitle(Shared.getMessage("RunTime"), 26);
				// The three time rows are numeric fields; every other row is plain text.
				table.addNumericTextField(Shared.getMessage("Timestamp"), 0.0, 0.0, 22);
				table.addNumericTextField(Shared.getMessage("Start time") , 0.0, 0.0, 22);
				table.addNumericTextField(Shared.getMessage("Up time") , 0.0, 0.0, 22);
				table.addTextField(Shared.getMessage("os.name"), 22);
				table.addTextField(Shared.getMessage("os.version"), 22);
				table.addTextField(Shared.getMessage("os.arch"), 22);
				table.addTextField(Shared.getMessage("user.timezone"), 22);
				table.addTextField(Shared.getMessage("java.vm.specification.version"), 22);
				table.addTextField(Shared.getMessage("user.country"), 22);
				table.addTextField(Shared.getMessage("user.language"), 22);
				table.addTextField(Shared.getMessage("java.runtime.version"), 22);
				table.addTextField(Shared.getMessage("java.class.version"), 22);
				table.revalidate();
				// The table only displays values, so users cannot edit them.
				table.setEditable(false);
			
			panel.setLayout(new BorderLayout());
			panel.add(table.getScrollPane(), BorderLayout.CENTER);
			
			this.setLayout(new BorderLayout());
			this.add(panel, BorderLayout.CENTER);
		}
	
	// ..........................................................................................................
}
