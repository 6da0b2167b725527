package com.unity3d.plugin.downloader.license;

/**
 * Told the outcome of one LicenseChecker.checkAccess call, on the main thread.
 */
public interface LicenseCheckerCallback {
    void allow();

    void dontAllow();

    void applicationError(int errorCode);
}
