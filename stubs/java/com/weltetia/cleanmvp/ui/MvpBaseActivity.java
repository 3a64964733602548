// Stand-in for the host app's clean-MVP activity: sets the layout, makes the presenter and the
// navigator, attaches the presenter to this UI and detaches (or suspends) it at the end.
package com.weltetia.cleanmvp.ui;

import android.os.Bundle;

import com.weltetia.cleanmvp.presenter.BaseNavigator;
import com.weltetia.cleanmvp.presenter.BasePresenter;
import com.weltetia.cleanmvp.presenter.IBaseUI;
import com.weltetia.common.BaseActivity;

public abstract class MvpBaseActivity<P extends BasePresenter, N extends BaseNavigator> extends BaseActivity {
    private P presenter;

    protected abstract int createLayout();

    protected abstract BasePresenter createPresenter();

    protected abstract BaseNavigator createNavigator();

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(createLayout());
        presenter = (P) createPresenter();
        createNavigator();
        if (presenter != null && this instanceof IBaseUI) {
            presenter.attachUI((IBaseUI) this);
        }
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            if (this instanceof IBaseUI && ((IBaseUI) this).isRetain()) {
                presenter.suspend();
            } else {
                presenter.detachUI();
            }
        }
        super.onDestroy();
    }

    public P getPresenter() {
        return presenter;
    }

    public void setUseBasePV(boolean useBasePV) {
        isUseBasePV = useBasePV;
    }
}
