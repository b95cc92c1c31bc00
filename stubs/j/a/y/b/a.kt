// Stand-in for RxAndroid 2's io.reactivex.android.schedulers.AndroidSchedulers under its obfuscated
// name `j.a.y.b.a` (a() = mainThread()).
package j.a.y.b

object a {
    /** mainThread */
    @JvmStatic
    fun a(): io.reactivex.Scheduler = io.reactivex.android.schedulers.AndroidSchedulers.mainThread()
}
