/*
 * Runs the camera scan screen: it inflates one of two layouts, opens the camera once the preview
 * surface exists, and shows recognition results as tappable tags over the preview. One is a
 * standalone layout with a back button and title; the other is embedded, with a footer of pay
 * code, discount, member code and album buttons. The hasSurface flag ties the lifecycle together:
 * onResume opens the camera directly when a surface already exists, otherwise surfaceCreated opens
 * it and starts a RecognitionController, and surfaceDestroyed clears the flag and stops scanning.
 * The controller reports back through ScanViewCallback: showMainBody places a tag, showRect places
 * a blank tap target, showScanResult fills the tag in, and clearResults fades and removes them.
 * Tapping a tag or target sends the image held by the shared AlbumPhotoManager to
 * PhotoBuyActivity, and every cast of the host assumes it is a CaptureActivity.
 */
package com.jd.lib.scan.lib.zxing.client.android.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.framework.json.JDJSON;
import com.jd.lib.scan.R;
import com.jd.lib.scan.capture.AnimatorHelper;
import com.jd.lib.scan.capture.CaptureUtils;
import com.jd.lib.scan.router.ItemRouter;
import com.jd.lib.scan.entity.ScanMainBodyEntity;
import com.jd.lib.scan.entity.TabRedEntity;
import com.jd.lib.scan.lib.zxing.client.android.CaptureActivity;
import com.jd.lib.scan.lib.zxing.client.android.RecognitionController;
import com.jd.lib.scan.lib.zxing.client.android.callback.ScanViewCallback;
import com.jd.lib.scan.lib.zxing.client.android.callback.TabRedPositionListener;
import com.jd.lib.scan.lib.zxing.client.android.camera.CameraManager;
import com.jd.lib.scan.lib.zxing.client.android.control.AlbumPhotoManager;
import com.jd.lib.scan.lib.zxing.client.android.control.ScanManager;
import com.jd.lib.scan.lib.zxing.client.android.control.ScreenUtil;
import com.jd.lib.scan.lib.zxing.client.android.control.StatusBarUtil;
import com.jd.lib.scan.lib.zxing.client.android.view.ScanMainBodyView;
import com.jd.lib.scan.lib.zxing.client.android.view.ViewfinderView;
import com.jd.lib.scan.photobuy.PhotoBuyActivity;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.deeplinkhelper.DeepLinkPayCodeHelper;
import com.weltetia.common.entity.JDPayCodeParam;
import com.weltetia.common.frame.IMyActivity;
import com.weltetia.common.jump.JumpUtil;
import com.weltetia.common.login.LoginUserBase;
import com.weltetia.common.login.LoginUserHelper;
import com.weltetia.common.utils.CommonUtil;
import com.weltetia.common.utils.JDImageUtils;
import com.weltetia.common.utils.StringUtil;
import com.weltetia.common.utils.UserUtil;
import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.mta.JDMtaUtils;
import com.weltetia.mlsdk.processor.output.ClassifyOutput;

import java.util.List;

public class ScanFragment extends PhotoBuyBaseFragment implements SurfaceHolder.Callback, View.OnClickListener, TabRedPositionListener, ScanViewCallback {
    public static final String TAG = "BundleScan_" + ScanFragment.class.getSimpleName();
    /**
     * Amount, scaled by ScreenUtil.scale750, that showMainBody subtracts from the scan area offset
     * to place the tag's side margin.
     */
    public final int offsetPx = ScreenUtil.scale750(42);
    RelativeLayout rootLayout;
    public Camera camera = null;
    RecognitionController recognitionController;
    private View placeholderView;
    private SurfaceView surfaceView;
    private ViewfinderView viewfinderView;
    private SimpleDraweeView backButton;
    private TextView titleView;
    private LinearLayout footerLayout;
    private ImageView moreButton;
    private RelativeLayout titleRightLayout;
    private Button payCodeButton;
    private SimpleDraweeView payCodeRedDot;
    private Button payDiscountButton;
    private Button memberCodeButton;
    private Button albumButton;
    private SurfaceHolder surfaceHolder;
    ScanMainBodyView mainBodyView;
    private String payCodeRedId;
    /**
     * Time of the last pay code tap in milliseconds; it starts at 0, so the first tap always
     * passes the one-second check.
     */
    private long lastPayCodeClickTime = 0;
    /**
     * Passed both to CaptureUtils.openCamera and to AlbumPhotoManager.compressImage, so the opened
     * camera and the compression step use the same id.
     */
    int cameraId = 0;
    private boolean cameraAvailable;
    /**
     * Set in surfaceChanged and cleared in surfaceDestroyed.
     */
    private boolean surfaceSized;
    /**
     * Decides in onResume whether the camera can open at once or must wait for surfaceCreated;
     * surfaceCreated only starts the camera on its false-to-true change.
     */
    private boolean hasSurface;
    /**
     * Starts true, so onResume sends no page-view event until onHiddenChanged(false) has marked
     * the fragment visible.
     */
    private boolean fragmentHidden = true;
    /**
     * Set while the tag fade in clearResults runs and cleared by its end listener.
     */
    boolean isAnimating;
    ScanMainBodyEntity mainBodyEntity;
    /**
     * Reset to false by showMainBody and set by showScanResult; the tag click handlers use it to
     * choose the reported event, the image URL and the rectangle string.
     */
    boolean isRecall;
    private ClassifyOutput.Recognition recognition;
    /**
     * Latest list from showRecognitions, read only when a tag or placeholder is tapped to build
     * the coordinate string.
     */
    List<ClassifyOutput.Recognition> recognitions;
    /**
     * Tip of the last tag placed, sent with exposure and click events.
     */
    String mainBodyTip;
    private int tipsTextType;
    private boolean resumed;
    /**
     * Singleton shared with the recognition code; the click handlers read the raw frame and image
     * size from it.
     */
    AlbumPhotoManager albumPhotoManager = AlbumPhotoManager.getInstance();

    /**
     * Reads the mode flags from the arguments before inflating, since isIndependent chooses both
     * the layout and which views are looked up. Without arguments both keep their defaults, and
     * tipsTextType stays 0.
     */
    public View onCreateViews(LayoutInflater inflater, Bundle savedInstanceState) {
        if (Log.D) Log.d(TAG, "ScanFragment onCreateViews");
        Bundle args = getArguments();
        if (args != null) {
            isIndependent = args.getBoolean("isIndependent", false);
            tipsTextType = args.getInt("scanTipsTextType");
        }
        isUseBasePV = false;
        // Inflated without a parent; the caller attaches the returned view.
        View view = inflater.inflate(isIndependent ? R.layout.fragment_scan_independent : R.layout.fragment_scan_test_b, null);
        rootLayout = (RelativeLayout) view.findViewById(R.id.scan_root);
        surfaceView = (SurfaceView) view.findViewById(R.id.surfaceview_scan);
        viewfinderView = (ViewfinderView) view.findViewById(R.id.viewfinderview_scan);
        moreButton = (ImageView) view.findViewById(R.id.iv_scan_more);
        titleRightLayout = (RelativeLayout) view.findViewById(R.id.title_layout_right);
        // Pushes the right title area down by the status bar height so it sits below the status
        // bar.
        if (titleRightLayout != null) {
            int statusBarHeight = StatusBarUtil.getStatusBarHeight();
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) titleRightLayout.getLayoutParams();
            lp.topMargin = statusBarHeight;
        }
        // The two layouts hold different views: footer buttons exist only in embedded mode, back
        // button and title only in standalone mode, so the other set stays null.
        if (!isIndependent) {
            footerLayout = (LinearLayout) view.findViewById(R.id.layout_scan_footer);
            payCodeButton = (Button) view.findViewById(R.id.btn_pay_code);
            payCodeRedDot = (SimpleDraweeView) view.findViewById(R.id.pay_code_red_dot);
            payDiscountButton = (Button) view.findViewById(R.id.btn_pay_discount);
            memberCodeButton = (Button) view.findViewById(R.id.btn_member_code);
            albumButton = (Button) view.findViewById(R.id.btn_scan_album);
        } else {
            backButton = (SimpleDraweeView) view.findViewById(R.id.iv_back_scan_independent);
            titleView = (TextView) view.findViewById(R.id.tv_title_scan_independent);
        }

        viewfinderView.setTextMode(tipsTextType);
        // The cast requires the scan line drawable to be a BitmapDrawable; a drawable of another
        // kind throws ClassCastException here.
        Drawable scanLineDrawable = getActivity().getResources().getDrawable(R.drawable.barcode_scan_line);
        Bitmap scanLineBitmap = ((BitmapDrawable) scanLineDrawable).getBitmap();
        viewfinderView.setScanLineBitmap(scanLineBitmap);
        viewfinderView.postInvalidate();
        if (isIndependent) {
            backButton.setOnClickListener(this);
        } else {
            payCodeButton.setOnClickListener(this);
            payDiscountButton.setOnClickListener(this);
            memberCodeButton.setOnClickListener(this);
            moreButton.setOnClickListener(this);
            // Hands the more button to the ScanManager singleton, which builds its menu; onClick
            // later forwards taps to the same manager.
            ScanManager.getInstance((BaseActivity) getActivity()).setupMenu(moreButton);
            albumButton.setOnClickListener(this);
        }
        ((CaptureActivity) getActivity()).reapplyTabRedEntity();
        // The red-dot entity is reapplied only after every view is bound, so anything the host
        // routes back here finds payCodeRedDot set.
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (Log.D) Log.d(TAG, "ScanFragment onViewCreated");
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Reopens the camera at once if a surface survived the pause; otherwise registers this
     * fragment as surface callback, and surfaceCreated opens the camera later.
     */
    @Override
    public void onResume() {
        if (Log.D) Log.d(TAG, "ScanFragment onResume");
        resumed = false;
        super.onResume();
        surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            CaptureUtils.openCamera(surfaceHolder, cameraId, (BaseActivity) getActivity());
        } else {
            if (Log.D) Log.d(TAG, "scan no hasSurface");
            surfaceHolder.addCallback(this);
            // Push-buffer type is required for camera preview on older platform versions and
            // ignored on newer ones.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        // A page-view event is sent only while the fragment is visible, so a hidden tab that
        // resumes with its activity reports nothing.
        if (!fragmentHidden) {
            JDMtaUtils.sendPagePv(getActivity(), getActivity().getClass().getName(), "", "Scan_PV", "");
        }
    }

    /**
     * Clears tags and hides recognition points when leaving the screen.
     */
    @Override
    public void onPause() {
        if (Log.D) Log.d(TAG, "ScanFragment onPause");
        super.onPause();
        clearResults();
        hideRecognitionPoints();
    }

    @Override
    public void onDestroy() {
        if (Log.D) Log.d(TAG, "ScanFragment onDestroy");
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        if (Log.D) Log.d(TAG, "ScanFragment onDetach");
        super.onDetach();
    }

    /**
     * Registers this fragment with the host as its scan callback; a host that is not a
     * CaptureActivity throws ClassCastException here.
     */
    @Override
    public void onAttach(Activity activity) {
        if (Log.D) Log.d(TAG, "ScanFragment onAttach");
        super.onAttach(activity);
        ((CaptureActivity) activity).setScanCallback(this);
    }

    /**
     * Hiding clears results, stops capture and makes the SurfaceView GONE, which destroys its
     * surface and so runs surfaceDestroyed. Showing it again recreates the surface, and
     * surfaceCreated reopens the camera.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (Log.D) Log.d(TAG, "ScanFragment onHiddenChanged hidden ? = " + hidden);
        super.onHiddenChanged(hidden);
        fragmentHidden = hidden;
        if (!hidden) {
            surfaceView.setVisibility(View.VISIBLE);
        } else {
            clearResults();
            hideRecognitionPoints();
            CaptureUtils.stopCapture((CaptureActivity) getActivity());
            surfaceView.setVisibility(View.GONE);
        }
    }

    public final void resetViewfinder() {
        viewfinderView.clearResult();
    }

    public final ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    @Override
    public final void onCameraAvailable(boolean available) {
        cameraAvailable = available;
    }

    /**
     * Returns false so key events are never consumed here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Dispatches by view id; ids not listed are ignored.
     */
    @Override
    public void onClick(View viewClicked) {
        int viewId = viewClicked.getId();
        if (viewId == R.id.btn_pay_code) {
            // Ignore repeated taps within one second
            long currentTime = System.currentTimeMillis();
            // The timestamp is updated on every tap, even a rejected one. Taps at t=5000, 5800 and
            // 6900 ms: the first passes, the second fails (800 is not above 1000), the third
            // passes (1100 since 5800).
            boolean isContinueClick = currentTime - lastPayCodeClickTime > 1000;
            lastPayCodeClickTime = currentTime;
            if (isContinueClick) {
                // The pay code screen opens only from the runnable, and only when a non-empty user
                // pin exists; with an empty pin nothing opens.
                LoginUserHelper.getInstance().executeLoginRunnable((IMyActivity) getActivity(), new Runnable() {
                    @Override
                    public final void run() {
                        FragmentActivity activity = getActivity();
                        String userPin = LoginUserBase.getUserPin();
                        if (!TextUtils.isEmpty(userPin)) {
                            try {
                                JDPayCodeParam param = new JDPayCodeParam();
                                param.jdId = userPin;
                                param.source = "jdmall";
                                param.mode = "Native";
                                param.token = UserUtil.getWJLoginHelper().getA2();
                                param.fromModuleName = "scan";
                                param.extraInfo = "jdapp-sas-fkm";

                                Bundle bundle = new Bundle();
                                bundle.putString("businessType", "JDPayPaymentCode");
                                // The parameters travel as one JSON string under the "param" key,
                                // with "businessType" beside it.
                                bundle.putString("param", JDJSON.toJSONString(param));
                                DeepLinkPayCodeHelper.startPayCodeActivity(activity, bundle);
                            } catch (Exception e) {
                                if (Log.D)
                                    Log.d(activity.getClass().getSimpleName(), "open pay code exception --> " + e.toString());
                            }
                        }
                    }
                });
                // Runs right after the login runnable is handed off, so the red dot is cleared
                // whether or not the pay code screen opens.
                String id = payCodeRedId;
                if (payCodeRedDot.getVisibility() == View.VISIBLE) {
                    payCodeRedDot.setVisibility(View.GONE);
                    // Storing the id under "paycode_red" marks it as seen; onTabSelected then
                    // keeps the dot hidden for that id. commit writes synchronously.
                    CommonUtil.getJdSharedPreferences().edit().putString("paycode_red", id).commit();
                }
                JDMtaUtils.onClickWithPageId(getActivity(), "Scan_PayCode", getActivity().getClass().getName(), "Scan_PV");
            }
        } else if (viewId == R.id.btn_pay_discount) {
            // Opens a fixed web page through the item router.
            ItemRouter.openUrl((BaseActivity) getActivity(), "https://home.pay-portal.example/open/woolParty");
            JDMtaUtils.onClickWithPageId(getActivity(), "Scan_Discount", getClass().getName(), "2", "Scan_PV");
        } else if (viewId == R.id.btn_member_code) {
            // Opens the member code page through a generic jump; "needLogin" asks the target for a
            // logged-in user.
            Bundle bundle = new Bundle();
            bundle.putString("modulename", "JDReactMemberCode");
            bundle.putString("appname", "JDReactMemberCode");
            bundle.putBoolean("ishidden", true);
            bundle.putBoolean("needLogin", true);
            bundle.putString("param", "\"transparentenable\":false");
            JumpUtil.execJumpByDes("jdreactcommon", getActivity(), bundle);
            JDMtaUtils.onClickWithPageId(getActivity(), "Scan_Member", getActivity().getClass().getName(), "Scan_PV");
        } else if (viewId == R.id.btn_scan_album) {
            CaptureUtils.openAlbum((BaseActivity) getActivity(), 0);
            JDMtaUtils.sendCommonData(getActivity(), "Scan_FromAlbum", "", "", getActivity(), "", "", "", "Scan_PV");
        } else if (viewId == R.id.iv_back_scan_independent) {
            getActivity().finish();
        } else if (viewId == R.id.iv_scan_more) {
            ScanManager.getInstance((BaseActivity) getActivity()).onMenuClick(moreButton);
        }
    }

    @Override
    public final void onTabSelected(TabRedEntity entity, int viewPosition) {
        // Standalone mode has no red-dot view, so it returns before touching payCodeRedDot.
        if (isIndependent) {
            return;
        }
        String sharePaycodeRed = CommonUtil.getJdSharedPreferences().getString("paycode_red", "");
        // Example: stored id "a", entity id "b" at position 0 shows the dot and remembers "b";
        // after a pay code tap stores "b", the same entity hides it.
        if (entity == null || StringUtil.isEmpty(entity.id) || entity.id.equals(sharePaycodeRed)) {
            payCodeRedDot.setVisibility(View.INVISIBLE);
        } else {
            if (viewPosition == 0) {
                payCodeRedDot.setVisibility(View.VISIBLE);
                JDImageUtils.displayImage(entity.img, payCodeRedDot, null, false);
                payCodeRedId = entity.id;
            } else {
                payCodeRedDot.setVisibility(View.INVISIBLE);
                CommonUtil.getJdSharedPreferences().edit().putString("paycode_red", entity.id).commit();
            }
        }
    }

    /**
     * The album tip is shown first; opening the camera and starting recognition follow only on the
     * surface's false-to-true change.
     */
    @Override
    public void surfaceCreated(final SurfaceHolder holder) {
        if (Log.D) Log.d(TAG, "scan surfaceCreated");
        if (!isIndependent) {
            // The SurfaceView's parent must be a RelativeLayout. The album tip is shown on every
            // surface creation, before the hasSurface check.
            final RelativeLayout background = (RelativeLayout) surfaceView.getParent();
            // Only embedded mode has the album button that the tip points to.
            final Button guideIconView = albumButton;
            showAlbumTips(background, guideIconView, 0);
        }
        if (!hasSurface) {
            hasSurface = true;
            ((CaptureActivity) getActivity()).post(new Runnable() {
                @Override
                public final void run() {
                    if (Log.D) Log.d(TAG, "scan surfaceCreated initCamera surfaceholder = " + holder);
                    // The camera opens inside a runnable posted through the host, not within this
                    // callback.
                    CaptureUtils.openCamera(holder, cameraId, (BaseActivity) getActivity());
                    // Keeps a reference to the camera that CameraManager just opened.
                    camera = CameraManager.get().getCamera();
                    if (CameraManager.get().getFramingRect() != null) {
                        // Lines the bottom of the flash control up with the framing rect's bottom:
                        // a rect bottom of 900 and a flash height of 120 give a top margin of 780.
                        int topMargin = CameraManager.get().getFramingRect().bottom - ((CaptureActivity) getActivity()).getFlashHeight();
                        ((CaptureActivity) getActivity()).setFlashTopMargin(topMargin);
                    }

                    if (CaptureUtils.isScanActive()) {
                        // A new controller replaces any previous one each time a surface is
                        // created while scanning is active.
                        recognitionController = new RecognitionController((BaseActivity) getActivity(), ScanFragment.this);
                        recognitionController.startScan();
                    }
                }
            });
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (Log.D) Log.d(TAG, "scan surfaceChanged");
        surfaceSized = true;
    }

    /**
     * Runs when the surface goes away, including after onHiddenChanged sets the view GONE.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d(TAG, "sacn surfaceDestroyed");
        // Clearing both flags makes the next onResume wait for surfaceCreated before reopening the
        // camera. Scanning stops and the album tip hides with the surface.
        surfaceSized = false;
        hasSurface = false;
        // Null until the first surface has been created with scanning active.
        if (recognitionController != null) {
            recognitionController.stopScan();
            recognitionController.pauseRecognition();
        }
        hideAlbumTips();
        hideRecognitionPoints();
    }

    /**
     * Replaces any existing tag and placeholder with a new tag; the entity's tip is recorded and
     * isRecall reset before showScanResult fills in the rest.
     */
    @Override
    public final void showMainBody(boolean isRecommendEntity, int deltaY, int scanAreaOffsetX, ScanMainBodyEntity entity) {
        mainBodyTip = entity.tip;
        isRecall = false;
        if (mainBodyView != null) {
            rootLayout.removeView(mainBodyView);
            mainBodyView = null;
        }
        if (placeholderView != null) {
            rootLayout.removeView(placeholderView);
            placeholderView = null;
        }
        mainBodyView = new ScanMainBodyView(getActivity(), isRecommendEntity, entity);
        // Recognition points hide as soon as a tag appears.
        hideRecognitionPoints();

        // The tag is a fixed-height row, 88 units through scale750, sized to its content
        // horizontally, with its top at deltaY.
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtil.scale750(88));
        p.topMargin = deltaY;
        // Recommended tags hang from the left edge, others from the right. If offsetPx were 42, a
        // scanAreaOffsetX of 100 would give a margin of 58.
        if (isRecommendEntity) {
            p.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            p.leftMargin = scanAreaOffsetX - offsetPx;
        } else {
            p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            p.rightMargin = scanAreaOffsetX - offsetPx;
        }

        mainBodyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping resumes recognition before leaving for the photo screen.
                if (recognitionController != null) {
                    recognitionController.resumeRecognition();
                }

                if (isRecall) {
                    JDMtaUtils.onClickWithPageId(getActivity(), "Scan_PictureTag", ScanFragment.this.getActivity().getClass().getName(), "", "", "Scan_PV");
                } else {
                    JDMtaUtils.onClickWithPageId(getActivity(), "Scan_AutoRecognitionTag", ScanFragment.this.getActivity().getClass().getName(), mainBodyTip, "", "Scan_PV");
                }

                // Frame bytes last stored in AlbumPhotoManager; if compression reports failure,
                // the raw bytes are sent instead.
                byte[] rawByte = albumPhotoManager.getRawImage();
                if (albumPhotoManager != null) {
                    boolean isSuccess = albumPhotoManager.compressImage(rawByte, false, cameraId, false);
                    Intent intent = new Intent(getActivity(), PhotoBuyActivity.class);
                    intent.putExtra("bmpByte", isSuccess ? albumPhotoManager.getCompressedImage() : rawByte);
                    String img_url = "";

                    // Only a recall result sends an upload URL; an entity is created if none
                    // arrived, so the read does not hit null.
                    if (isRecall) {
                        if (mainBodyEntity == null) {
                            mainBodyEntity = new ScanMainBodyEntity();
                        }
                        img_url = mainBodyEntity.uploadUrl;

                    }
                    intent.putExtra("imgUrl", img_url);
                    intent.putExtra("srcType", 4);
                    // Non-recall covers the whole image: a 1080 x 1920 image gives
                    // "0,0|1080,1920". Recall uses the entity's own rectangle.
                    String rect = !isRecall ? "0,0|" + albumPhotoManager.getImageWidth() + "," + albumPhotoManager.getImageHeight() : (mainBodyEntity != null ? mainBodyEntity.getMainBodyRectangle() : "");
                    intent.putExtra("mainBodyRectangle", rect);

                    // Uses the recognitions list stored by showRecognitions together with the
                    // image size; without an entity the string is empty.
                    String coordinateStr = mainBodyEntity != null ? mainBodyEntity.getRecallMultiCoordinates(recognitions, albumPhotoManager.getImageWidth(), albumPhotoManager.getImageHeight()) : "";

                    intent.putExtra("mainBodyCoordinatesListsStr", coordinateStr);
                    intent.putExtra("isScanQuery", "1");
                    intent.putExtra("path", "4");
                    intent.putExtra("recall", isRecall);
                    startActivity(intent);
                }
                // After starting the photo screen the tag fades out and any placeholder is
                // removed.
                clearResults();
            }
        });
        rootLayout.addView(mainBodyView, p);

        // Only the top edge, deltaY, is tested; a tag outside the band stays laid out but
        // INVISIBLE and sends no exposure event.
        if (isWithinScanArea(deltaY)) {
            Log.v(TAG, "mScanMainBodyView.setVisibility(View.VISIBLE)");
            mainBodyView.show();
            JDMtaUtils.sendExposureData(getActivity(), getActivity().getClass().getName(), "Scan_PV", "", "Scan_AutoRecognitionTagExpo", mainBodyTip, "", "", "");
        } else {
            mainBodyView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Creates the placeholder only when none exists; later calls before clearResults or
     * showMainBody keep its first size and position and only update its visibility.
     */
    @Override
    public final void showRect(int left, int top, int right, int bottom) {
        if (placeholderView == null) {
            placeholderView = new View(this.getActivity());
            // A plain View with no content, sized to the rect, so it serves only as a tap target:
            // left=100, right=400 gives width 300.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(right - left, bottom - top);
            params.leftMargin = left;
            params.topMargin = top;
            // Its click handler repeats the tag's steps: resume recognition, report, build the
            // intent, start PhotoBuyActivity, clear results.
            placeholderView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (recognitionController != null) {
                        recognitionController.resumeRecognition();
                    }

                    if (isRecall) {
                        JDMtaUtils.onClickWithPageId(getActivity(), "Scan_PictureTag", ScanFragment.this.getActivity().getClass().getName(), "", "", "Scan_PV");
                    } else {
                        JDMtaUtils.onClickWithPageId(getActivity(), "Scan_AutoRecognitionTag", ScanFragment.this.getActivity().getClass().getName(), mainBodyTip, "", "Scan_PV");
                    }

                    byte[] rawByte = albumPhotoManager.getRawImage();
                    if (albumPhotoManager != null) {
                        boolean isSuccess = albumPhotoManager.compressImage(rawByte, false, cameraId, false);
                        Intent intent = new Intent(getActivity(), PhotoBuyActivity.class);
                        intent.putExtra("bmpByte", isSuccess ? albumPhotoManager.getCompressedImage() : rawByte);
                        String img_url = "";

                        if (isRecall) {
                            if (mainBodyEntity == null) {
                                mainBodyEntity = new ScanMainBodyEntity();
                            }
                            img_url = mainBodyEntity.uploadUrl;

                        }
                        intent.putExtra("imgUrl", img_url);
                        intent.putExtra("srcType", 4);
                        String rect = !isRecall ? "0,0|" + albumPhotoManager.getImageWidth() + "," + albumPhotoManager.getImageHeight() : (mainBodyEntity != null ? mainBodyEntity.getMainBodyRectangle() : "");
                        intent.putExtra("mainBodyRectangle", rect);

                        String coordinateStr = mainBodyEntity != null ? mainBodyEntity.getRecallMultiCoordinates(recognitions, albumPhotoManager.getImageWidth(), albumPhotoManager.getImageHeight()) : "";

                        intent.putExtra("mainBodyCoordinatesListsStr", coordinateStr);
                        intent.putExtra("isScanQuery", "1");
                        intent.putExtra("path", "4");
                        intent.putExtra("recall", isRecall);
                        startActivity(intent);
                    }
                    clearResults();
                }
            });
            rootLayout.addView(placeholderView, params);

        }
        // Visibility is judged by the vertical centre of the rect. For example, top=300 and
        // bottom=500 test 400.
        placeholderView.setVisibility(isWithinScanArea((top + bottom) / 2) ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Used for both tags and placeholders to keep them between the title area and the footer.
     */
    private boolean isWithinScanArea(int deltaY) {
        // The band is inclusive at both ends: from the bottom of the title area to the top of the
        // footer (the independent layout has no footer: to the bottom of the root).
        int scanAreaTopY = titleRightLayout.getBottom();
        // Read from laid-out views, so the band follows the current layout positions.
        int scanAreaBottomY = footerLayout != null ? footerLayout.getTop() : rootLayout.getBottom();
        return deltaY >= scanAreaTopY && deltaY <= scanAreaBottomY;
    }

    /**
     * Does nothing before a controller exists.
     */
    private void hideRecognitionPoints() {
        if (recognitionController != null) {
            recognitionController.setPointVisibility(View.GONE);
        }
    }

    /**
     * Fades the tag if one exists, then always removes the placeholder.
     */
    @Override
    public final void clearResults() {
        // The isAnimating guard keeps a second call during the 1500 ms fade from starting another
        // animation. The end listener removes the faded tag; a tag shown meanwhile stays.
        // The viewfinder fades back in over the same 1500 ms.
        if (!isAnimating && mainBodyView != null) {
            isAnimating = true;
            ScanMainBodyView v = mainBodyView;
            // The tag's alpha goes from 1 to 0.
            AnimatorHelper.animateFloatUntilEnd(v, "alpha", 1500, new AnimatorHelper.OnAnimationEndListener() {
                @Override
                public final void onEnd() {
                    rootLayout.removeView(v);
                    if (mainBodyView == v) {
                        mainBodyView = null;
                    }
                    isAnimating = false;
                }
            }, 1f, 0f);
            AnimatorHelper.animateFloatWithDuration(viewfinderView, "alpha", 1500, 0f, 1f);
        }
        // The placeholder is removed at once, with no fade, even while the tag is still fading.
        if (placeholderView != null) {
            rootLayout.removeView(placeholderView);
            placeholderView = null;
        }
    }

    @Override
    public final RelativeLayout getOverlayLayout() {
        return rootLayout;
    }

    /**
     * The result applies only to an existing tag; with no tag the call is ignored and neither
     * isRecall nor mainBodyEntity changes.
     */
    @Override
    public final void showScanResult(boolean recall, ScanMainBodyEntity entity) {
        if (mainBodyView != null) {
            isRecall = recall;
            mainBodyEntity = entity;
            // Image and tip are set first, then refreshContent redraws the tag with them.
            mainBodyView.setImageUrl(entity.imageUrl);
            mainBodyView.setTip(entity.tip);
            mainBodyView.refreshContent();
        }
    }

    /**
     * Sets the controller's processing flag to true; with no controller nothing happens.
     */
    @Override
    public final void onRecognitionFailed() {
        if (recognitionController != null) {
            recognitionController.processing.set(true);
        }
    }

    @Override
    public final void showRecognition(ClassifyOutput.Recognition recognition) {
        this.recognition = recognition;
    }

    /**
     * The list is stored as given, with no copy here, and read later when a tag is tapped.
     */
    @Override
    public final void showRecognitions(List<ClassifyOutput.Recognition> recognitions) {
        this.recognitions = recognitions;
    }
}
