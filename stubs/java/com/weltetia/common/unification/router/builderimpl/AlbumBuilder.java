// Stand-in for the host app's album picker builder: jump(activity) starts the host screen ALBUM
// for a result (extra "albumParam"); the album answers with "selcteMedias" (LocalMedia list).
package com.weltetia.common.unification.router.builderimpl;

import android.app.Activity;
import android.content.Intent;

import com.weltetia.common.deeplink.HostScreens;
import com.weltetia.common.unification.album.AlbumParam;
import com.weltetia.common.unification.router.OnCallBackListener;

public class AlbumBuilder {
    private AlbumParam albumParam = new AlbumParam();
    private OnCallBackListener callBackListener;
    private int requestCode;

    public AlbumBuilder albumParam(AlbumParam albumParam) {
        this.albumParam = albumParam;
        return this;
    }

    public AlbumBuilder onCallBackListener(OnCallBackListener listener) {
        this.callBackListener = listener;
        return this;
    }

    public AlbumBuilder setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public void jump(Activity activity) {
        Intent intent = HostScreens.intent("ALBUM", null);
        intent.putExtra("albumParam", albumParam);
        boolean started = activity != null && HostScreens.start(activity, intent, requestCode);
        if (callBackListener != null) {
            if (started) {
                callBackListener.onComplete();
            } else {
                callBackListener.onError(-1, "cannot open the album");
            }
        }
    }
}
