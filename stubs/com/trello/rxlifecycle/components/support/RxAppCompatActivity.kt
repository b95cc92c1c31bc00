// Stand-in for com.trello.rxlifecycle.components.support.RxAppCompatActivity (rxlifecycle-components 1.0,
// built on the old support library, so not usable with AndroidX here). Only its role as the AppCompat base
// class of BaseActivity is used; none of its lifecycle-binding members is called.
package com.trello.rxlifecycle.components.support

import androidx.appcompat.app.AppCompatActivity

abstract class RxAppCompatActivity : AppCompatActivity()
