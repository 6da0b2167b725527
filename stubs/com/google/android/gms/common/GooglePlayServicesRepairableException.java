// Stand-in for Google Play services (not rebuilt here): thrown when the services need a user action to work.
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
