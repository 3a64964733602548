/*
 * Sends the findCollocation request for a sku through the hosting BaseActivity's asynchronous HTTP
 * pool. CollocationListener turns the reply into CollocationEvents on the EventBus.
 * onEventMainThread then passes each event to DressCollocationActivity, either as collocations to
 * show or as a load error. Sending the request needs the context to be a BaseActivity, and showing
 * the result needs it to be a DressCollocationActivity. Any other context does nothing at that
 * step.
 */
package com.jd.lib.scan.photobuy.collocation.presenter;

import android.content.Context;

import com.jd.lib.scan.photobuy.collocation.model.CollocationEvent;
import com.jd.lib.scan.photobuy.collocation.view.DressCollocationActivity;
import com.jd.lib.scan.photobuy.collocation.view.DressCollocationView;
import com.weltetia.cleanmvp.common.BaseEvent;
import com.weltetia.cleanmvp.presenter.BasePresenter;
import com.weltetia.cleanmvp.presenter.IBaseUI;
import com.weltetia.common.BaseActivity;
import com.weltetia.jdsdk.config.Configuration;
import com.weltetia.jdsdk.network.toolbox.HttpSetting;

public final class CollocationPresenter extends BasePresenter<DressCollocationView> {
    private Context context;
    /**
     * One holder is created per presenter and passed to every request's listener.
     */
    private CollocationHolder holder = new CollocationHolder();

    @Override
    protected final IBaseUI createNullObject() {
        return null;
    }

    @Override
    protected final void onAttach(IBaseUI ui) {
    }

    @Override
    protected final void onDetach(IBaseUI ui) {
    }

    @Override
    protected final void onSuspend() {
    }

    public CollocationPresenter(Context context) {
        this.context = context;
    }

    public final void loadCollocation(String skuId) {
        // A context that is not a BaseActivity sends nothing, so no event, not even an error,
        // follows.
        if (this.context instanceof BaseActivity) {
            CollocationHolder collocationHolder = this.holder;
            BaseActivity baseActivity = (BaseActivity) this.context;
            HttpSetting httpSetting = new HttpSetting();
            // The fast JSON parser is required, because CollocationListener reads the reply
            // through getFastJsonObject.
            httpSetting.setUseFastJsonParser(true);
            httpSetting.setFunctionId("findCollocation");
            httpSetting.putJsonParam("skuId", skuId);
            httpSetting.setHost(Configuration.getPortalHost());
            httpSetting.setAttempts(1);
            httpSetting.setEffect(1);
            httpSetting.setListener(new CollocationListener(collocationHolder));
            baseActivity.getHttpGroupaAsynPool().add(httpSetting);
        }
    }

    /**
     * Events delivered on the posting thread are ignored. Only the main-thread variant acts.
     */
    public final void onEvent(BaseEvent baseEvent) {
    }

    public final void onEventMainThread(BaseEvent baseEvent) {
        // Other event classes, and contexts that are not DressCollocationActivity, are dropped
        // without effect.
        if (baseEvent != null && this.context != null && baseEvent instanceof CollocationEvent && this.context instanceof DressCollocationActivity) {
            switch (baseEvent.getType()) {
                // These type strings must match the ones CollocationListener posts. Any other type
                // falls through unhandled.
                case "TYPE_SHOW_COLLOCATION":
                    ((DressCollocationActivity) this.context).showCollocations(((CollocationEvent) baseEvent).entities, ((CollocationEvent) baseEvent).sex);
                    break;
                case "TYPE_SHOW_ERROR":
                    ((DressCollocationActivity) this.context).showLoadError();
                    break;
            }
        }
    }
}
