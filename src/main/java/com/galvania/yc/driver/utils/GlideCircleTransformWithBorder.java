/*
 * A Glide transformation that crops the centre square of a bitmap, paints it as a filled circle
 * through a shader and draws a stroked border on top. equals, hashCode and updateDiskCacheKey all
 * use the same two values, the border width and the colour. As a result, Glide keeps a separate
 * cached result in memory and on disk for each width and colour pair.
 */
package com.galvania.yc.driver.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide 变换：把图片裁成圆形并描一圈边（头像）。
 */
public class GlideCircleTransformWithBorder extends BitmapTransformation {
    /**
     * Goes into the hash and the disk cache key, so cached results of this transformation never
     * match those of another one.
     */
    private static final String ID = "com.galvania.yc.driver.utils.GlideCircleTransformWithBorder";
    private static final byte[] ID_BYTES = ID.getBytes(StandardCharsets.UTF_8);

    private final float mBorderWidth;
    private final int mBorderColor;
    private final Paint mBorderPaint;

    /**
     * @param borderWidth 边框宽度（dp）
     * @param borderColor 边框颜色（ARGB，-1 为白色）
     */
    public GlideCircleTransformWithBorder(Context context, int borderWidth, int borderColor) {
        // Converts dp to pixels: a width of 2 at density 3.0 gives 6 px.
        mBorderWidth = context.getResources().getDisplayMetrics().density * borderWidth;
        mBorderColor = borderColor;
        mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBorderPaint.setDither(true);
        mBorderPaint.setColor(borderColor);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(mBorderWidth);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The square side is the shorter edge less half the border. For example, 300x400 with a 6
        // px border gives 297, cropped at x=1 and y=51.
        int size = (int) (Math.min(toTransform.getWidth(), toTransform.getHeight()) - mBorderWidth / 2);
        // The side is zero or less only when the border is at least twice the shorter edge; the
        // full shorter edge is used then.
        if (size <= 0) {
            size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        }
        int x = (toTransform.getWidth() - size) / 2;
        int y = (toTransform.getHeight() - size) / 2;
        Bitmap squared = Bitmap.createBitmap(toTransform, x, y, size, size);
        // outWidth and outHeight are ignored, and the output is size by size. pool.get returns a
        // cleared bitmap, so the area outside the circle stays transparent.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        // The stroke is centred on its radius, so pulling the radius in by half the stroke width
        // keeps the whole border inside the bitmap.
        canvas.drawCircle(r, r, r - mBorderWidth / 2, mBorderPaint);
        // createBitmap can return the source itself when the crop covers all of it; only a
        // separate copy is recycled, because Glide owns the input.
        if (squared != toTransform) {
            squared.recycle();
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GlideCircleTransformWithBorder)) {
            return false;
        }
        GlideCircleTransformWithBorder other = (GlideCircleTransformWithBorder) o;
        return other.mBorderWidth == mBorderWidth && other.mBorderColor == mBorderColor;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 * 31 + Float.floatToIntBits(mBorderWidth) * 31 + mBorderColor;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // Eight bytes: four for the float width and four for the int colour.
        messageDigest.update(ByteBuffer.allocate(8).putFloat(mBorderWidth).putInt(mBorderColor).array());
    }
}
