// Stand-in for com.trello.rxlifecycle.components.support.RxAppCompatActivity (rxlifecycle-components 1.0,
// built on the old support library, so not usable with AndroidX here). Its role as the AppCompat base
// class of BaseActivity, and bindToLifecycle in the form the screens' contracts name it (an RxJava 2
// ObservableTransformer that ends the stream when the activity is destroyed).
package com.trello.rxlifecycle.components.support

import androidx.appcompat.app.AppCompatActivity
import io.reactivex.ObservableTransformer
import io.reactivex.subjects.PublishSubject

abstract class RxAppCompatActivity : AppCompatActivity() {

    private val destroyed = PublishSubject.create<Unit>()

    fun <T> bindToLifecycle(): ObservableTransformer<T, T> = ObservableTransformer { it.takeUntil(destroyed) }

    override fun onDestroy() {
        destroyed.onNext(Unit)
        super.onDestroy()
    }
}
