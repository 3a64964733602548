/*
 * Overlay drawn on top of the camera preview that reads the framing rectangle from CameraManager
 * on every draw and returns early until it exists. In scanning mode it draws white corner brackets
 * 8 px outside the rectangle. While CaptureUtils reports no active scan it moves a scan line
 * bitmap down through the rectangle. It then writes a hint or the last result centred below the
 * rectangle and schedules a redraw of the rectangle area, which drives the animation. When
 * resultBitmap is set, that bitmap is drawn over the rectangle and nothing else is drawn.
 */
package com.jd.lib.scan.lib.zxing.client.android.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.jd.lib.scan.R;
import com.jd.lib.scan.capture.CaptureUtils;
import com.jd.lib.scan.lib.zxing.client.android.camera.CameraManager;
import com.jd.lib.scan.lib.zxing.client.android.control.ScreenUtil;
import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.utils.cache.GlobalImageCache;
import com.weltetia.sdk.utils.DPIUtil;

import java.util.Collection;
import java.util.HashSet;

/**
 * This view is overlaid on top of the camera preview. It draws the corners of the viewfinder
 * rectangle, the scan line animation and the hint text below it.
 * 
 */
public final class ViewfinderView extends View {
    /**
     * Loaded in the constructor and replaceable through setScanLineBitmap; the draw skips it when
     * it is null or recycled.
     */
    private Bitmap scanLineBitmap;
    /**
     * Static, so each new instance overwrites it with its own display density.
     */
    private static float density;
    private static final int CORNER_THICKNESS = DPIUtil.dip2px(4);
    private static int scanLineHeight = DPIUtil.dip2px(3);
    private int margin = DPIUtil.dip2px(10);
    
    /**
     * The scan line start and limit come from the first non-null frame only; later changes to the
     * framing rect do not reset them.
     */
    boolean scanInitialized = false;

    private final int cornerLength;
    private final Paint paint;
    private final int maskColor;
    private final int resultColor;
    private final int possiblePointColor;
    private Bitmap resultBitmap;
    private int scanLineY, scanLimit;

    private Collection<ResultPoint> possibleResultPoints;

    // textMode
    private int textMode = 0;

    /**
     * Hint text wider than this is cut and ends with "...".
     */
    private int maxTextWidth = ScreenUtil.getScreenSize().x;

    /**
     * 设置文字模式
     * @param textMode
     */
    public void setTextMode(int textMode) {
        // 0 shows the scan hint or, during an active scan, CaptureUtils.lastResult; 2 shows the
        // card text; any other value draws an empty string.
        this.textMode = textMode;
    }

    /**
     * Constructor used to override the colors for rendering.
     */
    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Initialize these once for performance rather than calling them every time in onDraw().
        density = context.getResources().getDisplayMetrics().density;
        cornerLength = (int) (20.0f * density);
        paint = new Paint();
        Resources resources = getResources();
        maskColor = resources.getColor(R.color.viewfinder_mask);//扫描控件外部背景颜色
        resultColor = resources.getColor(R.color.result_view);//成功后扫描控件内部背景颜色
        possiblePointColor = resources.getColor(R.color.possible_result_points);
        possibleResultPoints = new HashSet<ResultPoint>(5);

        // Any Throwable on the first load, including an Error, clears most of the image cache and
        // retries once; a failure on the retry is not caught.
        try {
            scanLineBitmap = ((BitmapDrawable) resources.getDrawable(R.drawable.barcode_scan_line)).getBitmap();
        } catch (Throwable e) {
            GlobalImageCache.getLruBitmapCache().cleanMost();
            scanLineBitmap = ((BitmapDrawable) resources.getDrawable(R.drawable.barcode_scan_line)).getBitmap();
            if (Log.E) {
                e.printStackTrace();
            }
        }

    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onDraw(Canvas canvas) {
        CameraManager cameraManager = CameraManager.get();
        if (cameraManager == null) {
            return; // not ready yet, early draw before done configuring
        }


        Rect frame = cameraManager.getFramingRect();//扫描控件，即扫描线一段时间循环的区域
        if (frame == null) {
            return;
        }
        if (!scanInitialized) {
            scanInitialized = true;
            // Starting one line height above frame.top lets the line slide in from the top edge.
            scanLineY = frame.top - scanLineHeight;
            scanLimit = frame.bottom - scanLineHeight;
        }

        int screenLastTipY = frame.bottom + DPIUtil.dip2px(25);

        int width = canvas.getWidth();
        int height = canvas.getHeight();

        paint.setColor(resultBitmap != null ? resultColor : maskColor);
        if (resultBitmap != null) {
            // Draw the opaque result bitmap over the scanning rectangle
            paint.setAlpha(0xFF);
            canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);//画出捕捉图片后的结果
        } else {
            // 画四个角
            paint.setColor(Color.WHITE);

            // 左上
            canvas.drawRect(frame.left - 8, frame.top - 8, frame.left - 8 + cornerLength,
                    frame.top - 8 + CORNER_THICKNESS, paint);
            // Each corner is two rectangles, one cornerLength wide and CORNER_THICKNESS tall and
            // one the other way round, both offset 8 px outward from the frame.
            canvas.drawRect(frame.left - 8, frame.top - 8, frame.left - 8 + CORNER_THICKNESS, frame.top - 8 + cornerLength,
                    paint);

            // 右上
            canvas.drawRect(frame.right + 8 - cornerLength, frame.top - 8, frame.right + 8,
                    frame.top - 8 + CORNER_THICKNESS, paint);
            canvas.drawRect(frame.right + 8 - CORNER_THICKNESS, frame.top - 8, frame.right + 8,
                    frame.top - 8 + cornerLength, paint);

            // 左下
            canvas.drawRect(frame.left - 8, frame.bottom + 8 - CORNER_THICKNESS,
                    frame.left - 8 + cornerLength, frame.bottom + 8, paint);
            canvas.drawRect(frame.left - 8, frame.bottom + 8 - cornerLength,
                    frame.left - 8 + CORNER_THICKNESS, frame.bottom + 8, paint);

            // 右下
            canvas.drawRect(frame.right + 8 - cornerLength, frame.bottom + 8 - CORNER_THICKNESS,
                    frame.right + 8, frame.bottom + 8, paint);
            canvas.drawRect(frame.right + 8 - CORNER_THICKNESS, frame.bottom + 8 - cornerLength,
                    frame.right + 8, frame.bottom + 8, paint);

            if (!CaptureUtils.isScanActive()) {
                // 执行动画
                Bitmap lineBitmap = scanLineBitmap;
                // Moves 5 px per draw. Example: frame.top 100, frame.bottom 500, line height 3 px:
                // the line starts at 97 and wraps back to 97 once it reaches 497.
                scanLineY += 5;
                if (scanLineY >= scanLimit) {
                    scanLineY = frame.top - scanLineHeight;
                }

                int scanTop = scanLineY;
                // The top is clipped to frame.top, so while the line enters it is drawn thinner
                // instead of above the frame.
                if (scanTop < frame.top) {
                    scanTop = frame.top;
                }
                int scanBottom = scanLineY + scanLineHeight;

                Rect scanRect = new Rect(frame.left, scanTop, frame.right, scanBottom);
                if (lineBitmap != null && !lineBitmap.isRecycled()) {
                    canvas.drawBitmap(lineBitmap, new Rect(0, 0, lineBitmap.getWidth(),
                            lineBitmap.getHeight()), scanRect, paint);
                }
            }

            // 提示文案
            paint.setColor(Color.WHITE);
            paint.setTextSize(16.0f * density);
            paint.setAntiAlias(true);
            paint.setTypeface(Typeface.MONOSPACE);
            String text = "";
            if (textMode == 0) {
            	if (CaptureUtils.isScanActive()) {
					text = CaptureUtils.lastResult;
				} else {
					text = getResources().getString(R.string.scan_text);
				}
            } else if (textMode == 2) {
                text = getResources().getString(R.string.sam_card_text);
            }
            float w = paint.measureText(text);

            int x = (frame.left + frame.right)/2;
            // breakText returns how many characters fit in maxTextWidth; the last three of those
            // are replaced by "...", so a fit of 20 keeps 17 characters. Nothing is cut when 3 or
            // fewer fit.
            if(w > maxTextWidth){
                int count = paint.breakText(text, 0, text.length(), true, maxTextWidth, null);
                if(count - 3 > 0){//3 -> ...
                    text = text.substring(0,count-3) + "...";
                    w = paint.measureText(text);
                }
            }
            // Text as wide as the canvas or wider starts at x 0; otherwise it is centred on the
            // frame's horizontal middle.
            if(w >= width){
                x = 0;
            } else {
                x -= w/2.0f;
            }
            // The baseline sits 30 dp below the frame bottom.
            canvas.drawText(text, x, frame.bottom + 30.0f * density, paint);
            
            // Request another update at the animation interval, but only
            // repaint the framing rect,
            // not the entire view.
            postInvalidateDelayed(3, frame.left, frame.top, frame.right, frame.bottom);
        }
    }

    public void clearResult() {
        // With resultBitmap null the next draw goes back to corners, scan line and hint.
        resultBitmap = null;
        invalidate();
    }

    /**
     * Adds a possible result point to display.
     *
     * @param point point to display
     */
    public void addPossibleResultPoint(ResultPoint point) {
        // Additions lock on the set itself.
        synchronized (possibleResultPoints) {
            possibleResultPoints.add(point);
        }
    }

    public void setScanLineBitmap(Bitmap bitmap) {
        // The new bitmap is used from the next draw.
        scanLineBitmap = bitmap;
    }
}
