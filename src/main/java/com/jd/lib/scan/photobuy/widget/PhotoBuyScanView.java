package com.jd.lib.scan.photobuy.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.jd.lib.scan.R;
import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.utils.cache.GlobalImageCache;
import com.weltetia.sdk.utils.DPIUtil;

import java.util.ArrayList;

/**
 * 拍下扫描框
 */
public class PhotoBuyScanView extends View {
    private Bitmap scanBitmap;
    private int scanY;
    private int scanLimit;
    private int viewWidth;
    private int viewHeight;
    private Paint paint;
    private final long frameDelay = 3;
    private final int edgeInset = DPIUtil.dip2px(4f);
    private final int spacing = DPIUtil.dip2px(2f);
    private int primaryColor = Color.WHITE;
    private int secondaryColor = Color.LTGRAY;
    private ArrayList<Point> points = new ArrayList<Point>();

    /**
     * The line's height, 69dp, which is also how far above the view the line starts after each
     * wrap.
     */
    private static int scanLineHeight = DPIUtil.dip2px(69);

    public PhotoBuyScanView(Context context) {
        this(context, null);
    }

    public PhotoBuyScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.viewWidth = getMeasuredWidth();
        this.viewHeight = getMeasuredHeight();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        try {
            // Only a BitmapDrawable yields a bitmap; any other drawable leaves scanBitmap null,
            // and onDraw then skips drawing.
            if(getResources().getDrawable(R.drawable.photobuy_scan_line) instanceof BitmapDrawable){
                scanBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.photobuy_scan_line)).getBitmap();
            }
        } catch (Throwable throwable) {
            // If loading fails, most of the shared LRU bitmap cache is cleared to free memory, and
            // the load is retried once.
            GlobalImageCache.getLruBitmapCache().cleanMost();
            BitmapDrawable res = (BitmapDrawable) getResources().getDrawable(R.drawable.photobuy_scan_line);
            scanBitmap = res.getBitmap();
            if(Log.E){
                throwable.printStackTrace();
            }
        }
        this.scanY = -scanLineHeight;
        // For example, a view 1000px tall with a 200px line gives a limit of 800, so scanY runs
        // -200, -195, and so on, and resets once it reaches 800.
        this.scanLimit = viewHeight - scanLineHeight;
    }

    int frameCount = 0;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Bitmap bitmap = scanBitmap;
        // draw the scan line
        scanY += 5;
        if (scanY >= scanLimit) {
            scanY = -scanLineHeight;
        }

        Rect scanLine = new Rect();
        // The inset is split evenly between the two sides, with half trimmed from the left and
        // half from the right.
        scanLine.left = edgeInset / 2;
        // While the line is partly above the view, the top is clamped to 0 and the bottom stays at
        // scanY plus the height. The bitmap is then squeezed into the visible part.
        if (scanY < 0) {
            scanLine.top = 0;
        } else {
            scanLine.top = scanY;
        }
        scanLine.right = viewWidth - edgeInset / 2;
        if (scanY >= 0) {
            scanLine.bottom = scanY + scanLineHeight;
        } else {
            scanLine.bottom = scanY + scanLineHeight;
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), scanLine, paint);
        }
        // Request another update at the animation interval.
        postInvalidateDelayed(frameDelay);
    }
}
