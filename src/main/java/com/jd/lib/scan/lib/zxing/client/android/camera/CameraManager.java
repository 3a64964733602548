package com.jd.lib.scan.lib.zxing.client.android.camera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.jd.lib.scan.lib.zxing.client.android.CaptureActivity;
import com.jd.lib.scan.lib.zxing.client.android.PlanarYUVLuminanceSource;
import com.weltetia.corelib.utils.Log;
import com.weltetia.sdk.oklog.OKLog;

import java.io.IOException;
import java.util.List;

/**
 * This object wraps the Camera service object and expects to be the only one
 * talking to it. The implementation encapsulates the steps needed to take
 * preview-sized images, which are used for both preview and decoding.
 * 
 */

@SuppressLint("NewApi")
public final class CameraManager {

	private static final String TAG = CameraManager.class.getSimpleName();

	static final int SDK_INT;

	static {
		int sdkInt;
		// A non-numeric SDK string yields 10000, so it counts as newer than any real level.
		try {
			sdkInt = Integer.parseInt(Build.VERSION.SDK);
		} catch (NumberFormatException nfe) {
			sdkInt = 10000;
		}
		SDK_INT = sdkInt;
	}

	/**
	 * Singleton; init creates it only once, so later contexts are ignored until destroy.
	 */
	private static CameraManager instance;

	private final CameraConfigurationManager configManager;
	private boolean initialized;
	private boolean previewing;
	private final boolean useOneShotPreview;
	private final PreviewFrameCallback previewCallback;
	private final AutoFocusHandler autoFocusCallback;
	private final Context context;
	private boolean autoFocusEnabled = true;
	private boolean torchOn;
	/**
	 * 摄像头的方向 ： 0 后置摄像头（横屏）1 前置摄像头（竖屏）
	 */
	private int orientation = 0;
	/**
	 * preiew给camera设置的角度
	 */
	private int previewRotation = 0;

	/**
	 * The camera object.
	 */
	private Camera camera;

	/**
	 * The rectangle to draw on the screen in window coordinates.
	 */
	private Rect framingRect;

	/**
	 * The rectangle to draw on the screen in preview pixel coordinates.
	 */
	private Rect framingRectInPreview;

	private CameraManager(Context context) {
		this.context = context;
		configManager = new CameraConfigurationManager(context);
		// The one-shot preview callback is used above SDK level 3.
		useOneShotPreview = Integer.parseInt(Build.VERSION.SDK) > 3;

		// The callback gets the same one-shot flag so it can remove a repeating callback itself.
		previewCallback = new PreviewFrameCallback(configManager,
				useOneShotPreview);
		autoFocusCallback = new AutoFocusHandler();
	}

	/**
	 * 获取摄像头旋转方向
	 * 
	 * @return
	 */
	public int getOrientation() {
		return orientation;
	}

	/**
	 * Initializes this static object with the Context of the calling Activity.
	 * 
	 * @param context
	 *            The Activity which wants to use the camera.
	 */
	public static void init(Context context) {
		if (instance == null) {
			instance = new CameraManager(context);
		}
	}

	/**
	 * Gets the CameraManager singleton instance.
	 * 
	 * @return A reference to the CameraManager singleton.
	 */
	public static CameraManager get() {
		return instance;
	}

	public static void destroy() {
		// Only drops the singleton; an open camera is not closed or released here.
		if (instance != null) {
			instance = null;
		}
	}

	/**
	 * Opens the camera driver and initializes the hardware parameters.
	 * 
	 * @param holder
	 *            The surface object which the camera will draw preview frames
	 *            into.
	 * @param orientation
	 *            摄像头方向
	 * @throws IOException
	 *             Indicates the camera driver failed to open.
	 */

	public void openDriver(Activity activity, SurfaceHolder holder,
			int cameraNumber, int orientation) throws Exception {
		this.orientation = orientation;
		// If a camera is already open, only the orientation is recorded and nothing else changes.
		if (camera == null) {
			try {
				camera = Camera.open(cameraNumber);
			} catch (Exception e) {
				throw new Exception();
			}

			if (camera == null) {
				throw new IOException();
			}
			camera.setPreviewDisplay(holder);

			// Parameters are read once per open camera: closeDriver clears initialized, so the next
			// open, of this or another cameraNumber, reads that camera's own values.
			if (!initialized) {
				initialized = true;
				configManager.initFromCameraParameters(camera);
			}

			configManager.setDesiredCameraParameters(camera);

			// Display rotation is set only for orientation 1. Example: front camera at 270 with
			// display at 90 gives (270+90)%360=0, then 0; back camera at 90 with display at 0
			// gives 90.
			if(orientation == CameraInfo.CAMERA_FACING_FRONT){
				CameraInfo info = new CameraInfo();
				Camera.getCameraInfo(cameraNumber, info);
				int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
				int degrees = 0;

				switch (rotation) { // 获取当前界面的方向
					case Surface.ROTATION_0: degrees = 0; break;
					case Surface.ROTATION_90: degrees = 90; break;
					case Surface.ROTATION_180: degrees = 180; break;
					case Surface.ROTATION_270: degrees = 270; break;
				}

				int result;
				if (info.facing == CameraInfo.CAMERA_FACING_FRONT) {
					result = (info.orientation + degrees) % 360;
					// The front camera preview is mirrored, so the angle is reversed: 270 becomes
					// 90.
					result = (360 - result) % 360;  // compensate the mirror
				} else {  // back-facing
					// Adding 360 keeps the value non-negative, since Java % keeps the sign of the
					// dividend.
					result = (info.orientation - degrees + 360) % 360;
				}
				((CaptureActivity)activity).notifyDisplayRotation(result);
				camera.setDisplayOrientation(result);
				((CaptureActivity)activity).updateFlashLightForFrontCamera();
			}

			// Every fresh open starts with the torch off.
			FlashController.turnOff();
			torchOn = false;
		}
	}

	/**
	 * Closes the camera driver if still in use.
	 */
	public void closeDriver() {
		if (camera != null) {
			
			FlashController.turnOff();
			torchOn = false;
			
			// stopPreview runs only while previewing, but the camera is always released.
			if (previewing) {
				camera.stopPreview();
			}
			previewing = false;
			camera.release();
			camera = null;
			initialized = false;
		}
	}

	/**
	 * Asks the camera hardware to begin drawing preview frames to the screen.
	 */
	public void startPreview() {
		try {
			// If startPreview throws, previewing stays false; if reading parameters throws
			// afterwards, flashSupported keeps its previous value.
			if (camera != null && !previewing) {
				camera.startPreview();
				previewing = true;
				flashSupported = previewing && 
						(FlashController.isAvailable() || (camera != null && camera.getParameters() != null && camera.getParameters().getSupportedFlashModes() != null));
			}
		} catch (Throwable e) {
		}
	}
	private boolean flashSupported;
	public boolean isFlashSupported(){
		return flashSupported;
	}
	/**
	 * Tells the camera to stop drawing preview frames.
	 */
	public void stopPreview() {
		if (camera != null && previewing) {
			// A repeating callback must be removed explicitly; a one-shot callback clears itself
			// after one frame.
			if (!useOneShotPreview) {
				camera.setPreviewCallback(null);
			}

			camera.stopPreview();
			// Clearing both handlers keeps frames or focus results that arrive after the stop from
			// reaching old handlers.
			previewCallback.setCallback(null,0);
			autoFocusCallback.setHandler(null,0);
			previewing = false;
		}
	}

	/**
	 * A single preview frame will be returned to the handler supplied. The data
	 * will arrive as byte[] in the message.obj field, with width and height
	 * encoded as message.arg1 and message.arg2, respectively.
	 * 
	 * @param handler
	 *            The handler to send the message to.
	 * @param message
	 *            The what field of the message to be sent.
	 */
	public void requestPreviewFrame(Handler handler, int message) {

		if (camera != null && previewing) {
			previewCallback.setCallback(handler, message);

			if (useOneShotPreview) {
				camera.setOneShotPreviewCallback(previewCallback);
			} else {
				camera.setPreviewCallback(previewCallback);
			}
		}
	}

	/**
	 * Fills the persistent slot in PreviewFrameCallback, which keeps receiving frames until it is
	 * replaced.
	 */
	public void requestPreviewFrameHandler(Handler handler, int message) {
		if (camera != null && previewing) {
			previewCallback.setPersistentCallback(handler, message);
			if (useOneShotPreview) {
				camera.setOneShotPreviewCallback(previewCallback);
			} else {
				camera.setPreviewCallback(previewCallback);
			}
		}
	}

	/**
	 * Asks the camera hardware to perform an autofocus.
	 * 
	 * @param handler
	 *            The Handler to notify when the autofocus completes.
	 * @param message
	 *            The message to deliver.
	 */
	public void requestAutoFocus(Handler handler, int message) {
		if (camera != null && previewing) {
			autoFocusCallback.setHandler(handler, message);
			try {
				// A failure reaches the handler as an unfocused result, so the focus loop goes on.
				camera.autoFocus(autoFocusCallback);
			}catch (Throwable e){
				autoFocusCallback.onAutoFocus(false, camera);
			}
		}
	}

	/**
	 * Calculates the framing rect which the UI should draw to show the user
	 * where to place the barcode. This target helps with alignment as well as
	 * forces the user to hold the device far enough away to ensure the image
	 * will be in focus.
	 * 
	 * @return The rectangle to draw on screen in window coordinates.
	 */
	public Rect getFramingRect() {

		Point screenResolution = configManager.getScreenResolution();
		// Computed once and cached; later screen or camera changes do not update it.
		if (framingRect == null) {
			if (camera == null || screenResolution == null) {
				// Called early, before init even called
				return null;
			}
			// 设置二维码框的宽高
			int width = screenResolution.x * 3 / 4;
			OKLog.v("CameraConfigurationManager", "width = " + width);
			if (width < 240) {
				width = 240;
			} else if (width > 1080) {
				width = 1080;
			}
			OKLog.v("CameraConfigurationManager", "===> width = " + width);
			int height = screenResolution.y;
			// 设置二维码框上下左右间距
			int leftOffset = (screenResolution.x - width) / 2;
			int topOffset = (screenResolution.y - width) * 2 / 5;
			OKLog.v("CameraConfigurationManager", "leftOffset = " + leftOffset + ",topOffset = " + topOffset);
			framingRect = new Rect(leftOffset, topOffset, leftOffset + width, topOffset + width);

			OKLog.d(TAG, "Calculated framing rect: " + framingRect);
		}
		return framingRect;
	}

	/**
	 * A factory method to build the appropriate LuminanceSource object based on
	 * the format of the preview buffers, as described by Camera.Parameters.
	 * 
	 * @param data
	 *            A preview frame.
	 * @param width
	 *            The width of the image.
	 * @param height
	 *            The height of the image.
	 * @return A PlanarYUVLuminanceSource instance.
	 */
	public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data,
			int width, int height) {
		// Cached after the first frame; later frames reuse the same mapped rectangle.
		if (framingRectInPreview == null) {
			Rect framingRect = getFramingRect();
			if (framingRect == null) {
				return null;
			} else {
				Rect rect = new Rect(framingRect);
				Point cameraResolution = configManager.getCameraResolution();
				Point screenResolution = configManager.getScreenResolution();
				// Axes are swapped: the preview's y span matches the screen's width. Example: a
				// 1280x720 preview with a 1080x1920 screen maps left 135 to 90, right 945 to 630,
				// top 444 to 296 and bottom 1254 to 836.
				rect.left = rect.left * cameraResolution.y
						/ screenResolution.x;
				rect.right = rect.right * cameraResolution.y
						/ screenResolution.x;
				rect.top = rect.top * cameraResolution.x
						/ screenResolution.y;
				rect.bottom = rect.bottom * cameraResolution.x/ screenResolution.y;
				this.framingRectInPreview = rect;
				Log.d(TAG, "framingRectInPreview : " + framingRectInPreview);
			}
		}

		Rect rect = framingRectInPreview;

		if (Log.D) {
			Log.d(TAG, "getFramingRectInPreview : " + rect);
		}

		int format = configManager.getPreviewFormat();
		String preferedFormat = configManager.getPreviewFormatString();

		PlanarYUVLuminanceSource source = null;
		// Only NV16, NV21 or a "yuv420p" format string are accepted; any other format throws
		// IllegalArgumentException.
		switch (format) {
		case ImageFormat.NV16:
		case ImageFormat.NV21:
			source = new PlanarYUVLuminanceSource(data, width, height,
					rect.left, rect.top, rect.width(), rect.height());
			break;
		default:
			if ("yuv420p".equals(preferedFormat)) {
				source = new PlanarYUVLuminanceSource(data, width, height,
						rect.left, rect.top, rect.width(), rect.height());
			} else {
				throw new IllegalArgumentException("Unsupported picture format: "
						+ format + '/' + preferedFormat);
			}
		}
		return source;
	}

	public void setTorch(boolean on) {
		if (camera != null) {
			Parameters param = camera.getParameters();
			List<String> list = param.getSupportedFlashModes();
			if (list != null) {
				String value = "";
				// Torch mode is preferred over flash-on mode when both are listed.
				if (list.contains(Parameters.FLASH_MODE_TORCH)) {
					value = Parameters.FLASH_MODE_TORCH;
				} else if (list.contains(Parameters.FLASH_MODE_ON)) {
					value = Parameters.FLASH_MODE_ON;
				}
				// If neither mode is supported, nothing is changed and torchOn keeps its value.
				if (!TextUtils.isEmpty(value)) {
					param.setFlashMode(on ? value : Parameters.FLASH_MODE_OFF);
					camera.setParameters(param);
					if(on){
						FlashController.turnOn();
						torchOn = true;
					}else{
						FlashController.turnOff();
						torchOn = false;
					}
				}
			}
		}
	}

	public Camera getCamera() {
		return camera;
	}

	public void releaseCameraReference() {
		// Forgets the camera without releasing it; closeDriver then does nothing, so the caller
		// owns the release.
		camera = null;
	}

	public boolean isTorchOn() {
		return torchOn;
	}

	/**
	 * 设置是否使用自动对焦
	 * 
	 * @param autoFocusEnabled
	 */
	public void setAutoFocusEnabled(boolean autoFocusEnabled) {
		this.autoFocusEnabled = autoFocusEnabled;
	}

	/**
	 * 返回是否使用自动智能对焦
	 * 
	 * @return
	 */
	public boolean isAutoFocusEnabled() {
		return autoFocusEnabled;
	}

	/**
	 * Returns whether the camera supports the torch.
	 * 
	 * @return True if the camera can toggle the light.
	 */
	public boolean hasTorch() {
		boolean supported = false;
		if (camera != null) {
			// Any exception while reading parameters reports no torch.
			try {
				List<String> modes = camera.getParameters()
						.getSupportedFlashModes();
				if (modes != null
						&& (modes.contains(Parameters.FLASH_MODE_TORCH) || modes
								.contains(Parameters.FLASH_MODE_ON))) {
					supported = true;
				}
			} catch (Exception e) {

			}
		}
		return supported;
	}
}
