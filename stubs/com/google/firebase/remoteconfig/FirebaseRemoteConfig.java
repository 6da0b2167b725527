// Stand-in for Firebase Remote Config (a server, not rebuilt here): string values in layers
// published (server), fetched, active, plus defaults. The console's part is one static call,
// publish(key, value). With a ConfigUpdateListener registered, a publish is also fetched at
// once and onUpdate gets the keys differing from the active values. Answers are posted to the
// main looper.
package com.google.firebase.remoteconfig;

import android.app.Application;
import android.content.res.XmlResourceParser;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private final Map<String, String> published = new HashMap<>();
    private Map<String, String> fetched = new HashMap<>();
    private Map<String, String> active = new HashMap<>();
    private Map<String, String> defaults = new HashMap<>();
    private final List<ConfigUpdateListener> listeners = new ArrayList<>();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /** The console's part: sets key = value on the server (null unsets it). */
    public static void publish(String key, String value) {
        synchronized (INSTANCE) {
            INSTANCE.published.put(key, value);
        }
        post(INSTANCE::realtimeUpdate);
    }

    public Task<Boolean> fetchAndActivate() {
        return activateLater(true);
    }

    public Task<Boolean> activate() {
        return activateLater(false);
    }

    public synchronized String getString(String key) {
        String value = active.get(key);
        value = value != null ? value : defaults.get(key);
        return value != null ? value : "";
    }

    /** Reads the xml at once, replacing the defaults; the task completes either way. */
    public Task<Void> setDefaultsAsync(int xmlResId) {
        Task<Void> task = new Task<>();
        Map<String, String> read = new HashMap<>();
        try {
            Application app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            XmlResourceParser p = app.getResources().getXml(xmlResId);
            String key = null;
            for (int ev = p.getEventType(); ev != XmlResourceParser.END_DOCUMENT; ev = p.next()) {
                String tag = ev == XmlResourceParser.START_TAG ? p.getName() : "";
                if (tag.equals("key")) {
                    key = p.nextText().trim();
                } else if (tag.equals("value") && key != null) {
                    read.put(key, p.nextText());
                }
            }
            p.close();
            synchronized (this) {
                defaults = read;
            }
        } catch (Exception e) {
            // the defaults stay as they were
        }
        post(task::complete);
        return task;
    }

    public synchronized void addOnConfigUpdateListener(ConfigUpdateListener listener) {
        listeners.add(listener);
    }

    private Task<Boolean> activateLater(boolean fetch) {
        Task<Boolean> task = new Task<>();
        post(() -> {
            synchronized (this) {
                if (fetch) {
                    fetched = new HashMap<>(published);
                }
                active = new HashMap<>(fetched);
            }
            task.complete();
        });
        return task;
    }

    private void realtimeUpdate() {
        List<ConfigUpdateListener> targets;
        Set<String> keys;
        synchronized (this) {
            if (listeners.isEmpty()) {
                return;
            }
            fetched = new HashMap<>(published);
            keys = new HashSet<>(fetched.keySet());
            keys.addAll(active.keySet());
            keys.removeIf(k -> Objects.equals(fetched.get(k), active.get(k)));
            targets = new ArrayList<>(listeners);
        }
        if (!keys.isEmpty()) {
            ConfigUpdate update = new ConfigUpdate(keys);
            for (ConfigUpdateListener listener : targets) {
                listener.onUpdate(update);
            }
        }
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
