/*
 * Defines the contract between the phenomenon inspection screen and its presenter. The Presenter
 * takes requests to load configuration, match properties, record selections and save a test
 * report. The View receives the outcome of each request through paired success and failure
 * callbacks, along with loading, title and message updates.
 */
package com.qualador.phonechecksystem.business.phenomenon_inspection

import app.core.t63

import com.qualador.phonechecksystem.base.BaseView

interface PhenomenonInspectionContract{
    interface View : BaseView {

        /**
         * The type parameter is passed through to t63.
         */
        fun <T> bindToLifecycle(): t63<T>

        override fun showLoading()

        override fun hideLoading()

        fun showTitleName(titleName : String)

        /**
         * Each request result arrives through exactly one of a success callback or a failed
         * callback carrying the Throwable.
         */
        fun getPhenomenonConfigSuccess(phenomenonInspectionModel : List<PhenomenonInspectionModel>)

        fun getPhenomenonConfigFailed(e: Throwable)

        fun phenomenonPropertyMatchSuccess(phenomenonMatchPropertyModel: PhenomenonMatchPropertyModel)

        fun phenomenonPropertyMatchFailed(e: Throwable)

        fun setSelectItemIdSuccess(list : MutableList<Int>)

        fun loadTestItemId(id : Int)

        fun loadSelectId(list : MutableList<Int>)

        fun toastMsg(msg : String)

        fun onGetPhenomenonInfo(info : String)

        fun updateLoadingMsg(msg: String)
    }

    interface Presenter {

        /**
         * attachView takes the base view type, not this contract's View.
         */
        fun attachView(view: BaseView)

        fun onStart()

        fun onStop()

        fun getPhenomenonConfig(position : Int)

        fun getPhenomenonConfigById(id : Int)

        fun phenomenonPropertyMatch(reqMatchPropertyModel: ReqMatchPropertyModel)

        fun setSelectItemId(itemModel : PhenomenonInspectionItemModel)

        /**
         * selectItemId may be null.
         */
        fun setPhenomenonSelected(phenomenonId : Int, ppvName : String, selectItemId: List<Int>?)

        fun saveTestReport(phenomenonId : Int, ppvId : Int, selectItemId: List<Int>?, otherMatchedProperties: MutableList<MatchedPropertyValue>)

    }
}
