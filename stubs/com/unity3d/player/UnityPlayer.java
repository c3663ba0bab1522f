// Stand-in for Unity's player (the engine is not here): UnitySendMessage only logs what the
// Android side sends to the game's objects.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String method, String message) {
        // Unity would call the method on the named GameObject; here nothing is called, and only
        // the log line is written.
        Log.i("Unity", gameObject + "." + method + " " + message);
    }
}
