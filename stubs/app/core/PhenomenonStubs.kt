// Stand-ins for obfuscated names the pre-inspection screen imports (no registry serves these names):
// `nl` = a logger (o = log a message; hands on to android.util.Log), `je5` = RxJava 2's
// io.reactivex.disposables.CompositeDisposable (c = clear), `t63` = RxLifecycle's LifecycleTransformer,
// an io.reactivex.ObservableTransformer<T, T>.
package app.core

import io.reactivex.disposables.CompositeDisposable

object nl {
    @JvmStatic
    fun o(msg: String) {
        android.util.Log.i("nl", msg)
    }
}

class je5 {
    private val disposables = CompositeDisposable()

    fun c() = disposables.clear()
}

typealias t63<T> = io.reactivex.ObservableTransformer<T, T>
