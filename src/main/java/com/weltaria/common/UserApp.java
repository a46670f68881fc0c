package com.weltaria.common;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.weltaria.common.ct.CtUrlParser;
import com.weltaria.common.utils.AppRuntimeCancelException;
import com.weltaria.common.utils.AppRuntimeException;
import com.weltaria.common.utils.CommonUtil;
import com.weltaria.common.utils.MacAddress;
import com.weltaria.common.utils.TypeUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("NewApi")
public class UserApp extends Application {
    /**
     * Manifest meta-data key read by getAppKey; getLogSwitch compares the lines of a
     * download-folder file against the resulting value.
     */
    static final String WELTARIA_KEY = "WELTARIA_KEY";
    /**
     * Used both as a manifest meta-data name and as the APP_PARAM preference that stores the
     * channel once it has been chosen.
     */
    static final String CHANNEL_KEY = "UMENG_CHANNEL";
    /**
     * Stores the index of the chosen channel: -1 for a single channel, or the position in the list
     * for multi-channel entries.
     */
    static final String CHANNEL_ID_KEY = "UMENG_CHANNEL_ID";
    static final String FINDPWD_HINT_PARAM = "FINDPWD_HINT";
    static final String TAG = "com.weltaria.common.UserApp";
    /**
     * Meta-data key read by getAppVerType.
     */
    static final String VERTYPE_KEY = "APPVER_TYPE";
    /**
     * Set to true by the lifecycle callbacks when the started-activity count falls to zero, and
     * back to false when it rises from zero; it reads false before any activity stops.
     */
    private static boolean isBackground;
    /**
     * When true, isDebugVersion returns false, so logging then depends only on showLog.
     */
    protected static boolean IS_PRO_MODE = true;
    /**
     * Assigned from getLogSwitch during main-process init; before that, only a debug build writes
     * logs.
     */
    private static boolean showLog = false;
    /**
     * Number of activities between onActivityStarted and onActivityStopped; only the registered
     * lifecycle callbacks change it.
     */
    private int count;
    private static boolean mAllowShowInter = true;//当应用后台暂停时，是否允许显示插屏广告，默认是允许显示的

	/**
	 * Set by doAppExit just before the process exits; onAppStart re-runs initApp when it is true.
	 */
	protected boolean appExited = false;
	protected boolean appStarted = false;
	/**
	 * Set by setMainAct; exitApp finishes it and, failing the two known types, casts it to
	 * Activity, so it must hold an Activity when it is not null.
	 */
	protected Context mainActivity = null;
	/**
	 * APP_PARAM preferences loaded on first use; doAppExit nulls the field, and each instance
	 * accessor reloads it when it finds null.
	 */
	protected SharedPreferences app_params;
	
	/**
	 * User properties stored under upper-case keys; updateUserInfo only overwrites keys that are
	 * already present.
	 */
	protected Map<String, Object> userProps = new HashMap<String, Object>();
	/**
	 * Free-form global parameters; only values of the simple types listed in saveGParamMap are
	 * written to disk.
	 */
	protected Map<String, Object> globalParams = new HashMap<String, Object>();
	protected List<CtUrlParser> urlParsers = new ArrayList<CtUrlParser>();
	protected Map<String, String> actParsers = new HashMap<String, String>();

    /**
     * Guards restoreAppInfo so the saved maps are merged back only once per instance.
     */
    protected boolean isRestored = false;
    public boolean checkEmulator = false;
    protected boolean isGameApp = true;

	/**
	 * Returns whatever UserAppEnv's jniCall yields for the command "0", cast to UserApp; the
	 * static helpers below that dereference this result need it to be non-null.
	 */
	public static UserApp curApp(Context ctx) {
		return (UserApp) UserAppEnv.getAppEnv().jniCall("0", ctx);
	}
	
	public static UserApp curApp() {
		return curApp(null);
	}
	
    public void setAppParams(SharedPreferences app_params) {
		this.app_params = app_params;
    }
    
    public static   boolean isBackground(){
    	return isBackground;
    }
    
	@Override
	public void onCreate() {
        LogD("app create");
		super.onCreate();
        UserAppEnv.initStaticLibrary(this);
		AppExceptionHandler crashHandler = AppExceptionHandler.getInstance();
		crashHandler.init(this);
		initApp();
	}

    /**
     * Each optional step is looked up by class name through reflection, so a build without that
     * library only logs a line instead of failing. Running MultiDex here, before onCreate, lets
     * classes from secondary dex files resolve during onCreate. The patch installer is given the
     * base context rather than this.
     */
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        try {
            Class<?> ownerClass = Class.forName("android.support.multidex.MultiDex");
            Method method = ownerClass.getMethod("install", Context.class);
            method.invoke(null, this);
        } catch (Exception e) {
            LogE("没有导入分包jar");
        }
        
        try {
            Class<?> ownerClass = Class.forName("com.weltaria.third.manager.BuglyManager");
            Method method = ownerClass.getMethod("installTinker", Context.class);
            method.invoke(null, base);
        } catch (Exception e) {
            LogD("没有导入TinkerSDK");
        }
    }
    @Override
    public void onLowMemory() {
        LogD("mem low");
        super.onLowMemory();
    }
    @Override
    public void onTerminate() {
    	LogD("app term");
        // doAppExit calls System.exit, so the process ends inside this call.
        doAppExit();
        super.onTerminate();
    }
	/**
	 * Called on app start; if a previous exit was flagged, the main-process init runs again. The
	 * startup calls run only while appStarted is false, and setMainAct also sets that flag, so
	 * calling setMainAct first skips them.
	 */
	public void onAppStart() {
        if(appExited) initApp();
        if(!appStarted) {
            LogD("app on start...");
            BaseActivityHelper.setDebugMode(isDebugVersion());
    		BaseActivityHelper.syncFeedback(this);
    		BaseActivityHelper.updateOnlineConfig(this);
    		BaseActivityHelper.initServerURL(this);
    		BaseActivityHelper.startPushServices(this);
    		appStarted = true;
            LogD("app started...");
        }
        appExited = false;
    }

    /**
     * Records the class name of the resumed activity in the static lastActName; a null activity
     * leaves the old value in place.
     */
    public void onResume(Activity act) {
		if(act != null) lastActName = act.getClass().getName();
	}
	public static String lastActName = "";

    public void onAppError(String err) {
    	BaseActivityHelper.reportError(this, err);
	}
    
    /**
     * Synchronized so concurrent callers cannot interleave. Init runs only when the current
     * process name equals the package name; secondary processes, or a null process name from
     * getProcessName, skip it.
     */
    public synchronized void initApp() {
        LogD("app init...");
        String curProcessName = getProcessName(this, android.os.Process.myPid());
        if (getAppPkgName(this).equals(curProcessName)) { //确保主进程单次调用
        	doInitAppInMainProcess();
        }
    }

    public void doInitAppInMainProcess() {
        LogD("app init ex...");
    	// Publishes this instance as the environment's context before the native call and the
    	// helper setup below.
    	UserAppEnv.appContext = this;
		 // Registered first so the activity list and foreground count track every activity from
		 // this point on.
		 registerActivityLifecycleCallbacks();
    	UserAppEnv.getAppEnv().jniCall("1", "1");
    	// Must follow the native setup, because getLogSwitch reads preferences through curApp()
    	// and the manifest app key.
    	showLog = getLogSwitch();
        LogD("test, doInitAppInMainProcess initStatistics start");
        BaseActivityHelper.initStatistics(this,getThreadPool());
        LogD("test, doInitAppInMainProcess initStatistics end");

		BaseActivityHelper.uploadDownAndOpenInThread();
		UserAppHelperTemplate.getInstance().init(this);
		BaseActivityHelper.initBuglyStatic(this);
		// Creates the shared toast from the application context, so showToastEx reuses it instead
		// of building one from whatever context it is given.
		toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        BaseActivityHelper.onEventNextDayStart(this);

        LogD("app init ex End...");
    }
    /**
     * Scans the running processes for the given pid and returns its name; it returns null when the
     * system gives no list or when no entry matches.
     */
    static public String getProcessName(Context cxt, int pid) {
		String s = null;
		ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
		List < ActivityManager.RunningAppProcessInfo > runningApps = am.getRunningAppProcesses();
		if (runningApps == null) {
			return s;
		}
		for (ActivityManager.RunningAppProcessInfo procInfo: runningApps) {
			if (procInfo.pid == pid) {
				s = procInfo.processName;
				break;
			}
		}
		return s;
	}

	private void mainActInit() {
    }
    
    /**
     * Marks the app started without running onAppStart's startup calls, then stores the main
     * context.
     */
    public void setMainAct(Context mainAct) {
    	if(!appStarted) {
            LogD("app started...");
        	appStarted = true;
        }
    	mainActivity = mainAct;
    	mainActInit();
    }
    
    public Context getMainAct() {
    	return mainActivity;
    }
    
    /**
     * A missing app instance counts as not started.
     */
    public static boolean isAppStarted() {
    	return curApp() == null ? false : curApp().appStarted;
    }

    /**
     * A missing app instance counts as exited.
     */
    public static boolean isAppExited() {
    	return curApp() == null ? true : curApp().appExited;
    }

    public void doAppExit() {
    	LogD("app exit..");
    	// Only GPARAM_DATA is cleared, so the saved USER_INFO survives an exit, and the in-memory
    	// maps are lost with the process.
    	clearSaveAppInfo();
    	appExited = true;
    	app_params = null;
    	BaseActivityHelper.onKillProcess(this);
    	// System.exit does not return normally, so no statement after doAppExit in any caller
    	// runs.
    	System.exit(0);
    }

    /**
     * Must run before updateUserInfo can change anything, because that method only overwrites keys
     * that already exist.
     */
    public void initDefUserProps() {
        userProps.clear();
        userProps.put("USERID", 0);
        userProps.put("USERNAME", "guest");
        userProps.put("REALNAME", "游客");
    }

    public Map<String, Object> getUserProps() {
        return userProps;
    }

    /**
     * Every value is written as a string through TypeUtil, and null becomes "". After a round trip
     * through restoreUserInfo, USERID 0 therefore comes back as the String "0", not an Integer.
     */
    public void saveUserInfo() {
        SharedPreferences user_sp = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = user_sp.edit();
        for(String k : userProps.keySet()) {
            String v = TypeUtil.ObjectToString(userProps.get(k));
            if(v == null) v = "";
            ed.putString(k, v);
        }
        // commit writes synchronously on the calling thread.
        ed.commit();

    }

    @SuppressWarnings("unchecked")
    public void updateUserInfo(Map<String, Object> data) {
        if(data == null || data.isEmpty()) return;
        for(String k : data.keySet()) {
            if(userProps.containsKey(k.toUpperCase())) {
                userProps.put(k.toUpperCase(), data.get(k));
            }
        }
    }
    
    public void initGlobalParams() {
    	globalParams.clear();
    }
    
    /**
     * Converts the stored object to a string through TypeUtil; an absent key passes null to that
     * conversion.
     */
    public String getGParamValue(String name) {
    	return TypeUtil.ObjectToString(globalParams.get(name));
    }
    public Object getGParamObject(String name) {
    	return globalParams.get(name);
    }
    public void removeGParam(String name) {
    	globalParams.remove(name);
    }
    public void setGParamValue(String name, Object val) {
    	globalParams.put(name, val);
    }
    
    /**
     * Returns the live map, not a copy, so changes by the caller affect later saves.
     */
    public Map<String, Object> getGParamMap() {
    	return globalParams;
    }
    
    /**
     * Only String, Character, StringBuffer and Number values are persisted. Null values, Booleans,
     * collections and any other objects are skipped silently, so they are gone after a restore.
     */
    public void saveGParamMap() {
        SharedPreferences gparam_sp = getSharedPreferences("GPARAM_DATA", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = gparam_sp.edit();
        for(String k : globalParams.keySet()) {
        	Object o = globalParams.get(k);
        	if( !(o instanceof String) && 
    			!(o instanceof Character) && 
    			!(o instanceof StringBuffer) &&
    			!(o instanceof Number)
        	) 
        		continue;
        	String v = TypeUtil.ObjectToString(o);
            if(v == null) v = "";
            ed.putString(k, v);
        }
        ed.commit();
    }
    
    /**
     * Static variant that reads the same APP_PARAM file through the given context, independent of
     * the cached app_params field.
     */
    public static String getSharePrefParamValue(Context ctx, String name, String def_val) {
        SharedPreferences app_params = ctx.getSharedPreferences("APP_PARAM", Context.MODE_PRIVATE);
    	return app_params.getString(name, def_val);
    }
    
    public String getSharePrefParamValue(String name, String def_val) {
    	if(this.app_params == null) this.app_params = getSharedPreferences("APP_PARAM", Context.MODE_PRIVATE);
    	return this.app_params.getString(name, def_val);
    }
    /**
     * SharedPreferences.getInt throws ClassCastException when the key holds a non-int value, which
     * getAppChannelId relies on to fall back to a string read.
     */
    public int getSharePrefParamIntValue(String name, int def_val) {
    	if(this.app_params == null) this.app_params = getSharedPreferences("APP_PARAM", Context.MODE_PRIVATE);
    	return this.app_params.getInt(name, def_val);
    }
    public boolean getSharePrefParamBooleanValue(String name, boolean def_val) {
    	if(this.app_params == null) this.app_params = getSharedPreferences("APP_PARAM", Context.MODE_PRIVATE);
    	return this.app_params.getBoolean(name, def_val);
    }

    /**
     * The parameter named def_val is the value written, not a default.
     */
    public static void setSharePrefParamValue(Context ctx, String name, String def_val) {
        SharedPreferences app_params = ctx.getSharedPreferences("APP_PARAM", Context.MODE_PRIVATE);
        app_params.edit().putString(name, def_val).commit();
    }
    
    public void setSharePrefParamValue(String name, String def_val) {
    	if(this.app_params == null) this.app_params = getSharedPreferences("APP_PARAM", Context.MODE_PRIVATE);
    	this.app_params.edit().putString(name, def_val).commit();
    }
    public void setSharePrefParamIntValue(String name, int def_val) {
    	if(this.app_params == null) this.app_params = getSharedPreferences("APP_PARAM", Context.MODE_PRIVATE);
    	this.app_params.edit().putInt(name, def_val).commit();
    }
    public void setSharePrefParamBooleanValue(String name, boolean def_val) {
    	if(this.app_params == null) this.app_params = getSharedPreferences("APP_PARAM", Context.MODE_PRIVATE);
    	this.app_params.edit().putBoolean(name, def_val).commit();
    }
    public void removeSharePrefParam(String name) {
    	if(this.app_params == null) this.app_params = getSharedPreferences("APP_PARAM", Context.MODE_PRIVATE);
    	this.app_params.edit().remove(name).commit();
    }
    public static void removeSharePrefParam(Context ctx, String name) {
        SharedPreferences app_params = ctx.getSharedPreferences("APP_PARAM", Context.MODE_PRIVATE);
        app_params.edit().remove(name).commit();
    }
    
    /**
     * null, a cancel exception or an interruption all count as a cancelled task; any other result
     * object does not.
     */
    public static boolean isTaskCancelMessage(Object res) {
    	if(res == null) return true;
    	if(res instanceof AppRuntimeCancelException) return true;
    	if(res instanceof InterruptedException) return true;
    	return false;
    }
    
    
    /**
     * Shows a simple dialog with one confirming button that dismisses it; the title is set only
     * when it is non-empty.
     */
    public static void showMessage(Context ctx, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		if (title != null && title.length() > 0) {
			builder.setTitle(title);
		}
        builder.setMessage(message);
        builder.setPositiveButton("确定",  
                new android.content.DialogInterface.OnClickListener() {  	  
                    @Override  
                    public void onClick(DialogInterface dialog, int which) {  
                        dialog.dismiss();  
                    }  
                });
        builder.show();
	}
    
    /**
     * On Lollipop and later the material light alert theme is used. The dialog cannot be dismissed
     * with back or an outside tap, so the neutral cancel button, which is always added and may
     * have a null listener, is the way out. The positive button appears only when both the message
     * and posListener are present.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void showMessage2(Context ctx, String title,
			String message, String posBtnName,
			DialogInterface.OnClickListener posListener, DialogInterface.OnClickListener neutralListener) {
		AlertDialog.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			builder = new AlertDialog.Builder(
					ctx,
					android.R.style.Theme_Material_Light_Dialog_Alert);
		} else {
			builder = new AlertDialog.Builder(ctx);
		}

		if (!TextUtils.isEmpty(title)) {
			builder.setTitle(title);
		}

		if (!TextUtils.isEmpty(message)) {
			builder.setMessage(message);
		}
		builder.setCancelable(false);
		if (!TextUtils.isEmpty(message) && posListener != null) {
			builder.setPositiveButton(posBtnName, posListener);
		}
		builder.setNeutralButton("取消", neutralListener);
		builder.create().show();
	}

    /**
     * One toast shared by every caller, so a new message replaces the text of the visible toast
     * instead of queuing behind it.
     */
    protected static Toast toast = null;
    public static void showToast(Context context, String message) {
		showToastEx(context, message, false);
    }
    public static void showToast(String message) {
		showToastEx(null, message, false);
    }
    /**
     * A null context falls back to the current app; if that is also null, nothing is shown. The
     * shared toast is created lazily only if main-process init did not make it. Text and duration
     * are reset on each call, so the last call wins.
     */
    public static void showToastEx(Context context, String message, boolean isLong) {
		if (context == null) {
			context = curApp(null);
		}
		
        if(context != null) {
        	int duration = isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
			if(toast == null){
				//避免有时换全局上下文有问题
				toast = Toast.makeText(context, "", duration);
			}
        	toast.setText(message);
        	toast.setDuration(duration);
        	toast.show();
        }
	}
    public static void showToastLong(Context context, String message) {
		showToastEx(context, message, true);
    }
    public static void showToastLong(String message) {
		showToastEx(null, message, true);
    }
    
	/**
	 * Toast calls have to run on the UI thread, so the work is posted through the most recently
	 * created tracked activity. When no activity is tracked, the message is only logged.
	 */
	public static void showToastInThread(final Context context , final String message, final boolean isLong){
		if (getTopAct() != null) {
			getTopAct().runOnUiThread(new Runnable() {
				@Override 
				public void run() { 
					UserApp.showToastEx(context, message, isLong);
				}
			});
		} else {
			LogD(TAG, "没有有效的activity");
		}
	}
    
    /**
     * ctx must be an Activity, because it is cast for finish and for the slide-in transition. The
     * transition is applied after finish so that it also covers the closing screen.
     */
    public static void startActivity(Context ctx, Class<?> nextClass,
                                     boolean isFinish, Bundle bundle) {
        Intent intent = new Intent(ctx, nextClass);
        if (bundle != null)
            intent.putExtras(bundle);
        ctx.startActivity(intent);
        if (isFinish)
            ((Activity) ctx).finish();
        ((Activity) ctx).overridePendingTransition(R.anim.in_from_right,
                R.anim.out_to_left);
    }

    /**
     * ctx must be an Activity; the request code is always 0, so onActivityResult cannot tell these
     * launches apart.
     */
    public static void startActivityForResult(Context ctx, Class<?> nextClass,
                                     boolean isFinish, Bundle bundle) {
        Intent intent = new Intent(ctx, nextClass);
        if (bundle != null)
            intent.putExtras(bundle);
        ((Activity) ctx).startActivityForResult(intent, 0);
        if (isFinish)
            ((Activity) ctx).finish();
    }
    
    public static boolean isDebugVersion() {
    	return !IS_PRO_MODE;
    }
	/**
	 * Reads the static DEBUG field of <package name>.BuildConfig by reflection. Any failure, such
	 * as the class not existing under that package, leaves the result false.
	 */
	public static boolean isDevVersion() {
		boolean bReturn = false;
		try {
			String pkgname = getAppPkgName(null);
			Class<?> ownerClass = Class.forName(pkgname + ".BuildConfig");
			Field field = ownerClass.getField("DEBUG");
			Object property = field.get(ownerClass);
			bReturn = (Boolean)property;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bReturn;
	}
    public static void LogI(String msg) {
        LogI(TAG, msg);
    }
    
    public static void LogI(String TAG, String msg) {
    	// Logs only in a debug build or when showLog was turned on by getLogSwitch.
    	if(isDebugVersion() || showLog)
    		Log.i(TAG, msg);
    }
    public static void LogE(String msg) {
        LogE(TAG, msg);
    }
    
    public static void LogE(String TAG, String msg) {
    	if(isDebugVersion() || showLog)
    		Log.e(TAG, msg);
    }
    
    public static void LogD(String msg) {
    	LogD(TAG, msg);
	}
    public static void LogD(String tag, String msg) {
    	// Unlike LogI and LogE, this also skips a null tag or message.
    	if ((isDebugVersion() || showLog) && tag != null && msg != null)
    		Log.d(tag, msg);
	}
	public static String getDeviceId_2(){
		return getDeviceId(false);
	}
    /**
     * In-memory cache of the device id; getDeviceId reads and fills it on curApp(), not on this
     * instance.
     */
    public String g_dbt_devceid = null;
	/**
	 * Synchronized on the class so two threads cannot generate different ids. The id is looked up
	 * in order from the cached field, then the DBT_DEVICEID preference, then a name-based UUID of
	 * the Android ID, then a UUID of the telephony device id, then a random UUID. Whatever is
	 * produced is cached and persisted, so later calls return the same value until the preferences
	 * are cleared.
	 */
	public synchronized static String getDeviceId(boolean checkDev) {
		final String KEY_DBT_DEVICEID = "DBT_DEVICEID";
		String devid = curApp().g_dbt_devceid;
		if(TextUtils.isEmpty(devid))
		{
			devid = curApp().getSharePrefParamValue(KEY_DBT_DEVICEID, "");
			if(!TextUtils.isEmpty(devid)){
				curApp().g_dbt_devceid = devid;
			}else{
				String androidId = getAndroidId();
				try {
					// With checkDev, an empty Android ID throws; the catch leaves devid empty, and
					// the block below then shows a toast and ends the process.
					if ((androidId == null || androidId.length() == 0) && checkDev) {
						throw new AppRuntimeException("错误：不支持的设备");
					}
					// Any non-empty Android ID other than this one value is hashed into a name-based
					// UUID. The same ID therefore always gives the same device id.
					if(!TextUtils.isEmpty(androidId) && !"9774d56d682e549c".equals(androidId)){
						devid = UUID.nameUUIDFromBytes(androidId.getBytes("UTF-8")).toString();
					}else{
						TelephonyManager tm = (TelephonyManager)curApp().getSystemService(Context.TELEPHONY_SERVICE);
						String deviceId = tm.getDeviceId();
						// A telephony id that is empty, exactly "0" or starts with "000" is not
						// used; a random UUID is used instead.
						if (deviceId != null && deviceId.length() > 0 && !"0".equals(deviceId) && !deviceId.startsWith("000")) {
							devid = UUID.nameUUIDFromBytes(deviceId.getBytes("UTF-8")).toString();
						}else {
							devid = UUID.randomUUID().toString();
						}
					}
				} catch (Exception e) {
					if(isDebugVersion())e.printStackTrace();
				}
				
				// Reached empty only after an exception; with checkDev the process is ended,
				// otherwise a random UUID fills in.
				if (TextUtils.isEmpty(devid)){
					if(checkDev){
						showToast("错误：不支持的设备");
						killProcess();
					}else{
						devid = UUID.randomUUID().toString();
					}
				}
				curApp().g_dbt_devceid = devid;
				curApp().setSharePrefParamValue(KEY_DBT_DEVICEID, devid);
			}
		}
		return devid;
	}

    /**
     * 不耗时
     * @return
     */
	public static String getUUID(){
		return UUID.randomUUID().toString();
	}
    /**取出手机信息
     * 耗时
     * @return
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static String getPhoneInfo(){
    	String phoneNumber = "";
    	String spName = "";
    	String IMSI = getIMSI();
    	if(!TextUtils.isEmpty(IMSI)){
	    	// Only the IMSI prefixes listed below get a carrier name; any other IMSI leaves SP
	    	// empty.
	    	if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {
				spName = "China Mobile";
			}else if(IMSI.startsWith("46001")){
				spName = "China Unicom";
			}else if(IMSI.startsWith("46003")){
				spName = "China Telecom";
			}
    	}
    	
    	String androidId = getAndroidId();
    	
    	String cpu_abi = getCpuAbi();
    	
    	// Builds one comma-separated KEY:value string whose placeholder order must match the
    	// argument list; SDK is formatted with %s here.
    	return String.format("ANDROID:%s,MANUFACTURER:%s,BRAND:%s,BOARD:%s,"
    			+ "MODEL:%s,PRODUCT:%s,DISPLAY:%s,HARDWARE:%s,CPU_ABI:%s,DEVICE:%s,"
    			+ "FINGERPRINT:%s,BOOTLOADER:%s,HOST:%s,RADIO:%s,"
    			+ "TAGS:%s,TIME:%s,TYPE:%s,USER:%s,SDK:%s,"
    			+ "RELEASE:%s,INCREMENTAL:%s,PhoneNo:%s,IMSI:%s,SP:%s",
    			
    			androidId,Build.MANUFACTURER,Build.BRAND,Build.BOARD,
    			Build.MODEL,Build.PRODUCT,Build.DISPLAY,Build.HARDWARE,cpu_abi,Build.DEVICE,
    			Build.FINGERPRINT,Build.BOOTLOADER,Build.HOST,Build.getRadioVersion(),
    			Build.TAGS,Build.TIME,Build.TYPE,Build.USER,Build.VERSION.SDK_INT,
    			Build.VERSION.RELEASE,Build.VERSION.INCREMENTAL,phoneNumber,IMSI,spName);
    }
    
    /**取出手机基本信息，不包含IMEI、acdroid_id
     * 耗时
     * @return
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP) 
    public static String getPhoneInfo2(){
    	String spName = "";
    	String IMSI = getIMSI();
    	if(!TextUtils.isEmpty(IMSI)){
    		if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {
    			spName = "China Mobile";
    		}else if(IMSI.startsWith("46001")){
    			spName = "China Unicom";
    		}else if(IMSI.startsWith("46003")){
    			spName = "China Telecom";
    		}
    	}
    	String cpu_abi = getCpuAbi();
    	
    	// Same layout as getPhoneInfo but without the Android ID, phone number and IMSI, with the
    	// locale added as LANG and SDK formatted with %d.
    	return String.format("MANUFACTURER:%s,BRAND:%s,BOARD:%s,"
    			+ "MODEL:%s,PRODUCT:%s,DISPLAY:%s,HARDWARE:%s,CPU_ABI:%s,DEVICE:%s,"
    			+ "FINGERPRINT:%s,BOOTLOADER:%s,HOST:%s,RADIO:%s,"
    			+ "TAGS:%s,TIME:%s,TYPE:%s,USER:%s,SDK:%d,"
    			+ "RELEASE:%s,INCREMENTAL:%s,SP:%s,LANG:%s",
    			
    			Build.MANUFACTURER,Build.BRAND,Build.BOARD,
    			Build.MODEL,Build.PRODUCT,Build.DISPLAY,Build.HARDWARE,cpu_abi,Build.DEVICE,
    			Build.FINGERPRINT,Build.BOOTLOADER,Build.HOST,Build.getRadioVersion(),
    			Build.TAGS,Build.TIME,Build.TYPE,Build.USER,Build.VERSION.SDK_INT,
    			Build.VERSION.RELEASE,Build.VERSION.INCREMENTAL,spName,getOsLanguage(null));
    }

    /**取出手机号
     * 耗时
     * @return
     */
	public static String getPhoneNo() {
		// Any exception from the telephony call, for example a missing permission, yields "", and
		// a null line number also gives "".
		TelephonyManager telephonyManager = (TelephonyManager) curApp().getSystemService(Context.TELEPHONY_SERVICE);
		try{
			return telephonyManager.getLine1Number() != null ? telephonyManager.getLine1Number() : "";
		}catch (Exception e) {
			return "";
		}
	}
    /**取出Wifi mac地址
     * 耗时
     * @return
     */
	@Deprecated
    public static String getLocalMacAddress() {
    	String Mac="";
        try {
            Process pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            String line = "";
            for (; null != line; ) {
                line = input.readLine();
                if (null != line) {
                	Mac = line.trim();
                    break;
                }
            }
            input.close();
            pp.destroy();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (Mac == null || "".equals(Mac)) {
            try {
                // A file shorter than 17 characters makes substring throw; the catch then leaves
                // Mac empty.
                Mac = loadFileAsString("/sys/class/net/eth0/address")
                        .toUpperCase().substring(0, 17);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    	return Mac;
	}
	/**取出Wifi mac地址
	 * 耗时
	 * @return
	 */
	public static String getLocalMacAddress(Context ctx) {
		if(ctx == null)
			ctx = curApp();
		String mac = "";
		if(ctx != null){
			LogD("test, doInitAppInMainProcess getLocalMacAddress end");
			mac = MacAddress.getMac(ctx);
		}
		
		return mac;
	}
    /**
     * Reads the whole file in 4096-character chunks until read reports end of stream with -1.
     */
    private static String loadFileAsString(String fileName) throws Exception {
        FileReader reader = new FileReader(fileName);
        StringBuilder builder = new StringBuilder();
        char[] buffer = new char[4096];
        for (int readLength = reader.read(buffer); readLength >= 0; readLength = reader.read(buffer)) {
            builder.append(buffer, 0, readLength);
        }
        reader.close();
        return builder.toString();
    }
    /**
     * Any failure or a null result from the settings provider gives "".
     */
    public static String getAndroidId() {
    	String id = "";
    	try
        {
    		id = Settings.Secure.getString(curApp().getContentResolver(), Settings.Secure.ANDROID_ID);
        }catch(Exception ex){
        }
        return (id == null ? "" : id);
    }
	/**
	 * Build.SERIAL reporting "unknown", in any case, is turned into "".
	 */
	public static String getCpuId() {
    	
    	String id = "";
    	try
        {
        	id = Build.SERIAL;
        }catch(Exception ex){
        }
    	if(id == null || id.equalsIgnoreCase("unknown")){
    		return "";
        }
    	return id;
    }
	/**
	 * Before Lollipop it joins CPU_ABI with CPU_ABI2 when the latter is set. Later it lists the
	 * 64-bit ABIs if there are any, otherwise the 32-bit ones. For example, {"armeabi-v7a",
	 * "armeabi"} on a 32-bit device gives "armeabi-v7a,armeabi", while a 64-bit device lists only
	 * its 64-bit ABIs.
	 */
	public static String getCpuAbi(){
		String abi = "";
		try {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				if (TextUtils.isEmpty(Build.CPU_ABI2)) {
					abi = Build.CPU_ABI;
				} else {
					abi = Build.CPU_ABI + "," + Build.CPU_ABI2;
				}
			} else {
				if (Build.SUPPORTED_64_BIT_ABIS != null && Build.SUPPORTED_64_BIT_ABIS.length > 0) {
					for (int i = 0; i < Build.SUPPORTED_64_BIT_ABIS.length; i++) {
						if (i == 0) {
							abi = Build.SUPPORTED_64_BIT_ABIS[i];
						} else {
							abi += ","
									+ Build.SUPPORTED_64_BIT_ABIS[i];
						}
					}
				} else if (Build.SUPPORTED_32_BIT_ABIS != null){
					for (int i = 0; i < Build.SUPPORTED_32_BIT_ABIS.length; i++) {
						if (i == 0) {
							abi = Build.SUPPORTED_32_BIT_ABIS[i];
						} else {
							abi += ","
									+ Build.SUPPORTED_32_BIT_ABIS[i];
						}
					}
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return abi;
	}
    /**
     * Returns "" on any exception or null id.
     */
    public static String getIMEI() {
    	
    	String id = "";
    	try
        {
    		id = ((TelephonyManager)curApp().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        }catch(Exception ex){
        }
        return (id == null ? "" : id);
    }
	public static String getIMSI() {
    	
    	String id = "";
    	try
        {
    		id = ((TelephonyManager)curApp().getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
        }catch(Exception ex){
        }
        return (id == null ? "" : id);
    }
    /**
     * Joins, with commas, the package names of installed non-system apps, leaving out this app. On
     * an exception it returns whatever was collected up to that point.
     */
    public static String getInstallInfo() {
    	String installs = "";
        try {
            List<PackageInfo> packageInfos = curApp().getPackageManager().getInstalledPackages(0);
            for (int i = 0; i < packageInfos.size(); i++) {
            	PackageInfo packageInfo = packageInfos.get(i);
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                	String myPkgName = curApp().getPackageName();
                	if(!myPkgName.equals(packageInfo.packageName)) {
	                	if (installs.isEmpty()) {
	                		installs = packageInfo.packageName;
	                	}else{
	                		installs +=","+packageInfo.packageName;
	                	}
                	}
                }
            }
			return installs;
        } catch (Exception e) {
			LogD("===============获取应用包信息失败");
        }
        return installs;
    }

    /**
     * Runs only when the ads constant allowCheckRoot is true (the default passed is true). Finding
     * an su file in any of the listed directories counts as root, and an exception while checking
     * one path stops the scan with false.
     */
    public static boolean isRootSystem() {
    	boolean allowCheckRoot = ContantReader.getAdsContantValueBool("allowCheckRoot",true);
		if (allowCheckRoot) {
			String kSuSearchPaths[] = {"/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/" , "/vendor/bin/"};
			try {
				for (int i = 0; i < kSuSearchPaths.length; i++) {
					File f = new File(kSuSearchPaths[i] + "su");
					if (f != null) {
						try {
							if (f.exists()) {
								//如果有su文件就判断为root
								return true;
							}
						} catch (Exception e) {
							break;
						}
					}
				}
			} catch (Exception e) {
			}
		}
        return false;
    }
    
    @SuppressWarnings("deprecation")
	public static String getOsVersion(Context ctx) {
    	return TypeUtil.ObjectToString(Build.VERSION.SDK_INT);
    }
    
    /**
     * Returns Locale.toString of the default locale and ignores ctx.
     */
    public static String getOsLanguage(Context ctx) {
    	return Locale.getDefault().toString();
    }
    
    /**
     * Maps "zh" and "zh_CN" to "zh_CN", and "zh_TW" and "zh_HK" to "zh_TW"; everything else,
     * including "en_US" or a locale with a script such as "zh_CN_#Hans", gives "".
     */
    public static String getAppLanguage(Context ctx) {
    	String s = getOsLanguage(ctx);
    	if ("zh".equals(s) || "zh_CN".equals(s)) {
    		s = "zh_CN";
		}else if ("zh_TW".equals(s) || "zh_HK".equals(s)) {
			s = "zh_TW";
		}else {
			s = "";
		}
    	return s;
    }

    public static Boolean canReceiverBootStart(Context ctx,String receiverName) {
    	return isReceiverEnable(ctx,receiverName,Intent.ACTION_BOOT_COMPLETED);
    }
    
    /**
     * Queries the receivers registered for the action and returns true only when one has exactly
     * the given class name. A null ctx falls back to the current app.
     */
    public static Boolean isReceiverEnable(Context ctx,String receiverName,String action) {
    	Boolean isStartBoot = false;
    	PackageManager packageManager = (ctx == null ? curApp() : ctx).getPackageManager();
        Intent intent = new Intent(action, null);
        List<ResolveInfo> appsList = packageManager.queryBroadcastReceivers(intent, 0);
        for (ResolveInfo info : appsList) {
            if(info.activityInfo != null){
                if (info.activityInfo.name != null && info.activityInfo.name.equals(receiverName)){
                	isStartBoot = true;
                	break;
                }
            }
        }
    	return isStartBoot;
    }
    
    
    /**
     * Returns "" if the package lookup fails.
     */
    public static String getVersionName(Context ctx) {
    	String version = "";
    	if(ctx == null) ctx = curApp();
    	PackageManager packageManager = ctx.getPackageManager();
        PackageInfo packInfo;
		try {
			packInfo = packageManager.getPackageInfo(ctx.getPackageName(),0);
	    	version = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
    	return version;
    }

    public static String getAppPkgName(Context ctx) {
        return (ctx == null ? curApp() : ctx).getApplicationInfo().packageName;
    }
    
    /**
     * Returns -1 if the package lookup fails.
     */
    public static int getVersionCode(Context ctx) {
    	int version = -1;
    	if(ctx == null) ctx = curApp();
    	PackageManager packageManager = ctx.getPackageManager();
        PackageInfo packInfo;
		try {
			packInfo = packageManager.getPackageInfo(ctx.getPackageName(),0);
	    	version = packInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
    	return version;
    }
     
    public static String getDataVersion() {
		return curApp().getString(R.string.data_ver);
	}
   
	public static String getAppType() {
		return curApp().getString(R.string.app_type);
	}
    
	/**
	 * APP版本类型
	 * @return
	 */
    public static String getAppVerType() {
    	Context ctx = curApp();
    	String s = "";
        try {
            ApplicationInfo appInfo = ctx.getPackageManager()
            .getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
             
            if (appInfo.metaData.getString(VERTYPE_KEY) != null) {
            	s = appInfo.metaData.getString(VERTYPE_KEY);
            }else {
            	if (appInfo.metaData.getInt(VERTYPE_KEY) > 0) {
                	s = String.format("%d", appInfo.metaData.getInt(VERTYPE_KEY));
                }else {
                	if ((appInfo.metaData.getLong(VERTYPE_KEY)) > 0) {
                		s = TypeUtil.ObjectToString(appInfo.metaData.getLong(VERTYPE_KEY));
					}
                }
            }
        } catch (Exception e) {
			e.printStackTrace();
        } 
    	return s;
    }


    /**
     * 是否为第一次启动某个版本号
     */
    public static boolean isFirstStartVer(Context ctx){
        String curVersion = getVersionName(ctx == null ? curApp() : ctx);
        String lastVersion = curApp().getSharePrefParamValue("LAST_USE_VERSION", "");
        return !curVersion.equals(lastVersion);
    }
    
    /**
     * 设置为当前版本号
     */
    public static void setLastVer(Context ctx) {
        String curVersion = getVersionName(ctx == null ? curApp() : ctx);
        curApp().setSharePrefParamValue("LAST_USE_VERSION", curVersion);
    }
    /**
     * 取首次安装时间
     *
     * @return
     */
    public static long getFirstInstallTime() {
        long firstInstallTime;
        try {
            PackageManager packageManager = curApp().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    curApp().getPackageName(), 0);
            firstInstallTime = packageInfo.firstInstallTime;
        } catch (Exception e) {
            firstInstallTime = 0;
            e.printStackTrace();
        }
        return firstInstallTime;
    }

    /**
     * 取最后更新时间
     *
     * @return
     */
    public static long getCurrentInstallTime() {
        long lastUpdateTime;
        try {
            PackageManager packageManager = curApp().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    curApp().getPackageName(), 0);
            lastUpdateTime = packageInfo.lastUpdateTime;
        } catch (Exception e) {
        	lastUpdateTime = 0;
            e.printStackTrace();
        }
        return lastUpdateTime;
    }
	
	/**
	 * Checks run in order: an empty Android ID, known emulator build values, a debugger attached
	 * to a non-debug build, and the operator name "Android". The first hit is reported through
	 * reportError with its reason number and returns true. The device data is read through this
	 * app; ctx is used only for the report. Any exception also returns true.
	 */
	public boolean isEmulator(Context ctx) {//检查模拟器
		try {
			String android_id = "";
	        try
	        {
	        	android_id = android.provider.Settings.Secure.getString(this.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
	        }catch(Exception ex){
	        }
	        
	        TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
	        String networkOperator = tm.getNetworkOperatorName();
	        boolean inEmulator = false;
	        
	        
	        inEmulator = TextUtils.isEmpty(android_id);
	        if(inEmulator) {
	        	BaseActivityHelper.reportError(ctx, "测试到模拟器了,原因:1");
	        	return true;
	        }
	        
	        inEmulator = "google_sdk".equals(Build.PRODUCT) || "sdk".equals(Build.PRODUCT) ||
        			"generic".equals(Build.BOARD) ||
        			"goldfish".equals(Build.HARDWARE) || 
        			"generic".equals(Build.VERSION.CODENAME) ||
        			"sdk".equals(Build.MODEL) || Build.MODEL.contains("Android SDK built for x86");
	        if(inEmulator) {
	        	BaseActivityHelper.reportError(ctx, String.format("测试到模拟器了,原因:2 %s,%s,%s,%s,%s,%s,%s", 
						Build.PRODUCT, Build.BOARD, Build.BRAND,
						Build.DEVICE, Build.MODEL,Build.HARDWARE,Build.VERSION.CODENAME));
	        	return true;
	        }
	        
	        inEmulator = (Debug.isDebuggerConnected() && !isDebugVersion());
	        if(inEmulator) {
	        	BaseActivityHelper.reportError(ctx, "测试到模拟器了,原因:3");
	        	return true;
	        }
	        
	        inEmulator = "Android".equalsIgnoreCase(networkOperator);
	        if(inEmulator) {
	        	BaseActivityHelper.reportError(ctx, "测试到模拟器了,原因:5");
	        	return true;
	        }
			return false;
		} catch (Exception e) {
			e.printStackTrace();
		}
        return true;
    }
	/**
	 * Runs getprop for the qemu kernel property, sends exit on stdin, waits, and parses the first
	 * output line. Only the value 1 counts as emulator; empty or non-numeric output throws and
	 * yields false.
	 */
	boolean isRunningInEmualtor() {
	    boolean qemuKernel = false;
        Process process = null; 
        DataOutputStream os = null;
        try {
            process = Runtime.getRuntime().exec("getprop ro.kernel.qemu");
            os = new DataOutputStream(process.getOutputStream());
            BufferedReader in = new BufferedReader(
				new InputStreamReader(process.getInputStream(), "GBK"));
            os.writeBytes("exit\n");
            os.flush();
            process.waitFor();
			
			final int result = Integer.valueOf(in.readLine()).intValue();
			qemuKernel = (result == 1);
        } catch (Exception e) {
			qemuKernel = false;
        } finally {
			try {
				if (os != null) {
					os.close();
				}
				process.destroy();
			} catch (Exception e) {}
			
            LogD("com.droider.checkqemu", "run finally");
        }

        return qemuKernel;
	}
	
	/**
	 * True when the package manager knows the package; a NameNotFoundException means false.
	 */
	public static boolean checkInstallPkg(Context ctx, String pkgname) {
		PackageManager packageManager = (ctx == null ? curApp() : ctx).getPackageManager();
		try {
			packageManager.getPackageInfo(pkgname, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public boolean doOpenApp(String pkgName) {
		// Disables interstitial display before leaving for the other app; nothing in this class
		// turns it back on.
		setAllowShowInter(false);
		PackageManager pm = getPackageManager();
		PackageInfo pi = null;
		try {
			pi = pm.getPackageInfo(pkgName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			showToast(getString(R.string.no_app));
			e.printStackTrace();
			return false;
		}
		try {
			// Finds the launcher activities of the target package and starts the first one.
			// FLAG_ACTIVITY_NEW_TASK is required because the start comes from the application
			// context, not an activity. An empty result makes next() throw, which lands in the
			// catch and shows the error toast.
			Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
			resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			resolveIntent.setPackage(pi.packageName);

			List<ResolveInfo> apps = pm.queryIntentActivities(resolveIntent, 0);

			ResolveInfo ri = apps.iterator().next();
			if (ri != null) {
				String packageName = ri.activityInfo.packageName;
				String className = ri.activityInfo.name;

				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);

				ComponentName cn = new ComponentName(packageName, className);

				intent.setComponent(cn);
				startActivity(intent);
				return true;
			}
		} catch (Exception e) {
			showToastInThread(this, "启动程序出现错误", false);
			e.printStackTrace();
		}
		return false;
	}

	public void openApp(String pkgName) {
		doOpenApp(pkgName);
	}
	
	public List<CtUrlParser> getUrlParsers() {
		return urlParsers;
	}

	public Map<String, String> getActParsers() {
		return actParsers;
	}
	
	/**
	 * Finishes the main screen through the known activity types or plain finish; with no main
	 * screen set, it exits the process directly.
	 */
	public void exitApp() {
		if(mainActivity != null) {
			if (mainActivity instanceof MainAct) {
				((MainAct)mainActivity).finishAct();
			}else if(mainActivity instanceof MainActGroup) {
				((MainActGroup)mainActivity).finishAct();
			}else {
				((Activity)mainActivity).finish();
			}
		}else {
			curApp().doAppExit();
		}
	}
	
	/**
	 * doAppExit already calls System.exit, so the process ends there.
	 */
	public void finishApp() {
		curApp().doAppExit();
		System.exit(0);
	}

	public static void killProcess(){
		System.exit(0);  
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * Same string-then-int-then-long meta-data lookup as getAndroidValue, except ints are
	 * zero-padded to four digits: 12 becomes "0012", while 12345 stays "12345".
	 */
	public String getAppKey() {
		String appkey = "";
		try {
			ApplicationInfo appInfo = getPackageManager().getApplicationInfo(
					getPackageName(), PackageManager.GET_META_DATA);

			if (appInfo.metaData.getString(WELTARIA_KEY) != null) {
				appkey = appInfo.metaData.getString(WELTARIA_KEY);
			} else {
				if (appInfo.metaData.getInt(WELTARIA_KEY) > 0) {
					appkey = String.format("%04d",
							appInfo.metaData.getInt(WELTARIA_KEY));
				} else {
					if ((appInfo.metaData.getLong(WELTARIA_KEY)) > 0) {
						appkey = TypeUtil.ObjectToString(appInfo.metaData
								.getLong(WELTARIA_KEY));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return appkey;
	}

	/**
	 * Priority is the apptool_channel preference, then the channel saved earlier under
	 * CHANNEL_KEY, then the manifest value. A channel picked from the manifest is saved through
	 * saveChannelToSP, so the random choice is made once and later calls reuse it.
	 */
	public String getAppChannel() {
		String appToolModifyChannel = getSharePrefParamValue(this, "apptool_channel", "");// 推广工具动态修改渠道
		if (TextUtils.isEmpty(appToolModifyChannel)) {
			String spChannel = getSharePrefParamValue(CHANNEL_KEY, "");// 读本地化的渠道
			if (!TextUtils.isEmpty(spChannel)) {
				return spChannel;
				
			}else {
				try {
					ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(),
							PackageManager.GET_META_DATA);
					String channel = TypeUtil.ObjectToString(appInfo.metaData.get(CHANNEL_KEY));
					if (TextUtils.isEmpty(channel)) {
						Log.d(TAG, "渠道(channel)为空");
						showToastInThread(curApp(), "渠道配置异常,没有填写", true);
						return "";
					}else {
						int random = -1;
						// A single alphanumeric name is saved with channel id -1. A value that has
						// no '|' but contains other characters matches none of the branches and
						// ends in the final empty return without saving anything.
						if (channel.matches("^[a-zA-Z0-9]+$")) { // 单一渠道
							Log.d(TAG, "只有单一渠道：" + channel);
							return saveChannelToSP(channel, random);
							
						}else if (channel.contains("|") && !channel.contains(":")) {// 多渠道，等比例
							Log.d(TAG, "多渠道。没有比例" + channel);
							String[] channelArrary = channel.split("\\|");
							 random = CommonUtil.getRandom(0, channelArrary.length - 1);
							String channelItem = channelArrary[random];
							return saveChannelToSP(channelItem, random);
							
						}else if (channel.contains("|") && channel.contains(":")) {// 多渠道，不等比例
							Log.d(TAG, "多渠道。有比例：" + channel);
							Pattern p = Pattern.compile("([a-zA-Z0-9]+):([0-9]+)");
							Matcher m = p.matcher(channel);
							ArrayList<ChannelRendomBean> list = new ArrayList<ChannelRendomBean>();
							int sum = 0;
							int index = 0;
							while (m.find()) {
								String channelItem = m.group(1);
								int rateNumItem = Integer.valueOf(m.group(2));
								sum += rateNumItem;
								list.add(new ChannelRendomBean(index, rateNumItem, channelItem));
								index++;
							}
							double randomD = Math.random();
							Log.d(TAG, "渠道随机数：" + randomD);
							int lastEndIndex = 0;
							for (int i = 0; i < list.size(); i++) {
								ChannelRendomBean bean = list.get(i);
								// Each entry covers [cumulative/sum, (cumulative+weight)/sum]. For
								// "a:1|b:3", sum is 4, so a covers 0 to 0.25 and b covers 0.25 to
								// 1.0; a random value of 0.3 picks b with id 1. Bounds are
								// inclusive, so a value exactly on a border goes to the earlier
								// entry.
								bean.setRateBegin(lastEndIndex / (1.0 * sum));
								int thisEndIndex = lastEndIndex + bean.getRateNum();
								bean.setRateEnd(thisEndIndex / (1.0 * sum));
								lastEndIndex = thisEndIndex;
								if (randomD >= bean.getRateBegin() && randomD <= bean.getRateEnd()) {
									Log.d(TAG, "渠道随机数匹配到的区间：" + bean.getRateBegin() + "到" + bean.getRateEnd());
									random = bean.getId();
									Log.d(TAG, "渠道随机数匹配到的id：" + random);
									String resultChannel = bean.getChannel();
									Log.d(TAG, "渠道随机数匹配到的渠道：" + resultChannel);
									return saveChannelToSP(resultChannel, random);
								}
							}
						}
					}
				} catch (Exception e) {
					Log.d(TAG, "渠道读取异常：" + e.getMessage());
					showToastInThread(curApp(), "渠道读取异常:" + e.getMessage(), true);
				}
			}
		} else {
			return appToolModifyChannel;
		}
		return "";
	}

	/**
	 * Writes the channel and its id to APP_PARAM and returns the channel, so getAppChannel can
	 * return this call's result directly.
	 */
	public String saveChannelToSP(String channel, int random) {
		setSharePrefParamValue(CHANNEL_KEY, channel);
		setSharePrefParamIntValue(CHANNEL_ID_KEY, random);
		Log.d(TAG, "渠道,channel=" + channel + ", channel id = " + random);
		return channel;
	}
	
	/**
	 * Reads only the manifest value and takes the first '|' segment without weighting, so
	 * "a:1|b:3" gives "a:1", while a value with no '|' is returned whole.
	 */
	public String getUmengChannel() {
		String s = "";
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(),
                                      PackageManager.GET_META_DATA);
            String channel = TypeUtil.ObjectToString(appInfo.metaData.get(CHANNEL_KEY));
            if (channel != null && !channel.isEmpty()) {
                String[] channelArrary = channel.split("\\|");
                if (channelArrary.length == 1) {
                    s = channel;
                } else if (channelArrary.length > 1) {
                    s = channelArrary[0];
                }
                LogD("友盟渠道:" + s);
            } else {
                LogD("渠道(channel)为空");
            }

        } catch (Exception e) {
            LogE("获取渠道出错:"+e.getMessage());
        }
		return s;
	}
	
	/**
	 * @return APP渠道的唯一id
	 */
	public int getAppChannelId() {
		int channelId = -1;
		try {
			channelId = getSharePrefParamIntValue(CHANNEL_ID_KEY, -1);
		} catch (Exception e) {
			LogE("获取渠道ID出错:" + e.getMessage());
			try {
				channelId = TypeUtil.ObjectToIntDef(
						getSharePrefParamValue(CHANNEL_ID_KEY, "-1"), -1);
			} catch (Exception e2) {
				LogE("获取渠道ID出错2:" + e2.getMessage());
			}

		}
		return channelId;
	}
	
	/**
	 * 静态方式获取渠道(不保证当前App存在)
	 */
	public static String getAppChannelStatic() {
		return curApp().getAppChannel();
	}

	/**
	 * 外部设置渠道ID
	 * @param channelId
	 */
	public static void setAppChannelIdStatic(int channelId) {
		if(curApp() != null) {
			curApp().setSharePrefParamIntValue(CHANNEL_ID_KEY, channelId);
			LogD("外部设置渠道ID为:" + channelId);
		}
	}
	/**
	 * 静态方式获取渠道ID
	 */
	public static int getAppChannelIdStatic() {
		return curApp().getAppChannelId();
	}

	/**
	 * AndroidManifest中配置的字段，比如UMENG_CHANNEL|FINDPWD_HINT
	 * @param name
	 * @return
	 */
	public String getAndroidValue(String name) {
		String s = "";
		try {
			ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA);

			if (appInfo.metaData.getString(name) != null) {
				s = appInfo.metaData.getString(name);
			} else {
				if (appInfo.metaData.getInt(name) > 0) {
					s = String.format("%d", appInfo.metaData.getInt(name));
				} else {
					if ((appInfo.metaData.getLong(name)) > 0) {
						s = TypeUtil.ObjectToString(appInfo.metaData.getLong(name));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}
	
	/**
	 * 静态获取AndroidManifest中配置的字段(不保证当前App存在)
	 */
	public static String getAndroidValueStatic(String name) {
		return curApp().getAndroidValue(name);
	}

	/**
	 * Every saved value comes back as a String and overwrites the matching in-memory key; keys
	 * that are not saved keep their current values.
	 */
	public void restoreUserInfo() {
        SharedPreferences user_sp = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        @SuppressWarnings("unchecked")
        Map<String, Object> tmp = new HashMap<String, Object>();
        for(String k : user_sp.getAll().keySet()) {
            String v = user_sp.getString(k, "");
            tmp.put(k, v);
        }
        userProps.putAll(tmp);
	}
	
	/**
	 * Saved values are all strings, so a number saved earlier returns as its string form, such as
	 * 5 becoming "5".
	 */
	public void restoreGParamMap() {
        SharedPreferences gparam_sp = getSharedPreferences("GPARAM_DATA", Context.MODE_PRIVATE);
        @SuppressWarnings("unchecked")
        Map<String, Object> tmp = new HashMap<String, Object>();
        for(String k : gparam_sp.getAll().keySet()) {
            String v = gparam_sp.getString(k, null);
            tmp.put(k, v);
        }
        globalParams.putAll(tmp);
	}
	
	public void clearSaveGParamMap() {
        SharedPreferences gparam_sp = getSharedPreferences("GPARAM_DATA", Context.MODE_PRIVATE);
        gparam_sp.edit().clear().commit();
	}
	
	/**
	 * Skips saving once the app is flagged as exited, so the clear in doAppExit is not undone by a
	 * later save.
	 */
	public void saveAppInfo() {
        if (!isAppExited()) {
            saveUserInfo();
            saveGParamMap();
            LogD("保存应用信息了");
        }
	}
	 
	public void restoreAppInfo() {
        if (!isRestored) {
            restoreUserInfo();
            restoreGParamMap();
            isRestored = true;
            LogD("还原应用信息了");
        }
	}
	
	public void clearSaveAppInfo() {
		clearSaveGParamMap();
	}
	
	/**
	 * Prefers the online-configured hint and falls back to the bundled string resource when that
	 * is null or empty.
	 */
	public void findPassword(Context ctx) {
		String findpwd_hint = BaseActivityHelper.getOnlineConfigParams(ctx, FINDPWD_HINT_PARAM);
		if(findpwd_hint == null || findpwd_hint.length() == 0) {
			findpwd_hint = ctx.getString(R.string.findpwd_hint);
		}
		showMessage(ctx, "提示", findpwd_hint);
	}
	
	public boolean isRestored() {
		return isRestored;
	}

	public boolean isGameApp() {
		return isGameApp;
	}
	
	public static String getMode() {
		return String.format("%s,%s,%s,%s", Build.MANUFACTURER, Build.PRODUCT,Build.BRAND,Build.MODEL );
	}
	
	public static String getOsVersion() {
		return String.format("%s,%s", Build.VERSION.SDK_INT,Build.VERSION.RELEASE);
	}
	
	
	/**
	 * 取签名证书的MD5
	 */
	public static String getAppSecret(Context ctx) {
		String backString = "";
		try {
			PackageManager pm = ctx.getPackageManager();
			String packname = getAppPkgName(ctx);
			PackageInfo mPackageInfo = pm.getPackageInfo(packname,
					PackageManager.GET_SIGNATURES);
			byte[] signature = mPackageInfo.signatures[0].toByteArray();
			backString = digest(signature);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return backString;
	}

	private static char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7',
			'8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	/**
	 * Two lowercase hex characters per digest byte, 32 in all for MD5. Because >>> binds tighter
	 * than &, the byte is sign-extended, shifted and masked: 0xA5 gives 'a' then '5'. It returns
	 * null if the digest cannot be computed.
	 */
	public static String digest(byte[] bytes) {
		String s = null;
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(bytes);
			byte[] md = md5.digest();
			char str[] = new char[md.length * 2];
			int k = 0;
			for (int i = 0; i < md.length; i++) {
				byte b = md[i];
				str[k++] = hexDigits[b >>> 4 & 0xf];
				str[k++] = hexDigits[b & 0xf];
			}
			s = new String(str);
		} catch (Exception e) {
		}
		return s;
	}
	
	// 本地开关为true，或下载目录的ProductionApp.txt中有本应用的key时打开日志
	private static boolean  getLogSwitch() {
		boolean need_log = true;
		String logEnable  = getSharePrefParamValue(curApp(), "apptool_log", "");
		if("true".equals(logEnable)) {
			return need_log;
		}
	 	File file  = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "ProductionApp.txt");
	 	if(!file.exists()) {
	 		return false;
	 	}else {
	 		try {
				BufferedReader bufReader = new BufferedReader(new InputStreamReader(new FileInputStream(file),"UTF-8"));
				String channel = curApp().getAppKey();
				String temp = "";
				while( (temp=bufReader.readLine()   )  !=   null   ){
					if(channel.equals(temp.trim())) {
						bufReader.close();
						return need_log;
					}
				}
				bufReader.close();
			} catch (Exception e) {
				return false;
			}
	 	}

  		return false;
	}
	
	private ExecutorService cachedThreadPool;
	/**
	 * Created lazily on first call and shared afterwards; the check is not synchronized.
	 */
	public ExecutorService getThreadPool() {
		if(cachedThreadPool == null) {
			cachedThreadPool = Executors.newCachedThreadPool();
		}
		return cachedThreadPool;
	}
	public static boolean isShowLog() {
		return showLog;
	}
	
	/**
	 * Activities in creation order with the newest at index 0, removed when destroyed.
	 */
	private static List<Activity> activities=new ArrayList<Activity>();
	
    /**
     * Returns the most recently created activity that has not been destroyed, which is not
     * necessarily the one on screen.
     */
    public static Activity getTopAct() { 
		if(activities==null||activities.isEmpty()){
			return null;
		}
		return activities.get(0);
	}

	private void registerActivityLifecycleCallbacks(){
		// Foreground tracking counts started activities: A starts (count 1, foreground), B starts
		// (2), A stops (1), so the app stays in the foreground; only the stop that brings the
		// count to 0 marks it as background.
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

			@Override
			public void onActivityStopped(Activity activity) {
				LogD(TAG, activity.getClass().getName()+", onActivityStopped");
				count--;
				if(count==0){
					LogD(TAG, ">>>>>>>>>>>>>>>>>>>切到后台  lifecycle");
					isBackground = true;
				}
			}
			
			@Override
			public void onActivityStarted(Activity activity) {
				LogD(TAG, activity.getClass().getName()+", onActivityStarted");
				
				if(count==0){
					LogD(TAG, ">>>>>>>>>>>>>>>>>>>切到前台  lifecycle");
					isBackground = false;
				}
				count++;
			}
			
			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
				LogD(TAG, activity.getClass().getName()+", onActivitySaveInstanceState");
				
			}
			
			@Override
			public void onActivityResumed(Activity activity) {
				LogD(TAG, activity.getClass().getName()+", onActivityResumed");
				
			}
			
			@Override
			public void onActivityPaused(Activity activity) {
				LogD(TAG, activity.getClass().getName()+", onActivityPaused");
				
			}
			
			@Override
			public void onActivityDestroyed(Activity activity) {
				LogD(TAG, activity.getClass().getName()+", onActivityDestroyed");
				if(activities!=null )
					activities.remove(activity);
			}
			
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				LogD(TAG, activity.getClass().getName()+", onActivityCreated");
				// Inserts at the front so that getTopAct returns the newest activity.
				if(activities!=null)
					activities.add(0,activity);
			}
		});
}
	
	/**
	 * Returns 0 unless the ads constant OpenMarketReview is true; in that case it parses the
	 * online inreview parameter, passing 1 as the fallback to TypeUtil.
	 */
	public static int getDesignMode(Context ctx){
		int designMode = 0;
		Context pCtx = ctx;
		if (ctx == null)
			pCtx = curApp();
		
		boolean needShenhe = ContantReader.getAdsContantValueBool("OpenMarketReview", false);
		if (needShenhe) {
			String dm = BaseActivityHelper.getOnlineConfigParams(pCtx,
					"inreview");
			designMode = TypeUtil.ObjectToIntDef(dm, 1);
		} else {
			designMode = 0;
		}
		
		return designMode;
	}

	/**
	 * 返回当前应用是否允许显示插屏广告
	 * @return
	 */
	public static boolean isAllowShowInter() {
		return mAllowShowInter;
	}

	/**
	 * 设置是否允许显示插屏广告
	 * @param allowShowInter
	 */
	public static void setAllowShowInter(boolean allowShowInter) {
		UserApp.mAllowShowInter = allowShowInter;
	}
	//随机到的渠道包装类
		static class ChannelRendomBean {

			private double rateBegin;

			private double rateEnd;

			private int rateNum;

			private int id;

			private String channel;

			public ChannelRendomBean(int id, int rateNum) {
				this.id = id;
				this.rateNum = rateNum;
			}

			public ChannelRendomBean(int id, int rateNum, String channel) {
				this.id = id;
				this.rateNum = rateNum;
				this.channel = channel;
			}
			
			public String getChannel() {
				return channel;
			}

			public void setChannel(String channel) {
				this.channel = channel;
			}

			public double getRateBegin() {
				return rateBegin;
			}

			public void setRateBegin(double rateBegin) {
				this.rateBegin = rateBegin;
			}

			public double getRateEnd() {
				return rateEnd;
			}

			public void setRateEnd(double rateEnd) {
				this.rateEnd = rateEnd;
			}

			public int getId() {
				return id;
			}

			public void setId(int id) {
				this.id = id;
			}

			public int getRateNum() {
				return rateNum;
			}

			public void setRateNum(int rateNum) {
				this.rateNum = rateNum;
			}

		}
}
