// Stand-in for RxJava 1's rx.functions.Func3 under its obfuscated name `p.o.p_2` (AcCheckActivity).
package p.o

fun interface p_2<T1, T2, T3, R> : rx.functions.Func3<T1, T2, T3, R> {
    override fun call(t1: T1, t2: T2, t3: T3): R
}
