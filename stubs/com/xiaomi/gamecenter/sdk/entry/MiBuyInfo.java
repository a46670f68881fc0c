/*
 * Setters only store values here; this stub's miUniPay never reads them, unlike the real SDK,
 * which sends them with the purchase.
 */
package com.xiaomi.gamecenter.sdk.entry;

/**
 * Stand-in for the Xiaomi game SDK's purchase request.
 */
public class MiBuyInfo {
	private String cpOrderId;
	private String cpUserInfo;
	private String productCode;
	private int count;

	public void setCpOrderId(String cpOrderId) {
		this.cpOrderId = cpOrderId;
	}

	public void setCpUserInfo(String cpUserInfo) {
		this.cpUserInfo = cpUserInfo;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
