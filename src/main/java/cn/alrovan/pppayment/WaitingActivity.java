/*
 * Hosts the waiting screen of a payment flow. onCreate copies intent extras into GlobalParams,
 * shows the loading layout and starts InitApp, whose results come back through the ReceiveData
 * methods. A ResponseCommand triggers a "home" RequestCommand. A RequestCommand may start plugin
 * updates, then runs startDistribution unless PluginManager reports an update in progress, and
 * startDistribution loads PaymethodDistribution by reflection. Failures, close and back presses
 * report exit through PayCallbackHolder. Resources and theme are built lazily and cached, and the
 * most recently created instance is exposed statically.
 */
package cn.alrovan.pppayment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.alrovan.control.InitApp;
import cn.alrovan.net.ReceiveData;
import cn.alrovan.net.RequestSender;
import cn.alrovan.pppayment.global.GlobalParams;
import cn.alrovan.protocol.Cmd;
import cn.alrovan.protocol.RequestCommand;
import cn.alrovan.protocol.ResponseCommand;
import cn.alrovan.utils.AppUtils;
import cn.alrovan.utils.Logger;

import com.lorlarix.tjjs.zendanix.R;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Map;

public class WaitingActivity extends Activity implements ReceiveData {
	/**
	 * Keeps distribution to a single successful run per instance; it is set only after the
	 * reflective invoke returns without throwing.
	 */
	private boolean distributionStarted;
	private final static String TAG = "WaitingActivity";

	/**
	 * Assigned in onCreate and not cleared in onDestroy, so it can still refer to a finished
	 * activity.
	 */
	private static WaitingActivity instance;

	public static WaitingActivity getInstance() {
		return instance;
	}

	/**
	 * Does nothing once distribution has started or the activity is finishing. A failure in plugin
	 * preparation is ignored, so distribution is still attempted; any failure in the reflective
	 * lookup, construction or call notifies exit instead.
	 */
	final void startDistribution() {
		if (!distributionStarted && !isFinishing()) {

			try {
				PluginManager.preparePlugins(this);
			} catch (Exception e) {
			}

			try {
				// 再加载分发
				Class<?> pd = getClassLoader().loadClass(
						"cn.alrovan.pppayment.PaymethodDistribution");

				// 获得构造函数
				Constructor<?> c = pd.getConstructor(Context.class);

				// 创建对象,调用构造函数初始化对象
				Object o = c.newInstance(this);

				// 调用pd的distribution 方法
				Method method = pd.getDeclaredMethod("distribution");
				method.invoke(o);
				// Reached only when invoke did not throw, so after a failed attempt a later call
				// can try again.
				distributionStarted = true;

			} catch (Exception e) {
				Logger.error("", "ClassNotFoundException");
				PayCallbackHolder.notifyExit(this);

			}
		}
	}

	private Resources resources;

	public final static boolean debugEnabled = false;

	private ImageView loadingView;

	private TextView statusText;

	/**
	 * Bound to the main looper, so messages from postMessage are handled on the UI thread
	 * whichever thread posts them.
	 */
	private Handler handler = new MainHandler(this, Looper.getMainLooper());

	/**
	 * msgType goes into what and subType into arg1 of the message delivered to MainHandler.
	 */
	public void postMessage(int msgType, int subType) {
		Message msg = handler.obtainMessage();
		msg.what = msgType;
		msg.arg1 = subType;
		msg.sendToTarget();
	}

	@Override
	public void onReceiveCommand(Cmd cmd) {
		// Callbacks that arrive after finish are dropped.
		if (isFinishing()) {
			return;
		}
		if (cmd instanceof ResponseCommand) {
			// 获取home服务
			RequestCommand command = new RequestCommand("home");
			command.setToken("");
			command.setPayMethod(GlobalParams.merchantPayMethod);

			RequestSender.send(this, command, this, false);

		} else if (cmd instanceof RequestCommand) {
			// Updates start only when AppUtils allows a check and initResult holds an updatelist
			// map; while PluginManager then reports updating, distribution is held back.
			if (AppUtils.shouldCheckUpdate(this)) {
				Map map = (Map) PayCallbackHolder.initResult.get("updatelist");
				if (map != null) {
					PluginManager.updatePlugins(this, map);
				}
			}
			if (!PluginManager.isUpdating()) {
				// 普通通道需要更新,则不分发
				startDistribution();
			}
		}
	}

	@Override
	public void onFailure(String code, String desc) {
		AppUtils.showToast(this.getApplicationContext(), desc);
		PayCallbackHolder.notifyExit(this);
		finish();

	}

	public void startInit() {
		new InitApp(WaitingActivity.this, this).start();
	}

	@Override
	public void onCommandFailed(Cmd cmd) {
		AppUtils.showToast(this.getApplicationContext(), cmd.getErrorMessage());
		PayCallbackHolder.notifyExit(this);
		finish();
	}

	@Override
	public void onClosed() {
		PayCallbackHolder.notifyExit(this);
		finish();

	}

	@Override
	public void onIdle() {
	}

	@Override
	public Resources getResources() {
		// The wrapped resources are built once and cached. If wrapping throws, the field stays
		// null, the base resources are returned, and the next call tries again.
		if (resources == null) {
			try {
				resources = PluginManager.wrapResources(this, super.getResources());
			} catch (Exception ex) {
				// Exit is notified on every failed attempt, because the next call tries to wrap
				// again.
				PayCallbackHolder.notifyExit(this);
				return super.getResources();
			}
		}
		return resources;
	}

	private Resources.Theme theme;
	private Integer themeResId;

	@Override
	public Resources.Theme getTheme() {
		if (this.theme != null) {
			return this.theme;
		} else {
			// The first call fixes the style resource to R.id.left; the theme built from it is
			// cached and returned by every later call.
			this.themeResId = R.id.left;

			applyTheme();
			return this.theme;
		}
	}

	// The theme is built lazily by getTheme
	@Override
	public void setTheme(int resourceId) {
		// resourceId is not used; this only makes sure the cached theme exists.
		getTheme();
	}

	private void applyTheme() {

		// On the first build the new theme copies the base context's theme, and the style is then
		// applied with force true so it overrides the copied attributes; later calls apply it
		// without force.
		boolean firstTime = (theme == null);
		if (firstTime) {
			// Goes through the overridden getResources, so the theme comes from the wrapped
			// resources whenever wrapping succeeded.
			theme = getResources().newTheme();
			Resources.Theme baseTheme = this.getBaseContext().getTheme();
			if (baseTheme != null) {
				this.theme.setTo(baseTheme);
			}
		}
		theme.applyStyle(themeResId, firstTime);
	}

	@Override
	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Clears the exit and payment flags first, so state left by an earlier payment does not
		// carry into this one.
		instance = this;

		PayCallbackHolder.exitNotified = false;
		GlobalParams.paymentHandled = false;
		// 判断是否需要去掉通知栏
		AppUtils.checkFullScreen(this);
		ResourceHelper.init(this);
		PluginManager.initialize(this, true);
		// The theme and the no-title feature are set before super.onCreate; requestWindowFeature
		// must come before any content is set.
		getTheme();

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);

		// On an emulator the activity shows a toast and finishes without reading extras or
		// starting init.
		if (AppUtils.isEmulator(this)) {
			AppUtils.showToast(this, "请勿在模拟器上使用本支付软件");
			this.finish();
		} else {

			// Without extras, the GlobalParams fields keep whatever values they already held.
			if (this.getIntent() != null
					&& this.getIntent().getExtras() != null) {
				Bundle bundle = this.getIntent().getExtras();
				GlobalParams.orders = bundle.getString("pp_bundle_orders");
				GlobalParams.phone = bundle.getString("pp_bundle_phone");
				GlobalParams.merchantId = bundle.getString("pp_bundle_merchant_id");
				GlobalParams.ordersMoney = bundle.getString("pp_bundle_merchant_orders_money");
				GlobalParams.merchantUserId = bundle.getString("pp_bundle_merchant_user_id");
				GlobalParams.merchantProductId = bundle.getString("pp_bundle_merchant_product_id");

				GlobalParams.merchantNotifyUrl = bundle.getString("pp_bundle_merchant_notify_url");
				GlobalParams.merchantOrderDesc = bundle.getString("pp_bundle_merchant_order_desc");
				GlobalParams.merchantReserve = bundle.getString("pp_bundle_merchant_reserve");
				GlobalParams.merchantPayMethod = bundle.getString("pp_bundle_merchant_pay_method");
			}

			// Descriptions longer than six characters are cut to six plus "..."; a ten-character
			// text becomes its first six characters followed by "...".
			if (!TextUtils.isEmpty(GlobalParams.merchantOrderDesc) && GlobalParams.merchantOrderDesc.length() > 6) {
				GlobalParams.merchantOrderDesc = GlobalParams.merchantOrderDesc.substring(0, 6) + "...";
			}

			initViews();
			startInit();
		}

	}

	protected void initViews() {
		setContentView(R.layout.activity_main);

		// The view is kept only if it is an ImageView, so onStop and onWindowFocusChanged skip the
		// animation when it is missing or of another type.
		View loading = findViewById(R.color.wepay_main_line);
		if (loading instanceof ImageView) {
			loadingView = (ImageView) loading;
		}

		statusText = findViewById(R.color.wepay_main_pressed);

		// 商户 logo
		int logoColor = ResourceHelper.getLogoColor();
		// Zero means no logo colour and leaves the view untouched.
		if (logoColor != 0) {
			View logo = findViewById(R.color.wepay_main_deep);
			if (logo != null) {
				logo.setBackgroundColor(logoColor);
			}
		}

		// 商户 logo
		Bitmap logoImg = ResourceHelper.getLogoBitmap();
		if (logoImg != null) {
			View logoImgView = findViewById(R.color.wepay_main_normal);
			if (logoImgView != null && (logoImgView instanceof ImageView)) {
				((ImageView) logoImgView).setImageBitmap(logoImg);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back notifies exit and then still falls through to the default key handling.
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			PayCallbackHolder.notifyExit(this);
			break;
		default:
		}
		return super.onKeyDown(keyCode, event);

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		Logger.info(TAG, "onRestoreInstanceState:" + PayCallbackHolder.exitNotified);
		// When the payment already finished, the result is delivered and the activity closes; with
		// no callback registered the method returns early.
		if (PayCallbackHolder.payFinished) {
			if (PayCallbackHolder.callback == null) {
				return;
			}
			PayCallbackHolder.deliverResult();
			finish();
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onStop() {
		super.onStop();

		// The loading background is cast to AnimationDrawable; it is stopped here and restarted on
		// each focus change.
		if (loadingView != null) {
			AnimationDrawable anim = (AnimationDrawable) loadingView
					.getBackground();
			anim.stop();
		}

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (loadingView != null) {
			AnimationDrawable anim = (AnimationDrawable) loadingView
					.getBackground();
			anim.start();

		}

	}

}
