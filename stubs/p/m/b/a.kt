// Stand-in for RxAndroid 1's rx.android.schedulers.AndroidSchedulers under its obfuscated name
// `p.m.b.a` (b() = mainThread()). Hands on to io.reactivex:rxandroid 1.
package p.m.b

object a {
    /** mainThread */
    @JvmStatic
    fun b(): rx.Scheduler = rx.android.schedulers.AndroidSchedulers.mainThread()
}
