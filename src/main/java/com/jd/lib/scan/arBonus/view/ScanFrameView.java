/*
 * Draws the camera scanning overlay. It dims the whole screen, cuts a clear circle out of it, and
 * surrounds the circle with rings, tick marks, rotating arcs and triangular markers, plus a
 * caption chosen by mode. All geometry is fixed in the constructor from the screen size that
 * DPIUtil reports, not from the view's measured size. The clear circle's bounds are also published
 * to ArBonusState as fractions of the screen. onDraw copies a cached offscreen bitmap and then
 * strokes the moving parts, treating the rotation fields as fractions of a full turn.
 */
package com.jd.lib.scan.arBonus.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.jd.lib.scan.R;
import com.jd.lib.scan.arBonus.ArBonusState;
import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.utils.DPIUtil;

import java.lang.ref.WeakReference;

public class ScanFrameView extends View {

	/**
	 * 当前显示模式，取值见 ScanMode。
	 */
	public int mode = ScanMode.SCAN_HINT;
	
	/**
	 * 绘制扇形的偏移角度。
	 */
	private float[] arcBaseAngles = {60f, 180f, 300f};
	
	/**
	 * 绘制扇形的绘制角度。
	 */
	private float[] arcAngles = new float[3];
	
	/**
	 * 内层扇形偏移角度
	 */
	private float[] innerArcBaseAngles = {150f, 330f};
    
	/**
	 * 内层扇形绘制角度
	 */
	private float[] innerArcAngles = new float[3];
	
	/**
	 * 绘制dot的初始角度。
	 */
	private float[] dotBaseAngles = {35F, 145F, 270F};
	
	/**
	 * dot绘制角度。
	 */
	private float[] dotAngles = new float[3];
	
	/**
	 * 绘制扇形的绘制角度。
	 */
	private final float arcSweepAngle = 56f;
	
	/**
	 * 内层每个扇形的宽度
	 */
	private final float innerArcSweepAngle = 20f;
	
	/**
	 * 绘制每个DOT 拖尾的的绘制角度。
	 */
	private final float dotSweepAngle = 36f;
	
	/**
	 * 外层扇形转动完一整周所用的时间。
	 */
	private final long arcPeriod = 1500;

	/**
	 * 内层扇形转动完一整周所用的时间。
	 */
	private final long innerArcPeriod = 2000;
	
	/**
	 * dot转动完一整周所用的时间。
	 */
	private final long dotPeriod = 2000;
	
	/**
	 * 扇形转动的角度。
	 */
	private float arcRotation;
	
	/**
	 * 内层扇形转动的角度。
	 */
	private float innerArcRotation;
	
	/**
	 * dot拖尾转动的角度。
	 */
	private float dotRotation;
	
	/**
	 * 扇形的宽度
	 */
	private final int thinStrokeWidth = DPIUtil.dip2px(2);
	
	/**
	 * 扇形的宽度
	 */
	private final int arcStrokeWidth = DPIUtil.dip2px(9);
  
	/**
	 * 内层扇形的宽度
	 */
	private final int dotStrokeWidth = DPIUtil.dip2px(6);
	
	/**
	 * 环形的宽度
	 */
	private final int ringStrokeWidth = DPIUtil.dip2px(12);
	
	/**
	 * One Paint per visual layer, all configured once in the constructor; accentPaint,
	 * secondaryAccentPaint and dotFillPaint share accentColor.
	 */
	private Paint backgroundPaint;
	private Paint innerArcPaint;
	private Paint outerDotPaint;
	private Paint clearPaint;
	private Paint arcPaint;
	private Paint accentPaint;
	private Paint secondaryAccentPaint;
	private Paint dotFillPaint;
	private Paint textPaint;
	private Paint ringPaint;
	
	/**
	 * Screen-sized offscreen layer, filled with the overlay colour at construction; the clear
	 * circle is cut into it during the first onDraw.
	 */
	private Canvas offscreenCanvas;
	private Bitmap offscreenBitmap;
	/**
	 * Records whether the circle has already been cut into offscreenBitmap; while it is null or
	 * cleared, onDraw cuts the circle again.
	 */
	private WeakReference<Bitmap> cachedBitmapRef;
	
	private RectF arcBounds;
	private RectF innerArcBounds;
	private RectF dotBounds;
	private RectF scanBounds;
	
	private Rect recognizeTextBounds;
	private Rect recognizeHintBounds;
	private Rect scanTextBounds;
	private Rect scanHintBounds;

	private String recognizeText;
	private String recognizeHint;
	private String scanText;
	private String scanHint;

	private int bracketOffset = DPIUtil.dip2px(6);
	private int bracketLength = DPIUtil.dip2px(10);
	
	/**
	 * 内层环是否显示。
	 */
	private boolean innerRingVisible = true;
	
	private int ringColor = 0x332572FF;
	private int overlayColor = 0x7f000000;
	private int accentColor = 0xB2215EE9;
	private int arcColor = 0xFFFFFFFF;
	private int innerArcColor = 0xB2215EE9;
	private int dotColor = 0xFFFFFFFF;
	private int textColor = 0xFFFFFFFF;
	
	/**
	 * Every radius and centre below comes from these screen dimensions, so the overlay assumes the
	 * view spans the full screen.
	 */
	int screenWidth = DPIUtil.getWidth();
	int screenHeight = DPIUtil.getHeight();

	/**
	 * 圆心位置设置在距离Y轴稍高一点的位置。
	 */
	private int centerX = screenWidth / 2;
	private int centerY = screenHeight / 2 - DPIUtil.dip2px(48);
	
	/**
	 * 清空区域半径
	 */
	private int clearRadius = (int)(centerX * 0.7f);

	/**
	 * 外层铁线的半径
	 */
	private int arcRadius = clearRadius - DPIUtil.dip2px(6);
	
	/**
	 * 外层铁线铁渣的半径
	 */
	private int accentRadius = clearRadius + arcStrokeWidth / 2;
	
	/**
	 * 外层点点的半径
	 */
	private int dotRadius = accentRadius + arcStrokeWidth / 2;
	
	
	/**
	 * Worked example, assuming a 1080 px screen width and dip2px scaling by 3: centerX 540,
	 * clearRadius (int)(540 × 0.7) = 378, arcRadius 360, accentRadius 378 + 27/2 = 391, dotRadius
	 * 404, innerArcRadius 404 + 36/2 = 422. guideRadius takes the same value.
	 */
	private int innerArcRadius = dotRadius + ringStrokeWidth / 2;
	
	/**
	 * scan辉光半径。
	 */
	private int scanRadius = centerX - DPIUtil.dip2px(25);
	
	/**
	 * scan辅助线半径。
	 */
	private int guideRadius = innerArcRadius;
	
	public ScanFrameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		recognizeText = getResources().getString(R.string.ar_recognize_text);
		recognizeHint = getResources().getString(R.string.ar_recognize_text2);
		scanText = getResources().getString(R.string.ar_scan_text);
		scanHint = getResources().getString(R.string.ar_scan_text2);

		// With the example numbers, scanRadius is 540 − 75 = 465, which is not below 422, so the
		// flag stays true.
		if (scanRadius < innerArcRadius) {
			innerRingVisible = false;
        }
        
        // The clear circle's square expressed as screen fractions; for example, centerX 540,
        // clearRadius 378 and width 1080 give left 0.15 and w 0.7.
        float left = (centerX - clearRadius) * 1f / screenWidth;
        float top = (centerY - clearRadius) * 1f / screenHeight;
        float w = clearRadius * 2.0f / screenWidth;
        float h = clearRadius * 2.0f / screenHeight;
        
		// Stored as the four fractions joined by underscores, each in Float.toString form.
		ArBonusState.clearCircleBounds = String.format("%s_%s_%s_%s", left, top, w, h);
		
		backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		backgroundPaint.setColor(overlayColor);

		clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		
		arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setColor(arcColor);
		arcPaint.setStrokeWidth(thinStrokeWidth);
		arcPaint.setStrokeCap(Paint.Cap.ROUND);
		
		innerArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		innerArcPaint.setStyle(Paint.Style.STROKE);
		innerArcPaint.setColor(innerArcColor);
		innerArcPaint.setStrokeWidth(thinStrokeWidth);
		innerArcPaint.setStrokeCap(Paint.Cap.ROUND);
		
		outerDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		outerDotPaint.setStyle(Paint.Style.STROKE);
		outerDotPaint.setColor(dotColor);
		outerDotPaint.setStrokeWidth(DPIUtil.dip2px(1));
		outerDotPaint.setStrokeCap(Paint.Cap.ROUND);
		
		accentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		accentPaint.setStyle(Paint.Style.STROKE);
		accentPaint.setColor(accentColor);
		accentPaint.setStrokeWidth(arcStrokeWidth);
		accentPaint.setStrokeCap(Paint.Cap.SQUARE);
		
		secondaryAccentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		secondaryAccentPaint.setStyle(Paint.Style.STROKE);
		secondaryAccentPaint.setColor(accentColor);
		secondaryAccentPaint.setStrokeWidth(dotStrokeWidth);
		secondaryAccentPaint.setStrokeCap(Paint.Cap.SQUARE);

		dotFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		dotFillPaint.setStyle(Paint.Style.FILL);
		dotFillPaint.setColor(accentColor);
		dotFillPaint.setStrokeCap(Paint.Cap.ROUND);
		
		textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(textColor);
		// 14 dp converted to pixels and truncated to whole pixels.
		int textSize = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 14,
				getResources().getDisplayMetrics());
		textPaint.setTextSize(textSize);
		
		recognizeTextBounds = new Rect();
		// Each caption is measured once here; onDraw uses these widths to centre the text
		// horizontally.
		textPaint.getTextBounds(recognizeText, 0, recognizeText.length(),
				recognizeTextBounds);
		
		recognizeHintBounds = new Rect();
		textPaint.getTextBounds(recognizeHint, 0, recognizeHint.length(),
				recognizeHintBounds);
		
		scanTextBounds = new Rect();
		textPaint.getTextBounds(scanText, 0, scanText.length(), scanTextBounds);
		
		scanHintBounds = new Rect();
		textPaint.getTextBounds(scanHint, 0, scanHint.length(), scanHintBounds);

		ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setColor(ringColor);
		ringPaint.setStrokeWidth(ringStrokeWidth);
		ringPaint.setStrokeCap(Paint.Cap.ROUND);

		int offscreenW = screenWidth;
		// Taller than the screen by the status bar height, which is 0 when that resource cannot be
		// read.
		int offscreenH = screenHeight + getStatusBarHeight();
		offscreenBitmap = Bitmap.createBitmap(offscreenW, offscreenH,
				Bitmap.Config.ARGB_8888);
		offscreenCanvas = new Canvas(offscreenBitmap);
		offscreenCanvas.drawRect(0, 0, offscreenW, offscreenH, backgroundPaint);

		arcBounds = new RectF();
		// Square bounds centred on the circle centre, one per radius, used by drawArc and arcTo.
		arcBounds.left = centerX - arcRadius;
		arcBounds.top = centerY - arcRadius;
		arcBounds.right = centerX + arcRadius;
		arcBounds.bottom = centerY + arcRadius;
		
		innerArcBounds = new RectF();
		innerArcBounds.left = centerX - innerArcRadius;
		innerArcBounds.top = centerY - innerArcRadius;
		innerArcBounds.right = centerX + innerArcRadius;
		innerArcBounds.bottom = centerY + innerArcRadius;
		
		dotBounds = new RectF();
		dotBounds.left = centerX - dotRadius;
		dotBounds.top = centerY - dotRadius;
		dotBounds.right = centerX + dotRadius;
		dotBounds.bottom = centerY + dotRadius;
		
		scanBounds = new RectF();
		scanBounds.left = centerX - scanRadius;
		scanBounds.top = centerY - scanRadius;
		scanBounds.right = centerX + scanRadius;
		scanBounds.bottom = centerY + scanRadius;
	}
	
	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	/**
	 * 当一个view需要绘制自己的时候调用。
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// On the first pass, DST_OUT erases the destination wherever the circle is drawn, which
		// cuts the hole into the offscreen bitmap. The reference then marks it as done. Later
		// passes reset the xfermode so that copying the bitmap does not erase the view's canvas.
		if (cachedBitmapRef == null || cachedBitmapRef.get() == null) {
			clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
			offscreenCanvas.drawCircle(centerX, centerY, clearRadius, clearPaint);
			
			canvas.drawBitmap(offscreenBitmap, 0, 0, null);
            cachedBitmapRef = new WeakReference<Bitmap>(offscreenBitmap);
		} else {
			clearPaint.setXfermode(null);
            canvas.drawBitmap(offscreenBitmap, 0, 0, clearPaint);
		}
		
		// The accent ring, guide ring and tick marks are drawn in every mode; mode only adds the
		// moving parts and the caption.
		canvas.drawCircle(centerX, centerY, accentRadius, accentPaint);
		canvas.drawCircle(centerX, centerY, guideRadius, ringPaint);
		drawOuterDots(canvas);
		
		// IDLE shows arcs with no markers and no caption. RECOGNIZE shows recognizeHint, not
		// recognizeText. A mode value outside ScanMode draws only the static parts.
		switch (mode) {
		case ScanMode.IDLE:
			drawArcs(canvas);
			drawInnerArcs(canvas);
			break;
		case ScanMode.SCAN_TEXT:
			drawArcs(canvas);
			drawDots(canvas);
			drawInnerArcs(canvas);
			// The caption is centred horizontally on the circle, with its baseline 30 dp below the
			// guide ring.
			canvas.drawText(scanText, centerX - scanTextBounds.width()  * 1f / 2, centerY + guideRadius + DPIUtil.dip2px(30), textPaint);
			break;
		case ScanMode.RECOGNIZE:
			drawArcs(canvas);
			drawDots(canvas);
			drawInnerArcs(canvas);
			canvas.drawText(recognizeHint, centerX - recognizeHintBounds.width() * 1f / 2, centerY + guideRadius + DPIUtil.dip2px(30), textPaint);
			break;
		case ScanMode.SCAN_HINT:
			drawArcs(canvas);
			drawDots(canvas);
			drawInnerArcs(canvas);
			canvas.drawText(scanHint, centerX - scanHintBounds.width()  * 1f / 2, centerY + guideRadius + DPIUtil.dip2px(30), textPaint);
			break;
		}
	}
	
	private void drawOuterDots(Canvas canvas) {
		if (Log.D) {
			Log.d("MMM", "drawOuterDot");
		}
		// Tick marks every 5° from 0 to 360 inclusive, so 0° and 360° land on the same spot. A
		// 0.3° sweep with round caps shows up as a dot on the inner-arc radius.
		for (int i = 0; i <= 360; i += 5) {
			canvas.drawArc(innerArcBounds, i, 0.3f, false, outerDotPaint);
		}
	}
	
	private void drawDots(Canvas canvas) {
		for (int i = 0; i < dotBaseAngles.length; ++ i) {
			// Base angle plus the rotation turned into degrees, wrapped into [0, 360); for
			// example, base 270 with dotRotation 0.25 gives 0.
			dotAngles[i] = (dotBaseAngles[i] + dotRotation * 360) % 360;
			
			double dotAngleR = dotAngles[i] * Math.PI / 180;
			
			// 拖尾在dot圆周上所占的弧度
			float sweepAngleR = bracketLength * 1.0f / dotRadius;
			// With bracketLength 30 px and dotRadius 404 px, the sweep is about 0.074 rad (4.3°).
			// B1 and B2 lie half a sweep either side of the marker angle, pushed out by
			// bracketOffset, and B3 lies one full sweep behind it on the dot circle.
			float halfSweepAngleR = sweepAngleR / 2;
			float rectR = dotRadius + bracketOffset;
			
			float B1X, B1Y, B2X, B2Y, B3X, B3Y;
			B1Y = (float) (Math.sin(halfSweepAngleR + dotAngleR) * rectR);
			B1X = (float) (Math.cos(halfSweepAngleR + dotAngleR) * rectR);
			B2Y = (float) (Math.sin(dotAngleR - halfSweepAngleR) * rectR);
			B2X = (float) (rectR * Math.cos(dotAngleR - halfSweepAngleR));
			B3Y = (float) (Math.sin(dotAngleR - sweepAngleR) * dotRadius);
			B3X = (float) (Math.cos(dotAngleR - sweepAngleR) * dotRadius);
			
			//将三个点转换到屏幕坐标系上。
			Path path = new Path();
			path.moveTo(B1X + centerX, B1Y + centerY);
			path.lineTo(B2X + centerX, centerY + B2Y);
			path.lineTo(centerX + B3X, B3Y + centerY);
			
			// The arc starts at B3's angle and spans twice the sweep, so it runs from one sweep
			// before the marker angle to one sweep past it; close() then joins the arc's end back
			// to B1.
			float startAngleInDo = (float)((dotAngleR - sweepAngleR) * 180 / Math.PI);
			float sweepAngleInDo = (float)(sweepAngleR * 180.0f * 2.0f / Math.PI);
			path.arcTo(dotBounds, startAngleInDo, sweepAngleInDo);
			
			path.close();
			
			canvas.drawPath(path, dotFillPaint);
		}
	}

	private void drawArcs(Canvas canvas) {
		for (int i = 0; i < arcBaseAngles.length; ++i) {
			// Three 56° arcs placed 120° apart; all three turn together by the same arcRotation.
			arcAngles[i] = (arcBaseAngles[i] + arcRotation * 360) % 360;
			canvas.drawArc(arcBounds, arcAngles[i], arcSweepAngle, false, arcPaint);
		}
	}

	private void drawInnerArcs(Canvas canvas) {
		for (int i = 0; i < innerArcBaseAngles.length; ++ i) {
			// Two 20° arcs placed 180° apart; only the first two slots of innerArcAngles are
			// written.
			innerArcAngles[i] = (innerArcBaseAngles[i] + innerArcRotation * 360) % 360;
			canvas.drawArc(innerArcBounds, innerArcAngles[i], innerArcSweepAngle, false, innerArcPaint);
		}
	}
	
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}
	
    private int getStatusBarHeight() {
        int result = 0;
        try {
        	// Looks up the platform's status bar dimension by name. It returns 0 when the id is
        	// missing or when anything throws.
        	int resourceId = getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        	if (resourceId > 0) {
        		result = getContext().getResources().getDimensionPixelSize(resourceId);
        	}
        } catch (Throwable t) {}
        return result;
    }
    
    /**
     * Integer mode constants for the mode field; values() returns a copy, so callers cannot change
     * VALUES.
     */
    public static final class ScanMode {
        
    	public static final int SCAN_TEXT = 1;
		public static final int SCAN_HINT = 2;
		public static final int IDLE = 3;
		public static final int RECOGNIZE = 4;
		private static final int[] VALUES = {SCAN_TEXT, SCAN_HINT, IDLE, RECOGNIZE};
		
        public static int[] values() {
	        return VALUES.clone();
        }
        
        protected ScanMode() {
        }
    }
}
