/*
 * Shows a one-button alert saying the server connection failed, in English and Thai; the button
 * only closes it.
 */
package com.da.iwpc.utility;

import android.content.Context;
import android.support.v7.app.AlertDialog;

public class DownloadFailDialog {

    public  void downloadFailDialog(Context context) {
        AlertDialog.Builder dDialog = new AlertDialog.Builder(context);
        dDialog.setTitle("People Counting");
        dDialog.setMessage("Couldn't connect to the server.\n(เชื่อมต่อไม่สำเร็จ)");
        dDialog.setPositiveButton("Dismiss", null);
        dDialog.show();
    }
}
