/*
 * Parses the JSON on the calling thread, then posts only the toast to the UI thread.
 */
package com.gartenix.util;

import android.app.Activity;
import android.widget.Toast;

public class MessageUtil {

    /**
     * Shows the JSON's "msg" as a toast, on the UI thread.
     */
    public static void show(final Activity activity, String json) {
        // String.valueOf makes a missing msg show as the text null instead of throwing.
        final String msg = String.valueOf(JsonUtil.toMap(json).get("msg"));
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
