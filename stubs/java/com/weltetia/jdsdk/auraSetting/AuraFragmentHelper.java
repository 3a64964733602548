// Stand-in for the host app's plug-in fragment loader: the plug-in bundles are not here, so it
// gives a plain Fragment that names the fragment class that was asked for.
package com.weltetia.jdsdk.auraSetting;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class AuraFragmentHelper {
    private static final AuraFragmentHelper INSTANCE = new AuraFragmentHelper();

    private AuraFragmentHelper() {
    }

    public static AuraFragmentHelper getInstance() {
        return INSTANCE;
    }

    public Fragment newFragment(Activity activity, String fragmentClassName) {
        BundleFragment fragment = new BundleFragment();
        fragment.fragmentClassName = fragmentClassName;
        return fragment;
    }

    /** The fragment of a plug-in bundle that is not installed. */
    public static final class BundleFragment extends Fragment {
        String fragmentClassName;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView text = new TextView(inflater.getContext());
            text.setGravity(Gravity.CENTER);
            text.setTextColor(Color.WHITE);
            text.setBackgroundColor(Color.DKGRAY);
            text.setText("Plug-in fragment " + fragmentClassName + " (not installed)");
            return text;
        }
    }
}
