// Stand-in for RxRelay 1's com.jakewharton.rxrelay.BehaviorRelay under its obfuscated name `h.d.a.a`
// (AcCheckActivity): h() = create(), call(v) = accept the value; subscribers get the latest value and
// every later one, and it never terminates. RxRelay is not served: built on RxJava 1's BehaviorSubject.
package h.d.a

import rx.subjects.BehaviorSubject
import rx.subjects.SerializedSubject

class a<T> private constructor(private val subject: SerializedSubject<T, T>) :
    p.e<T>(subject.asObservable()), rx.functions.Action1<T> {

    override fun call(value: T) = subject.onNext(value)

    companion object {
        /** create */
        @JvmStatic
        fun <T> h(): a<T> = a(SerializedSubject(BehaviorSubject.create<T>()))
    }
}
