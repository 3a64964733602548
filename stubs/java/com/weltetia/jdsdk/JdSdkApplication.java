// Stand-in for the host app's Application: sets up what the host sets up at start, i.e. the SDK's
// Application and Fresco (pipeline and drawee without Fresco.initialize, which needs SoLoader).
package com.weltetia.jdsdk;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilderSupplier;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipelineFactory;

public class JdSdkApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        JdSdk.getInstance().setApplication(this);
        ImagePipelineFactory.initialize(this);
        SimpleDraweeView.initialize(new PipelineDraweeControllerBuilderSupplier(this));
    }
}
