/*
 * Validates the server's update data, asks the user in a dialog, then downloads the package on a
 * background thread while a non-cancellable progress dialog shows the percentage. Progress and the
 * final result are posted back through a main-looper Handler. That Handler dismisses the progress
 * dialog and then either opens the installer or shows a failure toast.
 */
package com.dratatix.heb.zhidabus.update;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.dratatix.heb.zhidabus.model.json.JsonCheckVersionData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * App update: reports the installed version name and, when the server offers a newer one, asks
 * the user and downloads the package into the app's download folder, then hands it to the
 * installer.
 */
public class UpdateManager {

    private final Context mContext;
    /**
     * Bound to the main looper so the download thread can update mProgress and show toasts on the
     * UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ProgressDialog mProgress;

    public UpdateManager(Context context) {
        mContext = context;
    }

    /** The installed versionName, or "" when the package cannot be read. */
    public static String getVerName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // A missing versionName is reported as an empty string, the same as an unreadable
            // package.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public void checkUpdateInfo(final JsonCheckVersionData data) {
        // Without a download URL there is nothing to fetch, so the user gets a toast and no update
        // dialog.
        if (data == null || TextUtils.isEmpty(data.getDownload_url())) {
            Toast.makeText(mContext, "更新信息有误", Toast.LENGTH_SHORT).show();
            return;
        }
        new AlertDialog.Builder(mContext)
                .setTitle("发现新版本 V" + (data.getVersion_no() == null ? "" : data.getVersion_no()))
                .setMessage(data.getDescription())
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        download(data);
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }

    private void download(JsonCheckVersionData data) {
        mProgress = new ProgressDialog(mContext);
        mProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgress.setMessage("正在下载新版本...");
        mProgress.setCancelable(false);
        mProgress.show();
        File dir = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // getExternalFilesDir returns null when shared storage is unavailable, and internal
        // storage is used instead.
        if (dir == null) dir = mContext.getFilesDir();
        // For example, version_no "2.1" is saved as zhidabus_2.1.apk; FileOutputStream overwrites
        // any existing file of that name.
        final File apk = new File(dir, "zhidabus_" + data.getVersion_no() + ".apk");
        final String url = data.getDownload_url();
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(30000);
                    // Any other status leaves ok false, so the user sees the failure toast;
                    // exceptions such as timeouts end the same way.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        int total = conn.getContentLength();
                        InputStream in = conn.getInputStream();
                        OutputStream out = null;
                        try {
                            out = new FileOutputStream(apk);
                            byte[] buf = new byte[8192];
                            int n;
                            long done = 0;
                            while ((n = in.read(buf)) != -1) {
                                out.write(buf, 0, n);
                                done += n;
                                // Content length is -1 when the server does not send it, and the
                                // bar then does not move. done is a long, so done * 100 cannot
                                // overflow: 4,000,000 of 8,000,000 bytes gives 50.
                                if (total > 0) postProgress((int) (done * 100 / total));
                            }
                        } finally {
                            // The nested finally closes the input stream even if closing the file
                            // throws.
                            try {
                                if (out != null) out.close();
                            } finally {
                                in.close();
                            }
                        }
                        // Set only after the whole body was copied and both streams were closed
                        // without an exception.
                        ok = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (conn != null) conn.disconnect();
                }
                final boolean success = ok;
                // The outcome is handed to the main thread, which dismisses the progress dialog
                // before acting on it.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mProgress.dismiss();
                        if (success) install(apk);
                        else Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }

    private void postProgress(final int percent) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mProgress.setProgress(percent);
            }
        });
    }

    /** Opens the package installer; where file links are refused, the saved path is shown. */
    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        // Required when mContext is not an Activity, since starting an activity from other
        // contexts needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            mContext.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(mContext, "新版本已下载到 " + apk.getAbsolutePath(), Toast.LENGTH_LONG).show();
        }
    }
}
