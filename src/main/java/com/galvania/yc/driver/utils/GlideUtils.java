/*
 * Wraps Glide so callers get a GlideLoader from a context, activity, fragment or view, then load a
 * URL as a bitmap, gif, drawable or file into an ImageView or a Target. Static builders make
 * RequestOptions from defaultOptions or cacheOptions and then mutate them with skip-cache,
 * placeholder or transformation settings. init stores the application context that clearDiskCache,
 * getDiskCache and the bordered-circle transform rely on. Each GlideLoader installs defaultOptions
 * as its manager's defaults, so requests through it begin from those settings.
 */
package com.galvania.yc.driver.utils;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.galvania.yc.driver.R;

import java.io.File;

/**
 * 封装glide加载
 */
public final class GlideUtils {

    private GlideUtils() {
    }

    /**
     * Built once from the stored context by the no-argument with().
     */
    private static GlideLoader sGlideLoader;
    /**
     * Application context set by init; clearDiskCache, getDiskCache and displayCircleBorderImage
     * all read it, so init must come first.
     */
    private static Context sContext;

    /**
     * Every overload returns a new GlideLoader whose requests follow the lifecycle of the object
     * passed in.
     */
    public static GlideLoader with(Context context) {
        return new GlideLoader(Glide.with(context));
    }

    public static GlideLoader with(Activity activity) {
        return new GlideLoader(Glide.with(activity));
    }

    public static GlideLoader with(FragmentActivity fragmentActivity) {
        return new GlideLoader(Glide.with(fragmentActivity));
    }

    public static GlideLoader with(Fragment fragment) {
        return new GlideLoader(Glide.with(fragment));
    }

    public static GlideLoader with(androidx.fragment.app.Fragment fragment) {
        return new GlideLoader(Glide.with(fragment));
    }

    public static GlideLoader with(View view) {
        return new GlideLoader(Glide.with(view));
    }

    /**
     * Any exception is only logged, which leaves sGlideLoader null.
     */
    private static void with() {
        if (sGlideLoader == null) {
            try {
                sGlideLoader = new GlideLoader(Glide.with(sContext));
            } catch (Exception e) {
                LogUtils.e(e.getMessage() + "with");
            }
        }
    }

    /**
     * Only the first non-null context takes effect; storing its application context avoids holding
     * on to an activity.
     */
    public static void init(Context context) {
        if (sContext == null && context != null) {
            sContext = context.getApplicationContext();
            with();
        }
    }

    public static RequestOptions defaultOptions() {
        // No disk cache and high priority; fallback shows the launcher icon when the model passed
        // to load is null.
        return new RequestOptions().
                diskCacheStrategy(DiskCacheStrategy.NONE).
                fallback(R.mipmap.ic_launcher).//占位图片，当地址为空的时候
                priority(Priority.HIGH);
    }

    /**
     * Uses the view's current drawable as the placeholder, so the old picture stays until the new
     * one arrives; failures show the head image.
     */
    public static RequestOptions cacheOptions(ImageView imageView) {
        return new RequestOptions()
                .placeholder(imageView.getDrawable())
                .error(R.mipmap.head)
                .dontAnimate(); //不允许动画
    }

    public static RequestOptions emptyOptions() {
        return new RequestOptions();
    }

    /**
     * Adds skipMemoryCache to the defaults, so each load fetches the source again.
     */
    public static RequestOptions skipCacheOptions() {
        return skipCacheOptions(defaultOptions());
    }

    private static RequestOptions skipCacheOptions(RequestOptions options) {
        // Mutates and returns the same instance; a null options stays null.
        return options != null ? options.diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true) : options;
    }

    public static RequestOptions getLoadResOptions(int loadResId) {
        return getLoadResOptions(defaultOptions(), loadResId);
    }

    private static RequestOptions getLoadResOptions(RequestOptions options, int loadResId) {
        // One resource serves as placeholder, fallback and error; a loadResId of 0 leaves the
        // options untouched.
        if (options != null && loadResId != 0) {
            options.placeholder(loadResId).fallback(loadResId).error(loadResId);
        }
        return options;
    }

    public static RequestOptions transformationOptions(Transformation transformation) {
        return transformationOptions(defaultOptions(), transformation);
    }

    /**
     * Starts from cacheOptions rather than defaultOptions, so the view keeps its old drawable
     * while the transformed image loads.
     */
    public static RequestOptions transformationOptions2(ImageView imageView, Transformation transformation) {
        return transformationOptions(cacheOptions(imageView), transformation);
    }

    private static RequestOptions transformationOptions(RequestOptions options, Transformation transformation) {
        if (options != null) {
            // If transform throws, the failure is logged and the options are returned without it.
            try {
                options.transform(transformation);
            } catch (Exception e) {
                LogUtils.e(e.getMessage() + "transformationOptions");
            }
        }
        return options;
    }

    public static void clearDiskCache() {
        // Glide's clearDiskCache must run off the main thread, so each call starts its own thread;
        // errors are only logged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Glide.get(sContext).clearDiskCache();
                } catch (Exception e) {
                    LogUtils.e(e.getMessage() + "clearDiskCache");
                }
            }
        }).start();
    }

    public static File getDiskCache() {
        try {
            return Glide.getPhotoCacheDir(sContext);
        } catch (Exception e) {
            LogUtils.e(e.getMessage() + "getDiskCache");
        }
        // Null means the cache directory could not be obtained.
        return null;
    }

    /**
     * Holds one RequestManager; each method does nothing when that manager is null.
     */
    public final static class GlideLoader {
        private RequestManager mRequestManager;

        private GlideLoader(RequestManager manager) {
            mRequestManager = manager;
            if (mRequestManager != null) {
                // Requests made through this manager afterwards start from defaultOptions.
                mRequestManager.setDefaultRequestOptions(defaultOptions());
            }
        }

        public void preload(String url) {
            preload(url, null);
        }

        /**
         * Fetches the URL as a bitmap into Glide's caches without showing it; the given options
         * are applied on top of the manager defaults.
         */
        public void preload(String url, RequestOptions requestOptions) {
            if (mRequestManager != null) {
                if (requestOptions != null) {
                    mRequestManager.asBitmap().load(url).apply(requestOptions).preload();
                } else {
                    mRequestManager.asBitmap().load(url).preload();
                }
            }
        }

        /**
         * 加载图片
         */
        public void displayImage(String url, ImageView imageView) {
            // The plain display skips both memory and disk cache.
            displayImage(url, imageView, skipCacheOptions());
        }

        /**
         * 加载图片转圆形边框
         */
        public void displayCircleBorderImage(String url, ImageView imageView) {
            // Passing 0 to getLoadResOptions leaves the options unchanged, so the result is
            // cacheOptions plus the bordered-circle transform built with the stored context.
            displayImage(url, imageView, getLoadResOptions(transformationOptions2(imageView, new GlideCircleTransformWithBorder(sContext, 1, -1)), 0));
        }

        /**
         * 加载图片转圆形
         */
        public void displayCircleImage(String url, ImageView imageView) {
            displayImage(url, imageView, transformationOptions2(imageView, new CircleCrop()));
        }

        /**
         * 加载图片
         */
        public void displayImage(String url, ImageView imageView, RequestOptions requestOptions) {
            // A null view or manager does nothing; loading asBitmap shows a still image even when
            // the source is animated.
            if (mRequestManager != null && imageView != null) {
                if (requestOptions != null) {
                    mRequestManager.asBitmap().load(url).apply(requestOptions).into(imageView);
                } else {
                    mRequestManager.asBitmap().load(url).into(imageView);
                }
            }
        }

        /**
         * 加载gif图片
         */
        public void displayImageToGif(String url, ImageView imageView) {
            displayImageToGif(url, imageView, null);
        }

        /**
         * 加载gif图片
         */
        private void displayImageToGif(String url, ImageView imageView, RequestOptions requestOptions) {
            // asGif fails the load when the source is not a GIF.
            if (mRequestManager != null && imageView != null) {
                if (requestOptions != null) {
                    mRequestManager.asGif().load(url).apply(requestOptions).into(imageView);
                } else {
                    mRequestManager.asGif().load(url).into(imageView);
                }
            }
        }

        /**
         * 获取图片bitmap
         */
        public void loadImageBitmap(String url, Target<Bitmap> target) {
            // Passes null options, so only the manager defaults apply; the same holds for the
            // other public Target loaders.
            loadImageBitmap(url, target, null);
        }

        /**
         * 获取图片bitmap
         */
        private void loadImageBitmap(String url, Target<Bitmap> target, RequestOptions requestOptions) {
            // Unlike displayImage, the target is not checked for null here.
            if (mRequestManager != null) {
                if (requestOptions != null) {
                    mRequestManager.asBitmap().load(url).apply(requestOptions).into(target);
                } else {
                    mRequestManager.asBitmap().load(url).into(target);
                }
            }
        }

        /**
         * 获取图片drawable
         */
        public void loadImageDrawable(String url, Target<Drawable> target) {
            loadImageDrawable(url, target, null);
        }

        /**
         * 获取图片drawable
         */
        private void loadImageDrawable(String url, Target<Drawable> target, RequestOptions requestOptions) {
            if (mRequestManager != null) {
                if (requestOptions != null) {
                    mRequestManager.asDrawable().load(url).apply(requestOptions).into(target);
                } else {
                    mRequestManager.asDrawable().load(url).into(target);
                }
            }
        }

        /**
         * 获取图片文件
         */
        public void loadImageFile(String url, Target<File> target) {
            loadImageFile(url, target, null);
        }

        /**
         * 获取图片文件
         */
        private void loadImageFile(String url, Target<File> target, RequestOptions requestOptions) {
            // asFile delivers the image as a file from Glide's cache instead of a decoded picture.
            if (mRequestManager != null) {
                if (requestOptions != null) {
                    mRequestManager.asFile().load(url).apply(requestOptions).into(target);
                } else {
                    mRequestManager.asFile().load(url).into(target);
                }
            }
        }

        /**
         * 获取gif图片
         */
        public void loadImageGif(String url, Target<GifDrawable> target) {
            loadImageGif(url, target, null);
        }

        /**
         * 获取gif图片
         */
        private void loadImageGif(String url, Target<GifDrawable> target, RequestOptions requestOptions) {
            if (mRequestManager != null) {
                if (requestOptions != null) {
                    mRequestManager.asGif().load(url).apply(requestOptions).into(target);
                } else {
                    mRequestManager.asGif().load(url).into(target);
                }
            }
        }

    }
}
