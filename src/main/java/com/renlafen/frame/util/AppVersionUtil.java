/*
 * Compares dotted version strings and reads the running app's version from the package manager.
 * Both comparison methods first trim each input to its leading well-formed version through
 * getRealVer, which throws VersionException on a mismatch. They then walk the dot-separated parts
 * in parallel, treating a part one side lacks as 0. The remaining methods look up the PackageInfo
 * of the context's own package and return its name, its code, or the code spelled out digit by
 * digit.
 */
package com.renlafen.frame.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppVersionUtil {

    private static final String TAG = "AppVersionUtil";

    /**
     * Checked exception raised only by getRealVer when a string has no valid version prefix;
     * isNewerVersion and isEqualVersion pass it on to their caller.
     */
    public static class VersionException extends Exception {

        public VersionException() {}

        public VersionException(String detailMessage) {
            super(detailMessage);
        }

        public VersionException(String detailMessage, Throwable throwable) {
            super(detailMessage, throwable);
        }

        public VersionException(Throwable throwable) {
            super(throwable);
        }
    }

    /**
     * 比较两个版本的大小，newVer比oldVer新时返回true
     */
     public static boolean isNewerVersion(String oldVer, String newVer) throws VersionException {
        // Any trailing suffix is dropped here, so "1.2.3-beta" compares as "1.2.3"; a malformed
        // input throws before any part is parsed.
        String realOldVer = getRealVer(oldVer);
        String realNewVer = getRealVer(newVer);

        String[] oldVerArr = realOldVer.split("\\.");
        String[] newVerArr = realNewVer.split("\\.");
        int oldVerArrLen = oldVerArr.length;
        int newVerArrLen = newVerArr.length;
        int maxLen = Math.max(oldVerArrLen, newVerArrLen);

        for (int i = 0; i < maxLen; i++) {
            int oldInt = 0;
            int newInt = 0;
            if (i <= oldVerArrLen-1) {
                oldInt = Integer.parseInt(oldVerArr[i]);
            }
            if (i <= newVerArrLen-1) {
                newInt = Integer.parseInt(newVerArr[i]);
            }
            if (oldInt < newInt) {
                Log.d(TAG,newVer + " > " + oldVer);
                return true;
            } else if (oldInt > newInt) {
                Log.d(TAG,newVer + " < " + oldVer);
                return false;
            }
        }
        Log.d(TAG,newVer + " = " + oldVer);
        return false;
    }

    public static boolean isEqualVersion(String oldVer, String newVer) throws VersionException {
        String realOldVer = getRealVer(oldVer);
        String realNewVer = getRealVer(newVer);

        String[] oldVerArr = realOldVer.split("\\.");
        String[] newVerArr = realNewVer.split("\\.");
        int oldVerArrLen = oldVerArr.length;
        int newVerArrLen = newVerArr.length;
        int maxLen = Math.max(oldVerArrLen, newVerArrLen);

        for (int i = 0; i < maxLen; i++) {
            int oldInt = 0;
            int newInt = 0;
            if (i <= oldVerArrLen-1) {
                oldInt = Integer.parseInt(oldVerArr[i]);
            }
            if (i <= newVerArrLen-1) {
                newInt = Integer.parseInt(newVerArr[i]);
            }
            if (oldInt != newInt) {
                Log.e(TAG,oldVer + " & " + newVer + "is not the same version !");
                return false;
            }
        }
        Log.e(TAG,oldVer + " & " + newVer + "is the same version !");
        return true;
    }

    //得到正确格式的版本号
    private static String getRealVer(String ver) throws VersionException {
        // Needs at least three parts, starting at the beginning of the string; every part but the
        // last has one or two digits. "1.2" and "123.0.0" are rejected. "1.2.345" matches whole,
        // because find() takes the longest prefix that fits.
        String verRegex = "^(\\d{1,2}\\.){2,}(\\d+)";
        Pattern verPattern = Pattern.compile(verRegex);
        Matcher verMatcher = verPattern.matcher(ver);
        if (verMatcher.find()) {
            // group() is only the matched prefix, not the whole input.
            return verMatcher.group();
        } else {
            Log.e(TAG,"The version " + ver + "'s format is invalid !");
            throw new VersionException("The version " + ver + "'s format is invalid !");
        }
    }

    /**
     * 获取当前App的版本名称：输出如：1.2.457
     */
    public static String getVersionName(Context context) {
        String sPackageName = context.getPackageName();
        PackageManager packageManager = context.getPackageManager();
        PackageInfo pi;
        // Stays "" when the package lookup fails, since that exception is swallowed.
        String versionName = "";
        try {
            pi = packageManager.getPackageInfo(sPackageName, 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }

    /**
     * Gets the app's current version code
     *
     * @return the app version code
     */
    public static int getVersionCode(Context context) {
        String sPackageName = context.getPackageName();
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(sPackageName, 0);
            return pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG,"Could not retrieve package info", e);
            // Unlike getVersionName, a failed lookup is rethrown unchecked rather than swallowed.
            throw new RuntimeException(e);
        }
    }

    /**
     * 获取当前App的版本号，每位数字之间用点隔开：如124输出1.2.4
     */
    public static String getVersionCodeString(Context context) {
        int versionCode = getVersionCode(context);
        String verStr = String.valueOf(versionCode);
        String result = "";
        char[] chars = verStr.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (i != chars.length - 1) {
                result += (chars[i] + ".");
            } else {
                result += chars[i];
            }
        }
        return result;
    }
}
