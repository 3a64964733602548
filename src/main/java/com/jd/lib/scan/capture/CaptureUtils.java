/*
 * Shared static helpers for the scan screen: scan flags, price-style number formatting,
 * fire-and-forget HTTP requests, album launch behind a storage permission check, camera open,
 * configure and release, vibration, and background drawables. The camera path runs openCamera,
 * then CameraManager.openDriver, then configurePictureSize (which uses findClosestSize), then
 * startPreview. An IO or runtime failure on that path goes to onCameraFailed, which releases the
 * camera, and stopCapture tears down the camera and then the decoder thread. Several methods cast
 * their BaseActivity to CaptureActivity, so they expect to be called from that screen.
 */
package com.jd.lib.scan.capture;

import android.app.Activity;
import android.app.Service;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.scan.R;
import com.jd.lib.scan.lib.zxing.client.android.CaptureActivity;
import com.jd.lib.scan.lib.zxing.client.android.camera.CameraManager;
import com.jd.lib.scan.lib.zxing.client.android.control.ScreenUtil;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.network.HttpGroupUtils;
import com.weltetia.common.permission.PermissionHelper;
import com.weltetia.common.unification.album.AlbumParam;
import com.weltetia.common.unification.router.JDRouter;
import com.weltetia.common.unification.router.builderimpl.AlbumBuilder;
import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.network.toolbox.HttpSetting;
import com.weltetia.jdsdk.widget.ToastUtils;
import com.weltetia.sdk.utils.DPIUtil;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONArray;

@SuppressWarnings({"deprecation", "JavadocReference"})
public final class CaptureUtils {
    // Mutable process-wide flags. A scanState of "1" or "2" counts as active and only "2" as full,
    // which also gates ModelDownloader.preloadModel.
    public static String flashMode = "off";
    public static String scanMode = "1";
    public static String scanState = "0";
    public static String lastResult = "";

    public static boolean isScanActive() {
        return scanState.equals("1") || scanState.equals("2");
    }

    public static boolean isScanFull() {
        return scanState.equals("2");
    }

    /**
     * 保留两位小数，没有小数点则不保留
     */
    public static String formatDecimal(String str, String defaultStr) {
        // Positive numbers are rounded to two places by DecimalFormat, then trailing zeros and a
        // trailing dot are stripped: "12.5" becomes "12.50" then "12.5", and "7" becomes "7.00"
        // then "7". Null, zero, negative or unparseable input yields defaultStr. The default is
        // also stripped when it contains a dot, so a default of "0.00" comes back as "0".
        try {
            if (str != null) {
                Double data = Double.valueOf(str);
                if (data == null || data <= 0) {
                    str = defaultStr;
                } else {
                    DecimalFormat df = new DecimalFormat("0.00");
                    str = df.format(data);
                }
                if (str.indexOf(".") > 0) {
                    str = str.replaceAll("0+?$", "");//去掉多余的0
                    str = str.replaceAll("[.]$", "");//如最后一位是.则去掉
                }
            } else {
                str = defaultStr;
            }
        } catch (Exception e) {
            str = defaultStr;
        }
        return str;
    }

    // Queues a GET on the shared asynchronous HTTP pool and returns at once; no response listener
    // is attached here.
    public static void sendGetRequest(String url) {
        HttpSetting httpSetting = new HttpSetting();
        httpSetting.setUrl(url);
        httpSetting.setEffect(0);
        httpSetting.setPost(false);
        HttpGroupUtils.getHttpGroupaAsynPool().add(httpSetting);
    }

    // Same fire-and-forget queueing as sendGetRequest, but as a POST.
    public static void sendImpressions(String url, JSONArray imps) {
        HttpSetting httpSetting = new HttpSetting();
        // imps is sent as the JSON parameter "imps".
        httpSetting.setUrl(url);
        httpSetting.putJsonParam("imps", imps);
        httpSetting.setEffect(0);
        httpSetting.setPost(true);
        HttpGroupUtils.getHttpGroupaAsynPool().add(httpSetting);
    }

    // If storage access is already granted, the album opens immediately. Otherwise the
    // AlbumPermissionCallback passed along reaches the same launchAlbum from onGranted by posting
    // to the activity, and any other outcome leaves the album closed.
    public static void openAlbum(final BaseActivity activity, final int requestCode) {
        boolean hasPermission = PermissionHelper.hasGrantedExternalStorage(activity,
                PermissionHelper.generateBundle("CaptureActivity",
                        CaptureActivity.class.getSimpleName(), "goToAlbum"),
                new AlbumPermissionCallback(activity, requestCode));
        if (hasPermission) {
            launchAlbum(activity, requestCode);
        }
    }

    static void launchAlbum(BaseActivity activity, int requestCode) {
        AlbumParam albumParam = new AlbumParam();
        albumParam.loadCameraOrVideo = 1;
        //最大数量
        albumParam.canSelectMediaCount = 1;

        // Only a request code of 0 is forwarded as is; any other value, for example 5, goes to the
        // router as 2. Completion and errors come back to EmptyAlbumCallback, which ignores them.
        int code = requestCode == 0 ? 0 : 2;
        JDRouter.to(AlbumBuilder.class).albumParam(albumParam)
                .onCallBackListener(new EmptyAlbumCallback()).setRequestCode(code).jump(activity);
    }

    // cameraFacing is compared with CameraInfo.facing, so it selects a facing, not an index. The
    // first camera index with that facing is opened, and both are passed to openDriver.
    public static void openCamera(SurfaceHolder surfaceHolder, int cameraFacing, BaseActivity activity) {
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            int cameraNums = Camera.getNumberOfCameras();
            // If no camera has the requested facing, the loop ends without opening anything, and
            // control still reaches resumeScanIfPossible and setFlashClickable below.
            for (int i = 0; i < cameraNums; i++) {
                Camera.getCameraInfo(i, info);
                if (cameraFacing == info.facing) {
                    CameraManager.get().openDriver(activity, surfaceHolder, i, cameraFacing);
                    Camera camera = CameraManager.get().getCamera();
                    // The picture size is chosen before the preview starts, and it is applied only
                    // when parameters came back.
                    Camera.Parameters parameters = configurePictureSize(camera, activity);
                    if (parameters != null) {
                        camera.setParameters(parameters);
                    }
                    CameraManager.get().startPreview();
                    ((CaptureActivity) activity).notifyCameraAvailable(true);
                    break;
                }
            }
        } catch (IOException ioe) {
            if (Log.D) {
                android.util.Log.d("BundleScan_", "IOException = " + ioe.toString());
            }
            onCameraFailed(activity);
            ioe.printStackTrace();
            return;
        } catch (RuntimeException re) {
            if (Log.D) {
                android.util.Log.d("BundleScan_", "RuntimeException = " + re.toString());
            }
            onCameraFailed(activity);
            re.printStackTrace();
            return;
        } catch (Exception ee) {
            if (Log.D) {
                android.util.Log.d("BundleScan_", "Exception = " + ee.toString());
            }
            ee.printStackTrace();
        }
        ((CaptureActivity) activity).resumeScanIfPossible();
        ((CaptureActivity) activity).setFlashClickable();
    }

    /**
     * 设置Picture合适的尺寸
     */
    public static Camera.Parameters configurePictureSize(Camera camera, BaseActivity activity) {
        if (camera == null) {
            return null;
        }
        Camera.Parameters mParameters = camera.getParameters();
        List<Camera.Size> pictureSizes = mParameters.getSupportedPictureSizes();
        int maxSize = 0;
        int minSize = 0;
        if (pictureSizes != null && pictureSizes.size() > 0) {// 获取支持的图片比例
            // The target is the longer and shorter sides of the app area minus the status bar, so
            // its ratio is at least 1, like a landscape camera size. For a 1080 x 2340 app area
            // with an 80 px status bar, that is 2260 by 1080, a ratio of about 2.09.
            maxSize = Math.max(DPIUtil.getAppWidth(activity), DPIUtil.getAppHeight(activity) - activity.getStatusHeight());
            minSize = Math.min(DPIUtil.getAppWidth(activity), DPIUtil.getAppHeight(activity)
                    - activity.getStatusHeight());
            Camera.Size pictureSize = findClosestSize(pictureSizes, maxSize, minSize);
            if (pictureSize != null) {
                mParameters.setPictureSize(pictureSize.width, pictureSize.height);
            }
        }
        // The parameters are returned even when no size was set, and openCamera applies them with
        // setParameters.
        return mParameters;
    }

    // Picks the size whose width/height ratio is nearest to width/height: first among sizes at
    // least 720 wide, then among all sizes if none qualifies. Ties keep the earlier entry. With a
    // target of 2.09, 1280x720 (1.78) loses to 1440x720 (2.0), and 640x480 is skipped in the first
    // pass. A null or empty list returns null.
    public static Camera.Size findClosestSize(List<Camera.Size> sizes, int width, int height) {
        if (sizes == null) {
            return null;
        }
        Camera.Size result = null;
        double targetRatio = (double) width / height;
        double minDiff = Double.MAX_VALUE;
        StringBuilder sb = new StringBuilder();
        sb.append("pictureSizes\n");
        for (Camera.Size size : sizes) {
            sb.append("(" + size.width + "," + size.height + ")\n");
            if (size.width < 720) {//最小720
                continue;
            }
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) < minDiff) {
                result = size;
                minDiff = Math.abs(ratio - targetRatio);
            }

        }
        if (result == null) {
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : sizes) {
                double ratio = (double) size.width / size.height;
                if (Math.abs(ratio - targetRatio) < minDiff) {
                    result = size;
                    minDiff = Math.abs(ratio - targetRatio);
                }
            }
        }

        return result;
    }

    // Marks the camera unavailable, resets the flash, turns off autofocus, tells the user to check
    // the camera permission and drops the camera reference. It expects a CaptureActivity.
    public static void onCameraFailed(BaseActivity activity) {
        ((CaptureActivity) activity).notifyCameraAvailable(false);
        ((CaptureActivity) activity).resetFlashLight();
        CameraManager.get().setAutoFocusEnabled(false);
        ToastUtils.showToast(activity, activity.getString(R.string.please_check_camera_permission));
        //释放相机
        if (CameraManager.get() != null) {
            CameraManager.get().releaseCameraReference();
        }
    }

    /**
     * 释放Camera
     */
    public static void releaseCamera() {
        // Does nothing when no camera is open. Exceptions from closeDriver are printed and
        // swallowed, so stopCapture still goes on to the decoder thread.
        if (CameraManager.get() == null) {
            return;
        }
        Camera camera = CameraManager.get().getCamera();
        if (camera == null) {
            return;
        }
        try {
            // stop and release camera
            CameraManager.get().closeDriver();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 释放相机，解码线程
     */
    public static void stopCapture(CaptureActivity activity) {
        // 释放Camera
        releaseCamera();
        // 释放解码线程
        if (activity != null) {
            // The camera is released even when activity is null; only the decoder thread needs the
            // activity.
            activity.releaseDecoderThread();
        }
    }

    public static void vibrate(Activity activity) {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Service.VIBRATOR_SERVICE);
        // Vibrates for 200 ms through the system vibrator service.
        vibrator.vibrate(200);
    }

    public static void setOverlayColor(SimpleDraweeView view, int color) {
        if (view == null) return;
        // A flat rectangle with square corners in the given color, set as the Fresco overlay,
        // which is drawn over the loaded image.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadii(new float[]{0, 0, 0, 0, 0, 0, 0, 0});
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        view.getHierarchy().setOverlayImage(drawable);
    }

    /**
     * @param view        目标view
     * @param color       背景色
     * @param cornerRadii 数组顺序表示四角的弧度,topLeft,topRight,bottomLeft,bottomRight
     * @param padding     数组顺序表示,left,top,right,bottom
     */
    public static void setRoundBackground(View view, int color, int[] cornerRadii, int[] padding) {
        if (view == null) {
            return;
        }
        // Uses the shared builder with stroke width 0 and stroke color 0. With a non-null view,
        // the builder always returns a drawable.
        Drawable drawable = buildRoundDrawable(view, color, cornerRadii, padding, 0, 0);
        if (drawable != null) {
            view.setBackgroundDrawable(drawable);
        }
    }

    /**
     * @param view        目标view
     * @param color       背景色
     * @param cornerRadii 数组顺序表示四角的弧度,topLeft,topRight,bottomLeft,bottomRight
     * @param padding     数组顺序表示,left,top,right,bottom
     */
    public static void setRoundStrokeBackground(View view, int color, int strokeColor,
                                                int stroke, int[] cornerRadii, int[] padding) {
        if (view == null) {
            return;
        }
        Drawable drawable = buildRoundDrawable(view, color, cornerRadii, padding, strokeColor, stroke);
        if (drawable != null) {
            view.setBackgroundDrawable(drawable);
        }
    }

    // Both arrays need at least four entries. The pixel corner radii are reordered into
    // GradientDrawable's top-left, top-right, bottom-right, bottom-left pairs, so {8, 8, 0, 0}
    // rounds only the two top corners. Padding is scaled by ScreenUtil.scale750 and set on the
    // view directly, separately from the returned drawable. The do/while(false) lets a null view
    // break out with a null result.
    private static Drawable buildRoundDrawable(View view, int color, int[] cornerRadii, int[] padding, int strokeColor, int stroke) {
        Drawable drawable = null;
        do {
            if (view == null) {
                break;
            }
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadii(
                    new float[]{cornerRadii[0], cornerRadii[0], cornerRadii[1], cornerRadii[1],
                            cornerRadii[3], cornerRadii[3], cornerRadii[2], cornerRadii[2]});
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setColor(color);
            gradientDrawable.setStroke(stroke, strokeColor);
            drawable = gradientDrawable;
            view.setPadding(
                    ScreenUtil.scale750(padding[0]),
                    ScreenUtil.scale750(padding[1]),
                    ScreenUtil.scale750(padding[2]),
                    ScreenUtil.scale750(padding[3])
            );
        } while (false);
        return drawable;
    }
}
