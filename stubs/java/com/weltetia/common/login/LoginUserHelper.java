// Stand-in for the host app's sign-in gate: the task that needs a signed-in user runs at once for
// a signed-in user (LoginUserBase); otherwise the host's sign-in screen opens (an Intent with the
// action "com.weltetia.host.LOGIN") and the task is not run.
package com.weltetia.common.login;

import com.weltetia.common.deeplink.HostScreens;
import com.weltetia.common.frame.IMyActivity;

public final class LoginUserHelper {
    private static final LoginUserHelper INSTANCE = new LoginUserHelper();

    private LoginUserHelper() {
    }

    public static LoginUserHelper getInstance() {
        return INSTANCE;
    }

    public void executeLoginRunnable(IMyActivity activity, Runnable runnable) {
        if (LoginUserBase.hasLogin()) {
            runnable.run();
        } else {
            HostScreens.start(activity.getThisActivity(), HostScreens.intent("LOGIN", null), -1);
        }
    }

    public void executeLoginRunnable(IMyActivity activity, Runnable runnable, String loginTip, boolean showTip) {
        executeLoginRunnable(activity, runnable);
    }
}
