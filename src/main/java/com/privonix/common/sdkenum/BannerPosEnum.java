package com.privonix.common.sdkenum;

/**
 * Where the banner frame sits. BannerAdMgr puts every value other than TOP at the bottom.
 */
public enum BannerPosEnum {
    TOP,
    BOTTOM
}
