/*
 * Callbacks from the main-body points and the result panel to their screen: a picked point passes
 * its rectangle string, and the others toggle the points, search again or name the tracking page.
 */
package com.jd.lib.scan.photobuy.listener;

/**
 * Main-body points on the photo-buy image. PhotoBuyActivity implements it; the points
 * (MainBodyPointView) and the result panel (MonetSlideLayout) call it.
 */
public interface MainBodyListener {
    /**
     * A point was picked: rect is its rectangle, "left,top|right,bottom" in image pixels.
     */
    void selectMainBody(String rect);

    void hideMainBodyPoints();

    void showMainBodyPoints();

    /**
     * Searches again with the picked main body.
     */
    void resetToMainBody();

    /**
     * Page id for tracking.
     */
    String getMtaPageId();
}
