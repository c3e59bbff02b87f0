/*
 * Horizontal row of num star ImageViews that the user rates by touching and dragging, unless the
 * bar is set as an indicator. init reads the attributes, builds the stars with the first rating
 * ones selected, and records each star's left edge in locations. Touches then repaint the stars
 * and move rating: handleDown sets it from scratch and handleMove adjusts it from its current
 * value. Both keep rating between 0 and num - 1, because handleMove uses it as an index into
 * locations and startContains.
 */
package com.galvania.yc.driver.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galvania.yc.driver.R;

import java.util.ArrayList;

public class CustomRatingBar extends LinearLayout {
    private Drawable startDrawable; // 未选中的星星
    private Drawable selectedDrawable; // 选中的星星
    private ArrayList<ImageView> startContains; // 用来存放ImageView的集合，这样做是为了方便拿到指定的ImageView
    private ArrayList<Integer> locations; // 存放所有ImageView的位置
    private int num; // 星的颗数
    private int rating; // 用来拿当前的星星数
    private float space; // 间距
    private LayoutParams params; // 布局参数
    private boolean indicator; // 是否是指示器
    private float downX;
    private float moveX;

    public CustomRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        // 获取自定义的参数
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CustomRatingBar);
        // The attributes are read by position, so these indices must follow the order of the
        // entries in R.styleable.CustomRatingBar.
        startDrawable = array.getDrawable(4);
        selectedDrawable = array.getDrawable(2);
        rating = array.getInt(1, 0);
        num = array.getInteger(5, 5);
        // Spacing defaults to 10 dp, converted to pixels.
        space = array.getDimension(3, TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));
        indicator = array.getBoolean(0, false);
        // 回收 记得要回收
        array.recycle();

        startContains = new ArrayList<>();
        locations = new ArrayList<>();

        // 布局参数，每颗星左侧留出间距
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = (int) space;

        for (int i = 0; i < num; i++) {
            ImageView imageView = new ImageView(context);
            // 设置图片
            if (i < rating){
                imageView.setImageDrawable(selectedDrawable);
            } else {
                imageView.setImageDrawable(startDrawable);
            }
            imageView.setLayoutParams(params);
            addView(imageView);

            // 加入集合
            startContains.add(imageView);

            // The left edge of star i is i star widths plus i + 1 spaces, since each star carries
            // a left margin of space. With width 40 and space 10 the edges are 10, 60, 110, 160,
            // 210.
            locations.add((int)(i * startDrawable.getIntrinsicWidth() + (i + 1) * space));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (indicator){
            // In indicator mode touches are consumed without changing the rating.
            return true;
        }
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                handleDown(downX);
                break;
            case MotionEvent.ACTION_MOVE:
                moveX = event.getX() - downX;
                // Moves are ignored until the finger is more than half a star width from where it
                // went down; past that point every move event is applied.
                if (Math.abs(moveX) > startDrawable.getIntrinsicWidth() / 2){
                    handleMove(event.getX());
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 触摸时触发
     */
    private void handleDown(float x) {
        rating = 0;
        // 先把所有的星星都设置为未选中的状态
        for (ImageView iv : startContains) {
            iv.setImageDrawable(startDrawable);
        }

        // Selects each star whose left edge is at or left of x. With edges 10, 60, 110, a touch at
        // 75 selects stars 0 and 1 and leaves rating at 2. The cap at num - 1 keeps rating a valid
        // index, so touching the last star lights all num stars while rating stays at num - 1.
        for (int i = 0; i < startContains.size(); i++) {
            if (locations.get(i) > x) {
                break;
            }
            startContains.get(i).setImageDrawable(selectedDrawable);
            if (rating < num - 1) {
                rating++;
            }
        }
    }

    /**
     * 滑动 是一个正数  并且大于这个星星的一半 就从等于rating的位置开始变亮
     * else 滑动 是一个负数  并且大于这个星星的一半 就从等于rating的位置开始变暗
     */
    private void handleMove(float x) {

        // Dragging right of the current star's edge lights one star for each space plus half a
        // star width covered. Continuing the example, rating 2 and x 140 give (140 - 110) / 30 =
        // 1, which lights star 2 and moves rating to 3.
        if (x > locations.get(rating)){
            int totalCount = (int)((x - locations.get(rating)) / (space + startDrawable.getIntrinsicWidth() / 2));
            for (int j = 0; j < Math.abs(totalCount); j++) {
                startContains.get(rating).setImageDrawable(selectedDrawable);
                if (rating < (num - 1)){
                    rating += 1;
                }
            }
        } else {
            // 算出当前变动几颗  实际变动范围减一颗星星的大小再求总共变动了多少
            int totalCount = (int)((x - locations.get(rating) - startDrawable.getIntrinsicWidth() / 2) / (space + startDrawable.getIntrinsicWidth() / 2));
            // Dragging left: rating 2 and x 40 give (40 - 110 - 20) / 30 = -3, so three steps dim
            // stars 2, 1 and 0, and rating stops at 0.
            for (int j = 0; j < Math.abs(totalCount); j++) {
                startContains.get(rating).setImageDrawable(startDrawable);
                if (rating > 0){
                    rating -= 1;
                }
            }
        }
    }
}
