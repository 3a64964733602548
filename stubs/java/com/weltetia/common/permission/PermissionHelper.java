// Stand-in for the host app's permission helper: storage access is the device's grant
// (checkSelfPermission). Without it the callback hears the user's refusal, as the host tells it
// after its dialog; this stand-in shows none.
package com.weltetia.common.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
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
        if (activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        callBack.onDenied();
        return false;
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
