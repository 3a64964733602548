/*
 * A task that BTestMainUI posts 500 ms after a tab change to restyle the bottom bar. It first
 * returns all three buttons to their normal background and grey text, and then applies the chosen
 * tab's look. Tab 1 swaps the photo-buy bar for the capture button.
 */
package com.jd.lib.scan.lib.zxing.client.android.view.ui;

import android.graphics.Color;
import android.view.View;

import com.jd.lib.scan.R;

final class TabStateUpdater implements Runnable {

    final BTestMainUI mainUi;
    final int tabIndex;

    TabStateUpdater(BTestMainUI mainUi, int tabIndex) {
        this.mainUi = mainUi;
        this.tabIndex = tabIndex;
    }

    @Override
    public final void run() {

        // Everything is reset first, so only the chosen tab ends up highlighted.
        mainUi.scanButton.setBackgroundResource(R.drawable.scan_btn_normal);
        mainUi.scanText.setTextColor(Color.parseColor("#999999"));

        mainUi.photobuyButton.setBackgroundResource(R.drawable.photobuy_btn_normal);
        mainUi.photobuyText.setTextColor(Color.parseColor("#999999"));

        mainUi.arButton.setBackgroundResource(R.drawable.ar_btn_normal);
        mainUi.arText.setTextColor(Color.parseColor("#999999"));


        // Any index other than 0, 1 or 2 leaves all three buttons in the normal style and leaves
        // bar and capture visibility unchanged.
        switch (tabIndex) {
            case 0:
                mainUi.photobuyBar.setVisibility(View.VISIBLE);
                mainUi.captureButton.setVisibility(View.INVISIBLE);

                mainUi.scanButton.setBackgroundResource(R.drawable.scan_btn_pressed);
                mainUi.scanText.setTextColor(Color.parseColor("#ffffff"));
                break;
            // Tab 1 highlights no button; it hides its own bar and shows the capture button in
            // that place.
            case 1:
                mainUi.photobuyBar.setVisibility(View.INVISIBLE);
                mainUi.captureButton.setVisibility(View.VISIBLE);

                break;
            // Tab 2 restores the photo-buy bar, like tab 0, and highlights the AR button.
            case 2:
                mainUi.photobuyBar.setVisibility(View.VISIBLE);
                mainUi.captureButton.setVisibility(View.INVISIBLE);

                mainUi.arButton.setBackgroundResource(R.drawable.ar_btn_pressed);
                mainUi.arText.setTextColor(Color.parseColor("#ffffff"));
                break;
        }

    }
}
