/*
 * Turns one licensing answer into exactly one call on the stored call-back: verify picks allow,
 * dontAllow or applicationError from the response code, and only the two licensed codes also need
 * a valid signature and matching fields. isSigned and namesThisCheck never throw; any bad input
 * makes them return false, which verify turns into dontAllow.
 */
package com.unity3d.plugin.downloader.license;

import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.PublicKey;
import java.security.Signature;

/**
 * Checks one answer of the licensing service and tells the call-back. Only a LICENSED or
 * LICENSED_OLD_KEY answer signed by the key, whose signed data
 * ("responseCode|nonce|packageName|...") names this check's code, nonce and package, allows.
 */
final class LicenseValidator {
    private static final int LICENSED = 0;
    private static final int NOT_LICENSED = 1;
    private static final int LICENSED_OLD_KEY = 2;

    private final LicenseCheckerCallback callback;
    private final long nonce;
    private final String packageName;

    LicenseValidator(LicenseCheckerCallback callback, long nonce, String packageName) {
        this.callback = callback;
        this.nonce = nonce;
        this.packageName = packageName;
    }

    LicenseCheckerCallback getCallback() {
        return callback;
    }

    /**
     * NOT_LICENSED denies without looking at the signature, and any other code, for example 3,
     * goes unchanged to applicationError; only codes 0 and 2 reach the signature and field checks.
     */
    void verify(PublicKey key, int responseCode, String signedData, String signature) {
        if (responseCode == LICENSED || responseCode == LICENSED_OLD_KEY) {
            if (isSigned(key, signedData, signature) && namesThisCheck(responseCode, signedData)) {
                callback.allow();
            } else {
                Log.e("LicenseValidator", "Answer failed to verify.");
                callback.dontAllow();
            }
        } else if (responseCode == NOT_LICENSED) {
            callback.dontAllow();
        } else {
            callback.applicationError(responseCode);
        }
    }

    /**
     * A null text or signature, malformed Base64, or any exception from the Signature API counts
     * as unsigned, so a broken answer denies instead of throwing.
     */
    private static boolean isSigned(PublicKey key, String signedData, String signature) {
        if (signedData == null || signature == null) {
            return false;
        }
        try {
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            sig.update(signedData.getBytes(StandardCharsets.UTF_8));
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Example: answer code 0, nonce 42, package "pkg.name", signedData "0|42|pkg.name|x:extra" is
     * cut to "0|42|pkg.name|x", split into four fields, and the first three match, giving true; a
     * nonce field of "43" or "abc" gives false.
     */
    private boolean namesThisCheck(int responseCode, String signedData) {
        // Extras after ':' are not part of the fields.
        int colon = signedData.indexOf(':');
        String main = colon < 0 ? signedData : signedData.substring(0, colon);
        String[] fields = main.split("\\|");
        // Two fields, such as "0|42", cannot name code, nonce and package, so the answer is
        // refused before any parsing.
        if (fields.length < 3) {
            return false;
        }
        try {
            return Integer.parseInt(fields[0]) == responseCode
                    && Long.parseLong(fields[1]) == nonce
                    && fields[2].equals(packageName);
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
