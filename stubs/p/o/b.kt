// Stand-in for RxJava 1's rx.functions.Action1 under its obfuscated name `p.o.b` (AcCheckActivity).
package p.o

fun interface b<T> : rx.functions.Action1<T> {
    override fun call(t: T)
}
