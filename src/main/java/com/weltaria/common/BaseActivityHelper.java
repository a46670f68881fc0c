/*
 * Gathers activity-level helpers: title-bar wiring and a progress dialog bound to one Activity,
 * plus static utilities for keyboards, list sizing, clipboard, sharing, opening app markets, QR
 * bitmaps, window flags and file URIs. Most event and duration overloads first forward to
 * DBTStatisticsAgent. They then reach MobclickAgent or UMGameAgent only when
 * GDPRHelperTemplate.isRequestLocationInEeaOrUnknown returns false. Instance methods need
 * init(Activity) first, since the title-bar fields, the dialog and its listeners all read theAct.
 * The static flag USE_GAME_STATIC, set by initGameStatic, decides which agent onResume and onPause
 * call. uploadDownAndOpen drives a once-per-install report, using a SharedPreferences key as its
 * progress marker and a one-minute retry timer.
 */
package com.weltaria.common;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.Keep;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleySingleton;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.weltaria.common.ct.CtUrlHelper;
import com.weltaria.common.helpers.GDPRHelperTemplate;
import com.weltaria.common.helpers.ShareHelpers;
import com.weltaria.common.net.NetUserApp;
import com.weltaria.common.net.NetUtil;
import com.weltaria.common.onlineconfig.DBTOnlineConfigAgent;
import com.weltaria.common.statistic.DBTStatisticsAgent;
import com.weltaria.common.utils.CommonUtil;
import com.weltaria.common.utils.EncryptUtil;
import com.weltaria.common.utils.TypeUtil;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.utils.UMUtils;
import com.wedobest.feedback.FeedbackAPI;
import com.wedobest.update.UpdateManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

@SuppressLint("NewApi")
@Keep 
public class BaseActivityHelper implements PubInterface {
	private static final String TAG = BaseActivityHelper.class.getSimpleName();
	/**
	 * Activity this instance works on; set by init and read by initTitleBar, the progress dialog
	 * and the dialog's listeners, so init must run before any of them.
	 */
	public Activity theAct;
    public ProgressDialog mProgressDlg;
    public RelativeLayout middle_Relative;
    public RelativeLayout left_layout;
    public ImageView left_img;
    public TextView left_text,title_view,right_text;
    public RelativeLayout right_layout;
    public ImageView right_img;
    /**
     * Set only by initGameStatic and static, so it affects every activity in the process; when
     * true, onResume and onPause report through UMGameAgent instead of MobclickAgent.
     */
    public static boolean USE_GAME_STATIC = false; 
    /**
     * Stays null when the activity's Application is not a UserApp.
     */
    public UserApp myApp;
    /**
     * Online-config key read by initServerURL; a non-empty value replaces the NetUserApp server
     * address in release builds.
     */
    static final String SERVER_URL_PARAM = "SERVER_URL";
    /**
     * Online-config key for the download link put into share text; getDownloadAppURL falls back to
     * R.string.download_url when it is missing or empty.
     */
    static final String DOWN_APP_URL_PARAM = "DOWN_APP_URL";
    /**
     * Online-config key for the share message; its value is used as a String.format pattern with
     * the app name and the download URL as arguments.
     */
    public static final String SHARE_APP_MSG = "SHARE_APP_MSG";
    /**
     * Builds a throwaway helper only to wire the title bar of act; the instance is not kept, so
     * its dialog methods cannot be reached through this path.
     */
    public static void initAct(Activity act)
    {
        new BaseActivityHelper().init(act);
    }
    /**
     * Binds this helper to act, caches the Application as myApp only when it is a UserApp, then
     * wires the title bar.
     */
    public void init(Activity act)
    {
       theAct = act; 
       if (theAct.getApplication() instanceof UserApp) {
           myApp = (UserApp) theAct.getApplication();
       } 
       initTitleBar();
    }
    /**
     * Returns before assigning anything when either left_layout or right_layout is absent, so
     * screens without this title bar leave every view field null. Otherwise a tap on the left area
     * finishes the activity, and the remaining views are looked up; any of them may still be null
     * if that id is missing.
     */
    public void initTitleBar() {
        if ( theAct.findViewById(R.id.left_layout) == null || theAct.findViewById(R.id.right_layout) == null ) {
            return;
        }
        left_layout = (RelativeLayout) theAct.findViewById(R.id.left_layout);
        if (left_layout != null) { 
            left_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    theAct.finish();
                }
            });
        }
        left_img = (ImageView) theAct.findViewById(R.id.left_img);
        left_text = (TextView) theAct.findViewById(R.id.left_text); 
        right_layout = (RelativeLayout) theAct.findViewById(R.id.right_layout);
        right_img = (ImageView) theAct.findViewById(R.id.right_img);
        right_text = (TextView) theAct.findViewById(R.id.right_text);
        title_view = (TextView) theAct.findViewById(R.id.middle_title);
        
    }
	  /**
	   * 当前页面隐藏键盘
	   * @param v
	   */
	  public static void hideKeyboard(View v) {
		    // Hides only when the input method reports itself active; the application window token
		    // lets any view in the window serve as the anchor.
		    InputMethodManager imm = ((InputMethodManager) v.getContext()
		    .getSystemService(Context.INPUT_METHOD_SERVICE));
		    if (imm.isActive()) {
		      imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),
		      InputMethodManager.RESULT_UNCHANGED_SHOWN);
		    }
		 }
	  /**
	   * toggleSoftInput flips the current state, so calling this while the keyboard is already
	   * showing hides it instead.
	   */
	  public static void showKeyboard(View v) {
		  ((InputMethodManager) v.getContext()
		    .getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	  }
	  
	  /**
	   * Gray text, no cursor and no focus in either touch or key mode, so the user can neither
	   * type nor tap into the field; text can still be set from code.
	   */
	  public static void setEditTextReadOnly(EditText view) {
		  view.setTextColor(Color.parseColor("#707070"));
		  view.setCursorVisible(false);
		  view.setFocusable(false);
		  view.setFocusableInTouchMode(false);
	  }
	  /**
	   * Sets the ListView height to the sum of its rows plus dividers, so it can sit inside a
	   * scrolling parent at full size. It measures only row 0, rows 1 and 2, and the last row;
	   * every other row reuses the most recently measured height. Example: 5 rows measured as 40,
	   * 50, 60, with the last at 70, give 40+50+60+60+70 = 280, plus 4 divider heights. An adapter
	   * of null leaves the layout untouched.
	   */
	  public static void setListViewHeightBasedOnChildren(ListView listView) {  
		  UserApp.LogD("开始计算高度");
		  ListAdapter listAdapter = listView.getAdapter();   
		  if (listAdapter != null)
		  {
		      int totalHeight = 0;  
		      int itemHeight = 0;
		      int len = listAdapter.getCount();
		      for (int i = 0; i < len; i++) 
		      {  
		    	  // itemHeight == 0 also forces a fresh measure on the next row after any row that
		    	  // measured zero height.
		    	  if (itemHeight == 0 || i == 1 || i == 2 || i == len - 1)
		    	  {
		    		  View listItem = listAdapter.getView(i, null, listView);  
		    		  // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural
		    		  // size rather than one limited by the list width.
		    		  listItem.measure(0, 0);
		    		  itemHeight = listItem.getMeasuredHeight();  
		    	  }
		          totalHeight += itemHeight;  
		      }  		    
		      ViewGroup.LayoutParams params = listView.getLayoutParams();  
		      // Dividers sit only between rows, hence one fewer divider than rows.
		      params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));  
		      listView.setLayoutParams(params);  
		      UserApp.LogD("结束计算高度");
		  }
	}  
	  @SuppressWarnings("unchecked")
	public static void listViewNotifyDataSetChanged(ListView listView)
      {
         if (listView.getAdapter() instanceof HeaderViewListAdapter) {
            BaseAdapter wa = (BaseAdapter)((HeaderViewListAdapter)listView.getAdapter()).getWrappedAdapter();
            wa.notifyDataSetChanged();
         } else if (listView.getAdapter() instanceof ArrayAdapter) {
             ((ArrayAdapter<Object>)listView.getAdapter()).notifyDataSetChanged();
         } else {
            ((BaseAdapter)listView.getAdapter()).notifyDataSetChanged();
         }
      }
    
    public void showProcessDlg(String text)
    {
        showProcessDlg(text,false);
    }
    /**
     * Time of the last Back key event recorded by the dialog's key listener; starts at 0, so the
     * first event can never fall inside the 2000 ms window.
     */
    long mCancelTime = 0;
    /**
     * Whether Back may close the dialog; rewritten on every showProcessDlg call, so an already
     * showing dialog adopts the latest setting.
     */
    boolean mCanCancel = false;
    /**
     * Keeps one dialog per helper: it is built only while mProgressDlg is null, and calling again
     * while it shows just replaces the message. The dismiss and cancel listeners clear the field,
     * so the next call after closing builds a new dialog.
     */
    public void showProcessDlg(String text,boolean canCancel)   
    {   
        mCanCancel = canCancel;
        if(mProgressDlg == null)
        {
          mProgressDlg =new ProgressDialog(theAct);
          mProgressDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);   
          // With cancelable off, the default Back handling does nothing, so Back can close the
          // dialog only through the key listener below and only when mCanCancel is true.
          mProgressDlg.setCancelable(false);  
          DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Clearing the field here is what lets the next showProcessDlg build a fresh
                    // dialog instead of reusing a dismissed one.
                    mProgressDlg = null;
                }
             };
              mProgressDlg.setOnDismissListener(dismissListener);
              DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                 @Override
                 public void onCancel(DialogInterface dialog) {
                    mProgressDlg = null;
                 }
              };
              mProgressDlg.setOnCancelListener(cancelListener);
              DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
                 @Override
                 public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // A Back key event arriving within 2000 ms of the previously recorded one
                    // closes the dialog and is consumed; otherwise its time is stored and false
                    // lets the event continue to default handling.
                    if (keyCode == KeyEvent.KEYCODE_BACK && mCanCancel) {
                       if (System.currentTimeMillis() - mCancelTime <= 2000) {
                    	   closeProcessDlg();
                          return true;
                       }
                       mCancelTime = System.currentTimeMillis();
                    }
                    return false;
                 }
              };
              mProgressDlg.setOnKeyListener(keyListener);
        }
        mProgressDlg.setMessage(text);  
        if (!mProgressDlg.isShowing()) {
           mProgressDlg.show(); 
        }
        
    }
    /**
     * Runs showProcessDlg on a new thread that first prepares its own Looper, which a dialog needs
     * to create its handler; Looper.loop() then blocks that thread to serve the dialog's messages.
     */
    public void showProcessDlgInThread(final String text)
    {
    	Thread thread = new Thread()
    	{
    		public void run()
    		{
    			Looper.prepare();
    			showProcessDlg(text);
    			Looper.loop();
    		}   		
    	};
    	thread.start();	
    }   
    
    /**
     * dismiss triggers the dismiss listener, which clears mProgressDlg. If dismiss throws, for
     * example once the window is gone, the field is cleared here instead, so the next show still
     * builds a fresh dialog.
     */
    public void closeProcessDlg()
    {
    	try
    	{
	        if(mProgressDlg != null)
	        {
	        	mProgressDlg.dismiss();
	        }
    	}
    	catch(Exception e)
    	{
        	e.printStackTrace();
        	mProgressDlg = null;
    	}
    }
   
    /**
     * Switches to game statistics only when the GDPR check returns false; otherwise
     * USE_GAME_STATIC stays false and onResume/onPause keep using MobclickAgent, which they then
     * skip under the same check.
     */
    public static void initGameStatic(Activity act)
    {
        if (!GDPRHelperTemplate.getInstance().isRequestLocationInEeaOrUnknown(act)) {
            UMGameAgent.init(act);
            USE_GAME_STATIC = true;
            MobclickAgent.setScenarioType(act, MobclickAgent.EScenarioType.E_UM_GAME);
        }
    }
    /**
     * Like most analytics wrappers here, this does nothing when GDPRHelperTemplate reports the
     * request location as in the EEA or unknown; the check always uses UserApp.curApp().
     */
    public static void openActivityDurationTrack(boolean bOpen)
    {
        if (!GDPRHelperTemplate.getInstance().isRequestLocationInEeaOrUnknown(UserApp.curApp())) {
            MobclickAgent.openActivityDurationTrack(bOpen);
        }
    }
    public static void setSessionContinueMillis(long time)
    {
        if (!GDPRHelperTemplate.getInstance().isRequestLocationInEeaOrUnknown(UserApp.curApp())) {
            MobclickAgent.setSessionContinueMillis(time);
        }
    }
    public static void setDebugMode(boolean isDebug)
    {
        if (!GDPRHelperTemplate.getInstance().isRequestLocationInEeaOrUnknown(UserApp.curApp())) {
            UMConfigure.setLogEnabled(isDebug);
        }
    }
    
    /**
     * UserAppHelperTemplate is notified regardless of the GDPR check; only the analytics half is
     * gated. Call it together with onPause on the same activity, since the agent chosen for both
     * depends on USE_GAME_STATIC at call time.
     */
    public static void onResume(Activity act)
    {
        UserAppHelperTemplate.getInstance().onResume(act);
        if (!GDPRHelperTemplate.getInstance().isRequestLocationInEeaOrUnknown(act)) {
            if (USE_GAME_STATIC) {
                UMGameAgent.onResume(act);
            } else {
                MobclickAgent.onResume(act);
            }
        }
    }
    
    public static void onPause(Activity act)
    {
        UserAppHelperTemplate.getInstance().onPause(act);
        if (!GDPRHelperTemplate.getInstance().isRequestLocationInEeaOrUnknown(act)) {
            if (USE_GAME_STATIC) {
                UMGameAgent.onPause(act);
            } else {
                MobclickAgent.onPause(act);
            }
        }
    }
    
    public static void onEvent(String event_id)
    {
        onEvent(UserApp.curApp(),event_id);
    }
    
    /**
     * DBTStatisticsAgent receives the event before and regardless of the GDPR check; only the
     * MobclickAgent copy and its log line are gated. The check uses UserApp.curApp(), not the
     * passed context.
     */
    public static void onEvent(Context context, String event_id) 
    {
    	DBTStatisticsAgent.onEvent(event_id);
        if (!GDPRHelperTemplate.getInstance().isRequestLocationInEeaOrUnknown(UserApp.curApp())) {
            UserApp.LogD("onEvent=" + event_id);
            MobclickAgent.onEvent(context, event_id);
        }
    }
    
    public static void onEvent(String event_id,String label)
    {
        onEvent(UserApp.curApp(),event_id, label);
    }
    
    public static void onEvent(Context context, String event_id, String label) 
    {
    	DBTStatisticsAgent.onEvent(event_id,label);
        if (!GDPRHelperTemplate.getInstance().isRequestLocationInEeaOrUnknown(UserApp.curApp())) {
            UserApp.LogD("onEvent=" + event_id + "," + label);
            MobclickAgent.onEvent(context, event_id, label);
        }
    }
    /**
     * Unlike the other onEvent overloads, this one and both onEventValue overloads skip
     * DBTStatisticsAgent entirely.
     */
    @Deprecated
    public static void onEvent(Context context, String event_id, HashMap<String, String> param) 
    {
        if (!GDPRHelperTemplate.getInstance().isRequestLocationInEeaOrUnknown(UserApp.curApp())) {
            MobclickAgent.onEvent(context, event_id, param);
        }
    }
    
    public static void onEvent(String event_id, final int n)
    {
        onEvent(UserApp.curApp(),event_id, n);
    }
    
    /**
     * MobclickAgent has no count here, so n separate events are sent from the app thread pool,
     * which keeps the caller from blocking; n of 0 or less sends none. DBTStatisticsAgent gets the
     * count in a single call.
     */
    public static void onEvent(final Context context, final String event_id, final int n) 
    {
    	DBTStatisticsAgent.onEvent(event_id,n);
        if (!GDPRHelperTemplate.getInstance().isRequestLocationInEeaOrUnknown(UserApp.curApp())) {
            UserApp.curApp().getThreadPool().execute(new Runnable(){
                @Override
                public void run() {
                    for (int i = 0; i < n; i ++) {
                        MobclickAgent.onEvent(context, event_id);
                    }
                }
            });
        }
    }

    public static void onEvent(String event_id, String label,final int n)
    {
        onEvent(UserApp.curApp(),event_id, label, n);
    }
    
    /**
     * Same fan-out as the unlabeled count overload, with the label attached to each of the n
     * events.
     */
    public static void onEvent(final Context context, final String event_id, final String label,final int n)
    {
    	DBTStatisticsAgent.onEvent(event_id,label,n);
        if (!GDPRHelperTemplate.getInstance().isRequestLocationInEeaOrUnknown(UserApp.curApp())) {
            UserApp.curApp().getThreadPool().execute(new Runnable(){
                @Override
                public void run() {
                    for (int i = 0; i < n; i ++) {
                        MobclickAgent.onEvent(context, event_id, label);
                    }
                }
            });
        }
    }
    
    public static void onEventDuration(String event_id,int ms)
    {
        onEventDuration(UserApp.curApp(),event_id, ms);
    }
    
    /**
     * Reports in up to three places: DBTStatisticsAgent, the optional AppsFlyerManager with the
     * literal label "////" because this overload has none, and, when the GDPR check allows,
     * MobclickAgent.onEventValue with ms as the value and the id in the map. The AppsFlyerManager
     * call is not gated.
     */
    public static void onEventDuration(Context context, String event_id, int ms) 
    {
    	DBTStatisticsAgent.onEventDuration(event_id,ms);
        onEventDurationAppsFlyer(context,event_id,"////",ms);
        if (!GDPRHelperTemplate.getInstance().isRequestLocationInEeaOrUnknown(UserApp.curApp())) {
            Map<String, String> map_value = new HashMap<String, String>();
            map_value.put("event_id", event_id);
            MobclickAgent.onEventValue(context, event_id, map_value, ms);
            UserApp.LogD("onEventDuration=" + event_id + "," + event_id + ", time:" + ms);
        }
    }
    
    public static void onEventDuration(String event_id,String label,int ms)
    {
        onEventDuration(UserApp.curApp(),event_id, label, ms);
    }
    
    /**
     * Same three reports as the unlabeled duration overload, with the real label passed to
     * AppsFlyerManager and added to the MobclickAgent map.
     */
    public static void onEventDuration(Context context, String event_id, String label, int ms) 
    {
    	DBTStatisticsAgent.onEventDuration(event_id,label,ms);
        onEventDurationAppsFlyer(context,event_id,label,ms);
        if (!GDPRHelperTemplate.getInstance().isRequestLocationInEeaOrUnknown(UserApp.curApp())) {
            Map<String, String> map_value = new HashMap<String, String>();
            map_value.put("event_id", event_id);
            map_value.put("label", label);
            MobclickAgent.onEventValue(context, event_id, map_value, ms);
        }
    }
    
    
    /**
     * 上报数据到AppsFlyer
     */
    public static void onEventDurationAppsFlyer(Context context, String event_id, String label, int ms) 
    {
    	try{
    		Class<?> ownerClass = Class.forName("com.weltaria.third.manager.AppsFlyerManager");     
    	    Method method = ownerClass.getMethod("onEventDurationByAppsflyer", Context.class,String.class, String.class, int.class);    
    	    method.invoke(null, context,event_id,label,ms);   	 
    	} catch (Exception e){    
    		UserApp.LogD("AppsFlyer统计SDK不存在，不需要给AppsFlyer上报统计数据");
    	}       
    }
    
    
    @Deprecated
    public static void onEventValue(String event_id,HashMap<String, String> params,int ms)
    {
        if (!GDPRHelperTemplate.getInstance().isRequestLocationInEeaOrUnknown(UserApp.curApp())) {
            MobclickAgent.onEventValue(UserApp.curApp(), event_id, params, ms);
        }
    }
    @Deprecated
    public static void onEventValue(Context context, String event_id,HashMap<String, String> params,int ms)
    {
        if (!GDPRHelperTemplate.getInstance().isRequestLocationInEeaOrUnknown(UserApp.curApp())) {
            MobclickAgent.onEventValue(context, event_id, params, ms);
        }
    }
    
    /**
     * Pairs with onPageEnd using the same page_id.
     */
    public static void onPageStart(String page_id)
    {
        if (!GDPRHelperTemplate.getInstance().isRequestLocationInEeaOrUnknown(UserApp.curApp())) {
            MobclickAgent.onPageStart(page_id);
        }
    }
    
    public static void onPageEnd(String page_id)
    {
        if (!GDPRHelperTemplate.getInstance().isRequestLocationInEeaOrUnknown(UserApp.curApp())) {
            MobclickAgent.onPageEnd(page_id);
        }
    }
	
    /**
     * Level and purchase calls go to UMGameAgent regardless of USE_GAME_STATIC.
     */
    public static void onLevelStart(String level_id)
    {
        if (!GDPRHelperTemplate.getInstance().isRequestLocationInEeaOrUnknown(UserApp.curApp())) {
            UMGameAgent.startLevel(level_id);
        }
    }
    
    public static void onLevelFail(String level_id)
    {
        if (!GDPRHelperTemplate.getInstance().isRequestLocationInEeaOrUnknown(UserApp.curApp())) {
            UMGameAgent.failLevel(level_id);
        }
    }
    
    public static void onLevelFinish(String level_id)
    {
        if (!GDPRHelperTemplate.getInstance().isRequestLocationInEeaOrUnknown(UserApp.curApp())) {
            UMGameAgent.finishLevel(level_id);
        }
    }
    
    public static void onBuyItem(String item_id, int number, double price)
    {
        if (!GDPRHelperTemplate.getInstance().isRequestLocationInEeaOrUnknown(UserApp.curApp())) {
            UMGameAgent.buy(item_id, number, price);
        }
    }
    
    public static void reportError(Context ctx,String error)
    {
        if (!GDPRHelperTemplate.getInstance().isRequestLocationInEeaOrUnknown(UserApp.curApp())) {
            MobclickAgent.reportError(ctx, error);
        }
    }
    
    /**
     * Initializes DBTOnlineConfigAgent with ctx and asks it to refresh; both getOnlineConfigParams
     * overloads read from the same agent.
     */
    public static void updateOnlineConfig(Context ctx)
    {
    	DBTOnlineConfigAgent.init(ctx).updateOnlineConfig();
    }
    
    /**
     * Returns "" when the agent throws; a null passed back by the agent is returned as-is, which
     * is why callers test for both null and empty.
     */
    public static String getOnlineConfigParams(String param)
    {
        String result = "";
        try
        {
        	result = DBTOnlineConfigAgent.getConfigParams(param);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * ctx is not used; this simply forwards to the single-argument overload.
     */
    public static String getOnlineConfigParams(Context ctx, String param)
    {
    	return getOnlineConfigParams(param);
    }
    
    /**
     * Unlike the other MobclickAgent wrappers, this one runs without the GDPR check.
     */
    public static void onKillProcess(Context ctx)
    {
        MobclickAgent.onKillProcess(ctx);
    }
    
    /**
     * Starts the screen registered for this custom action with the app's package name as a
     * category, so only activities declaring both in an intent filter match. With no match,
     * startActivity throws ActivityNotFoundException to the caller.
     */
    public static void showMain(Context ctx)
    {
        Intent intent = new Intent();
        intent.setAction("com.weltaria.app.main");
        intent.addCategory(UserApp.curApp().getPackageName());
        ctx.startActivity(intent);
    }
    
    /**
     * Same action plus package-category pattern as showMain, for the guide screen.
     */
    public static void showGuide(Context ctx)
    {
        Intent intent = new Intent();
        intent.setAction("com.weltaria.app.guide");
        intent.addCategory(UserApp.curApp().getPackageName());
        ctx.startActivity(intent);
    }
    
    public static void showPreferences(Context ctx)
    {
        Intent intent = new Intent();
        intent.setAction("com.weltaria.app.preferences");
        intent.addCategory(UserApp.curApp().getPackageName());
        ctx.startActivity(intent);
    }
    
    public static void showAbout(Context ctx)
    {
        Intent intent = new Intent();
        intent.setAction("com.weltaria.app.about");
        intent.addCategory(UserApp.curApp().getPackageName());
        ctx.startActivity(intent);
    }
    
    public static void showHelp(Context ctx)
    {
        Intent intent = new Intent();
        intent.setAction("com.weltaria.app.help");
        intent.addCategory(UserApp.curApp().getPackageName());
        ctx.startActivity(intent);
    }
    
    public static void initFeedback(Context ctx)
    {

    }
    
    public static void showFeedback(Context ctx)
    {
        FeedbackAPI.showFeedback(ctx);
    }
    
    public static void showPoliy(Context ctx)
    {
        Intent intent = new Intent();
        intent.setAction("com.weltaria.app.policy");
        intent.addCategory(UserApp.curApp().getPackageName());
        ctx.startActivity(intent);
    }
    
    /**
     * Same pattern as showMain; the exit screen is a separate activity started by intent, not the
     * dialog built by showExitDialg.
     */
    public static void showExit(Context ctx)
    {
        Intent intent = new Intent();
        intent.setAction("com.weltaria.app.exit");
        intent.addCategory(UserApp.curApp().getPackageName());
        ctx.startActivity(intent);
    }
    
    public static void syncFeedback(Context ctx)
    {

    }
    
    public static void shareApp(Context ctx)
    {
        String msg = getOnlineConfigParams(ctx,SHARE_APP_MSG);
        if (msg == null || msg.length() == 0)
        {
            msg = ctx.getString(R.string.share_app_msg);
        }
        // String.format ignores extra arguments, so a format with only one %s still works and just
        // drops the URL.
        msg = String.format(msg, ctx.getString(R.string.app_name),getDownloadAppURL(ctx));
        UserApp.LogE("dddddddddddddddd", "app_name:" + msg);
        onEvent(ctx,"SHARE_APP");
        File file = new File(ctx.getFilesDir(),"app_show.png");
        Uri imgUri = Uri.fromFile(file);
        shareMessage(ctx, msg,imgUri);
    }
    
    
    /**
     * The online value wins when non-empty; otherwise the bundled R.string.download_url is
     * returned.
     */
    public static String getDownloadAppURL(Context ctx)
    {
        String url = getOnlineConfigParams(ctx,DOWN_APP_URL_PARAM);
        if (url == null || url.length() == 0)
        {
            url = ctx.getString(R.string.download_url);
        }
        return url;
    }
    
    /**
     * Only release builds take the server address from online config, and only when the app is a
     * NetUserApp and the value is non-empty; debug builds keep the locally set address.
     */
    public static void initServerURL(Context ctx)
    {
        if (!UserApp.isDebugVersion()) // 测试版保持使用本地配置的服务器地址
        {
            String url = getOnlineConfigParams(ctx,SERVER_URL_PARAM);
            if (url != null && url.length() > 0)
            {
                if (UserApp.curApp() instanceof NetUserApp)
                {
                    NetUserApp.setServerAddr(url);
                }
            }
        }
    }

    public static void startPushServices(Context ctx)
    {
    }
    
    /**
     * Initializes MobclickAgent under the GDPR check, then DBTStatisticsAgent without it, the
     * latter sharing the Volley request queue and the given pool.
     */
    public static void initStatistics(Context ctx,ExecutorService cachedThreadPool)
    {
    	initStatisticUmeng(ctx);
    	initStatisticsDBT(ctx,cachedThreadPool);
    }
    
    /**
     * UmengChannelType 0, also the default when unset, uses the app channel for UMConfigure.init;
     * any other value uses UserApp.getUmengChannel(). UMUtils.setChannel always gets the app
     * channel. Encryption in UMConfigure is on exactly when UserApp.isShowLog() is false.
     */
    private static void initStatisticUmeng(Context ctx)
    {
       if (!GDPRHelperTemplate.getInstance().isRequestLocationInEeaOrUnknown(UserApp.curApp())) {
	       UMUtils.setChannel(ctx.getApplicationContext(),UserApp.getAppChannelStatic());
	       UMConfigure.setEncryptEnabled(!UserApp.isShowLog());
	       String channel = "";
	       int um_channel_type = ContantReader.getAdsContantValueInt("UmengChannelType", 0);	     
	       if (um_channel_type == 0) {
	    	   channel = UserApp.getAppChannelStatic();
	    	   UserApp.LogD(TAG,"友盟渠道:"+channel);
	       }else {
	    	   channel = UserApp.curApp().getUmengChannel();
	       }
	       UMConfigure.init(ctx.getApplicationContext(), null, channel, UMConfigure.DEVICE_TYPE_PHONE, null);
       }
    }
    
    private static void initStatisticsDBT(Context ctx,ExecutorService cachedThreadPool)
    {
    	DBTStatisticsAgent.init(ctx, VolleySingleton.getInstance(ctx).getRequestQueue(),cachedThreadPool);   	
    }

    
	public static void showLogin(Context ctx)
    {
        Intent intent = new Intent();
        intent.setAction("com.weltaria.app.login");
        intent.addCategory(UserApp.curApp().getPackageName());
        ctx.startActivity(intent);
    }
    
    /**
     * Blank or whitespace-only text stops with a toast before any ShareHelpers is created.
     */
    public static void shareMessage(Context ctx,String msg,Uri imgUrl)
    {
        if (msg == null || msg.trim().length() == 0) {
            UserApp.showToast("没有可分享的内容");
            return;
        }
        ShareHelpers mshare = new ShareHelpers();
        mshare.shareContent(ctx, msg, imgUrl);
    }
    
    /**    
     * 实现文本复制到剪贴板    
     * @param text    
     */    
    public static void copyMsgToClipboard(Context ctx, String text) {
        if (text == null || text.length() == 0) {
            UserApp.showToast(ctx.getResources().getString(R.string.copy_empty));
            return;
        }
        
       try {
           if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
               ClipboardManager clipboard =(ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
               clipboard.setText(text);
	    } else {
	        android.content.ClipboardManager clipManager =  (android.content.ClipboardManager) ctx.getSystemService( android.content.Context.CLIPBOARD_SERVICE);
	        ClipData clipData = ClipData.newPlainText( "copytxt", text );
	        clipManager.setPrimaryClip( clipData );
	    }
	    UserApp.showToast(ctx.getResources().getString(R.string.copy_success));
       } catch (Exception e) {
           UserApp.showToast(ctx.getResources().getString(R.string.copy_fail));
           e.printStackTrace();
       }
    }
    
    /**
     * Uses the main activity as context and runs the copy on a new thread that prepares its own
     * Looper, whose loop() then keeps the thread serving it; the empty-text check and its toast
     * happen before the thread starts.
     */
    public static void copyMsgToClipboard(String text)
    {
        final Context ctx = UserApp.curApp().getMainAct();
        final String msg = text;
        if (msg == null || msg.length() == 0) {
            UserApp.showToastInThread(ctx, ctx.getResources().getString(R.string.copy_empty), false);
            return;
        }
        Thread thread = new Thread()
        {
            public void run()
            {
                Looper.prepare();
                copyMsgToClipboard(ctx,msg); 
                Looper.loop();
            }           
        };
        thread.start();
    }
    
    
	/**
	 * Opens the market details page for packageName in up to three tries: the intent pinned to the
	 * channel's market app, then launching that market app through doOpenApp, then the intent
	 * unpinned so any handler may take it. The second and third tries happen only when the first
	 * was pinned; an unpinned first failure goes straight to the no-market message. Interstitials
	 * are switched off up front and not switched back on here. Returns true when any try started.
	 */
	public static boolean gotoMaket(Context ctx, String packageName, String channel) {
		UserApp.setAllowShowInter(false);
		boolean bStartComment = false;
		boolean bSetMarket = false;
		Intent marketIntent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK allows starting from a non-Activity context such as the Application.
		marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		marketIntent.setData(Uri.parse("market://details?id=" + packageName));
		String pubChannelApp = channel;
		// The channel's market is used only when installed; a null channel, as getChannelApp
		// returns for unmapped channels, leaves the intent open to any handler.
		if (pubChannelApp != null && UserApp.checkInstallPkg(ctx, pubChannelApp)) {
			// There is the market on the machine.
			marketIntent.setPackage(pubChannelApp);
			bSetMarket = true;
		}

		try {
			ctx.startActivity(marketIntent);
			bStartComment = true;
			UserApp.LogD("好评1启动");
		} catch (Exception e3) {
			if (bSetMarket) {
				boolean bOpen = UserApp.curApp().doOpenApp(pubChannelApp);
				if (bOpen) {
					bStartComment = true;
					UserApp.LogD("好评2启动");
				} else {
					// 再试一次，不要包名
					marketIntent.setPackage(null);
					try {
						ctx.startActivity(marketIntent);
						bStartComment = true;
						UserApp.LogD("好评3启动");
					} catch (Exception e4) {
						e4.printStackTrace();
						UserApp.showMessage(ctx, ctx.getString(R.string.hint), ctx.getString(R.string.no_market_hint));
					}
				}
			} else {// 没有检测到该应用市场
				e3.printStackTrace();
				UserApp.showMessage(ctx, ctx.getString(R.string.hint), ctx.getString(R.string.no_market_hint));
			}
		}
		return bStartComment;
	}
    
    
    /**
     * Combines this app's package name with the market app mapped from its channel.
     */
    public static boolean showComment(Context ctx) {
		String packagName = UserApp.getAppPkgName(ctx);
		String channel = BaseActivityHelper.getChannelApp();
		return gotoMaket(ctx, packagName, channel);
	}
    
    /**
     * Same three-try fallback as gotoMaket, but every start uses startActivityForResult with
     * request code 119 so commentResult can record it, and the second try launches the market's
     * launcher activity found through PackageManager. A null act falls back to the main activity;
     * if that is also null it returns false without trying.
     */
    public static boolean showCommentForResult(Activity act)
    {
    	boolean bStartComment = false;
        if(act == null)
            act = (Activity) UserApp.curApp().getMainAct();
        if(act == null)
        	return false;
        
        boolean bSetMarket = false;     
        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
        marketIntent.setData(Uri.parse("market://details?id=" + UserApp.curApp().getPackageName()));
        String pubChannelApp = BaseActivityHelper.getChannelApp();
        if (pubChannelApp != null && UserApp.checkInstallPkg(act, pubChannelApp)) {
            // There is the market on the machine.
            marketIntent.setPackage(pubChannelApp);
            bSetMarket = true;
        }
        
        try {
            act.startActivityForResult(marketIntent, 119);
            bStartComment = true;
            UserApp.LogD("好评1启动");
        } catch (Exception e3) {
            if (bSetMarket) {
                boolean bOpen = false;
                try
                {
	                final PackageManager packageManager = act.getPackageManager();
	                // getPackageInfo throws NameNotFoundException when the market is not
	                // installed, which is caught below and leads to the unpinned try.
	                PackageInfo pi = packageManager.getPackageInfo(pubChannelApp, 0);
	   
	                Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
	                resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
	                resolveIntent.setPackage(pi.packageName);
	    
	                List<ResolveInfo> apps = packageManager.queryIntentActivities(resolveIntent, 0);
	   
	                // iterator().next() throws when the market has no launcher activity; the catch
	                // then leaves bOpen false, so the unpinned try runs.
	                ResolveInfo ri = apps.iterator().next();
	                if (ri != null ) {
	                    String packageName = ri.activityInfo.packageName;
	                    String className = ri.activityInfo.name;
	                    
	                    // 创建一个Intent对象
	                    Intent intent = new Intent(Intent.ACTION_MAIN);
	                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
	   
	                    // 为Intent设置组件
	                    ComponentName cn = new ComponentName(packageName, className);
	                    intent.setComponent(cn);
	                    act.startActivityForResult(intent, 119);
	                    bOpen = true;
	                    bStartComment = true;
	                    UserApp.LogD("好评2启动");
	                }
                }catch(Exception e){
                    e.printStackTrace();
                }
                if (!bOpen) {
                    //再试一次，不要包名
                    try {
                    	marketIntent.setPackage(null);
                		act.startActivityForResult(marketIntent, 119);
                        bStartComment = true;
                        UserApp.LogD("好评3启动");
                    } catch (Exception e4) {
                        e4.printStackTrace();
                        UserApp.showToastInThread(UserApp.curApp(),act.getString(R.string.no_market_hint), true);                                              
                    }
                }
            } else {//没有检测到该应用市场
                e3.printStackTrace();
                UserApp.showToastInThread(UserApp.curApp(),act.getString(R.string.no_market_hint), true);                                      
            }  
                    
        }
    	return bStartComment;
    }
    
    /**
     * Meant for onActivityResult: any result for request code 119 counts, whatever resultCode is.
     * It stores the current date-time under COMMENT only when nothing is stored yet, so the
     * earliest return is kept. Returns true when the code matched so the caller can stop handling
     * it.
     */
    public static boolean commentResult(int requestCode,int resultCode,Intent data)
    {
    	boolean bHandle = false;
 		if( 119 == requestCode)
		{
                bHandle = true;
				String comment =UserApp.curApp().getSharePrefParamValue("COMMENT", "");
				if(comment == null || "".equals(comment))
				{
					UserApp.curApp().setSharePrefParamValue("COMMENT", TypeUtil.getCurDateTimeStr());
				}
		}
 		return bHandle;
    }

    /**
     * Sends title and content as plain text through a system chooser with an empty title;
     * ActivityNotFoundException from a missing handler becomes a toast.
     */
    public static void shareAppBySys(Context ctx,String title,String content,String url){
        UserApp.setAllowShowInter(false);
        Intent share_intent = new Intent();
        share_intent.setAction(Intent.ACTION_SEND);//动作，发送
        share_intent.setType("text/plain");//文本类型
        share_intent.putExtra(Intent.EXTRA_SUBJECT,title);
        share_intent.putExtra(Intent.EXTRA_TEXT, content);
        share_intent = Intent.createChooser(share_intent, "");
        try
        {
            ctx.startActivity(share_intent);
        }
        catch (ActivityNotFoundException e)
        {
            UserApp.showToast("No Share App Found");
        }
    }
    
    
    public static void shareImageBySys(Context ctx,String title,String content,String url,String imgFile){
        UserApp.setAllowShowInter(false);
        Uri imageUri = getFileUri(ctx,new File(imgFile));
        Intent share_intent = new Intent();
        share_intent.setAction(Intent.ACTION_SEND);//动作，发送
        share_intent.setType("image/*");//分享的类型
        share_intent.putExtra(Intent.EXTRA_SUBJECT,title);
        share_intent.putExtra(Intent.EXTRA_TEXT, content);
        share_intent.putExtra(Intent.EXTRA_STREAM,imageUri);
        share_intent = Intent.createChooser(share_intent, "");
        try
        {
            ctx.startActivity(share_intent);
        }
        catch (ActivityNotFoundException e)
        {
            UserApp.showToast("No Share App Found");
        }
        
    }


    /**
     * ACTION_SENDTO with a mailto: URI matches only email handlers; with none installed,
     * startActivity throws to the caller.
     */
    public static void sendEmail(Context ctx,String to)
    {
    	Uri uri = Uri.parse("mailto:"+to);
    	Intent it = new Intent(Intent.ACTION_SENDTO,uri);
    	ctx.startActivity(it);
    }
    
    /**
     * A null context falls back to the main activity; if that is also null nothing happens.
     */
    public static void gotoUrl(Context ctx,String url)
    {
        if (ctx == null)
        {
        	ctx = UserApp.curApp().getMainAct();
        }
        if(ctx != null)
        {
            CtUrlHelper.gotoURL(ctx,null,url);
        }
    }
    
    /**
     * Builds a JSON string holding "mac" when readable and "device_id", taken from the telephony
     * device id, else the Wi-Fi MAC, else Settings.Secure.ANDROID_ID. Each lookup swallows its own
     * exceptions, such as a SecurityException when a permission is absent. Returns null only when
     * building the JSON itself fails.
     */
    public static String getUMDeviceInfo(Context context) 
    {  
        try {
            org.json.JSONObject json = new org.json.JSONObject();
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            String device_id = "";
            try
            {
                device_id = tm.getDeviceId();
            }catch (Exception e) {
            }
            
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

            String mac = "";
            try{
            	mac = wifi.getConnectionInfo().getMacAddress();
            	json.put("mac", mac);
            }catch (Exception e) {
            }

            // TextUtils.isEmpty treats null and "" alike, so a null device id also falls through
            // to the next source.
            if (TextUtils.isEmpty(device_id))
            {
                device_id = mac;
            }

            if (TextUtils.isEmpty(device_id) ) 
            {
                try
                {
                	device_id = Settings.Secure.getString(context.getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                }catch (Exception e) {
                }
            }
            json.put("device_id", device_id);

            return json.toString();
        }catch (Exception e) {
               e.printStackTrace();
        }
    	return null;
    }
    /**  
     * 生成二维码  
     * @param str  
     *     要转换成二维码的参数  
     * @param heigth  
     *     图片边长  
     * @return bitmap  
     */   
   public static Bitmap Create2DCode(String str, int heigth) {   
       try {  
           MultiFormatWriter multiFormatWriter = new MultiFormatWriter();   
           BitMatrix matrix = multiFormatWriter.encode(str,BarcodeFormat.QR_CODE, heigth, heigth);   
           int width = matrix.getWidth();   
           int height = matrix.getHeight();   
           int[] pixels = new int[width * height];   
           for (int y = 0; y < height; y++) {   
               for (int x = 0; x < width; x++) {   
                   if (matrix.get(x, y)) {   
                       // Row-major index: pixel x=3, y=2 in a 100-wide matrix lands at 2*100+3 =
                       // 203.
                       pixels[y * width + x] = 0xff000000;   
                   }   
               }   
           }   
           Bitmap bitmap = Bitmap.createBitmap(width, height,   
                 Bitmap.Config.ARGB_8888);   
           bitmap.setPixels(pixels, 0, width, 0, 0, width, height);   
           return bitmap;   
       } catch (Exception e) {   
           e.printStackTrace();
       }   
       return null;   
   } 

	/**
	 * 读取Asset里面的图片
	 * @param ctx
	 * @param fileName
	 * @return
	 */
	public static Drawable getAssetImage(Context ctx, String fileName) {
		Drawable image = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			options.inScaled = true;
			DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
			if (metrics.densityDpi > DisplayMetrics.DENSITY_HIGH) {
				options.inTargetDensity = DisplayMetrics.DENSITY_XHIGH;
				options.inDensity = DisplayMetrics.DENSITY_DEFAULT;
			}
			InputStream is = ctx.getAssets().open(fileName);
			image = new BitmapDrawable(ctx.getResources(), BitmapFactory.decodeStream(is, null, options));
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
			UserApp.showToastInThread(ctx, "未找到图片" + fileName, true);
		}
		return image;
	}

	/**
	 * 获取当前手机网络类型
	 */
	public static String getNetworkTypeStatic() {
		// Delegates to NetUtil with the main context from UserAppEnv.
		return  NetUtil.checkNetworkType(UserAppEnv.getAppMain());
	}
	
	/**
	 * Finds the app channel in Constant.PUB_CHANNEL_TAGS and returns the entry at the same index
	 * of PUB_CHANNEL_APPS, so both arrays must stay aligned. The first matching tag wins; a null
	 * result means no market is mapped or the channel is empty.
	 */
	public static String getChannelApp() {
		String marketApp = null;
		String myChannel = UserApp.getAppChannelStatic();
		if (myChannel != null && !myChannel.isEmpty()) {
			for (int i = 0; i < Constant.PUB_CHANNEL_TAGS.length; i++) {
				if (myChannel.equals(Constant.PUB_CHANNEL_TAGS[i])) {
					marketApp = Constant.PUB_CHANNEL_APPS[i];
					break;
				}
			}
		}
		return marketApp;
	}
	 
	/**
	 * Retry period of the upload timer: 60000 ms, one minute.
	 */
	private static final long RelayUploadDownTime = 60000;

	/**
	 * Entry for the AppsFlyer variant: reqtype 3, its own done-key, and delayDescript sent as
	 * msgext.
	 */
	public static void uploadDownAndOpenInThreadDelay(String delayDescript) {
		boolean isAppsflyer = true;
		uploadDownAndOpen(isAppsflyer, delayDescript);
	}

	/**
	 * Entry for the app's own install report: reqtype 1, and UserAppHelperTemplate.onActivate runs
	 * before each attempt.
	 */
	public static void uploadDownAndOpenInThread() {
		boolean isAppsflyer = false;
		uploadDownAndOpen(isAppsflyer, "");
	}
	
    /**
     * The preference value works as a small state machine: "0" never tried, "2" tried but not
     * confirmed, "1" confirmed by the server. "1" skips, "0" becomes "2" before the first attempt,
     * and "2" tries again on this start. A single-thread timer then calls doUploadDownAndOpen at
     * once and every minute until a call returns true, which shuts the timer down.
     */
    private static void uploadDownAndOpen(final boolean isAppsflyer,final String delayDescript) {
    	String UploadDownAndOpenKey = "DBT_UploadDownAndOpen";
    	if(isAppsflyer) 	//Appsflyer做特殊处理
    		UploadDownAndOpenKey = "DBT_Appsflyer_UploadDownAndOpen";
		String sUp = UserApp.curApp().getSharePrefParamValue(UploadDownAndOpenKey, "0");
		final long fristInstallTime = UserApp.getFirstInstallTime();
		final long currentInstallTime = UserApp.getCurrentInstallTime();
		// Only logs, scheduling nothing, when AppLocation is nonzero, the first and current
		// install times differ, and sUp is identical to the "0" literal, since == compares
		// references here.
		if (ContantReader.getAdsContantValueInt("AppLocation",0) != 0 && fristInstallTime != currentInstallTime && "0" == sUp) {
			UserApp.LogD(TAG, "国外市场，首次安装时间:" + fristInstallTime + ",当前安装时间：" + currentInstallTime);
		} else if ("1".equals(sUp)) {
			if(isAppsflyer)
				UserApp.LogD("AppsFlyerManager","Appsflyer延时统计UploadApp已经上报,不在重复上报。");
			else
				UserApp.LogD(TAG,"uploadDownAndOpen 已经上报，不在多次上报");
		} else {
			// Marks the report as in progress; a later start that sees "2" tries again rather than
			// skipping.
			if ("0".equals(sUp)) {
				// 设置为一个中间值
				UserApp.curApp().setSharePrefParamValue(UploadDownAndOpenKey, "2");
			}
			final String UploadDownAndOpenKeyFinal = UploadDownAndOpenKey;
			final ScheduledExecutorService timer = Executors
					.newScheduledThreadPool(1);
			// An initial delay of 0 runs the first attempt immediately; later runs fall on the
			// fixed one-minute rate.
			timer.scheduleAtFixedRate(new Runnable() {
				@Override
				public void run() {
					// Runs on every attempt of the non-AppsFlyer path, not just the first.
					if(!isAppsflyer){	//通知广告SDK onActivate事件
						UserAppHelperTemplate.getInstance().onActivate();	
					}
					boolean result = doUploadDownAndOpen(UploadDownAndOpenKeyFinal,isAppsflyer,delayDescript);
					// Success ends the repeating schedule; a false result leaves the task to run
					// again on the next tick.
					if (result && timer != null
							&& !timer.isShutdown()) {
						timer.shutdown();
					}
				}
			}, 0, RelayUploadDownTime, TimeUnit.MILLISECONDS);
		}
	}
    
    /**
     * Builds the query parameters, encrypts them into the single ENCODE_DATA entry, sends them
     * with NetUtil.getUrlData, and treats a JSON reply whose resultCode is at least 0 as success,
     * storing "1" under the given key. Network, parse and missing-field cases return false so the
     * timer tries again. Runs on the timer thread and may block 15 s plus network time.
     */
    public static boolean doUploadDownAndOpen(String UploadDownAndOpenKey,boolean isAppsflyer,String delayDescript){
    	boolean ret = false;
    	String serverUrl = "http://adreq.example/weshare_wx/adReq.do?";
		serverUrl += "srcid=ABCD";
		String installs = UserApp.getInstallInfo();
		// An empty install list means it was not ready yet; a single 15 s sleep gives it one more
		// chance before sending whatever is there.
		if(TextUtils.isEmpty(installs)){	//设备启动时初始化，没有初始化完成，延时15s重新取值
			try {
				Thread.sleep(15000); 
	 		} catch (InterruptedException e) { }
			installs = UserApp.getInstallInfo();	
		}
		// The install list is capped at 300 characters; a 450-character string keeps characters 0
		// to 299.
		if (installs != null && installs.length() > 300) {
			installs = installs.substring(0, 300);
		}
 		String adrid = UserApp.getAndroidId();
		// Base fields sent in every mode; an empty Android ID is sent as "0".
		String params = "&ostype=1&pkgname=" + UserApp.curApp().getPackageName()
				+ "&channel=" + UserApp.curApp().getAppChannel() + "&fstins="
				+ UserApp.getFirstInstallTime() 
				+ "&devid="
				+ UserApp.getDeviceId(false) 
				+ "&adrid=" + (adrid.isEmpty() ? "0" : adrid) 
				+ "&os=" + android.os.Build.VERSION.SDK_INT 
				+ "&clientver=" + UserApp.getVersionName(null);
		// AppLocation 0 adds hardware and telephony identifiers, with empty IMEI, IMSI or CPU id
		// sent as "0"; any other value sends only the base fields.
		if (ContantReader.getAdsContantValueInt("AppLocation",0) == 0) {
			String imei = UserApp.getIMEI();
			String imsi = UserApp.getIMSI();
			String cpuId = UserApp.getCpuId();
			params += "&imei=" + (imei.isEmpty() ? "0" : imei) 
					+ "&imsi=" + (imsi.isEmpty() ? "0" : imsi) 
					+ "&devsn=" + (cpuId.isEmpty() ? "0" : cpuId)
					+ "&mac=" + UserApp.getLocalMacAddress(null)
					+ "&phoneno=" + UserApp.getPhoneNo() 
					+ "&device=" + UserApp.getPhoneInfo2() 
					+ "&isbreak=" + (UserApp.isRootSystem() ? "1" : "0");
		}
		
		// reqtype 3 carries delayDescript as msgext; reqtype 1 carries the trimmed install list.
		if(isAppsflyer){
			params += "&reqtype=3" + "&msgext=" + delayDescript;
		}else{	//自己SDK 统计逻辑
			params += "&reqtype=1"+ "&installs=" + installs;	
		}

		// Only the encrypted form of params goes into the request map; the plain string is not
		// sent.
		final String postParams = EncryptUtil.DBT_DynamicEncrypt(params);
		final Map<String, Object> map = new HashMap<String, Object>();
		map.put("ENCODE_DATA", postParams);

		try
		{
			String str = NetUtil.getUrlData(serverUrl, map, null);
			UserApp.LogD("统计返回值:" + str);
			JSONObject jsonObj = new JSONObject(str);
			// A reply without resultCode, or with a negative one, leaves the key unchanged and
			// returns false.
			if (jsonObj.has("resultCode") && jsonObj.getInt("resultCode") >= 0)
			{
				ret = true;
				UserApp.curApp().setSharePrefParamValue(UploadDownAndOpenKey, "1");
				if(isAppsflyer)
					UserApp.LogD("AppsFlyerManager","Appsflyer延时统计UploadApp成功("+delayDescript+")" );
			}
		}catch(Exception e)
		{
			UserApp.LogD(CommonUtil.getExceptionMsg(e));
		}
		
		return ret;
    }
    
    
    
    /**
     * Applies only to game apps on KitKat or later. IMMERSIVE_STICKY lets the bars reappear
     * briefly after an edge swipe and hide again by themselves, and the LAYOUT flags keep content
     * laid out as if the bars were absent so it does not shift when they show. On Lollipop or
     * later the navigation bar is also made transparent.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
	public static void hideVirtualNavigation(Activity act) {
		if (UserApp.curApp().isGameApp() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// 虚拟按键的隐藏方法
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				// For L devices
				act.getWindow().setNavigationBarColor(Color.TRANSPARENT);
			}
			// Hide the nav bar
			act.getWindow().getDecorView()
					.setSystemUiVisibility(
							View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar 
							| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY 
							| View.SYSTEM_UI_FLAG_LAYOUT_STABLE 
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);

	        act.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	/**
	 * Hides the status bar through the window flag alone, without the system UI visibility flags
	 * used by hideVirtualNavigation.
	 */
	public static void setFullScreen(Activity act) {
		act.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * Clears FLAG_FULLSCREEN in the window attributes and also FLAG_LAYOUT_NO_LIMITS, so content
	 * returns inside the system bars even if that flag was set elsewhere.
	 */
	public static void quitFullScreen(Activity act) {
		final Window window = act.getWindow();
		final WindowManager.LayoutParams attrs = window.getAttributes();
		attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		window.setAttributes(attrs);
		window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	}
	
	
	/**
	 * With an empty BUGLY_ID, nothing is initialized and a long toast is shown. Otherwise crash
	 * reports are tagged with the app channel, BuglyManager.tinkerSetting runs by reflection when
	 * present (its absence is only logged), and Bugly.init is called with false as its third
	 * argument.
	 */
	public static void initBuglyStatic(Context ctx) {
		String buglyID = ContantReader.getAdsContantValueString("BUGLY_ID","");
		if (!TextUtils.isEmpty(buglyID)) {
			CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(ctx);
			strategy.setAppChannel(UserApp.curApp().getAppChannel());
			try
			{
				Class<?> ownerClass = Class.forName("com.weltaria.third.manager.BuglyManager");     
				Method method = ownerClass.getMethod("tinkerSetting",Context.class);    
				method.invoke(null,ctx);
			}
			catch (Exception e)
			{
				UserApp.LogD("initBuglyStatic 没有导入TinkerSDK");
			}
			Bugly.init(ctx, buglyID, false, strategy);
			UserApp.LogD("初始化Bugly");
		} else {
			UserApp.showToastLong(ctx, "注意！！！！！未填写BuglyId！！！！");
		}
	}
    
    public static int getScreenWidth(Context ctx)
    {
        return CommonUtil.getScreenWidth(ctx);
    }
    
    public static int getScreenHeight(Context ctx)
    {
        return CommonUtil.getScreenHeight(ctx);
    }
    
    public static String getLocalIpAddress()
    {
        return CommonUtil.getLocalIpAddress();
    }
    
    /**
     * 游戏退出提示框
     */
    public static void showExitDialg(final Context ctx) {
         if (null == ctx || ((Activity) ctx).isFinishing())
            return;
        new AlertDialog.Builder(ctx).setTitle(R.string.quit).setMessage(R.string.quit_hint)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ((Activity) ctx).finish();
                        UserApp.curApp().doAppExit();
                    }

                }).setNegativeButton(R.string.no, null).show();
    }
    
    /**
     * 获取通知栏高度 ，全面屏状态下面获取的是刘海屏高度
     */
	public static int getStatusBarHeight(Context context) {
		int result = 0;
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = context.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}
	
	//模式0：允许全屏才拉长到刘海区域(默认)
	//模式1：允许短边从刘海区域拉伸
	//模式2：竖屏模式，不允许拉伸刘海区域	
	public static final int LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT = 0;
	public static final int LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES = 1;
	public static final int LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER = 2;
	/**
	 * Sets layoutInDisplayCutoutMode by reflection, so this compiles against SDKs older than P
	 * while running only on P or later. The 0, 1 and 2 constants above match the platform's
	 * DEFAULT, SHORT_EDGES and NEVER values. Any reflection failure is printed and leaves the
	 * window unchanged.
	 */
	@SuppressWarnings("rawtypes")
	public static void setDisplayCutoutMode(Activity act, int layoutInDisplayCutoutMode) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			Window window = act.getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			try {
				Class clazzLayoutParams = lp.getClass();
				Field cutoutModeField = clazzLayoutParams.getField("layoutInDisplayCutoutMode");
				cutoutModeField.set(lp, layoutInDisplayCutoutMode);
				window.setAttributes(lp);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
 
	/**
	 * 留存率数据上报
	 * 启动app对应的 user_days 事件统计 
	 */
	public static void onEventNextDayStart(Context ctx) {
		int startDay = getLauncherDays(ctx);
		String appsflyer_two_day_start_key = String.format("dbt_user_%d_day_start_key",startDay);
		// The flag is stored as the text of a boolean and read back through
		// TypeUtil.ObjectToBoolean; a missing key defaults to "false".
		boolean isReport = TypeUtil.ObjectToBoolean(UserApp.getSharePrefParamValue(ctx,appsflyer_two_day_start_key, String.valueOf(false)));
		if(!isReport)
		{
			String label = String.format("day_%d_start",startDay);
			onEvent("user_days", label);
			UserApp.setSharePrefParamValue(ctx,appsflyer_two_day_start_key, String.valueOf(true));
			UserApp.LogD(TAG,String.format("Acme事件统计上报%d日留存",startDay));
		}else
		{
			UserApp.LogD(TAG,String.format("%d日留存已经上报",startDay));
		}
	}

	/**
	 * 获取当前是首次运行后的第几天启动
	 */
	public static int getLauncherDays(Context ctx) {

		if (ctx == null) {
			ctx = UserApp.curApp();
		}
		int launcherDays = 0;
		if (ctx != null) {
			String user_fristPlayTime_key = "user_firstPlayTime";
			long fristStartTime = 0;
			SharedPreferences game_params = ctx.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
			if (game_params != null) {
				int game_firstPlayTime = game_params.getInt(user_fristPlayTime_key, 0);
				// Widened to long before multiplying, so seconds such as 1700000000 times 1000
				// cannot overflow int.
				fristStartTime = game_firstPlayTime;
				fristStartTime *= 1000;
			}
			long currentTime = System.currentTimeMillis();
			// The Asia/Shanghai zone is used only to format the logged times; the day count comes
			// from getIntervalDay.
			TimeZone timeZone = TimeZone.getTimeZone("Asia/Shanghai");
			if (fristStartTime == 0) {  //首次启动
				fristStartTime = currentTime;
				String fristStartTimeStr = CommonUtil.date2TimeStamp(fristStartTime,"yyyy-MM-dd HH:mm:ss",timeZone);
				UserApp.LogD(TAG, String.format("首次运行，记录时间:%s", fristStartTimeStr));
				
				launcherDays = 1;
			} else if (fristStartTime > 0) {  //获取第几天启动
				launcherDays = CommonUtil.getIntervalDay(fristStartTime,currentTime) + 1;
				String fristStartTimeStr = CommonUtil.date2TimeStamp(fristStartTime,"yyyy-MM-dd HH:mm:ss",timeZone);
				String currentStartTimeStr = CommonUtil.date2TimeStamp(currentTime,"yyyy-MM-dd HH:mm:ss",timeZone);
				UserApp.LogD(TAG,String.format("获取启动日期，首次运行时间:%s, 当前时间:%s",fristStartTimeStr,currentStartTimeStr));
			}
		}
		return launcherDays;
	}
	
	
	/**
	 * 安装Apk，成功启动安装界面返回1，否则返回0
	 */
	public static int installApk(final Context ctx,File file){
		int startTcl = 0;
		UserApp.LogD(TAG, "开始安装Apk:" + file.getAbsolutePath());
		if(ctx == null || ((Activity) ctx).isFinishing() || !file.exists()){
			UserApp.LogD(TAG, "路径不存在或者ctx为空");
			return startTcl;
		}
		
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		//添加这一句表示对目标应用临时授权该Uri所代表的文件
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
		i.setDataAndType(getFileUri(ctx, file), "application/vnd.android.package-archive");
		// Checking for a handler first makes a device without an installer return 0 instead of
		// throwing from startActivity.
		if(ctx.getPackageManager().queryIntentActivities(i, 0).size() > 0) {
			ctx.startActivity(i);
			startTcl = 1;
		} else {
			startTcl = 0;
		}

		return startTcl;
	}
	
	
	public static Uri getFileUri(Context ctx,File file ){
		Uri uri = null;
		try{

			int targeSDKVersion = ctx.getApplicationInfo().targetSdkVersion;
			if (targeSDKVersion >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				uri = FileProvider.getUriForFile(ctx, getDBTFileProviderAuthorities(ctx), file);
			}
			if (uri == null) {
				uri = Uri.fromFile(file);
			}
		}catch(Exception e){
			uri = null;
		}	
		return uri;
	}
	
	/**
	 * FileProvider的authorities
	 */
	public static String getDBTFileProviderAuthorities(Context ctx) {
		String fileProviderAuthorities = null;
		try {
			fileProviderAuthorities = UserApp.getAppPkgName(ctx) + ".DBTFileProvider";
		} catch (Exception e) {
			UserApp.LogE(TAG, "getCommonFileProviderName异常");
		}
		return fileProviderAuthorities;
	}

	/**
	 * 检查更新
	 */
	public static void checkUpdate(Context context) {
		UpdateManager.checkUpdate(context);
	}
	
	/**
	 * 显示更新对话框
	 */
	public static void showUpdateDialog(Context context) {
		UpdateManager.showUpdateDialog(context);
	}
}
