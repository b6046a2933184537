// Stand-in: the game SDK's exit callback (the SDK is not served).
package com.sdklm.zendanix.sdk.game;

public interface ExitCallback {
	void onExit();

	void onCancel();
}
