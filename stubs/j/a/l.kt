// Stand-in for RxJava 2's io.reactivex.Observable under an obfuscated name (the type BoxWifiConnector's
// connect returns, called by AcCheckActivity): a(time, unit) = delay, a(Scheduler) = observeOn,
// a(Action) = doFinally, a(onNext, onError) = subscribe. Hands on to io.reactivex.rxjava2.
package j.a

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class l<T>(val source: Observable<T>) {

    /** delay */
    fun a(time: Long, unit: TimeUnit): l<T> = l(source.delay(time, unit))

    /** observeOn */
    fun a(scheduler: Scheduler): l<T> = l(source.observeOn(scheduler))

    /** doFinally */
    fun a(action: Action): l<T> = l(source.doFinally(action))

    /** subscribe(onNext, onError) */
    fun a(onNext: Consumer<in T>, onError: Consumer<in Throwable>): Disposable = source.subscribe(onNext, onError)
}
