package art.library.utils.common;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class FileUtils {

	/**
	 * Deletes the file, or the directory with all its content.
	 */
	public static void delete(File file) throws IOException {
		if (file.isDirectory()) {
			File[] lfile = file.listFiles();
			if (lfile != null) {
				for (File child : lfile) {
					delete(child);
				}
			}
		}
		Files.deleteIfExists(file.toPath());
	}
}
