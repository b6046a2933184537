/*
 * Runs the init request and passes its outcome on to the given receiver. The reply map is also
 * stored in PayCallbackHolder.initResult. run calls RequestSender.send with sync true, so the POST
 * happens on the thread that runs this object, while the callbacks still arrive on the main
 * thread.
 */
package cn.alrovan.control;

import android.content.Context;

import cn.alrovan.net.ReceiveData;
import cn.alrovan.net.RequestSender;
import cn.alrovan.pppayment.PayCallbackHolder;
import cn.alrovan.protocol.Cmd;
import cn.alrovan.protocol.RequestCommand;
import cn.alrovan.protocol.ResponseCommand;

// Sends "init"; its reply goes on as a ResponseCommand.
public class InitApp extends Thread implements ReceiveData {
	private final Context context;
	private final ReceiveData receiver;

	public InitApp(Context context, ReceiveData receiver) {
		this.context = context;
		this.receiver = receiver;
	}

	@Override
	public void run() {
		RequestSender.send(context, new RequestCommand("init"), this, true);
	}

	@Override
	public void onReceiveCommand(Cmd cmd) {
		// Stored before the receiver is told, so anything the receiver starts can already read the
		// init reply.
		PayCallbackHolder.initResult = cmd.getResponse();
		// The fresh ResponseCommand shares the same reply map but carries no request name.
		ResponseCommand response = new ResponseCommand();
		response.setResponse(cmd.getResponse());
		receiver.onReceiveCommand(response);
	}

	@Override
	public void onFailure(String code, String desc) {
		receiver.onFailure(code, desc);
	}

	@Override
	public void onCommandFailed(Cmd cmd) {
		receiver.onCommandFailed(cmd);
	}
}
