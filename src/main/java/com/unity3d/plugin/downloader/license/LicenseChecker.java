package com.unity3d.plugin.downloader.license;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.android.vending.licensing.ILicensingService;
import com.android.vending.licensing.LicensingService;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Asks the licensing service whether this app is licensed and tells the call-back the answer.
 * Answers are verified against the public key given here; there is no policy and no cache.
 */
public class LicenseChecker {
    private static final SecureRandom RANDOM = new SecureRandom();

    // Validators of checks still waiting for an answer (or a time-out).
    final Set<LicenseValidator> pendingChecks = Collections.synchronizedSet(new HashSet<LicenseValidator>());
    final PublicKey key;
    private final Context context;
    private final ILicensingService service = new LicensingService();

    /** @throws IllegalArgumentException if the key is not a Base64 X.509-encoded RSA public key */
    public LicenseChecker(Context context, String base64PublicKey) {
        this.context = context;
        try {
            byte[] encoded = Base64.decode(base64PublicKey, Base64.DEFAULT);
            this.key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
        } catch (Exception e) {
            throw new IllegalArgumentException("Invalid public key", e);
        }
    }

    public void checkAccess(LicenseCheckerCallback callback) {
        long nonce = RANDOM.nextLong();
        String packageName = context.getPackageName();
        LicenseValidator validator = new LicenseValidator(callback, nonce, packageName);
        LicenseRequest request = new LicenseRequest(this, validator);
        pendingChecks.add(validator);
        request.startTimeout();
        Log.i("LicenseChecker", "Checking licence.");
        service.checkLicense(nonce, packageName, request);
    }

    // Finishes one check.
    static void access$4000(LicenseChecker checker, LicenseValidator validator) {
        checker.pendingChecks.remove(validator);
    }
}
