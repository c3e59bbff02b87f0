/*
 * Reads colour, count, radius, alpha range and timing from XML once into final fields. Everything
 * is then drawn from one repeating 0..1 phase driven by a linear animator. Each of the
 * rippleAmount circles takes the phase shifted by i/rippleAmount and wrapped, so the circles stay
 * evenly spread. Radius and alpha are interpolated from that shifted value. Ripples are drawn only
 * while the animator runs; stopping or detaching cancels the animator and drops it. The cross and
 * the label are drawn either way.
 */
package com.galvania.yc.driver.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import com.galvania.yc.driver.R;

/**
 * Radar-style ripples shown while the driver is on duty: circles grow from the centre and fade,
 * evenly spaced in time, for as long as the ripple animation runs. Optionally draws a cross through
 * the centre and a label in it. Attributes come from the {@code RadarViewPro_style} styleable.
 */
public class RadarViewPro extends View {

    /**
     * Any other rippleType value draws outlined rings instead of filled discs.
     */
    private static final int TYPE_FILL = 0;

    private final Paint ripplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint crossPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Largest ripple radius as a multiple of rippleRadius; onDraw also caps it at the view's
     * half-size.
     */
    private final float scaleMultiple;
    private final String labelText;
    /**
     * Alpha fractions, meant to lie in 0..1; onDraw clamps the interpolated value into that range.
     */
    private final float alphaStart;
    private final float alphaEnd;
    private final int rippleAmount;
    private final int rippleDuration;
    private final float rippleRadius;
    private final boolean showCross;

    private ValueAnimator animator;
    /**
     * Animation phase, 0..1.
     */
    private float phase;

    public RadarViewPro(Context context) {
        this(context, null);
    }

    public RadarViewPro(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadarViewPro(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RadarViewPro_style, defStyleAttr, 0);
        scaleMultiple = a.getFloat(R.styleable.RadarViewPro_style_ScaleMultiple, 4f);
        labelText = a.getString(R.styleable.RadarViewPro_style_labelText);
        alphaStart = a.getFloat(R.styleable.RadarViewPro_style_rippleAlphaStartPro, 0.6f);
        alphaEnd = a.getFloat(R.styleable.RadarViewPro_style_rippleAlphaEndPro, 0f);
        // At least one ripple, so onDraw never divides by zero.
        rippleAmount = Math.max(1, a.getInt(R.styleable.RadarViewPro_style_rippleAmountPro, 4));
        int rippleColor = a.getColor(R.styleable.RadarViewPro_style_rippleColorPro, Color.parseColor("#12C1CB"));
        // Milliseconds for one ripple to grow from the smallest size to the largest.
        rippleDuration = a.getInt(R.styleable.RadarViewPro_style_rippleDurationTimePro, 3000);
        rippleRadius = a.getDimension(R.styleable.RadarViewPro_style_rippleRadiusPro,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()));
        int rippleType = a.getInt(R.styleable.RadarViewPro_style_rippleTypePro, TYPE_FILL);
        showCross = a.getBoolean(R.styleable.RadarViewPro_style_showCross, false);
        // Recycled after the last read; the TypedArray is not used again.
        a.recycle();

        ripplePaint.setColor(rippleColor);
        ripplePaint.setStyle(rippleType == TYPE_FILL ? Paint.Style.FILL : Paint.Style.STROKE);
        // The 1.5 dp stroke shows only with the stroke style.
        ripplePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, getResources().getDisplayMetrics()));
        crossPaint.setColor(rippleColor);
        // This width is 1 pixel, not 1 dp.
        crossPaint.setStrokeWidth(1);
        labelPaint.setColor(rippleColor);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
    }

    /**
     * Starts the ripples; does nothing while they already run.
     */
    public void startRippleAnimation() {
        if (animator != null && animator.isRunning()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(rippleDuration);
        // Repeats forever and linearly, so the phase climbs steadily and jumps from 1 back to 0
        // each cycle. The modulo in onDraw makes that jump invisible.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /**
     * Stops the ripples and clears them from the view.
     */
    public void stopRippleAnimation() {
        if (animator != null) {
            animator.cancel();
            // Nulling makes the next start build a fresh animator and makes
            // isRippleAnimationRunning false, so the redraw below paints no ripples.
            animator = null;
        }
        invalidate();
    }

    private boolean isRippleAnimationRunning() {
        return animator != null && animator.isRunning();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // E.g. 20 dp at density 2 is 40 px, times 4 is 160 px; in a 200 px square view the cap is
        // 100 px.
        float maxRadius = Math.min(rippleRadius * scaleMultiple, Math.min(cx, cy));
        if (showCross) {
            canvas.drawLine(0, cy, getWidth(), cy, crossPaint);
            canvas.drawLine(cx, 0, cx, getHeight(), crossPaint);
        }
        if (isRippleAnimationRunning()) {
            for (int i = 0; i < rippleAmount; i++) {
                // With 4 ripples and phase 0.9 the values are 0.9, 0.15, 0.4 and 0.65; the wrap
                // restarts a finished ripple at the smallest size.
                float p = (phase + (float) i / rippleAmount) % 1f;
                float radius = rippleRadius + (maxRadius - rippleRadius) * p;
                // With the defaults 0.6 to 0, p = 0.4 gives 0.36, which is alpha 92 of 255.
                float alpha = alphaStart + (alphaEnd - alphaStart) * p;
                ripplePaint.setAlpha(Math.round(255 * Math.max(0f, Math.min(1f, alpha))));
                canvas.drawCircle(cx, cy, radius, ripplePaint);
            }
        }
        if (labelText != null) {
            // Adding half of -(descent + ascent) to cy puts the text's vertical middle on the
            // centre line.
            canvas.drawText(labelText, cx, cy - (labelPaint.descent() + labelPaint.ascent()) / 2, labelPaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Ends the endless animator so it stops redrawing a detached view.
        stopRippleAnimation();
        super.onDetachedFromWindow();
    }
}
