// Stand-in for the host app's activity contract: gives the activity behind a screen.
package com.weltetia.common.frame;

import android.app.Activity;

public interface IMyActivity {
    Activity getThisActivity();
}
