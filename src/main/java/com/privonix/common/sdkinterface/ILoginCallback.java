package com.privonix.common.sdkinterface;

/**
 * Login result holder of the channel plugins; this channel calls none of its members.
 */
public interface ILoginCallback {
}
