/*
 * Static state shared by the payment classes: the caller's callback, the init reply and the flags
 * for the pay outcome. exitNotified makes notifyExit send -1 at most once until something resets
 * it. The context argument of notifyExit is not used.
 */
package cn.alrovan.pppayment;

import android.content.Context;

import cn.alrovan.pppayment.global.GlobalParams;

import java.util.Map;

public class PayCallbackHolder {
	public interface PayCallback {
		void responseData(int code, String data);
	}

	public static PayCallback callback;
	public static boolean exitNotified;
	public static boolean payFinished;
	public static boolean paySucceeded;
	public static Map<String, Object> initResult;

	// Tells the caller, once a screen, that it was left before a result.
	public static void notifyExit(Context context) {
		if (!exitNotified) {
			exitNotified = true;
			if (callback != null) {
				callback.responseData(-1, "支付结果待确认");
			}
		}
	}

	// Tells the caller the finished payment's result: 1 with the money, or -2.
	static void deliverResult() {
		if (paySucceeded) {
			// Reports the amount that GlobalParams.ordersMoney holds when this is called;
			// deliverResult does no null check of callback.
			callback.responseData(1, GlobalParams.ordersMoney);
		} else {
			callback.responseData(-2, "支付失败");
		}
	}
}
