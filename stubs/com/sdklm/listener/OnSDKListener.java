// Stand-in: the game SDK's listener (the SDK is not served).
package com.sdklm.listener;

import com.sdklm.entity.CallbackInfo;

public interface OnSDKListener {
	void onInit(int stateCode);

	void onLogin(CallbackInfo callbackInfo, int stateCode);

	void onLogout(int stateCode);

	void onPay(int stateCode);
}
