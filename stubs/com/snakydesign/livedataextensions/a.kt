// Stand-in for com.snakydesign.livedataextensions (LiveData extensions, "lives"; not served here),
// renamed in the app's copy: a.b(value) is the library's just(value), a LiveData holding that value.
package com.snakydesign.livedataextensions

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

object a {
    /** just(value): a LiveData that holds [value] from the start. */
    @JvmStatic
    fun <T> b(value: T): LiveData<T> = MutableLiveData(value)
}
