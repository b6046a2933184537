// Stand-in: the game SDK's signed-in user (the SDK is not served).
package com.sdklm.entity;

public class CallbackInfo {
	private final String userId;
	private final String userAccount;

	public CallbackInfo(String userId, String userAccount) {
		this.userId = userId;
		this.userAccount = userAccount;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserAccount() {
		return userAccount;
	}
}
