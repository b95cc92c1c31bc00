package com.qualador.phonechecksystem.business.clearprivate

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/**
 * The pager of the old home screen that shows the system-result and clear-result QR codes.
 */
class QrCodeViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs)
