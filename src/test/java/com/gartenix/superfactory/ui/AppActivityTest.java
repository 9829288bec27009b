/*
 * Drives AppActivity's static JS-facing entry points and checks its replies through the JS calls
 * that AppTestBase reads back from the bridge log. The tests cover init with and without
 * permissions, encrypted user and map saves with their backups and queuing, server-time timers,
 * info queries, the back key and toasts. Saved data is checked by decrypting it here with the same
 * AES/ECB/PKCS5Padding cipher and the key the saves were given, so any change to
 * CryptoUtil.encrypt must be mirrored in decrypt.
 */
package com.gartenix.superfactory.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.gartenix.util.JsonUtil;
import com.gartenix.util.PermissionUtil;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AppActivityTest extends AppTestBase {

    /**
     * Sixteen ASCII characters make 16 UTF-8 bytes, a valid AES-128 key length.
     */
    private static final String KEY = "0123456789abcdef";
    /**
     * A few raw bytes in Base64, passed as pbData. The reads must return them as one char per
     * byte, compared against an ISO-8859-1 decoding of the same bytes.
     */
    private static final String PB = Base64.getEncoder().encodeToString(new byte[]{1, (byte) 0xfe, 0, 66});

    @Test
    public void startsAndGoesThroughItsLifecycle() throws Exception {
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        // Read by reflection; a non-null value shows that setup created the ad manager.
        assertNotNull(field(AppActivity.class, activity, "rewardAdManager"));
        // Walks the activity through pause, resume, stop and destroy to check that none of them
        // throws.
        controller.pause().resume().pause().stop().destroy();
    }

    @Test
    public void initWithoutPermissionTellsJsVersionAndChannel() {
        AppActivity.requestInit("{\"needPermission\":false}");

        Map<String, Object> init = lastJsObject("NativeManager.onGameInitCall");
        // errorCode 1 is the success value in every reply these tests check; failures use -1 or
        // 90001.
        assertEquals(1, init.get("errorCode"));
        assertEquals(1, init.get("channel"));
        assertEquals("1.1", init.get("versionName"));
        assertEquals(3, init.get("versionCode"));
    }

    @Test
    public void initWithPermissionWaitsForTheAnswer() {
        AppActivity.requestInit("{\"needPermission\":true}");

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // 999 is the request code the results below are delivered with.
        assertEquals(999, request.requestCode);
        assertEquals(List.of(PermissionUtil.PERMISSIONS), List.of(request.requestedPermissions));
        assertTrue(jsCalls("NativeManager.onGameInitCall").isEmpty());

        int granted = PackageManager.PERMISSION_GRANTED, denied = PackageManager.PERMISSION_DENIED;
        activity.onRequestPermissionsResult(999, request.requestedPermissions, new int[]{granted, granted});
        assertEquals(1, lastJsObject("NativeManager.onGameInitCall").get("errorCode"));

        // A single denial is enough for 90001 and a msg for the player.
        activity.onRequestPermissionsResult(999, request.requestedPermissions, new int[]{granted, denied});
        Map<String, Object> init = lastJsObject("NativeManager.onGameInitCall");
        assertEquals(90001, init.get("errorCode"));
        assertNotNull(init.get("msg"));

        // A cancelled request answers with no results, which is no grant.
        activity.onRequestPermissionsResult(999, new String[0], new int[0]);
        assertEquals(90001, lastJsObject("NativeManager.onGameInitCall").get("errorCode"));
        // Each of the three results produced exactly one init reply.
        assertEquals(3, jsCalls("NativeManager.onGameInitCall").size());
    }

    @Test
    public void savesAndReadsUserData() throws Exception {
        // With sync true the replies are checked straight away, with no awaitJsCalls.
        AppActivity.saveData("{\"uid\":\"42\",\"key\":\"" + KEY + "\",\"sync\":true,\"pbData\":\"" + PB + "\",\"coins\":5}");

        assertEquals(1, lastJsObject("NativeManager.onSavePBDataCall").get("errorCode"));
        assertEquals(1, lastJsObject("NativeManager.onSaveDataCall").get("errorCode"));
        File folder = new File(AppActivity.getStoragePath(), "Superfactory");
        // Both the _s copy and the PB_Comn_ file carry the uid, 42 here.
        assertTrue(new File(folder, "g_spfactory_udata_42_s").isFile());
        assertTrue(new File(folder, "PB_Comn_42").isFile());

        Map<String, Object> read = JsonUtil.toMap(AppActivity.readSavedData("{\"uid\":\"42\"}"));
        // The read returns the stored ciphertext, so it is decrypted with KEY to inspect the saved
        // fields.
        Map<String, Object> saved = JsonUtil.toMap(decrypt((String) read.get("data")));
        assertEquals(5, saved.get("coins"));
        assertEquals("42", saved.get("uid"));
        // key and pbData are taken out before the rest of the object is encrypted, so neither ends
        // up in the ciphertext.
        assertFalse(saved.containsKey("key"));
        assertFalse(saved.containsKey("pbData"));
        // pbData comes back as one char per decoded byte, not as Base64.
        assertEquals(new String(Base64.getDecoder().decode(PB), StandardCharsets.ISO_8859_1), read.get("pbData"));
    }

    @Test
    public void backupIsNotWrittenWhilePaused() throws Exception {
        AppActivity.saveData("{\"uid\":\"7\",\"key\":\"" + KEY + "\",\"sync\":true,\"coins\":1}");
        // The second save happens while paused: the main file must take coins 2, but the backup
        // must keep coins 1 from before the pause.
        controller.pause();
        AppActivity.saveData("{\"uid\":\"7\",\"key\":\"" + KEY + "\",\"sync\":true,\"coins\":2}");
        controller.resume();

        String main = (String) JsonUtil.toMap(AppActivity.readSavedData("{\"uid\":\"7\"}")).get("data");
        // readBackup true selects the backup copy instead of the main file.
        String backup = (String) JsonUtil.toMap(AppActivity.readSavedData("{\"uid\":\"7\",\"readBackup\":true}")).get("data");
        assertEquals(2, JsonUtil.toMap(decrypt(main)).get("coins"));
        assertEquals(1, JsonUtil.toMap(decrypt(backup)).get("coins"));
    }

    @Test
    public void saveDuringAWriteIsQueuedAndWrittenAfterIt() throws Exception {
        // sync false writes on another thread, so the second save can arrive while the first is
        // still writing.
        AppActivity.saveData("{\"uid\":\"8\",\"key\":\"" + KEY + "\",\"sync\":false,\"coins\":1}");
        AppActivity.saveData("{\"uid\":\"8\",\"key\":\"" + KEY + "\",\"sync\":true,\"coins\":2}");

        // Both saves must answer, and the later value must be the one on disk.
        assertEquals(2, awaitJsCalls("NativeManager.onSaveDataCall", 2).size());
        String data = (String) JsonUtil.toMap(AppActivity.readSavedData("{\"uid\":\"8\"}")).get("data");
        assertEquals(2, JsonUtil.toMap(decrypt(data)).get("coins"));
    }

    @Test
    public void saveWithBadKeyOrJsonAnswersError() {
        // A 5-byte key is no valid AES length, so the save replies -1; the map save that follows
        // has no key at all.
        AppActivity.saveData("{\"uid\":\"9\",\"key\":\"short\",\"sync\":true}");
        assertEquals(-1, lastJsObject("NativeManager.onSaveDataCall").get("errorCode"));
        AppActivity.saveMapData("{\"uid\":\"9\",\"mid\":1,\"sync\":true}");
        assertEquals(-1, lastJsObject("NativeManager.onSaveMapDataCall").get("errorCode"));
        assertFalse(new File(AppActivity.getStoragePath(), "Superfactory/g_spfactory_udata_9").exists());

        // Later saves still run: a failed one leaves nothing busy.
        AppActivity.saveData("{\"uid\":\"9\",\"key\":\"" + KEY + "\",\"sync\":true}");
        assertEquals(1, lastJsObject("NativeManager.onSaveDataCall").get("errorCode"));
    }

    @Test
    public void savesAndReadsMapData() throws Exception {
        // sync false, so the reply is awaited below rather than checked at once.
        AppActivity.saveMapData("{\"uid\":\"42\",\"mid\":3,\"key\":\"" + KEY + "\",\"sync\":false,\"pbData\":\"" + PB + "\",\"x\":9}");

        assertEquals(1, awaitJsCalls("NativeManager.onSaveMapDataCall", 1).size());
        assertEquals(1, lastJsObject("NativeManager.onSaveMapDataCall").get("errorCode"));
        assertEquals(1, lastJsObject("NativeManager.onSaveMapPBDataCall").get("errorCode"));
        File folder = new File(AppActivity.getStoragePath(), "Superfactory");
        // Map file names put the map id before the uid: 3, then 42.
        assertTrue(new File(folder, "g_spfactory_umdata_3_42").isFile());
        assertTrue(new File(folder, "g_spfactory_umdata_3_42_s").isFile());

        // mid is sent as a number when saving and as a string when reading; both must reach the
        // same files.
        Map<String, Object> read = JsonUtil.toMap(AppActivity.readSavedMapData("{\"uid\":\"42\",\"mid\":\"3\"}"));
        assertEquals(9, JsonUtil.toMap(decrypt((String) read.get("data"))).get("x"));
        assertEquals(new String(Base64.getDecoder().decode(PB), StandardCharsets.ISO_8859_1), read.get("pbData"));

        AppActivity.readSavedMapDataAsync("{\"uid\":\"42\",\"mid\":\"3\",\"readBackup\":true}");
        String sent = awaitJsCalls("NativeManager.onReadSavedMapDataCall", 1).get(0);
        // The bridge argument is a JSON string literal holding JSON. It is wrapped in brackets and
        // parsed as a one-element list to unquote it, then the object inside is parsed.
        Map<String, Object> async = JsonUtil.toMap(JsonUtil.toList("[" + sent + "]", String.class).get(0));
        assertEquals(read.get("data"), async.get("data"));
        // A map id with no saved file gives a null data field rather than an error.
        assertNull(JsonUtil.toMap(AppActivity.readSavedMapData("{\"uid\":\"42\",\"mid\":\"4\"}")).get("data"));
    }

    @Test
    public void timersSendServerTimeWhileServerUrlsAreSet() throws Exception {
        // A loopback HTTP server on a free port answers every request with a fixed Date header and
        // an empty body.
        try (ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            Thread answer = new Thread(() -> {
                while (true) {
                    try (Socket socket = server.accept()) {
                        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.US_ASCII));
                        while (!in.readLine().isEmpty()) {
                            // the request's head
                        }
                        socket.getOutputStream().write(("HTTP/1.1 200 OK\r\nDate: Tue, 14 Nov 2023 22:13:20 GMT\r\n"
                                + "Content-Length: 0\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                    } catch (IOException e) {
                        // accept or the read throws once the outer try closes the server socket,
                        // which ends this thread.
                        return;
                    }
                }
            });
            answer.start();
            // A malformed entry comes before the reachable server, and time replies must still
            // arrive.
            AppActivity.setServerUrlsFromJson("[\"not a url\",\"http://127.0.0.1:" + server.getLocalPort() + "/\"]");
            List<String> times = awaitJsCalls("NativeManager.onTimeChangedCall", 3);
            // The third reply, unquoted from its JSON string form, must equal the Date header in
            // milliseconds since the epoch.
            assertEquals("1700000000000", JsonUtil.toList("[" + times.get(2) + "]", String.class).get(0));

            // With no server left, both timers stop.
            AppActivity.setServerUrlsFromJson("[]");
            shadowOf(Looper.getMainLooper()).idle();
            int count = jsCalls("NativeManager.onTimeChangedCall").size();
            // Waits 1.5 s and idles the looper again; any further time reply would raise the
            // count.
            Thread.sleep(1500);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(count, jsCalls("NativeManager.onTimeChangedCall").size());
        }
    }

    @Test
    public void answersInfoQueries() {
        assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(), AppActivity.getStoragePath());
        Map<String, Object> plan = JsonUtil.toMap(AppActivity.getTestPlanInfo());
        assertEquals(1, plan.get("testPlan"));
        assertEquals(false, plan.get("isTestPlan"));
        assertEquals("1.1", AppActivity.getVersionName());
    }

    @Test
    public void backKeyGoesToJs() {
        // onKeyUp returns false and the activity keeps running, while JS receives keyCode 4, the
        // value of KEYCODE_BACK.
        assertFalse(activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertEquals(4, lastJsObject("NativeManager.onAndroidClickKeyBack").get("keyCode"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void showMessageShowsAToast() {
        AppActivity.showMessage("{\"msg\":\"存档成功\"}");
        assertEquals("存档成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The inverse of CryptoUtil.encrypt with KEY, used to look inside saved data.
     */
    private static String decrypt(String data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        return new String(cipher.doFinal(Base64.getDecoder().decode(data)), StandardCharsets.UTF_8);
    }
}
