// Renamed copy of RxRelay 1's com.jakewharton.rxrelay.BehaviorRelay (com.jakewharton.rxrelay:rxrelay) under its
// obfuscated name `h.d.a.a` (AcCheckActivity), handing on to the served library: h() = create(), call(v) = accept
// the value; it is the RxJava 1 observable `p.e` over that relay, so subscribers get the latest value and every
// later one.
package h.d.a

import com.jakewharton.rxrelay.BehaviorRelay

class a<T> private constructor(private val relay: BehaviorRelay<T>) : p.e<T>(relay), rx.functions.Action1<T> {

    override fun call(value: T) = relay.call(value)

    companion object {
        /** create */
        @JvmStatic
        fun <T> h(): a<T> = a(BehaviorRelay.create<T>())
    }
}
