package com.jd.lib.scan.photobuy.listener;

import com.jd.lib.scan.photobuy.callback.StepCallback;

/**
 * Listener of the crop view: the result panel it can read the state of (getCount: 1 expanded,
 * 2 peek) and move on (next) or back (reset). MonetSlideLayout implements it.
 */
public interface CropListener extends StepCallback {
}
