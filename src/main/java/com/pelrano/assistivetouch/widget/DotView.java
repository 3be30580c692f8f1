/*
 * A floating dot overlay that can be dragged, snaps to the nearer side edge when released, and
 * turns taps, double taps and long presses into panel actions. Touches pass through onTouch into a
 * GestureDetector whose listener moves layoutParams while scrolling and runs the item type stored
 * in settings for each gesture. A release the detector does not consume calls snapToEdge, which
 * animates layoutParams to the edge through addOrUpdateView. dragging is set by onScroll and
 * cleared when the snap animation ends. Each snap or refresh restarts a 3-second timer that sets
 * the dot back to the alpha stored in DotPrefs. setEnable(true) has to run before touches arrive,
 * because it creates the gesture detector and the interpolator.
 */
package com.pelrano.assistivetouch.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.pelrano.assistivetouch.MvpApp;
import com.pelrano.assistivetouch.R;
import com.pelrano.assistivetouch.action.PanelItem;
import com.pelrano.assistivetouch.util.AppUtils;
import com.pelrano.assistivetouch.prefs.AssistPrefs;
import com.pelrano.assistivetouch.prefs.DotPrefs;

public class DotView extends BaseWindowView implements View.OnTouchListener, DotPrefs.DotChangeListener {

    public enum Edge {
        LEFT,
        RIGHT,
        TOP,
        BOTTOM
    }

    /**
     * The dot_size dimension turned from pixels back into dp, so setSize can scale it by a
     * percentage before dpToPx turns it into pixels again.
     */
    private int dotSize = (int) (MvpApp.getContext().getResources().getDimension(R.dimen.dot_size)/(MvpApp.getContext().getResources().getDisplayMetrics().density));
    private Interpolator interpolator;
    private ValueAnimator animator;
    private boolean dragging = false;
    private GestureDetector gestureDetector;
    @BindView(R.id.top_view_keys_layout)
    FrameLayout panelLayout;
    @BindView(R.id.imageView)
    AppCompatImageView imageView;
    CountDownTimer hideTimer;
    /**
     * snapToEdge and setAnchorMode only ever assign LEFT or RIGHT.
     */
    private Edge edge = Edge.LEFT;

    public DotView(Context context) {
        super(context);
    }

    public DotView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void snapToEdge(View who, int x, int y){
        // A release that did not follow a scroll is not a drag, so the dot stays where it is.
        if (!dragging) return;
        // Picks the side by comparing the dot's left x with half the screen width. On a
        // 1080-pixel-wide screen, for example, x = 600 snaps right and x = 540 snaps left.
        boolean toRight = x > (AppUtils.getScreenWidth() / 2);
        edge = toRight?Edge.RIGHT:Edge.LEFT;
        setToEdge(edge);
    }

    /**
     * Moves only the coordinate that belongs to the chosen edge and keeps a 5-pixel margin, then
     * animates from the old position.
     */
    private void setToEdge(Edge edge){
        int oldX = layoutParams.x;
        int oldY = layoutParams.y;
        switch (edge){
            case TOP:
                layoutParams.y = 5;
                break;
            case LEFT:
                layoutParams.x = 5;
                break;
            case RIGHT:
                // Screen width minus the measured width minus 5 puts the dot's right side 5 pixels
                // from the screen edge.
                layoutParams.x = AppUtils.getScreenWidth() - getMeasuredWidth() - 5;
                break;
            case BOTTOM:
                layoutParams.y = AppUtils.getScreenHeight() - getMeasuredHeight() - 5;
                break;
        }
        // layoutParams already hold the target at this point, and animateTo's update listener
        // overwrites them frame by frame, starting from the old values.
        animateTo(oldX, oldY, layoutParams.x, layoutParams.y);
    }

    private void animateTo(final int oldX, final int oldY, final int newX, final int newY) {
        // The target is clamped into screenBounds first, so a drop past the limits still ends
        // inside them.
        int x = Math.min(Math.max(screenBounds.left, newX), screenBounds.right);
        int y = Math.min(Math.max(screenBounds.top, newY), screenBounds.bottom);
        // An unchanged x means a vertical move (TOP or BOTTOM), so only y is animated. Otherwise y
        // jumps straight to its clamped value and only x is animated.
        if (x==oldX){
            animator = ValueAnimator.ofInt(oldY, y);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    layoutParams.y = (int) animation.getAnimatedValue();
                    addOrUpdateView();
                }
            });
        } else {
            layoutParams.y = y;
            animator = ValueAnimator.ofInt(oldX, x);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    layoutParams.x = (int) animation.getAnimatedValue();
                    addOrUpdateView();
                }
            });
        }
        // dragging is cleared only when the animation finishes, so the dot counts as dragged until
        // it settles, and only then does the fade countdown start.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                resetHideTimer();
                dragging = false;
            }
        });
        animator.setDuration(200);
        // The OvershootInterpolator from setEnable makes the dot pass the edge slightly and spring
        // back within the 200 ms.
        animator.setInterpolator(interpolator);
        animator.start();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        // Every event reaches the detector first, and its listener handles down, scroll, single
        // tap, double tap and long press.
        boolean consumed = gestureDetector.onTouchEvent(event);
        // An up event the detector did not consume ends a drag. The finger position minus half the
        // view size gives the dot's left edge for snapToEdge.
        if (!consumed && (action == MotionEvent.ACTION_UP)){
            int halfWidth = getWidth() / 2;
            int halfHeight = getHeight() / 2;
            int x = (int)(event.getRawX() - halfWidth);
            snapToEdge(DotView.this, x, (int)( event.getRawY() - halfHeight));

        }
        return consumed;
    }

    public int getPosY(){
        // Adds half of edgeOffset. PanelView.positionAt subtracts the same half, so the two cancel
        // when a panel is placed at this value.
        return layoutParams.y + edgeOffset/2;
    }

    /**
     * percent scales the base dp size. With a base of 60 dp and percent 50, for example, the
     * layout becomes 30 dp square before dpToPx converts it. Multiplying before dividing keeps
     * integer precision.
     */
    public void setSize(int percent) {
        ViewGroup.LayoutParams params = panelLayout.getLayoutParams();
        params.width = AppUtils.dpToPx(dotSize*percent/100);
        params.height = AppUtils.dpToPx(percent*dotSize/100);
        panelLayout.setLayoutParams(params);
    }

    public void setColor(int color) {
        // mutate gives this view its own drawable state, so recoloring does not affect other views
        // that use the same resource.
        LayerDrawable layerDrawable = (LayerDrawable) imageView.getDrawable().mutate();
        GradientDrawable outerRing = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.item1);
        GradientDrawable middleRing = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.item2);
        GradientDrawable innerRing = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.item3);
        // The three layers are found by id and cast to GradientDrawable, so the drawable has to
        // contain all three as gradient shapes.
        innerRing.setColor(color);
        // outer layers use the same color with a lower alpha
        middleRing.setColor(color & 0x60ffffff);
        // The AND caps the alpha byte instead of setting it. An opaque 0xFF3366CC becomes
        // 0x603366CC for the middle ring and 0x303366CC for the outer one.
        outerRing.setColor(color & 0x30ffffff);
    }

    @Override
    public void onChanged() {
        applySettings();
    }

    /**
     * Reapplies size, color and alpha from DotPrefs whenever DotPrefs reports a change.
     */
    private void applySettings() {
        setSize(DotPrefs.getInstance().getDotSize());
        setColor(DotPrefs.getInstance().getDotColor());
        setAlpha(DotPrefs.getInstance().getDotAlpha());
    }

    public void setAlpha(int alpha){
        // Scales 0–255 to View's 0–1 float alpha, so 255 gives 1.0 and 128 gives about 0.5.
        setAlpha(alpha*1.0f/255);
    }

    @Override
    protected void setupLayoutParams() {
        // NOT_FOCUSABLE leaves key input to the window below. NOT_TOUCH_MODAL lets touches outside
        // the dot pass through to it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.gravity = Gravity.TOP|Gravity.START;
        layoutParams.x = 0;
        // Starts at the left edge, halfway down the screen.
        layoutParams.y = AppUtils.getScreenHeight()/2;
    }

    @Override
    protected void onViewReady() {
        innerView = panelLayout;
    }

    private class DotViewGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // Any touch makes the dot fully opaque until the hide timer restores the stored alpha.
            // Returning true lets the detector keep tracking the rest of the gesture.
            setAlpha(255);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Marks a drag so the following release snaps. The raw screen coordinates are shifted
            // by half the view size to center the dot under the finger, and the status bar height
            // is also removed from y.
            dragging = true;
            int halfWidth = getMeasuredWidth() / 2;
            int halfHeight = getMeasuredHeight() / 2;
            int x = (int)(e2.getRawX() - halfWidth);
            int y = (int)( e2.getRawY() - halfHeight - AppUtils.getStatusBarHeight());
            layoutParams.x = x;
            layoutParams.y = y;
            addOrUpdateView();
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            if (AssistPrefs.getInstance().isVibrateEnabled()) AppUtils.vibrate();
            // touch_gesture_action1, 2 and 3 hold the item types for single tap, double tap and
            // long press, and each falls back to 21 when unset.
            int action = settings.getInt("touch_gesture_action3", 21);
            PanelItem panelItem = PanelItem.createItem(action);
            panelItem.handleClick();
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (AssistPrefs.getInstance().isVibrateEnabled()) AppUtils.vibrate();
            int action = settings.getInt("touch_gesture_action2", 21);
            PanelItem panelItem = PanelItem.createItem(action);
            panelItem.handleClick();
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (AssistPrefs.getInstance().isVibrateEnabled()) AppUtils.vibrate();
            int action = settings.getInt("touch_gesture_action1", 21);
            PanelItem panelItem = PanelItem.createItem(action);
            panelItem.handleClick();
            return true;
        }
    }

    public void setEnable(boolean enable){
        if(enable){
            DotPrefs.getInstance().setListener(this);
            // The detector and interpolator exist only from here on, and onTouch and animateTo
            // depend on them.
            gestureDetector = new GestureDetector(context, new DotViewGestureListener());
            interpolator = new OvershootInterpolator(1.25f);
            setOnTouchListener(this);
            setSize(DotPrefs.getInstance().getDotSize());
            setColor(DotPrefs.getInstance().getDotColor());
            // Starts the countdown that fades the dot to its stored alpha. Size and color are
            // applied here, but alpha is applied only when the timer ends.
            resetHideTimer();
            panelLayout.setOnSystemUiVisibilityChangeListener(new OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    // When the fullscreen flag clears, the dot image is shown again, and when it
                    // is set the image is hidden. Both happen only if the pause-fullscreen
                    // preference is on.
                    if ((visibility&View.SYSTEM_UI_FLAG_FULLSCREEN)==0){
                        if (DotPrefs.getInstance().isPauseFullscreen()) imageView.setVisibility(VISIBLE);
                    } else {
                        if (DotPrefs.getInstance().isPauseFullscreen()) imageView.setVisibility(GONE);
                    }
                }
            });
        }
    }

    private void resetHideTimer() {
        if (hideTimer!=null){
            hideTimer.cancel();
            hideTimer = null;
        }
        // The duration and tick interval are both 3000 ms, so only onFinish does work. Cancelling
        // any earlier timer first leaves a single countdown running.
        hideTimer = new CountDownTimer(3000, 3000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                setAlpha(DotPrefs.getInstance().getDotAlpha());
            }
        };
        hideTimer.start();
    }

    @Override
    public void refresh() {
        super.refresh();
        // Restarts the fade countdown after the base refresh.
        resetHideTimer();
    }

    @Override
    public void setAnchorMode(int mode) {
        super.setAnchorMode(mode);
        // A new anchor mode always puts the dot back on the left edge, with the usual snap
        // animation.
        edge = Edge.LEFT;
        setToEdge(edge);
    }

    @Override
    protected int getDimenId() {
        return R.dimen.dot_size;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dotview;
    }
}
