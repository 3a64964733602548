package com.jd.lib.scan.photobuy.callback;

/**
 * Single readiness check that implementers answer through isReady.
 */
public interface Checker {
    boolean isReady();
}
