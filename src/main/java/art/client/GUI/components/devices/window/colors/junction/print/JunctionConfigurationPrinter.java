/*
 * Writes one configuration file per configuration type of a controller device into a given
 * directory and reports the result in toast messages. generateConfigAsync runs generateConfig on a
 * background thread. generateConfig walks the configuration types as a parallel stream and calls
 * the private per-type overload for each one. That overload builds the request, formats it and
 * writes it to disk. The success toast appears only when every per-type call returns true. A
 * failing type shows its own error toast instead.
 */
package art.client.GUI.components.devices.window.colors.junction.print;

import art.client.models.Shared;
import art.library.gui.flat.FlatToast;
import art.library.model.devices.Device;
import art.library.model.devices.colors.controller.M.M_Controller;

import java.awt.Window;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

public class JunctionConfigurationPrinter
{

	private final Device device;
	private final Window parentWindow;

	public JunctionConfigurationPrinter(Window parentWindow, M_Controller device)
	{
		this.device = device;
		this.parentWindow = parentWindow;
	}

	public void generateConfigAsync(String path, JunctionPrintRequest.FILE_FORMAT format)
	{
		// runAsync without an executor runs on the common ForkJoinPool. The future is discarded,
		// so a caller cannot wait for the files to be written.
		CompletableFuture.runAsync(() -> this.generateConfig(path, format));
	}

	public void generateConfig(String path, JunctionPrintRequest.FILE_FORMAT format)
	{
		// allMatch short-circuits, so after one type returns false the remaining types may not be
		// written.
		if (Stream.of(JunctionPrintRequest.CONFIG_TYPE.values())
				.parallel()
				.allMatch(config -> generateConfig(path, format, config)))
			showToastInfo(parentWindow, Shared.getMessage("Configuration files succesfully generated"));
	}

	private boolean generateConfig(String path, JunctionPrintRequest.FILE_FORMAT format,
			JunctionPrintRequest.CONFIG_TYPE config)
	{
		// This call sits outside the try block, so an exception here is not turned into an error
		// toast and propagates through allMatch instead.
		JunctionPrintRequest request = config.GetConfigFile(device);

		try
		{
			// Get a file name
			String filePath = path + "/" + device.toString() + "-"
					+ config.getFileName() + "." + format.toString();

			// Save on disk
			return saveFileAs(filePath, format.getData(request));
		} catch (Exception ex)
		{
			showToastError(parentWindow, ex);

			return false;
		}
	}

	/**
	 * Saves a file on disk
	 *
	 * @return True if the file has been saved and false otherwise.
	 * @throws IOException
	 */
	private static boolean saveFileAs(String path, byte data[]) throws IOException
	{
		// Files.write with no options creates or truncates the file and returns the path it was
		// given, so this is true on success, and failures arrive as IOException.
		return Files.write(Paths.get(path), data) != null;
	}

	private static void showToastError(Window window, Exception ex)
	{
		// Level 2 is the value this class passes for errors, while showToastInfo passes 0.
		FlatToast.showToast(window, ex.getMessage(), (byte) 2);
	}

	private static void showToastInfo(Window window, String message)
	{
		FlatToast.showToast(window, message, (byte) 0);
	}

}
