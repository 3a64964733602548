/*
 * Hands camera preview frames to as many as three handlers, giving each one the raw bytes as obj
 * and the configured camera resolution as arg1 and arg2. The handler set by setCallback and the
 * extra handler are cleared after one delivery. The persistent handler keeps getting frames until
 * it is replaced. Each send is skipped unless that handler's looper thread is alive.
 */
package com.jd.lib.scan.lib.zxing.client.android.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

final class PreviewFrameCallback implements Camera.PreviewCallback {

    private static final String TAG = "Barcode_"+PreviewFrameCallback.class.getSimpleName();

    private final CameraConfigurationManager configManager;
    private final boolean useOneShotPreview;
    private Handler callbackHandler;
    private int callbackMessage;
    private Handler persistentHandler;
    private int persistentMessage;
    

    PreviewFrameCallback(CameraConfigurationManager configManager, boolean useOneShotPreview) {
        this.configManager = configManager;
        this.useOneShotPreview = useOneShotPreview;
    }

    final void setCallback(Handler handler, int msg) {
        this.callbackHandler = handler;
        this.callbackMessage = msg;
    }

    final void setPersistentCallback(Handler handler , int msg){
    	this.persistentHandler=handler;
    	this.persistentMessage=msg;
    }
    
    public final void onPreviewFrame(byte[] data, Camera camera) {
        // The width and height sent along come from the configuration manager, not from the frame.
        Point cameraResolution = configManager.getCameraResolution();
        if (!useOneShotPreview) {
            // Outside one-shot mode the camera would call back on every frame. Unregistering here
            // means a new registration is needed for the next frame.
            camera.setPreviewCallback(null);
        }
        
        if (callbackHandler != null && callbackHandler.getLooper() != null && callbackHandler.getLooper().getThread() != null && callbackHandler.getLooper().getThread().isAlive()) {
            Message message = callbackHandler.obtainMessage(callbackMessage, cameraResolution.x,
                    cameraResolution.y, data);
            message.sendToTarget();
            callbackHandler = null;
        }
        if(extraHandler != null && extraHandler.getLooper() != null && extraHandler.getLooper().getThread() != null && extraHandler.getLooper().getThread().isAlive()){
        	extraHandler.obtainMessage(extraMessage,cameraResolution.x, cameraResolution.y, data).sendToTarget();
        	extraHandler = null;
        }
        
        // This handler is never cleared here, so it gets every frame delivered while it stays
        // registered.
        if(persistentHandler != null && persistentHandler.getLooper() != null && persistentHandler.getLooper().getThread() != null && persistentHandler.getLooper().getThread().isAlive()){
        	persistentHandler.obtainMessage(persistentMessage,cameraResolution.x, cameraResolution.y, data).sendToTarget();
        }
    }
    
    private Handler extraHandler;
    private int extraMessage;

}
