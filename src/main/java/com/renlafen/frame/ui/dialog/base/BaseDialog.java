/*
 * A Dialog configured through its nested Builder, which collects context, theme, layout, cancel
 * behaviour, full-width or full-height sizing, a gravity type and window animations. build hands
 * the builder to a private constructor that applies these to the dialog and its window. show and
 * dismiss act only when the showing state calls for it, and dismiss swallows exceptions.
 */
package com.renlafen.frame.ui.dialog.base;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;

public class BaseDialog extends Dialog {

    /**
     * Gravity codes for Builder.type; any other value leaves the window gravity unchanged, and the
     * builder default 0 is TYPE_CENTER.
     */
    public static final int TYPE_CENTER = 0;
    public static final int TYPE_BOTTOM = 1;
    public static final int TYPE_TOP = 2;
    public static final int TYPE_RIGHT = 3;
    public static final int TYPE_LEFT = 4;

    private BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    private BaseDialog(Builder builder) {
        this(builder.mContext, builder.themeResId);
        // Builder values are applied once here, so changing the builder after build does not
        // affect this dialog.
        setContentView(builder.layoutResId);
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);

        if (getWindow() != null) {
            // Size and gravity edits on these params take effect once written back with
            // setAttributes below.
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            if (lp != null) {
                if (builder.isFullWidth) {
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                }
                if (builder.isFullHeight) {
                    lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                }
                switch (builder.type) {
                    case TYPE_CENTER:
                        lp.gravity = Gravity.CENTER;
                        break;
                    case TYPE_BOTTOM:
                        lp.gravity = Gravity.BOTTOM;
                        break;
                    case TYPE_TOP:
                        lp.gravity = Gravity.TOP;
                        break;
                    case TYPE_RIGHT:
                        lp.gravity = Gravity.RIGHT;
                        break;
                    case TYPE_LEFT:
                        lp.gravity = Gravity.LEFT;
                        break;
                    default:
                        break;
                }
                getWindow().setAttributes(lp);
            }
            // Called even when no animation was set, passing the builder default of 0.
            getWindow().setWindowAnimations(builder.windowAnimations);
        }

    }

    @Override
    public void show() {
        // The guard makes repeated show calls harmless.
        if (!isShowing()) {
            super.show();
        }
    }

    @Override
    public void dismiss() {
        // Dismiss failures are printed and swallowed, so callers never see an exception from here.
        try {
            if (isShowing()) {
                super.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Defaults: cancelable and canceled on outside touch are both true, type is centre, no full
     * sizing, and layout and animation ids are 0.
     */
    public static class Builder {
        private int type;
        private Context mContext;
        private boolean cancelable;
        private boolean canceledOnTouchOutside;
        private int layoutResId;
        private int themeResId;
        private boolean isFullHeight;
        private boolean isFullWidth;
        private int windowAnimations;

        public Builder(Context context, int themeResId) {
            this.themeResId = themeResId;
            mContext = context;
            cancelable = true;
            canceledOnTouchOutside = true;
        }

        public Builder setContentView(int layoutResId) {
            this.layoutResId = layoutResId;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder canceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder isFullWidth(boolean fullWidth) {
            isFullWidth = fullWidth;
            return this;
        }

        public Builder isFullHeight(boolean fullHeight) {
            isFullHeight = fullHeight;
            return this;
        }

        public Builder type(int type) {
            this.type = type;
            return this;
        }

        public Builder windowAnimations(int windowAnimations) {
            this.windowAnimations = windowAnimations;
            return this;
        }

        public BaseDialog build() {
            // Each build call creates a new dialog from the builder's current values.
            return new BaseDialog(this);
        }
    }
}
