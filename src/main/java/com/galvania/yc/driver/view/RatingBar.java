package com.galvania.yc.driver.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galvania.yc.driver.R;

/**
 * A row of star images. While clickable, a tap or drag sets the rating from the touch position,
 * in steps of a whole or a half star, and reports it to the listener. {@link #setStar(float)}
 * shows a rating without reporting it. Attributes come from the {@code RatingBar} styleable.
 */
public class RatingBar extends LinearLayout {

    public interface OnRatingChangeListener {
        void onRatingChange(float ratingCount);
    }

    private final int starCount;
    private final Drawable starEmpty;
    private final Drawable starFill;
    private final Drawable starHalf;
    private final float starImageSize;
    private final float starPadding;
    /**
     * Whole stars only when true; otherwise halves are allowed.
     */
    private final boolean fullStep;
    private boolean mClickable;
    private float rating;
    private float ratingBeforeTouch;
    private OnRatingChangeListener onRatingChangeListener;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatingBar);
        starCount = a.getInteger(R.styleable.RatingBar_starCount, 5);
        starEmpty = a.getDrawable(R.styleable.RatingBar_starEmpty);
        starFill = a.getDrawable(R.styleable.RatingBar_starFill);
        starHalf = a.getDrawable(R.styleable.RatingBar_starHalf);
        starImageSize = a.getDimension(R.styleable.RatingBar_starImageSize, 60);
        starPadding = a.getDimension(R.styleable.RatingBar_starPadding, 10);
        // stepSize is an enum: Half (0) or Full (1).
        fullStep = a.getInt(R.styleable.RatingBar_stepSize, 1) == 1 || starHalf == null;
        rating = a.getFloat(R.styleable.RatingBar_starStep, 0f);
        mClickable = a.getBoolean(R.styleable.RatingBar_clickable, true);
        a.recycle();

        for (int i = 0; i < starCount; i++) {
            ImageView star = new ImageView(context);
            LayoutParams params = new LayoutParams(Math.round(starImageSize), Math.round(starImageSize));
            if (i > 0) {
                params.leftMargin = Math.round(starPadding);
            }
            star.setLayoutParams(params);
            star.setScaleType(ImageView.ScaleType.FIT_CENTER);
            addView(star);
        }
        showRating();
    }

    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
    }

    /**
     * Turns touch rating on or off.
     */
    @Override
    public void setClickable(boolean clickable) {
        this.mClickable = clickable;
    }

    /**
     * Shows the given rating, clamped to 0..starCount and rounded down to the step.
     */
    public void setStar(float star) {
        rating = toStep(star);
        showRating();
    }

    private float toStep(float value) {
        value = Math.max(0, Math.min(starCount, value));
        return fullStep ? (float) Math.floor(value) : (float) Math.floor(value * 2) / 2f;
    }

    private void showRating() {
        int full = (int) Math.floor(rating);
        boolean half = rating - full >= 0.5f;
        for (int i = 0; i < getChildCount(); i++) {
            ImageView star = (ImageView) getChildAt(i);
            if (i < full) {
                star.setImageDrawable(copy(starFill));
            } else if (i == full && half) {
                star.setImageDrawable(copy(starHalf));
            } else {
                star.setImageDrawable(copy(starEmpty));
            }
        }
    }

    /**
     * Each star gets its own drawable instance, so bounds set on one do not move the others.
     */
    private Drawable copy(Drawable drawable) {
        if (drawable == null || drawable.getConstantState() == null) {
            return drawable;
        }
        return drawable.getConstantState().newDrawable(getResources()).mutate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mClickable) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                ratingBeforeTouch = rating;
                // fall through
            case MotionEvent.ACTION_MOVE:
                float value = ratingAt(event.getX());
                if (value != rating) {
                    rating = value;
                    showRating();
                }
                return true;
            case MotionEvent.ACTION_UP:
                rating = ratingAt(event.getX());
                showRating();
                performClick();
                if (onRatingChangeListener != null) {
                    onRatingChangeListener.onRatingChange(rating);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                rating = ratingBeforeTouch;
                showRating();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Rating for a touch at x: a touch on a star counts that star (the left half of it counts a
     * half star when halves are allowed); a touch left of the first star counts nothing.
     */
    private float ratingAt(float x) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            ImageView star = (ImageView) getChildAt(i);
            if (x >= star.getLeft()) {
                if (!fullStep && x < star.getLeft() + star.getWidth() / 2f) {
                    return i + 0.5f;
                }
                return i + 1;
            }
        }
        return 0;
    }
}
