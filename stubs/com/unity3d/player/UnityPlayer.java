// A plain stand-in of Unity's player: Unity, the engine that hosts this plug-in, is not here.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static Activity currentActivity;

    /** Hands a message to the game's side; no game is here, so it goes to the Android log under "Unity". */
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i("Unity", gameObject + "." + methodName + ": " + message);
    }
}
