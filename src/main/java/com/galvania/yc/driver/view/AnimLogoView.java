/*
 * Lays out a picture above a line of text, both centred, and animates them from one progress
 * value. The alpha of both rises with progress, and each letter's random offset shrinks by (1 -
 * progress). startAnim draws fresh offsets, then runs a decelerating animator that updates
 * progress and redraws. On a normal end it posts the finish callback after a short hold. A cancel,
 * including the one on detach, suppresses that callback. The size, gap and text setters request
 * layout because they change the measured size.
 */
package com.galvania.yc.driver.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import java.util.Random;

/**
 * Launch-screen logo: a picture above a line of text. On {@link #startAnim()} the picture fades
 * in while each letter of the text flies from a scattered spot to its place; a moment after the
 * letters settle the {@link OnAnimFinish} listener is told, so the next screen can start.
 */
public class AnimLogoView extends View {

    /**
     * Milliseconds of the fly-in; HOLD_AFTER_ANIM is the pause before the finish callback.
     */
    private static final long ANIM_DURATION = 1500;
    private static final long HOLD_AFTER_ANIM = 500;

    public interface OnAnimFinish {
        void startOtherActivity();
    }

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    /**
     * Never null, because setLogoTexts maps null to empty. onDraw indexes the offset arrays by
     * this string's length, so the arrays must always match it.
     */
    private String logoTexts = "";
    private float[] letterOffsetX = new float[0];
    private float[] letterOffsetY = new float[0];
    private Drawable picture;
    private int picWidth;
    private int picHeight;
    private int picPaddingBottom;
    /**
     * Animation progress, 0 (scattered and invisible) to 1 (in place).
     */
    private float progress = 1f;
    /**
     * Kept so a new startAnim or a detach can cancel the run in progress.
     */
    private ValueAnimator animator;
    private OnAnimFinish onAnimFinish;

    public AnimLogoView(Context context) {
        this(context, null);
    }

    public AnimLogoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setFakeBoldText(true);
        // 24 sp converted to pixels, so the text follows the user's font scale.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24, getResources().getDisplayMetrics()));
    }

    /**
     * Size of the picture, in dp.
     */
    public void setPicWidthAndHeight(int width, int height) {
        // Stored in pixels; dp rounds to the nearest pixel, e.g. 80 dp at density 2.0 gives 160
        // px.
        picWidth = dp(width);
        picHeight = dp(height);
        requestLayout();
    }

    /**
     * Gap between the picture and the text, in dp.
     */
    public void setPicPaddingBottom(int paddingBottom) {
        picPaddingBottom = dp(paddingBottom);
        requestLayout();
    }

    public void setLogoTexts(String texts) {
        logoTexts = texts == null ? "" : texts;
        // New zero offsets sized to the new text; until startAnim fills them, every letter draws
        // in place.
        letterOffsetX = new float[logoTexts.length()];
        letterOffsetY = new float[logoTexts.length()];
        requestLayout();
    }

    public void setPicPath(int resId) {
        // mutate gives this view its own drawable state, so setAlpha in onDraw does not change
        // other users of the same resource.
        picture = ContextCompat.getDrawable(getContext(), resId).mutate();
        invalidate();
    }

    public void setOnAnimFinish(OnAnimFinish onAnimFinish) {
        this.onAnimFinish = onAnimFinish;
    }

    public void startAnim() {
        if (animator != null) {
            // Cancelling fires the old run's cancel callback, so that run will not post a second
            // finish.
            animator.cancel();
        }
        // Each letter starts up to a third of the screen away from its place, in any direction.
        float spread = getResources().getDisplayMetrics().widthPixels / 3f;
        for (int i = 0; i < letterOffsetX.length; i++) {
            // nextFloat is in [0,1), so each offset falls in [-spread, spread); e.g. a 1080 px
            // wide screen gives a spread of 360.
            letterOffsetX[i] = (random.nextFloat() * 2 - 1) * spread;
            letterOffsetY[i] = (random.nextFloat() * 2 - 1) * spread;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(ANIM_DURATION);
        // Letters move fast at first and slow down as they settle.
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // Per-run flag: onAnimationEnd also runs after a cancel, and this keeps a cancelled
            // run from posting the callback.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) {
                    return;
                }
                // The listener is read only now, so it may be set after startAnim.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Checked when the hold ends, so clearing the listener during the hold
                        // stops the callback.
                        if (onAnimFinish != null) {
                            onAnimFinish.startOtherActivity();
                        }
                    }
                }, HOLD_AFTER_ANIM);
            }
        });
        animator.start();
    }

    private int textHeight() {
        // ascent is negative, so descent - ascent is the full line height; empty text adds no
        // height.
        return logoTexts.isEmpty() ? 0 : (int) Math.ceil(textPaint.descent() - textPaint.ascent());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is the wider of picture and text; e.g. a 160 px picture over 300 px of text
        // measures 300 plus the horizontal padding.
        int contentWidth = Math.max(picWidth, (int) Math.ceil(textPaint.measureText(logoTexts)));
        int contentHeight = picHeight + picPaddingBottom + textHeight();
        // resolveSize keeps the desired size unless the parent's spec caps it or fixes it.
        setMeasuredDimension(
                resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        int contentHeight = picHeight + picPaddingBottom + textHeight();
        // Content is centred vertically; e.g. a height of 800 and content of 400 give a top of
        // 200.
        float top = (getHeight() - contentHeight) / 2f;
        // Progress 0.5 gives alpha 128 (127.5 rounded).
        int alpha = Math.round(255 * progress);

        if (picture != null && picWidth > 0 && picHeight > 0) {
            int left = Math.round(centerX - picWidth / 2f);
            int picTop = Math.round(top);
            picture.setBounds(left, picTop, left + picWidth, picTop + picHeight);
            picture.setAlpha(alpha);
            picture.draw(canvas);
        }

        // The text's top sits picPaddingBottom below the picture; subtracting the negative ascent
        // moves down to the baseline.
        float baseline = top + picHeight + picPaddingBottom - textPaint.ascent();
        // The start x centres the whole line. Each letter then advances by its own width, so
        // letters land close to where the whole string would be drawn.
        float x = centerX - textPaint.measureText(logoTexts) / 2f;
        textPaint.setAlpha(alpha);
        for (int i = 0; i < logoTexts.length(); i++) {
            String letter = String.valueOf(logoTexts.charAt(i));
            // At progress 0 a letter sits at its full offset; at 1 it is exactly in place.
            float dx = letterOffsetX[i] * (1 - progress);
            float dy = letterOffsetY[i] * (1 - progress);
            canvas.drawText(letter, x + dx, baseline + dy, textPaint);
            x += textPaint.measureText(letter);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            // Stops updates to a detached view, and the cancel flag keeps the finish callback from
            // being posted.
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }
}
