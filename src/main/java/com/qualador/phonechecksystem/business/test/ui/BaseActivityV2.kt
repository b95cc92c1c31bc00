package com.qualador.phonechecksystem.business.test.ui

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.qualador.phonechecksystem.business.test.BaseTestActivity
import java.lang.reflect.ParameterizedType

/**
 * Base of the v2 test screens: a test screen (BaseTestActivity) with a view model [viewDatabind]
 * (the screen's state) and a presenter that binds it to the views, both of the classes the
 * subclass names as type arguments. The result is reported under the key of the item the engine
 * started the screen for.
 */
abstract class BaseActivityV2<VM : ViewModel, P : BasePresenterV2<VM>> : BaseTestActivity() {

    protected lateinit var viewDatabind: VM
    protected lateinit var presenter: P

    /** The item's name, shown as the screen's title. */
    protected val propertyName: String
        @JvmName("propertyNameText") get() = getPropertyName()

    override fun getAppCode(): String = appProperty?.jsonKey ?: ""

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val types = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments
        viewDatabind = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(application))
            .get(types[0] as Class<VM>)
        presenter = (types[1] as Class<P>).getDeclaredConstructor().newInstance()
        presenter.attachView(this)
    }

    /** The tester starts the test (the start panel is gone). */
    protected fun beginTest() {
        presenter.begin()
    }
}
