// Stand-in for the host app's jump dispatcher: a jump is the host screen JUMP with the
// destination as extra "des" and the parameters as extras.
package com.weltetia.common.jump;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.weltetia.common.deeplink.HostScreens;
import com.weltetia.common.entity.JumpEntity;

import java.util.Map;

public final class JumpUtil {
    private JumpUtil() {
    }

    public static void execJump(Context context, JumpEntity jump, int flag) {
        if (context == null || jump == null) {
            return;
        }
        Bundle bundle = new Bundle();
        if (jump.params != null) {
            for (Map.Entry<String, Object> entry : jump.params.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue() == null ? null : entry.getValue().toString());
            }
        }
        execJumpByDes(jump.des, context, bundle);
    }

    public static void execJumpByDes(String des, Context context, Bundle bundle) {
        if (context == null) {
            return;
        }
        Intent intent = HostScreens.intent("JUMP", bundle);
        intent.putExtra("des", des);
        HostScreens.start(context, intent, -1);
    }
}
