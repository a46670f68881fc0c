package com.weltaria.ad;

/**
 * One order row of PaySqliteHelper.
 */
public class PayData {
	public String orderNum;
	public String pltOrderNum;
	public String productId;
	public String productDesc;
	public float productPrice;
	/** PaySqliteHelper.PayStatus ordinal */
	public int status;
	/** the result in the server's codes: 0 unknown, 1 paid, 2 failed */
	public int serverStatus;
	public String statusMsg;
}
