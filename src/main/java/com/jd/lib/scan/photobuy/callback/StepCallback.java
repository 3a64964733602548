package com.jd.lib.scan.photobuy.callback;

/**
 * Callback contract with a count, a step forward and a reset.
 */
public interface StepCallback {
    int getCount();
    void next();
    void reset();
}
