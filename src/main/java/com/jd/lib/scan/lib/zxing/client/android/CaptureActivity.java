/*
 * Runs a three-tab camera screen: tab 0 shows a ScanFragment, tab 1 a PhotoBuyFragment and tab 2 a
 * fragment built from a class name. onCreate and onNewIntent pass the intent to handleIntent,
 * which decides independent mode and the start tab, then calls switchTab; switchTab marks the tab
 * bar and posts a TabSwitchRunnable. showCurrentTabFragment builds or reuses the tab's fragment
 * from fragmentMap and sets autofocus for that tab. Barcode decoding goes through a
 * CaptureActivityHandler that restartDecoder creates and releaseDecoderThread tears down,
 * including on every pause. When the intent carries a nested "fangWeiIntent", an NfcHelper is
 * built and a DeferredIntentRunnable runs on a new thread, and pause, stop and destroy release the
 * camera and shared managers.
 */
package com.jd.lib.scan.lib.zxing.client.android;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.zxing.BarcodeFormat;
import com.jd.nfc.NfcHelper;
import com.jd.lib.scan.R;
import com.jd.lib.scan.barcode.BarcodeScanHandler;
import com.jd.lib.scan.capture.CaptureUtils;
import com.jd.lib.scan.capture.ModelDownloader;
import com.jd.lib.scan.entity.TabRedEntity;
import com.jd.lib.scan.lib.zxing.client.android.callback.ScanCallback;
import com.jd.lib.scan.lib.zxing.client.android.callback.TabRedListener;
import com.jd.lib.scan.lib.zxing.client.android.callback.TabRedPositionListener;
import com.jd.lib.scan.lib.zxing.client.android.camera.CameraManager;
import com.jd.lib.scan.lib.zxing.client.android.control.AlbumPhotoManager;
import com.jd.lib.scan.lib.zxing.client.android.control.ScanManager;
import com.jd.lib.scan.lib.zxing.client.android.control.TipsManager;
import com.jd.lib.scan.lib.zxing.client.android.presenter.ScanHomeLoader;
import com.jd.lib.scan.lib.zxing.client.android.view.ViewfinderView;
import com.jd.lib.scan.lib.zxing.client.android.view.fragment.PhotoBuyFragment;
import com.jd.lib.scan.lib.zxing.client.android.view.fragment.ScanFragment;
import com.jd.lib.scan.lib.zxing.client.android.view.ui.BTestMainUI;
import com.jd.lib.scan.lib.zxing.client.android.view.ui.BaseMainUI;
import com.jd.lib.scan.lib.zxing.client.android.view.widget.FlashLightWidget;
import com.jd.lib.scan.lib.zxing.client.android.view.widget.FragmentContainerFrameLayout;
import com.jd.lib.scan.photobuy.widget.ScanPopupView;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.lbs.LocManager;
import com.weltetia.common.permission.PermissionHelper;
import com.weltetia.common.unification.album.LocalMedia;
import com.weltetia.common.utils.CommonUtil;
import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.auraSetting.AuraFragmentHelper;
import com.weltetia.jdsdk.config.Configuration;
import com.weltetia.jdsdk.login.LoginUserHelper;
import com.weltetia.jdsdk.mta.JDMtaUtils;
import com.weltetia.sdk.oklog.OKLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Also acts as the TabRedListener for tab badge data: three callbacks pass their entity straight
 * to the tab bar, while the pay-code callback stores it and forwards it to scanCallback.
 */
public class CaptureActivity extends BaseActivity implements View.OnClickListener, TabRedListener {
    public static final String logTag = "BundleScan_" + CaptureActivity.class.getSimpleName();
    /**
     * Request codes matched in onActivityResult: 0 and 2 both lead to handlePickedMedia, while
     * 1001 and 1002 only check the "closeSelf" extra.
     */
    private static final int REQUEST_LOGIN_CODE = 1001;
    private static final int REQUEST_HISTORY_CODE = 1002;
    private static final int REQUEST_GET_PHOTO_CODE = 0;
    private static final int REQUEST_AR_GET_PHOTO_CODE = 2;
    /** Read by the barcode dialogs: at 1 they don't resume scanning. Nothing in this module sets it. */
    public static int keepScanPaused;

    /**
     * Filled from intent extras by readIntentExtras; a value of 1 in either field, with start tab
     * 0, turns on independent mode.
     */
    public int isFromOrderScan;
    public int isFromSam;
    /**
     * Starts at -1, so the first switchTab is posted with no delay and there is no previous
     * fragment to hide; valid tabs are 0, 1 and 2.
     */
    int currentTab = -1;
    private ScanManager scanManager;
    /**
     * Set for photo-buy-only entry, or for tab-0 entry flagged by needCallback, isFromOrderScan,
     * isFromSam or scanOpenAppFlag "1". It hides the bars, goes to fragments as "isIndependent",
     * skips the badge request and picks the AR photo parameters. handleIntent never sets it back
     * to false, so a later intent keeps it.
     */
    boolean independent;

    /**
     * Passed to each new CaptureActivityHandler in restartDecoder; nothing in this class reassigns
     * it or characterSet.
     */
    private Vector<BarcodeFormat> barcodeFormats = null;
    private String characterSet = "ISO-8859-1";
    private CaptureActivityHandler scanHandler;

    private String scanOpenAppFlag;
    /**
     * A value of 1, read from the "needCallback" extra, is one of the tab-0 triggers for
     * independent mode.
     */
    public int needCallback;

    /**
     * Caches one fragment per tab index, so switching back to a tab reuses its instance instead of
     * adding another; the capacity of 3 covers tabs 0 to 2.
     */
    Map<Integer, Fragment> fragmentMap = new HashMap<Integer, Fragment>(3);

    private TabRedEntity tabRedEntity;

    /**
     * Set through setScanCallback; it must be set before notifyCameraAvailable is called on tab 0,
     * while onPayCodeSelected and clearScanResults check it for null.
     */
    TabRedPositionListener scanCallback;
    private ScanCallback photoBuyCallback;

    BaseMainUI mainView;
    private FragmentContainerFrameLayout fragmentContainer;
    private FlashLightWidget flashLight;

    /**
     * These four values are read once when the activity object is constructed and passed to each
     * NfcHelper, so later location or login changes don't reach this instance.
     */
    private double longitude = LocManager.longi;
    private double latitude = LocManager.lati;
    private String userName = LoginUserHelper.getInstance().getLoginUser().getLoginUserName();
    private String authUrl = Configuration.getProperty("authUrl");
    NfcHelper nfcHelper;

    /**
     * switchTab clears it while a switch is pending and drops further requests until
     * enableTabSwitch or onNewIntent sets it back to true.
     */
    boolean canSwitchTab = true;
    /**
     * Goes to a new ScanFragment as "scanTipsTextType"; handleIntent sets it to 2 for isFromSam
     * entries and never resets it.
     */
    int scanTipsType = 0;
    /**
     * Ensures requestTabRedOnce sends the badge request at most once per activity instance.
     */
    boolean tabRedRequested = false;
    /** Set when the photo decode's progress dialog is cancelled (CancelDialogListener). */
    boolean decodeStopped;

    /**
     * Independent mode never requests badges; otherwise ScanHomeLoader is built with this activity
     * as both of its arguments.
     */
    static void requestTabRedOnce(CaptureActivity activity) {
        if (!activity.independent && !activity.tabRedRequested) {
            activity.tabRedRequested = true;
            new ScanHomeLoader(activity, activity).requestScanHome();
        }
    }

    /**
     * Does nothing until startFangWeiAuth has created nfcHelper.
     */
    static void handleFangWeiIntent(CaptureActivity activity, Intent intent) {
        if (activity.nfcHelper != null) {
            activity.nfcHelper.processIntent(intent);
        }
    }

    // Shows the fragment of the current tab, creating it on first use, and hides the last tab's one.
    static void showCurrentTabFragment(CaptureActivity activity, int lastTab) {
        // A single transaction adds the fragment if it is new, hides the last tab's fragment and
        // shows the current one, and all of it is committed together.
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        Fragment fragment;
        // A cached fragment is reused; otherwise one is built for currentTab, and any index other
        // than 1 or 2 gets a ScanFragment.
        if (activity.fragmentMap != null && activity.fragmentMap.get(activity.currentTab) != null) {
            fragment = activity.fragmentMap.get(activity.currentTab);
        } else {
            switch (activity.currentTab) {
                case 1: {
                    fragment = new PhotoBuyFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isIndependent", activity.independent);
                    fragment.setArguments(bundle);
                    if (!activity.independent) {
                        JDMtaUtils.onClickWithPageId(activity, "Scan_PhotoBuy", activity.getClass().getName(), "Scan_PV");
                    }
                    break;
                }
                case 2: {
                    fragment = AuraFragmentHelper.getInstance().newFragment(activity, "com.jd.lib.matrixar.MainFragment");
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isABTestNew", true);
                    fragment.setArguments(bundle);
                    JDMtaUtils.onClickWithPageId(activity, "Scan_AREntrance", activity.getClass().getName(), "Scan_PV");
                    break;
                }
                default: {
                    fragment = new ScanFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isIndependent", activity.independent);
                    bundle.putInt("scanTipsTextType", activity.scanTipsType);
                    fragment.setArguments(bundle);
                    JDMtaUtils.onClickWithPageId(activity, "Scan_Scan", "", "Scan_PV");
                    break;
                }
            }
            // Cached before the add, so a later switch back to this tab takes the reuse branch.
            activity.fragmentMap.put(activity.currentTab, fragment);
            transaction.add(R.id.layout_fragment_container, fragment);
            if (Log.D) {
                Log.d(logTag, "transaction.add");
            }
        }
        if (Log.D) {
            Log.d(logTag, "hideFragment");
        }
        // A lastTab of -1 on the first switch has no cached fragment, so nothing is hidden.
        if (activity.fragmentMap != null && activity.fragmentMap.get(lastTab) != null) {
            transaction.hide(activity.fragmentMap.get(lastTab));
        }
        transaction.show(fragment);
        transaction.commit();
        // Sends the page-view event and updates the tab bar for tabs 0 to 2; any other index does
        // neither.
        switch (activity.currentTab) {
            case 0:
                JDMtaUtils.sendPagePv(activity, activity.getClass().getName(), "", "Scan_PV", "");
                activity.mainView.showScanTab();
                break;
            case 1:
                JDMtaUtils.sendPagePv(activity, activity.getClass().getName(), "",
                        activity.independent ? "Camera_Independent" : "Camera_Shutter", "");
                activity.mainView.showPhotoBuyTab();
                break;
            case 2:
                JDMtaUtils.sendPagePv(activity, activity.getClass().getName(), "", "ARedPacket_Scan", "");
                activity.mainView.showArTab();
                break;
            default:
                break;
        }
        // The AR tab turns the flashlight off and disables autofocus; any other tab re-enables
        // autofocus and writes 0 to the "key_reconized_success" preference.
        if (activity.currentTab == 2) {
            activity.resetFlashLight();
            CameraManager.get().setAutoFocusEnabled(false);
        } else {
            CameraManager.get().setAutoFocusEnabled(true);
            CommonUtil.getJdSharedPreferences().edit().putInt("key_reconized_success", 0).commit();
        }
    }

    /**
     * Reopens switchTab after a pending switch, and always returns true.
     */
    static boolean enableTabSwitch(CaptureActivity activity) {
        activity.canSwitchTab = true;
        return true;
    }

    /**
     * Leaves outState empty and skips super, so the framework saves no fragment or view state for
     * re-creation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OKLog.d(logTag, "CaptureActivity onCreate");
        statusBarTransparentEnable = true;
        statusBarTintEnable = true;
        // A missing "abTestScanQuery" extra becomes an empty string, so CaptureUtils.scanState is
        // never null after this line.
        CaptureUtils.scanState = getIntent().getStringExtra("abTestScanQuery") == null ? "" : getIntent().getStringExtra("abTestScanQuery");
        mainView = new BTestMainUI(this);
        mainView.setCaptureActivity(this);
        setContentView(mainView);
        isUseBasePV = false;
        fragmentContainer = (FragmentContainerFrameLayout) mainView.findViewById(R.id.layout_fragment_container);
        flashLight = (FlashLightWidget) mainView.findViewById(R.id.flash_light);

        // Must run before handleIntent, because switchTab calls resetFlashLight, and
        // resetFlashLight queries CameraManager.get().
        CameraManager.init(this);
        scanManager = ScanManager.getInstance(this);

        handleIntent(getIntent());

        startFangWeiAuth();
    }

    private void startFangWeiAuth() {
        // Without this extra, nfcHelper keeps its current value; with it, each call builds a new
        // NfcHelper that replaces any earlier one.
        Intent intent = getIntent().getParcelableExtra("fangWeiIntent");
        if (intent != null) {
            android.util.Log.i(logTag, "getNfcData: " + intent.getAction());
            nfcHelper = new NfcHelper(this, latitude, longitude, userName, authUrl);
            new Thread(new DeferredIntentRunnable(this, intent)).start();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (Log.D) {
            Log.d(logTag, "onNewIntent");
        }
        // A null intent closes the activity instead of switching tabs.
        if (null == intent) {
            finish();
        } else {
            // Reset first so a switch left pending from earlier can't block the tab this new
            // intent asks for.
            canSwitchTab = true;
            setIntent(intent);
            handleIntent(intent);
            startFangWeiAuth();
        }
    }

    private void handleIntent(Intent intent) {
        readIntentExtras(intent);
        // The start tab defaults to 0 when the intent has no "position".
        int position = intent.getIntExtra("position", 0);
        String independentStr = intent.getStringExtra("independent");

        // Photo-buy-only entry forces tab 1 whatever "position" said.
        if (!TextUtils.isEmpty(independentStr) && "photobuy".equals(independentStr)) {
            independent = true;
            mainView.hideBars();
            position = 1;
        } else if (position == 0) {
            if (needCallback == 1 || isFromOrderScan == 1 || isFromSam == 1 || "1".equals(scanOpenAppFlag)) {
                independent = true;
                mainView.hideBars();
            }
            if (isFromSam == 1) {
                scanTipsType = 2; //跳转到扫条码tab时要显示提示语
            }
        }

        // Every view learns the mode only after it has been decided for this intent and before the
        // switch.
        fragmentContainer.setIndependent(independent);
        if (flashLight != null) {
            flashLight.setIndependent(independent);
        }
        mainView.setIndependent(independent);

        // The indicator moves even when switchTab returns early, because the tab is the same, a
        // switch is pending, or the index is out of range.
        mainView.moveIndicator(position);
        switchTab(position);
        ModelDownloader.preloadModel();
    }

    private void readIntentExtras(Intent intent) {
        needCallback = intent.getIntExtra("needCallback", 0);
        // A static field shared with BarcodeScanHandler; onDestroy clears it back to an empty
        // string.
        BarcodeScanHandler.eventName = intent.getStringExtra("source");
        isFromOrderScan = intent.getIntExtra("isFromOrderScan", 0);
        isFromSam = intent.getIntExtra("isFromSam", 0);
        scanOpenAppFlag = intent.getStringExtra("isFromScanOpenApp");
        // A missing "merge" extra becomes an empty string; the lowercased value is compared with
        // "on" in resumeScanIfPossible.
        CaptureUtils.flashMode = intent.getStringExtra("merge") == null ? "" : intent.getStringExtra("merge").toLowerCase();
        if (Log.D) {
            Log.d(logTag, "isFromSam : " + isFromSam);
        }
    }

    /**
     * Popups are added to mainView itself, which clearPopupForTab later searches.
     */
    public final RelativeLayout getPopupContainer() {
        return mainView;
    }

    public final void resumeScanIfPossible() {
        // Decoding restarts on tab 0, or on tab 1 only when flashMode is "on"; tab 2 never
        // restarts it here.
        if (currentTab == 0 || (currentTab == 1 && "on".equals(CaptureUtils.flashMode))) {
            restartDecoder();
        }
    }

    public final void setFlashClickable() {
        if (flashLight != null) {
            flashLight.setClickable(true);
        }
    }

    @Override
    public Handler getHandler() {
        return scanHandler;
    }

    /**
     * Any running handler is torn down first, so no more than one decode handler exists at a time.
     */
    public final void restartDecoder() {
        releaseDecoderThread();
        scanHandler = new CaptureActivityHandler(this, barcodeFormats, characterSet);
    }

    /**
     * Tab 0 needs scanCallback and tab 1 needs photoBuyCallback set beforehand; tab 2 is ignored.
     */
    public final void notifyCameraAvailable(boolean available) {
        if (currentTab == 0) {
            scanCallback.onCameraAvailable(available);
        } else if (currentTab == 1) {
            photoBuyCallback.onCameraAvailable(available);
        }
    }

    public final ViewfinderView getViewfinderView() {
        // Returns null when not on tab 0 or before the ScanFragment has been cached.
        if (currentTab == 0 && fragmentMap.get(currentTab) != null) {
            return ((ScanFragment) fragmentMap.get(currentTab)).getViewfinderView();
        }
        return null;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }

    /**
     * Requests for the current tab, for an index outside 0 to 2, or made while a switch is pending
     * are ignored. For example, switchToNextTab on tab 2 asks for 3 and does nothing.
     */
    public final void switchTab(int tab) {
        if (!canSwitchTab) {
            return;
        }
        if (currentTab == tab) {
            return;
        } else if (tab < 0 || tab >= 3) {
            return;
        }

        //切换tab时上一个tab关闪光灯
        resetFlashLight();
        canSwitchTab = false;

        // Captured before currentTab changes, so the posted runnable knows which fragment to hide.
        final int lastTab = currentTab;
        mainView.unselectTab(lastTab);
        clearPopupForTab(lastTab);
        mainView.selectTab(tab);

        // The very first switch (currentTab -1) is posted with delay 0, and every later one with
        // 500.
        int delay = (currentTab != -1) ? 500 : 0;
        post(new TabSwitchRunnable(this, tab, lastTab), delay);
    }

    private void clearPopupForTab(int lastTab) {
        // Only leaving tab 1 removes a popup: the first ScanPopupView child of mainView is hidden
        // and removed, and other tabs leave popups in place.
        if (lastTab == 1 && mainView != null) {
            ScanPopupView popupView = null;
            for (int i = 0; i < mainView.getChildCount(); i++) {
                if (mainView.getChildAt(i) != null && mainView.getChildAt(i) instanceof ScanPopupView) {
                    popupView = (ScanPopupView) mainView.getChildAt(i);
                    break;
                }
            }
            if (popupView != null) {
                popupView.setVisibility(View.GONE);
                mainView.removeView(popupView);
            }
        }
    }

    public final void removePhotoPopup() {
        clearPopupForTab(1);
    }

    public final void switchToNextTab() {
        switchTab(currentTab + 1);
    }

    public final void switchToPreviousTab() {
        switchTab(currentTab - 1);
    }

    public final void setScanCallback(TabRedPositionListener scanCallback) {
        this.scanCallback = scanCallback;
    }

    public final void setPhotoBuyCallback(ScanCallback photoBuyCallback) {
        this.photoBuyCallback = photoBuyCallback;
    }

    public final void notifyDisplayRotation(int rotation) {
        // photoBuyCallback must be set before this is called.
        photoBuyCallback.onDisplayRotation(rotation);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Log.D) {
            Log.d(logTag, "CaptureActivity onActivityResult");
        }
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_GET_PHOTO_CODE:
                case REQUEST_AR_GET_PHOTO_CODE:
                    // If storage permission is already granted, the media is handled now;
                    // otherwise PermissionGrantCallback gets requestCode and data so it can
                    // continue later.
                    if (PermissionHelper.hasGrantedExternalStorage(this,
                            PermissionHelper.generateBundle("CaptureActivity", CaptureActivity.class.getSimpleName(), "goToAlbum"), new PermissionGrantCallback(this, requestCode, data))) {
                        handlePickedMedia(requestCode, data);
                    }
                    break;

                case REQUEST_LOGIN_CODE:
                    if (Log.D) {
                        Log.d(logTag, "CaptureActivity REQUEST_LOGIN_CODE");
                    }
                    if (data != null) {
                        // An extra "closeSelf" of 1 closes this screen as well; any other value
                        // keeps it open.
                        boolean closeSelf = data.getIntExtra("closeSelf", 0) == 1;
                        if (closeSelf) {
                            finish();
                        }
                    }
                    break;

                case REQUEST_HISTORY_CODE:
                    if (Log.D) {
                        Log.d(logTag, "CaptureActivity REQUEST_HISTORY_CODE");
                    }
                    if (data != null) {
                        boolean closeSelf = data.getIntExtra("closeSelf", 0) == 1;
                        if (closeSelf) {
                            finish();
                        }
                    }
                    break;
            }
        }
    }

    final void handlePickedMedia(int requestCode, Intent data) {
        switch (requestCode) {
            // Only the first selected item is used. An empty or missing list still calls
            // recognizePhoto with a null path, while null data calls nothing.
            case REQUEST_GET_PHOTO_CODE:
                String picPath = null;
                if (data != null) {
                    List<LocalMedia> localMedias = data.getParcelableArrayListExtra("selcteMedias");
                    if (localMedias != null && !localMedias.isEmpty()) {
                        picPath = localMedias.get(0).getPath();
                    }
                    scanManager.recognizePhoto(picPath, "4", 3);
                }
                break;
            case REQUEST_AR_GET_PHOTO_CODE: {
                String arPicPath = null;
                if (data != null) {
                    List<LocalMedia> localMedias = data.getParcelableArrayListExtra("selcteMedias");
                    if (localMedias != null && !localMedias.isEmpty()) {
                        arPicPath = localMedias.get(0).getPath();
                    }
                    // Independent mode passes "1" and 6, otherwise "2" and 0, together with the
                    // camera's current orientation.
                    scanManager.processImagePath(arPicPath,
                            CameraManager.get().getOrientation(),
                            independent ? "1" : "2",
                            independent ? 6 : 0);
                }
            }
            break;
            default:
                break;
        }
    }

    public final void refreshScanFragment() {
        // Acts only on tab 0 once its ScanFragment exists.
        if (currentTab == 0 && fragmentMap.get(currentTab) != null) {
            ((ScanFragment) fragmentMap.get(currentTab)).resetViewfinder();
        }
    }

    public final void resetFlashLight() {
        // Hides and disables the button first; then, if the torch is on, turns it off and
        // refreshes and re-registers the widget with the camera orientation.
        if (flashLight != null) {
            flashLight.setVisibility(View.INVISIBLE);
            flashLight.setClickable(false);
        }
        // Turn the torch off if it is still on
        if (CameraManager.get().isTorchOn()) {
            CameraManager.get().setTorch(false);
            flashLight.updateState(CameraManager.get().getOrientation());
            flashLight.register();
        }
    }

    public final void updateFlashLightForFrontCamera() {
        if (flashLight != null) {
            flashLight.updateState(1);
        }
    }

    public final void setFlashTopMargin(int topMargin) {
        // The button stays visible only while the torch is on, and flashLight must be non-null
        // here.
        if (!CameraManager.get().isTorchOn()) {
            flashLight.setVisibility(View.INVISIBLE);
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) flashLight.getLayoutParams();
        params.topMargin = topMargin;
        flashLight.setLayoutParams(params);
    }

    public final int getFlashHeight() {
        // Returns 0 when the flash widget is absent.
        return flashLight == null ? 0 : flashLight.getHeight();
    }

    public final boolean isPhotoBuyTab() {
        return currentTab == 1;
    }

    @Override
    public final void onScanSelected(TabRedEntity entity) {
        mainView.showScanTabRed(entity);

    }

    @Override
    public final void onPhotoBuySelected(TabRedEntity entity) {
        mainView.showPhotoBuyTabRed(entity);

    }

    @Override
    public final void onArScanSelected(TabRedEntity entity) {
        mainView.showArTabRed(entity);

    }

    @Override
    public final void onPayCodeSelected(TabRedEntity entity) {
        // Stores the entity so reapplyTabRedEntity can send it again, for example once
        // scanCallback has been set.
        tabRedEntity = entity;
        if (scanCallback != null) {
            scanCallback.onTabSelected(tabRedEntity, currentTab);
        }
    }

    public final void reapplyTabRedEntity() {
        // Resends the stored entity, which is null if no pay-code entity has arrived yet.
        onPayCodeSelected(tabRedEntity);
    }

    public final void clearScanResults() {
        // Clearing the results is posted only after scanCallback has been set.
        if (scanCallback != null) {
            post(new ClearResultsRunnable(this));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(logTag, "onPause");
        // Each pause turns the light off, drops the decode handler, releases the camera and stops
        // NFC foreground dispatch; onResume doesn't recreate the decode handler.
        if (flashLight != null) {
            flashLight.turnOff();
        }
        releaseDecoderThread();
        CaptureUtils.releaseCamera();

        if (nfcHelper != null) {
            nfcHelper.stopForegroundDispatch();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (flashLight != null) {
            flashLight.register();
        }
        // nfcHelper is only null when no "fangWeiIntent" has been handled yet, so resuming
        // does not build a second NfcHelper for the same intent.
        if (nfcHelper == null) {
            startFangWeiAuth();
        }
    }

    @Override
    protected void onStop() {
        // The camera is released here as well as in onPause.
        super.onStop();
        Log.d(logTag, "onStop");
        if (scanManager != null) {
            scanManager.stop();
        }
        CaptureUtils.releaseCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (Log.D) {
            Log.d(logTag, "onDestroy");
        }
        // Resets state shared with other classes: autofocus is re-enabled before CameraManager is
        // destroyed, eventName is cleared, the album and tips managers are reset and model
        // download resumes.
        if (scanManager != null) {
            scanManager.release();
        }

        if (CameraManager.get() != null) {
            CameraManager.get().setAutoFocusEnabled(true);
            CameraManager.destroy();
        }
        BarcodeScanHandler.eventName = "";
        if (AlbumPhotoManager.getInstance() != null) {
            AlbumPhotoManager.getInstance().reset();
        }
        TipsManager.reset();
        ModelDownloader.continueModelDownload();
    }

    public final void releaseDecoderThread() {
        // Stops the handler, interrupts its decode thread and nulls both, so getHandler returns
        // null until restartDecoder runs.
        if (scanHandler != null) {
            scanHandler.quitSynchronously();
            if (scanHandler.decodeThread != null) {
                scanHandler.decodeThread.interrupt();
            }
            scanHandler.decodeThread = null;
            scanHandler = null;
        }
    }

    public final void takePicture() {
        // Does nothing until setPhotoBuyCallback has been called.
        if (photoBuyCallback != null) {
            photoBuyCallback.onTakePicture();
        }
    }
}
