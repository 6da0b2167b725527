// Stand-in for the EasyFloat floating-window library. A small working replacement: a Builder
// inflates a layout and adds it over the activity's content frame (android.R.id.content) with
// FrameLayout.LayoutParams; shown floats are kept by tag so EasyFloat.dismiss(tag) can remove them.
// Drag moves the float by translation and, with SidePattern.RESULT_HORIZONTAL, snaps it to the
// nearer side of its parent on release. Animators and the immersion flag are accepted and ignored.
package com.lzf.easyfloat;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lzf.easyfloat.enums.SidePattern;
import com.lzf.easyfloat.interfaces.OnFloatAnimator;
import com.lzf.easyfloat.interfaces.OnFloatCallbacks;
import com.lzf.easyfloat.interfaces.OnInvokeView;

import java.util.HashMap;
import java.util.Map;

public final class EasyFloat {

    private static final Map<String, Builder> SHOWN = new HashMap<>();

    private EasyFloat() {
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    /** Removes the float shown under this tag, if any, and tells its call-backs. */
    public static void dismiss(String tag) {
        Builder builder;
        synchronized (SHOWN) {
            builder = SHOWN.remove(tag);
        }
        if (builder == null || builder.view == null) {
            return;
        }
        View view = builder.view;
        builder.view = null;
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (builder.callbacks != null) {
            builder.callbacks.dismiss(view);
        }
    }

    public static final class Builder {
        private final Activity activity;
        private int layoutId;
        private OnInvokeView invokeView;
        private int gravity = Gravity.TOP | Gravity.START;
        private int offsetX;
        private int offsetY;
        private boolean widthMatch;
        private boolean heightMatch;
        private String tag;
        private boolean dragEnable = true;
        private OnFloatCallbacks callbacks;
        private SidePattern sidePattern = SidePattern.DEFAULT;
        private View view;
        private float downX;
        private float downY;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setLayout(int layoutId, OnInvokeView invokeView) {
            this.layoutId = layoutId;
            this.invokeView = invokeView;
            return this;
        }

        /** Offsets become the left and top margins. Moves the float if it is showing. */
        public Builder setGravity(int gravity, int offsetX, int offsetY) {
            this.gravity = gravity;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            if (view != null) {
                view.setTranslationX(0);
                view.setTranslationY(0);
                view.setLayoutParams(layoutParams());
            }
            return this;
        }

        public Builder setMatchParent(boolean widthMatch, boolean heightMatch) {
            this.widthMatch = widthMatch;
            this.heightMatch = heightMatch;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setAnimator(OnFloatAnimator animator) {
            return this;
        }

        public Builder setImmersionStatusBar(boolean immersion) {
            return this;
        }

        public Builder setDragEnable(boolean dragEnable) {
            this.dragEnable = dragEnable;
            return this;
        }

        public Builder registerCallbacks(OnFloatCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        public Builder setSidePattern(SidePattern sidePattern) {
            this.sidePattern = sidePattern;
            return this;
        }

        /** Shows the float, replacing whatever is already shown under the same tag. */
        public void show() {
            dismiss(tag);
            ViewGroup content = activity.findViewById(android.R.id.content);
            View created = LayoutInflater.from(activity).inflate(layoutId, content, false);
            if (invokeView != null) {
                invokeView.invoke(created);
            }
            content.addView(created, layoutParams());
            created.setOnTouchListener(this::onTouch);
            view = created;
            synchronized (SHOWN) {
                SHOWN.put(tag, this);
            }
            if (callbacks != null) {
                callbacks.createdResult(true, null, created);
            }
        }

        private FrameLayout.LayoutParams layoutParams() {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    widthMatch ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                    heightMatch ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                    gravity);
            // Offsets go only into the left and top margins, so with END or BOTTOM gravity
            // FrameLayout ignores them, unlike EasyFloat, which adds the offsets to the position
            // the gravity gives.
            params.setMargins(offsetX, offsetY, 0, 0);
            return params;
        }

        // Sees only touches the float's children leave unconsumed.
        private boolean onTouch(View v, MotionEvent event) {
            if (!dragEnable) {
                return false;
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX() - v.getTranslationX();
                    downY = event.getRawY() - v.getTranslationY();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    v.setTranslationX(event.getRawX() - downX);
                    v.setTranslationY(event.getRawY() - downY);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (sidePattern == SidePattern.RESULT_HORIZONTAL && v.getParent() instanceof View) {
                        int parentWidth = ((View) v.getParent()).getWidth();
                        float centerX = v.getLeft() + v.getTranslationX() + v.getWidth() / 2f;
                        // The float jumps to the side at once, with no animation, unlike
                        // EasyFloat, which slides it there.
                        v.setTranslationX(centerX < parentWidth / 2f
                                ? -v.getLeft() : parentWidth - v.getWidth() - v.getLeft());
                    }
                    return true;
                default:
                    return false;
            }
        }
    }
}
