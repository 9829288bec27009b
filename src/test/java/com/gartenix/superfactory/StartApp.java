/*
 * Boots AppActivity under Robolectric from the launcher intent and asks it to initialise without
 * the permission prompt. It then drains the main looper so posted work runs, and prints the
 * version and test-plan answers. It asserts nothing; its output is the log on standard output.
 */
package com.gartenix.superfactory;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.gartenix.superfactory.ui.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as the host does and runs the game JS's first calls; the app's log goes to
 * standard output. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        // Set before the activity is built, so its startup log is printed too.
        ShadowLog.stream = System.out;
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(AppActivity.class,
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).setup();

        AppActivity.requestInit("{\"needPermission\":false}");
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("versionName: " + AppActivity.getVersionName());
        System.out.println("testPlanInfo: " + AppActivity.getTestPlanInfo());
    }
}
