// Stand-in settings for Google's consent SDK: what the consent server and the person answer.
// Tests set these fields; they are read when an answer is posted.
package com.google.android.ump;

public final class ConsentSettings {
    public static volatile boolean formAvailable = false;
    public static volatile int statusAfterUpdate = ConsentInformation.ConsentStatus.NOT_REQUIRED;
    public static volatile int answer = ConsentInformation.ConsentStatus.OBTAINED;
    public static volatile boolean updateFails = false;
}
