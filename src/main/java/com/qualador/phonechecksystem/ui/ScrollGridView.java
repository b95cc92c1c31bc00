/*
 * A GridView that measures to its full content height. It takes over a touch gesture only when the
 * base class would intercept it and the scroll moves more horizontally than vertically.
 */
package com.qualador.phonechecksystem.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.GridView;

public class ScrollGridView extends GridView {

    private GestureDetector gestureDetector;

    public ScrollGridView(Context context) {
        super(context);
        gestureDetector = new GestureDetector(context, new HorizontalScrollListener());
    }

    public ScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Every constructor creates the detector, which the first intercepted touch relies on.
        gestureDetector = new GestureDetector(context, new HorizontalScrollListener());
    }

    public ScrollGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gestureDetector = new GestureDetector(context, new HorizontalScrollListener());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Both must agree; because && short-circuits, the detector only sees events the base class
        // already wants to intercept.
        return super.onInterceptTouchEvent(ev) && gestureDetector.onTouchEvent(ev);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a huge size lets every row be measured, so the height equals the content
        // height. Shifting MAX_VALUE right by 2 keeps the size within the bits a MeasureSpec holds
        // for it.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    class HorizontalScrollListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // A scroll step of dx 10 and dy 3 counts as horizontal and returns true, while dx 3
            // and dy 10 returns false.
            return Math.abs(distanceY) < Math.abs(1.0f * distanceX);
        }

    }
}
