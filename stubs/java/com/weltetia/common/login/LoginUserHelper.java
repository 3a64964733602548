// Stand-in for the host app's sign-in gate: there is no sign-in screen here, so the task that
// needs a signed-in user runs at once.
package com.weltetia.common.login;

import com.weltetia.common.frame.IMyActivity;

public final class LoginUserHelper {
    private static final LoginUserHelper INSTANCE = new LoginUserHelper();

    private LoginUserHelper() {
    }

    public static LoginUserHelper getInstance() {
        return INSTANCE;
    }

    public void executeLoginRunnable(IMyActivity activity, Runnable runnable) {
        runnable.run();
    }

    public void executeLoginRunnable(IMyActivity activity, Runnable runnable, String loginTip, boolean showTip) {
        runnable.run();
    }
}
