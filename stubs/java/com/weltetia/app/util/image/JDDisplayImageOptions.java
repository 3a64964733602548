// Stand-in for the host image loader's display options: drawables for loading, failure and an
// empty URI, and an optional displayer.
package com.weltetia.app.util.image;

import com.weltetia.app.util.image.display.JDRoundedBitmapDisplayer;

public class JDDisplayImageOptions {
    private int imageOnLoading;
    private int imageOnFail;
    private int imageForEmptyUri;
    private JDRoundedBitmapDisplayer displayer;

    /** The host's placeholder kind; the view keeps what it shows until an image is set. */
    public JDDisplayImageOptions setPlaceholder(int placeholder) {
        return this;
    }

    public JDDisplayImageOptions showImageOnLoading(int drawableRes) {
        this.imageOnLoading = drawableRes;
        return this;
    }

    public JDDisplayImageOptions showImageOnFail(int drawableRes) {
        this.imageOnFail = drawableRes;
        return this;
    }

    public JDDisplayImageOptions showImageForEmptyUri(int drawableRes) {
        this.imageForEmptyUri = drawableRes;
        return this;
    }

    public JDDisplayImageOptions displayer(JDRoundedBitmapDisplayer displayer) {
        this.displayer = displayer;
        return this;
    }

    public int getImageOnLoading() {
        return imageOnLoading;
    }

    public int getImageOnFail() {
        return imageOnFail;
    }

    public int getImageForEmptyUri() {
        return imageForEmptyUri;
    }

    public JDRoundedBitmapDisplayer getDisplayer() {
        return displayer;
    }
}
