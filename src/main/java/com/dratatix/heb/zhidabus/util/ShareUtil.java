package com.dratatix.heb.zhidabus.util;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Shares through the platform's share sheet: the app's download address as text ("url"), or a
 * screenshot file as an image ("pic"), handed over through the app's FileProvider.
 */
public class ShareUtil {

    public static void share(Context context, String type, String pngPath) {
        Intent send = new Intent(Intent.ACTION_SEND);
        if ("pic".equals(type)) {
            send.setType("image/png");
            send.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context,
                    context.getPackageName() + ".fileprovider", new File(pngPath)));
            send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_TEXT, Constants.SHOW_SHARE_TITLE_TXT + "：" + Constants.SHOW_SHARE_CONTENT_TXT
                    + Constants.SHOW_SHARE_DOWNLOAD_URL);
        }
        context.startActivity(Intent.createChooser(send, "分享"));
    }
}
