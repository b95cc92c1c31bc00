// Stand-in for RxJava 1's rx.schedulers.Schedulers under its obfuscated name `p.t.a` (d() = io()).
package p.t

object a {
    /** io */
    @JvmStatic
    fun d(): rx.Scheduler = rx.schedulers.Schedulers.io()
}
