/*
 * The callback contract for a sent command: a reply with code 0, a transport or parse failure, or
 * a reply with any other code.
 */
package cn.alrovan.net;

import cn.alrovan.protocol.Cmd;

public interface ReceiveData {
	void onReceiveCommand(Cmd cmd);

	void onFailure(String code, String desc);

	void onCommandFailed(Cmd cmd);

	// Only the payment screen closes or idles.
	default void onClosed() {
	}

	default void onIdle() {
	}
}
