// Stand-in for the host app's clean-MVP view contract.
package com.weltetia.cleanmvp.presenter;

public interface IBaseUI {
    void showProgress();

    void hideProgress();

    /** True when the presenter is kept (suspended) instead of detached when the UI goes away. */
    boolean isRetain();
}
