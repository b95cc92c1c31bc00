package ah

import android.app.Application
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.qualador.phonechecksystem.R

/**
 * State of the screen test (ScreenTestActivityV2): the test shows [PAGES] colour pages, each a
 * full-screen background with a movable block over it; the tester moves on page by page and may
 * mark a defect seen (colour difference, code 5; display error, code 6).
 * [resultCode] is the defect marked, or -1 while none is; [lastPage] turns true on the last page.
 */
class ScreenTestViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        const val PAGES = 3
        const val NO_DEFECT = -1
        private val backgrounds = intArrayOf(R.color.background_color_1, R.color.background_color_2, R.color.background_color_3)
        private val tops = intArrayOf(R.color.top_view_background_color_1, R.color.top_view_background_color_2, R.color.top_view_background_color_3)
    }

    /** A value of the screen's state that the presenter shows (set by the screen or the model). */
    class Field<T> : MutableLiveData<T>() {
        fun set(value: T?) = setValue(value)
        fun get(): T? = value
    }

    val background = Field<Drawable>()
    val topViewBackground = Field<Drawable>()
    val tipText = Field<String>()

    val resultCode = MutableLiveData(NO_DEFECT)
    val lastPage = MutableLiveData(false)

    /** The defects the tester can mark, and their names, in the same order. */
    val resultCodes: List<Int> = listOf(5, 6)
    val resultNames: List<String> = listOf(
        application.getString(R.string.screen_color_difference),
        application.getString(R.string.items_screen_display_error)
    )

    var page = 0
        private set

    /** Shows page [index] (0-based): its colours; the last page sets [lastPage]. */
    fun showPage(index: Int) {
        page = index.coerceIn(0, PAGES - 1)
        val app = getApplication<Application>()
        background.set(ContextCompat.getDrawable(app, backgrounds[page]))
        topViewBackground.set(ContextCompat.getDrawable(app, tops[page]))
        lastPage.value = page == PAGES - 1
    }

    /** Moves on to the next page; false when already on the last one. */
    fun nextPage(): Boolean {
        if (page >= PAGES - 1) return false
        showPage(page + 1)
        return true
    }

    /** Marks the defect [code] seen (one of [resultCodes]); marking it again clears it. */
    fun markDefect(code: Int) {
        resultCode.value = if (resultCode.value == code) NO_DEFECT else code
    }
}
