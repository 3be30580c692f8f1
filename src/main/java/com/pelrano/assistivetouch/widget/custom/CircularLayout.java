/*
 * Lays its children out on a circle inside a square area, one every angle radians turning
 * clockwise from a starting point, with a lone child placed at the center. The step angle comes
 * from a degree value or from a capacity that divides 360 by the expected count, given as XML
 * attributes, through the setters, or derived at layout time from the number of inflated children.
 * setPanelItem replaces all children with one cell per PanelItem, binds it the way PanelAdapter
 * does with settingMode in place of compact, and forwards clicks and long clicks to the listeners
 * with a null adapter and the item's index.
 */
package com.pelrano.assistivetouch.widget.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrano.assistivetouch.R;
import com.pelrano.assistivetouch.action.AppShortcutAction;
import com.pelrano.assistivetouch.action.PanelItem;
import com.pelrano.assistivetouch.ui.base.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CircularLayout extends ViewGroup {

    Context context;
    /**
     * Sentinel meaning no step angle has been given yet; angle holds radians once set.
     */
    private final double unsetAngle = -1d;
    private double angle = unsetAngle;
    private int maxChildWidth;
    private int maxChildHeight;
    /**
     * Number of children present right after XML inflation, used to derive a capacity when none
     * was given.
     */
    private int initialChildCount;
    private final Rect childRect = new Rect();
    private final Point currentPoint = new Point();
    private final Point centerPoint = new Point();
    private boolean rotateMode;
    boolean settingMode = false;
    LayoutInflater inflater;
    List<PanelItem> panelItems = new ArrayList<>();
    BaseRecyclerAdapter.OnItemClickListener itemClickListener;
    BaseRecyclerAdapter.OnItemLongClickListener itemLongClickListener;

    public void setOnRecycleViewItemClickListener(BaseRecyclerAdapter.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnRecycleViewItemLongClickListener(BaseRecyclerAdapter.OnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    public CircularLayout(Context context) {
        super(context);
    }

    public CircularLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public CircularLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircularLayout);

        // 0 means the attribute is absent, so capacity stays unset.
        final int childCount = a.getInteger(R.styleable.CircularLayout_capacity, 0);
        if (childCount != 0) {
            setCapacity(childCount);
        }

        // The angle is in degrees.
        final double degrees = a.getFloat(R.styleable.CircularLayout_angle, -1f);
        // -1 marks the attribute as absent, matching the default passed above.
        if (degrees != -1d) {
            setAngle(degrees);
        }

        a.recycle();
    }

    public void setAngle(double angleInDegrees) {
        this.angle = toRadians(angleInDegrees);
        requestLayout();
    }

    private double toRadians(double angleInDegrees) {
        // e.g. 90 degrees gives PI / 2, about 1.571.
        return (angleInDegrees * Math.PI) / 180;
    }

    public void setCapacity(int expectedViewsQuantity) {
        // Spreads the views evenly: 8 views give 360 / 8 = 45 degrees, about 0.785 radians. A
        // quantity of 0 would divide to infinity, which readAttributes avoids by skipping 0.
        angle = toRadians(360d / expectedViewsQuantity);
        requestLayout();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only children from XML count here; views added later by setPanelItem do not change it.
        initialChildCount = getChildCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // GONE children take no part in measuring, so they don't widen the margin kept for the
            // largest child.
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // The largest width and height seen are used in onLayout to keep every child inside
            // the square.
            maxChildWidth = Math.max(maxChildWidth, child.getMeasuredWidth());
            maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
        }

        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    public void setRotateMode(boolean rotate) {
        this.rotateMode = rotate;
    }

    public void setSettingMode(boolean settingMode) {
        this.settingMode = settingMode;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int childCount = getChildCount();

        // Without an explicit angle, XML children fix the capacity to the current child count.
        if (angle == unsetAngle && initialChildCount > 0) {
            setCapacity(childCount);
        }

        if (angle == unsetAngle) {
            throw new IllegalStateException("set angle or capacity first with setAngle(double degrees)/setCapacity(int " +
                    "expectedViewsQuantity) or with xml angle/capacity attrs.");
        }

        int width = r - l;
        int height = b - t;
        // The circle needs a square area; any other shape fails the layout.
        if (width != height) {
            throw new IllegalStateException("width should be the same as height");
        }

        int halfWidth = width / 2;
        int halfMaxChildSize = Math.max(maxChildWidth / 2, maxChildHeight / 2);
        // Radius leaves room for half the largest child and the largest padding, e.g. width 600,
        // largest child 120x100 and padding 20 give 300 - 60 - 20 = 220 around center (300, 300).
        int radius = halfWidth - halfMaxChildSize - getMaxPadding();
        centerPoint.set(halfWidth, halfWidth);

        // A single child sits at the center instead of on the circle.
        if (childCount == 1) {
            final View child = getChildAt(0);
            currentPoint.x = centerPoint.x;
            currentPoint.y = centerPoint.y;
            layoutChild(child);
            return;
        }

        // Stays false until the first visible child has been placed at the starting point.
        boolean top = false;
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }

            if (!top) {
                // With two children, or six in rotate mode, the start is the left end of the
                // circle instead of the top; with radius 220 that is (80, 300) instead of (300,
                // 80). These counts include GONE children.
                if (childCount == 2 || (rotateMode && childCount == 6)) {
                    currentPoint.x = centerPoint.x - radius;
                    currentPoint.y = centerPoint.y;
                } else {
                    currentPoint.x = centerPoint.x;
                    currentPoint.y = centerPoint.y - radius;
                }
                top = true;
            } else {
                // rotate the previous point around the center by the step angle
                int xc = currentPoint.x - centerPoint.x;
                // Standard rotation of the offset from the center; with y pointing down a positive
                // angle turns clockwise, e.g. (0, -220) turned by 90 degrees becomes (220, 0), the
                // right end. Each result is truncated to int before the next step.
                int yc = currentPoint.y - centerPoint.y;

                double ca = Math.cos(angle);
                double sa = Math.sin(angle);

                currentPoint.x = (int) (centerPoint.x + xc * ca - yc * sa);
                currentPoint.y = (int) (centerPoint.y + xc * sa + yc * ca);
            }

            layoutChild(child);
        }
    }

    private int getMaxPadding() {
        int maxPadding = getPaddingTop();
        maxPadding = Math.max(maxPadding, getPaddingBottom());
        maxPadding = Math.max(maxPadding, getPaddingLeft());
        maxPadding = Math.max(maxPadding, getPaddingRight());
        return maxPadding;
    }

    /**
     * Centers the child's measured size on currentPoint.
     */
    private void layoutChild(View child) {
        int childWidth = child.getMeasuredWidth();
        int childHeight = child.getMeasuredHeight();
        childRect.top = currentPoint.y - childHeight / 2;
        childRect.left = currentPoint.x - childWidth / 2;
        childRect.right = childRect.left + childWidth;
        childRect.bottom = childRect.top + childHeight;
        child.layout(childRect.left, childRect.top, childRect.right, childRect.bottom);
    }

    public void setPanelItem(List<PanelItem> panelItemList) {
        panelItems.clear();
        // The list is copied, so later changes to the caller's list don't alter the bound items.
        panelItems.addAll(panelItemList);

        // Every old cell is dropped and rebuilt; settingMode must already be set because binding
        // happens here.
        removeAllViews();

        for (int i = 0; i < panelItems.size(); i++) {
            final PanelItem item = panelItems.get(i);
            // Inflated with no parent, so the root's XML layout attributes are not applied and
            // addView gives it default params.
            View view = inflater.inflate(R.layout.panel_item_circle, null);
            // Captured per iteration so each listener reports its own index.
            final int position = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener must be set before a cell is tapped; no adapter exists here, so
                    // null is passed in its place.
                    itemClickListener.onItemClick(null, item, position);
                }
            });
            view.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    itemLongClickListener.onItemLongClick(null, item, position);
                    return true;
                }
            });
            bindItemView(item, view);
            addView(view);
        }

    }

    void bindItemView(PanelItem panelItem, View view) {
        TintableImageView itemImg = view.findViewById(R.id.item_img);
        TextView itemTitle = view.findViewById(R.id.item_title);
        panelItem.setIcon(itemImg);

        itemTitle.setVisibility(View.VISIBLE);
        itemImg.setVisibility(View.VISIBLE);

        // In setting mode a type 9 item keeps its slot on the circle but shows nothing.
        if (settingMode && panelItem.getType() == 9) {
            itemImg.setVisibility(View.GONE);
            itemTitle.setVisibility(View.GONE);
            return;
        }

        // Shortcut items of type 1001 use their own label and icon; with an icon the binding ends
        // here, otherwise the rules below still apply and may replace or hide the label.
        if (panelItem.getType() == 1001) {
            AppShortcutAction action = (AppShortcutAction) panelItem;
            if (action.getLabel() != null) {
                itemTitle.setText(action.getLabel());
            } else {
                itemTitle.setVisibility(View.GONE);
            }
            if (action.getIcon() != null) {
                itemImg.setImageDrawable(action.getIcon());
                return;
            }
        }

        // A vector drawable when the item shows its icon, the plain resource for a none-type item
        // in setting mode, otherwise no image.
        if (panelItem.hasIconVisible()) {
            itemImg.setImageDrawable(VectorDrawableCompat.create(context.getResources(),
                    panelItem.getIconRes(), context.getTheme()));
        } else if (panelItem.isNoneType() && settingMode) {
            itemImg.setImageResource(panelItem.getIconRes());
        } else {
            itemImg.setVisibility(View.GONE);
        }

        if (panelItem.hasTitleVisible()) {
            itemTitle.setText(panelItem.getTitleRes());
        } else if (panelItem.isNoneType() && settingMode) {
            itemTitle.setText(panelItem.getTitleRes());
        } else {
            itemTitle.setVisibility(View.GONE);
        }

        // Availability controls the enabled state only outside setting mode.
        if (!settingMode) {
            itemImg.setEnabled(panelItem.isAvailable());
        }
    }
}
