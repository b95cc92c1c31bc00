/*
 * Draws a circle under each finger on a SurfaceView and passes a multi-touch test once five or
 * more fingers have touched at the same time. onTouchEvent records the largest pointer count seen
 * and clears the surface to black. It then either draws up to ten coloured circles or, when the
 * last finger lifts, prints that maximum in the centre and reports PASS to the listener.
 * surfaceChanged stores the size, derives a scale from the longer side and paints the hint, so
 * setHint has to come before the surface changes for the hint to show.
 */
package com.qualador.phonechecksystem.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.qualador.phonechecksystem.AutoTestCallback;
import com.qualador.phonechecksystem.util.LogTagHelper;
import com.qualador.phonechecksystem.util.TestResult;

public class MultiTouchView extends SurfaceView implements SurfaceHolder.Callback {

    private static String logTag = LogTagHelper.getTag(com.qualador.phonechecksystem.ui.MultiTouchView.class);
    //测试成功的条件：至少五指同时触屏
    //统计测试过程中同时触屏的最大手指个数
    private int maxPointerCount = 0;
    private AutoTestCallback successListener;
    private int width, height;

    //提示文字信息
    private String hint = "";
    private TextPaint textPaint = new TextPaint();

    /**
     * One paint per entry in colors, looked up by pointer id when drawing.
     */
    private Paint[] colorPaints = new Paint[10];
    private int[] colors = new int[10];

    /**
     * Size factor against a 480-pixel reference side, set in surfaceChanged. A 1080x1920 surface
     * gives 1920 / 480 = 4.0, so circles get a radius of 160.
     */
    private float scale = 1.0f;

    public MultiTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Log.d(logTag, "MultiTouchView");
        getHolder().addCallback(this);
        setFocusable(true);
        setFocusableInTouchMode(true);
        initPaints();
    }

    private void initPaints() {
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(35);
        colors[0] = Color.BLUE;
        colors[1] = Color.RED;
        colors[2] = Color.GREEN;
        colors[3] = Color.YELLOW;
        colors[4] = Color.CYAN;
        colors[5] = Color.MAGENTA;
        colors[6] = Color.DKGRAY;
        colors[7] = Color.WHITE;
        colors[8] = Color.LTGRAY;
        colors[9] = Color.GRAY;
        for (int i = 0; i < 10; i++) {
            colorPaints[i] = new Paint();
            colorPaints[i].setColor(colors[i]);
        }
    }

    private void drawTouchPoint(int x, int y, Paint paint, Canvas canvas) {
        canvas.drawCircle(x, y, 40 * scale, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int pointerCount = event.getPointerCount();
        // Never reset, so once the threshold is reached, every later lift reports PASS again.
        if (maxPointerCount < pointerCount) {
            maxPointerCount = pointerCount;
        }
        //最多检测10指触屏
        int connt = pointerCount > 10 ? 10 : pointerCount;
        // lockCanvas returns null while the surface isn't ready; the event is still consumed.
        Canvas canvas = getHolder().lockCanvas();
        if (canvas != null) {
            canvas.drawColor(Color.BLACK);

            // Only the lift of the last finger shows the count; pointer-up and move events take
            // the else branch and redraw the fingers still down.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                //松手后，显示同时触屏的最大手指个数
                String text = "" + maxPointerCount;
                float wordWidth = textPaint.measureText(text);
                // Centres the text horizontally by subtracting half its measured width; the y
                // value is the baseline at mid-height.
                canvas.drawText(text, width / 2 - wordWidth / 2, height / 2, textPaint);
                if (maxPointerCount > 4) {
                    if (successListener != null)
                        successListener.onTestResult(TestResult.PASS);
                }
            } else {
                for (int index = 0; index < connt; index++) {
                    int pointerId = event.getPointerId(index);
                    // Position comes from the index but colour from the pointer id, so a finger
                    // keeps its colour when others lift.
                    drawTouchPoint((int) event.getX(index), (int) event.getY(index), colorPaints[pointerId], canvas);
                }
            }

            getHolder().unlockCanvasAndPost(canvas);
        }
        return true;
    }

    /**
     * 设置显示的文字
     *
     * @param hint
     */
    public void setHint(String hint) {
        this.hint = hint;
    }

    /**
     * 设置成功监听
     *
     * @param listener
     */
    public void setOnSuccessListner(AutoTestCallback listener) {
        this.successListener = listener;
    }


    /**
     * 触屏区域变化监听
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        this.width = width;
        this.height = height;
        if (width > height) {
            scale = width / 480f;
        } else {
            scale = height / 480f;
        }
        // Replaces the 35 set in initPaints with a size scaled to the surface.
        textPaint.setTextSize(25 * scale);
        Canvas canvas = getHolder().lockCanvas();
        if (canvas != null) {
            canvas.drawColor(Color.BLACK);
            // Wraps the hint to the surface width, then draws it 20 pixels in from the top-left
            // corner.
            StaticLayout layout = new StaticLayout(hint, textPaint, width, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
            canvas.translate(20, 20);
            layout.draw(canvas);
            getHolder().unlockCanvasAndPost(canvas);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
