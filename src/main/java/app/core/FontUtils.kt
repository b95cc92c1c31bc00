/*
 * Extends d to resolve a Typeface, either straight from a font resource or from a theme attribute
 * naming one, after ResourceChecks.checkOneSet checks the two arguments. Both paths load through
 * loadTypeface, which prints any failure and returns null.
 */
package app.core

import android.content.Context
import android.graphics.Typeface
import androidx.annotation.AttrRes
import androidx.annotation.FontRes
import com.afollestad.materialdialogs.d

fun d.loadFont(@FontRes fontRes: Int? = null, @AttrRes attrRes: Int? = null): Typeface? {
    ResourceChecks.checkOneSet("font", attrRes, fontRes)
    return if (fontRes != null) {
        loadTypeface(h(), fontRes)
    } else {
        requireNotNull(attrRes)
        val array = h().theme.obtainStyledAttributes(intArrayOf(attrRes))
        try {
            val fontResId = array.getResourceId(0, 0)
            // A resource id of 0 means the attribute holds no resource, so null is returned
            // without loading anything.
            if (fontResId == 0) {
                null
            } else {
                loadTypeface(h(), fontResId)
            }
        } finally {
            array.recycle()
        }
    }
}

private fun loadTypeface(context: Context, @FontRes fontRes: Int): Typeface? {
    return try {
        FontResources.getFont(context, fontRes)
    } catch (t: Throwable) {
        t.printStackTrace()
        null
    }
}
