// Stand-in for the host app's base fragment: its view comes from onCreateViews, it posts work on
// the main thread (dropped when it is destroyed) and, unless isUseBasePV is switched off, it
// reports a page view on resume.
package com.weltetia.cleanmvp.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weltetia.jdsdk.mta.JDMtaUtils;

public class BaseFragment extends Fragment {
    protected boolean isUseBasePV = true;
    private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateViews(inflater, savedInstanceState);
    }

    public View onCreateViews(LayoutInflater inflater, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isUseBasePV && getActivity() != null) {
            JDMtaUtils.sendPagePv(getActivity(), getClass().getName(), "", "", "");
        }
    }

    @Override
    public void onDestroy() {
        mainThreadHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void post(Runnable runnable, int delayMillis) {
        mainThreadHandler.postDelayed(runnable, delayMillis);
    }
}
