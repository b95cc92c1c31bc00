// Stand-ins for obfuscated names the pre-inspection screen imports (no registry serves these names):
// `nl` = a logger (o = log a message; hands on to android.util.Log), `t63` = RxLifecycle's
// LifecycleTransformer, an io.reactivex.ObservableTransformer<T, T>.
package app.core

object nl {
    @JvmStatic
    fun o(msg: String) {
        android.util.Log.i("nl", msg)
    }
}

typealias t63<T> = io.reactivex.ObservableTransformer<T, T>
