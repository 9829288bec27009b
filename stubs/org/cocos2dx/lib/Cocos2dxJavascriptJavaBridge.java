/*
 * Stand-in for the Cocos2d-x engine's way into JavaScript, which is not rebuilt here: there is no
 * script engine, so each script is logged under the tag "Cocos2dxJsBridge" instead of evaluated.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    private static final String TAG = "Cocos2dxJsBridge";

    public static void evalString(String script) {
        Log.d(TAG, script);
    }
}
