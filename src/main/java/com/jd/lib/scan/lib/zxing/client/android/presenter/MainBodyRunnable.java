/*
 * Runs from the activity's posted queue and pushes one main-body layout to the view: first the
 * label position, then the box.
 */
package com.jd.lib.scan.lib.zxing.client.android.presenter;

import com.jd.lib.scan.entity.ScanMainBodyEntity;

final class MainBodyRunnable implements Runnable {

    final ScanPresenter presenter;

    final boolean isLeft;

    final int centerY, centerX, labelLeft;

    final ScanMainBodyEntity entity;

    MainBodyRunnable(
        ScanPresenter presenter,
        boolean isLeft,
        int centerY,
        int centerX,
        int labelLeft,
        ScanMainBodyEntity entity
    ) {
        this.presenter = presenter;
        this.isLeft = isLeft;
        this.centerY = centerY;
        this.centerX = centerX;
        this.labelLeft = labelLeft;
        this.entity = entity;
    }

    @Override
    public void run() {
        // A body on the left gets centerX as its offset; one on the right gets labelLeft, the
        // distance from the screen's right edge to the box centre.
        presenter.listener.showMainBody(
            isLeft,
            centerY,
            isLeft ? centerX : labelLeft,
            entity
        );
        // The box is read from the presenter when this runs, not when it is built, so a later
        // showMainBody call changes it.
        presenter.listener.showRect(
            presenter.scaledLeft,
            presenter.scaledTop,
            presenter.scaledRight,
            presenter.scaledBottom
        );
    }
}
