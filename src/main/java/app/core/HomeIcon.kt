package app.core

import androidx.annotation.ColorInt
import androidx.annotation.StringRes

/**
 * One icon of the home screen (ui/IndexViewModel builds them, ui/IndexActivityV2 shows them).
 *
 * [iconFont] is the icon's glyph (a string of the icon font), [title] its label and [checkedTip] the line
 * shown under it while a support check runs or after it failed. A null [iconBgColor] or [iconFontColor]
 * keeps the screen's normal colours. [isChecking] shows the progress of a running support check.
 * [clickBlock] is the icon's own action (a retry, or the display test); without one the screen opens what
 * the icon's [type] stands for.
 */
data class HomeIcon(
    @StringRes val iconFont: Int,
    @ColorInt val iconBgColor: Int?,
    @StringRes val title: Int,
    @StringRes val checkedTip: Int?,
    val type: HomeIconType,
    val isChecking: Boolean = false,
    @ColorInt val iconFontColor: Int? = null,
    val clickBlock: (() -> Unit)? = null
) : TestBase()
