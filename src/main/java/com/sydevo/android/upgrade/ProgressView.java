/*
 * Horizontal progress bar with a sliding indicator image, where progress runs from 0 to 1000.
 * setProgress clamps the value and animates a displayed value toward it. draw lays out the dark
 * track, the fill up to the indicator and the indicator itself from that displayed value.
 */
package com.sydevo.android.upgrade;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.Log;
import android.view.View;

import com.galsavan.android.fusion.utils.Resource;
import com.sydevo.android.utils.DisplayUtils;

public class ProgressView extends View {
    private static final String TAG = "ProgressView";
    private ValueAnimator animator;
    /**
     * Value drawn on screen; it lags behind progress while the animator runs.
     */
    private int displayedProgress;
    private int indicatorHeight;
    private int indicatorWidth;
    private Drawable indicator;
    private Drawable progressFill;
    /**
     * Target value after clamping, used to skip calls that repeat it.
     */
    private int progress;
    private int progressHeight;
    private GradientDrawable track;

    public ProgressView(Context context) {
        super(context);
        track = new GradientDrawable();
        progress = 0;
        displayedProgress = 0;
        progressHeight = DisplayUtils.dpToPx(context, 12.0F);
        Log.i(TAG, "# >>> [F] mProgressHeight: " + progressHeight);
        indicatorWidth = DisplayUtils.dpToPx(context, 46.0F);
        indicatorHeight = DisplayUtils.dpToPx(context, 31.5f);
        track.setColor(Color.parseColor("#d80a0a0a"));
        track.setStroke(Math.max(1, DisplayUtils.dpToPx(context, 1.0F)), Color.parseColor("#33ffffff"));
        float corner = progressHeight / 2.0f;
        // Radii go top-left, top-right, bottom-right, bottom-left, so only the right end of the
        // track is rounded.
        track.setCornerRadii(new float[]{0, 0, corner, corner, corner, corner, 0, 0});
        progressFill = Resource.getDrawable(context, "fusion_update_view_progress_color");
        indicator = Resource.getDrawable(context, "fusion_update_view_progress_indicator_image");
        if (indicator != null) {
            indicator.setCallback(this);
        }
    }

    public void draw(Canvas canvas) {
        super.draw(canvas);

        int height = getHeight();
        int width = getWidth();
        // The track stops 5% of the indicator width short of the right edge and is centred
        // vertically at progressHeight tall.
        track.setBounds(0, (height - progressHeight) / 2, (width - ((int) (indicatorWidth * 0.05f))), (progressHeight + height) / 2);
        track.draw(canvas);

        // The indicator travels across the width minus its own width. For example, a width of 500
        // px, an indicator of 100 px and a displayed value of 250 give left = 400 × 0.25 = 100.
        int indicatorLeft = (int) ((width - indicatorWidth) * (displayedProgress / 1000.0f));
        int progressTop = (height - progressHeight) / 2;
        int progressBottom = (progressHeight + height) / 2;
        // The fill ends 1 dp past the indicator's left edge, so it reaches under the indicator.
        progressFill.setBounds(0, progressTop, DisplayUtils.dpToPx(getContext(), 1.0F) + indicatorLeft, progressBottom);
        progressFill.draw(canvas);

        indicator.setBounds(indicatorLeft, (height - indicatorHeight) / 2, indicatorLeft + indicatorWidth, (indicatorHeight + height) / 2);
        indicator.draw(canvas);
    }

    @SuppressLint({"NewApi"})
    public void setProgress(int progress) {
        if (progress >= 1000) {
            progress = 1000;
        } else if (progress <= 0) {
            progress = 0;
        }
        if (progress != this.progress) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                if (animator != null) {
                    animator.cancel();
                }
                // Starts from the value currently shown, not the old target, so a change
                // mid-animation continues from where the bar is; the earlier animator is cancelled
                // first so only one updates displayedProgress.
                animator = ValueAnimator.ofInt(displayedProgress, progress);
                animator.setDuration(1000).addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator animation) {
                        ProgressView.this.displayedProgress = (Integer) animation.getAnimatedValue();
                        ProgressView.this.invalidate();
                    }
                });
                animator.start();
            } else {
                // Older platforms jump straight to the target.
                this.displayedProgress = progress;
            }
            this.progress = progress;
            invalidate();
        }
    }

    protected boolean verifyDrawable(Drawable drawable) {
        return super.verifyDrawable(drawable);
    }
}
