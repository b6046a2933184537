/*
 * Keeps plugin files in filesDir/plugins. updatePlugins downloads each plugin to NAME.tmp on a
 * background thread, and preparePlugins later renames every .tmp file over its final name.
 * initialize must run first, because the other methods use the static folder. updating is
 * volatile, so other threads see when the download ends; the download thread then messages the
 * WaitingActivity instance to go on.
 */
package cn.alrovan.pppayment;

import android.content.Context;
import android.content.res.Resources;

import cn.alrovan.utils.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;

// Plugins are files in the plugin folder, downloaded as NAME.tmp, put in place as NAME.
public class PluginManager {
	private final static String TAG = "PluginManager";
	private final static String TMP = ".tmp";

	private static File folder;
	private static volatile boolean updating;

	// The plugin folder, created when asked.
	public static void initialize(Context context, boolean create) {
		// The path is set even when create is false; then the folder may not exist.
		folder = new File(context.getFilesDir(), "plugins");
		if (create) {
			folder.mkdirs();
		}
	}

	public static boolean isUpdating() {
		return updating;
	}

	// Downloads each plugin (name to URL) in the background, then lets the screen distribute.
	public static void updatePlugins(Context context, final Map<String, String> updatelist) {
		// Set before the thread starts, so isUpdating already returns true when this method
		// returns.
		updating = true;
		new Thread(() -> {
			for (Map.Entry<String, String> plugin : updatelist.entrySet()) {
				try (InputStream in = new URL(plugin.getValue()).openStream()) {
					Files.copy(in, new File(folder, plugin.getKey() + TMP).toPath(),
							StandardCopyOption.REPLACE_EXISTING);
				} catch (IOException e) {
					// A failed download is only logged; the loop goes on with the other plugins.
					Logger.error(TAG, plugin.getKey() + ": " + e);
				}
			}
			updating = false;
			// Sent even when some downloads failed, so distribution always follows an update.
			WaitingActivity.getInstance().postMessage(0, 0);
		}).start();
	}

	public static void preparePlugins(Context context) throws IOException {
		// Needs the folder to exist; otherwise listFiles returns null.
		for (File file : folder.listFiles()) {
			String name = file.getName();
			if (name.endsWith(TMP)) {
				// Strips the suffix, so "pay.jar.tmp" becomes "pay.jar" and replaces an older
				// copy.
				Files.move(file.toPath(), new File(folder, name.substring(0, name.length() - TMP.length())).toPath(),
						StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}

	// No plugin carries resources.
	public static Resources wrapResources(Context context, Resources base) {
		return base;
	}
}
