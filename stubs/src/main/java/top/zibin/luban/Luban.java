/*
 * Stand-in for Luban 1.x (top.zibin:Luban is not served; the served successor has another listener
 * API). Each loaded image is compressed on a background thread: decoded with a power-of-two
 * inSampleSize so its longer side stays near 1280 px, turned upright from its EXIF orientation and
 * written as a JPEG into the app's cache. Image files no larger than ignoreBy KB, and those the
 * filter refuses, are handed back untouched; a content:// address is always compressed, since it
 * has no file to hand back. Results arrive on the main thread, once per image.
 */
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Luban {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    private Luban() {
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private final List<String> sources = new ArrayList<>();
        private int ignoreSizeKb = 100;
        private CompressionPredicate predicate;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder load(String path) {
            sources.add(path);
            return this;
        }

        public Builder load(File file) {
            sources.add(file.getAbsolutePath());
            return this;
        }

        /** Takes a list of paths (String) or files. */
        public <T> Builder load(List<T> list) {
            for (T item : list) {
                if (item instanceof File) {
                    load((File) item);
                } else {
                    load(String.valueOf(item));
                }
            }
            return this;
        }

        public Builder ignoreBy(int sizeKb) {
            this.ignoreSizeKb = sizeKb;
            return this;
        }

        public Builder filter(CompressionPredicate predicate) {
            this.predicate = predicate;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * An empty load list reports nothing here, while Luban 1.x sends onError for it.
         */
        public void launch() {
            for (String source : sources) {
                EXECUTOR.execute(() -> {
                    post(() -> listener.onStart());
                    try {
                        File result = compress(source);
                        post(() -> listener.onSuccess(result));
                    } catch (Throwable e) {
                        post(() -> listener.onError(e));
                    }
                });
            }
        }

        private void post(Runnable runnable) {
            if (listener != null) {
                mainHandler.post(runnable);
            }
        }

        /** A path is a file path, or a content:// address as the picture picker may give. */
        private File compress(String path) throws IOException {
            Uri uri = path.startsWith("content://") ? Uri.parse(path) : null;
            if (uri == null) {
                File file = new File(path);
                if (!file.isFile()) {
                    throw new IOException("找不到图片: " + path);
                }
                if ((predicate != null && !predicate.apply(path)) || file.length() <= ignoreSizeKb * 1024L) {
                    return file;
                }
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = open(uri, path)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                throw new IOException("无法解析图片: " + path);
            }
            int longer = Math.max(options.outWidth, options.outHeight);
            int sampleSize = 1;
            // Luban 1.x picks its sample size from the aspect ratio and thresholds such as 1664
            // px. Here the size doubles while the halved longer side would still be at least 1280
            // px. For a 4000 px side, 4000/2 = 2000 is at least 1280, so the size becomes 2;
            // 4000/4 = 1000 is below 1280, so it stops there and the image is decoded at 2000 px.
            while (longer / (sampleSize * 2) >= MAX_SIDE) {
                sampleSize *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            Bitmap bitmap;
            try (InputStream in = open(uri, path)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            if (bitmap == null) {
                throw new IOException("无法解析图片: " + path);
            }
            int degrees;
            try (InputStream in = open(uri, path)) {
                degrees = new ExifInterface(in).getRotationDegrees();
            }
            if (degrees != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degrees);
                Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                if (rotated != bitmap) {
                    bitmap.recycle();
                    bitmap = rotated;
                }
            }
            File dir = new File(context.getCacheDir(), "luban_disk_cache");
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("无法创建目录: " + dir);
            }
            File target = new File(dir, System.currentTimeMillis() + "_" + (int) (Math.random() * 1000) + ".jpg");
            try (OutputStream out = new FileOutputStream(target)) {
                // The output is always JPEG. Luban 1.x can instead keep transparency as PNG when
                // setFocusAlpha is used.
                bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
            } finally {
                bitmap.recycle();
            }
            return target;
        }

        private InputStream open(Uri uri, String path) throws IOException {
            if (uri != null) {
                InputStream in = context.getContentResolver().openInputStream(uri);
                if (in == null) {
                    throw new IOException("无法读取图片: " + path);
                }
                return in;
            }
            return new FileInputStream(path);
        }
    }
}
