package com.jd.lib.scan.photobuy.collocation.presenter;

import com.weltetia.cleanmvp.presenter.BaseNavigator;

/**
 * Navigation class for collocation feature.
 */
public final class CollocationNavigator extends BaseNavigator {
}
