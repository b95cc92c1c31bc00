/*
 * BaseFragment subclass whose constructor creates an AppTestName instance and discards it.
 */
package com.qualador.phonechecksystem.base

import com.qualador.phonechecksystem.service.entity.AppTestName

abstract class CachedBaseFragment : BaseFragment() {

    init {
        AppTestName()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }



}
