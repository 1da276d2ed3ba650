package sytetec.applications.mjpegviewer;

import sytetec.applications.mjpegviewer.configuration.Configuration;
import sytetec.applications.mjpegviewer.configuration.ConfigurationMessages;

public class Shared {

	public static String applicationCode = "APPLICATION_CODE_PLACEHOLDER";	
	public static String applicationName = "sytetec.applications.mjpegviewer";

	public static Configuration configuration = null;

	public static String getMessage(String identifier) {
		
		try {

			ConfigurationMessages configurationMessages = configuration.lmessage.get(Shared.configuration.language);
			return configurationMessages.getMessage(identifier);

		}
		catch (Exception e) {
			return identifier;
		}
		
	}
	
}
