package com.weltaria.common.login;

import android.content.Context;

import com.weltaria.common.UserApp;

import org.json.JSONObject;

/**
 * The signed-in user, as the game receives it.
 */
public class UserInfo {
	public String userId = "";
	public String nickName = "";
	public String token = "";

	public UserInfo(String userId, String nickName, String token) {
		this.userId = userId;
		this.nickName = nickName;
		this.token = token;
	}

	/**
	 * JSON with the user and the app's package and channel.
	 */
	public String toString(Context ctx) {
		JSONObject json = new JSONObject();
		try {
			json.put("userId", userId);
			json.put("nickName", nickName);
			json.put("token", token);
			json.put("pkg", UserApp.getAppPkgName(ctx));
			json.put("channel", UserApp.getAppChannelStatic());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
