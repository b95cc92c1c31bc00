// Stand-in for the RxJava 2 Single that the app's code names under the renamed/obfuscated app.core names
// `Single`/`p95` (no registry serves these names). It wraps an io.reactivex.Single and hands on to it, but it
// is no plain rename: it also takes RxJava 1 mappers in flatMap, applies retry handlers given to compose,
// gives LogUploadTask's execute().result, subscribes with a completion callback, and defers a null just()
// to an error, so its callers keep it. Its calls carry RxJava's member names.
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

    fun timeout(timeout: Long, unit: java.util.concurrent.TimeUnit): p95<T> = p95(source.timeout(timeout, unit))

    /** Observable's take (a Single holds at most one item anyway). */
    fun take(count: Long): p95<T> = p95(source.toObservable().take(count).singleOrError())

    /** subscribe with a completion callback, run after onSuccess (as an Observable's subscribe). */
    fun subscribe(onSuccess: (T) -> Unit, onError: (Throwable) -> Unit, onComplete: () -> Unit): Disposable =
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
    }
}
