/*
 * Static helpers used by the activity and by Unity calls, all acting on
 * UnityPlayer.currentActivity. They read assets and files into byte arrays, hash bytes into
 * 32-character MD5 hex, and write files atomically through a temporary ".part" file. Other helpers
 * report device and package details, show modal confirm dialogs, and send results to Unity. Most
 * methods catch exceptions and return null, "", "unknown" or false in place of throwing.
 */
package com.sy7;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public class ActivityUtils {
    
    /**
     * Unity method name that receives confirm-dialog answers from the string-callback showConfirm.
     */
    private static final String CALLBACK_SHOW_CONFIRM = "callback_showConfirm";
    private final static String CALLBACK_CallApmSystem = "CallApmSystem";
    
    /**
     * Set true by MainActivity.onCreate when the launching Intent carries a specific open_app_from
     * value.
     */
    public static Boolean isAqyStart = false;

    /**
     * Sizes the buffer from available() and reads once; any exception yields null.
     */
    public static byte[] getAssetsFile(String name) {
        byte[] data = null;
        try {
            InputStream is = UnityPlayer.currentActivity.getAssets().open(name);
            data = new byte[is.available()];
            is.read(data);
            is.close();
        } catch (Exception e) {
            data = null;
        }
        return data;
    }

    
    /**
     * Same read pattern as getAssetsFile, for a file on disk; returns null on error.
     */
    public static byte[] getFile(File file) {
        byte[] data = null;
        try {
            InputStream is = new FileInputStream(file);
            data = new byte[is.available()];
            is.read(data);
            is.close();
        } catch (Exception e) {
            data = null;
        }
        return data;
    }

    /**
     * BigInteger with signum 1 treats the digest as positive, and its hex form drops leading
     * zeros, which the loop below restores.
     */
    public static String getMd5(byte[] data) {
        String result = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(data);
            result = new BigInteger(1, md.digest()).toString(16);
            // Example: a digest starting with byte 0x0a gives 31 hex digits, so one "0" is
            // prepended to reach 32.
            while (result.length() < 32)
                result = "0" + result;
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * A read failure leaves null, whose hashing throws; that exception is caught and "" is
     * returned.
     */
    public static String getMd5(File file) {
        String result = "";
        try {
            result = getMd5(getFile(file));
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Reports the SIM operator name only when the SIM state is READY, otherwise "unknown".
     */
    public static String getMno() {
        TelephonyManager telphonMgr = (TelephonyManager) UnityPlayer.currentActivity.getSystemService(Context.TELEPHONY_SERVICE);
        return telphonMgr.getSimState() == TelephonyManager.SIM_STATE_READY ? telphonMgr.getSimOperatorName() : "unknown";
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Returns versionCode as a decimal string, or "unknown" if the package lookup fails.
     */
    public static String getVersionCode() {
        String result = "unknown";
        try {
            PackageInfo pi = UnityPlayer.currentActivity.getPackageManager().getPackageInfo(UnityPlayer.currentActivity.getPackageName(), 0);
            result = pi.versionCode + "";
        } catch (Exception e) {
        }
        return result;
    }

    public static String getVersionName() {
        String result = "unknown";
        try {
            PackageInfo pi = UnityPlayer.currentActivity.getPackageManager().getPackageInfo(UnityPlayer.currentActivity.getPackageName(), 0);
            result = pi.versionName;
        } catch (Exception e) {
        }
        return result;
    }


    /**
     * Joins the fields with "^" before calling Unity, e.g. sid 1, fs 2, code 3, errMsg "x" gives
     * "1^2^3^x".
     */
    public static void sendApm(int sid,int fs,int code, String errMsg){
        try {
            //统一格式传出去
            UnityUtils.call(CALLBACK_CallApmSystem,sid+"^" +fs+"^" +code+"^" +errMsg);
        }catch (Exception e){}
    }

    /**
     * Passes an empty cancel label, which produces a dialog with only the positive button.
     */
    public static void showConfirm(String title, String msg, String okLabel, OnClickListener onClickHandler) {
        showConfirm(title, msg, okLabel, "", onClickHandler);
    }

    /**
     * Always builds the dialog on the UI thread, so callers on any thread can use it.
     */
    public static void showConfirm(final String title, final String msg, final String okLabel, final String cancelLabel, final OnClickListener onClickHandler) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(UnityPlayer.currentActivity);
                builder.setTitle(title);
                builder.setMessage(msg);
                builder.setIcon(android.R.drawable.ic_dialog_info);
                builder.setPositiveButton(okLabel, onClickHandler);
                // cancelLabel must not be null, since equals is called on it.
                if (!cancelLabel.equals("")) {
                    builder.setNegativeButton(cancelLabel, onClickHandler);
                }

                AlertDialog dlg = builder.create();
                // Both flags are cleared, so the dialog closes only through a button press and the
                // listener always runs.
                dlg.setCanceledOnTouchOutside(false);
                dlg.setCancelable(false);
                dlg.show();
            }
        });
    }

    /**
     * Sends the callback string plus a newline and a digit to Unity, e.g. callback "q7" with OK
     * gives "q7\n1" and with cancel gives "q7\n0".
     */
    public static void showConfirm(final String title, final String msg, final String okLabel, final String cancelLabel, final String callback) {
        showConfirm(title, msg, okLabel, cancelLabel, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    UnityUtils.call(CALLBACK_SHOW_CONFIRM, callback + "\n1");
                } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                    UnityUtils.call(CALLBACK_SHOW_CONFIRM, callback + "\n0");
                }
            }
        });
    }

    /**
     * Finishes the activity and then kills the app's own process.
     */
    public static void simpleExit() {
        UnityPlayer.currentActivity.finish();
        Process.killProcess(Process.myPid());
    }

    public static void toast(final String msg) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(UnityPlayer.currentActivity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Writes to a sibling file with ".part" appended and renames it over the target, so the target
     * name appears only after a complete write.
     */
    public static boolean writeFile(File file, byte[] data) {
        boolean result = false;
        File part = new File(file.getPath() + ".part");
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(part);
            os.write(data);
            os.flush();
            os.close();
            // The result is true only if the rename succeeds; an exception before this line leaves
            // it false.
            result = part.renameTo(file);
        } catch (Exception e) {
        } finally {
            try {
                if (os != null) os.close();
            } catch (Exception e) {
            }
            // On any failure, including a null data array, the partial file is removed.
            if (!result) part.delete();
        }
        return result;
    }
}
