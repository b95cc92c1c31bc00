/*
 * Draws a touch-test grid. During layout it divides the view into cells sized from tablet or phone
 * dimension resources. It then keeps only a frame of cells (the first, upper, center, lower and
 * last rows plus the first, middle and last columns) and paints them. onMeasure stores the width
 * and onLayout calls recalculateLayout, which sizes the cells, marks the shown ones in layoutGrid
 * and posts dispatchCallbacks to report margins and cell rectangles. onTouchEvent marks the shown
 * cell under each event as touched, traces the finger into a path and invokes resultCallback once
 * every shown cell is touched. rectList is the state shared by drawing, touch handling,
 * isAllTouched and unTouchPoint.
 */
package com.qualador.niubi007.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import app.core.DeviceInfo2
import app.core.ScreenUtils
import com.qualador.niubi007.LogUtil
import com.qualador.niubi007.R

class TouchView007 : View {
    /**
     * Touched cells fill with the primary color, untouched cells with the triangle background
     * color, and each cell gets a stroked border whose width comes from a dimension resource; the
     * line paint strokes the finger path 3 px wide.
     */
    constructor(context: Context) : super(context) {
        linePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        linePaint.color = lineColor
        linePaint.style = Paint.Style.STROKE
        linePaint.strokeWidth = 3f
        bgPaint.isAntiAlias = true
        bgPaint.color = resources.getColor(R.color.touch_screen_bg)
        bgPaint.strokeCap = Paint.Cap.ROUND
        bgPaint.strokeWidth = 1f
        bgPaint.style = Paint.Style.FILL_AND_STROKE
        touchedPaint.isAntiAlias = true
        touchedPaint.color = resources.getColor(R.color.aiColorPrimary)
        touchedPaint.strokeCap = Paint.Cap.ROUND
        touchedPaint.strokeWidth = 1f
        touchedPaint.style = Paint.Style.FILL_AND_STROKE
        fillPaint.isAntiAlias = true
        fillPaint.color = resources.getColor(R.color.touch_screen_triangle_bg)
        fillPaint.strokeCap = Paint.Cap.ROUND
        fillPaint.strokeWidth = 1f
        fillPaint.style = Paint.Style.FILL
        borderPaint.isAntiAlias = true
        borderPaint.color = resources.getColor(R.color.touch_screen_rect_border)
        borderPaint.strokeCap = Paint.Cap.ROUND
        borderPaint.strokeWidth = resources.getDimensionPixelSize(R.dimen.touch_screen_border_width).toFloat()
        borderPaint.style = Paint.Style.STROKE
        // drawPathLine has no initializer, so every constructor must assign it; true makes onDraw
        // stroke the finger path.
        drawPathLine = true
    }

    /**
     * Same paint setup as the single-argument constructor, so a change to one constructor has to
     * be copied to the other two.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        linePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        linePaint.color = lineColor
        linePaint.style = Paint.Style.STROKE
        linePaint.strokeWidth = 3f
        bgPaint.isAntiAlias = true
        bgPaint.color = resources.getColor(R.color.touch_screen_bg)
        bgPaint.strokeCap = Paint.Cap.ROUND
        bgPaint.strokeWidth = 1f
        bgPaint.style = Paint.Style.FILL_AND_STROKE
        touchedPaint.isAntiAlias = true
        touchedPaint.color = resources.getColor(R.color.aiColorPrimary)
        touchedPaint.strokeCap = Paint.Cap.ROUND
        touchedPaint.strokeWidth = 1f
        touchedPaint.style = Paint.Style.FILL_AND_STROKE
        fillPaint.isAntiAlias = true
        fillPaint.color = resources.getColor(R.color.touch_screen_triangle_bg)
        fillPaint.strokeCap = Paint.Cap.ROUND
        fillPaint.strokeWidth = 1f
        fillPaint.style = Paint.Style.FILL
        borderPaint.isAntiAlias = true
        borderPaint.color = resources.getColor(R.color.touch_screen_rect_border)
        borderPaint.strokeCap = Paint.Cap.ROUND
        borderPaint.strokeWidth = resources.getDimensionPixelSize(R.dimen.touch_screen_border_width).toFloat()
        borderPaint.style = Paint.Style.STROKE
        drawPathLine = true
    }

    /**
     * Third copy of the same paint setup, used when a default style attribute is supplied.
     */
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        linePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        linePaint.color = lineColor
        linePaint.style = Paint.Style.STROKE
        linePaint.strokeWidth = 3f
        bgPaint.isAntiAlias = true
        bgPaint.color = resources.getColor(R.color.touch_screen_bg)
        bgPaint.strokeCap = Paint.Cap.ROUND
        bgPaint.strokeWidth = 1f
        bgPaint.style = Paint.Style.FILL_AND_STROKE
        touchedPaint.isAntiAlias = true
        touchedPaint.color = resources.getColor(R.color.aiColorPrimary)
        touchedPaint.strokeCap = Paint.Cap.ROUND
        touchedPaint.strokeWidth = 1f
        touchedPaint.style = Paint.Style.FILL_AND_STROKE
        fillPaint.isAntiAlias = true
        fillPaint.color = resources.getColor(R.color.touch_screen_triangle_bg)
        fillPaint.strokeCap = Paint.Cap.ROUND
        fillPaint.strokeWidth = 1f
        fillPaint.style = Paint.Style.FILL
        borderPaint.isAntiAlias = true
        borderPaint.color = resources.getColor(R.color.touch_screen_rect_border)
        borderPaint.strokeCap = Paint.Cap.ROUND
        borderPaint.strokeWidth = resources.getDimensionPixelSize(R.dimen.touch_screen_border_width).toFloat()
        borderPaint.style = Paint.Style.STROKE
        drawPathLine = true
    }

    /**
     * Marks the frame cells of rectGrid as shown and sets each cell's bounds from its grid index
     * times the cell size. Grid indexes are zero based, while upperRowIndex, centerRowIndex,
     * lowerRowIndex and middleColumnIndex are one based, hence the minus one. colNumber and
     * rowNumber must be above zero and within the 50 by 50 grid, because every access except the
     * last row indexes it directly. Example: 13 rows and 10 columns show rows 0, 3, 6, 9 and 12
     * and columns 0, 5 and 9.
     */
    private fun layoutGrid(wdith: Float, height: Float) {
        LogUtil.logInfo("start row:  height-$height  width-$wdith  colNumber-$colNumber   rowNumber-$rowNumber")

        // After the first layout, rectList holds exactly the previously shown cells, so this
        // clears the old frame before the new one is marked.
        rectList.forEach { it.show = false }
        for (c in 0 until colNumber) {
            // Add first row
            rectGrid[0][c].show = true
            rectGrid[0][c].rect.set(c * wdith, 0 * height, (c + 1) * wdith, (1) * height)

            // Add upper row
            rectGrid[upperRowIndex - 1][c].show = true
            rectGrid[upperRowIndex - 1][c].rect.set(
                c * wdith,
                (upperRowIndex - 1) * height,
                (c + 1) * wdith,
                upperRowIndex * height
            )

            // Add center row
            rectGrid[centerRowIndex - 1][c].show = true
            rectGrid[centerRowIndex - 1][c].rect.set(
                c * wdith,
                (centerRowIndex - 1) * height,
                (c + 1) * wdith,
                centerRowIndex * height
            )

            // Add lower row
            rectGrid[lowerRowIndex - 1][c].show = true
            rectGrid[lowerRowIndex - 1][c].rect.set(
                c * wdith,
                (lowerRowIndex - 1) * height,
                (c + 1) * wdith,
                lowerRowIndex * height
            )

            // Add last row
            rectGrid.getOrNull(rowNumber - 1)?.getOrNull(c)?.apply {
                show = true
                rect.set(c * wdith, (rowNumber - 1) * height, (c + 1) * wdith, rowNumber * height)
            }

            // The column cells depend only on r, so each pass of the outer loop writes the same
            // values.
            for (r in 0 until rowNumber) {
                // Add first column
                rectGrid[r][0].show = true
                rectGrid[r][0].rect.set(0 * wdith, r * height, (1) * wdith, (r + 1) * height)

                // Add center column
                rectGrid[r][middleColumnIndex - 1].show = true
                rectGrid[r][middleColumnIndex - 1].rect.set(
                    (middleColumnIndex - 1) * wdith,
                    r * height,
                    middleColumnIndex * wdith,
                    (r + 1) * height
                )

                // Add last column
                rectGrid[r][colNumber - 1].show = true
                rectGrid[r][colNumber - 1].rect.set(
                    (colNumber - 1) * wdith,
                    r * height,
                    colNumber * wdith,
                    (r + 1) * height
                )
            }
        }
    }

    /**
     * Derives margins from the laid-out cells. topMargin is the bottom of the first row,
     * rightMargin is the gap between the first column's right edge and the middle column's left
     * edge, and bottomMargin is the bottom of the upper row. Example: 108 by 154.17 px cells with
     * middleColumnIndex 6 and upperRowIndex 4 give 154.17, 540 − 108 = 432, and 616.67.
     */
    private fun dispatchCallbacks(view: TouchView007) {
        val topMargin = view.rectGrid.getOrNull(0)?.getOrNull(1)?.rect?.bottom ?: 0f
        val rightMargin =
            (view.rectGrid.getOrNull(1)?.getOrNull(view.middleColumnIndex - 1)?.rect?.left
                ?: 0f) - (view.rectGrid.getOrNull(1)?.getOrNull(0)?.rect?.right ?: 0f)
        val bottomMargin = view.rectGrid.getOrNull(view.upperRowIndex - 1)?.getOrNull(1)?.rect?.bottom
            ?: 0f
        // A zero from a missing cell or touching columns suppresses marginCallback entirely.
        if (topMargin > 0 && rightMargin > 0 && bottomMargin > 0) {
            view.marginCallback?.invoke(topMargin, rightMargin, bottomMargin)
        }
        // The list carries the cells' own RectF objects, which the next layoutGrid call overwrites
        // in place.
        view.rectsCallback(view.rectList.filter { it.show }.map { it.rect })
    }

    /**
     * Kotlin's all is true on an empty list, so this also returns true before the first layout,
     * when no cell is shown.
     */
    fun isAllTouched() = this.rectList.filter { it.show }.all { it.touched }

    private val bgPaint = Paint(Paint.FILTER_BITMAP_FLAG)
    /**
     * Fixed 50 by 50 pool of cells; each layout reuses these objects, and the row and column
     * counts must fit within it.
     */
    private var rectGrid: Array<Array<TouchRect>> = Array<Array<TouchRect>>(50) {
        Array<TouchRect>(50) { TouchRect() }
    }
    /**
     * Starts as all 2500 cells; recalculateLayout narrows it to the shown ones, which the drawing
     * and touch code then iterate.
     */
    private var rectList: List<TouchRect> = rectGrid.flatten()

    private val drawPath = Path()
    private val lineColor = ContextCompat.getColor(context, R.color.colour_normal)
    private val linePaint: Paint
    private val touchedPaint = Paint(Paint.FILTER_BITMAP_FLAG)
    private val fillPaint = Paint(Paint.FILTER_BITMAP_FLAG)
    private val borderPaint = Paint(Paint.FILTER_BITMAP_FLAG)

    /**
     * Picks the cell size from dimension resources: tablets up to 8 inches use the third size,
     * larger tablets the first, and phones the second. This must run after measure and layout,
     * because it reads viewWidth from onMeasure and height from the laid-out view.
     */
    public fun recalculateLayout() {
        val screenInch = ScreenUtils.getScreenInch(context).toFloat()
        val divitionView = if (DeviceInfo2.isTabletContext(context)) {
            LogUtil.logInfo("ScreenInch\t$screenInch")
            if (screenInch <= 8.0) {
                resources.getDimensionPixelSize(R.dimen.touch_screen_rectangle_width3)
            } else {
                resources.getDimensionPixelSize(R.dimen.touch_screen_rectangle_width)
            }
        } else {
            resources.getDimensionPixelSize(R.dimen.touch_screen_rectangle_width2)
        }
        rectWidth = divitionView.toFloat()
        // Calculate number of cols
        val column = (viewWidth / rectWidth).toInt()
        // Spreads the leftover width over the columns so they fill viewWidth: 1080 px with 100 px
        // cells gives 10 columns of 108 px.
        rectWidth = rectWidth + (viewWidth - rectWidth * column) / column
        colNumber = column
        // One based: 10 columns give 6, which is grid column 5.
        middleColumnIndex = column / 2 + 1

        val divitionHeight = if (DeviceInfo2.isTabletContext(context)) {
            if (screenInch <= 8.0) {
                resources.getDimensionPixelSize(R.dimen.touch_screen_rectangle_height3)
            } else {
                resources.getDimensionPixelSize(R.dimen.touch_screen_rectangle_height)
            }
        } else {
            resources.getDimensionPixelSize(R.dimen.touch_screen_rectangle_height2)
        }
        rectHeight = divitionHeight.toFloat()
        // Calculate number of rows
        val row = (height / rectHeight).toInt()
        // Adds the height left after the whole rows, divided among row − 1 rows: 2000 px with 150
        // px cells gives 13 rows of about 154.17 px.
        rectHeight = rectHeight + (height - rectHeight - rectHeight * (row - 1)) / (row - 1)
        rowNumber = row
        // 13 rows give centerRowIndex 7, upperRowIndex 4 (midway above the center) and
        // lowerRowIndex 10 (midway below it).
        centerRowIndex = row / 2 + 1
        upperRowIndex = 1 + (centerRowIndex - 1 - 1) / 2 + 1
        lowerRowIndex = centerRowIndex + (row - centerRowIndex - 1) / 2 + 1

        this.layoutGrid(this.rectWidth, this.rectHeight)

        this.rectList = this.rectGrid.flatten().filter { it.show }
        // Posted so the callbacks run after the current layout pass rather than inside onLayout.
        this.post {
            dispatchCallbacks(this)
        }
        this.invalidate()
    }

    /**
     * Each shown cell is filled in its touched or untouched color and then outlined; the finger
     * path is drawn last so it sits above the cells.
     */
    override fun onDraw(canvas: Canvas) {
        this.rectList.forEach {
            if (it.show) {
                if (it.touched) {
                    canvas.drawRect(it.rect, touchedPaint)
                } else {
                    canvas.drawRect(it.rect, fillPaint)
                }
                canvas.drawRect(it.rect, borderPaint)
            }
        }
        if (drawPathLine) {
            canvas.drawPath(drawPath, linePaint)
        }
        canvas.save()
    }

    /**
     * Every layout pass rebuilds the grid, so any size change re-derives the cells and fires the
     * callbacks again.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        LogUtil.logInfo("Touch View onLayout $height $width $top $bottom")
        recalculateLayout()
    }

    /**
     * viewWidth keeps the width spec's size for recalculateLayout. The height spec built from the
     * parent's measured height appears only in the log, and the cast requires the parent to be a
     * View.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val newHeightMeasureSpec = MeasureSpec.makeMeasureSpec((parent as View).measuredHeight, MeasureSpec.EXACTLY)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val viewHeight = MeasureSpec.getSize(newHeightMeasureSpec)
        viewWidth = MeasureSpec.getSize(widthMeasureSpec)
        LogUtil.logInfo("Touch View onMeasure1:$viewHeight - $viewWidth")
        LogUtil.logInfo("Touch View onMeasure2:${(parent as View).measuredHeight} - $viewWidth screen:${ScreenUtils.getScreenInfo(context)}")
    }

    /**
     * Receives the top, right and bottom margins from dispatchCallbacks after each layout.
     */
    var marginCallback: ((topMargin: Float, rightMargin: Float, bottomMargin: Float) -> Unit)? =
        null

    private var viewWidth = 0
    private var rectsCallback: (rects: List<RectF>) -> Unit = {}
    private var rowNumber = 0
    private var upperRowIndex = 0
    private var centerRowIndex = 0
    private var lowerRowIndex = 0
    private var colNumber = 0
    private var middleColumnIndex = 0
    private var rectWidth = 0f
    private var rectHeight = 0f
    /**
     * Time of the last handled touch event, used by the 10 ms throttle in onTouchEvent.
     */
    private var lastTouchTime: Long = 0

    /**
     * Rectangles of the shown cells not yet touched; empty once every cell has been reached.
     */
    val unTouchPoint: List<RectF>
        get() = rectList.filter { it.show && !it.touched }.map { it.rect }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Events arriving within 10 ms of the last handled one are consumed and ignored, including
        // up and cancel events.
        val curTime = System.currentTimeMillis()
        if (curTime - lastTouchTime < 10) {
            return true
        }
        lastTouchTime = curTime
        // Only the first shown cell containing the point is marked, and a redraw is requested only
        // when its state changes.
        rectList.filter { it.show }.firstOrNull { it.rect.contains(event.x, event.y) }?.apply {
            if (!touched) {
                touched = true
                invalidate()
            }
        }
        // Once every shown cell is touched, resultCallback runs on each handled event, and twice
        // for move, up and cancel, so it has to tolerate repeated calls.
        if (isAllTouched()) {
            resultCallback()
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Returning true on down keeps the following move and up events coming to this
                // view.
                drawPath.moveTo(event.x, event.y)
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                drawPath.lineTo(event.x, event.y)
                if (isAllTouched()) {
                    resultCallback()
                }
                invalidate()
            }
            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_UP -> {
                if (isAllTouched()) {
                    resultCallback()
                }
                invalidate()
            }
            else -> {
                invalidate()
            }
        }

        // For every action except down, the base View decides the returned value.
        return super.onTouchEvent(event)
    }

    /**
     * Invoked when all shown cells are touched; see onTouchEvent for how often.
     */
    var resultCallback: () -> Unit = {}

    /**
     * One grid cell: its bounds, whether it belongs to the drawn frame, and whether a touch has
     * landed in it.
     */
    private data class TouchRect(
        val rect: RectF = RectF(),
        var show: Boolean = false,
        var touched: Boolean = false
    )

    /**
     * When true, onDraw strokes the accumulated finger path over the cells.
     */
    var drawPathLine: Boolean
}
