package lib.model.business;

import java.io.File;

/**
 * Folder of the app's files under external storage (file and image cache, temp/ for captures,
 * database backups). It is appended to the storage root and has names appended to it with no
 * separator in between, so it starts and ends with one.
 */
public class Global {
	public static String strFilePath = File.separator + "musicforteacher" + File.separator;
}
