/*
 * Square, clickable icon that shows one of two drawables given to setIcons: the idle one in state
 * 0 and the active one in state 1. setState or toggleState picks the drawable, and setIcon
 * installs it as the drawn icon with this view as its callback. onMeasure decides the side of the
 * square, which then sets the icon's bounds.
 */
package com.sydevo.android.upgrade;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.sydevo.android.utils.DisplayUtils;

public class UpgradeIconView extends View {
    private Drawable activeIcon;
    /**
     * Side of the square in pixels; it is 48 dp until onMeasure derives it from the layout.
     */
    private int iconSize = 0;
    private Drawable idleIcon;
    private Drawable icon;
    private int state = 0;

    public UpgradeIconView(Context context) {
        super(context);

        iconSize = DisplayUtils.dpToPx(context, 48.0F);
        setClickable(true);
    }

    private void setIcon(Drawable drawable) {
        // A null drawable leaves the current icon in place; the old icon is detached so it no
        // longer invalidates this view.
        if (drawable != null) {
            if (icon != null) {
                icon.setCallback(null);
                unscheduleDrawable(icon);
            }
            icon = drawable;
            icon.setBounds(0, 0, iconSize, iconSize);
            icon.setCallback(this);
            invalidate();
        }
    }

    public void toggleState() {
        setState(state + 1);
    }

    /**
     * Only stores the drawables; nothing is shown until setState or toggleState runs.
     */
    public void setIcons(Drawable activeIcon, Drawable idleIcon) {
        this.activeIcon = activeIcon;
        this.idleIcon = idleIcon;
    }

    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (icon != null) {
            icon.draw(canvas);
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getLayoutParams() != null) {
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            // A non-exact dimension is marked -1 for derivation below.
            int widthSpecSize = widthMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec) : -1;
            int heightSpecSize = heightMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec) : -1;
            // Derive a square size from whichever dimension is exact
            if (widthSpecSize < 0 && heightSpecSize > 0) {
                // For example, a height of exactly 200 and a width of at most 300 give a width of
                // min(200, 300) = 200, so the icon is 200 square.
                widthSpecSize =
                        widthMode == MeasureSpec.UNSPECIFIED ? heightSpecSize : Math.min(heightSpecSize, MeasureSpec.getSize(widthMeasureSpec));
            } else if (widthSpecSize > 0 && heightSpecSize < 0) {
                heightSpecSize =
                        heightMode == MeasureSpec.UNSPECIFIED ? widthSpecSize : Math.min(widthSpecSize, MeasureSpec.getSize(heightMeasureSpec));
            } else if (widthSpecSize < 0 && heightSpecSize < 0) {
                widthSpecSize = heightSpecSize = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
            }
            iconSize = Math.min(widthSpecSize, heightSpecSize);
        } else if (iconSize < 1) {
            iconSize = DisplayUtils.dpToPx(getContext(), 48.0F);
        }
        setMeasuredDimension(this.iconSize, iconSize);
    }

    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);

        if (icon != null) {
            // Unlike setIcon, which fills the whole square, these bounds are inset by the padding.
            icon.setBounds(getPaddingLeft(), getPaddingTop(), iconSize - getPaddingRight(),
                    iconSize - getPaddingBottom());
        }
    }

    public void setState(int state) {
        // 0 shows the idle icon and 1 the active one; toggleState's state + 1 wraps to 0.
        this.state = state % 2;
        // A negative state gives a negative remainder and falls to default, leaving the icon
        // unchanged.
        switch (this.state) {
            case 0:
                setIcon(idleIcon);
                break;
            case 1:
                setIcon(this.activeIcon);
                break;
            default:
                break;
        }
    }

    protected boolean verifyDrawable(Drawable who) {
        // Accepting the current icon lets it invalidate and schedule frames on this view.
        return super.verifyDrawable(who) || icon == who;
    }
}
