/*
 * Shows one month as a grid of day cells with previous and next arrows and a year-month title, and
 * turns pairs of day taps into a time range. refreshGrid fills the shared dates list with blank
 * padding cells and day numbers, and the inner adapter binds that list by position. The arrow
 * handlers, the grid builder and the adapter all read the year and month fields, so each tap is
 * read against the month currently shown.
 */
package com.qualador.framelibrary.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qualador.framelibrary.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import java.util.Calendar

/**
 * 日期选择view
 */
class SelectDateView : LinearLayout {

    /**
     * Assigned in init, and every lazy view lookup reads it, so touching a view before init runs
     * throws.
     */
    private lateinit var inflateView: View
    var selectDateListener: SelectDateListener? = null
    /**
     * Counts taps on non-blank cells across all months: an odd count starts a range and an even
     * count ends it.
     */
    private var clickCount = 0
    private var selectedKey = 0

    private val rvDateLazy: RecyclerView by lazy {
        inflateView.findViewById(R.id.rv_date)
    }

    private val ivUpDateLazy: ImageView by lazy {
        inflateView.findViewById(R.id.iv_up_date)
    }

    private val ivNextDateLazy: ImageView by lazy {
        inflateView.findViewById(R.id.iv_next_date)
    }

    private val tvYmdLazy: TextView by lazy {
        inflateView.findViewById(R.id.tv_ymd)
    }

    /**
     * Holds one entry per grid cell, either a day number as text or an empty string for padding.
     */
    private val dates = mutableListOf<String>()
    private var year: Int = Calendar.getInstance().get(Calendar.YEAR)
    /**
     * Calendar months are zero-based, so one is added, and the rest of the view uses 1 to 12.
     */
    private var month: Int = Calendar.getInstance().get(Calendar.MONTH) + 1
    /**
     * Only day taps change these, and month changes leave them alone, so a range can span months.
     */
    private var startTime = System.currentTimeMillis()
    private var endTime = System.currentTimeMillis()
    private val dateAdapterLazy: DateAdapter by lazy {
        DateAdapter(context)
    }

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        init(context)
    }

    constructor(
        context: Context,
        attributeSet: AttributeSet,
        defStyleAttr: Int
    ) : super(context, attributeSet, defStyleAttr) {
        init(context)
    }

    @SuppressLint("SetTextI18n")
    private fun updateTitleText(year: Int, month: Int) {
        tvYmdLazy.text = "${year}-${
            if (month > 9) {
                month
            } else {
                "0$month"
            }
        }"
    }

    /**
     *计算需要显示的格子数(整周)
     */
    private fun calcCellCount(year: Int, month: Int): Int {
        // A 31-day month starting on Saturday gives 6 + 31 = 37, which falls in 36..42 and builds
        // 42 cells. A 28-day month starting on Sunday gives 28 and gets the four-row default.
        val i = getFirstWeekdayOffset(year, month) + getDaysInMonth(year, month)
        return if (29 <= i && 35 >= i) {
            7 * 5
        } else if (36 <= i && 42 >= i) {
            7 * 6
        } else if (43 <= i && 49 >= i) {
            7 * 7
        } else {
            7 * 4
        }
    }

    /**
     * 计算这个月有多少天
     */
    private fun getDaysInMonth(year: Int, month: Int): Int {
        // The month is 1-based but Calendar's is 0-based, so this points at the following month,
        // and day 0 rolls back to the last day of the wanted month. In a leap year, month 2 lands
        // on February 29 and returns 29.
        val c = Calendar.getInstance().apply {
            set(year, month, 0)
        }
        return c.get(Calendar.DAY_OF_MONTH)
    }

    /**
     * 将年月日转成时间戳
     */
    private fun toMillis(year: Int, month: Int, day: Int, isFirstDay: Boolean): Long {
        val c = Calendar.getInstance()
        if (isFirstDay) {
            // The first tap uses the start of the day and the second uses 23:59:59, so a one-day
            // range covers the whole day.
            c.set(year, month - 1, day, 0, 0, 0)
        } else {
            c.set(year, month - 1, day, 23, 59, 59)
        }
        return c.timeInMillis
    }

    /**
     * 获取月份第一天是周几(周日为0)
     */
    private fun getFirstWeekdayOffset(year: Int, month: Int): Int {
        val c = Calendar.getInstance().apply {
            set(year, month - 1, 1)
        }
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so subtracting one gives the blank
        // cells before day 1 in a Sunday-first grid.
        return c.get(Calendar.DAY_OF_WEEK) - 1
    }

    private fun init(context: Context) {
        // Inflation must come first because every later step reaches views through inflateView.
        inflateView = LayoutInflater.from(context).inflate(R.layout.view_select_date_picker, this, true)
        setupRecyclerView()
        refreshGrid(year, month)
        setupListeners()
        updateTitleText(year, month)
    }

    /**
     * 构建每个月份的view
     */
    private fun refreshGrid(year: Int, month: Int) {
        dates.clear()
        val firstDayOfWeek = getFirstWeekdayOffset(year, month)
        val cellCount = calcCellCount(year, month)

        for (i in 1..cellCount) {

            // Cell index i - 1 holds a day when it lies in [offset, offset + days). With offset 3,
            // cell i = 4 shows "1" and cells 1 to 3 stay blank.
            val buildAdd = if ((i - 1) in firstDayOfWeek until (firstDayOfWeek + getDaysInMonth(year, month))) {
                (i - firstDayOfWeek).toString()
            } else {
                ""
            }

            dates.add(buildAdd)

        }

        dateAdapterLazy.notifyDataSetChanged()
    }

    private fun setupListeners() {
        ivUpDateLazy.setOnClickListener {
            // January steps back to December of the previous year, and the next arrow mirrors this
            // at December.
            if (month <= 1) {
                year--
                month = 12
                refreshGrid(year, month)
            } else {
                month--
                refreshGrid(year, month)
            }
            updateTitleText(year, month)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        ivNextDateLazy.setOnClickListener {
            if (month >= 12) {
                month = 1
                year++
                refreshGrid(year, month)
            } else {
                month++
                refreshGrid(year, month)
            }
            updateTitleText(year, month)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    private fun setupRecyclerView() {
        rvDateLazy.layoutManager = GridLayoutManager(context, 7)
        rvDateLazy.adapter = dateAdapterLazy
    }

    fun setListener(selectDateListener: SelectDateListener) {
        this.selectDateListener = selectDateListener
    }

    inner class DateAdapter(private val context: Context) : RecyclerView.Adapter<DateAdapter.DateViewHolder>() {

        private val inflaterLazy: LayoutInflater by lazy {
            LayoutInflater.from(context)
        }

        /**
         * Holds up to two keys from computeKeyValue. A third tap clears the list and keeps only
         * the new key, matching clickCount starting a new range.
         */
        private val selectedDays = arrayListOf<Int>()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DateViewHolder {
            val view = inflater.inflate(R.layout.item_select_date_view, parent, false)
            return DateViewHolder(view)
        }

        private fun recordSelection(day: Int) {
            if (selectedDays.size >= 2) {
                selectedDays.clear()
                selectedDays.add(day)
            } else {
                selectedDays.add(day)
            }
        }

        private fun isSelectedDay(day: Int): Boolean {
            return (day in selectedDays)
        }

        @SuppressLint("RecyclerView")
        override fun onBindViewHolder(holder: DateViewHolder, position: Int) {
            holder.dateText.text = dates[position]
            // Blank cells skip the lookup because their text cannot be parsed as an Int. A
            // selected day gets isSelected false and white text, and every other cell gets
            // isSelected true and the date color.
            if (!holder.dateText.text.isNullOrBlank() && isSelectedDay(computeKeyValue(year, month, holder.dateText.text.toString().toInt()))) {
                holder.dateText.isSelected = false
                holder.dateText.setTextColor(ContextCompat.getColor(context,R.color.white))
            } else {
                holder.dateText.isSelected = true
                holder.dateText.setTextColor(ContextCompat.getColor(context,R.color.date_text_color))
            }

            holder.dateText.setOnClickListener {

                // A padding cell only reports the click to the analytics helper and changes no
                // state.
                if (holder.dateText.text.isNullOrBlank()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                    return@setOnClickListener
                }

                // The day comes from the cell text, while the year and month are whatever month is
                // shown at tap time.
                val dayInt = holder.dateText.text.toString().toInt()

                clickCount++

                //第一次点击
                if (clickCount % 2 != 0) {

                    selectedKey = position
                    startTime = toMillis(year, month, dayInt, true)
                    selectDateListener?.onStartSelected()

                    //第二次点击
                } else if (clickCount % 2 == 0 && clickCount != 0) {

                    endTime = toMillis(year, month, dayInt, false)
                    selectDateListener?.onEndSelected()

                    // The smaller timestamp goes first. If the second tap is an earlier day, that
                    // day's 23:59:59 becomes the start and the later day's 00:00:00 becomes the
                    // end.
                    if (startTime > endTime) {
                        selectDateListener?.onRangeChanged(endTime, startTime)
                    } else {
                        selectDateListener?.onRangeChanged(startTime, endTime)
                    }

                }

                recordSelection(computeKeyValue(year, month, dayInt))
                notifyDataSetChanged()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }

        }

        override fun getItemCount(): Int {
            return dates.size
        }

        private val inflater: LayoutInflater
            get() = inflaterLazy

        inner class DateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            private val dateTextLazy: TextView by lazy {
                itemView.findViewById(R.id.tv_date)
            }

            val dateText: TextView
                get() = dateTextLazy

        }

    }

    private fun computeKeyValue(year: Int, month: Int, day: Int): Int {
        // Packs a date into one Int, so month 3 day 7 adds 307 to year * 10000. Keys differ across
        // months, so a highlight shows only in its own month.
        return year * 10000 + month * 100 + day
    }

    /**
     * 选择日期监听器
     */
    interface SelectDateListener {

        /**
         * 选择开始点击回调
         */
        fun onStartSelected()

        /**
         * 选择结束点击回调
         */
        fun onEndSelected()

        /**
         * 选择区间改变的回调
         */
        fun onRangeChanged(startTime: Long, endTime: Long)


    }

}
