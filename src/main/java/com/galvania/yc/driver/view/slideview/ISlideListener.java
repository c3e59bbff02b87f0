package com.galvania.yc.driver.view.slideview;

/**
 * Callbacks of a {@link SlideToConfirm}, in the order a drag produces them: start, any number of
 * moves, then either done (the thumb passed the threshold) or cancel (it was let go before).
 */
public interface ISlideListener {

    void onSlideStart();

    /**
     * @param currentTouchPosition the thumb's left edge, in pixels from the view's left edge
     */
    void onSlideMove(float currentTouchPosition);

    void onSlideDone();

    void onSlideCancel();
}
