/*
 * A full-screen guide dialog that inflates its layout in onCreate and closes when its root layout
 * is tapped.
 */
package com.jd.lib.scan.photobuy.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.jd.lib.scan.R;

public final class NoviceGuideDialog extends Dialog implements View.OnClickListener {

    public NoviceGuideDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.novice_guide_dialog);
        // The listener sits on the root layout, so a tap anywhere on the guide dismisses it.
        findViewById(R.id.layout_dialog).setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_dialog) {
            dismiss();
        }
    }
}
