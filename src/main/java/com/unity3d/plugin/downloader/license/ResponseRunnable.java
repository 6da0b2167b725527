/*
 * Carries one license server reply into a Runnable and, when run, hands it to the request's
 * validator for checking.
 */
package com.unity3d.plugin.downloader.license;

import android.util.Log;

final class ResponseRunnable implements Runnable {
    final LicenseRequest request;

    ResponseRunnable(LicenseRequest request,int responseCode,String signedData,String signature){
        this.request = request;
        this.responseCode=responseCode;
        this.signedData=signedData;
        this.signature=signature;
    }

    final int responseCode;
    final String signedData;
    final String signature;
    @Override
    public final void run() {
        Log.i("LicenseChecker", "Received response.");
        // Only handle the response if this check is still pending
        if (request.checker.pendingChecks.contains(request.validator)) {
            LicenseRequest.access$3300(request);
            // The checker's key and the three stored reply values go to verify, after the call to
            // access$3300 on the request and before access$4000 receives the checker and
            // validator.
            request.validator.verify(request.checker.key,responseCode,signedData,signature);
            LicenseChecker.access$4000(request.checker,request.validator);
        }
    }
}
