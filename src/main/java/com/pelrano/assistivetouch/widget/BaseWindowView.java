/*
 * Base for views that each live in their own system overlay window rather than inside an activity.
 * Construction inflates the subclass layout into this frame, binds its fields, fills the window
 * layout params and then hands control to the subclass through onViewReady. show, refresh and
 * removeView add, update or detach the window through WindowManager, checking getParent first so a
 * repeated call is skipped, and printing most WindowManager failures instead of throwing them.
 * screenBounds holds the area, below the status bar and pulled in by edgeOffset at the right and
 * bottom, used for anchoring.
 */
package com.pelrano.assistivetouch.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.pelrano.assistivetouch.R;
import com.pelrano.assistivetouch.data.AppPreferences;
import com.pelrano.assistivetouch.util.AppUtils;
import com.pelrano.assistivetouch.util.Logger;

public abstract class BaseWindowView extends FrameLayout {
    protected Context context;

    protected AppPreferences settings = AppPreferences.getInstance();

    protected WindowManager.LayoutParams layoutParams = null;
    protected WindowManager windowManager = null;

    protected int anchorMode;
    protected int edgeOffset;
    protected Rect screenBounds;
    /**
     * Shared by every instance; chosen once by the static block from the platform level.
     */
    protected static int windowType;

    View innerView;

    static {
        // From API level 26 on, apps must use TYPE_APPLICATION_OVERLAY for overlay windows; older
        // levels get the priority-phone type.
        if (Build.VERSION.SDK_INT <= 25) {
            windowType = WindowManager.LayoutParams.TYPE_PRIORITY_PHONE;
        } else {
            windowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
    }

    public BaseWindowView(Context context) {
        super(context);
        initView(context);
    }

    public BaseWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BaseWindowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Runs from every constructor. The subclass hooks getLayoutId, setupLayoutParams, getDimenId
     * and onViewReady are all called from here, before any subclass field initializers run, so
     * they must not depend on subclass fields.
     */
    private void initView(Context context) {
        this.context = context;
        anchorMode = 1;
        windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.windowAnimations = R.style.PopupAnimation;
        // Inflation must come before binding, or the bound fields would find no views.
        inflate(context, getLayoutId(), this);
        ButterKnife.bind(this);

        initLayoutParams();
        onViewReady();
    }

    private void initLayoutParams() {
        layoutParams.type = windowType;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Runs after the defaults above, so a subclass can override type, size or flags.
        setupLayoutParams();

        // getDimension gives pixels; dividing by density and casting drops any fractional dp
        // before converting back, e.g. a 48dp dimen at density 2.0 gives 96px, then 48, then the
        // dpToPx result.
        edgeOffset = AppUtils.dpToPx((int) (getResources().getDimension(getDimenId())
                / getResources().getDisplayMetrics().density));
        screenBounds = new Rect();
        screenBounds.set(0, AppUtils.getStatusBarHeight(), AppUtils.getScreenWidth() - edgeOffset, AppUtils.getScreenHeight() - edgeOffset);
    }

    protected abstract void onViewReady();

    protected abstract int getLayoutId();

    protected abstract void setupLayoutParams();

    /**
     * Adds the window only while the view has no parent; exceptions from WindowManager are printed
     * and swallowed.
     */
    public void show() {
        try {
            if (getParent() == null) {
                windowManager.addView(BaseWindowView.this, layoutParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeView() {
        try {
            if (getParent() != null) {
                Logger.log("dev.log removeFromWindow " + this);
                // Removes synchronously, so the view is detached when this returns.
                windowManager.removeViewImmediate(BaseWindowView.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * addOrUpdateView already attaches a detached view, so the show call that follows does nothing
     * unless that add failed, in which case it tries again.
     */
    public void refresh() {
        addOrUpdateView();
        show();
    }

    protected void addOrUpdateView() {
        if (this.getParent() == null) {
            try {
                windowManager.addView(BaseWindowView.this, layoutParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // updateViewLayout is outside the try block, so its exceptions reach the caller.
            windowManager.updateViewLayout(BaseWindowView.this, layoutParams);
        }
    }

    protected abstract int getDimenId();

    /**
     * Stores the mode and recomputes screenBounds from the current screen size; no layout update
     * is made here.
     */
    public void setAnchorMode(int anchorMode) {
        this.anchorMode = anchorMode;
        screenBounds.set(0, AppUtils.getStatusBarHeight(), AppUtils.getScreenWidth()
                - edgeOffset, AppUtils.getScreenHeight() - edgeOffset);
    }

    public void dismiss() {
        removeView();
    }
}
