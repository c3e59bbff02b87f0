/*
 * Lays out a picture area (a PuzzleView with a status line overlaid at its bottom) above a
 * SeekBar. Either the bar or a drag on the piece itself moves the piece sideways. Both paths call
 * beginSlide when a drag starts and endSlide when it ends. beginSlide records the start time and
 * hides the status line. endSlide asks PuzzleView whether the piece sits on its gap, updates
 * failCount, and shows the listener's text. reset returns the bar to zero and makes PuzzleView cut
 * a new puzzle.
 */
package com.galvania.yc.driver.view.pictureCaptcha;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galvania.yc.driver.R;

import java.util.Random;

/**
 * Slide-the-piece picture check. A square piece is cut from a random spot of the picture and
 * placed at its left edge; the user drags it (with the bar under the picture, or on the picture
 * itself in mode_nonbar) until it covers its gap. Letting go close enough to the gap passes;
 * otherwise it counts a failure. The listener's answer to each result is shown over the picture.
 * Attributes come from the {@code Captcha} styleable.
 */
public class Captcha extends LinearLayout {

    /**
     * Values of the {@code mode} attribute.
     */
    private static final int MODE_BAR = 1;
    /**
     * In this mode the seek bar is hidden, and PuzzleView accepts drags on the piece instead.
     */
    private static final int MODE_NONBAR = 2;

    /**
     * Each method's return value is written into the status line over the picture. A null return
     * leaves that line hidden.
     */
    public interface CaptchaListener {
        /**
         * The piece was let go on its gap.
         *
         * @param time milliseconds from the start of the drag to the release
         * @return text to show over the picture
         */
        String onAccess(long time);

        /**
         * The piece was let go elsewhere, and fewer than max_fail_count tries have failed.
         */
        String onFailed(int failCount);

        /**
         * The piece was let go elsewhere on the try that reached max_fail_count, or later.
         */
        String onMaxFailed();
    }

    private final PuzzleView puzzleView;
    private final TextView tvStatus;
    private final SeekBar seekBar;
    private final int maxFailCount;
    private final int mode;
    private CaptchaListener captchaListener;
    /**
     * Counts failed releases. It keeps growing past max_fail_count, so every later failure also
     * goes to onMaxFailed. Only reset(true) clears it.
     */
    private int failCount;
    /**
     * Set by beginSlide and read by endSlide, which gives onAccess the drag time.
     */
    private long dragStart;

    public Captcha(Context context) {
        this(context, null);
    }

    public Captcha(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Captcha);
        Drawable src = a.getDrawable(R.styleable.Captcha_src);
        // Side of the square piece in pixels, 50dp by default.
        int blockSize = a.getDimensionPixelSize(R.styleable.Captcha_blockSize, dp(50));
        maxFailCount = a.getInteger(R.styleable.Captcha_max_fail_count, 3);
        // Only MODE_NONBAR changes behaviour (see the visibility check below). Any other value
        // keeps the bar.
        mode = a.getInt(R.styleable.Captcha_mode, MODE_BAR);
        Drawable progressDrawable = a.getDrawable(R.styleable.Captcha_progressDrawable);
        Drawable thumbDrawable = a.getDrawable(R.styleable.Captcha_thumbDrawable);
        a.recycle();
        // Without a src attribute the picture falls back to the app's own background image.
        if (src == null) {
            src = ContextCompat.getDrawable(context, R.mipmap.captcha_bg);
        }

        // A FrameLayout lets the status text lie on top of the picture instead of pushing the bar
        // down.
        FrameLayout pictureFrame = new FrameLayout(context);
        puzzleView = new PuzzleView(context, src, blockSize);
        // Width fills the row. The height comes from PuzzleView.onMeasure, which follows the
        // picture's aspect ratio.
        pictureFrame.addView(puzzleView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        tvStatus = new TextView(context);
        tvStatus.setTextColor(Color.WHITE);
        tvStatus.setGravity(Gravity.CENTER);
        tvStatus.setPadding(0, dp(4), 0, dp(4));
        tvStatus.setVisibility(GONE);
        pictureFrame.addView(tvStatus, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        addView(pictureFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        seekBar = new SeekBar(context);
        // Progress runs 0..1000, and the listener divides by getMax. For example, progress 500
        // gives fraction 0.5, putting the piece halfway along its travel.
        seekBar.setMax(1000);
        if (progressDrawable != null) {
            seekBar.setProgressDrawable(progressDrawable);
        }
        if (thumbDrawable != null) {
            seekBar.setThumb(thumbDrawable);
        }
        LayoutParams barParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        barParams.topMargin = dp(12);
        addView(seekBar, barParams);
        seekBar.setVisibility(mode == MODE_NONBAR ? GONE : VISIBLE);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only user moves reach the piece. setProgress(0) in reset comes through here with
                // fromUser false, and newPuzzle zeroes the piece itself.
                if (fromUser) {
                    puzzleView.setBlockFraction(progress / (float) bar.getMax());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                beginSlide();
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                endSlide();
            }
        });
    }

    public void setCaptchaListener(CaptchaListener captchaListener) {
        this.captchaListener = captchaListener;
    }

    /**
     * Puts the piece back at the left edge and cuts it from a new random spot.
     *
     * @param clearFailed also forget the failures counted so far
     */
    public void reset(boolean clearFailed) {
        if (clearFailed) {
            failCount = 0;
        }
        tvStatus.setVisibility(GONE);
        // Setting progress to 0 resets the thumb only. The piece goes back through newPuzzle.
        seekBar.setProgress(0);
        puzzleView.newPuzzle();
    }

    private void beginSlide() {
        dragStart = SystemClock.elapsedRealtime();
        tvStatus.setVisibility(GONE);
    }

    private void endSlide() {
        long time = SystemClock.elapsedRealtime() - dragStart;
        String text;
        boolean passed = puzzleView.isBlockOnGap();
        if (passed) {
            text = captchaListener != null ? captchaListener.onAccess(time) : null;
        } else {
            failCount++;
            // With the default limit of 3, the first two failures call onFailed(1) and
            // onFailed(2). The third and every later one call onMaxFailed.
            if (failCount >= maxFailCount) {
                text = captchaListener != null ? captchaListener.onMaxFailed() : null;
            } else {
                text = captchaListener != null ? captchaListener.onFailed(failCount) : null;
            }
        }
        // Shown after the listener ran, so a reset made inside the listener does not hide it.
        if (text != null) {
            tvStatus.setText(text);
            // A pass and a failure each get their own translucent background colour.
            tvStatus.setBackgroundColor(passed ? 0xCC12C1CB : 0xCCE53935);
            tvStatus.setVisibility(VISIBLE);
        }
    }

    private int dp(int value) {
        // Converts dp to whole pixels, rounding to the nearest pixel.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }

    /**
     * The picture with its gap and the movable piece.
     */
    private class PuzzleView extends View {

        private final Drawable src;
        private final int blockSize;
        private final Random random = new Random();
        private final Paint gapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Rect srcRect = new Rect();
        private final RectF dstRect = new RectF();
        /**
         * The source drawable rendered once at the view's size. Both the background and the piece
         * are drawn from it.
         */
        private Bitmap picture;
        /**
         * Top-left corner of the gap, in view pixels. The piece is always drawn at gapTop, so it
         * only moves horizontally.
         */
        private int gapLeft;
        private int gapTop;
        /**
         * Left edge of the piece. It stays within 0..width-blockSize whether set by the bar or by
         * a drag.
         */
        private float blockLeft;
        /**
         * False when the view is too small or has no bitmap. Drawing then shows only the picture,
         * and isBlockOnGap returns false.
         */
        private boolean hasPuzzle;
        private float touchDownX;
        /**
         * The piece position at touch-down. Moves add the finger's offset to it, so the piece does
         * not jump under the finger.
         */
        private float touchDownBlockLeft;
        private boolean draggingBlock;

        PuzzleView(Context context, Drawable src, int blockSize) {
            super(context);
            this.src = src;
            this.blockSize = blockSize;
            gapPaint.setColor(0x99000000);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setColor(Color.WHITE);
            borderPaint.setStrokeWidth(dp(1));
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Used when the drawable has no intrinsic size: the picture is then half as tall as it
            // is wide.
            float ratio = 0.5f;
            if (src != null && src.getIntrinsicWidth() > 0 && src.getIntrinsicHeight() > 0) {
                ratio = src.getIntrinsicHeight() / (float) src.getIntrinsicWidth();
            }
            // For example, a width of 600 with a 400x200 source gives a ratio of 0.5 and a height
            // of 300. The height never drops below one piece.
            int height = Math.max(blockSize, Math.round(width * ratio));
            setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            if (w <= 0 || h <= 0) {
                return;
            }
            // Rebuilt at every size change, with the source stretched to fill the whole view. A
            // new puzzle follows so the gap fits the new size.
            picture = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            if (src != null) {
                Canvas canvas = new Canvas(picture);
                src.setBounds(0, 0, w, h);
                src.draw(canvas);
            }
            newPuzzle();
        }

        /**
         * Chooses a gap right of the piece's start, so the piece never starts on it.
         */
        void newPuzzle() {
            blockLeft = 0;
            int w = getWidth();
            int h = getHeight();
            // Needs at least three piece widths: two for the start area and one for the gap.
            if (picture == null || w < blockSize * 3 || h < blockSize) {
                hasPuzzle = false;
                invalidate();
                return;
            }
            // The gap's left edge lies in 2*blockSize..w-blockSize. For example, with w = 600 and
            // blockSize = 50, nextInt(451) gives 100..550, so the gap always ends inside the view.
            gapLeft = blockSize * 2 + random.nextInt(w - blockSize * 3 + 1);
            // Any top from 0 to h-blockSize keeps the gap fully inside vertically.
            gapTop = random.nextInt(h - blockSize + 1);
            hasPuzzle = true;
            invalidate();
        }

        void setBlockFraction(float fraction) {
            // Maps a fraction from 0 to 1 onto the full travel. For example, 0.5 on a 600-wide
            // view with 50-pixel pieces gives 275.
            blockLeft = fraction * Math.max(0, getWidth() - blockSize);
            invalidate();
        }

        /**
         * Within a tenth of the piece's size of the gap, or 4 pixels if that is larger.
         */
        boolean isBlockOnGap() {
            // For example, a 50-pixel piece is accepted within 5 pixels of the gap. A 30-pixel
            // piece gives 3, so 4 is used.
            return hasPuzzle && Math.abs(blockLeft - gapLeft) <= Math.max(4, blockSize / 10f);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Returning false in bar mode, or without a puzzle, leaves the touch to other views.
            if (mode != MODE_NONBAR || !hasPuzzle) {
                return false;
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // A drag must start inside the piece's square, at blockLeft horizontally and
                    // gapTop vertically.
                    if (event.getX() < blockLeft || event.getX() > blockLeft + blockSize
                            || event.getY() < gapTop || event.getY() > gapTop + blockSize) {
                        return false;
                    }
                    draggingBlock = true;
                    touchDownX = event.getX();
                    touchDownBlockLeft = blockLeft;
                    // Stops a scrolling parent from taking over the gesture while the piece is
                    // dragged.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    beginSlide();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (draggingBlock) {
                        // Follows the finger's offset from touch-down, clamped so the piece stays
                        // fully inside the view.
                        blockLeft = Math.max(0, Math.min(getWidth() - blockSize, touchDownBlockLeft + event.getX() - touchDownX));
                        invalidate();
                    }
                    return draggingBlock;
                case MotionEvent.ACTION_UP:
                // A cancelled gesture is judged like a release, so it can pass or count as a
                // failure.
                case MotionEvent.ACTION_CANCEL:
                    if (draggingBlock) {
                        draggingBlock = false;
                        performClick();
                        endSlide();
                    }
                    return true;
                default:
                    return false;
            }
        }

        @Override
        public boolean performClick() {
            return super.performClick();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (picture == null) {
                return;
            }
            canvas.drawBitmap(picture, 0, 0, null);
            if (!hasPuzzle) {
                return;
            }
            // The gap is darkened in place with the translucent paint before the piece is drawn.
            dstRect.set(gapLeft, gapTop, gapLeft + blockSize, gapTop + blockSize);
            canvas.drawRect(dstRect, gapPaint);
            // The piece shows the picture's pixels from the gap square, drawn at blockLeft on the
            // same row. It lines up exactly when blockLeft equals gapLeft.
            srcRect.set(gapLeft, gapTop, gapLeft + blockSize, gapTop + blockSize);
            dstRect.set(blockLeft, gapTop, blockLeft + blockSize, gapTop + blockSize);
            canvas.drawBitmap(picture, srcRect, dstRect, null);
            canvas.drawRect(dstRect, borderPaint);
        }
    }
}
