// Stand-in for the Unity engine's player view (the engine is not served): records what is sent to it.
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;
import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    /** Every message sent to the engine, as {target, method, message}. */
    public static final List<String[]> sentMessages = new ArrayList<>();
    private boolean paused;

    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String target, String method, String message) {
        synchronized (sentMessages) {
            sentMessages.add(new String[]{target, method, message});
        }
        Log.i("UnityPlayer", "UnitySendMessage " + target + "." + method + "(" + message + ")");
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public boolean isPaused() {
        return paused;
    }
}
