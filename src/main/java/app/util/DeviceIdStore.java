/*
 * Reads a set of identifier strings from a fixed file in the app's private data directory, one per
 * line, through a lazily created shared instance. loadDeviceIds builds the path and hands it to
 * readIdsFile, which returns an empty map when the file is absent.
 */
package app.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Map;

public class DeviceIdStore {

	public static DeviceIdStore instance;

	public static DeviceIdStore getInstance() {
		if (instance == null) {
			instance = new DeviceIdStore();
		}
		return instance;
	}

	public Map<String, String> loadDeviceIds(Context context) {
		Map<String, String> ids = new HashMap<String, String>();
		/*
         * 路径结构data\data\package\.ids\.dzh_ids.dat,文件名.dzh_ids.dat
		 */
		String file = File.separator + ".ids"
				+ File.separator + ".dzh_ids.dat";
		// The directory is built by hand from the package name under /data/data, not taken from a
		// Context directory call.
		String oldFile = "/data/data/" + context.getPackageName() + file;
		ids = readIdsFile(oldFile);
		return ids;
	}

	public final boolean fileExists(String path) {
		return new File(path).exists();
	}

	public final Map<String, String> readIdsFile(String path) {
		Map<String, String> ids = new HashMap<String, String>();
		if (fileExists(path)) {
			// A read error drops the exception and returns whatever lines were stored before it.
			try {
				BufferedReader br = new BufferedReader(new FileReader(path));
				String temp = br.readLine();
				while (temp != null) {
					// Each line is both key and value, so repeated lines collapse into one entry,
					// and the HashMap keeps no line order.
					ids.put(temp, temp);
					temp = br.readLine();
				}
				br.close();
			} catch (Exception e) {
			}
		}
		return ids;
	}
}
