/*
 * A RelativeLayout that raises its measured height to its measured width when it is wider than
 * tall, so 300x200 becomes 300x300, while a taller layout keeps its size. Children are measured
 * before the height changes.
 */
package com.qualador.phonechecksystem.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SqaureRelativeLayout extends RelativeLayout {
    public SqaureRelativeLayout(Context context) {
        super(context);
    }

    public SqaureRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (width > height) {
            height = width;
        }
        setMeasuredDimension(width, height);
    }
}
