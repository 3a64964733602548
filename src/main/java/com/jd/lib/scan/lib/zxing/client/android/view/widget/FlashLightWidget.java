/*
 * Clickable flash indicator that toggles the camera torch through the shared CameraManager and
 * shows the torch state in an icon and a text label. register() gets the LightSensorController
 * singleton, hands it this widget and starts it. onClick, updateState and turnOff then start the
 * controller while the torch is off and stop it while the torch is on. updateState maps
 * orientation, torch availability and torch state to the icon, text and visibility, and onClick
 * calls it after each toggle. lightSensorController is only assigned in register(), so register()
 * has to run before a click or a portrait updateState uses it.
 */
package com.jd.lib.scan.lib.zxing.client.android.view.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.scan.R;
import com.jd.lib.scan.lib.zxing.client.android.camera.CameraManager;
import com.jd.lib.scan.lib.zxing.client.android.control.LightSensorController;
import com.weltetia.jdsdk.mta.JDMtaUtils;
import com.weltetia.jdsdk.widget.ToastUtils;

/**
 * 后置闪光灯指示
 */
public class FlashLightWidget extends LinearLayout implements View.OnClickListener {
    private Context context;
    /**
     * Set through setIndependent; it only chooses which event onClick records before toggling.
     */
    private boolean cameraIndependent;
    private SimpleDraweeView lightIcon;
    private TextView lightText;

    public FlashLightWidget(Context context) {
        this(context, null);
    }

    /**
     * Null until register() runs; later register() calls reuse the same instance.
     */
    private LightSensorController lightSensorController;

    public FlashLightWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflates flash_light into this LinearLayout, so the two findViewById calls below search
        // that inflated layout.
        LayoutInflater.from(context).inflate(R.layout.flash_light, this);
        lightIcon = (SimpleDraweeView) findViewById(R.id.iv_flash_light);
        lightText = (TextView) findViewById(R.id.tv_flash_text);
        // The whole widget, not just the icon, is the click target.
        setOnClickListener(this);
    }

    /**
     * 注册光线传感器处理类
     */
    public final void register() {
        if (lightSensorController == null) {
            lightSensorController = LightSensorController.getInstance();
        }
        lightSensorController.setFlashWidget(this);
        lightSensorController.startListening(context);
    }

    /**
     * 强行关闭闪光灯
     */
    public final void turnOff() {
        if (lightSensorController != null) {
            lightSensorController.stopListening();
        }
        // Only the sensor and the displayed state change here; nothing is called on CameraManager.
        lightIcon.setImageResource(R.drawable.light_off);
        lightText.setText(R.string.open_flash_light);
    }

    @Override
    public void onClick(View view) {
        try {
            // In portrait with no torch, a click only restores the off look and never reaches
            // setTorch.
            if (CameraManager.get().getOrientation() == Configuration.ORIENTATION_PORTRAIT
                && !CameraManager.get().hasTorch()) {// 无闪光灯
                lightIcon.setImageResource(R.drawable.light_off);
                lightText.setText(R.string.open_flash_light);
            } else {
                if (cameraIndependent) {
                    JDMtaUtils
                            .onClickWithPageId(context, "CameraIndependent_Flash", context.getClass().getName(), "Camera_Independent");
                } else {
                    JDMtaUtils.onClick(context, "Scan_LightUp", context.getClass().getName(), CameraManager.get().isTorchOn() ? "off" : "on");
                }
                // The new state is the negation of the current one, so two clicks leave the torch
                // where it started; updateState then redraws from the new state.
                CameraManager.get().setTorch(!CameraManager.get().isTorchOn());
                updateState(CameraManager.get().getOrientation());
            }
            // Runs after both branches, so sensor listening stays on only while the torch is off.
            if (!CameraManager.get().isTorchOn()) {
                lightSensorController.startListening(context);
            } else {
                lightSensorController.stopListening();
            }
        } catch (Exception ex) {
            // The torch state is read after the failure: if the torch is still on, the failed step
            // was turning it off, and that message is shown.
            ToastUtils.shortToast(context, CameraManager.get().isTorchOn() ? R.string.fail_to_turn_off_light : R.string.fail_to_turn_on_light);
            ex.printStackTrace();
        }
    }

    /**
     * 更新扫描页面闪光灯的状态
     */
    public final void updateState(int orientation) {
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {//一般为竖版拍照页面样式
            if (!CameraManager.get().hasTorch()) {//无闪光灯提示
                lightIcon.setImageResource(R.drawable.light_off);
                lightText.setVisibility(View.VISIBLE);
                lightText.setText(R.string.open_flash_light);
                //竖版无闪光灯不管怎么切换横竖屏幕时都看不到灯
                setVisibility(INVISIBLE);
                // INVISIBLE keeps the widget's layout space while hiding it, and the sensor keeps
                // listening because the torch cannot be on.
                lightSensorController.startListening(context);
            } else if (CameraManager.get().isTorchOn()) {//开灯亮高亮
                lightIcon.setImageResource(R.drawable.light_on);
                lightText.setVisibility(View.INVISIBLE);
            } else {//关灯默认
                lightIcon.setImageResource(R.drawable.light_off);
                lightText.setVisibility(View.VISIBLE);
                lightText.setText(R.string.open_flash_light);
            }
        } else {
            // In landscape, as in portrait, the icon follows the torch state.
            lightIcon.setImageResource(CameraManager.get().isTorchOn() ? R.drawable.light_on : R.drawable.light_off);
            if (CameraManager.get().isTorchOn()) {//开灯亮高亮
                lightText.setVisibility(View.INVISIBLE);
            } else {//关灯默认
                lightText.setVisibility(View.VISIBLE);
                lightText.setText(R.string.open_flash_light);
            }
        }
    }

    /**
     * 独立拍照进入
     */
    public final void setIndependent(boolean cameraIndependent) {
        this.cameraIndependent = cameraIndependent;
    }
}
