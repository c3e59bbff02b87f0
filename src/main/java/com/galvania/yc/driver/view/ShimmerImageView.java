/*
 * An ImageView that starts its drawable when that drawable is an AnimationDrawable at
 * construction. While the view is attached to a window, it restarts the animation from the first
 * frame once a second.
 */
package com.galvania.yc.driver.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ShimmerImageView extends ImageView {
    AnimationDrawable animationDrawable;
    Runnable runnable;
    int delayMillis = 1000;

    public ShimmerImageView(Context context) {
        super(context);
        init(context,null);
    }

    public ShimmerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public ShimmerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Only the drawable set through the constructor's attributes is checked, and an image set
     * later is not picked up. With no AnimationDrawable the runnable stays null, so attach and
     * detach do nothing.
     */
    private void init(Context context, AttributeSet attrs){
        setWillNotDraw(false);
        Drawable drawable=getDrawable();
        if(drawable instanceof AnimationDrawable){
            animationDrawable=(AnimationDrawable) drawable;
            animationDrawable.start();
            runnable=new Runnable() {
                @Override
                public void run() {
                    // Stopping and then starting rewinds the animation. Reposting makes this a
                    // loop that only the removeCallbacks call in onDetachedFromWindow ends.
                    if(animationDrawable!=null){
                        animationDrawable.stop();
                        animationDrawable.start();
                        postDelayed(runnable,delayMillis);
                    }
                }
            };
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(runnable!=null){
            postDelayed(runnable,delayMillis);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(runnable!=null){
            removeCallbacks(runnable);
        }
    }
}
