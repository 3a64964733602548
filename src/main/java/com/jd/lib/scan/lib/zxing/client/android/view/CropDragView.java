/*
 * Draws a movable crop box over an image, with a dimmed mask outside it and white corner marks,
 * and lets the user resize or drag it by touch. ACTION_DOWN sorts the touch into a corner, edge or
 * interior zone and stores it in touchArea. ACTION_MOVE then applies screen-coordinate deltas
 * through the resize helpers, which keep MIN_SIZE and the view bounds, or moves the whole box, or
 * scrolls the outer RelativeLayout when no zone was hit. Two fingers that both landed near the box
 * resize opposite edges instead. The host sets the size with setImageSize and then the box with
 * the scaled setCropRect, and must call setCropLayout and setDragOffsets before any drag outside
 * the box; on release a changed box calls back into the hosting activity.
 */
package com.jd.lib.scan.lib.zxing.client.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.scan.lib.zxing.client.android.control.ScreenUtil;
import com.jd.lib.scan.photobuy.PhotoBuyActivity;
import com.jd.lib.scan.photobuy.callback.StepCallback;
import com.weltetia.corelib.utils.Log;

public class CropDragView extends View implements View.OnClickListener, View.OnTouchListener
{
    public static final String TAG = "BundleScan_"+CropDragView.class.getSimpleName();
    public static final int CORNER_LENGTH = ScreenUtil.scale720(30);// 角线长度
    private static final int MIN_SIZE = ScreenUtil.scale720(100);// 最小缩放距离
    /**
     * Serves three roles: the hit tolerance around each corner and edge, the inset that keeps the
     * interior drag zone clear of the edge zones, and the margin by which isTouchInRect grows the
     * box.
     */
    private static final int TOUCH_RADIUS = ScreenUtil.scale720(40);// 触摸判定范围
    private static final int EDGE_OFFSET = ScreenUtil.scale720(15);
    private SimpleDraweeView imageView;
    private RelativeLayout scrollLayout;
    private Context context;
    private Paint paint = new Paint();
    // 外层布局的滚动范围
    private int scrollTop;
    /**
     * setDragOffsets seeds these, and every drag outside the box keeps scrollTop + scrollBottom
     * equal to scrollRange, with scrollTop held between 0 and scrollRange.
     */
    private int scrollBottom;
    private int scrollRange;
    /**
     * Set only by the scaled setCropRect; dividing a view coordinate by it gives unscaled image
     * pixels, as in getCropRect and the change check on ACTION_UP.
     */
    private float scale;
    private int cropLeft; // 裁剪框的左
    private int cropRight; // 裁剪框的右
    private int cropTop; // 裁剪框的上
    private int cropBottom; // 裁剪框的下
    
    /**
     * Holds a TouchDirection constant, -1 when ACTION_DOWN hit no zone, or 0 after ACTION_UP; both
     * -1 and 0 fall to the default case of the move switch, which scrolls the outer layout.
     */
    private int touchArea; // 触控矩形的枚举值
    /**
     * Written only by the scaled setCropRect; ACTION_UP compares the current box against these
     * values to decide whether the user changed it.
     */
    private int originLeft; //获取到矩形框的未缩放时候的真实坐标
    private int originRight;
    private int originTop;
    private int originBottom;
    /**
     * Screen (raw) coordinates, so the delta still matches the finger's real movement when
     * scrollBy shifts this view under it.
     */
    private int lastRawX; // 触摸起始值
    private int lastRawY; // 触摸起始值
    /**
     * View-local positions of pointer indices 0 and 1, set on ACTION_POINTER_DOWN and again after
     * each two-finger move.
     */
    private int lastPointerX1; // 第一根手指的起始值x
    private int lastPointerX2; // 第二根手指的起始值x
    private int lastPointerY1; // 第一根手指的起始值y
    private int lastPointerY2; // 第二根手指的起始值y
    /**
     * Lets the first one-finger move after a pinch re-base lastRawX/lastRawY instead of applying a
     * jump from the stale pre-pinch position.
     */
    private int lastPointerCount=1; // 上次触摸的手指数

    /**
     * Written only in the whole-box drag case, where it restores the size after an edge clamp.
     */
    private int cropWidth; // 裁剪框的宽
    private int cropHeight; // 裁剪框的高
    /**
     * Set by setImageSize and returned unchanged by onMeasure.
     */
    private int viewWidth; // 组件的宽
    private int viewHeight; // 组件的高

    /**
     * Set on every ACTION_DOWN from isTouchInRect; ACTION_UP only checks for a changed box when
     * this is true.
     */
    private boolean isOnRectangle = false; // 触控点是否落到矩形上
    /**
     * Both flags must be true for a two-finger resize; they are updated only on
     * ACTION_POINTER_DOWN, so they keep their last values until the next one.
     */
    private boolean isPointer1OnRect = false; // 点1是否落在矩形框上
    private boolean isPointer2OnRect = false; // 点2是否落在矩形框上
    
    private StepCallback stepCallback;

    public CropDragView(Context context)
    {
        this(context, null);
    }

    public CropDragView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    /**
     * The view is its own touch and click listener; setWillNotDraw(false) makes sure onDraw runs
     * even though the view has no background.
     */
    public CropDragView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.context = context;
        setOnTouchListener(this);
        setOnClickListener(this);
        setWillNotDraw(false);
    }
    
    /**
     * These getters return the box in view pixels; getCropRect gives it divided by scale.
     */
    public final int getCropLeft()
	{
		return cropLeft;
	}

	public final int getCropRight()
	{
		return cropRight;
	}

	public final int getCropTop()
	{
		return cropTop;
	}

	public final int getCropBottom()
	{
		return cropBottom;
	}

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Ignores the measure specs. The size comes only from setImageSize, so the view
        // measures 0x0 until that is called.
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {

        super.onDraw(canvas);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(4);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#80000000"));

        // 画裁剪框外的半透明遮罩
        paint.setStyle(Paint.Style.FILL);
        // The left and right bands cover the full height, while the top and bottom bands span only
        // cropLeft to cropRight, so no area is darkened twice.
        canvas.drawRect(0, 0, cropLeft, getHeight(), paint); // 左侧
        canvas.drawRect(cropRight, 0, getWidth(), getHeight(), paint); // 右侧
        canvas.drawRect(cropLeft, 0, cropRight, cropTop, paint); // 上侧
        canvas.drawRect(cropLeft, cropBottom, cropRight, getHeight(), paint); // 下侧

        // 画四个角
        paint.setColor(Color.WHITE);
        // A stroke is centred on its line, so each line sits 5 px (half the width of 10) inside
        // the box edge to keep the whole stroke inside the box.
        paint.setStrokeWidth(10);

        // 左上
        canvas.drawLine(cropLeft + 5, cropTop, cropLeft + 5, cropTop + CORNER_LENGTH, paint); // 竖线
        canvas.drawLine(cropLeft, cropTop + 5, cropLeft + CORNER_LENGTH, cropTop + 5, paint); // 横线
        // 右上
        canvas.drawLine(cropRight, cropTop + 5, cropRight - CORNER_LENGTH, cropTop + 5, paint); // 横线
        canvas.drawLine(cropRight - 5, cropTop, cropRight - 5, cropTop + CORNER_LENGTH, paint); // 竖线

        // 左下
        canvas.drawLine(cropLeft + 5, cropBottom, cropLeft + 5, cropBottom - CORNER_LENGTH, paint); // 竖线
        canvas.drawLine(cropLeft, cropBottom - 5, cropLeft + CORNER_LENGTH, cropBottom - 5, paint); // 横线
        // 右下
        canvas.drawLine(cropRight, cropBottom - 5, cropRight - CORNER_LENGTH, cropBottom - 5, paint); // 横线
        canvas.drawLine(cropRight - 5, cropBottom, cropRight - 5, cropBottom - CORNER_LENGTH, paint); // 竖线

    }

    /**
     * 提供缩放大小 按照指定尺寸
     * @param scale 预览图原始大小缩小比例
     */
    public final String getCropRect(float scale)
    {
        // Example: scale 0.5 with the box 10,20 to 110,220 gives "20.0,40.0|220.0,440.0"; a scale
        // of zero or less gives an empty string.
        if (scale > 0)
        {
            return (float) cropLeft / scale + "," + (float) cropTop / scale + "|" + (float) cropRight / scale + "," + (float) cropBottom / scale;
        }
        else
        {
            return "";
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {

        // ACTION_MASK strips the pointer index bits, so ACTION_POINTER_DOWN matches for any
        // finger.
        switch (event.getAction() & MotionEvent.ACTION_MASK)
        {
        case MotionEvent.ACTION_DOWN: // 单点触摸
            Log.d(TAG, "ACTION_DOWN");
            lastRawY = (int) event.getRawY(); // 获取触摸事件触摸位置的原始Y坐标
            lastRawX = (int) event.getRawX(); // 获取触摸事件触摸位置的原始X坐标
            // 获取手指部位 确定可缩放的点 以及手指位置超出区域时位移
            int tx = (int) event.getX();
            int ty = (int) event.getY();
            // -1 means no zone yet. Corners are tested first, so where a corner zone overlaps an
            // edge zone the corner wins; the later tests run only while touch is still -1.
            int touch = -1;
            // 先判断四个点，先命中的区域优先
            if (Math.abs(ty - cropTop) < TOUCH_RADIUS) // 上方向
            {
                if (Math.abs(tx - cropLeft) < TOUCH_RADIUS)
                {
                    touch = TouchDirection.TOP_LEFT;
                }
                else if (Math.abs(tx - cropRight) < TOUCH_RADIUS)
                {
                    touch = TouchDirection.TOP_RIGHT;
                }
            }
            if (touch == -1 && Math.abs(ty - cropBottom) < TOUCH_RADIUS) // 下方向
            {
                if (Math.abs(tx - cropLeft) < TOUCH_RADIUS)
                {
                    touch = TouchDirection.BOTTOM_LEFT;
                }
                else if (Math.abs(tx - cropRight) < TOUCH_RADIUS)
                {
                    touch = TouchDirection.BOTTOM_RIGHT;
                }
            }

            // Side edges count only strictly between top and bottom, so points beyond the box ends
            // can only hit the corner tests above.
            if (touch == -1 && ty > cropTop && ty < cropBottom) // 列方向
            {
                if (Math.abs(tx - cropLeft) < TOUCH_RADIUS)
                {
                    touch = TouchDirection.LEFT;
                }
                else if (Math.abs(tx - cropRight) < TOUCH_RADIUS)
                {
                    touch = TouchDirection.RIGHT;
                }
            }

            if (touch == -1 && tx > cropLeft && tx < cropRight) // 行方向
            {
                if (Math.abs(ty - cropTop) < TOUCH_RADIUS)
                {
                    touch = TouchDirection.TOP;
                }
                else if (Math.abs(ty - cropBottom) < TOUCH_RADIUS)
                {
                    touch = TouchDirection.BOTTOM;
                }
            }

            // The interior zone is the box shrunk by TOUCH_RADIUS on every side, so it never
            // overlaps an edge zone; a box narrower or shorter than 2 * TOUCH_RADIUS has no
            // interior zone, and those touches stay -1.
            if (touch == -1 && tx > cropLeft + TOUCH_RADIUS && tx < cropRight - TOUCH_RADIUS
                && ty > cropTop + TOUCH_RADIUS && ty < cropBottom - TOUCH_RADIUS)
            {
                touch = TouchDirection.AUTH;
            }
            touchArea = touch;
            // 判断触控点是否落在矩形上
            if (isTouchInRect(tx, ty))
            {
                isOnRectangle = true;
            }
            else
            {
                isOnRectangle = false;
            }
            if (Log.D)
            {
                Log.d(TAG, "isOnRectangle = " + isOnRectangle);
            }
            break;

        case MotionEvent.ACTION_MOVE: // 移动
            int pointerCount = event.getPointerCount();
            Log.d(TAG, "ACTION_MOVE pointerCount = " + pointerCount);
            // Both fingers must have landed near the box at ACTION_POINTER_DOWN; otherwise the
            // move falls to the one-finger logic and uses touchArea from ACTION_DOWN.
            if (pointerCount >= 2 && isPointer1OnRect && isPointer2OnRect)// 双指放大缩小
            {
                int pointerX1 = (int) event.getX(0);// 第一个触摸点的X
                int pointerX2 = (int) event.getX(1);// 第二个触摸点的X
                int pointerY1 = (int) event.getY(0);// 第一个触摸点的y
                int pointerY2 = (int) event.getY(1);// 第二个触摸点的y
                if (Log.D)
                {
                    Log.d(TAG, "pointerX1 = " + pointerX1 + ",pointerX2 = " + pointerX2 + ",pointerY1 = " + pointerY1
                        + ",pointerY2 = " + pointerY2);
                }

                // 获取每个手指的位移
                int deltaPointerX1 = pointerX1 - lastPointerX1;
                int deltaPointerX2 = pointerX2 - lastPointerX2;

                int deltaPointerY1 = pointerY1 - lastPointerY1;
                int deltaPointerY2 = pointerY2 - lastPointerY2;

                if (Log.D)
                {
                    Log.d(TAG, "deltaPointerX1 = " + deltaPointerX1 + ",deltaPointerX2 = " + deltaPointerX2
                        + ",deltaPointerY1 = " + deltaPointerY1 + ",deltaPointerY2 = " + deltaPointerY2);
                }
                // 分别判断左右手指的位置 进行正确位移
                if (lastPointerX1 < lastPointerX2)// 判断第一个点是否在左边
                {
                    resizeLeft(deltaPointerX1); // 左跟随第一个手指移动
                    resizeRight(deltaPointerX2); // 右跟随第二个手指移动

                    if (lastPointerY1 < lastPointerY2)// 判断第一个点是否在上边
                    {
                        resizeTop(deltaPointerY1); // 上跟随第一个手指移动
                        resizeBottom(deltaPointerY2); // 下跟随第二个手指移动
                    }
                    else// 第二个点是在上边时 同样操作
                    {
                        resizeBottom(deltaPointerY1);
                        resizeTop(deltaPointerY2);
                    }
                }
                else// 第二个点是在左边时 操作同上
                {
                    resizeRight(deltaPointerX1);
                    resizeLeft(deltaPointerX2);

                    if (lastPointerY1 < lastPointerY2)
                    {
                        resizeTop(deltaPointerY1);
                        resizeBottom(deltaPointerY2);
                    }
                    else
                    {
                        resizeBottom(deltaPointerY1);
                        resizeTop(deltaPointerY2);
                    }
                }
                // Saved so the next move gets incremental deltas.
                lastPointerX1 = (int) event.getX(0);
                lastPointerX2 = (int) event.getX(1);
                lastPointerY1 = (int) event.getY(0);
                lastPointerY2 = (int) event.getY(1);
            }
            else
            {
                // Lifting one finger of a pinch leaves lastRawX/lastRawY from before the pinch;
                // this move only re-bases them, and the break skips invalidate.
                if (lastPointerCount >= 2 && pointerCount < 2) // 上次是2指触摸，这次是1指触摸 此时触摸动作应当初始化
                {
                    lastPointerCount = pointerCount;
                    lastRawX = (int) event.getRawX(); // 获取触摸事件触摸位置的原始X坐标
                    lastRawY = (int) event.getRawY();
                    break;
                }
                // Delta since the previous move, because lastRawX/lastRawY are reset after each
                // one.
                int dis_x = (int) event.getRawX() - lastRawX;
                int dis_y = (int) event.getRawY() - lastRawY;

                switch (touchArea)
                {
                case TouchDirection.TOP:// 上
                    resizeTop(dis_y);
                    break;
                case TouchDirection.TOP_LEFT:// 左上
                    resizeLeft(dis_x);
                    resizeTop(dis_y);
                    break;
                case TouchDirection.TOP_RIGHT:// 右上
                    resizeRight(dis_x);
                    resizeTop(dis_y);
                    break;
                case TouchDirection.BOTTOM:// 下
                    resizeBottom(dis_y);
                    break;
                case TouchDirection.BOTTOM_LEFT: // 下左
                    resizeLeft(dis_x);
                    resizeBottom(dis_y);
                    break;
                case TouchDirection.BOTTOM_RIGHT: // 下右
                    resizeRight(dis_x);
                    resizeBottom(dis_y);
                    break;
                case TouchDirection.LEFT: // 左
                    resizeLeft(dis_x);
                    break;
                case TouchDirection.RIGHT: // 右
                    resizeRight(dis_x);
                    break;
                case TouchDirection.AUTH:// 拖动
                    // The whole box moves by the delta, and each clamp puts back the original
                    // size. Example: view width 720, box 600 to 700 (width 100), dis_x 50 gives
                    // right 750, clamped to 720 with left 620.
                    cropWidth = cropRight - cropLeft; // 原宽度
                    cropHeight = cropBottom - cropTop; // 原高度 ，用于计算是否超框
                    cropLeft += dis_x;
                    cropTop += dis_y;
                    cropRight += dis_x;
                    cropBottom += dis_y;
                    if (cropLeft <= 0) // 超出左框
                    {
                        cropLeft = 0;
                        cropRight = cropWidth; // 宽度肯定不变 强制置为原宽度
                        
                    }
                    if (cropRight >= this.getWidth()) // 超出屏幕右
                    {
                        cropRight = this.getWidth() ;
                        cropLeft = cropRight - cropWidth;
                    }
                    if (cropTop <= 0)// 超出上顶
                    {
                        cropTop = 0;
                        cropBottom = cropHeight; // 高度肯定不变 强制置为原高度
                        
                    }
                    if (cropBottom >= this.getHeight()) // 超出下底
                    {
                        cropBottom = this.getHeight();
                        cropTop = cropBottom - cropHeight;
                    }
                    break;
                default:// 超框拖动 直接调用外层布局的scrollBy 上下滚动
                    int dis = dis_y;
                    // Example: scrollRange 200, scrollTop 30, dis 50 gives scrollTop -20, so dis
                    // becomes 30, scrollTop 0 and scrollBottom 200, and the layout scrolls by -30.
                    if (dis > 0)// up距离
                    {
                        if (scrollTop <= 0)// 当前可见区域 可见顶部坐标为0 即第一页
                        {
                            dis = 0;
                        }
                        else
                        // 可见区域上方 有内容
                        {
                            scrollTop -= dis;// 更新可见区域上顶部 向上滚动
                                        // 判断位移后 是否超出最顶 （即第一页）
                            if (scrollTop < 0)
                            {
                                dis = dis + scrollTop;
                            }
                            else if (scrollTop > scrollRange) // 超出最后一行
                            {
                                dis = dis - (scrollRange - scrollTop);
                            }
                            // 刷新可见区域顶部、底部，限制在 0 到 scrollRange 之间
                            scrollTop = scrollTop < 0 ? 0 : (scrollTop > scrollRange ? scrollRange : scrollTop);
                            scrollBottom = scrollRange - scrollTop;
                        }

                    }
                    else // down距离
                    {
                        // Here dis <= 0. Example: scrollRange 200, scrollTop 180, scrollBottom 20,
                        // dis -50 gives scrollTop 230 > 200, so dis becomes -50 - (200 - 230) =
                        // -20, scrollTop 200 and scrollBottom 0, and the layout scrolls by 20.
                        if (scrollBottom <= 0)// 可见区域距离底部距离为0 已经是最后
                        {
                            dis = 0;
                        }
                        else
                        {
                            scrollTop -= dis;// dis 这时不大于0 可见顶部加距离
                            // 判断位移后 是否超出最顶 （即第一页）
                            if (scrollTop < 0)
                            {
                                dis = dis + scrollTop;
                            }
                            else if (scrollTop > scrollRange) // 超出最后一行
                            {
                                dis = dis - (scrollRange - scrollTop);
                            }

                            // 刷新可见区域顶部、底部，限制在 0 到 scrollRange 之间
                            scrollTop = scrollTop < 0 ? 0 : (scrollTop > scrollRange ? scrollRange : scrollTop);
                            scrollBottom = scrollRange - scrollTop;
                        }
                        
                    }
                    
                    RelativeLayout layout = scrollLayout;
                    // setCropLayout must have been called before any drag outside the box, or
                    // scrollLayout is null here.
                    layout.scrollBy(0, -dis);
                    break;
                }
                // 获取起始坐标
                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();
            }
            lastPointerCount = pointerCount;
            // Redraws after every move, including scroll-only moves.
            invalidate();
            break;

        // Reads pointer indices 0 and 1 whichever finger went down; a third finger triggers this
        // again and re-reads the same two indices.
        case MotionEvent.ACTION_POINTER_DOWN: // 多点触控按下
            // 第一根手指的初始位置x
            lastPointerX1 = (int) event.getX(0);
            // 第二根手指的初始位置x
            lastPointerX2 = (int) event.getX(1);
            // 第一根手指的初始位置y
            lastPointerY1 = (int) event.getY(0);
            // 第二根手指的初始位置y
            lastPointerY2 = (int) event.getY(1);

            if (Log.D)
            {
                Log.d(TAG, "lastPointerX1 = " + lastPointerX1 + ",lastPointerX2 = " + lastPointerX2 + ",lastPointerY1 = " + lastPointerY1
                    + ",lastPointerY2 = " + lastPointerY2);
            }

            // Decides from these starting positions whether each finger may take part in a
            // two-finger resize.
            updatePointerState(lastPointerX1, lastPointerY1, 0);
            updatePointerState(lastPointerX2, lastPointerY2, 1);
            break;

        // Nothing is reset here; the lastPointerCount check in ACTION_MOVE handles the return to
        // one finger.
        case MotionEvent.ACTION_POINTER_UP: // 多点触摸离开
            break;
        case MotionEvent.ACTION_UP: // 单点触摸抬起
            if (isOnRectangle)
            {
                // isOnRectangle 已经在DOWN时根据真实的xy值与矩形框计算出结果
                // 此处再根据放大缩小比例计算 px区域 是否一致
                boolean isEqual = Math.abs(originLeft - (int) (cropLeft / scale)) <= 1 && Math.abs(originRight - (int) (cropRight / scale)) <= 1
                    && Math.abs(originTop - (int) (cropTop / scale)) <= 1 && Math.abs(originBottom - (int) (cropBottom / scale)) <= 1;
                // Compares the box in unscaled pixels with the rect from the scaled setCropRect,
                // allowing 1 px for int rounding. The origin is not updated here, so later
                // releases compare against the same rect. The context must be a PhotoBuyActivity.
                if (!isEqual)// 两次 不一致 表示存在调整
                {
                    ((PhotoBuyActivity) context).fetchDataFromCropImg();
                }
            }
            // Clears the zone at the end of the gesture; the next ACTION_DOWN sets it again.
            touchArea = 0;
            break;
        }
        // Returning false lets the view's own onTouchEvent run as well, so a tap still reaches
        // onClick and, the view being clickable, it keeps getting the rest of the gesture.
        return false;
    }

    /**
     * 记录指定手指是否落在矩形框上
     * 
     * @param pos 0 为第一根手指，其余为第二根手指
     */

    private void updatePointerState(int x, int y, int pos)
    {
        // 记录移动前的起始点
        if (isTouchInRect(x, y))// 落在矩形内
        {
            // pos 0 maps to isPointer1OnRect and any other value maps to isPointer2OnRect.
            if (pos == 0)
            {
                isPointer1OnRect = true;
            }
            else
            {
                isPointer2OnRect = true;
            }
        }
        else // 移出矩形
        {
            if (pos == 0)
            {
                isPointer1OnRect = false;
            }
            else
            {
                isPointer2OnRect = false;
            }
        }
        if (Log.D)
        {
            Log.d(TAG, "isOnRectangle = " + isOnRectangle);
        }
    }

    /**
     * 获取触摸的点是否在矩形内（含触摸判定范围）
     */
    private boolean isTouchInRect(int x, int y)
    {
        // Example: box 100 to 300 horizontally with TOUCH_RADIUS 40 accepts x from 60 to 340; the
        // bounds are inclusive.
        return (x >= cropLeft - TOUCH_RADIUS && x <= cropRight  + TOUCH_RADIUS)
            && (y >= cropTop - TOUCH_RADIUS && y <= cropBottom + TOUCH_RADIUS);
    }

    /**
     * 移动裁剪框下边
     */

    private void resizeBottom(int dy)
    {

        // The minimum size is enforced first and the view bound second, so when both apply the
        // bottom ends at the view height.
        cropBottom += dy;
        if (cropBottom - cropTop < MIN_SIZE)
        {
            cropBottom = cropTop + MIN_SIZE;
        }
        if (cropBottom >= this.getHeight()) // 超出屏幕下
        {
            cropBottom = this.getHeight();
        }

    }

    /**
     * 移动裁剪框上边
     */
    private void resizeTop(int dy)
    {
        // A drag that would bring the top closer than MIN_SIZE to the bottom stops at cropBottom -
        // MIN_SIZE; the top is then floored at 0.
        cropTop += dy;
        if (cropBottom - cropTop < MIN_SIZE)
        {
            cropTop = cropBottom - MIN_SIZE;
        }
        if (cropTop <= 0) // 超外 置为0
        {
            cropTop = 0;
        }
        
    }

    /**
     * 移动裁剪框右边
     */
    private void resizeRight(int dx)
    {
        // Same order as resizeBottom: the minimum width is kept first, then the right edge is
        // capped at the view width.
        cropRight += dx;
        if (cropRight - cropLeft < MIN_SIZE)
        {
            cropRight = cropLeft + MIN_SIZE;
        }
        if (cropRight >= this.getWidth()) // 超外
        {
            cropRight = this.getWidth();
        }
    }

    /**
     * 移动裁剪框左边
     */
    private void resizeLeft(int dx)
    {
        // The left edge is held at least MIN_SIZE left of cropRight, then floored at 0.
        cropLeft += dx;
        if (cropRight - cropLeft < MIN_SIZE)
        {
            cropLeft = cropRight - MIN_SIZE;
        }
        if (cropLeft <= 0)
        {
            cropLeft = 0;
        }
    }

    /**
     * Stores the four edges as given, in view pixels, without clamping or redrawing.
     */
    public final void setCropRect(int lv, int tv, int rv, int bv)
    {

        cropLeft = lv;
        cropTop = tv;
        cropRight = rv;
        cropBottom = bv;
    }

    /**
     * 缩放后 重置真实矩形区
     */
    public final void setCropRect(int lv, int tv, int rv, int bv, float scale)
    {
        // Example: lv 300 with scale 0.5 stores originLeft 600. The int cast truncates, which is
        // why ACTION_UP allows a 1 px difference.
        setCropRect(lv, tv, rv, bv);
        this.scale = scale;
        originLeft = (int) (lv / this.scale);// 获取到不缩放的x比例的时候的真实坐标
        originRight = (int) (rv / this.scale);
        originTop = (int) (tv / this.scale);
        originBottom = (int) (bv / this.scale);

        // requestLayout makes onMeasure pick up the size from setImageSize.
        requestLayout();
        // Redraws the mask and corners for the new box.
        invalidate();
    }

    /**
     * 设置组件的大小
     */
    public final void setImageSize(int width, int height)
    {
        // Takes effect at the next layout pass only. The scaled setCropRect requests one.
        viewWidth = width;
        viewHeight = height;
    }

    public final void setSourceView(SimpleDraweeView iv)
    {
        imageView = iv;
    }

    /**
     * The default branch of ACTION_MOVE scrolls this layout, so it must be set before the user
     * drags outside the box.
     */
    public final void setCropLayout(RelativeLayout rl)
    {
        scrollLayout = rl;
    }

    /**
     * Zone values for touchArea; none equals -1 or 0, which mean that no zone is active.
     */
    public static class TouchDirection
    {

        public static final int TOP_LEFT = 17;
        public static final int TOP_RIGHT = 18;
        public static final int BOTTOM_LEFT = 19;
        public static final int BOTTOM_RIGHT = 20;

        public static final int TOP = 21;
        public static final int LEFT = 22;
        public static final int BOTTOM = 23;
        public static final int RIGHT = 24;
        public static final int AUTH = 25;

    }

    /**
     * Example: top 0, bottom 300 gives scrollRange 300; top 120, bottom 0 gives scrollRange 120.
     */
    public final void setDragOffsets(int top, int bottom)
    {
        scrollTop = top;
        scrollBottom = bottom;
        scrollRange = top > 0 ? top : bottom;
    }

    /**
     * Reached on a tap, because onTouch returns false; the callback advances only when its count
     * is exactly 1.
     */
    @Override
    public void onClick(View v)
    {
        if (stepCallback != null)
        {
            
            if (stepCallback.getCount() == 1)
            {
                stepCallback.next();
            }
        }
    }

    public final void setCropListener(StepCallback callback)
    {
        stepCallback = callback;
    }
}
