// Stand-in for the host app's permission helper: storage access counts as granted, so callers
// go on at once and the callback is not needed.
package com.weltetia.common.permission;

import android.app.Activity;
import android.os.Bundle;

public final class PermissionHelper {
    private PermissionHelper() {
    }

    /** Where the request comes from (module, page, purpose), as the host records it. */
    public static Bundle generateBundle(String moduleName, String className, String methodName) {
        Bundle bundle = new Bundle();
        bundle.putString("moduleName", moduleName);
        bundle.putString("className", className);
        bundle.putString("methodName", methodName);
        return bundle;
    }

    public static boolean hasGrantedExternalStorage(Activity activity, Bundle bundle, PermissionResultCallBack callBack) {
        return true;
    }

    public abstract static class PermissionResultCallBack {
        public abstract void onGranted();

        public void onDenied() {
        }

        public void onCanceled() {
        }

        public void onIgnored() {
        }

        public void onOpenSetting() {
        }
    }
}
