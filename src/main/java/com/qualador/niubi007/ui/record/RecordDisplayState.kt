/*
 * Describes what the record screen shows. The defaults give the rectangle icon and the
 * click-to-record text, and a null text or flag hides its view.
 */
package com.qualador.niubi007.ui.record

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.qualador.niubi007.R

class RecordDisplayState(
    @DrawableRes val icon: Int = R.drawable.record_rectangle,
    @StringRes val stateDesc: Int = R.string.record_property_content,
    @StringRes val bottomText: Int? = R.string.click_record_text,
    @StringRes val switchState: Int? = null,
    val goodBadButton: Boolean? = null
)
