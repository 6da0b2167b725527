/*
 * Exercises the licence checker under Robolectric: the callback appends allow, dontAllow or an
 * error code to heard, and the main looper is idled by hand to run posted answers and time-outs.
 * One test runs a whole check; the other drives a LicenseRequest directly to cover a signature
 * from the wrong key and a reply arriving after the time-out. Both require pendingChecks to be
 * empty once a check ends.
 */
package com.unity3d.plugin.downloader.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LicenseCheckerTest {
    private final List<String> heard = new ArrayList<>();
    private final LicenseCheckerCallback callback = new LicenseCheckerCallback() {
        public void allow() {
            heard.add("allow");
        }

        public void dontAllow() {
            heard.add("dontAllow");
        }

        public void applicationError(int errorCode) {
            heard.add("error " + errorCode);
        }
    };
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Each call makes a new 1024-bit RSA pair, so two calls give unrelated keys; the second test
     * signs with one the checker does not hold.
     */
    private static KeyPair keys() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        return generator.generateKeyPair();
    }

    private static String sign(PrivateKey key, String data) throws Exception {
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(key);
        signature.update(data.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(signature.sign(), Base64.DEFAULT);
    }

    /**
     * The checker gets the public key as Base64 of its encoded form.
     */
    private LicenseChecker checker(KeyPair pair) {
        return new LicenseChecker(app, Base64.encodeToString(pair.getPublic().getEncoded(), Base64.DEFAULT));
    }

    @Test
    public void checkReachesTheServiceAndIsRefused() throws Exception {
        LicenseChecker checker = checker(keys());
        checker.checkAccess(callback);
        assertEquals(1, checker.pendingChecks.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("dontAllow"), heard);
        assertTrue(checker.pendingChecks.isEmpty());
        // The time-out was cleared with the answer.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void answerFromAnotherKeyIsRefusedAndALateOneIgnored() throws Exception {
        LicenseChecker checker = checker(keys());
        // The 0 and 42 match the code later passed to verifyLicense and the nonce given to the
        // validator, so the signature is what differs.
        String data = "0|42|" + app.getPackageName() + "|extra";
        String signature = sign(keys().getPrivate(), data);
        LicenseRequest request = new LicenseRequest(checker, new LicenseValidator(callback, 42, app.getPackageName()));
        // checkAccess is skipped, so the validator is registered by hand and its removal can be
        // checked.
        checker.pendingChecks.add(request.validator);
        request.verifyLicense(0, data, signature);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("dontAllow"), heard);
        assertTrue(checker.pendingChecks.isEmpty());

        // A check that timed out ignores a late answer.
        heard.clear();
        LicenseRequest late = new LicenseRequest(checker, new LicenseValidator(callback, 42, app.getPackageName()));
        checker.pendingChecks.add(late.validator);
        late.startTimeout();
        // Ten seconds of looper time runs the pending time-out, giving the single dontAllow before
        // the late answer comes in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        late.verifyLicense(0, data, signature);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("dontAllow"), heard);
        assertTrue(checker.pendingChecks.isEmpty());
    }
}
