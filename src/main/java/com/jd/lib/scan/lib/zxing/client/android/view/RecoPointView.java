/*
 * Animates ten white dots that grow and then fade at random spots, redrawing itself every 40 ms
 * from onDraw. Each PulsePoint keeps its own frame counter, a start delay of twice its index, and
 * a random position. During its duration the dot's radius grows one pixel per frame, and the
 * second half fades it out. One frame after its cycle ends, reset clears the frame and moves the
 * dot to a new random spot, and the delay then applies again.
 */
package com.jd.lib.scan.lib.zxing.client.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class RecoPointView extends View {

    private List<PulsePoint> points = new ArrayList<>();

    Paint paint = new Paint();
    public RecoPointView(Context context) {
        super(context);
        initPoints();
    }

    public RecoPointView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPoints();
    }

    public RecoPointView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPoints();
    }

    private void initPoints() {
        // Point i gets delay 2i, so the dots start two frames apart.
        for (int i = 0; i < 10; i++) {
            PulsePoint pulsePoint = new PulsePoint(i);
            points.add(pulsePoint);
        }

        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The points made before layout all sat at 0,0: they start again at random spots.
        for (PulsePoint pulsePoint : points) {
            pulsePoint.reset();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for (int i = 0; i < 10; i++) {
            PulsePoint pulsePoint = points.get(i);
            if (pulsePoint.frame >= pulsePoint.delay && pulsePoint.frame < pulsePoint.delay + pulsePoint.duration) {
                // With duration 14 the first 7 frames are drawn at full alpha.
                boolean isBig = (pulsePoint.frame - pulsePoint.delay) < (pulsePoint.duration >> 1);
                paint.setAlpha(255);
                if (!isBig) {
                    // Example: 10 frames into a cycle gives 255 * (14 - 10) / 7 = 145, falling to
                    // 36 on the last drawn frame.
                    int alpha = 255 * (pulsePoint.duration + pulsePoint.delay - pulsePoint.frame) / (pulsePoint.duration >> 1);
                    if (alpha > 255){
                        alpha= 255;
                    }
                    Log.d("hahaha", String.valueOf(alpha));
                    paint.setAlpha(alpha);
                }

                canvas.drawCircle(pulsePoint.x, pulsePoint.y, pulsePoint.radius + (pulsePoint.frame - pulsePoint.delay), paint);
            }

            // Reset happens one frame after the last drawn one, and the increment below then sets
            // the frame to 1.
            if (pulsePoint.frame > pulsePoint.delay + pulsePoint.duration) {
                pulsePoint.reset();
            }

            pulsePoint.frame += 1;
        }

        // Each draw schedules the next one, so the animation runs for as long as the view keeps
        // drawing.
        postInvalidateDelayed(40);

    }


    final class PulsePoint {
        int radius = 6;
        int duration = 14;
        int delay;
        int x;
        int y;
        int frame = 0;

        public PulsePoint(int i) {
            delay = i << 1;
            reset();
        }

        final void reset() {
            frame = 0;
            // getWidth and getHeight belong to the outer view and are 0 before layout.
            x = (int) (Math.random() * getWidth());
            y = (int) (Math.random() * getHeight());
        }

    }
}
