/*
 * Sends the pay request for the order in GlobalParams. On a code-0 reply it records the outcome in
 * PayCallbackHolder, tells the caller and closes the screen. Failures go to the screen. The
 * context must be a WaitingActivity, or the constructor throws ClassCastException.
 */
package cn.alrovan.pppayment;

import android.content.Context;

import cn.alrovan.net.ReceiveData;
import cn.alrovan.net.RequestSender;
import cn.alrovan.pppayment.global.GlobalParams;
import cn.alrovan.protocol.Cmd;
import cn.alrovan.protocol.RequestCommand;

// Sends the order to its pay method and reports the result.
public class PaymethodDistribution implements ReceiveData {
	private final WaitingActivity screen;

	public PaymethodDistribution(Context context) {
		this.screen = (WaitingActivity) context;
	}

	public void distribution() {
		GlobalParams.paymentHandled = true;
		// Stays false until this order's reply arrives.
		PayCallbackHolder.payFinished = false;
		RequestCommand command = new RequestCommand("pay");
		command.setPayMethod(GlobalParams.merchantPayMethod);
		RequestSender.send(screen, command, this, false);
	}

	@Override
	public void onReceiveCommand(Cmd cmd) {
		PayCallbackHolder.payFinished = true;
		// Only a JSON true counts as paid; a missing key or the string "true" gives false.
		PayCallbackHolder.paySucceeded = Boolean.TRUE.equals(cmd.getResponse().get("paid"));
		// Set so that a later notifyExit, when the screen closes, does not also send -1 after the
		// real result.
		PayCallbackHolder.exitNotified = true;
		// Needed because deliverResult calls the callback without checking it.
		if (PayCallbackHolder.callback != null) {
			PayCallbackHolder.deliverResult();
		}
		screen.onClosed();
	}

	@Override
	public void onFailure(String code, String desc) {
		screen.onFailure(code, desc);
	}

	@Override
	public void onCommandFailed(Cmd cmd) {
		screen.onCommandFailed(cmd);
	}
}
