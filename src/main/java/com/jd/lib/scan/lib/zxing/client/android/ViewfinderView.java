/*
 * Draws the overlay on top of the camera preview, using the framing rectangle from CameraManager
 * and drawing nothing while either is null. Each draw dims everything outside the frame and
 * positions the zoom seek bar and buttons beside it. It then either paints the result bitmap over
 * the frame, or draws corner marks, a border, a moving scan-line bitmap, a hint string and
 * candidate points. Candidate points come in through addPossibleResultPoint into a set that onDraw
 * swaps out each time it draws. The swapped set is drawn large and kept as lastPossiblePoints,
 * which the next draw shows smaller and faded. With no result bitmap, each draw re-posts a redraw
 * of the frame area after 3 ms, which keeps the scan line moving.
 */
package com.jd.lib.scan.lib.zxing.client.android;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.google.zxing.ResultPoint;
import com.jd.lib.scan.ResourceIds;
import com.jd.lib.scan.lib.zxing.client.android.camera.CameraManager;
import com.weltetia.common.ui.JDVerticalSeekBar;
import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.utils.DPIUtil;
import com.weltetia.jdsdk.utils.cache.GlobalImageCache;

import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.HashSet;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder
 * rectangle and partial transparency outside it, as well as the laser scanner
 * animation and result points.
 *
 */
public final class ViewfinderView extends View {

    /**
     * Static, so every instance shares it; each constructed view overwrites it with its own
     * display density.
     */
    private static float density;
    private final Paint paint;
    private Bitmap resultBitmap;
    private final int maskColor;
    private final int frameColor;
    private final int pointColor;
    private Collection<ResultPoint> possibleResultPoints;
    private Collection<ResultPoint> lastPossiblePoints;
    private int padding = DPIUtil.dip2px(10);

    private Bitmap scanBitmap;
    /**
     * Height in pixels of the band the scan-line bitmap is stretched into; the line starts this
     * far above the frame so it slides in from the top.
     */
    private static int laserOffset = DPIUtil.dip2px(55);
    /**
     * Top of the scan-line band, moved down on each draw and reset once it reaches scanLineLimit.
     */
    private int scanLineY;
    private int scanLineLimit;
    /**
     * A value of 0 selects the default hint string; any other value selects the alternate one.
     */
    private int hintMode = 0;
    private final int cornerLength;
    private JDVerticalSeekBar zoomSeekBar;
    private Button topButton;
    private Button bottomButton;
    // This constructor is used when the class is built from an XML resource.
    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;

        // Length of each corner-mark bar, for example 40 px at density 2.0.
        this.cornerLength = (int) (20 * density);

        // Initialize these once for performance rather than calling them every time in onDraw().
        paint = new Paint();
        Resources resources = getResources();
        frameColor = resources.getColor(ResourceIds.ColorIds.frame);
        maskColor = resources.getColor(ResourceIds.ColorIds.mask);
        pointColor = resources.getColor(ResourceIds.ColorIds.point);
        possibleResultPoints = new HashSet<ResultPoint>(5);
        try {
            // On any Throwable, most of the global image cache is cleared and the load is tried
            // once more; a second failure leaves the constructor.
            scanBitmap = ((BitmapDrawable) resources.getDrawable(ResourceIds.DrawableIds.scanLine)).getBitmap();
        } catch (Throwable e) {
            GlobalImageCache.getLruBitmapCache().cleanMost();
            scanBitmap = ((BitmapDrawable) resources.getDrawable(ResourceIds.DrawableIds.scanLine)).getBitmap();
            if (Log.E) {
                e.printStackTrace();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public final void onDraw(Canvas canvas) {
        CameraManager cameraManager = CameraManager.get();
        if (cameraManager != null) {
            Rect frame = cameraManager.getFramingRect();
            if (frame == null) {
                return;
            }

            // The start and limit are taken from the first non-null frame only; a later change of
            // frame does not recompute them.
            if (!scanInitialized) {
                // 初始化扫描线的纵坐标
                scanInitialized = true;
                // 初始化扫描线
                scanLineY = frame.top - laserOffset;
                // Example: top 200, bottom 700 and laserOffset 110 give a start of 90 and a limit
                // of 590, so at the limit the band's bottom (590 + 110) reaches the frame bottom.
                scanLineLimit = frame.bottom - laserOffset;
            }
            int width = canvas.getWidth();
            int height = canvas.getHeight();
            int dip25 = DPIUtil.dip2px(25);
            // Draw the exterior (i.e. outside the framing rect) darkened
            paint.setColor(maskColor);
            // The four mask rectangles stop one pixel short of the frame on each side, leaving the
            // ring where the border lines are drawn.
            canvas.drawRect(new RectF(0, 0, width + 1, frame.top - 1), paint);//上方阴影
            canvas.drawRect(new RectF(0, frame.top - 1, frame.left - 1, frame.bottom + 1), paint);//左方阴影
            canvas.drawRect(new RectF(frame.right + 1, frame.top - 1, width + 1, frame.bottom + 1), paint);//右方阴影
            canvas.drawRect(new RectF(0, frame.bottom + 1, width, height), paint);//下方阴影

            if (zoomSeekBar != null) {
                // setTop and setX only exist from this API level, so on older devices the controls
                // keep their layout position.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    zoomSeekBar.setTop(frame.top);
                    zoomSeekBar.setBottom(frame.bottom);
                    zoomSeekBar.setX(frame.right + zoomSeekBar.getWidth() / 2);
                    topButton.setTop(frame.top);
                    topButton.setX(frame.right + zoomSeekBar.getWidth() / 2);
                    // Places the bottom button's top 1.5 seek-bar widths above the frame bottom.
                    bottomButton.setTop(frame.bottom - zoomSeekBar.getWidth() * 3 / 2);
                    bottomButton.setX(frame.right + zoomSeekBar.getWidth() / 2);
                }
            }
            paint.setColor(resultBitmap != null ? maskColor : frameColor);
            if (resultBitmap != null) {
                // Draw the opaque result bitmap over the scanning rectangle
                paint.setAlpha(0xFF);
                // While a result bitmap is set, the else branch is skipped, so no redraw is posted
                // and the animation stops until clearResultBitmap invalidates.
                canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
            } else {
                // draw frame corners
                paint.setColor(0xFFFFFFFF);
                // top left
                canvas.drawRect(frame.left - 8, frame.top - 8, frame.left - 8 + cornerLength, frame.top - 8 + 2, paint);
                // Each corner is two 2 px bars of cornerLength meeting at a point 8 px outside the
                // frame.
                canvas.drawRect(frame.left - 8, frame.top - 8, frame.left - 8 + 2, frame.top - 8 + cornerLength, paint);

                canvas.drawRect(frame.right + 8 - cornerLength, frame.top - 8, frame.right + 8, frame.top - 8 + 2, paint);
                canvas.drawRect(frame.right + 8 - 2, frame.top - 8, frame.right + 8, frame.top - 8 + cornerLength, paint);

                canvas.drawRect(frame.left - 8, frame.bottom + 8 - 2, frame.left - 8 + cornerLength, frame.bottom + 8,
                        paint);
                canvas.drawRect(frame.left - 8, frame.bottom + 8 - cornerLength, frame.left - 8 + 2, frame.bottom + 8, paint);

                canvas.drawRect(frame.right + 8 - cornerLength, frame.bottom + 8 - 2, frame.right + 8, frame.bottom + 8,
                        paint);
                canvas.drawRect(frame.right + 8 - 2, frame.bottom + 8 - cornerLength, frame.right + 8, frame.bottom + 8,
                        paint);

                // Half-transparent white outline one pixel outside the frame; the right edge runs
                // one pixel further down.
                paint.setColor(0x7FFFFFFF);
                canvas.drawLine(frame.left - 1, frame.top - 1, frame.right + 1, frame.top - 1, paint);
                canvas.drawLine(frame.left - 1, frame.top - 1, frame.left - 1, frame.bottom + 1, paint);
                canvas.drawLine(frame.left - 1, frame.bottom + 1, frame.right + 1, frame.bottom + 1, paint);
                canvas.drawLine(frame.right + 1, frame.top - 1, frame.right + 1, frame.bottom + 1 + 1, paint);
                // 移动扫描线
                Bitmap lineBitmap = scanBitmap;
                scanLineY = scanLineY + 5;

                if (scanLineY >= scanLineLimit) {
                    scanLineY = frame.top - laserOffset;
                }

                // Clamps the band top to the frame top so nothing is drawn above the frame. At the
                // start (scanLineY 90, top 200), the band runs from 200 to 200 and is empty.
                int laserTop = scanLineY < frame.top ? frame.top : scanLineY;
                int laserBottom = scanLineY + laserOffset;
                Rect scanRect = new Rect(frame.left, laserTop, frame.right, laserBottom);
                if (lineBitmap != null && !lineBitmap.isRecycled()) {
                    // Stretches the whole bitmap into the visible band, so it is squashed while
                    // sliding in; a null or recycled bitmap skips the line.
                    canvas.drawBitmap(lineBitmap, new Rect(0, 0, lineBitmap.getWidth(), lineBitmap.getHeight()), scanRect, paint);
                }

                paint.setColor(0xFFFFFFFF);
                paint.setTextSize(16 * density);
                paint.setAntiAlias(true);
                paint.setTypeface(Typeface.MONOSPACE);

                String str = "";
                if (hintMode == 0) {
                    str = getResources().getString(ResourceIds.ScanStrings.hintDefault);
                } else {
                    str = getResources().getString(ResourceIds.ScanStrings.hintAlternate);
                }
                float textSizeHint = paint.measureText(str);
                // Centres the text over the frame: left 100, right 600 and a 200 px width give x =
                // 250. The baseline is frame.top minus 50 dp plus 30 density units, about 20 dp
                // above the frame.
                int startX = (int) ((frame.left + frame.right) / 2 - textSizeHint / 2);
                // 画出提示语
                canvas.drawText(str, startX, frame.top - dip25 * 2 + 30 * density, paint);

                // Draw the current possible result points and fade out the previous ones.
                Collection<ResultPoint> currentPossible = possibleResultPoints;
                Collection<ResultPoint> currentLast = lastPossiblePoints;
                // With no new points, nothing is kept to fade on the next draw.
                if (currentPossible.isEmpty()) {
                    lastPossiblePoints = null;
                } else {
                    // Swapping in a fresh set means new points from addPossibleResultPoint go
                    // there while the old set is drawn, under the lock of the set drawn.
                    possibleResultPoints = new HashSet<ResultPoint>(5);
                    // Takes the same lock that addPossibleResultPoint takes on the set it read; a
                    // ConcurrentModificationException during the loop is caught and logged.
                    synchronized (currentPossible) {
                        lastPossiblePoints = currentPossible;
                        paint.setAlpha(0xFF);
                        paint.setColor(pointColor);
                        try {
                            for (ResultPoint point : currentPossible) {
                                canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 6.0f, paint);
                            }
                        } catch (ConcurrentModificationException ex) {
                            ex.printStackTrace();
                        }
                    }
                }
                // The set drawn full-size on the previous draw, now shown at half alpha with
                // radius 3.
                if (currentLast != null) {
                    synchronized (currentLast) {
                        paint.setAlpha(0x7F);
                        paint.setColor(pointColor);
                        for (ResultPoint point : currentLast) {
                            canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 3.0f, paint);
                        }
                    }
                }

                // Only request a redraw for the mobile phone scanning box, and be more efficient.
                postInvalidateDelayed(3, frame.left, frame.top, frame.right, frame.bottom);
            }
        }
    }

    /**
     * The invalidate brings the frame-decoration branch back, which restarts the posted redraws.
     */
    public final void clearResultBitmap() {
        this.resultBitmap = null;
        invalidate();
    }

    /**
     * Once the seek bar is non-null, onDraw also uses both buttons, so all three should be
     * supplied together.
     */
    public final void setControls(JDVerticalSeekBar zoomControls, Button topButton, Button bottomButton) {
        this.zoomSeekBar = zoomControls;
        this.topButton = topButton;
        this.bottomButton = bottomButton;
    }

    public final void addPossibleResultPoint(ResultPoint point) {
        // Reads the field once so that the lock and the add apply to the same set, even if onDraw
        // swaps in a new one.
        Collection<ResultPoint> points = possibleResultPoints;
        synchronized (points) {
            points.add(point);
        }
    }

    public final void setScanBitmap(Bitmap bitmap) {
        scanBitmap = bitmap;
    }

    /**
     * Set by the first onDraw that has a frame.
     */
    boolean scanInitialized;

    boolean flagUnused = false;

    /**
     * Takes effect on the next draw of the hint.
     */
    public final void setHintMode(int hintMode) {
        this.hintMode = hintMode;
    }
}
