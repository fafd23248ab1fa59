/*
 * Compares the config's version with the app's version, taken from the stored value or else the
 * build's name. A dialog opens only when the config's version is higher. The listener hears
 * onCancel when nothing is newer or the user declines, and onFinish after the download URL is
 * opened.
 */
package com.prirovik.common.appver;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.prirovik.bestmall.BuildConfig;
import com.prirovik.common.CommonAppConfig;
import com.prirovik.common.bean.ConfigBean;

/**
 * Offers an update when the stored config names a newer version than the app's.
 */
public class AppVerUtil {
    private final Activity mActivity;

    public AppVerUtil(Activity activity) {
        mActivity = activity;
    }

    /**
     * Newer version: a dialog offers it (update opens its URL, then onFinish; cancel: onCancel).
     * Otherwise onCancel at once.
     */
    public void checkVer(final VerCheckListener listener) {
        final ConfigBean config = CommonAppConfig.getInstance().getConfig();
        String current = CommonAppConfig.getInstance().getVersion();
        if (TextUtils.isEmpty(current)) {
            current = BuildConfig.VERSION_NAME;
        }
        if (config == null || !isNewer(config.getVersion(), current)) {
            listener.onCancel();
            return;
        }
        // Not cancelable, so Back or a tap outside cannot close it without a choice.
        new AlertDialog.Builder(mActivity)
                .setTitle("发现新版本")
                .setMessage("新版本 " + config.getVersion() + " 已发布，是否更新？")
                .setCancelable(false)
                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_VIEW hands the URL to whichever app handles it, for example a
                        // browser.
                        mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(config.getDownload_url())));
                        listener.onFinish();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel();
                    }
                })
                .show();
    }

    /**
     * Compares dotted versions number by number ("2.0.10" is newer than "2.0.6").
     */
    private static boolean isNewer(String remote, String current) {
        if (TextUtils.isEmpty(remote)) {
            return false;
        }
        String[] r = remote.split("\\.");
        String[] c = current.split("\\.");
        // A missing part counts as 0, so "2.1" against "2.1.0" finds no difference and returns
        // false.
        for (int i = 0; i < Math.max(r.length, c.length); i++) {
            int rv = i < r.length ? toInt(r[i]) : 0;
            int cv = i < c.length ? toInt(c[i]) : 0;
            if (rv != cv) {
                // The first differing part decides. For "2.0.10" against "2.0.6", the parts 2 and
                // 0 match, then 10 > 6 gives true.
                return rv > cv;
            }
        }
        // Equal versions are not newer.
        return false;
    }

    private static int toInt(String s) {
        // Non-digits are dropped, so "3beta" reads as 3 and a part with no digits reads as 0.
        String digits = s.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    public interface VerCheckListener {
        void onCancel();

        void onFinish();
    }
}
