/*
 * Small Android helpers: a short toast, full screen in landscape, an emulator check on build
 * properties, and a once-a-day gate stored in the "pp_update" preferences.
 */
package cn.alrovan.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.view.WindowManager;
import android.widget.Toast;

public class AppUtils {
	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	// Games run in landscape, and there the screen goes full screen.
	public static void checkFullScreen(Activity activity) {
		if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	public static boolean isEmulator(Context context) {
		// Compares the build fingerprint, hardware and model with emulator values; the context
		// argument is not used.
		return Build.FINGERPRINT.startsWith("generic") || Build.HARDWARE.equals("goldfish")
				|| Build.HARDWARE.equals("ranchu") || Build.MODEL.contains("Android SDK built for");
	}

	// True at most once a day.
	public static boolean shouldCheckUpdate(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("pp_update", Context.MODE_PRIVATE);
		// Counts whole days since the epoch in UTC, so the day turns at UTC midnight, not local
		// midnight. For example, 86400000 ms gives day 1.
		long today = System.currentTimeMillis() / (24 * 60 * 60 * 1000L);
		if (prefs.getLong("checked_day", -1) == today) {
			return false;
		}
		// Stored before returning true, so a second call on the same day returns false even if the
		// check it gated then fails.
		prefs.edit().putLong("checked_day", today).apply();
		return true;
	}
}
