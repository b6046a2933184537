/*
 * Robolectric tests of the demo game and the payment screen. Before each test, a local PayServer
 * starts on a free port and GlobalParams.serverUrl points at it. The helpers drive the UI: login
 * taps the login view, types an account and answers the dialog; pay enters an amount and builds
 * the started payment screen; screen builds the payment screen directly with a recording callback;
 * closed waits for a screen to finish. The After step resets PayServer's static paid flag and
 * plugin list, because static fields outlive a test.
 */
package mobi.zendanix.game.demo;

import static android.app.AlertDialog.BUTTON_NEGATIVE;
import static android.app.AlertDialog.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.alrovan.pppayment.PayCallbackHolder;
import cn.alrovan.pppayment.WaitingActivity;
import cn.alrovan.pppayment.global.GlobalParams;
import cn.alrovan.server.PayServer;
import cn.alrovan.utils.AppUtils;

import com.lorlarix.tjjs.zendanix.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	private PayServer server;
	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private final List<String> results = new ArrayList<>();

	@Before
	public void start() throws Exception {
		// Port 0 lets the system pick a free port, which is read back with port().
		server = new PayServer(0);
		GlobalParams.serverUrl = "http://127.0.0.1:" + server.port() + "/";
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	@After
	public void stop() {
		server.stop();
		PayServer.paid = false;
		PayServer.updatelist.clear();
	}

	private static String toast() {
		// Runs the pending main-thread work first, so toasts posted by handler callbacks are shown
		// before the text is read.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	private View content() {
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static boolean floatOn(Activity activity) {
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		// The SDK adds its float as the last child of the decor view, so only that child is
		// checked.
		View last = decor.getChildAt(decor.getChildCount() - 1);
		return last instanceof TextView && "浮标".contentEquals(((TextView) last).getText());
	}

	private static void answer(int button) {
		getLatestAlertDialog().getButton(button).performClick();
		// Idling runs whatever the button's listener posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String login(String account, int button) {
		((LoginView) content()).getChildAt(0).performClick();
		((EditText) shadowOf(getLatestAlertDialog()).getView()).setText(account);
		answer(button);
		return toast();
	}

	private void tap(int id) {
		activity.findViewById(id).performClick();
	}

	private WaitingActivity pay(String amount) {
		((EditText) activity.findViewById(R.id.image_close)).setText(amount);
		tap(R.id.txt_username);
		// Builds the activity with the intent the tap started and runs it through setup.
		return Robolectric.buildActivity(WaitingActivity.class, shadowOf(activity).getNextStartedActivity())
				.setup().get();
	}

	// The payment screen alone, its callback recording the results.
	private WaitingActivity screen(String orders, Bundle saved) {
		// Records each result as its code and data text, for example "-2 支付失败".
		PayCallbackHolder.callback = (code, data) -> results.add(code + " " + data);
		ActivityController<WaitingActivity> screen = Robolectric.buildActivity(WaitingActivity.class,
				new Intent().putExtra("pp_bundle_orders", orders).putExtra("pp_bundle_merchant_orders_money", "6")
						.putExtra("pp_bundle_merchant_order_desc", "ABCDEFGH"));
		// A non-null bundle makes setup run the screen as if it were restored from saved state.
		return (saved == null ? screen.setup() : screen.setup(saved)).get();
	}

	private static String closed(WaitingActivity screen) throws InterruptedException {
		// Polls up to 1000 times, 10 ms apart (about 10 seconds), and idles the main looper each
		// time so that posted results run.
		for (int i = 0; i < 1000 && !screen.isFinishing(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return toast();
	}

	@Test
	public void startShowsLoginAndInitialises() {
		assertEquals("初始化成功", toast());
		assertTrue(content() instanceof LoginView);
	}

	@Test
	public void loginCodes() {
		// The SDK answers an empty account with 203 and a cancel with 201; neither changes the
		// view.
		assertEquals("登录失败", login("", BUTTON_POSITIVE));
		assertEquals("取消登录", login("bob", BUTTON_NEGATIVE));
		assertTrue(content() instanceof LoginView);
		assertEquals("登录成功", login("alice", BUTTON_POSITIVE));
		// The user ID is the account's hash code with the sign bit cleared, so it is always a
		// non-negative number.
		assertTrue(activity.<TextView>findViewById(R.id.image_ad).getText().toString().matches("用户ID：\\d+\n账号：alice"));
		assertTrue(floatOn(activity));
	}

	@Test
	public void payShowsScreenAndReportsResults() throws Exception {
		login("alice", BUTTON_POSITIVE);
		WaitingActivity screen = pay("abc");
		assertTrue(screen.<ImageView>findViewById(R.color.wepay_main_line).getBackground() instanceof AnimationDrawable);
		assertEquals(screen.getColor(R.color.pp_logo_color),
				((ColorDrawable) screen.findViewById(R.color.wepay_main_deep).getBackground()).getColor());
		assertTrue(screen.<ImageView>findViewById(R.color.wepay_main_normal).getDrawable() != null);
		// PayServer.paid is false, so the pay reply reports failure and the caller gets -2.
		assertEquals("支付失败", closed(screen));
		// The asserts show that the amount "abc" was refused with a toast and stored as "1".
		assertTrue(ShadowToast.showedToast("错误的金额") && GlobalParams.ordersMoney.equals("1"));
		String firstOrder = GlobalParams.orders;
		PayServer.paid = true;
		activity.<CheckBox>findViewById(R.id.username).setChecked(true);
		// With paid now true, this run succeeds, and it is checked below for amount "-5" with the
		// box ticked.
		assertEquals("支付成功", closed(pay("-5")));
		assertTrue(GlobalParams.ordersMoney.equals("1") && GlobalParams.merchantPayMethod.equals("1"));
		// Each payment gets a different order number.
		assertNotEquals(firstOrder, GlobalParams.orders);
		screen = pay("20");
		// A full back press, key down and then up, leaves the screen before any result, so the
		// closing toast is the pending text.
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals("支付结果待确认", closed(screen));
	}

	@Test
	public void floatButtonHidesAndShowsFloat() {
		login("alice", BUTTON_POSITIVE);
		tap(R.id.txt_password);
		assertTrue(toast().equals("隐藏浮标") && !floatOn(activity));
		tap(R.id.txt_password);
		assertTrue(toast().equals("显示浮标") && floatOn(activity));
	}

	// The SDK hears resume, pause and destroy.
	@Test
	public void otherScreenTakesFloatAndDestroyDropsIt() {
		login("alice", BUTTON_POSITIVE);
		// Opens OtherActivity. Pausing the main screen removes the float, and resuming the other
		// screen adds it there.
		tap(R.id.tips);
		controller.pause();
		ActivityController<OtherActivity> other = Robolectric.buildActivity(OtherActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup();
		assertTrue(floatOn(other.get()) && !floatOn(activity));
		other.pause();
		controller.resume();
		assertTrue(floatOn(activity) && !floatOn(other.get()));
		// After the main screen is destroyed, a new OtherActivity shows no float.
		controller.pause().stop().destroy();
		assertFalse(floatOn(Robolectric.buildActivity(OtherActivity.class).setup().get()));
	}

	@Test
	public void logoutReturnsToSameLoginView() {
		View loginView = content();
		login("alice", BUTTON_POSITIVE);
		tap(R.id.password);
		// Logout shows the very same LoginView instance again, not a new one.
		assertSame(loginView, content());
		assertEquals("登录成功", login("carol", BUTTON_POSITIVE));
	}

	@Test
	public void backAsksBeforeExit() {
		activity.onBackPressed();
		answer(BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		answer(BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void screenUpdatesPluginsOnceADayBeforeDistribution() throws Exception {
		File plugin = File.createTempFile("plugin", ".jar");
		// Three bytes, so the length check below shows the downloaded copy took the place of the
		// .tmp file.
		Files.write(plugin.toPath(), new byte[] {1, 2, 3});
		// Init lists this plugin by name with a file URL, so the download needs no network.
		PayServer.updatelist.put("pay.jar", plugin.toURI().toString());
		WaitingActivity screen = screen("A1", null);
		closed(screen);
		// The 8-character description is cut to its first six characters plus "...".
		assertEquals("ABCDEF...", GlobalParams.merchantOrderDesc);
		File folder = new File(screen.getFilesDir(), "plugins");
		assertEquals(3, new File(folder, "pay.jar").length());
		// The .tmp file is gone, and today's update check has already been used, so the gate now
		// returns false.
		assertFalse(new File(folder, "pay.jar.tmp").exists() || AppUtils.shouldCheckUpdate(screen));
		assertEquals(List.of("-2 支付失败"), results);
	}

	@Test
	public void failuresTellExitAndClose() throws Exception {
		// An empty order number makes PayServer answer code "1" with this desc, which goes through
		// onCommandFailed.
		assertEquals("订单号不能为空", closed(screen("", null)));
		// With the server stopped, the POST throws IOException and the screen shows the network
		// failure text.
		server.stop();
		assertEquals("网络连接失败", closed(screen("A1", null)));
		// Each of the two failed screens tells the caller -1 exactly once.
		assertEquals(List.of("-1 支付结果待确认", "-1 支付结果待确认"), results);
	}

	@Test
	public void restoreDeliversFinishedPayment() {
		// Flags as they stand after a finished, paid order; restoring the screen delivers "1" with
		// the amount 6 and finishes at once.
		PayCallbackHolder.payFinished = true;
		PayCallbackHolder.paySucceeded = true;
		assertTrue(screen("A1", new Bundle()).isFinishing());
		assertEquals(List.of("1 6"), results);
	}

	@Test
	public void emulatorIsRefused() {
		// A fingerprint starting with "generic" makes AppUtils.isEmulator return true.
		ShadowBuild.setFingerprint("generic/sdk_gphone_x86");
		// Cleared so the assert can show that init never replied on an emulator.
		PayCallbackHolder.initResult = null;
		assertTrue(screen("A1", null).isFinishing() && PayCallbackHolder.initResult == null);
		assertEquals("请勿在模拟器上使用本支付软件", toast());
	}
}
