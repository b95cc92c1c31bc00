/*
 * Shows a row of underlined digit cells for typing a verification code, with one transparent
 * EditText that collects keystrokes. Each character typed into the EditText is moved into the cell
 * at currentPosition, the EditText is emptied, and requestLayout makes onLayout move it over the
 * next cell. A delete key-down on the empty EditText clears the previous cell. When the last cell
 * is typed, VerificationCodeListener receives the joined code. The cells and the EditText are
 * created once, during construction, by initViews.
 */
package com.qualador.framelibrary.view

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

class VerificationCodeLayout : ViewGroup, TextWatcher, View.OnKeyListener {

    /**
     * Index of the next empty cell, from 0 to codeLength; onLayout also uses it to choose which
     * cell the input field covers.
     */
    private var currentPosition: Int = 0
    /**
     * Number of cells created in initViews and walked by onLayout and afterTextChanged.
     */
    private var codeLength: Int = 6
    private val dividerWidth: Int = this.dpToPx(1f)
    /**
     * textViews and dividerViews are filled together in initViews, so index i in both lists
     * belongs to the same cell.
     */
    private val textViews: MutableList<TextView> = ArrayList()
    private val dividerViews: MutableList<View> = ArrayList()
    var verificationListener: VerificationCodeListener? = null
    private var padding: Int = this.dpToPx(8f)
    /**
     * Read only once, when etText is first created inside initViews during construction; the
     * default limits the input field to one character at a time.
     */
    var filter: Array<InputFilter> = arrayOf(InputFilter.LengthFilter(1))

    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews()
    }

    /**
     * Joins the cell texts in order, then the input field's own text. afterTextChanged calls this
     * before the last character is moved into its cell, so that character is still in the input
     * field and ends up last in the code.
     */
    private fun buildCode(): String {
        val builder = StringBuilder()
        for (textView in textViews) {
            builder.append(textView.text.toString())
        }
        builder.append(etText.text.toString())
        return builder.toString()
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: at density 2.75, 8dp gives 22.0 +
     * 0.5 → 22 and 1dp gives 2.75 + 0.5 → 3.
     */
    private fun dpToPx(value: Float): Int {
        return (value * context.resources.displayMetrics.density + 0.5f).toInt()
    }

    /**
     * Created on first access from initViews, so its listeners are attached during construction
     * and it is added after all cells, as the last child.
     */
    private val etText: EditText by lazy {
        EditText(context).apply {
            addTextChangedListener(this@VerificationCodeLayout)
            setOnKeyListener(this@VerificationCodeLayout)
            inputType = InputType.TYPE_CLASS_NUMBER
            textSize = 18f
            setTextColor(Color.BLACK)
            gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
            filters = this@VerificationCodeLayout.filter
            setBackgroundColor(Color.TRANSPARENT)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                setFocusable(View.FOCUSABLE)
            }
            isFocusableInTouchMode = true
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                showSoftInputOnFocus = true
            }
            requestFocus()
            setPadding(this@VerificationCodeLayout.padding, 0, this@VerificationCodeLayout.padding, this@VerificationCodeLayout.padding)
        }
    }

    private fun initViews() {
        for (i in 0 until codeLength) {
            val textView = TextView(context).apply {
                setTextColor(Color.BLACK)
                setBackgroundColor(Color.TRANSPARENT)
                textSize = 18f
                gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
                setPadding(padding, 0, padding / 2, padding)
            }
            val dividerView = View(context).apply {
                setBackgroundColor(Color.BLACK)
                setPadding(padding, 0, padding, 0)
            }
            addView(textView)
            addView(dividerView)
            dividerViews.add(dividerView)
            textViews.add(textView)
        }
        addView(etText)
    }

    /**
     * Copies the typed text into the current cell and advances the position. The setText("") call
     * re-enters afterTextChanged with an empty string, which its blank check ignores.
     * requestLayout then lets onLayout move the field over the next cell.
     */
    private fun appendChar(text: Editable?) {
        if (currentPosition < codeLength) {
            textViews[currentPosition].text = text
            currentPosition++
            etText.setText("")
            requestLayout()
        }
    }

    /**
     * Steps back one cell and clears it, and does nothing at position 0. For example, from
     * position 3, cell index 2 is cleared and the position becomes 2.
     */
    private fun deleteChar() {
        if (currentPosition in 1..codeLength) {
            textViews[--currentPosition].text = ""
            requestLayout()
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    /**
     * Blank text, including the empty string left by appendChar, is ignored. With codeLength 6: at
     * position 5 the listener gets the six-character code and the character is then stored in the
     * last cell. Below 5 the character is only stored. At 6 every cell is full, and the input is
     * cleared and dropped.
     */
    override fun afterTextChanged(s: Editable?) {
        if (s.toString().isNotBlank()) {
            Log.d("verification_code", "current position = $currentPosition")
            if (currentPosition == codeLength - 1) {
                verificationListener?.onCodeComplete(buildCode())
                appendChar(s)
            } else if (currentPosition < codeLength - 1) {
                appendChar(s)
            } else {
                etText.setText("")
            }
        }
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    /**
     * Always returns false, so the delete key still reaches the input field's own handling; only a
     * key-down on an empty field removes a cell.
     */
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DEL && event != null) {
            if (event.action == KeyEvent.ACTION_DOWN) {
                // Only step back to the previous cell once the input field is empty
                if (v is EditText && v.text.toString().isNotBlank()) {
                    return false
                }
                deleteChar()
            }
        }
        return false
    }

    /**
     * Splits the measured width into equal cells: at 600 px with 6 cells, each is 100 px wide.
     * Each cell's text sits above a divider dividerWidth tall at the bottom edge. The input field
     * is laid out only over the cell at currentPosition; once every cell is filled no index
     * matches, so the field is not moved.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        //layout position
        val w = measuredWidth / codeLength
        var left = 0
        for (i in 0 until codeLength) {
            val childView = textViews[i]
            val childLineView = dividerViews[i]
            val right = w + left
            if (currentPosition == i) {
                etText.layout(left + padding * 2, padding, right - padding / 4, measuredHeight - dividerWidth - padding)
            }
            childView.layout(left + padding / 2, padding, right - padding / 2, measuredHeight - dividerWidth - padding)
            childLineView.layout(left + padding, measuredHeight - dividerWidth, right - padding / 2, measuredHeight)
            left += w
        }
    }

    /**
     * On touch down it relayouts, shows the keyboard for the input field and reports a click, then
     * leaves the event to the default handling.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event != null) {
            if (event.action == MotionEvent.ACTION_DOWN) {
                // Explicitly ask for the soft keyboard for the hidden input field
                requestLayout()
                val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                inputMethodManager?.showSoftInput(etText, InputMethodManager.SHOW_IMPLICIT)
                performClick()

            }
        }
        return super.onTouchEvent(event)
    }

    override fun performClick(): Boolean {
        return super.performClick()
    }

    /**
     * Receives the joined code of all cells when the last cell is typed, before that last
     * character appears in its cell.
     */
    interface VerificationCodeListener {
        fun onCodeComplete(code: String)
    }
}
