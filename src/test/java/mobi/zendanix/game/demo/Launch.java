/*
 * A runner, not a check: it starts a PayServer on the port in the default GlobalParams.serverUrl,
 * launches the main activity, and prints the latest toast and every visible text in the window.
 * The finally block stops the server even if the launch throws, so the port is freed.
 */
package mobi.zendanix.game.demo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.alrovan.pppayment.global.GlobalParams;
import cn.alrovan.server.PayServer;

import java.net.URI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

// The start, not a test: prints what the launcher shows.
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void start() throws Exception {
		PayServer server = new PayServer(URI.create(GlobalParams.serverUrl).getPort());
		try {
			MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
			// Runs the posted init result, so its toast exists before it is read.
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
			print(activity.getWindow().getDecorView());
		} finally {
			server.stop();
		}
	}

	private static void print(View view) {
		// A hidden view is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			System.out.println(((TextView) view).getText());
		}
		// Walks the children depth-first, so texts print in layout order.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
