/*
 * Camera screen for taking a product photo, with one of two layouts chosen by the isIndependent
 * argument. Startup runs onResume, then the surface callback surfaceCreated, which posts
 * CameraInitTask to open the camera and store it in camera; surfaceChanged then marks the preview
 * running, which gates tap-to-focus. The host CaptureActivity reports camera availability and
 * display rotation through the ScanCallback methods, and cameraAvailable gates camera reverse and
 * capture. A capture sets capturing until PictureTakenCallback resets it on failure or onResume
 * resets it. The helper classes in this package read and write the package-private fields
 * directly.
 */
package com.jd.lib.scan.lib.zxing.client.android.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.scan.R;
import com.jd.lib.scan.router.ItemRouter;
import com.jd.lib.scan.capture.CaptureUtils;
import com.jd.lib.scan.lib.zxing.client.android.CaptureActivity;
import com.jd.lib.scan.lib.zxing.client.android.callback.ScanCallback;
import com.jd.lib.scan.lib.zxing.client.android.camera.CameraManager;
import com.jd.lib.scan.lib.zxing.client.android.control.ScreenUtil;
import com.jd.lib.scan.lib.zxing.client.android.control.StatusBarUtil;
import com.jd.lib.scan.lib.zxing.client.android.control.ViewFader;
import com.jd.lib.scan.photobuy.history.PhotoBuyHistoryActivity;
import com.jd.lib.scan.photobuy.widget.NoviceGuideDialog;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.utils.CommonUtil;
import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.mta.JDMtaUtils;
import com.weltetia.sdk.jdtoast.ToastUtils;

/**
 * 拍照购相机界面，支持独立拍照购和非独立两种布局
 */
public class PhotoBuyFragment extends PhotoBuyBaseFragment implements SurfaceHolder.Callback, View.OnClickListener, ScanCallback {

    public final static String TAG = "BundleScan_" + PhotoBuyFragment.class.getSimpleName();

    /**
     * Package-private so FocusTouchListener can scale raw touch points by this view's width and
     * height.
     */
    SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;

    private ImageView focusBox;
    private SimpleDraweeView cameraReverseButton;
    private Button captureButton;
    private SimpleDraweeView albumButton;

    // 历史记录按钮
    private ImageView historyButton;
    private RelativeLayout titleLayoutRight;
    /**
     * 独立拍照购的标题栏
     */
    private RelativeLayout titleLayoutIndependent;
    private SimpleDraweeView backButtonIndependent;
    private SimpleDraweeView historyButtonIndependent;
    private ImageView noviceGuideButton;

    /**
     * Found in both layouts; positioned and shown by CameraInitTask and faded by
     * ScanIndicatorFadeTask.
     */
    View scanIndicator;

    /**
     * Refreshed from CameraManager after each open or camera switch; used by touch focus and
     * capture.
     */
    public Camera camera = null;
    /**
     * 摄像头方向
     */
    int cameraFacing;
    /**
     * True between surfaceCreated and surfaceDestroyed; decides whether onResume opens the camera
     * directly or waits for the surface callback.
     */
    private boolean hasSurface;
    /**
     * Starts true, so onResume sends no page view until onHiddenChanged has reported the fragment
     * as shown.
     */
    private boolean hidden = true;
    /**
     * 预览Surface是否可用
     */
    boolean previewRunning;
    /**
     * 是否能打开摄像头
     */
    boolean cameraAvailable;

    /**
     * 切换摄像头后设置的参数
     */
    private Camera.Parameters cameraParameters;
    /**
     * Blocks a second takePicture while one is in progress; cleared by onResume and by a failed
     * picture callback.
     */
    boolean capturing;
    /**
     * Set by CameraInitTask once the scan indicator has been shown for this instance.
     */
    boolean indicatorShown;

    public PhotoBuyFragment() {
    }

    /**
     * Inflates one of two layouts from the isIndependent argument (false when there are no
     * arguments) and wires click and touch listeners; only the independent layout has its own
     * title bar with back, history and guide buttons.
     */
    @Override
    public View onCreateViews(LayoutInflater inflater, Bundle savedInstanceState) {
        if(Log.D) Log.d(TAG, "PhotoBuyFragment onCreateViews");
        Bundle bundle = getArguments();
        if (bundle != null) {
            isIndependent = bundle.getBoolean("isIndependent", false);
        }
        // 关闭基类PV的发送
        isUseBasePV = false;
        // 独立拍照购单独写了一套拍照的界面
        if (isIndependent) {
            View view = inflater.inflate(R.layout.fragment_photobuy_independent, null);
            surfaceView = ((SurfaceView) view.findViewById(R.id.surfaceview_photobuy));
            focusBox = ((ImageView) view.findViewById(R.id.iv_photobuy_focus_box));
            cameraReverseButton = ((SimpleDraweeView) view.findViewById(R.id.btn_camera_reverse));
            captureButton = ((Button) view.findViewById(R.id.btn_capture));
            albumButton = ((SimpleDraweeView) view.findViewById(R.id.btn_photobuy_album));
            scanIndicator = view.findViewById(R.id.view_scan_indicator);

            // Pushes the title bar down by the status bar height; the params object is changed in
            // place, before the first layout pass, without calling setLayoutParams.
            titleLayoutRight = (RelativeLayout) view.findViewById(R.id.title_layout_right);
            if (titleLayoutRight != null) {
                int statusBarHeight = StatusBarUtil.getStatusBarHeight();
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleLayoutRight.getLayoutParams();
                params.topMargin = statusBarHeight;
            }
            backButtonIndependent = (SimpleDraweeView) view.findViewById(R.id.iv_back_photobuy_independent);
            historyButtonIndependent = (SimpleDraweeView) view.findViewById(R.id.iv_history_photobuy_independent);
            noviceGuideButton = (ImageView) view.findViewById(R.id.iv_novice_guide);
            titleLayoutIndependent = (RelativeLayout) view.findViewById(R.id.title_layout_independent);
            if(titleLayoutIndependent != null) {
                int statusBarHeight = StatusBarUtil.getStatusBarHeight();
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleLayoutIndependent.getLayoutParams();
                params.topMargin = statusBarHeight;
            }

            cameraReverseButton.setOnClickListener(this);
            // The capture button is null-checked because the layout may lack it; the other buttons
            // are dereferenced directly.
            if(captureButton != null) {
                captureButton.setOnClickListener(this);
            }
            albumButton.setOnClickListener(this);
            backButtonIndependent.setOnClickListener(this);
            historyButtonIndependent.setOnClickListener(this);
            noviceGuideButton.setOnClickListener(this);
            // 点击预览区域手动对焦
            surfaceView.setOnTouchListener(new FocusTouchListener(this));

            // 第一次打开拍照界面，展示新手引导
            if (!CommonUtil.getJdSharedPreferences().getBoolean("hasShownPhotoBuyGuide", false)) {
                // The guide appears only until this flag is stored; it is committed right after
                // show(), so closing the dialog early still counts as shown.
                NoviceGuideDialog dialog = new NoviceGuideDialog(getActivity(), R.style.dialog_full_screen_transparent);
                dialog.show();
                CommonUtil.getJdSharedPreferences().edit().putBoolean("hasShownPhotoBuyGuide", true).commit();

            }

            return view;
        }

        // 非独立拍照购
        isUseBasePV = false;
        int layoutId = R.layout.fragment_photobuy_test_b;
        View view = inflater.inflate(layoutId, null);

        surfaceView = (SurfaceView) view.findViewById(R.id.surfaceview_photobuy);
        // 中间的聚焦框
        focusBox = (ImageView) view.findViewById(R.id.iv_photobuy_focus_box);
        // 前后摄像头切换按钮
        cameraReverseButton = (SimpleDraweeView) view.findViewById(R.id.btn_camera_reverse);
        // 拍摄按钮
        captureButton = (Button) view.findViewById(R.id.btn_capture);
        // 手机图库
        albumButton = (SimpleDraweeView) view.findViewById(R.id.btn_photobuy_album);
        scanIndicator = view.findViewById(R.id.view_scan_indicator);

        historyButton = (ImageView) view.findViewById(R.id.iv_photobuy_history);
        titleLayoutRight = (RelativeLayout) view.findViewById(R.id.title_layout_right);
        if (titleLayoutRight != null) {
            int statusBarHeight = StatusBarUtil.getStatusBarHeight();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleLayoutRight.getLayoutParams();
            params.topMargin = statusBarHeight;
        }

        cameraReverseButton.setOnClickListener(this);
        if(captureButton != null) {
            captureButton.setOnClickListener(this);
        }
        albumButton.setOnClickListener(this);

        // This history button exists only in this layout; both history ids lead to the same branch
        // in onClick.
        historyButton.setOnClickListener(this);
        // 点击预览区域手动对焦
        surfaceView.setOnTouchListener(new FocusTouchListener(this));

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if(Log.D) Log.d(TAG, "PhotoBuyFragment onViewCreated");
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Resets capturing, then either reopens the camera at once if the surface still exists or
     * registers this fragment as the surface callback so surfaceCreated opens it.
     */
    @Override
    public void onResume() {
        if (Log.D) Log.d(TAG, "PhotoBuyFragment onResume");
        super.onResume();

        // 重置拍照的状态
        capturing = false;
        surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            if(getActivity() instanceof BaseActivity) {
                // With the surface still alive surfaceCreated will not fire again, so the camera
                // is opened here with the current facing.
                CaptureUtils.openCamera(surfaceHolder, cameraFacing, ((BaseActivity) getActivity()));
            }
            camera = CameraManager.get().getCamera();
        } else {
            if(Log.D) Log.d(TAG, "photobuy no hasSurface");
            // SURFACE_TYPE_PUSH_BUFFERS is ignored on newer platforms but needed on old ones for a
            // camera preview surface.
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        // 页面PV
        if (!hidden) {
            if (isIndependent) {
        JDMtaUtils.sendPagePv(getActivity(), getActivity().getClass().getName(), "", "Camera_Independent", "");
            } else {
                JDMtaUtils.sendPagePv(getActivity(), getActivity().getClass().getName(), "", "Camera_Shutter", "");
            }
        }
    }

    @Override
    public void onPause() {
        if (Log.D) Log.d(TAG, "PhotoBuyFragment onPause");
        super.onPause();
    }

    @Override
    public void onAttach(Activity activity) {
        if (Log.D) Log.d(TAG, "PhotoBuyFragment onAttach");
        super.onAttach(activity);

        // Registers for availability and rotation callbacks; with another host cameraAvailable
        // stays false, so camera reverse shows a failure toast and capture does nothing.
        if (activity instanceof CaptureActivity) {
            ((CaptureActivity) activity).setPhotoBuyCallback(this);
        }

    }

    @Override
    public void onDestroy() {
        if (Log.D) Log.d(TAG, "PhotoBuyFragment onDestroy");
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        if (Log.D) Log.d(TAG, "PhotoBuyFragment onDetach");
        super.onDetach();

    }

    /**
     * When shown, the preview becomes visible and the focus box is re-centred and faded; when
     * hidden, capture is stopped and the preview is set to GONE, which destroys its surface and
     * triggers surfaceDestroyed.
     */
    @Override
    public void onHiddenChanged(boolean isHidden) {
        if (Log.D) Log.d(TAG, "PhotoBuyFragment onHiddenChanged hidden ? = " + isHidden);
        super.onHiddenChanged(isHidden);

        hidden = isHidden;
        if (!isHidden) {
            surfaceView.setVisibility(View.VISIBLE);
            // 聚焦框回到屏幕中央
            placeFocusBox((ScreenUtil.getScreenSize().x - StatusBarUtil.focusBoxSize) / 2, (ScreenUtil.getScreenSize().y - StatusBarUtil.focusBoxSize) / 2);
            ViewFader.fadeOut(focusBox);

        } else {
            if (getActivity() instanceof CaptureActivity) {
                CaptureUtils.stopCapture(((CaptureActivity) getActivity()));
            }
            surfaceView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_camera_reverse) {
            // Switches to the first camera whose facing differs from the current one; e.g. with a
            // back camera at index 0 and a front one at 1, a back facing skips 0 and opens 1.
            if (cameraAvailable) {
                camera = CameraManager.get().getCamera();
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                int numCameras = Camera.getNumberOfCameras();
                for (int i = 0; i < numCameras; i++) {
                    Camera.getCameraInfo(i, cameraInfo);
                    if (cameraFacing != cameraInfo.facing) {
                        cameraFacing = cameraInfo.facing;
                        // The old driver is closed before the new one opens; cameraFacing is
                        // already updated, even if the open below fails.
                        CameraManager.get().closeDriver();
                        try {
                            CameraManager.get().openDriver(getActivity(), surfaceHolder, i, cameraFacing);
                            camera = CameraManager.get().getCamera();
                            if(getActivity() instanceof BaseActivity) {
                                // Picture size is reconfigured for the new camera and applied only
                                // when both the parameters and the camera exist.
                                cameraParameters = CaptureUtils.configurePictureSize(camera, (BaseActivity) getActivity());
                            }
                            if (cameraParameters != null && camera != null) {
                                camera.setParameters(cameraParameters);
                            }
                        } catch (Exception e) {
                            if (Log.D) Log.d(TAG, "reverseCamera exception : " + e.toString());
                            if(getActivity() instanceof BaseActivity) {
                                CaptureUtils.onCameraFailed((BaseActivity) getActivity());
                            }
                            e.printStackTrace();
                            break;
                        }
                        CameraManager.get().startPreview();
                        break;
                    }
                }
            } else {
                ToastUtils.shortToast(getActivity(), R.string.fail_to_switch_camera);
            }

            // The click statistic is sent whether or not the switch succeeded.
            if (isIndependent) {
                sendClickStat("CameraIndependent_TurningLens", "Camera_Independent");
            } else {
                sendClickStat("CameraPurchase_TurningLens", "Camera_Shutter");
            }
        } else if (id == R.id.btn_capture) {
            onTakePicture();
        } else if (id == R.id.btn_photobuy_album) {
            if(getActivity() instanceof BaseActivity) {
                CaptureUtils.openAlbum((BaseActivity) getActivity(), 1);
            }
            if (isIndependent) {
                sendClickStat("CameraIndependent_Album", "Camera_Independent");
            } else {
                sendClickStat("CameraPurchase_Album", "Camera_Shutter");
            }
        } else if (id == R.id.iv_history_photobuy_independent || id == R.id.iv_photobuy_history) {
            Intent intent = new Intent(getActivity(), PhotoBuyHistoryActivity.class);
            // The path extra is "1" for the independent entry and "2" otherwise, the same codes
            // PictureTakenCallback passes on.
            intent.putExtra("path", isIndependent ? "1" : "2");
            getActivity().startActivity(intent);
            if (isIndependent) {
                sendClickStat("CameraIndependent_History", "Camera_Independent");
            } else {
                sendClickStat("CameraPurchase_History", "Camera_Shutter");
            }
        } else if (id == R.id.iv_back_photobuy_independent) {
            getActivity().finish();
        }else if (id == R.id.iv_novice_guide) {
            ItemRouter.openUrl(((BaseActivity) getActivity()), "https://promo.shop.example/mall/active/photobuy-guide/index.html");
            sendClickStat("CameraIndependent_Instruction", "Camera_Independent");
        }
    }


    /**
     * 把聚焦框移动到点击位置
     * 由界面的单击监听调用
     * @param x 用户点击的x
     * @param y 用户点击的y
     */
    public final void moveFocusBox(float x, float y) {
        // Centres the box on the touch point; before the first layout the view size is 0, so the
        // configured box size is used. Example: a touch at (500, 800) with a 200 px box gives
        // margins 400 and 700.
        if (focusBox != null) {
            int width = focusBox.getWidth(),
                    height = focusBox.getHeight();
            if (width <= 0) {
                width = StatusBarUtil.focusBoxSize;
            }
            if (height <= 0) {
                height = StatusBarUtil.focusBoxSize;
            }
            placeFocusBox(((int) x) - width / 2, ((int) y) - height / 2);
            ViewFader.fadeOut(focusBox);
        }
    }

    /**
     * 修改聚焦框的位置
     *
     * @param x 左边距
     * @param y 上边距
     */
    private void placeFocusBox(int x, int y) {
        if (focusBox != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) focusBox.getLayoutParams();
            // Only the left margin is floored at 0; the top margin is applied as given.
            layoutParams.setMargins(x <= 0 ? 0 : x, y, 0, 0);
            focusBox.setLayoutParams(layoutParams);
            focusBox.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts one JPEG capture when the camera is available and none is in progress; capturing is
     * set only after takePicture returns without throwing. Taps while capturing are ignored, but
     * the statistic is still sent for each tap unless takePicture throws.
     */
    @Override
    public final void onTakePicture() {
        if (cameraAvailable) {
            if (!capturing) {
                try {
                    camera.takePicture(null, null, pictureCallback);
                    capturing = true;

                } catch (Exception e) {
                    if (Log.D) Log.d(TAG, "capture exception : " + e.toString());
                    ToastUtils.shortToast(getActivity(), R.string.take_picture_failed);
                    return;
                }
            }
        }
        if (isIndependent) {
            sendClickStat("CameraIndependent_TakePhoto", "Camera_Independent");
        } else {
            sendClickStat("CameraPurchase_TakePhoto", "Camera_Shutter");
        }
    }

    /**
     * 拍照回调
     */
    private Camera.PictureCallback pictureCallback = new PictureTakenCallback(this);

    /**
     * Shows the recent-photo tips every time the surface appears, with source 3 for the
     * independent layout and 1 otherwise, and opens the camera only on the first creation since
     * the last destroy; opening happens in CameraInitTask posted through the host activity.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (Log.D) Log.d(TAG, "photobuy surfaceCreated");
        // 添加最近照片提示
        showAlbumTips(((RelativeLayout) surfaceView.getParent()), albumButton, isIndependent ? 3 : 1);

        if (!hasSurface) {
            hasSurface = true;
            // 在主线程队列中初始化摄像头
            if(getActivity() instanceof CaptureActivity) {
                ((CaptureActivity) getActivity()).post(new CameraInitTask(this, holder));
            }
        }
    }

    /**
     * Marks the preview as running; touch focus starts talking to the camera only after this.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (Log.D) Log.d(TAG, "photobuy surfaceChanged");
        previewRunning = true;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d(TAG, "photobuy surfaceDestroyed");
        // Clearing hasSurface makes the next onResume wait for surfaceCreated, which opens the
        // camera again.
        this.hasSurface = false;
        previewRunning = false;

        hideAlbumTips();
    }

    /**
     * Called by the host activity; the flag gates camera reverse, capture and the cancelAutoFocus
     * call in touch focus.
     */
    @Override
    public final void onCameraAvailable(boolean available) {
        cameraAvailable = available;
    }

    /**
     * Forwards the host's display rotation to the shared photo manager when one exists.
     */
    @Override
    public final void onDisplayRotation(int rotation) {
        if (photoManager != null) {
            photoManager.setRotation(rotation);
        }
    }

    /**
     * 发送点击统计数据
     */
    private void sendClickStat(String eid, String ev) {
        JDMtaUtils.onClickWithPageId(getActivity(), eid, getActivity().getClass().getName(), ev);
    }

    /**
     * Keeps a value inside the camera area range -1000..1000; e.g. 1150 becomes 1000, -1200
     * becomes -1000, and values inside pass unchanged.
     */
    static int clampFocus(int v) {
        if (v > 1000) {
            v = 1000;
        } else if (v < -1000) {
            v = -1000;
        }
        return v;
    }
}
