package com.jd.lib.scan.photobuy.collocation.view;

import com.weltetia.cleanmvp.presenter.IBaseUI;

/**
 * 商品搭配
 */
public interface DressCollocationView extends IBaseUI {
}
