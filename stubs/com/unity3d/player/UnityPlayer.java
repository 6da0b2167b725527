// Stand-in for the Unity engine's UnityPlayer (the engine itself is not rebuilt). A plain FrameLayout
// that records each lifecycle and input call forwarded to it in `calls`, takes input events while
// running (from construction or resume until pause or onDestroy), and keeps every UnitySendMessage
// in `messages` as "gameObject.method(message)", printing it to System.out as the game would get it.
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.InputEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer extends FrameLayout {

    public static Activity currentActivity;

    public static final List<String> messages = Collections.synchronizedList(new ArrayList<>());

    public final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    private boolean running = true;
    private boolean destroyed;

    public UnityPlayer(Context context) {
        super(context);
        if (context instanceof Activity) {
            currentActivity = (Activity) context;
        }
    }

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        String entry = gameObject + "." + methodName + "(" + message + ")";
        messages.add(entry);
        System.out.println("UnitySendMessage: " + entry);
    }

    /** Returns whether the player took the event. */
    public boolean injectEvent(InputEvent event) {
        calls.add("injectEvent:" + event.getClass().getSimpleName());
        return running;
    }

    public void pause() {
        calls.add("pause");
        running = false;
    }

    public void resume() {
        calls.add("resume");
        running = !destroyed;
    }

    public void start() {
        calls.add("start");
    }

    public void stop() {
        calls.add("stop");
    }

    public void lowMemory() {
        calls.add("lowMemory");
    }

    public void configurationChanged(Configuration newConfig) {
        calls.add("configurationChanged");
    }

    public void windowFocusChanged(boolean hasFocus) {
        calls.add("windowFocusChanged:" + hasFocus);
    }

    public void onDestroy() {
        calls.add("onDestroy");
        destroyed = true;
        running = false;
    }
}
