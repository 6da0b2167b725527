package com.privonix.common.sdkenum;

/**
 * The store channel a build is made for.
 */
public enum ChannelEnum {
    GOOGLE,
    VIVO,
    OPPO,
    XIAOMI
}
