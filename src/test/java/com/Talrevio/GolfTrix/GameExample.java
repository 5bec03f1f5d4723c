/*
 * Launches InAppPlugIn under Robolectric, makes each game-facing call once, both on the activity
 * and through Plugin's static methods, then destroys the activity. It asserts nothing. Its output
 * is every message UnityPlayer logged under "Unity", printed in call order. That shows the replies
 * the game would get, from network state, volume and language through to billing init and a
 * purchase.
 */
package com.Talrevio.GolfTrix;

import com.Talrevio.GolfTrix.androidplugin.Plugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Plays the game's part: Android launches its activity, and its scripts make their calls. */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    @Test
    public void play() {
        ActivityController<InAppPlugIn> android = Robolectric.buildActivity(InAppPlugIn.class).setup();
        InAppPlugIn game = android.get();
        game.GetNetState();
        Plugin.CallAndroid_GetNetState();
        Plugin.CallAndroid_GetCurrentMusicVolume();
        Plugin.CallAndroid_SetMusicVolume(12);
        Plugin.CallAndroid_GetCurrentMusicVolume();
        Plugin.CallAndroid_MusicVolume(2);
        Plugin.CallAndroid_GetCurrentMusicVolume();
        Plugin.CallAndroid_GetLocalCountry();
        game.InAppInit_U("publicKey", false);
        game.InAppBuyItem_U("golf_balls");
        android.destroy();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) System.out.println(item.msg);
    }
}
