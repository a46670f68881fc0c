/*
 * Shows the splash screen and waits for app initialisation to report success or failure, then
 * moves on to the guide or the main screen. onCreate resets the saved app info, starts the app
 * and, on non-google channels, requests runtime permissions. initControls builds the screen: an
 * orientation-specific background, a channel logo when a matching drawable exists, and bottom text
 * that combines filing text with lines from the banhao.txt asset. A helper runs a progress
 * animation that starts on resume, stops on pause or stop, and is destroyed once on finish or
 * destroy.
 */
package com.weltaria.common.act;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltaria.common.BaseAct;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.ContantReader;
import com.weltaria.common.R;
import com.weltaria.common.UserApp;
import com.weltaria.common.ct.CtUrlHelper;
import com.weltaria.common.helpers.GDPRHelperTemplate;
import com.weltaria.common.permission.PermissionHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class WelcomeAct extends BaseAct {
	protected WelcomeActHelper theHelper = new WelcomeActHelper();
	public int bIsInitReady = 0;
	public SharedPreferences isFirstSettings;
	private PermissionHelper mPermissionHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Saved app info is cleared before super.onCreate, and onAppStart runs after it.
		UserApp.curApp().clearSaveAppInfo();
		super.onCreate(savedInstanceState);
		UserApp.curApp().onAppStart();
		// Google-channel builds skip the permission request, so mPermissionHelper stays null,
		// which onRequestPermissionsResult checks for.
		if (!UserApp.getAppChannelStatic().contains("google")) {
			mPermissionHelper = new PermissionHelper(this);
			mPermissionHelper.requestPermissions();
		}
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Results go to super only when there is no helper or the helper does not consume them.
		if(mPermissionHelper==null||!mPermissionHelper.requestPermissionsResult(requestCode, permissions, grantResults)) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	@Override
	protected void initControls() {
		setContentView(R.layout.act_welcome);
		theHelper.init(this);

		int height = BaseActivityHelper.getScreenHeight(this);
		boolean portrait = isPortrait();
		final RelativeLayout rootLayout = (RelativeLayout) findViewById(R.id.welcome);
		// Portrait uses drawable welcome and landscape uses welcome2; API 16 and later use
		// setBackground, older versions setBackgroundDrawable.
		if (portrait) {
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				rootLayout.setBackground(getResources().getDrawable(
						R.drawable.welcome));
			} else {
				rootLayout.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.welcome));
			}
		} else {
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				rootLayout.setBackground(getResources().getDrawable(
						R.drawable.welcome2));
			} else {
				rootLayout.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.welcome2));
			}
		}

		// 替换成渠道的logo : drawable/cl_[channel]
		String channel = UserApp.curApp().getAppChannel();
		channel = channel.toLowerCase();
		String resTag = "res://drawable/cl_" + channel;
		// 判断是否存在
		int resId = CtUrlHelper.getAndroidResourceIdOfURL(resTag);
		ImageView imgChannel = (ImageView) findViewById(R.id.img_channel);
		if (resId > 0) {
			imgChannel.setImageResource(resId);
			imgChannel.setVisibility(View.VISIBLE);
		} else {
			imgChannel.setVisibility(View.GONE);
		}

		TextView tx_beian = (TextView) findViewById(R.id.tx_beian);
		tx_beian.setVisibility(View.VISIBLE);

		RelativeLayout.LayoutParams beianLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		beianLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		beianLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		tx_beian.setLayoutParams(beianLayoutParams);

		if (portrait) {
			// The margin is a fraction of the screen height, for example 1920 * 0.2 = 384 px in
			// portrait; in landscape, 1080 * 0.16 = 172.8 truncates to 172 px.
			beianLayoutParams.bottomMargin = (int) (height * 0.2f);
			tx_beian.setTextSize(13);
			if (getIsBeiAnApp()) {
				tx_beian.setText(getResources().getString(R.string.beian));
			} else {
				// Non-filed apps get empty text here, but the banhao lines below may still be
				// added.
				tx_beian.setText("");
			}
			tx_beian.setLayoutParams(beianLayoutParams);
		} else {
			beianLayoutParams.bottomMargin = (int) (height * 0.16f);
			tx_beian.setTextSize(14);
			if (getIsBeiAnApp()) {
				tx_beian.setText(getResources().getString(R.string.beian2));
			} else {
				tx_beian.setText("");
			}
		}

		// 如果版号显示为true，在备案信息下显示版号
		if (ContantReader.getAdsContantValueBool("IsShowSplashBanhao", true)) {
			String tmpVal = tx_beian.getText().toString();
			// The banhao lines are appended after a newline even when the existing text is empty.
			tx_beian.setText(tmpVal + "\n" + getBanhaoString());
		}
		
		if (UserApp.getAppChannelStatic().contains("google")) {
			// Google channels hide the text entirely, whatever was set above.
			tx_beian.setVisibility(View.GONE);
		}
	}

	public boolean isPortrait() {
		boolean isPortrait = false;

		// An explicit landscape request gives false and an explicit portrait request gives true.
		// Any other value compares the screen sides, so 1080x1920 gives true and a square screen
		// gives false.
		int ori = getRequestedOrientation();
		if (ori == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			isPortrait = false;
		} else if (ori != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)// 如果配置文件中没有定义竖屏横屏，按屏幕判断
		{
			int width = BaseActivityHelper.getScreenWidth(this);
			int height = BaseActivityHelper.getScreenHeight(this);

			if (width < height) {
				isPortrait = true;
			} else {
				isPortrait = false;
			}
		} else {
			isPortrait = true;
		}

		return isPortrait;
	}

	/*
	 * 是否备案
	 */
	protected boolean getIsBeiAnApp() {
		return ContantReader.getAdsContantValueBool("IsBeiAnApp", true);
	}

	@Override
	protected void onResume() {
		// The progress animation starts only when no GDPR dialog is showing.
		if (!GDPRHelperTemplate.getInstance().isShowGDPRDialog()) {
			startProgressAnim();
		}
		super.onResume();
		BaseActivityHelper.hideVirtualNavigation(this);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
		if(hasFocus) {
			BaseActivityHelper.hideVirtualNavigation(this);
		}
	}

	@Override
	protected void onPause() {
		stopProgressAnim();
		super.onPause();
	}

	@Override
	protected void onStop() {
		stopProgressAnim();
		super.onStop();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// The back key is consumed, so the user cannot leave the splash screen.
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	public void initAppTask() {
		// initFail shows its error toast only while this is still 0.
		bIsInitReady = 1;
	}

	public void initSuccess() {
		if (isFinishing())
			return;
		// On the first start of this version, the guide is shown and the version is recorded;
		// otherwise the main screen opens. Either way the activity then finishes.
		if (UserApp.isFirstStartVer(this)) {
			BaseActivityHelper.showGuide(this);
			UserApp.setLastVer(this);
		} else {
			BaseActivityHelper.showMain(this);
		}
		finishAct();
	}

	public void initFail() {
		if (isFinishing())
			return;
		if (bIsInitReady == 0) {
			UserApp.showToastLong(getString(R.string.load_data_error));
		}
		finishAct();
	}

	protected String getBanhaoString() {
		StringBuffer sb = new StringBuffer();
		try {
			InputStreamReader reader = new InputStreamReader(
					getAssets().open("banhao.txt"), "UTF-8");
			BufferedReader br = new BufferedReader(reader);
			String str = null;
			int i = 0;
			// Empty lines are skipped and others trimmed. Portrait adds a newline after each line;
			// landscape adds one only after the third non-empty line, so five lines give
			// "L1L2L3\nL4L5". A missing asset logs and returns "".
			while ((str = br.readLine()) != null) {
				if(str.length()==0) continue;
				i++;
				sb.append(str.trim());
				if (isPortrait())
					sb.append("\n");
				else if (i == 3)
					sb.append("\n");
			}
			br.close();

		} catch (Exception e) {
			UserApp.LogD("版号文件未配置,或者读取错误。");
		}
		return sb.toString();
	}

	public void stopProgressAnim() {
		// The null check is needed because finish and onDestroy clear theHelper, and onPause or
		// onStop can still run afterwards.
		if (theHelper != null)
			theHelper.stopProgressAnim();
	}

	public void startProgressAnim() {
		if (theHelper != null)
			theHelper.startProgressAnim();
	}

	@Override
	public void finish() {
		if (theHelper != null) {
			theHelper.destoryProgressAnim();
			// Clearing the helper ensures the animation is destroyed only once, whether finish or
			// onDestroy runs first.
			theHelper = null;
		}
		super.finish();
	}

	@Override
	protected void onDestroy() {
		if (theHelper != null) {
			theHelper.destoryProgressAnim();
			theHelper = null;
		}
		super.onDestroy();
	}
}
