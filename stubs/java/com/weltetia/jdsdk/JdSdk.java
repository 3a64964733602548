// Stand-in for the host app's SDK entry point: holds the Application the host set up.
package com.weltetia.jdsdk;

import android.app.Application;
import android.content.Context;

public final class JdSdk {
    private static final JdSdk INSTANCE = new JdSdk();
    private Application application;

    private JdSdk() {
    }

    public static JdSdk getInstance() {
        return INSTANCE;
    }

    /** Called once by the host Application at start (JdSdkApplication.onCreate). */
    public void setApplication(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    public Context getApplicationContext() {
        return application == null ? null : application.getApplicationContext();
    }
}
