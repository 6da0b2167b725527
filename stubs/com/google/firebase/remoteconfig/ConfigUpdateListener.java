// Stand-in for Firebase Remote Config's realtime listener: onUpdate comes (posted) once new
// values are fetched, before they are activated.
package com.google.firebase.remoteconfig;

public interface ConfigUpdateListener {
    void onUpdate(ConfigUpdate configUpdate);

    void onError(FirebaseRemoteConfigException error);
}
