/*
 * Draws a native 3D model and its animation in a translucent GL surface that sits above the
 * window's other views. The constructor sets up EGL with an OpenGL ES 2 context and a config
 * chooser, installs IrrRenderer, and stores the model folder. The GL thread then passes surface
 * creation, resize and every frame to the static IrrView calls. When native code reports through
 * on3dAnimationEnd that an animation has finished, native rendering pauses and a local broadcast
 * goes out. The model path is read only in onSurfaceCreated, so loadModel has an effect only if it
 * runs before the surface is created.
 */
package com.jd.jdirr;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.opengl.EGL14;
import android.opengl.GLSurfaceView;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.jd.lib.frostfire.IrrView;
import com.weltetia.jdsdk.JdSdk;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

public class Irr3dView extends GLSurfaceView implements SurfaceHolder.Callback{
	
    /**
     * Action string of the local broadcast sent when the native animation ends; receivers register
     * for this exact string.
     */
    public static final String NATIVE_CALLBACK_ANIMATION_LISTENER = "NATIVE_CALLBACK_ANIMATION_LISTENER";

    public Irr3dView(Context context) {
    	this(context, null);
    }
    
    public Irr3dView(Context context, AttributeSet attributeset) { 
    	super(context, attributeset);
    	init(context);
        // Runs after init so that mRenderer already exists; "dog/" is the folder handed to native
        // code when the surface is created.
        loadModel("dog/");
    }
    
    private void init(Context context) {
    	setEGLContextFactory(new ContextFactory());
        setEGLConfigChooser(new ConfigChooser());
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        
        setZOrderOnTop(true);//需要设置该属性让surfaceview处于顶层，然后才能，半透明
        setZOrderMediaOverlay(true);
        
    	mRenderer = new IrrRenderer(context);
    	
    	// Must follow setEGLContextFactory and setEGLConfigChooser, because GLSurfaceView rejects
    	// those calls once a renderer is set; this call also starts the GL thread.
    	setRenderer(mRenderer);
    }
    
    @Override
    public void onDetachedFromWindow() {
    	// Shuts down the native side before GLSurfaceView tears down its own surface and thread.
    	IrrView.OnExit();
    	super.onDetachedFromWindow();
    }
    
    final class ContextFactory implements GLSurfaceView.EGLContextFactory {
        @Override
        public final EGLContext createContext(EGL10 egl10, EGLDisplay egldisplay, EGLConfig eglconfig) {
            // The attribute list is key/value pairs ended by EGL_NONE; version 2 matches the ES2
            // renderable bit that ConfigChooser asks for.
            int contextAttribs[] = new int[3];
            contextAttribs[0] = EGL14.EGL_CONTEXT_CLIENT_VERSION;
            contextAttribs[1] = 2;
            contextAttribs[2] = EGL10.EGL_NONE;
            return egl10.eglCreateContext(egldisplay, eglconfig, EGL10.EGL_NO_CONTEXT, contextAttribs);
        }

        @Override
        public final void destroyContext(EGL10 egl10, EGLDisplay egldisplay, EGLContext eglcontext) {
            egl10.eglDestroyContext(egldisplay, eglcontext);
        }

    }
    
    final class IrrRenderer implements GLSurfaceView.Renderer
    {
    	private String modelPath;
    	public IrrRenderer(Context context)
    	{
    		mContext = context;
    	}

		@Override
		public final void onSurfaceCreated(GL10 gl10, EGLConfig eglconfig) {
			// Passes the full display size as the starting size; the real surface size arrives
			// afterwards through onSurfaceChanged.
			WindowManager windowmanager = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
			int width = windowmanager.getDefaultDisplay().getWidth();
			int height = windowmanager.getDefaultDisplay().getHeight();
			// Gives native code this view and a method name, so it can call back into
			// on3dAnimationEnd when an animation finishes.
			IrrView.setOnAnimationListener(Irr3dView.this, "on3dAnimationEnd");
	        IrrView.OnInit(mContext.getAssets(), width, height, modelPath);
		}
		
		public final void setModelPath(String path)
		{
			modelPath = path;
		}

		@Override
		public final void onSurfaceChanged(GL10 gl10, int width, int height) {
			IrrView.OnResize(width, height);
		}

		@Override
		public final void onDrawFrame(GL10 gl10) {
			IrrView.OnDraw();
		}
    	
    	private Context mContext;
    }
    
    final class ConfigChooser implements GLSurfaceView.EGLConfigChooser {
        @Override
        public final EGLConfig chooseConfig(EGL10 egl10, EGLDisplay egldisplay) {
            EGLConfig eglconfig = null;
            int numConfigs[] = new int[1];
            // The first call passes a null array and only counts the matches; the second call
            // fills an array of exactly that size.
            egl10.eglChooseConfig(egldisplay, configAttribs, null, 0, numConfigs);
            int count = numConfigs[0];
            EGLConfig eglconfigs[] = new EGLConfig[count];
            egl10.eglChooseConfig(egldisplay, configAttribs, eglconfigs, count, numConfigs);
            for (EGLConfig candidate : eglconfigs)
            {
                int depth = getConfigAttrib(egl10, egldisplay, candidate, EGL10.EGL_DEPTH_SIZE);
                int stencil = getConfigAttrib(egl10, egldisplay, candidate, EGL10.EGL_STENCIL_SIZE);
                // Depth and stencil are minimums, but all four colour sizes must match exactly.
                // The first config that passes is returned, and null if none passes; for example,
                // a 5/6/5 config with 24-bit depth is skipped.
                if(depth >= depthSize && stencil >= stencilSize)
                {
                    int r = getConfigAttrib(egl10, egldisplay, candidate, EGL10.EGL_RED_SIZE);
                    int g = getConfigAttrib(egl10, egldisplay, candidate, EGL10.EGL_GREEN_SIZE);
                    int b = getConfigAttrib(egl10, egldisplay, candidate, EGL10.EGL_BLUE_SIZE);
                    int a = getConfigAttrib(egl10, egldisplay, candidate, EGL10.EGL_ALPHA_SIZE);
                    if(r == red && g == green && b == blue && a == alpha)
                        return candidate;
                }
            }
            return eglconfig;
        }
        
        private int getConfigAttrib(EGL10 egl10, EGLDisplay egldisplay, EGLConfig eglconfig, int attribute) {
            int value[] = new int[1];
            // A failed query counts as 0. That fails the exact colour test but still passes a
            // minimum of 0, as stencilSize is.
            if(egl10.eglGetConfigAttrib(egldisplay, eglconfig, attribute, value))
                return value[0];
            else
                return 0;
        }

        /**
         * Minimum sizes for eglChooseConfig; the loop in chooseConfig then keeps only configs with
         * exactly 8/8/8/8 colour.
         */
        int configAttribs[] = {
            EGL10.EGL_RED_SIZE, 5, EGL10.EGL_GREEN_SIZE, 6, EGL10.EGL_BLUE_SIZE, 5, EGL10.EGL_ALPHA_SIZE, 0, EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, 
            EGL10.EGL_NONE
        };
        protected int red;
        protected int green;
        protected int blue;
        protected int alpha;
        protected int depthSize;
        protected int stencilSize;

        public ConfigChooser( ) {
            red = 8;
            green = 8;
            blue = 8;
            alpha = 8;
            depthSize = 16;
            stencilSize = 0;
        }
    }
    
    private IrrRenderer mRenderer;
    
    public void loadModel(String s) {
    	mRenderer.setModelPath(s);
    }
    
    public void on3dAnimationEnd() {
    	// Pauses native rendering, then sends the broadcast on the application-wide
    	// LocalBroadcastManager, so only receivers in this process get it.
    	IrrView.OnPause();
		Intent intent = new Intent();
		intent.setAction(NATIVE_CALLBACK_ANIMATION_LISTENER);
		LocalBroadcastManager.getInstance(JdSdk.getInstance().getApplication()).sendBroadcast(intent);
    }
    
    @Override
    public void onPause() {
		// Does not call super, so GLSurfaceView's own onPause logic is not run here; only the
		// native side is told to pause.
		IrrView.OnPause();
    }
    
    @Override
    public void onResume() {
		IrrView.OnResume();
    }
    
    public void rePlayAnimation() {
		IrrView.rePlayAnimation();
    }
}
