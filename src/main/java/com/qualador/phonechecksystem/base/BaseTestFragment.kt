/*
 * Base for check fragments: carries an AI-test flag, a per-fragment AppTestName, and a cast of the
 * host activity to BaseTestActivity.
 */
package com.qualador.phonechecksystem.base

import com.qualador.phonechecksystem.business.test.BaseTestActivity
import com.qualador.phonechecksystem.service.entity.AppTestName

/**
 * Des:   检测Fragment基类
 */
abstract class BaseTestFragment : BaseFragment() {

    var isAiTest = false
    /**
     * 自动测试，测试项
     */
    protected val appTestName = AppTestName()

    fun requireBaseTestActivity(): BaseTestActivity {
        return requireActivity() as BaseTestActivity
    }

}
