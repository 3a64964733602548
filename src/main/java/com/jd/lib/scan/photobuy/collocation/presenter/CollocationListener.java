/*
 * Handles the findCollocation response and reports the outcome on the default EventBus as a
 * CollocationEvent. The presenter receives it in onEventMainThread. On success it builds six
 * entities in a fixed order, each tagged with the view type that CollocationAdapter uses for
 * layout and span. A transport error, a null response or JSON body, a code other than "0", or a
 * missing "collocation" object each post TYPE_SHOW_ERROR instead.
 */
package com.jd.lib.scan.photobuy.collocation.presenter;

import com.jd.framework.json.JDJSON;
import com.jd.framework.json.JDJSONObject;
import com.jd.lib.scan.photobuy.collocation.model.CollocationEntity;
import com.jd.lib.scan.photobuy.collocation.model.CollocationEvent;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Listener for collocation HTTP request.
 */
final class CollocationListener implements HttpGroup.OnAllListener {
    private final CollocationHolder holder;

    CollocationListener(CollocationHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onError(HttpError httpError) {
        // Network failures reach the screen the same way as bad payloads, so the view needs only
        // one error path.
        EventBus.getDefault().post(new CollocationEvent("TYPE_SHOW_ERROR"));
    }

    @Override
    public void onEnd(HttpResponse httpResponse) {
        if (httpResponse != null && httpResponse.getFastJsonObject() != null) {
            List<CollocationEntity> entities = new ArrayList<>();
            JDJSONObject result = httpResponse.getFastJsonObject();
            // The code must be exactly the string "0". Any other value, or a missing code, counts
            // as an error.
            if (result.optString("code") != null && "0".equals(result.optString("code"))) {
                JDJSONObject collocation = result.optJSONObject("collocation");
                if (collocation == null) {
                    EventBus.getDefault().post(new CollocationEvent("TYPE_SHOW_ERROR"));
                } else {
                    JDJSONObject item;
                    CollocationEntity entity;
                    // A missing slot gets a blank entity rather than being skipped. The list
                    // therefore always holds six entries, and each slot keeps its position and
                    // layout.
                    if ((item = collocation.optJSONObject("main")) == null) {
                        entity = new CollocationEntity();
                    } else {
                        entity = JDJSON.parseObject(item.toString(), CollocationEntity.class);
                    }

                    // The main item gets type 257, which spans a full row in the adapter.
                    entity.viewType = 257;
                    entities.add(entity);
                    if ((item = collocation.optJSONObject("jewelry")) == null) {
                        entity = new CollocationEntity();
                    } else {
                        entity = JDJSON.parseObject(item.toString(), CollocationEntity.class);
                    }

                    // Jewelry, bag and shoes each get type 259 (2 spans), so the three share one
                    // row.
                    entity.viewType = 259;
                    entities.add(entity);
                    if ((item = collocation.optJSONObject("bag")) == null) {
                        entity = new CollocationEntity();
                    } else {
                        entity = JDJSON.parseObject(item.toString(), CollocationEntity.class);
                    }

                    entity.viewType = 259;
                    entities.add(entity);
                    if ((item = collocation.optJSONObject("shoes")) == null) {
                        entity = new CollocationEntity();
                    } else {
                        entity = JDJSON.parseObject(item.toString(), CollocationEntity.class);
                    }

                    entity.viewType = 259;
                    entities.add(entity);
                    if ((item = collocation.optJSONObject("coat")) == null) {
                        entity = new CollocationEntity();
                    } else {
                        entity = JDJSON.parseObject(item.toString(), CollocationEntity.class);
                    }

                    // Coat and pants get type 258 (3 spans), so the two share the last row.
                    entity.viewType = 258;
                    entities.add(entity);
                    if ((item = collocation.optJSONObject("pants")) == null) {
                        entity = new CollocationEntity();
                    } else {
                        entity = JDJSON.parseObject(item.toString(), CollocationEntity.class);
                    }

                    entity.viewType = 258;
                    entities.add(entity);
                    String sex = collocation.optString("sex");
                    // The sex value travels with the list, and the presenter hands both to
                    // showCollocations.
                    EventBus.getDefault().post(new CollocationEvent("TYPE_SHOW_COLLOCATION", entities, sex));

                }
            } else {
                EventBus.getDefault().post(new CollocationEvent("TYPE_SHOW_ERROR"));
            }
        } else {
            EventBus.getDefault().post(new CollocationEvent("TYPE_SHOW_ERROR"));
        }
    }

    @Override
    public void onProgress(int progress, int max) {
    }

}
