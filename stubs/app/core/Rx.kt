// Stand-ins for RxJava 2 types that the app's code names under renamed/obfuscated app.core names
// (no registry serves these names): `Single`/`p95` = io.reactivex.Single (obfuscated members
// H=subscribeOn, u=observeOn, e=retryWhen, n=flatMap, F/G=subscribe, k=error, q=just).
// Everything hands on to RxJava 2.
package app.core

import io.reactivex.Flowable
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import org.reactivestreams.Publisher

typealias Single<T> = p95<T>

class p95<T>(val source: io.reactivex.Single<T>) {

    fun subscribeOn(scheduler: Scheduler): p95<T> = p95(source.subscribeOn(scheduler))

    fun observeOn(scheduler: Scheduler): p95<T> = p95(source.observeOn(scheduler))

    fun retryWhen(handler: Function<in Flowable<Throwable>, out Publisher<*>>): p95<T> =
        p95(source.retryWhen(handler))

    /** Callers pass the retry handler of RxUtils.retryWithDelay here; it is applied as retryWhen. */
    fun compose(handler: Function<in Flowable<Throwable>, out Publisher<*>>): p95<T> = retryWhen(handler)

    fun <R> flatMap(mapper: (T) -> p95<R>): p95<R> = p95(source.flatMap { mapper(it).source })

    /** RxJava 1 mapper form (e.g. BaseResponseMapper); its Observable's single item becomes the result. */
    fun <R> flatMap(mapper: rx.functions.Func1<in T, out rx.Observable<out R>>): p95<R> = p95(source.flatMap { value ->
        io.reactivex.Single.create<R> { emitter ->
            mapper.call(value).toSingle().subscribe({ emitter.onSuccess(it) }, { emitter.onError(it) })
        }
    })

    fun toObservable(): io.reactivex.Observable<T> = source.toObservable()

    fun <R> map(mapper: (T) -> R): p95<R> = p95(source.map { mapper(it) })

    fun doOnSuccess(action: (T) -> Unit): p95<T> = p95(source.doOnSuccess { action(it) })

    fun doOnSubscribe(action: (Disposable) -> Unit): p95<T> = p95(source.doOnSubscribe { action(it) })

    fun doOnError(action: (Throwable) -> Unit): p95<T> = p95(source.doOnError { action(it) })

    fun doFinally(action: () -> Unit): p95<T> = p95(source.doFinally { action() })

    /** obfuscated doOnSubscribe */
    fun l(action: (Disposable) -> Unit): p95<T> = doOnSubscribe(action)

    /** obfuscated doFinally */
    fun m(action: () -> Unit): p95<T> = doFinally(action)

    fun subscribe(onSuccess: (T) -> Unit, onError: (Throwable) -> Unit): Disposable =
        source.subscribe({ onSuccess(it) }, { onError(it) })

    fun blockingGet(): T = source.blockingGet()

    /**
     * Blocking form LogUploadTask calls (`execute().result`): waits for the outcome; reading `result` gives the
     * value or rethrows the upstream error as it is (blockingGet would wrap a checked one, e.g. OSS's
     * ClientException, in a RuntimeException).
     */
    fun execute(): Outcome<T> = Outcome(source.materialize().blockingGet())

    class Outcome<T>(private val notification: io.reactivex.Notification<T>) {
        @Suppress("UNCHECKED_CAST")
        val result: T
            get() = notification.error?.let { throw it } ?: notification.value as T
    }

    // Obfuscated names used by callers.
    fun H(scheduler: Scheduler): p95<T> = subscribeOn(scheduler)

    fun h(action: (Disposable) -> Unit): p95<T> = doOnSubscribe(action)

    fun u(scheduler: Scheduler): p95<T> = observeOn(scheduler)

    // Names of the second obfuscation map (TrafficFetchService): L=subscribeOn, y=observeOn, J=subscribe.
    fun L(scheduler: Scheduler): p95<T> = subscribeOn(scheduler)

    fun y(scheduler: Scheduler): p95<T> = observeOn(scheduler)

    fun J(onSuccess: (T) -> Unit, onError: (Throwable) -> Unit): Disposable = subscribe(onSuccess, onError)

    // PhenomenonInspectionPresenter: M=timeout, J(count)=take (a Single holds at most one item anyway).
    fun M(timeout: Long, unit: java.util.concurrent.TimeUnit): p95<T> = p95(source.timeout(timeout, unit))

    fun J(count: Long): p95<T> = p95(source.toObservable().take(count).singleOrError())

    fun e(handler: Function<in Flowable<Throwable>, out Publisher<*>>): p95<T> = retryWhen(handler)

    fun <R> n(mapper: (T) -> p95<R>): p95<R> = flatMap(mapper)

    fun F(onSuccess: (T) -> Unit, onError: (Throwable) -> Unit): Disposable = subscribe(onSuccess, onError)

    /** subscribe with a completion callback, run after onSuccess. */
    fun G(onSuccess: (T) -> Unit, onError: (Throwable) -> Unit, onComplete: () -> Unit = {}): Disposable =
        source.toObservable().subscribe({ onSuccess(it) }, { onError(it) }, { onComplete() })

    companion object {
        @JvmStatic
        /** A null value gives a Single that fails with NullPointerException when subscribed (nothing is thrown here). */
        fun <T> just(value: T?): p95<T> =
            p95(if (value == null) io.reactivex.Single.error(NullPointerException("item is null")) else io.reactivex.Single.just(value))

        @JvmStatic
        fun <T> error(throwable: Throwable): p95<T> = p95(io.reactivex.Single.error(throwable))

        @JvmStatic
        fun <T> never(): p95<T> = p95(io.reactivex.Single.never())

        @JvmStatic
        fun <T> fromCallable(callable: () -> T): p95<T> = p95(io.reactivex.Single.fromCallable { callable() })

        @JvmStatic
        fun <T> k(throwable: Throwable): p95<T> = error(throwable)

        @JvmStatic
        fun <T> q(value: T?): p95<T> = just(value)
    }
}
