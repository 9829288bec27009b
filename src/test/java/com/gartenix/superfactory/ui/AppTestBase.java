/*
 * Before each test, builds a fresh AppActivity from the launcher intent and sets it up. The JS
 * helpers rely on the bridge logging every evaluated call under the Cocos2dxJsBridge tag as its
 * source text, name(json). jsCalls parses that text back into arguments, and lastJsObject and
 * awaitJsCalls build on jsCalls. field and setField reach declared fields by reflection, with a
 * null target for static ones.
 */
package com.gartenix.superfactory.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.gartenix.util.JsonUtil;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Starts AppActivity from the manifest's launcher intent and reads what it sends to JS.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;

    @Before
    public void startApp() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup runs create, start, postCreate, resume and visible, so every test begins with a
        // resumed activity.
        controller = Robolectric.buildActivity(AppActivity.class, launch).setup();
        activity = controller.get();
    }

    /** The arguments of every JS call to the function, oldest first, as JSON text. */
    protected static List<String> jsCalls(String function) {
        List<String> args = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJsBridge")) {
            // Matching the name plus the opening parenthesis keeps f from matching calls to fBar.
            // For example, f({"a":1}) yields {"a":1} by dropping the name, the parenthesis and the
            // last character.
            if (item.msg.startsWith(function + "(")) {
                args.add(item.msg.substring(function.length() + 1, item.msg.length() - 1));
            }
        }
        return args;
    }

    /** The object sent with the latest call to the function. */
    protected static Map<String, Object> lastJsObject(String function) {
        List<String> args = jsCalls(function);
        // Fails with the function name, rather than an index error, when nothing was sent.
        assertTrue(function + " was not called", !args.isEmpty());
        return JsonUtil.toMap(args.get(args.size() - 1));
    }

    /** Runs the main looper until the function has been called count times, for work on other threads. */
    protected static List<String> awaitJsCalls(String function, int count) throws InterruptedException {
        // Gives up after five seconds and returns whatever calls exist, so the caller's size
        // assertion reports the shortfall.
        long end = System.currentTimeMillis() + 5000;
        while (jsCalls(function).size() < count && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            // Idling runs whatever other threads posted to the main looper, such as a JS reply.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return jsCalls(function);
    }

    protected static Object field(Class<?> owner, Object target, String name) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    protected static void setField(Class<?> owner, Object target, String name, Object value) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
