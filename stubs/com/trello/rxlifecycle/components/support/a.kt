// Stand-in for com.trello.rxlifecycle.components.support.a, the R8-renamed RxFragment of rxlifecycle-components
// 1.0 (built on the old support library, so not usable with AndroidX here). Only its role as the Fragment base
// class of BaseFragment is used; none of its lifecycle-binding members is called.
package com.trello.rxlifecycle.components.support

import androidx.fragment.app.Fragment

abstract class a : Fragment()
