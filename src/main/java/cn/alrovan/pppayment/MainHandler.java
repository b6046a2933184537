/*
 * A Handler on the looper it is given; every message it receives, whatever its content, makes the
 * WaitingActivity start distribution.
 */
package cn.alrovan.pppayment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

// Its one message: plugin updates are done.
class MainHandler extends Handler {
	private final WaitingActivity activity;

	MainHandler(WaitingActivity activity, Looper looper) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.startDistribution();
	}
}
