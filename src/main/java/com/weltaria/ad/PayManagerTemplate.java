/*
 * Base payment manager that records purchase state and reports results for the game, with each
 * static "Static" wrapper resolving the concrete manager by reflection on every call and
 * forwarding to an instance method. Purchase records live in PaySqliteHelper: success, failure and
 * server callbacks rewrite a record's status there, and then read it back to report to the server
 * through UserGameHelper. mPayStatus holds the current purchase state as one of the ADR_IAP_*
 * values. The default buyProduct methods only mark the purchase successful, so real charging
 * depends on a subclass overriding them.
 */
package com.weltaria.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Keep;

import com.weltaria.common.UserApp;
import com.weltaria.common.login.LoginDelegate;
import com.weltaria.game.UserGameHelper;

import java.lang.reflect.Method;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;

@Keep
public class PayManagerTemplate
{
	/*
	 * 0 初始
	 * 1 购买开始
	 * 2 处理中
	 * 3 成功
	 * 4 失败
	 */
	public static final int ADR_IAP_BOTTOM = 0;
	public static final int ADR_IAP_START = 1;
	public static final int ADR_IAP_PROCESS = 2;
	public static final int ADR_IAP_SUCCESS = 3;
	public static final int ADR_IAP_FAIL = 4;
	
	/**
	 * Holds one of the ADR_IAP_* values; it is written only through setPayStatus and read through
	 * getPayStatus.
	 */
	protected int mPayStatus = 0;
	
	/**
	 * Used for database access and toasts; platSucceed and payFailed cast it to Activity, so it
	 * must be an Activity whenever those run.
	 */
	protected Context mContext = null;
	
	/**
	 * Reflectively loads com.weltaria.ad.PayManager and calls its static getInstance(). Any
	 * failure, including a missing class, is swallowed and returns null. The static wrappers call
	 * this on every use and dereference the result without a check.
	 */
	public static PayManagerTemplate getInstance()
	{
		Class<?> c = null;
		Method method = null;
		PayManagerTemplate payManager = null;
		try {
			c = Class.forName("com.weltaria.ad.PayManager");
			method = c.getMethod("getInstance");
			payManager = (PayManagerTemplate)method.invoke(null);		
		} catch (Exception e){
			e.printStackTrace();
			payManager = null;
		}		
		return payManager;
	}
	
	public void init(Context ctx)
	{
		mContext = ctx;
	}
	
	/**
	 * bDirectPayInApp is ignored here; both init overloads only store the context.
	 */
	public void init(Context ctx, boolean bDirectPayInApp)
	{
		mContext = ctx;
	}
	
	public void initInApplication(Application ctx)
	{

	}
	
	public void resume()
	{
		
	}
	
	public void pause()
	{
		
	}
	
	public void stop()
	{
		
	}

	/**
	 * Delegates with the stored context, so a subclass only needs to override exit(Context).
	 */
	public void exit()
	{
		exit(mContext);
	}
	
	public void exit(Context ctx)
	{
		
	}
	
	//登陆
	public void thirdUserLogin(LoginDelegate delegate) {
	}
	
	/*
	 * 充值
	 * 参数：充值的用途名称
	 * 返回值：订单号
	 */
	@Deprecated
	public String buyProduct(String strProductID) {		
		// The default reports success at once and returns an empty order number.
		setPayStatus(ADR_IAP_SUCCESS);
		return "";
	}
	
	public void buyProduct(String strProductID,String pPayPoint)
	{
		setPayStatus(ADR_IAP_SUCCESS);
	}
	
	public void startRestore() {
		
	}
	
	/*
	 * 上报支付结果到服务器
	 */
	protected void trackPayResultToServer(final String orderId) {
		// Only the first record matching the order is reported; when none match, nothing is sent.
		List<PayData> payList = PaySqliteHelper.getInstance(mContext).queryAll(orderId);
		if (payList.size() > 0) {
			PayData payData = payList.get(0);
			// 服务器通知
			UserGameHelper.trackPayResultToServer(orderId, payData.status + "", "",
					System.currentTimeMillis());
		}
	}
	
	/*
	 * 上报平台支付结果到服务器
	 */
	protected void trackPlatPayResultToServer(final String orderId) {
		List<PayData> payList = PaySqliteHelper.getInstance(mContext).queryAll(orderId);
		if (payList.size() > 0) {
			PayData payData = payList.get(0);
			// 服务器通知
			UserGameHelper.trackPlatPayResultToServer(orderId, payData.serverStatus + "", payData.statusMsg == null ? "" : payData.statusMsg, payData.pltOrderNum,
					System.currentTimeMillis(), "");
		}
	}
	
	/**
	 * The argument is used as an order id for the status update, the toast name and the report.
	 * The record is rewritten before trackPayResultToServer reads it back, so the report reflects
	 * this change.
	 */
	public void buySuccessCallBackFormUser(String strProductID) {
		PaySqliteHelper.getInstance(mContext).modifyPayStatus(strProductID,
				PaySqliteHelper.PayStatus.PAYOVER, "交易完成");//终于结束了
		UserApp.showToastInThread(mContext,String.format("%s购买完成", getOrderName(strProductID)), false);
		trackPayResultToServer(strProductID);
	}

	public String getOrderName(String orderId) {
		List<PayData> payList = PaySqliteHelper.getInstance(mContext)
				.queryAll(orderId);
		// Returns the productDesc of the first matching record, or "" when there is none. For
		// example, "Gems" makes the toast read "Gems购买完成", and a missing record leaves only the
		// suffix.
		if (payList.size() > 0) {
			PayData payData = payList.get(0);
			return payData.productDesc;
		} else
			return "";
	}

	public void platSucceed(final String orderId,final  String platId) {
		UserApp.LogD("payManager doSendSucceed....");
		((Activity) mContext).runOnUiThread(new Runnable() {
			public void run() {
				setPayStatus(ADR_IAP_SUCCESS);

				PaySqliteHelper.getInstance(mContext).modifyPayStatus(orderId,
						PaySqliteHelper.PayStatus.PAYSUCCESS, "服务器支付回调成功",platId);
				
				trackPlatPayResultToServer(orderId);
			}
		});
	}

	public void payFailed(final String productId, final String msg, final boolean checkFailId) {
		UserApp.LogD("payManager doSendFile....");
		((Activity)mContext).runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// A non-empty msg is shown as a toast by setPayStatus before the record is marked
				// PAYFAIL.
				setPayStatus(ADR_IAP_FAIL, msg);

				PaySqliteHelper.getInstance(mContext).modifyPayStatus(productId,
						PaySqliteHelper.PayStatus.PAYFAIL, msg);
				
				trackPlatPayResultToServer(productId);
			}			
		});
	}
	
	public boolean isNeedResotre()
	{
		// The default always reports that a restore is needed.
		return true;
	}

	public String restoreProduct(String strProductID)
	{
		// Returns the order number of the first failed order for this product, or "" when there is
		// none.
		List<PayData> failureList = PaySqliteHelper.getInstance(mContext).queryFailureOrder(strProductID);
		if(failureList.size()>0)
		{
			PayData payData = failureList.get(0);
			return payData.orderNum;
		}
		else 
		{
			return "";
		}		
	}

	public void queryOrderfromServer(String orderId, int status)
	{
		// Status 1 marks the order PAYSUCCESS and 2 marks it PAYFAIL; -1 or any other value leaves
		// the database untouched.
		PaySqliteHelper.PayStatus payStatus = PaySqliteHelper.PayStatus.PAYFAIL;
		switch (status)
		{
		case -1:
			break;
		case 1:
			payStatus = PaySqliteHelper.PayStatus.PAYSUCCESS;
			PaySqliteHelper.getInstance(mContext).modifyPayStatus(
					orderId, payStatus, "服务器回调支付成功");
			break;
		case 2:
			payStatus = PaySqliteHelper.PayStatus.PAYFAIL;
			PaySqliteHelper.getInstance(mContext).modifyPayStatus(
					orderId, payStatus, "服务器回调支付失败");
			break;
		}
	}
	
	public String getAllUnFinishOrderID()
	{
		// Builds "orderNum:productId" pairs joined by commas. For example, records (A1,p1) and
		// (A2,p2) give "A1:p1,A2:p2", and no records give "".
		List<PayData> failureList = PaySqliteHelper.getInstance(mContext).queryFailureAllOrder();
		if(failureList.size()>0)
		{
			StringBuffer sb = new StringBuffer();
			for(int i= 0;i< failureList.size();i++)
			{
				PayData payData = failureList.get(i);
				sb.append(payData.orderNum+":"+payData.productId);
				// The comma is added only between entries, never after the last one.
				if(i<failureList.size()-1) sb.append(",");
			}
			return sb.toString();
		}
		else 
		{
			return "";
		}		
	}
	
	public String getAllFailedOrderID()
	{
		// Uses a different query than getAllUnFinishOrderID and returns only order numbers, for
		// example "A1,A2".
		List<PayData> failureList = PaySqliteHelper.getInstance(mContext).queryFailureAllOrderUseToRestoreServer();
		if(failureList.size()>0)
		{
			StringBuffer sb = new StringBuffer();
			for(int i= 0;i< failureList.size();i++)
			{
				PayData payData = failureList.get(i);
				sb.append(payData.orderNum);
				if(i<failureList.size()-1) sb.append(",");
			}
			return sb.toString();
		}
		else 
		{
			return "";
		}		
	}
	
	public boolean hasUnFinishOrder(String strProductID) {
		List<PayData> failureList = PaySqliteHelper.getInstance(mContext).queryFailureOrder(strProductID);
		return (failureList.size()>0);
	}
	
	public String getProductName(String strProductID) {
		return "";
	}
	
	public String getPlatKey() {
		return "";
	}

	public int getPayStatus()
	{
		return mPayStatus;
	}

	public void setPayStatus(int payStatus)
	{
		setPayStatus(payStatus,"");
	}
	
	public void setPayStatus(int payStatus, String msg)
	{
		// A toast is shown only for a failure with a non-empty message; the status is stored in
		// every case.
		if(payStatus==ADR_IAP_FAIL){
			if(msg!=null&&msg.length()>0)
			{
				UserApp.showToastInThread(mContext,msg, true);
			}
		}
		mPayStatus = payStatus;
	}
	
	public void gameCenter() {
		UserApp.LogE("PaySqlite", "进入SDK游戏中心");
	}
	
	public Context getContext() 
	{
		return mContext;
	}

	public void setContext(Context context) 
	{
		mContext = context;
	}
	
	public static boolean isSupportPayStatic()
	{
		// Config flag, false unless configured.
		return AdsContantReader.getAdsContantValueBool("SupportPay", false);
	}
	/*
	 * 充值
	 * 参数：充值的用途名称
	 * 返回值：订单号
	 */
	public static String buyProductStatic(String strProductID)
	{
		return getInstance().buyProduct(strProductID);
	}
	
	//参数：商品ID 订单ID
	public static void buyProductStatic(String strProductID,String pPayPoint)
	{
		// Only the purchase and success wrappers refresh the context from the Cocos2dx activity
		// first. The context set here reaches the buyProduct call only if PayManager.getInstance
		// returns the same object on both calls.
		getInstance().setContext(Cocos2dxActivity.getContext());
		getInstance().buyProduct(strProductID, pPayPoint);
	}
	
	public static void buySuccessCallBackFormUserStatic(String strProductID)
	{
		getInstance().setContext(Cocos2dxActivity.getContext());
		getInstance().buySuccessCallBackFormUser(strProductID);
	}
	
	public static int getPayStatusStatic()
	{
		return getInstance().getPayStatus();
	}

	public static void startRestoreStatic() 
	{
		getInstance().startRestore();
	}
	
	public static boolean isNeedResotreStatic()
	{
		return getInstance().isNeedResotre(); 
	}

	//恢复按钮里面恢复购买商品回调
	public static String restoreProductStatic(String strProductID)
	{
		return getInstance().restoreProduct(strProductID);
	}
	
	public static void setPayStatusStatic(int payStatus, String msg)
	{
		getInstance().setPayStatus(payStatus,msg);
	}
	
	public static void queryOrderfromServerStatic(String orderNum, int status) {
		getInstance().queryOrderfromServer(orderNum, status);
	}
	
	public static String getAllFailedOrderIDStatic() {
		return getInstance().getAllFailedOrderID();
	}
	
	public static String getAllUnFinishOrderIDStatic() {
		return getInstance().getAllUnFinishOrderID();
	}
	
	public static boolean hasUnFinishOrderStatic(String strProductID) {
		return getInstance().hasUnFinishOrder(strProductID);
	}
	
	public static String getProductNameStatic(String strProductID) {
		return getInstance().getProductName(strProductID);
	}
	
	public static String getPlatKeyStatic() {
		return getInstance().getPlatKey();
	}
	
	public static boolean isShowBuyPriceMoreThen30Static() {
		// Unlike the other pay flags, this one defaults to true.
		return AdsContantReader.getAdsContantValueBool("isShowBuyPriceMoreThen30", true);
	}
	
	public static boolean supportMsgPayStatic() {
		return AdsContantReader.getAdsContantValueBool("supportMsgPay", false);
	}

	public static void gameCenterStatic() {
		getInstance().gameCenter();
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		
	}
	
	public static void getSubscriptionResultStatic(String pProductID,String orderID){
		getInstance().getSubscriptionResult(pProductID, orderID);
	}
	
	public void getSubscriptionResult(String pProductID,String orderID){
		// The default reports result 0 for every product and order without any lookup.
		UserGameHelper.getSubscriptionResultCallBack(pProductID, 0);
	}
}
