/*
 * Bridges a Cocos2d-x game to Android services through static helpers that mostly resolve the
 * activity from Cocos2dxActivity.getContext(). Many calls only read remote or packaged settings
 * through AdsContantReader, while others open other apps, links, settings pages, share sheets,
 * login and image picking, and hand results back through UserGameHelper callbacks. Persistent
 * state lives in SharedPreferences: rating-prompt counters, a generated device UUID and engine
 * user defaults. In memory it keeps the screen orientation, a cached Vibrator, a link message from
 * setGlobeIntent and a delayed-init flag. It also copies files into the public camera folder,
 * reads the clipboard and sizes the screen against the GL view.
 */
package com.weltaria.game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.annotation.Keep;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.sharesdk.ShareSDKUtils;

import com.mob.MobSDK;
import com.weltaria.ad.AdsContantReader;
import com.weltaria.app.common.screenshot.EncodingUtils;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.ContantReader;
import com.weltaria.common.UserApp;
import com.weltaria.common.camera.ComCheckPermission;
import com.weltaria.common.camera.ComImagePickBack;
import com.weltaria.common.helpers.GDPRHelperTemplate;
import com.weltaria.common.login.LoginDelegate;
import com.weltaria.common.login.LoginUtil;
import com.weltaria.common.login.UserInfo;
import com.weltaria.common.net.NetUtil;
import com.weltaria.common.utils.CommonUtil;
import com.weltaria.common.utils.MacAddress;
import com.weltaria.common.utils.TypeUtil;
import com.weltaria.share.DBTShare;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

@SuppressLint("NewApi")
@Keep
public class GameActHelper extends BaseActivityHelper {
    private static final String TAG = GameActHelper.class.getName();
    /**
     * Holds the msg parameter taken from an incoming dbtopen link by setGlobeIntent(Intent), or a
     * value set directly; it stays null until one of the setters runs.
     */
    private static String DBT_GLOBE_INTENT = null;
    /**
     * Holds a Configuration orientation constant, not an ActivityInfo one; initOrientation,
     * setOrientation and changeOrientation overwrite it.
     */
    public static int orientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Created on the first vibrateStatic call and reused after that, so later calls can cancel a
     * vibration that is still running.
     */
    private static Vibrator vibrator = null;
    /**
     * Set by setDelayInitThirtySDK and cleared by delayInitThirtySDK just before the activity's
     * delayed init runs; getDelayInitThirtySDK reports it.
     */
    private static boolean delayInitThirtySDK = false;

    /**
     * The game passes ordinals, not names: Sina=0 through Twitter=5, so reordering these constants
     * changes which package getAppPackage returns for each id.
     */
    private static enum AppID{
        Sina,   //新浪
        Wechat, //微信
        QQ,     //qq
        QQZone, //qq空间
        Facebook,   //facebook
        Twitter //twitter
    }

    /**
     * getDeviceMsg compares the caller's int against these ordinals (UUID=0, MAC=1, IDFA=2,
     * ANDROIDID=3, IMEI=4, IMSI=5), so the order must match the game side.
     */
    private static enum DeviceType{
        UUID,   //sharePreference
        MAC,    //MAC地址
        IDFA,   //IOS设备号
        ANDROIDID,  //AndroidID
        IMEI,   //国际移动设备身份码
        IMSI    //国际移动用户识别码
    }

    /**
     * The -1 values mean "not loaded yet"; each counter is read from SharedPreferences on first
     * need and then kept in memory alongside the stored copy.
     */
    private int m_ReputationReqTimes = -1;
    private int m_ReputationShowTimes = -1;
    private long m_ReputationShowTime = -1;
    /**
     * Built on the first prompt and shown again on later ones, so its buttons and images are
     * created only once.
     */
    private Dialog qDialog = null;
    /**
     * Call once per launch or check point; returns true only when the rating prompt is actually
     * shown. Example with a threshold of 3, no online override and a limit of 2: calls one and two
     * return false, call three shows the dialog and resets the request count to 0. Three more
     * calls are then needed, and the prompt also needs more than 24 hours since the last show.
     */
    public boolean checkShowComment(int checkStartTimes, int showReputationTimes){
        // The online value "commenttimes" overrides the caller's start count; if it is missing or
        // not an int, checkStartTimes is used.
        int i = TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams("commenttimes"), checkStartTimes);
        if(m_ReputationReqTimes < 0){
            m_ReputationReqTimes = Integer.parseInt(UserApp.getSharePrefParamValue(theAct, "reputation_req_times", "0"));
        }

        // The counter grows and is saved on every call, even when nothing is shown, so the count
        // survives restarts.
        m_ReputationReqTimes++;
        UserApp.setSharePrefParamValue(theAct, "reputation_req_times", TypeUtil.ObjectToString(m_ReputationReqTimes));

        // The show limit, like the last-show time below, is loaded only once the request threshold
        // is reached, so early calls skip those preference reads.
        if(m_ReputationReqTimes >= i){
            if(m_ReputationShowTimes < 0){
                m_ReputationShowTimes = Integer.parseInt(UserApp.getSharePrefParamValue(theAct, "reputation_times", "0"));
            }

            if(m_ReputationShowTimes < showReputationTimes){
                if(m_ReputationShowTime < 0){
                    m_ReputationShowTime = Long.parseLong(UserApp.getSharePrefParamValue(theAct, "reputation_time", "0"));
                }

                // Wall-clock milliseconds; the last-show time stored as 0 by default means the
                // first eligible call always passes the 24-hour test.
                long iTime = new Date().getTime();
                // 24 hour
                if(iTime > m_ReputationShowTime + 86400000L){
                    // The layout stacks the prompt image, the "no" button and the "yes" button
                    // vertically, each drawn from asset images.
                    if(qDialog == null){
                        LinearLayout layout = new LinearLayout(theAct);
                        LinearLayout.LayoutParams layoutParams =new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        layout.setOrientation(LinearLayout.VERTICAL);
                        layout.setGravity(Gravity.CENTER_HORIZONTAL);
                        layout.setBackgroundColor(Color.WHITE);
                        layout.setLayoutParams(layoutParams);

                        ImageView imageView = new ImageView(theAct);
                        LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        imageLayoutParams.setMargins(0,0,0,0);
                        imageView.setBackgroundDrawable(BaseActivityHelper.getAssetImage(theAct, "reputation_txt_zh.png"));
                        layout.addView(imageView, imageLayoutParams);

                        Button btnNo = new Button(theAct);
                        LinearLayout.LayoutParams noLayoutParams =new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        noLayoutParams.setMargins(0,0,0,0);
                        btnNo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                qDialog.dismiss();
                            }
                        });
                        btnNo.setBackgroundDrawable(BaseActivityHelper.getAssetImage(theAct, "reputation_no_zh.png"));
                        layout.addView(btnNo, noLayoutParams);


                        Button btnYes = new Button(theAct);
                        LinearLayout.LayoutParams yesLayoutParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        yesLayoutParams.setMargins(0,0,0,0);
                        btnYes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                qDialog.dismiss();
                                // afterComment fires only if BaseActivityHelper.showComment
                                // reports that it opened a comment page.
                                if(BaseActivityHelper.showComment(theAct)){
                                    UserGameHelper.afterComment();
                                }
                            }
                        });
                        btnYes.setBackgroundDrawable(BaseActivityHelper.getAssetImage(theAct, "reputation_yes_zh.png"));
                        layout.addView(btnYes, yesLayoutParams);

                        AlertDialog.Builder bd = new AlertDialog.Builder(theAct);
                        // Not cancelable, so back or outside taps do not close it; only the two
                        // buttons dismiss it.
                        bd.setIcon(android.R.drawable.ic_dialog_info).setCancelable(false);
                        qDialog = bd.create();
                        // The dialog is shown before setContentView, so the custom layout replaces
                        // the content an AlertDialog installs when it is first shown.
                        qDialog.show();
                        qDialog.setContentView(layout);
                    }

                    // On later prompts this re-shows the cached dialog; on the first one it
                    // repeats a show on a dialog already showing.
                    qDialog.show();

                    // The show time is stored at once, so another call within 24 hours returns
                    // false even if the user closed the dialog.
                    m_ReputationShowTime = iTime;
                    UserApp.setSharePrefParamValue(theAct, "reputation_time", TypeUtil.ObjectToString(m_ReputationShowTime));
                    // The show count only grows while the stored "done_comment" flag is "1";
                    // otherwise the limit from showReputationTimes is never reached.
                    if("1".equals(UserApp.getSharePrefParamValue(theAct, "done_comment",  "0"))){
                        ++m_ReputationShowTimes;
                        UserApp.setSharePrefParamValue(theAct, "reputation_times", TypeUtil.ObjectToString(m_ReputationShowTimes));
                    }

                    // Resetting the request count means the threshold must be reached again before
                    // the next prompt.
                    m_ReputationReqTimes = 0;
                    UserApp.setSharePrefParamValue(theAct, "reputation_req_times", TypeUtil.ObjectToString(m_ReputationReqTimes));
                    return true;
                }



            }
        }


        return false;
    }


	/**
	 * 保存图片
	 * @param copyFile
	 */
	public static void copy2SystemDCIM(String copyFile){
		// The path must contain '/': the slice keeps the leading slash, so "/data/x/shot.png"
		// yields "/shot.png", which is appended directly to the Camera folder path.
		String fileNameString = copyFile.substring(copyFile.lastIndexOf("/"),copyFile.length());
		// Passes rewrite=false, so an existing file of the same name is not deleted before the
		// copy.
		copyfile(new File(copyFile), new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString()+"/Camera"+fileNameString),false);
	}

	/**
	 * 复制单个文件
	 * @param fromFile 原文件
	 * @param toFile 复制后文件
	 * @param rewrite 目标文件存在时是否先删除
	 */
	public static void  copyfile(File fromFile, File toFile , Boolean rewrite )
	{
		// Both messages are read from resources up front because each failure branch below shows a
		// toast and returns.
		String copyFail = Cocos2dxActivity.getContext().getResources().getString(R.string.save_fail);
		String copySuccess  = Cocos2dxActivity.getContext().getResources().getString(R.string.save_success);
		if (!fromFile.exists()) {
			UserApp.showToastInThread(Cocos2dxActivity.getContext(),copyFail, false);
			return;
		}

		if (!fromFile.isFile()) {	//若给定的路径不是一个文件
			UserApp.showToastInThread(Cocos2dxActivity.getContext(), copyFail, false);
			return;
		}
		// An unreadable source shows its absolute path as the toast text, not the failure string.
		if (!fromFile.canRead()) {
			UserApp.showToastInThread(Cocos2dxActivity.getContext(), fromFile.getAbsolutePath(), false);
			return;
		}
		// Creates any missing folders so the output stream can be opened; mkdirs's result is not
		// checked, and a failure surfaces as FileNotFoundException below.
		if (!toFile.getParentFile().exists()) {//若不存在父文件夹，则创建父文件
			toFile.getParentFile().mkdirs();
		}
		if (toFile.exists() && rewrite) {//若文件存在且想删除后再创建
			toFile.delete();
		}

		// try-with-resources closes both streams even when read or write throws; the data is
		// copied in 1 KB chunks until read returns -1.
		try (FileInputStream fosfrom = new FileInputStream(fromFile);
			FileOutputStream fosto= new FileOutputStream(toFile)) {
			byte bt[] = new byte[1024];
			int c;
			while ((c = fosfrom.read(bt)) > 0)
			{
				fosto.write(bt, 0, c); //将内容写到新文件当中
			}
			fosfrom.close();
			fosto.close();
			// The success toast shows only when the whole copy finished without an exception; each
			// catch shows the failure toast and returns before the media scan.
			UserApp.showToastInThread(Cocos2dxActivity.getContext(), copySuccess, false);
            UserApp.LogD("pdargon","copy file success");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			UserApp.showToastInThread(Cocos2dxActivity.getContext(), copyFail, false);
			return;
		} catch (IOException e) {
			e.printStackTrace();
			UserApp.showToastInThread(Cocos2dxActivity.getContext(), copyFail, false);
			return;
		}

		// The scan runs only after a copy that succeeded.
		MediaScannerConnection.scanFile(Cocos2dxActivity.getContext(),new String[] { toFile.getAbsolutePath() }, null, null);
	}


	/**
	 * 跳转到app商店
	 * @param packageName 包名
	 */
	public static void gotoAppStore(String packageName){
		// BaseActivityHelper.gotoMaket can throw when no store app can handle the request; the
		// user then sees the no-market hint instead.
		try {
			BaseActivityHelper.gotoMaket(Cocos2dxActivity.getContext(), packageName, null);
		}catch (Exception e){
			UserApp.showToast(Cocos2dxActivity.getContext().getString(R.string.no_market_hint));
		}
	}
	
	/**
	 * 获取剪贴板内容
	 * @param ctx
	 * @return
	 */
	public static String getClipboardMsg(Context ctx) {
		String msg = "";
		try {
			// Below API 11 only the older text ClipboardManager exists, so it reads plain text; a
			// null clip there throws and is caught, leaving "".
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				// Gingerbread and lower way
				ClipboardManager clipboard = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
				msg = clipboard.getText().toString().trim();
			} else {
				android.content.ClipboardManager clipManager = (android.content.ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);

				// Every item in the primary clip is coerced to text and concatenated, so a clip
				// with items "ab" and "cd" yields "abcd".
				if (clipManager.hasPrimaryClip()) {
					ClipData clipData = clipManager.getPrimaryClip();

					int count = clipData.getItemCount();
					UserApp.LogD("GameActHelper", "count = " + count);
					for (int i = 0; i < count; i++) {
						ClipData.Item clipdataItem = clipData.getItemAt(i);

						CharSequence str = clipdataItem.coerceToText(ctx);
						msg += str;
					}

					UserApp.LogD("GameActHelper", "msg = " + msg);
				} else {
					UserApp.LogD("GameActHelper", "getClipboardMsg is Empty");
					msg = "";
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return msg;
	}

	/**
	 * 获取剪贴板信息-线程方式
	 * @return
	 */
	public static String getClipboardMsg() {
		// 获取剪切板数据
		final StringBuffer buffer = new StringBuffer("");
		// The read runs on a new thread that prepares its own Looper, and the caller polls the
		// shared buffer for the result.
		new Thread() {
			public void run() {
				Looper.prepare();
				String string = getClipboardMsg(Cocos2dxActivity.getContext());
				buffer.append(string);
				Looper.myLooper().quitSafely();
				Looper.loop();
			}
		}.start();

		int i = 0;
		// Polls every 100 ms for at most 5 rounds, about half a second. Any non-empty text ends
		// the wait early, while an empty clipboard always waits all 5 rounds and returns "".
		do {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			i++;

		} while (buffer.length() == 0 && i < 5);

		UserApp.LogD("GameActHelper", "ClipbordStr = " + buffer.toString());

		return buffer.toString();
	}

	/**
	 * 转换横竖屏
	 */
	public static void changeScreenOrientation() {
		Activity act = (Activity) Cocos2dxActivity.getContext();
		// When nothing was requested yet, the current configuration decides the flip; any other
		// requested value, such as a sensor mode, is only logged.
		if (act.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED){
			if (act.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				changeOrientation(act, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else if (act.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				changeOrientation(act, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}else{
                UserApp.LogD("getRequestedOrientation()=" + act.getRequestedOrientation());
            }
		} else if (act.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			changeOrientation(act, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else if (act.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			changeOrientation(act, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}else{
            UserApp.LogD("getRequestedOrientation()=" + act.getRequestedOrientation());
        }
	}

	/**
	 * Maps the ActivityInfo request constant to the matching Configuration constant for the static
	 * field, then applies the request to the activity.
	 */
	private static void changeOrientation(Activity act, int screenOrientation) {
		// The field is updated before the request, so code that reads orientation after this call
		// sees the new value even before the activity reconfigures.
		if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			UserApp.LogD("LANDSCAPE --> PORTRAIT");
			setOrientation(Configuration.ORIENTATION_PORTRAIT);
		} else if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			UserApp.LogD("PORTRAIT --> LANDSCAPE");
			setOrientation(Configuration.ORIENTATION_LANDSCAPE);
		}
		act.setRequestedOrientation(screenOrientation);
	}


	/**
	 * 外部浏览器 链接
	 * @param url
	 */
	public static void openUrl(String url,boolean isBrowser){
		// Interstitials are disabled before leaving for the browser; isBrowser does not change how
		// the link is opened.
		UserApp.setAllowShowInter(false);
		try{
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			Uri content_url = Uri.parse(url);
			intent.setData(content_url);
			Cocos2dxActivity.getContext().startActivity(intent);
			// A URL no app can handle makes startActivity throw; the failure is logged with the
			// URL and the method returns without a message to the user.
			return;
		}catch(Exception ex){
			UserApp.LogD("GameActHelper", "网址打开失败:URL = " + url + "; \n错误原因:\n");
			ex.printStackTrace();
		}
	}

	/**
	 * 设置 全局 intent
	 * @param value
	 */
	public static void setGlobeIntent(String value){
		DBT_GLOBE_INTENT = value;
	}

	/**
	 * 获取 全局 intent
	 * @return
	 */
	public static String getGlobeIntent(){
		return DBT_GLOBE_INTENT;
	}

	/**
	 * 是否显示反馈
	 * @return true or false
	 */
	public static boolean isShowFeedback(){
		// Reads the packaged or remote ad constant, with true when the key is absent; isShowShare,
		// isShowRealNameRegistration, isShowContactInformation and isShowUserProtocolStatic follow
		// the same pattern.
		return AdsContantReader.getAdsContantValueBool("ShowFeedback", true);
	}

	/**
	 * 是否显示分享功能
	 * @return
	 */
	public static boolean isShowShare(){
		return AdsContantReader.getAdsContantValueBool("ShowShare", true);
	}

	/**
	 * 判断app是否安装
	 * @return
	 */
	public static boolean isAppInstalled(int id){
		// An id with no package mapping gives "", which is passed on to the install check.
		return UserApp.checkInstallPkg(Cocos2dxActivity.getContext(), getAppPackage(id));
	}

	/**
	 * 是否显示广告购买项（需至少开启一种广告）
	 * @return
	 */
	public static boolean isShowAdsBuyItems(){
		// True only if the flag is on and at least one of banner, interstitial, splash or video
		// ads is enabled; with the flag on and all four off it returns false.
		boolean show = AdsContantReader.getAdsContantValueBool("ShowAdsBuyItems", false);

		if(show) {
			boolean showBannerAd = AdsContantReader.getAdsContantValueBool("ShowBannerAd", false);
			boolean showInterstitialAd = AdsContantReader.getAdsContantValueBool("ShowInterstitialAd", false);
			boolean showSplashAd = AdsContantReader.getAdsContantValueBool("ShowSplashAd", false);
			boolean showVideoAd = AdsContantReader.getAdsContantValueBool("ShowVideoAd", false);
			if(!showBannerAd && !showInterstitialAd && !showSplashAd && !showVideoAd){
				show = false;
			}
		}

		return show;
	}


	/**
	 * 通过id打开app
	 */
	public static void openApp(int id){
		// An unknown id passes "" to openApp.
		UserApp.curApp().openApp(getAppPackage(id));
	}

	/**
	 * 获取App包名
	 * @param id
	 * @return
	 */
	public static String getAppPackage(int id){
		String pkgname = "";
		// Ids 2 and 3 return the same package name; any id outside 0 to 5 returns "".
		if(AppID.Sina.ordinal() == id){
			pkgname = "com.sina.weibo";
		}else if(AppID.Wechat.ordinal() == id){
			pkgname = "com.tencent.mm";
        }else if(AppID.QQ.ordinal() == id ){
			pkgname = "com.tencent.mobileqq";
        }else if(AppID.QQZone.ordinal() == id ){
            pkgname ="com.tencent.mobileqq";
        }else if(AppID.Facebook.ordinal() == id){
            pkgname = "com.facebook.katana";
        }else if(AppID.Twitter.ordinal() == id){
            pkgname = "com.twitter.android";
        }
        return pkgname;
	}

	/**
	 * 是否显示游戏实名信息录入接口
	 * @return
	 */
	public static boolean isShowRealNameRegistration(){
		return AdsContantReader.getAdsContantValueBool("ShowRealNameRegistration", true);
	}

	/**
	 * 分享App
	 */
	public static void shareApp(String content){
		// afterShareApp receives the platform type the share callback reports.
		DBTShare.getInstance().shareApp(content, new DBTShare.ShareCallback() {
			@Override
			public void callback(int platType) {
				UserGameHelper.afterShareApp(platType);
			}
		});
	}
	
	
	/*
	 * 0 sdk 分享
	 * 1 系统分享
	 * */
	public static int getShareMode(){
		// 0 means sharing through the SDK and 1 the system share sheet; initShareSDK reads the
		// same key.
		return  AdsContantReader.getAdsContantValueInt("ShareMode" , 0);
	}

	public static int getStatusBarHeight(Context ctx){
		return BaseActivityHelper.getStatusBarHeight(ctx);
	}

	public static void initOrientation(){
		Context ctx = Cocos2dxActivity.getContext();
		Configuration mConfiguration = ctx.getResources().getConfiguration(); //获取设置的配置信息
		// Call once the activity exists; it stores the real configuration orientation, replacing
		// the portrait default.
		orientation = mConfiguration.orientation; //获取屏幕方向
	}

	public static void setOrientation(int ori){
		orientation = ori;
	}

	/**
	 * 获取屏幕宽度
	 * @return
	 */
    public static int getScreenWidth(){
		// Works in display pixels and caps the long side by the GL view. Example: a 1920x1080
		// landscape display with an 1800x1080 view gives glHeight=1800 and returns 1800. If the
		// view has no size yet (0), the display width is returned unchanged, and in portrait no
		// cap applies.
		Cocos2dxActivity ctx = (Cocos2dxActivity)Cocos2dxActivity.getContext();

        int width = BaseActivityHelper.getScreenWidth(ctx);
        int height = BaseActivityHelper.getScreenHeight(ctx);

		int glWidth = ctx.mGLSurfaceView.getWidth();
        int glHeight = ctx.mGLSurfaceView.getHeight();
		// Both view sizes must be non-zero; before layout they are 0 and would otherwise cap the
		// width to 0.
		if(glWidth != 0 && glHeight != 0){
			if(width > height)
			{
				// glHeight is reused to hold the longer GL side, so the cap compares long side
				// with long side.
				if(glWidth > glHeight){
					glHeight = glWidth;
				}

				if(width > glHeight){
					width = glHeight;
				}
			}
		}

		UserApp.LogD(String.format("getScreenWidth = %d", width));
		return width;
	}

	/**
	 * 获取屏幕高度
	 * @return
	 */
	public static int getScreenHeight(){
		// Portrait mirror of getScreenWidth. Example: a 1080x2340 display with a 1080x2200 view
		// keeps glHeight=2200 and returns 2200 instead of 2340; in landscape the display height is
		// returned as is.
		Cocos2dxActivity ctx = (Cocos2dxActivity)Cocos2dxActivity.getContext();

		int width = BaseActivityHelper.getScreenWidth(ctx);
		int height = BaseActivityHelper.getScreenHeight(ctx);

		int glWidth = ctx.mGLSurfaceView.getWidth();
		int glHeight = ctx.mGLSurfaceView.getHeight();
		if(glWidth != 0 && glHeight != 0) {
			if (height > width) {
				if(glWidth > glHeight){
					glHeight = glWidth;
				}

				if (height > glHeight) {
					height = glHeight;
				}
			}
		}

		UserApp.LogD(String.format("getScreenHeight = %d", height));
		return height;
	}
	
	
	public static void onLoadNativeLibraries(Context ctx){
		if(ctx !=null){
        	try {
                // Reads the "android.app.lib_name" meta-data from the manifest and loads that
                // library through CommonUtil; a missing own package name shows a toast instead.
                ApplicationInfo ai = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
                String libName = ai.metaData.getString("android.app.lib_name");
                CommonUtil.loadArmV7Library(ctx, libName);
            } catch (PackageManager.NameNotFoundException e) {
                UserApp.showToast(ctx, "加载游戏so失败");
            }
        }
	}

	/**
	 * 系统分享app
	 * @param title
	 * @param content
	 * @param url
	 */
	public static void shareAppBySys(String title,String content,String url){
		// afterShareApp(0) is called at once after starting the share, so the game is told of a
		// share without knowing whether the user completed it; shareImageBySys does the same.
		BaseActivityHelper.shareAppBySys(Cocos2dxActivity.getContext(),title,content,url);

        // 分享回调
        UserGameHelper.afterShareApp(0);
    }

	/**
	 * 分享图片
	 * @param title
	 * @param content
	 * @param url
	 * @param imgFile
	 */
	public static void shareImageBySys(String title,String content,String url,String imgFile){
		BaseActivityHelper.shareImageBySys(Cocos2dxActivity.getContext(),title,content,url, imgFile);
		// 分享回调
		UserGameHelper.afterShareApp(0);
	}


	/**
	 * 是否显示联系人信息
	 * @return
	 */
	public static boolean isShowContactInformation(){
		return AdsContantReader.getAdsContantValueBool("ShowContactInformation", true);
	}

	/**
	 * 获取设备相关信息，Mac地址，IMEI等
	 * @return
	 */
	public static String getDeviceMsg(int type){
		// Unmatched types, including IDFA (2), fall through and return "".
		String msg = "";
		Context ctx = Cocos2dxActivity.getContext();
		if(type == DeviceType.UUID.ordinal()){
			msg =  getDeviceUUID(ctx);
		}else if(type == DeviceType.MAC.ordinal()){
			msg = getDeviceMac(ctx);
		}else if(type == DeviceType.ANDROIDID.ordinal()){
			msg = getAndroidID(ctx);
		}else if(type == DeviceType.IMEI.ordinal()) {
			msg = getDeviceIMEI(ctx);
		}else if(type == DeviceType.IMSI.ordinal()) {
			msg = getDeviceIMSI(ctx);
		}
		return msg;
	}

	public static String getDeviceMac(Context ctx) {
		return MacAddress.getMac(ctx);
	}

	public static String getDeviceUUID(Context ctx) {
		// The UUID is generated once, saved with commit in the "GameActHelper" prefs under "uuid"
		// and returned on every later call; clearing app data creates a new one.
		SharedPreferences preferences = ctx.getSharedPreferences("GameActHelper", Context.MODE_PRIVATE);
		String uniqueId = preferences.getString("uuid", "");
		if (uniqueId == null || uniqueId.length() == 0) {
			UUID uuid = UUID.randomUUID();
			uniqueId = uuid.toString();
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("uuid", uniqueId);
			editor.commit();
		}

		if (uniqueId == null) {
			uniqueId = "";
		}

		return uniqueId;
	}

	public static String getDeviceIMSI(Context ctx) {
		String id = "";
		// A SecurityException or any other failure leaves "", and a null result from the service
		// is also turned into "", so callers never receive null.
		try {
			TelephonyManager telephonyManager = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);
			id =  telephonyManager.getSubscriberId();
		} catch(Exception e) {}

		if (id == null) {
			id = "";
		}

		return id;
	}
	
	public static String getDeviceIMEI(Context ctx) {
		String id = "";
		// Same handling as the IMSI lookup: any exception or null result gives "".
		try {
			TelephonyManager telephonyManager = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);
			id =  telephonyManager.getDeviceId();
		} catch(Exception e) {}

		if (id == null) {
			id = "";
		}

		return id;
	}
	
	/**
	 * 获取android设备ID
	 * @param ctx
	 * @return
	 */
	public static String getAndroidID(Context ctx){
		String androidId = "";
		try{
			// Any exception or a null setting yields "".
			androidId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
		}catch(Exception e){}

		if(androidId == null){
			androidId = "";
		}
		return androidId;
	}

	/**
	 * 获取app地区
	 */
	public static int getAppLocal(){
		// Both this and the two comment and like type getters return 0 when the key is missing.
		return AdsContantReader.getAdsContantValueInt("AppLocation", 0);
	}

	/**
	 * 获取评论方式
     */
	public static  int getCommentType(){
		return AdsContantReader.getAdsContantValueInt("GooglePlayCommentType",0);
	}

	/**
	 * 获取Like方式
	 */
	public static int getLikeType(){
		return AdsContantReader.getAdsContantValueInt("GooglePlayLikeType",0);
	}
	
	
	
	/**
	 * 通过scheme打开第三方APP 
	 * @param pkg   包名
	 * @param schemeUrl   scheme url
	 * @return
	 */
	public static boolean openAppScheme(String pkg , String schemeUrl){
		Context ctx = Cocos2dxActivity.getContext();
		PackageManager packageManager= ctx.getPackageManager();
		// The scheme link is opened only if the package is installed and enabled; a missing
		// package is logged with the package and URL.
		try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(pkg, 0);
            if (applicationInfo.enabled) { //如果获取到了, 则使用scheme调用
            	Uri uri = Uri.parse(schemeUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri); 
                ctx.startActivity(intent);
            }
        } catch (PackageManager.NameNotFoundException e) { //如果没有获取到 , 表示该应用没有安装 ...
        	UserApp.LogD(String.format("通过Scheme打开App失败,包名:%s, scheme url:%s" , pkg , schemeUrl));
        }
		
		// The result is false on every path, whether or not the app was opened.
		return false;
	}

	/**
	 * 打印 Log
	 * @param TAG
	 * @param msg
     */
	public static void LogD(String TAG, String msg){
		// An empty tag uses the single-argument UserApp.LogD; TAG must not be null.
		if(TAG.isEmpty()){
			UserApp.LogD(msg);
		}else {
			UserApp.LogD(TAG, msg);
		}
	}

	public static boolean isShowOneEntraceForMoreGameStatic()
	{
		// True only when the flag is on, the install check passes and less than 259200 seconds (3
		// days) have passed since build time; buildTime is subtracted from seconds, so it is taken
		// as seconds.
		boolean isShowOneMoreGame = AdsContantReader.getAdsContantValueBool("isShowOneEntraceForMoreGame", false);
		boolean isShow = false;
		if (isShowOneMoreGame)
		{
			boolean isInstall = InstallVersion.getInstance().isInstallVersion();
			if (isInstall)
			{
				long buildTime = CommonUtil.getBuildTime(UserApp.curApp());
				long nowTime = System.currentTimeMillis() / 1000;
				long between = nowTime - buildTime;
				if (between < 259200)
				{
					UserApp.LogE("OneMoreGame", "新用户3天内，不显示多玩法");
					isShow = true;
				}
				else {
					UserApp.LogE("OneMoreGame", "新用户打包时间超过3天，全部显示多玩法");
				}
			}

		}
		return  isShow;

	}

	public static boolean isShowUserProtocolStatic()
	{
		return AdsContantReader.getAdsContantValueBool("isShowUserProtocol", true);
	}

	public  static  String getMacAdress()
	{
		Context ctx = Cocos2dxActivity.getContext();
		return UserApp.getLocalMacAddress(ctx);
	}



	public static void initShareSDK(final MainGameAct act){
		// Uses the same ShowShare and ShareMode keys as isShowShare and getShareMode.
		boolean isShowShare = AdsContantReader.getAdsContantValueBool("ShowShare" , true);
		int shareMode = AdsContantReader.getAdsContantValueInt("ShareMode" , 0);
		boolean isOpenLogin = true;
		// A version type containing "HIDDEN_LOGIN_BTN" turns off login, leaving SDK sharing as the
		// only reason to initialize.
		if(UserApp.getAppVerType().contains("HIDDEN_LOGIN_BTN")){
			isOpenLogin = false;
		}
		// The SDK is prepared when login is enabled, or when shares go through the SDK (mode 0)
		// and sharing is shown.
		if(isOpenLogin || (shareMode == 0 && isShowShare)) {
			ShareSDKUtils.prepare();
			String mobAppkey = AdsContantReader.getAdsContantValueString("SHARE_SDK_KEY" , "");
			String mobAppsecret = AdsContantReader.getAdsContantValueString("SHARE_SDK_SECRET" , "");
			// An empty key shows a toast and skips MobSDK.init, but the SSO setting below is still
			// applied.
			if(mobAppkey.isEmpty()) {
				UserApp.showToastInThread(act,"没有配置SHARE_SDK_KEY！！！", true);
				UserApp.LogD("没有配置SHARE_SDK_KEY！！！");
			}else
				MobSDK.init(act, mobAppkey, mobAppsecret);
			ShareSDKUtils.disableSSOWhenAuthorize(false);
		}else{
			UserApp.LogD("分享方式:" + shareMode + ",不需要初始化ShareSDK分享");
		}

	}

	public  static void setSamsungSplitScene(){
		try{
			// 三星分屏模式 动态加载方式
			final Class<?> SMultiWindowActivity = Class.forName("com.samsung.android.sdk.multiwindow.SMultiWindowActivity");
			Constructor<?> constructor = SMultiWindowActivity.getConstructor(new Class[]{Context.class});
			Object multiWindow = constructor.newInstance(new Object[]{GameApp.curApp()});

			Method method = SMultiWindowActivity.getMethod("isMinimized");
			method.invoke(multiWindow,new Object[]{});

		}catch(Exception e){
			UserApp.LogD("samsung multiwindow error");
		}
	}

	/**
	 * baidustatistics
	 */
	public  static  void baiduStatisticsOnResume(MainGameAct act){
		// Runs only when the BDAPPKEY value is non-empty; the stat class is found by reflection,
		// so a missing library ends in the logged failure.
		if(UserApp.getAndroidValueStatic("BDAPPKEY").equals("") || UserApp.getAndroidValueStatic("BDAPPKEY").length() <= 0)
			return ;

		try {
			Class<?> className = Class.forName("com.baidu.mobstat.StatService");
			Method method = className.getMethod("onResume", Context.class);
			method.invoke(className.newInstance(),act);
		} catch (Exception e) {
			UserApp.LogD("Baidu Stat onResume Failed");
		}
	}

	public  static  void baiduStatisticsOnPause(MainGameAct act){
		// Same key check and reflection path as baiduStatisticsOnResume, calling onPause.
		if(UserApp.getAndroidValueStatic("BDAPPKEY").equals("") || UserApp.getAndroidValueStatic("BDAPPKEY").length() <= 0)
			return ;

		try {
			Class<?> className = Class.forName("com.baidu.mobstat.StatService");
			Method method = className.getMethod("onPause", Context.class);
			method.invoke(className.newInstance(),act);
		} catch (Exception e) {
			UserApp.LogD("Baidu Stat onPause Failed");
		}
	}


	public static void setGlobeIntent(Intent intent){
		if(intent != null && "dbtopen".equals(intent.getScheme())){
			try {
				String url = intent.getDataString();
				try {
					Map<String, Object> map = getUrlParams(url);
					if (map.containsKey("msg")) {
						String msg = TypeUtil.ObjectToString(map.get("msg"));
						setGlobeIntent(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}


	public static Map<String, Object> getUrlParams(String url){
		// With no '?', indexOf gives -1, so the whole string is parsed. Pieces that do not split
		// into exactly two parts, such as "flag" or "a=b=c", are dropped.
		String paramStr = url.substring(url.indexOf("?")+1 , url.length());
		UserApp.LogD("scheme param:"+paramStr);
		Map<String,Object> map = new HashMap<String,Object>();
		String[] params = paramStr.split("&");
		for(int i = 0 ; i < params.length ; i++){
			String[] p = params[i].split("=");
			// A repeated key keeps the later value, since put replaces the earlier one.
			if(p.length == 2){
				map.put(p[0], p[1]);
			}
		}
		if(params.length == 0)
		{
			String[] p = paramStr.split("=");
			if(p.length == 2){
				map.put(p[0], p[1]);
			}
		}

		return map;
	}


    public  static void loginStatic(){
        final Context ctx = Cocos2dxActivity.getContext();
        // Success passes code 1 and the user info serialized with the context; failure passes 0
        // and the error message.
        LoginDelegate delegate = new LoginDelegate() {
            @Override
            public void onLoginSuccess(UserInfo userInfo) {
                UserApp.LogD("Login Utils", "登入成功:" + userInfo.userId);
                UserGameHelper.loginCallback(1,userInfo.toString(ctx));

            }

            @Override
            public void onLoginFailed(int code, String msg) {
                UserApp.LogD("Login Utils", "登入失败， code = " + code +", msg = " + msg);
                UserGameHelper.loginCallback(0,msg);
            }
        };

        LoginUtil.getInstance().gameStartLogin(ctx, delegate);
    }

	public static void vibrateStatic(long milliseconds, int _shakeLevel ){
		// A reused vibrator cancels the vibration in progress, so a new call replaces it instead
		// of queueing.
		if (null == vibrator)
		{
			vibrator=(Vibrator)Cocos2dxActivity.getContext().getSystemService(Cocos2dxActivity.getContext().VIBRATOR_SERVICE);
		}
		else
		{
			vibrator.cancel();
		}
		// Durations under 40 ms are raised: level 0 gives 40, level 2 gives 40+2*10=60; durations
		// of 40 ms or more are used as is, whatever the level.
		if(_shakeLevel == 0)
		{
			if(milliseconds < 40)
				milliseconds = 40;
		}
		else
		{
			if(milliseconds < 40)
				milliseconds = 40 + _shakeLevel * 10;
		}
		// Devices without a vibrator skip the call. From API 21 the audio attributes mark the
		// vibration as game usage.
		if (vibrator.hasVibrator()) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				AudioAttributes audioAttributes = new AudioAttributes.Builder()
						.setUsage(AudioAttributes.USAGE_GAME)
						.build();
				vibrator.vibrate(milliseconds, audioAttributes);
			}
			else
			{
				vibrator.vibrate(milliseconds);
			}

		}

	}

	public static void setDelayInitThirtySDK()
	{
		delayInitThirtySDK = true;
	}

	public static boolean getDelayInitThirtySDK()
	{
		return  delayInitThirtySDK;
	}

	public static void delayInitThirtySDK()
	{
		// The flag is cleared before the activity's delayed init runs, so getDelayInitThirtySDK
		// already reports false during that call.
		delayInitThirtySDK = false;
		((Cocos2dxActivity)Cocos2dxActivity.getContext()).delayInitThirtySDK();
	}

	public static boolean isRequestLocationInEeaOrUnknownStatic()
	{
		return GDPRHelperTemplate.getInstance().isRequestLocationInEeaOrUnknown(Cocos2dxActivity.getContext());
	}

	/**
	 * The dialog is posted to the UI thread because these static calls can come from the game
	 * thread.
	 */
	public static void showGDPRDialogStatic()
	{
		((Activity)Cocos2dxActivity.getContext()).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GDPRHelperTemplate.getInstance().showGDPRInApp(Cocos2dxActivity.getContext());
			}
		});
	}


	/**
	 * The context must be a MainGameAct; only a successful pick reaches imagePickCallback with the
	 * file path. requsetAlbumStatic differs only in the "album" source.
	 */
	public static void requsetCameraStatic(){
		((MainGameAct)Cocos2dxActivity.getContext()).requsetCameraAlbum("camera", true, 1, 1, new ComImagePickBack() {
			@Override
			public void onImagePickSuccess(String path) {
				UserApp.LogD("CameraUtil","图片获取成功:" + path);
				UserGameHelper.imagePickCallback(path);
			}
		});
	}

	public static void requsetAlbumStatic(){
		((MainGameAct)Cocos2dxActivity.getContext()).requsetCameraAlbum("album", true, 1, 1, new ComImagePickBack() {
			@Override
			public void onImagePickSuccess(String path) {
				UserApp.LogD("CameraUtil","图片获取成功:" + path);
				UserGameHelper.imagePickCallback(path);
			}
		});
	}

	/**
	 * Camera and album permission results both go to the same cameraAlbumPermissionCallback, so
	 * the game must track which one it asked for.
	 */
	public static  void requestCameraPermissionStatic(){
		((MainGameAct)Cocos2dxActivity.getContext()).checkCameraPermission(new ComCheckPermission() {
			@Override
			public void onPermissionResult(boolean hasPermission) {
				UserApp.LogD("CameraUtil", "拍照权限检查:"+hasPermission);
				UserGameHelper.cameraAlbumPermissionCallback(hasPermission);
			}
		});
	}

	public static void requestAlbumPermissionStatic()
	{
		((MainGameAct)Cocos2dxActivity.getContext()).checkAlbumPermission(new ComCheckPermission() {
			@Override
			public void onPermissionResult(boolean hasPermission) {
				UserApp.LogD("CameraUtil", "相册权限检查:"+hasPermission);
				UserGameHelper.cameraAlbumPermissionCallback(hasPermission);
			}
		});
	}

	public  static  void jumpToSetAccessRightStatic()
	{
		// Interstitials are disabled before leaving for this app's details page, as in
		// jumpToSettingStatic and openUrl.
		UserApp.setAllowShowInter(false);
		Intent intent = new Intent();
		intent.setAction( android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		Uri uri = Uri.fromParts( "package", Cocos2dxActivity.getContext().getPackageName(), null);
		intent.setData(uri);
		Cocos2dxActivity.getContext().startActivity(intent);
	}


	public  static  void jumpToSettingStatic()
	{
		UserApp.setAllowShowInter(false);
		Intent intent = new Intent();
		intent.setAction( android.provider.Settings.ACTION_SETTINGS);
		Cocos2dxActivity.getContext().startActivity(intent);
	}

	public static String createQRcodeSyncStatic(String content,int widthPix, int heightPix)
	{
		// Runs on the calling thread and returns the saved image path; the async version runs on
		// the app pool and delivers the path through createQRcodeCallback.
		return EncodingUtils.getPathQRCode(Cocos2dxActivity.getContext(), content, widthPix, heightPix);
	}

	public static void createQRcodeAsyncStatic(final String content,final int widthPix, final int heightPix)
	{
		UserApp.curApp().getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				String savePath = EncodingUtils.getPathQRCode(Cocos2dxActivity.getContext(), content, widthPix, heightPix);
				UserGameHelper.createQRcodeCallback(savePath);
			}
		});
	}


	public static  String getExternalCacheDirPathStatic(){
		Context ctx = Cocos2dxActivity.getContext().getApplicationContext();
		String cachePath = "";
		try {
			// Used when storage is mounted or not removable; it prefers the app's external cache
			// dir, then the public DCIM dir, and the path ends with a separator. If both fail, or
			// an exception occurs, it returns "".
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
					!Environment.isExternalStorageRemovable()) {
				if(ctx.getExternalCacheDir() != null)
				{
					cachePath = ctx.getExternalCacheDir().getAbsolutePath() + File.separatorChar;
				}
				else if(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) != null)
				{
					cachePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() +  File.separatorChar;
				}
			}
		}catch (Exception e){
			UserApp.LogE("获取外部缓存目录失败");
		}
		return cachePath;
	}


	public static void showUpdateDalogStatic(){
		Context ctx = Cocos2dxActivity.getContext();
		BaseActivityHelper.showUpdateDialog(ctx);
	}

	public static  String getPolicyUrl(Context ctx){
		// An empty online PolicyUrl falls back to a fixed Chinese page for the "zh_CN" language
		// and an English page for any other language.
		String onLineUrl = BaseActivityHelper.getOnlineConfigParams(ctx, "PolicyUrl");
		if (TextUtils.isEmpty(onLineUrl)) {
			if ("zh_CN".equals(UserApp.getAppLanguage(ctx))) {
				onLineUrl = "https://policy.example/app/xieyi/common/index_cn.html";
			} else {
				onLineUrl = "https://policy.example/app/xieyi/common/index_en.html";
			}
		}
		return onLineUrl;
	}

	public static String getGameUserDefalutStringValue(Context ctx,String name, String defValue){
		// These getters and setters use the prefs file named "Cocos2dxPrefsFile"; the setters
		// write with commit, which saves synchronously.
		SharedPreferences app_params = ctx.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
		return app_params.getString(name, defValue);
	}

	public static boolean getGameUserDefalutBooleanValue(Context ctx, String  name, boolean defValue){
		SharedPreferences app_params = ctx.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
		return app_params.getBoolean(name, defValue);
	}

	public static int getGameUserDefalutIntValue(Context ctx, String  name, int defValue){
		SharedPreferences app_params = ctx.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
		return app_params.getInt(name, defValue);
	}

	public static void setGameUserDefalutStringValue(Context ctx, String  name, String value)
	{
		SharedPreferences app_params = ctx.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
		app_params.edit().putString(name, value).commit();
	}

	public static void setGameUserDefalutBooleanValue(Context ctx, String name, boolean value)
	{
		SharedPreferences app_params = ctx.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
		app_params.edit().putBoolean(name, value).commit();
	}

	public static void setGameUserDefalutIntValue(Context ctx, String name, int value)
	{
		SharedPreferences app_params = ctx.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
		app_params.edit().putInt(name, value).commit();
	}


	public static  void loginComStatic(int inOrOut)
	{
		final Context ctx = Cocos2dxActivity.getContext();

		((Activity)Cocos2dxActivity.getContext()).runOnUiThread(new Runnable() {
			@Override
			public void run() {

			}
		});
	}


	public static int showOfflineAdsStatic()
	{
		return AdsContantReader.getAdsContantValueInt("showOfflineAds", 0);
	}

	public static int getDurationTimeStatic()
	{
		Context ctx = Cocos2dxActivity.getContext();
		// Stored as text under "liveTime"; missing or non-numeric values give 0.
		String liveTime = UserApp.getSharePrefParamValue(ctx, "liveTime", "0");

		return TypeUtil.ObjectToIntDef(liveTime, 0);
	}

	public  static  void startGameForH5Static()
	{
		final Activity act = UserApp.getTopAct();
		// The welcome background is removed on the UI thread only when the top activity is a
		// Cocos2dxActivity; otherwise nothing happens.
		if(act != null && act instanceof Cocos2dxActivity)
		{
			act.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					((Cocos2dxActivity) act).removeWeclomeBg();
				}
			});
		}
	}

	public static int getDesignModeStatic()
	{
		return UserApp.getDesignMode(Cocos2dxActivity.getContext());
	}

	// 获取渠道类型
	public static int getChannelTypeStatic()
	{
		return AdsContantReader.getAdsContantValueInt("ChannelType", 0);
	}

	public static boolean showMoreGameStatic()
	{
		UserApp.LogD("showMoreGameStatic start");

		try {
			// Once the stored flag is true the method always returns true, skipping every check
			// below.
			boolean showmoregame = Cocos2dxHelper.getBoolForKey("oppo_startui_show_more_game",false);
			if(!showmoregame) {
				String appType = UserApp.getAppVerType();
				if (appType != null) {
					// "HIDDEN_MORE_GAME0" is tested first because a type containing it also
					// contains "HIDDEN_MORE_GAME".
					if (appType.contains("HIDDEN_MORE_GAME0")) {
						return false;
					}else if (appType.contains("HIDDEN_MORE_GAME")) {
						int fristPlayTime = Cocos2dxHelper.getIntegerForKey("user_firstPlayTime", 0);
						int currentTime = (int) (System.currentTimeMillis() / 1000);
						// Converts the stored first-play seconds to milliseconds; a day count
						// under 1 means the first day, which hides more games.
						int launcherDay = CommonUtil.getIntervalDay(fristPlayTime * 1000L, currentTime * 1000L);
						if (launcherDay < 1) {
							return false;
						}
					}
				}

				boolean needControlMoreGame = ContantReader.getAdsContantValueBool("NeedControlMoreGame",false);
				if(needControlMoreGame) {
					// With control on, a missing or non-numeric ShowMoreGame counts as 1, which
					// hides more games and does not set the flag.
					int showMoreGame = TypeUtil.ObjectToIntDef(getOnlineConfigParams(Cocos2dxActivity.getContext(),"ShowMoreGame"), 1);
					if (showMoreGame == 1) {
						UserApp.LogD("showMoreGameStatic showMoreGame = 1");
						return false;
					}
				}
				// Set only after all checks pass, so later calls return true at once.
				Cocos2dxHelper.setBoolForKey("oppo_startui_show_more_game",true);
				UserApp.LogD("showMoreGameStatic showmoregame = true");
			}
		}catch (Exception e){
			UserApp.LogD("showMoreGameStatic error:"+e.getMessage());
			// Any exception during the checks hides more games for this call without setting the
			// flag.
			return false;
		}

		return true;
	}

	/**
	 * 获取视频广告获取用户信息广告
	 */
	public static int getVideoFillInfoStatic(){
		return AdsContantReader.getAdsContantValueInt("VideoFillInfo", 0);
	}

	/**
	 * 获取资源包下载地址
	 * @return
	 */
	public static String getZipDownLoadUrlStatic(){
		Context ctx = Cocos2dxActivity.getContext();
		return GameResRootUrl.getInstance().getDownloadUrl(ctx);
	}

	/**
	 * 是否有网络连接
	 * @return
	 */
	public static boolean isNetworkConnectStatic(){
		Context ctx = Cocos2dxActivity.getContext();
		return NetUtil.isConnect(ctx);
	}

	public static void exitAppStatic(){
		Activity context = (Activity)Cocos2dxActivity.getContext();
		// The activity finishes first, then the app-level exitApp runs.
		context.finish();
		UserApp.curApp().exitApp();
	}

}
