/*
 * Connects the game's login and purchase calls to the MiCommplatform SDK. initInApplication
 * registers the app with the SDK, and init or thirdUserLogin starts a login. buyProduct finds the
 * product in the PayConstant arrays and, if no login has succeeded yet, logs in first.
 * doBuyProduct then stores the order through PaySqliteHelper and starts miUniPay. Results come
 * back in SDK listener callbacks, which set mLogined, notify a one-shot LoginDelegate or call the
 * template's payFailed, platSucceed and setPayStatus; mContext is cast to Activity for each SDK
 * login and pay call.
 */
package com.weltaria.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;

import com.weltaria.common.UserApp;
import com.weltaria.common.login.LoginDelegate;
import com.weltaria.common.login.UserInfo;
import com.weltaria.common.utils.TypeUtil;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppType;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class PayManager extends PayManagerTemplate{
	private static PayManager payManager;
	
	/**
	 * Linear search that returns the first matching index or -1; for example, an id stored at
	 * PayItemIds[2] yields 2, and a null productId matches nothing and yields -1.
	 */
	public int getProductNo(String productId){
		int nIndex = -1;
		for (int i = 0; i < PayConstant.PayItemIds.length; i++) {			
			if(PayConstant.PayItemIds[i].equals(productId)){
				nIndex = i;
				break;
			}
		}
		
		return nIndex;
	}
	
	/**
	 * Creates the single shared instance lazily on the first call.
	 */
	public static PayManager getInstance() {
		if (payManager == null)
			payManager = new PayManager();
		return payManager;
	}
	
	
	@Override
	public void init(Context ctx) {
		init(ctx,true);
	}
	
	@Override
	public void init(Context ctx,boolean autoLogin){
		// The parent init runs before any login is attempted.
		super.init(ctx);
		initLogin(autoLogin);
	}
	
	@Override
	public void thirdUserLogin(LoginDelegate delegate) {
		// The delegate is stored before login starts so that miLogin's callback can report to it.
		mLoginDelegate = delegate;
		initLogin(true);
	}
	
	@Override
	public void initInApplication(Application mContext) {
		super.initInApplication(mContext);

		MiAppInfo appInfo = new MiAppInfo();
		// Registers this application with the SDK as an offline app type, using UserApp.curApp()
		// rather than the passed context.
		appInfo.setAppId("YOUR_MI_APP_ID");
		appInfo.setAppKey("YOUR_MI_APP_KEY");
		appInfo.setAppType(MiAppType.offline);
		MiCommplatform.Init(UserApp.curApp(), appInfo);
	}
	
	public void initLogin(boolean needLogin) {
		if (needLogin) {
			// TYT packages resume the GL view and log in after a delay
			if (UserApp.getAppPkgName(mContext).startsWith("com.fingertip.tyt")) {
				Handler delayHandler = new Handler();
				// new Handler() posts to the calling thread's Looper, and the login runs 4000 ms
				// later.
				delayHandler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						final Cocos2dxGLSurfaceView mGLSurfaceView = ((Cocos2dxActivity)Cocos2dxActivity.getContext()).getCocos2dxGLSurfaceView();
						mGLSurfaceView.onResume();
						miLogin();
					}
				}, 4000);
			}else {
				miLogin();
			}
			
		}
	}

	private void miLogin() {
		MiCommplatform.getInstance().miLogin((Activity)mContext, new OnLoginProcessListener() {
			
			@Override
			public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
				// Only code 0 sets mLogined; any other code leaves it unchanged.
				switch (code) {
					case 0:
						mLogined=true;
						break;
				}
				if (mLoginDelegate != null) {
					// accountInfo is read only on success.
					if (code == 0) mLoginDelegate.onLoginSuccess(new UserInfo(accountInfo.getUid(), accountInfo.getNikename(), accountInfo.getSessionId()));
					else mLoginDelegate.onLoginFailed(code, "登入失败:" + code);
					// Clearing the delegate means each delegate receives at most one result.
					mLoginDelegate = null;
				}
			}
		});
	}
	
	 /**
	  * Index into the PayConstant arrays for the current purchase; doBuyProduct reads it when it
	  * runs, which on the login-first path is inside the login callback.
	  */
	 int mPayProductIdx = -1;
	 String mPayProductId ="";
	 /**
	  * Set only by a login callback with code 0 and never reset in this class.
	  */
	 boolean mLogined=false;
	 LoginDelegate mLoginDelegate = null;
	
	@Override
	public void resume() {
		super.resume();
	}
	@Override
	public void pause() {
		super.pause();
	}
	@Override
	public void stop() {
		super.stop();
	}
	@Override
	public void exit(Context ctx) {
		
	}

	@Override
	public void buyProduct(final String productID, final String orderID) {
		setPayStatus(1);
		mPayProductId=productID;
		mPayProductIdx = getProductNo(productID);
		// An unknown product fails at once with the flag false, before any SDK call.
		if(mPayProductIdx<0){
			payFailed(orderID, "警告,购买商品未配置,平台组程序员修改", false);
			return;
		}
		if(mLogined){
			doBuyProduct(orderID);
		}else{
			UserApp.LogD("PaySqlite", "没有登入，开始登入三方SDK");
			// Only code 0 continues to doBuyProduct with the same orderID; other codes set status
			// 4 without calling payFailed.
			MiCommplatform.getInstance().miLogin((Activity)mContext, new OnLoginProcessListener() {
				@Override
				public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
					switch (code) {
						case 0:
							mLogined=true;
							doBuyProduct(orderID);
							return;
					}
					UserApp.LogD("未登录1，购买失败");
					setPayStatus(4);
				}
			});
		}
	}

	@Override
	public String buyProduct(String productID) {
		// Sets status 1 then 4 immediately, shows a toast and returns an empty string without
		// buying anything.
		setPayStatus(1);
		setPayStatus(4);
		UserApp.showToastInThread(mContext, "支付方式已弃用，请游戏开发同学换成新的调用方式", false);
		return "";
	}

	public void doBuyProduct(final String orderId) {
		UserApp.LogD("PaySqlite", "开始支付:"+orderId);
		// The local record is inserted before the SDK payment starts. A price of "6" is stored as
		// 6.0f, and a value that cannot be parsed falls back to 0.0.
		PayData data = new PayData();
		data.orderNum = orderId;
		data.pltOrderNum = "";
		data.productId = PayConstant.PayItemIds[mPayProductIdx];
		data.productDesc = PayConstant.PayItemTitles[mPayProductIdx];
		data.productPrice = (float) TypeUtil.ObjectToDoubleDef(PayConstant.PayItemPrices[mPayProductIdx], 0.0);
		PaySqliteHelper.getInstance(mContext).insertPayData(data);
		String productCode = PayConstant.PayItemIds[mPayProductIdx]; // 商品代码 
		MiBuyInfo miBuyInfo = new MiBuyInfo();
		miBuyInfo.setCpOrderId(orderId);
		// The app secret is sent as cpUserInfo, and the count is fixed at 1.
		miBuyInfo.setCpUserInfo(UserApp.getAppSecret(mContext));
		miBuyInfo.setProductCode(productCode);
		miBuyInfo.setCount(1);

		OnPayProcessListener miPListener = new OnPayProcessListener() {
			@Override
			public void finishPayProcess(int code) {
				// -18006 only sets status 2 and ends nothing. -18005 is handled like 0, and both
				// pass orderId as both arguments to platSucceed; any unlisted code takes the
				// default failure.
				switch (code) {
					case -18004:
						payFailed(orderId, "取消购买", true);
						break;
					case -12:
						payFailed(orderId, "取消购买", true);
						break;
					case 0:
						platSucceed(orderId , orderId);
						break;
					case -18003:
						payFailed(orderId, "购买失败", true);
						break;
					case -18006:
						UserApp.LogD("正在支付");
						setPayStatus(2);
						break;
					case -18005:
						UserApp.LogD("重复购买");
						platSucceed(orderId , orderId);
						break;
					case -102://用户没有登入
						payFailed(orderId, "登入失败，请稍后重试", true);
						break;
					default:
						payFailed(orderId, "支付异常", true);
						break;
				}
			}
		};

		try {
			MiCommplatform.getInstance().miUniPay((Activity) mContext, miBuyInfo, miPListener);
		} catch (RemoteException e) {
			// A RemoteException from miUniPay is reported as a failure that includes its message.
			payFailed(orderId, "支付异常:"+e.getMessage(), true);
		}
	}

	@Override
	public String getProductName(String iapId) {
		int nIndex = getProductNo(iapId);
		
		// Also checks the titles array, in case it is shorter than the ids array.
		if(nIndex == -1 || (PayConstant.PayItemTitles.length <= nIndex))
			return "";
		
		return PayConstant.PayItemTitles[nIndex];
	}
	@Override
	public String getPlatKey(){
		return "YOUR_PLAT_KEY";
	}
}
