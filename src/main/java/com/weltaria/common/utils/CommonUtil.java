/*
 * Groups stateless static helpers for an Android app: decimal rounding, density and screen-size
 * conversions, regex checks on strings, extraction of readable exception text, full-width to
 * half-width conversion, device IP lookup, build-time reading, random numbers, date formatting and
 * day differences, native library loading, URL file names and IMEI checks. No method keeps mutable
 * state, so calls can come in any order. The only internal chains are getExceptionMsg handing off
 * to getOraExceptionMessage or getSqlErrorMsg, and getLocalIpAddress handing off to intToIp or
 * getLocalMobileIp.
 */
package com.weltaria.common.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.weltaria.common.PubInterface;
import com.weltaria.common.UserApp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Keep
public class CommonUtil implements PubInterface {
    /**
     * Log tag passed to UserApp logging calls, set to the fully qualified class name.
     */
    private final static String TAG = CommonUtil.class.getName();

    /**
     * 保留固定位小数
     *
     * @param v     The value from which the double is extracted.
     * @param scale 位数
     * @return A double.
     */
    public static double round(double v, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        // Going through Double.toString keeps the short decimal form, so 2.345 rounds HALF_UP at
        // scale 2 to 2.35. A BigDecimal built straight from the double would hold the binary
        // expansion just below 2.345 and round down to 2.34.
        BigDecimal b = new BigDecimal(Double.toString(v));
        BigDecimal one = new BigDecimal("1");
        // Dividing by one at the given scale is how the value is rounded to that many decimal
        // places.
        return b.divide(one, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }


    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds non-negative results to the nearest pixel: 11dp at
        // density 1.5 gives 16.5 + 0.5 = 17.
        return (int) (dipValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Inverse of dip2px with the same half-up rounding: 17px at density 1.5 gives 11.33 + 0.5,
        // which truncates to 11.
        return (int) (pxValue / scale + 0.5f);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static int getScreenWidth(Context ctx) {
        int width = 0;
        if (ctx != null) {
            // On API 17 and later the width comes from the context's resources. Older releases
            // read it only through an Activity's default display, so they return 0 for a
            // non-Activity context, as does a null context.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                DisplayMetrics displayMetrics = ctx.getResources().getDisplayMetrics();
                width = displayMetrics.widthPixels;
            } else {
                if (ctx instanceof Activity) {
                    Activity host = (Activity) ctx;
                    WindowManager wm = (WindowManager) host.getSystemService(Context.WINDOW_SERVICE);
                    Display display = wm.getDefaultDisplay();
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    width = displayMetrics.widthPixels;
                    // Only display.getWidth() decides the result here; the width read from the new
                    // DisplayMetrics just before is overwritten.
                    width = display.getWidth();
                }
            }
        }
        return width;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static int getScreenHeight(Context ctx) {
        int height = 0;
        if (ctx != null) {
            // Uses the same version split as getScreenWidth, reading heightPixels on API 17+ and
            // Display.getHeight() through an Activity before that.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                DisplayMetrics displayMetrics = ctx.getResources().getDisplayMetrics();
                height = displayMetrics.heightPixels;
            } else {
                if (ctx instanceof Activity) {
                    Activity host = (Activity) ctx;
                    WindowManager wm = (WindowManager) host.getSystemService(Context.WINDOW_SERVICE);
                    Display display = wm.getDefaultDisplay();
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    height = displayMetrics.heightPixels;
                    height = display.getHeight();
                }
            }
        }
        return height;
    }

    /**
     * 判断是否全为字母
     */
    public static boolean isAlph(String str) {
        // The anchors together with matches() require the whole string to be ASCII letters, and
        // the + rejects an empty string.
        String rgEx = "^[a-zA-Z]+$";      // 只匹配字母
        Pattern rgPt = Pattern.compile(rgEx);
        Matcher rgMc = rgPt.matcher(str);
        return rgMc.matches();
    }

    /**
     * 判断是否全为数字
     *
     * @retrun true、false
     */
    public static boolean isNum(String str) {
        String rgEx = "^[0-9]+$";      // 只匹配数字
        Pattern rgPt = Pattern.compile(rgEx);
        Matcher rgMc = rgPt.matcher(str);
        return rgMc.matches();
    }

    /**
     * 判断是否为数字字母组合
     *
     * @retrun true、false
     */
    public static boolean isNumAlph(String str) {
        String rgEx = "^[a-zA-Z0-9]+$";      // 只匹配字母和数字
        Pattern rgPt = Pattern.compile(rgEx);
        Matcher rgMc = rgPt.matcher(str);
        return rgMc.matches();
    }

    /**
     * 判断是否为手机号，简单的判断
     *
     * @retrun true、false
     */
    public static boolean isMobile(String str) {
        // Accepts exactly 11 ASCII digits whose first digit is 1, with any second digit.
        String rgEx = "^(1[0-9])\\d{9}$";      // 以1开头的11位数字
        Pattern rgPt = Pattern.compile(rgEx);
        Matcher rgMc = rgPt.matcher(str);
        return rgMc.matches();
    }

    /**
     * 判断是否为邮件地址
     *
     * @retrun true、false
     */
    public static boolean isEmail(String str) {
        // The local part needs at least two alphanumerics, and single separators may only sit
        // between alphanumerics. Each domain label allows at most one inner hyphen, and the final
        // label must be two or more letters.
        String rgEx = "^[a-z0-9A-Z]([-|\\.|_]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
        Pattern rgPt = Pattern.compile(rgEx);
        Matcher rgMc = rgPt.matcher(str);
        return rgMc.matches();
    }

    /**
     * 获取异常内容
     */
    public static String getExceptionMsg(Throwable error) {
        // Walks to the root cause, stopping if an exception names itself as its cause so the loop
        // cannot spin forever.
        while (error.getCause() != null && error.getCause() != error) {
            error = error.getCause();
        }
        String msg = error.getMessage();

        // Any class whose simple name is SQLException, from any package and including
        // java.sql.SQLException itself, goes to the ORA- parser. The instanceof branch below is
        // only reached by subclasses of java.sql.SQLException with other names.
        if (error.getClass().getSimpleName().equals("SQLException")) {
            msg = getOraExceptionMessage(error);
        } else {
            if (error instanceof SQLException) {
                msg = getSqlErrorMsg(error);
            }
        }
        return msg;
    }

    public static String getOraExceptionMessage(Throwable e) {
        Throwable x = e;
        // Stops at the first exception in the chain whose simple name is SQLException, or at the
        // root cause if there is none.
        while (x.getCause() != null && !(x.getClass().getSimpleName().equals("SQLException"))) {
            x = x.getCause();
        }
        String sMsg = x.getMessage();
        if (sMsg != null) {
            if (sMsg.indexOf("ORA-") != -1) {
                int iPos = "ORA-00000:".length();
                // "PL/SQL: ORA-" is masked first so the search for the next code does not end the
                // text at it. The mask is undone once the cut is made.
                sMsg = sMsg.replaceAll("PL/SQL: ORA-", "PL/SQL: ORA_");
                // When another code follows, only the text up to it is kept; otherwise everything
                // after the prefix is kept.
                if (sMsg.indexOf("ORA-", iPos) != -1) {
                    sMsg = sMsg.substring(iPos, sMsg.indexOf("ORA-", iPos)).trim();
                } else {
                    sMsg = sMsg.substring(iPos).trim();
                }
                sMsg = sMsg.replaceAll("PL/SQL: ORA_", "PL/SQL: ORA-");
            }
        }
        return sMsg;
    }

    public static String getSqlErrorMsg(Throwable error) {
        while (error.getCause() != null && error.getCause() != error) {
            error = error.getCause();
        }
        String msg = error.getMessage();
        if (error instanceof SQLException && msg != null) {
            // 只取第一行
            int lineEnd = msg.indexOf("\n");
            if (lineEnd != -1) {
                msg = msg.substring(0, lineEnd);
            }
            // Drops everything up to and including the first colon, leaving the space that follows
            // it, so "ERR: x" becomes " x". With no ": " the index is -1 and the + 1 keeps the
            // whole first line.
            msg = msg.substring(msg.indexOf(": ") + 1);
        }
        return msg;
    }

    public static int getLineNumber(Exception e) {
        StackTraceElement[] trace = e.getStackTrace();
        if (trace == null || trace.length == 0)
            return -1;
        // Returns the line of the topmost frame, which is where the exception was created or last
        // filled in, or -1 when there is no trace.
        return trace[0].getLineNumber();
    }

    /**
     * 转换成半角字符
     */
    public static String ToDBC(String input) {

        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // 12288 is the ideographic space U+3000 and becomes a plain ASCII space.
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            // Full-width forms U+FF01 to U+FF5E sit 65248 above ASCII 33 to 126, so full-width 'A'
            // (65313) becomes 'A' (65). Other characters are left as they are.
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }

    /**
     * 生成一个唯一的序列号
     */
    public static String createGUID() {
        return UUID.randomUUID().toString();
    }


    /**
     * 获取本地的ip地址
     */
    public static String getLocalIpAddress() {
        // Stays empty when there is no active network or its type is neither Wi-Fi nor mobile.
        String ip = "";
        ConnectivityManager conMann = (ConnectivityManager) UserApp.curApp().getSystemService(
                Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = conMann.getActiveNetworkInfo();
        if (activeNetwork != null) {
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                WifiManager wifiManager = (WifiManager) UserApp.curApp().getApplicationContext()
                        .getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                int ipAddress = wifiInfo.getIpAddress();
                // On Wi-Fi the address comes from WifiInfo as a packed int and is unpacked by
                // intToIp.
                ip = intToIp(ipAddress);
                UserApp.LogD("wifi_ip地址为------" + ip);
            } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                ip = getLocalMobileIp();//获取mobile的本地的ip地址---蜂窝网络情况
                UserApp.LogD("本地ip-----" + ip);
            }
        }
        return ip;
    }

    private static String intToIp(int ipInt) {
        StringBuilder sb = new StringBuilder();
        // The low byte is the first octet, so 0x0100A8C0 yields 192.168.0.1. Masking with 0xFF
        // removes the sign bits that >> carries into the top byte.
        sb.append(ipInt & 0xFF).append(".");
        sb.append((ipInt >> 8) & 0xFF).append(".");
        sb.append((ipInt >> 16) & 0xFF).append(".");
        sb.append((ipInt >> 24) & 0xFF);
        return sb.toString();
    }

    private static String getLocalMobileIp() {
        try {
            ArrayList<NetworkInterface> nilist = Collections.list(NetworkInterface
                    .getNetworkInterfaces());
            for (NetworkInterface ni : nilist) {
                ArrayList<InetAddress> ialist = Collections.list(ni.getInetAddresses());
                for (InetAddress address : ialist) {
                    // Returns the first address on any interface that is neither loopback nor
                    // link-local, which may be IPv4 or IPv6 depending on enumeration order.
                    if (!address.isLoopbackAddress()
                            && !address.isLinkLocalAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        // An empty string means no usable address was found or interface enumeration failed.
        return "";
    }


    @SuppressWarnings("resource")
    public static long getBuildTime(Context txt) {
        long time = 0;
        try {
            InputStream is = txt.getAssets().open("PublicRes/pub/build.info");
            BufferedReader bufReader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String temp;
            // Only the first non-empty line counts. It is converted with TypeUtil.ObjectToLongDef,
            // so text that is not a number gives 0.
            while ((temp = bufReader.readLine()) != null) {
                if (temp.length() > 0) {
                    time = TypeUtil.ObjectToLongDef(temp.toString(), 0L);
                    break;
                }
            }
            bufReader.close();
        } catch (IOException e) {
            UserApp.LogD("build.info读取失败:" + e.getMessage());
        }
        // 0 also results when the asset cannot be opened or read.
        return time;
    }


    /**
     * 产生随机数
     *
     * @param from 最小值
     * @param to   最大值（包含）
     */
    public static int getRandom(int from, int to) {
        // Math.random() is in [0, 1), so for from=1 and to=6 the product lies in [0, 6); after
        // adding 1 and truncating, the result falls in 1..6 with both ends reachable.
        return (int) (from + (Math.random() * (to - from + 1)));
    }

    /**
     * 获得可读性的时间
     *
     * @param format 如:yyyy-MM-dd HH:mm:ss
     */
    public static String date2TimeStamp(long pTime, String format, TimeZone timeZone) {
        String s = "";
        try {
            Date data = new Date(pTime);
            // An invalid pattern makes the SimpleDateFormat constructor throw; the catch below
            // then leaves the result as an empty string.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
            simpleDateFormat.setTimeZone(timeZone);
            s = String.valueOf(simpleDateFormat.format(data));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    public static String getReverseString(String s) {
        StringBuilder sb = new StringBuilder(s);
        return sb.reverse().toString();
    }

    /**
     * 加载armeabi-v7so文件
     *
     * @param libName 不带前缀lib 尾部.so
     */
    public static boolean loadArmV7Library(Context ctx, String libName) {
        boolean result = false;
        Context pctx = ctx;
        // A null context falls back to the current application, and the method returns false only
        // when both are null or libName is empty.
        if (pctx == null) {
            pctx = UserApp.curApp();
        }
        if (pctx == null) {
            UserApp.LogE(TAG, "loadArmV7Library Context为空");
            return result;
        }
        if (libName == null || libName.isEmpty()) {
            UserApp.LogE(TAG, "loadArmV7Library libName为空");
            return result;
        }
        boolean tinkerSuccess;
        // 加载动态库包
        try {
            // The loader is found by class name through reflection. A missing class or method, or
            // any failure while invoking it, is caught and treated the same as the loader
            // returning false.
            Class ownerClass = Class.forName("com.weltaria.third.manager.BuglyManager");
            Method method = ownerClass.getMethod("loadArmV7LibraryByBugly",
                    Context.class, String.class);
            tinkerSuccess = (boolean) method.invoke(null, pctx, libName);
        } catch (Exception e) {
            tinkerSuccess = false;
            UserApp.LogD(TAG, "loadArmV7Library, 没有导入Bugly热更新SDK,使用系统函数加载");
        }
        if (!tinkerSuccess) {
            UserApp.LogD(TAG, "loadArmV7Library, 系统函数加载:" + libName);
            // System.loadLibrary is given the bare name, which the system expands to lib<name>.so.
            // It throws an UnsatisfiedLinkError, which the catch above does not cover, if the
            // library cannot be found.
            System.loadLibrary(libName);
        }
        // true means a loader returned without throwing, not that the reflective path was taken.
        result = true;
        return result;
    }

    /**
     * 加载动态库
     *
     * @param libName 不带前缀lib 尾部.so
     */
    public static boolean loadLibrary(String libName) {
        boolean result = false;
        if (libName == null || libName.isEmpty()) {
            UserApp.LogE(TAG, "loadLibrary libName为空");
            return result;
        }
        boolean tinkerSuccess;
        // 加载动态库包
        try {
            // Same reflective-then-system sequence as loadArmV7Library, but without a context
            // argument.
            Class ownerClass = Class.forName("com.weltaria.third.manager.BuglyManager");
            Method method = ownerClass.getMethod("loadLibraryByBugly",
                    String.class);
            tinkerSuccess = (boolean) method.invoke(null, libName);
        } catch (Exception e) {
            tinkerSuccess = false;
            UserApp.LogD(TAG, "loadLibrary, 没有导入Bugly热更新SDK,使用系统函数加载");
        }
        if (!tinkerSuccess) {
            UserApp.LogD(TAG, "loadLibrary, 系统函数加载:" + libName);
            System.loadLibrary(libName);
        }
        result = true;
        return result;
    }

    /**
     * 两个日期天数之差
     *
     * @param time1 毫秒
     * @param time2 毫秒
     * @return int
     */
    public static int getIntervalDay(long time1, long time2) {
        long maxDayTime;
        long minDayTime;
        // Orders the two instants so the later one is always measured from the earlier; swapping
        // the arguments gives the same result.
        if (time1 > time2) {
            maxDayTime = time1;
        } else {
            maxDayTime = time2;
        }
        if (time1 > time2) {
            minDayTime = time2;
        } else {
            minDayTime = time1;
        }
        //较晚的日期
        Date currentData = new Date(maxDayTime);
        //较早的日期
        Date firstData = new Date(minDayTime);
        //日历对象
        Calendar currentCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"), Locale.CHINA);
        // 设置时间
        currentCalendar.setTime(currentData);
        // 日历对象
        Calendar firstCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"), Locale.CHINA);
        // 设置时间
        firstCalendar.setTime(firstData);

        // 获取在一年中的第几天
        int day1 = firstCalendar.get(Calendar.DAY_OF_YEAR);
        // Day numbers are compared per calendar day, so instants one minute apart on either side
        // of midnight differ by one day.
        int day2 = currentCalendar.get(Calendar.DAY_OF_YEAR);

        // 获取较早日期的年份
        int year1 = firstCalendar.get(Calendar.YEAR);
        // 获取较晚日期的年份
        int year2 = currentCalendar.get(Calendar.YEAR);

        //跨年时，加上中间各年的总天数
        if (year1 != year2) {
            // Adds the length of every year from the earlier year up to, but not including, the
            // later one. From day 365 of a 365-day year to day 2 of the next year this gives 365 +
            // (2 - 365) = 2.
            int yearDay = 0;
            for (int i = year1; i < year2; i++) {
                // Applies the Gregorian leap-year rule.
                if ((i % 4 == 0 && i % 100 != 0) || (i % 400 == 0)) {
                    // 如果是闰年，加上366天,
                    // 判断闰年方法
                    // 能被400整除的年份是闰年，如2000年是闰年，2100年不是闰年；
                    // 能被4整除但不能被100整除的年份是闰年，如2004年是闰年，1999年不是闰年；
                    yearDay += 366;
                } else {
                    yearDay += 365;
                }
            }
            return yearDay + (day2 - day1);
        } else {
            // Same-year case; the result is the plain difference in day of year.
            System.out.println("判断day2 - day1 : " + (day2 - day1));
            return day2 - day1;
        }
    }

    public static String getUrlFileName(String url, String defaultType) {
        String fileNames = null;
        if (url == null) {
            UserApp.LogD(TAG, "getUrlFileName url 为空");
            return fileNames;
        }
        String suffixes = "avi|mpeg|3gp|mp3|mp4|wav|jpeg|gif|jpg|png|apk|exe|pdf|rar|" +
                "zip|docx|doc|apk";
        // Matches runs of word characters, hyphens and dots that end in a dot plus a listed
        // suffix, anywhere in the URL, including inside the query string.
        Pattern pat = Pattern.compile("[\\w\\-\\.]+[\\.](" + suffixes + ")");
        //正则判断
        Matcher mc = pat.matcher(url);
        //取最后一个匹配项
        while (mc.find()) {
            fileNames = mc.group();
        }
        if (TextUtils.isEmpty(fileNames)) {
            try {
                // With no suffix match, the name is the MD5 string of the whole URL followed by
                // defaultType. The result stays null if hashing throws.
                fileNames = EncryptUtil.getMD5String(url) + defaultType;
            } catch (Exception e) {
                UserApp.LogD(TAG, "getUrlFileName md5 加密失败:" + e.getMessage());
            }
        }
        return fileNames;
    }

    /**
     * 检查IMEI
     */
    public static boolean checkIMEI(String imei) {
        boolean result = false;
        if (TextUtils.isEmpty(imei)) {
            UserApp.LogD(TAG, "imei 为空 ");
        } else {
            // 长度须为14到17位，且不以0000开头
            int lenght = imei.length();
            // Accepted IMEIs are 14 to 17 characters long and do not start with "0000". The
            // characters themselves are not checked for being digits.
            if (lenght < 14 || lenght > 17) {
                UserApp.LogD(TAG, "imei 长度错误 ");
            } else if(imei.startsWith("0000")){

            }else{
                result = true;
            }
        }
        return result;
    }
}
