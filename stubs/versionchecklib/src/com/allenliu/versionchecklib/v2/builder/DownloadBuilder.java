package com.allenliu.versionchecklib.v2.builder;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

/**
 * Part of the AllenVersionChecker stand-in (stubs/versionchecklib): a dialog with the title and
 * content; confirming it hands the download of the new version to the DownloadManager.
 */
public class DownloadBuilder {
    private final UIData uiData;

    public DownloadBuilder(UIData uiData) {
        this.uiData = uiData;
    }

    public void executeMission(final Context context) {
        new AlertDialog.Builder(context)
                .setTitle(uiData.title)
                .setMessage(uiData.content)
                .setNegativeButton("取消", null)
                .setPositiveButton("更新", (dialog, which) -> {
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(uiData.downloadUrl))
                            .setTitle(uiData.title)
                            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
                })
                .show();
    }
}
