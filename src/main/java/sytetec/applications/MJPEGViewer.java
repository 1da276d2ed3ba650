package sytetec.applications;

import sytetec.applications.mjpegviewer.GUI.ViewerWindow;
import sytetec.applications.mjpegviewer.Shared;
import sytetec.applications.mjpegviewer.configuration.Configuration;

import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatDialog;
import art.library.interop.serialization.Serialization;
import art.library.utils.resources.Resources;

import java.awt.Dimension;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.UIManager;

public class MJPEGViewer {

	public static ViewerWindow window = null;
	public static boolean root = false, rootSpecial = false;
	

	public static void main(String[] argumentos) {
		
		try {

			System.out.println(version());
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());

			Shared.configuration = (Configuration)
					Serialization.deserialize(
							Configuration.class,
							Resources.getResourceStream("data/" + Shared.applicationName + ".json"));
			
			FlatGUI.initialise(Shared.configuration.language);
			
			try {
				
				ViewerWindow window = new ViewerWindow();

				window.setPreferredSize(new Dimension(1024, 768));
				
				GraphicsDevice gd = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
				
				int w = gd.getDisplayMode().getWidth();
				int h = gd.getDisplayMode().getHeight();

				window.setLocationByPlatform(false);
				window.setIcon(Resources.getResourceURL("data/" + Shared.applicationName + "/icons/24x24/video.png"));

				// Center the window on the default screen
				int l = (int) ((gd.getDisplayMode().getWidth() - window.getPreferredSize().getWidth()) / 2);
				int t = (int) ((gd.getDisplayMode().getHeight() - window.getPreferredSize().getHeight()) / 2);	    
				window.pack();
				window.setLocation(l, t);
				
				window.setVisible(true);
				new javax.swing.Timer(1000, e -> window.timer()).start();
				
			} catch(Exception e) {
				
				StringWriter sw = new StringWriter();
				e.printStackTrace(new PrintWriter(sw));
				FlatDialog.showDialog(null, Shared.getMessage("Error"), sw.toString(), true, (byte) 3);
				System.exit(0);
				
			}

		} catch (Exception e) {

			e.printStackTrace();
			StringWriter sw = new StringWriter();
			e.printStackTrace(new PrintWriter(sw));
			FlatDialog.showDialog(null, Shared.getMessage("Error"), sw.toString(), true, (byte) 3);
			
		}

	}
	
	public static String version() {
		try {
	    	String data = new String(Resources.getResourceData("version.properties"));
	    	data = data.replaceAll("(?m)^\\s*\\r?\\n|\\r?\\n\\s*(?!.*\\r?\\n)", "");
	    	String[] lines = data.split("\\r?\\n");
	    	return "MJPEG " + lines[2].replace("major=", "") + "." + lines[3].replace("minor=", "") + "." + lines[4].replace("revision=", "") + " " + 
				lines[5].replace("=", " ") + ", " + lines[1].replace("date=", "");
		} catch (Exception e) {
			return "";
		}
	}

}
