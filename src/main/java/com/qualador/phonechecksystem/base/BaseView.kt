/*
 * Loading-indicator contract implemented by BaseActivity and BaseFragment and bound to presenters.
 */
package com.qualador.phonechecksystem.base

interface BaseView {

    fun showLoading()

    fun hideLoading()
}
