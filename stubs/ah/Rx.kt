// Stand-ins for RxJava 2 types under the obfuscated `ah` names TrafficFetchService imports (no
// registry serves these names): `yt0` = io.reactivex.Observable (E=interval, S=subscribeOn,
// G=map, P=subscribe), `lu0` = io.reactivex.disposables.Disposable (d=isDisposed, dispose),
// `sy0` and `ly2` = io.reactivex.schedulers.Schedulers (sy0.b=computation, ly2.c=io),
// `bu2` = io.reactivex.android.schedulers.AndroidSchedulers (b=mainThread). Each hands on to RxJava 2.
package ah

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class yt0<T>(val source: Observable<T>) {
    fun S(scheduler: Scheduler): yt0<T> = yt0(source.subscribeOn(scheduler))

    fun <R : Any> G(mapper: (T) -> R): yt0<R> = yt0(source.map { mapper(it) })

    fun P(onNext: (T) -> Unit, onError: (Throwable) -> Unit): lu0 =
        lu0(source.subscribe({ onNext(it) }, { onError(it) }))

    companion object {
        @JvmStatic
        fun E(period: Long, unit: TimeUnit): yt0<Long> = yt0(Observable.interval(period, unit))
    }
}

class lu0(private val disposable: Disposable) {
    fun d(): Boolean = disposable.isDisposed

    fun dispose() = disposable.dispose()
}

object sy0 {
    @JvmStatic
    fun b(): Scheduler = io.reactivex.schedulers.Schedulers.computation()
}

object ly2 {
    @JvmStatic
    fun c(): Scheduler = io.reactivex.schedulers.Schedulers.io()
}

object bu2 {
    @JvmStatic
    fun b(): Scheduler = io.reactivex.android.schedulers.AndroidSchedulers.mainThread()
}
