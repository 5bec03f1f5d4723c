/*
 * Checks the plug-in's replies to the game, read from the lines UnityPlayer logs under "Unity",
 * while Robolectric provides the audio, network and locale services. JUnit makes a new instance
 * per test, so the field initialisers give each test its own started activity. IabHelper's paid
 * flag and owned purchases are static and outlive a test, so unpaid resets them after every one.
 */
package com.Talrevio.GolfTrix;

import static android.media.AudioManager.STREAM_MUSIC;
import static android.net.ConnectivityManager.TYPE_MOBILE;
import static android.net.ConnectivityManager.TYPE_WIFI;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;

import com.Talrevio.GolfTrix.androidplugin.Plugin;
import com.example.android.trivialdrivesample.util.IabHelper;
import com.example.android.trivialdrivesample.util.Store;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    private final ActivityController<InAppPlugIn> android = Robolectric.buildActivity(InAppPlugIn.class).setup();
    private final InAppPlugIn activity = android.get();
    private final AudioManager audio = activity.getSystemService(AudioManager.class);

    /** What the game's AndroidManager received, read from the Unity stand-in's log. */
    private static List<String> received(String method) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            // Splits at the first ": " only, so "AndroidManager.ReturnCallVolumeFunc: 4" gives the
            // method part and "4", and a message holding its own ": " stays whole.
            String[] call = item.msg.split(": ", 2);
            if (call[0].equals("AndroidManager." + method)) messages.add(call[1]);
        }
        return messages;
    }

    /** Sets a network, null for none, then tells what both entry points answer for the network state. */
    private List<String> netStates(int type, Boolean connected) {
        // Otherwise the info is marked available, with subtype 0 and CONNECTED or DISCONNECTED to
        // match connected.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setNetworkInfo(type, connected == null ? null
                : ShadowNetworkInfo.newInstance(connected ? DetailedState.CONNECTED : DetailedState.DISCONNECTED,
                        type, 0, true, connected));
        activity.GetNetState();
        Plugin.CallAndroid_GetNetState();
        // Each entry point should send one reply, so the last two are this call's: on the second
        // call the list holds four and subList(2, 4) is taken.
        List<String> states = received("ReturnCallNetWorkState");
        return states.subList(states.size() - 2, states.size());
    }

    @After
    public void unpaid() {
        // Turning paid off also empties the static owned map, which would otherwise carry
        // purchases into the next test.
        Store.setPaid(false);
    }

    @Test
    public void launchedActivityIsUnitysCurrentActivity() {
        assertSame(activity, UnityPlayer.currentActivity);
    }

    @Test
    public void answersConnectionWhenMobileOrWifiIsConnectedElseNull() {
        // Each case starts from the state the last one left: mobile stays disconnected while wifi
        // is checked, and the last row removes mobile while wifi is still disconnected.
        assertEquals(List.of("Connection", "Connection"), netStates(TYPE_MOBILE, true));
        assertEquals(List.of("null", "null"), netStates(TYPE_MOBILE, false));
        assertEquals(List.of("Connection", "Connection"), netStates(TYPE_WIFI, true));
        assertEquals(List.of("null", "null"), netStates(TYPE_WIFI, false));
        assertEquals(List.of("null", "null"), netStates(TYPE_MOBILE, null)); // a device without mobile network
    }

    @Test
    public void readsAndSetsMusicVolume() {
        Plugin.CallAndroid_SetMusicVolume(9);
        assertEquals(9, audio.getStreamVolume(STREAM_MUSIC));
        audio.setStreamVolume(STREAM_MUSIC, 4, 0);
        // This checks the reverse direction: a volume set on AudioManager is reported as "4". A
        // single message also shows that SetMusicVolume sent no volume reply.
        Plugin.CallAndroid_GetCurrentMusicVolume();
        assertEquals(List.of("4"), received("ReturnCallVolumeFunc"));
    }

    @Test
    public void capsMusicVolumeAtMaxOverDivisionAndLeavesLowerVolumeAlone() {
        // Integer division: if the maximum were 15, cap is 5, so volume 6 is lowered to 5 and
        // volume 4 is left alone. The maximum must be at least 3 for cap - 1 to be a valid volume.
        int cap = audio.getStreamMaxVolume(STREAM_MUSIC) / 3;
        Plugin.CallAndroid_SetMusicVolume(cap + 1);
        Plugin.CallAndroid_MusicVolume(3);
        assertEquals(cap, audio.getStreamVolume(STREAM_MUSIC));
        Plugin.CallAndroid_SetMusicVolume(cap - 1);
        Plugin.CallAndroid_MusicVolume(3);
        assertEquals(cap - 1, audio.getStreamVolume(STREAM_MUSIC));
    }

    @Test
    @Config(qualifiers = "ko")
    public void sendsDeviceLanguage() {
        // The "ko" qualifier sets the device language, and the reply is the bare language code.
        Plugin.CallAndroid_GetLocalCountry();
        assertEquals(List.of("ko"), received("ReturnCallCountryFunc"));
    }

    @Test
    public void setupAnswersTrueAndConsumesWhatIsOwned() throws Exception {
        Store.setPaid(true);
        // A second helper buys "ball" first. Owned purchases are static, so the plug-in's own
        // helper sees it.
        IabHelper store = new IabHelper(activity, "key");
        store.startSetup(result -> { });
        store.launchPurchaseFlow(activity, "ball", InAppPlugIn.RC_REQUEST, (result, purchase) -> { }, "");
        activity.InAppInit_U("key", false);
        // The first init consumes "ball", so the second finds nothing to consume: two true
        // replies, but only one consume reply.
        activity.InAppInit_U("key", false);
        assertEquals(List.of("true", "true"), received("InAppInitResult_J"));
        List<String> consumed = received("InAppConsumeResult_J");
        assertEquals(1, consumed.size());
        assertEquals("ball", new JSONObject(consumed.get(0)).getString("Sku"));
    }

    @Test
    public void unpaidPurchaseAnswersCancelledAndPaidOneIsConsumed() throws Exception {
        activity.InAppInit_U("key", false);
        activity.InAppBuyItem_U("ball");
        // Unpaid, IabHelper answers response 1 (user cancelled), and that code reaches the game as
        // "1".
        assertEquals(List.of("1"), received("InAppBuyItemResult_J"));
        assertEquals(List.of(), received("InAppConsumeResult_J"));

        Store.setPaid(true);
        activity.InAppBuyItem_U("ball");
        // There is still one buy reply, because a paid purchase is answered only by the consume
        // reply.
        assertEquals(List.of("1"), received("InAppBuyItemResult_J"));
        JSONObject result = new JSONObject(received("InAppConsumeResult_J").get(0));
        JSONObject data = new JSONObject(result.getString("purchaseData"));
        assertEquals(0, result.getInt("Result"));
        assertEquals("ball", result.getString("Sku"));
        assertEquals(data.getString("orderId"), result.getString("OrderId"));
        assertEquals("", result.getString("signature"));
    }

    @Test
    public void purchaseResultReachesTheHelperAndDestroyDisposesIt() {
        activity.InAppInit_U("key", true);
        // Request code 1 is not the purchase one, so only the 10001 result reaches the helper.
        activity.onActivityResult(1, 0, null);
        activity.onActivityResult(InAppPlugIn.RC_REQUEST, -1, null);
        android.destroy();
        List<String> helper = new ArrayList<>();
        // Init with true is expected to turn on the helper's debug log under "IAB". "Owned: []"
        // shows that the inventory query found nothing.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("IAB")) helper.add(item.msg);
        assertEquals(List.of("Setup done.", "Owned: []", "handleActivityResult(10001,-1)", "Disposing."), helper);
    }
}
