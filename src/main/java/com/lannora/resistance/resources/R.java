package com.lannora.resistance.resources;

public final class R {
    private R() {}
    public static final class drawable {
        private drawable() {}
        public static final int notify_icon_large = 2130968610;
        public static final int notify_icon_small = 2130968611;
    }
}
