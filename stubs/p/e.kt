// Stand-in for RxJava 1's rx.Observable under its obfuscated name `p.e` (AcCheckActivity): static
// a(o1, o2, o3, func3) = combineLatest, b(v) = just; members c(f) = map, b(Scheduler) = subscribeOn,
// b(n) = take, a(Scheduler) = observeOn, a(onNext, onError) = subscribe. Hands on to io.reactivex:rxjava 1.
package p

import rx.Observable
import rx.Scheduler
import rx.Subscription

open class e<T>(val source: Observable<T>) {

    /** map */
    fun <R> c(mapper: (T) -> R): e<R> = e(source.map { mapper(it) })

    /** subscribeOn */
    fun b(scheduler: Scheduler): e<T> = e(source.subscribeOn(scheduler))

    /** take */
    fun b(count: Int): e<T> = e(source.take(count))

    /** observeOn */
    fun a(scheduler: Scheduler): e<T> = e(source.observeOn(scheduler))

    /** subscribe(onNext, onError) */
    fun a(onNext: p.o.b<in T>, onError: p.o.b<Throwable>): Subscription =
        source.subscribe({ onNext.call(it) }, { onError.call(it) })

    companion object {
        /** just */
        @JvmStatic
        fun <T> b(value: T): e<T> = e(Observable.just(value))

        /** combineLatest of three sources */
        @JvmStatic
        fun <T1, T2, T3, R> a(o1: e<T1>, o2: e<T2>, o3: e<T3>, combiner: p.o.p_2<in T1, in T2, in T3, out R>): e<R> =
            e(Observable.combineLatest(o1.source, o2.source, o3.source) { a, b, c -> combiner.call(a, b, c) })
    }
}
