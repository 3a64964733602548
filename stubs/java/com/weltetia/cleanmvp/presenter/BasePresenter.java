// Stand-in for the host app's clean-MVP presenter: holds the attached UI (a null object once
// detached) and receives EventBus events (onEvent... methods) while attached.
package com.weltetia.cleanmvp.presenter;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

public abstract class BasePresenter<V extends IBaseUI> {
    private IBaseUI ui;

    public BasePresenter() {
    }

    protected abstract IBaseUI createNullObject();

    protected abstract void onAttach(IBaseUI ui);

    protected abstract void onDetach(IBaseUI ui);

    protected abstract void onSuspend();

    public final void attachUI(IBaseUI ui) {
        this.ui = ui;
        if (!EventBus.getDefault().isRegistered(this)) {
            try {
                EventBus.getDefault().register(this);
            } catch (EventBusException e) {
                // a presenter without onEvent... methods takes no events
            }
        }
        onAttach(ui);
    }

    public final void detachUI() {
        EventBus.getDefault().unregister(this);
        onDetach(ui);
        ui = createNullObject();
    }

    public final void suspend() {
        EventBus.getDefault().unregister(this);
        onSuspend();
    }
}
