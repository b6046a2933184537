// Stand-in for the game SDK, the client of its maker's sign-in and billing services (not served):
// it signs in locally and hands payments to the app's payment screen.
package com.sdklm.zendanix.sdk.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.alrovan.pppayment.PayCallbackHolder;
import cn.alrovan.pppayment.WaitingActivity;

import com.sdklm.entity.CallbackInfo;
import com.sdklm.entity.SDKInitInfo;
import com.sdklm.entity.SDKPaymentInfo;
import com.sdklm.listener.OnSDKListener;

import org.json.JSONException;
import org.json.JSONObject;

public class ZendaNixSDKManager {
	private static ZendaNixSDKManager instance;

	private Activity current;
	private OnSDKListener listener;
	private CallbackInfo user;
	private TextView floatView;
	private boolean floatShown;

	public static synchronized ZendaNixSDKManager getInstance(Context context) {
		if (instance == null) {
			instance = new ZendaNixSDKManager();
		}
		return instance;
	}

	public void sdkInit(SDKInitInfo info) {
		if (info.getContext() instanceof Activity) {
			current = (Activity) info.getContext();
		}
		listener = info.getSdkListener();
		try {
			new JSONObject(info.getExtStr());
			listener.onInit(0);
		} catch (JSONException e) {
			listener.onInit(-1);
		}
	}

	public void sdkLogin() {
		final EditText account = new EditText(current);
		new AlertDialog.Builder(current).setTitle("登录").setView(account)
				.setPositiveButton("登录", (dialog, which) -> {
					String name = account.getText().toString().trim();
					if (name.isEmpty()) {
						listener.onLogin(null, 203);
						return;
					}
					user = new CallbackInfo(String.valueOf(name.hashCode() & Integer.MAX_VALUE), name);
					listener.onLogin(user, 0);
					sdkFloat(true);
				})
				.setNegativeButton("取消", (dialog, which) -> listener.onLogin(null, 201))
				.show();
	}

	public void sdkLogout() {
		user = null;
		sdkFloat(false);
		listener.onLogout(0);
	}

	public void sdkPay(SDKPaymentInfo info) {
		PayCallbackHolder.callback = (code, data) -> listener.onPay(code == 1 ? 0 : code == -1 ? 402 : code);
		Intent intent = new Intent(current, WaitingActivity.class)
				.putExtra("pp_bundle_orders", info.getCpOrderId())
				.putExtra("pp_bundle_merchant_orders_money", String.valueOf(info.getMoney()))
				.putExtra("pp_bundle_merchant_order_desc", info.getProductName())
				.putExtra("pp_bundle_merchant_user_id", user.getUserId())
				.putExtra("pp_bundle_merchant_pay_method", String.valueOf(info.getPayType()))
				.putExtra("pp_bundle_merchant_reserve", info.getExtStr())
				.putExtra("pp_bundle_merchant_id", current.getPackageName());
		current.startActivity(intent);
	}

	public void sdkFloat(boolean show) {
		floatShown = show;
		removeFloat();
		if (show) {
			floatView = new TextView(current);
			floatView.setText("浮标");
			floatView.setTextColor(Color.WHITE);
			floatView.setBackgroundColor(Color.BLUE);
			((ViewGroup) current.getWindow().getDecorView()).addView(floatView, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
					Gravity.END | Gravity.CENTER_VERTICAL));
		}
	}

	private void removeFloat() {
		if (floatView != null) {
			((ViewGroup) floatView.getParent()).removeView(floatView);
			floatView = null;
		}
	}

	public void onSdkResume(Activity activity) {
		current = activity;
		if (floatShown) {
			sdkFloat(true);
		}
	}

	public void onSdkPause(Activity activity) {
		removeFloat();
	}

	public void sdkDestroy() {
		sdkFloat(false);
		listener = null;
	}

	public void exit(Activity activity, final ExitCallback callback) {
		new AlertDialog.Builder(activity).setMessage("退出游戏？")
				.setPositiveButton("退出", (dialog, which) -> callback.onExit())
				.setNegativeButton("取消", (dialog, which) -> callback.onCancel())
				.show();
	}
}
