package com.privonix.common.nativeInter;

import android.graphics.Color;

/**
 * Colours of a native ad template.
 */
public class NativeTemplateStyle {
    int backgroundColor;
    int textColor;

    public static class Builder {
        private final NativeTemplateStyle styles = new NativeTemplateStyle();

        public Builder() {
            styles.backgroundColor = Color.WHITE;
            styles.textColor = Color.BLACK;
        }

        public NativeTemplateStyle build() {
            return styles;
        }
    }
}
