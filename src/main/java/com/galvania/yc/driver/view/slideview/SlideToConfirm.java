/*
 * Draws a track, centred text and a thumb, all positioned from thumbLeft and done. Touch handling
 * moves thumbLeft, reports start, move, done or cancel to the listener, and decides on release
 * whether the slide completed. A failed release hands thumbLeft to a ValueAnimator that returns it
 * to 0. reset and detaching from the window cancel that animator. Once done is set, touches are
 * ignored until reset clears it.
 */
package com.galvania.yc.driver.view.slideview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.annotation.Nullable;

import com.galvania.yc.driver.R;

/**
 * Slide-to-confirm bar. The thumb sits at the left end of a rounded track; dragging it past the
 * threshold (a fraction of the travel) completes the slide, which keeps the thumb at the right end
 * and shows the completed text until {@link #reset()}. Letting go earlier animates the thumb back.
 * Attributes are read from the {@code SlideToConfirm} styleable.
 */
public class SlideToConfirm extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint engagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint completedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * One RectF is reused in onDraw for the track, the border and the thumb, in that order.
     */
    private final RectF rect = new RectF();

    private float borderRadius;
    private float borderWidth;
    private String engageText;
    private String completedText;
    private Drawable trackImage;
    private Drawable trackImageDone;
    private Drawable thumbImage;
    private Drawable thumbImageDone;
    private int resetDuration;
    /**
     * A fraction of the thumb's travel, maxThumbLeft, that must be reached on release to complete
     * the slide.
     */
    private float threshold;
    /**
     * Width of the thumb in pixels. It is also the press area that can start a drag.
     */
    private float sliderWidth;

    private ISlideListener slideListener;

    /**
     * Left edge of the thumb, in pixels from the view's left edge.
     */
    private float thumbLeft;
    /**
     * The finger x and the thumb position at ACTION_DOWN. Moves apply the finger's offset to
     * downThumbLeft.
     */
    private float downX;
    private float downThumbLeft;
    private boolean dragging;
    private boolean done;
    /**
     * Set only by animateBack. It stays non-null afterwards, so later cancels are harmless no-ops
     * on a finished animator.
     */
    private ValueAnimator resetAnimator;

    public SlideToConfirm(Context context) {
        this(context, null);
    }

    public SlideToConfirm(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideToConfirm(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlideToConfirm, defStyleAttr, 0);
        borderRadius = a.getDimension(R.styleable.SlideToConfirm_border_radius, dp(8));
        // A width of 0 means no border is drawn, and the thumb has no inset.
        borderWidth = a.getDimension(R.styleable.SlideToConfirm_border_width, 0);
        engageText = a.getString(R.styleable.SlideToConfirm_engage_text);
        completedText = a.getString(R.styleable.SlideToConfirm_completed_text);
        engagePaint.setColor(a.getColor(R.styleable.SlideToConfirm_engage_text_color, Color.WHITE));
        engagePaint.setTextSize(a.getDimension(R.styleable.SlideToConfirm_engage_text_size, sp(16)));
        completedPaint.setColor(a.getColor(R.styleable.SlideToConfirm_completed_text_color, Color.WHITE));
        completedPaint.setTextSize(a.getDimension(R.styleable.SlideToConfirm_completed_text_size, sp(16)));
        trackPaint.setColor(a.getColor(R.styleable.SlideToConfirm_slider_background_color, Color.parseColor("#12C1CB")));
        int sliderColor = a.getColor(R.styleable.SlideToConfirm_slider_color, Color.WHITE);
        // The thumb fill and the border stroke share slider_color.
        thumbPaint.setColor(sliderColor);
        borderPaint.setColor(sliderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        trackImage = a.getDrawable(R.styleable.SlideToConfirm_slider_bg_image);
        trackImageDone = a.getDrawable(R.styleable.SlideToConfirm_slider_bg_image2);
        thumbImage = a.getDrawable(R.styleable.SlideToConfirm_slider_image);
        thumbImageDone = a.getDrawable(R.styleable.SlideToConfirm_slider_image2);
        resetDuration = a.getInt(R.styleable.SlideToConfirm_slider_reset_duration, 300);
        threshold = a.getFloat(R.styleable.SlideToConfirm_slider_threshold, 0.8f);
        // Defaults are a 300 ms return, a threshold of 0.8, and a 60dp thumb.
        sliderWidth = a.getDimension(R.styleable.SlideToConfirm_slider_width, dp(60));
        a.recycle();
        // With centre alignment, the x passed to drawText is the text's middle, so width / 2
        // centres it.
        engagePaint.setTextAlign(Paint.Align.CENTER);
        completedPaint.setTextAlign(Paint.Align.CENTER);
        // Missing text attributes become empty strings, so drawText is never passed null.
        if (completedText == null) {
            completedText = "";
        }
        if (engageText == null) {
            engageText = "";
        }
    }

    public void setSlideListener(ISlideListener slideListener) {
        this.slideListener = slideListener;
    }

    /**
     * Replaces the text shown on the track before the slide is completed.
     */
    public void setEngageText(String engageText) {
        this.engageText = engageText == null ? "" : engageText;
        invalidate();
    }

    /**
     * Puts the thumb back at the left end and makes the bar slidable again.
     */
    public void reset() {
        // Stops a running return animation, which would otherwise keep writing thumbLeft after it
        // was set to 0.
        if (resetAnimator != null) {
            resetAnimator.cancel();
        }
        done = false;
        dragging = false;
        thumbLeft = 0;
        invalidate();
    }

    /**
     * How far the thumb can travel. It is 0 when the view is no wider than the thumb.
     */
    private float maxThumbLeft() {
        return Math.max(0, getWidth() - sliderWidth);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // After completion the bar ignores touches until reset. Returning false lets the touch
        // pass to other views.
        if (!isEnabled() || done) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only a press on the thumb starts a drag.
                if (event.getX() < thumbLeft || event.getX() > thumbLeft + sliderWidth) {
                    return false;
                }
                // Catching the thumb while it returns stops it where it is, and the new drag
                // continues from that spot.
                if (resetAnimator != null) {
                    resetAnimator.cancel();
                }
                dragging = true;
                downX = event.getX();
                downThumbLeft = thumbLeft;
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                if (slideListener != null) {
                    slideListener.onSlideStart();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    return false;
                }
                // For example, at width 360 with a 60-pixel thumb, the travel is 300. A finger
                // moved 250 from a thumb at 0 gives 250. A finger moved 400 is clamped to 300.
                thumbLeft = Math.max(0, Math.min(maxThumbLeft(), downThumbLeft + event.getX() - downX));
                invalidate();
                if (slideListener != null) {
                    slideListener.onSlideMove(thumbLeft);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return false;
                }
                dragging = false;
                // With a travel of 300 and a threshold of 0.8, a release at 250 completes (250 >=
                // 240) while 200 goes back. ACTION_CANCEL always goes back, and a bar with no
                // travel can never complete.
                if (event.getActionMasked() == MotionEvent.ACTION_UP
                        && maxThumbLeft() > 0 && thumbLeft >= maxThumbLeft() * threshold) {
                    // State is set before the callback, so a listener may call reset() at once.
                    thumbLeft = maxThumbLeft();
                    done = true;
                    invalidate();
                    // Lets any click listener on the view run when the slide completes.
                    performClick();
                    if (slideListener != null) {
                        slideListener.onSlideDone();
                    }
                } else {
                    animateBack();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void animateBack() {
        // Animates from wherever the thumb was released back to 0 over resetDuration milliseconds.
        resetAnimator = ValueAnimator.ofFloat(thumbLeft, 0);
        resetAnimator.setDuration(resetDuration);
        resetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                thumbLeft = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        resetAnimator.start();
        // The cancel callback fires as soon as the animation starts, not when the thumb arrives at
        // 0.
        if (slideListener != null) {
            slideListener.onSlideCancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();

        // Track.
        Drawable track = done && trackImageDone != null ? trackImageDone : trackImage;
        // The done image replaces the track image only after completion and only if it is set.
        // Without either image, a rounded rectangle in the track colour is drawn.
        if (track != null) {
            track.setBounds(0, 0, width, height);
            track.draw(canvas);
        } else {
            rect.set(0, 0, width, height);
            canvas.drawRoundRect(rect, borderRadius, borderRadius, trackPaint);
        }
        if (borderWidth > 0) {
            // Insetting by half the stroke keeps the whole border line inside the view.
            float half = borderWidth / 2;
            rect.set(half, half, width - half, height - half);
            canvas.drawRoundRect(rect, borderRadius, borderRadius, borderPaint);
        }

        // Text, centred on the track. The engage text fades out as the thumb moves right.
        float baseline = height / 2f - (engagePaint.descent() + engagePaint.ascent()) / 2;
        if (done) {
            canvas.drawText(completedText, width / 2f, height / 2f - (completedPaint.descent() + completedPaint.ascent()) / 2, completedPaint);
        } else {
            float max = maxThumbLeft();
            // Progress runs from 0 to 1 across the travel. For example, thumbLeft 150 of 300 gives
            // 0.5, so the engage text is drawn at half its alpha.
            float progress = max > 0 ? thumbLeft / max : 0;
            int alpha = engagePaint.getAlpha();
            engagePaint.setAlpha((int) (alpha * (1 - progress)));
            canvas.drawText(engageText, width / 2f, baseline, engagePaint);
            // The paint's alpha is restored, so the fade does not compound from one frame to the
            // next.
            engagePaint.setAlpha(alpha);
        }

        // Thumb.
        float inset = borderWidth;
        // The thumb is inset by the border width, so it sits inside the border line.
        rect.set(thumbLeft + inset, inset, thumbLeft + sliderWidth - inset, height - inset);
        canvas.drawRoundRect(rect, borderRadius, borderRadius, thumbPaint);
        Drawable icon = done && thumbImageDone != null ? thumbImageDone : thumbImage;
        if (icon != null) {
            // An icon is shrunk to fit the thumb but never enlarged. An icon with no intrinsic
            // size fills the thumb.
            int w = icon.getIntrinsicWidth() > 0 ? Math.min(icon.getIntrinsicWidth(), (int) rect.width()) : (int) rect.width();
            int h = icon.getIntrinsicHeight() > 0 ? Math.min(icon.getIntrinsicHeight(), (int) rect.height()) : (int) rect.height();
            int left = (int) (rect.centerX() - w / 2f);
            int top = (int) (rect.centerY() - h / 2f);
            icon.setBounds(left, top, left + w, top + h);
            icon.draw(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 56dp of height plus vertical padding. The width follows the parent's spec, down
        // to the suggested minimum.
        int desiredHeight = (int) dp(56);
        int height = resolveSize(desiredHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the return animation, so it no longer updates thumbLeft or invalidates a detached
        // view.
        if (resetAnimator != null) {
            resetAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }
}
