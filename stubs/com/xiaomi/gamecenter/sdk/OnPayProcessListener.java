package com.xiaomi.gamecenter.sdk;

/**
 * Stand-in for the Xiaomi game SDK's billing listener.
 */
public interface OnPayProcessListener {
	void finishPayProcess(int code);
}
