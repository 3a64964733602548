package com.jd.lib.scan.photobuy.callback;

/**
 * Switches a view between loading, content and error states and gets or sets its text.
 */
public interface ViewCallback {
    void showLoading();

    void showContent();

    void showError();

    String getText();

    void setText(String text);
}
