/*
 * Turns one phenomenon-inspection config from AppConfig into list rows for the view, and records
 * the user's choices. getPhenomenonConfigById and getPhenomenonConfig each pick a PhenomenonModel.
 * onGetPhenomenonModel then flattens its categories into title, item and foot rows, and refills
 * datas with AppConfig's whole model list. saveTestReport and setPhenomenonSelected look configs
 * up in datas, so they act only after a config has been loaded, and they write results back
 * through AppConfig. phenomenonPropertyMatch sends a match request on the io scheduler and reports
 * to the view on the main thread. Every view call goes through mViewReference and is skipped when
 * the view is gone.
 */
package com.qualador.phonechecksystem.business.phenomenon_inspection

import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.CompositeDisposable
import app.core.nl
import io.reactivex.android.schedulers.AndroidSchedulers
import com.qualador.inspectioncore.exception.ApiException
import com.qualador.phonechecksystem.base.BasePresenter
import com.qualador.phonechecksystem.service.AppConfig
import com.qualador.phonechecksystem.service.MyRetrofit
import com.qualador.phonechecksystem.service.entity.PhenomenonInspection
import com.qualador.phonechecksystem.service.utils.RxUtils
import java.util.concurrent.TimeUnit

class PhenomenonInspectionPresenter : BasePresenter<PhenomenonInspectionContract.View>(), PhenomenonInspectionContract.Presenter {

    private val subscription = CompositeDisposable()
    /**
     * Copy of all configs in AppConfig, refilled on each successful load; while it is empty,
     * saveTestReport and setPhenomenonSelected find no config and do nothing.
     */
    private val datas = mutableListOf<PhenomenonModel>()

    override fun onStart() {

    }

    override fun getPhenomenonConfigById(id :Int) {

        // Takes the first config whose propertyNameId matches; no match gives null, which
        // onGetPhenomenonModel reports to the view as a failure.
        val phenomenonModel = AppConfig.phenomenonInspectionModel.firstOrNull {
            it.propertyNameId==id
        }
        onGetPhenomenonModel(phenomenonModel)
    }
    override fun getPhenomenonConfig(position: Int) {
        val phenomenonInspectionModel = AppConfig.phenomenonInspectionModel
        // A position at or past the end (for example 5 when there are 5 configs) is reported as a
        // failure instead of throwing.
        if (position < phenomenonInspectionModel.size) {
            val phenomenonModel = phenomenonInspectionModel[position]
            onGetPhenomenonModel(phenomenonModel)
        } else {
            onGetPhenomenonModel(null)
        }
    }

    private fun onGetPhenomenonModel(phenomenonModel: PhenomenonModel?) {
        if (phenomenonModel == null) {
            // A missing config reaches the view as an ApiException with code 500.
            mViewReference.get()?.getPhenomenonConfigFailed(ApiException(500, "Response data is null"))
        } else {
            // datas holds every config, not only the one shown, so later lookups by id can find
            // any of them.
            datas.clear()
            val phenomenonInspectionModel = AppConfig.phenomenonInspectionModel
            datas.addAll(phenomenonInspectionModel)
            val results = mutableListOf<PhenomenonInspectionModel>()
            val selectIds = mutableListOf<Int>()

            // Rows are flattened in order, with one title row per category followed by its item
            // rows; two categories of 2 and 3 options give T, I, I, T, I, I, I, and a foot row is
            // appended after the loop.
            for (titleIndex in 0 until phenomenonModel.phenomenonCategoryModels.size) {
                val phenomenonCategoryModel = phenomenonModel.phenomenonCategoryModels[titleIndex]
                val phenomenonTitleModel = PhenomenonInspectionTitleModel(
                        phenomenonCategoryModel.name,
                        phenomenonCategoryModel.phenomenonModels,
                        phenomenonCategoryModel.supportMulti,
                        InspectionTypeEnum.TITLE.type)
                results.add(phenomenonTitleModel)

                for (itemIndex in 0 until phenomenonCategoryModel.phenomenonModels.size) {
                    val phenomenonItemModelSing = phenomenonCategoryModel.phenomenonModels[itemIndex]
                    // Each item row also carries its index within its category, its sibling
                    // options, the template id and the full category list.
                    val phenomenonItemModel = PhenomenonInspectionItemModel(phenomenonItemModelSing.hasPhenomenonImage, phenomenonItemModelSing.id, phenomenonItemModelSing.phenomenonImage, phenomenonItemModelSing.value, phenomenonItemModelSing.selected, phenomenonCategoryModel.supportMulti, phenomenonCategoryModel.phenomenonModels, itemIndex, phenomenonModel.phenomenonTemplateId, phenomenonModel.phenomenonCategoryModels, InspectionTypeEnum.ITEM.type)
                    results.add(phenomenonItemModel)

                    // Options already marked selected in the stored config are collected so the
                    // view starts from the earlier choice.
                    if (phenomenonItemModel.selected) {
                        selectIds.add(phenomenonItemModel.id)
                    }

                }
            }

            // Standard info is sent only when it is non-empty.
            if (phenomenonModel.inspectionStandardInfo.isNotEmpty()) {
                mViewReference.get()?.onGetPhenomenonInfo(phenomenonModel.inspectionStandardInfo)
            }
            mViewReference.get()?.loadTestItemId(phenomenonModel.propertyNameId)
            mViewReference.get()?.loadSelectId(selectIds)
            //显示检测项目标题

            mViewReference.get()?.showTitleName(phenomenonModel.propertyName)
            // A foot row with empty text always closes the list.
            val picProcedureEnterModel = PhenomenonInspectionFootModel("")
            results.add(picProcedureEnterModel)
            mViewReference.get()?.getPhenomenonConfigSuccess(results)
        }
    }


    /**
     * When titleModel is null, the view receives an empty id list.
     */
    override fun setSelectItemId(itemModel: PhenomenonInspectionItemModel) {
        // The adapter has already toggled the tapped option; the chosen ids are every selected
        // option of every category of this template, in list order.
        val ids = mutableListOf<Int>()
        itemModel.titleModel?.forEach { title -> title.phenomenonModels.filter { it.selected }.forEach { ids.add(it.id) } }
        mViewReference.get()?.setSelectItemIdSuccess(ids)
    }

    override fun onStop() {
        subscription.clear()
    }

    override fun phenomenonPropertyMatch(reqMatchPropertyModel: ReqMatchPropertyModel) {
        nl.o("phenomenonPropertyMatch  $reqMatchPropertyModel")
        // retryWhen sits above doOnSubscribe, so retries resubscribe only upstream and showLoading
        // runs once; the 10-second timeout sits below retryWhen, so it covers all retries
        // together, and take(1) ends the stream after the first response.
        MyRetrofit.newInstance().createBackEndSep().phenomenonPropertyMatch(reqMatchPropertyModel)
                .retryWhen(RxUtils.retryWithDelay())
                .doOnSubscribe {
                    nl.o("phenomenonPropertyMatch show loading")
                    mViewReference.get()?.showLoading()
                }
                .timeout(10, TimeUnit.SECONDS)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mViewReference.get()?.hideLoading()
                    // Only code 200 with non-null data counts as success; 200 without data becomes
                    // a 500 ApiException, and any other code keeps the server's code and message.
                    if (it.code == 200) {
                        if (it.data != null) {
                            mViewReference.get()?.phenomenonPropertyMatchSuccess(it.data)
                        } else {
                            mViewReference.get()?.phenomenonPropertyMatchFailed(ApiException(500, "Response data is null"))
                        }
                    } else {
                        mViewReference.get()?.phenomenonPropertyMatchFailed(ApiException(it.code, it.resultMessage))
                    }
                }, {
                    // Timeouts, exhausted retries and other errors all land here, and loading is
                    // hidden before the failure is reported.
                    nl.o("phenomenonPropertyMatch fail")
                    mViewReference.get()?.hideLoading()
                    mViewReference.get()?.phenomenonPropertyMatchFailed(it)
                })


    }


    override fun saveTestReport(phenomenonId: Int, ppvId: Int, selectItemId: List<Int>?, otherMatchedProperties: MutableList<MatchedPropertyValue>) {

        nl.o("saveTestReport id:$phenomenonId ppv:$ppvId selectItemId:$selectItemId \totherMatchedProperties:$otherMatchedProperties")
        // Lookup is in datas, so nothing is saved unless a config was loaded earlier in this
        // presenter.
        val firstOrNull = datas.firstOrNull {
            it.propertyNameId == phenomenonId
        }
        if(firstOrNull==null){
            return
        }


        val phenomenonInspectionResult = AppConfig.getPhenomenonInspectionResult()
        // A null stored result starts an empty list; toMutableList makes a new list, so edits stay
        // local until saved.
        val listSave = (phenomenonInspectionResult ?: mutableListOf()).toMutableList()

        // An existing entry for this property is replaced and saved, and the method returns at
        // once, so otherMatchedProperties are not added in that case.
        listSave.forEachIndexed { index, phenomenonInspection ->
            if (phenomenonInspection.propertyNameId == firstOrNull.propertyNameId) {
                listSave[index] = PhenomenonInspection(firstOrNull.propertyNameId, ppvId, selectItemId
                                ?: mutableListOf())
                AppConfig.savePhenomenonInspectionResult(listSave)
                return
            }
        }
        // On the first save for this property, its entry is appended, followed by one entry per
        // other matched property, each with the same selected ids.
        listSave.add(PhenomenonInspection(firstOrNull.propertyNameId, ppvId, selectItemId
                        ?: mutableListOf()))
        if(otherMatchedProperties.isNotEmpty()){
            otherMatchedProperties.forEach {
                listSave.add(PhenomenonInspection(it.propertyId, it.propertyValueId, selectItemId
                        ?: mutableListOf()))
            }
        }
        AppConfig.savePhenomenonInspectionResult(listSave)
    }

    override fun setPhenomenonSelected(phenomenonId: Int, ppvName: String, selectItemId: List<Int>?) {
        val firstOrNull = datas.firstOrNull {
            it.propertyNameId == phenomenonId
        }
        firstOrNull?.let {

            // First every option of every category is cleared, so options from an earlier choice
            // don't stay selected.
            for (titleIndex in 0 until firstOrNull.phenomenonCategoryModels.size) {
                for (itemIndex in 0 until firstOrNull.phenomenonCategoryModels[titleIndex].phenomenonModels.size) {
                    val phenomenonCategoryModel = firstOrNull.phenomenonCategoryModels[titleIndex].phenomenonModels[itemIndex]
                    phenomenonCategoryModel.selected = false
                    firstOrNull.phenomenonCategoryModels[titleIndex].phenomenonModels[itemIndex] = phenomenonCategoryModel
                }
            }
            // Each option whose id appears in selectItemId is then marked; a null list leaves
            // every option unselected, and ids that match no option are ignored.
            selectItemId?.let {
                for (selectedIndex in 0 until selectItemId.size) {
                    for (titleIndex in 0 until firstOrNull.phenomenonCategoryModels.size) {
                        for (itemIndex in 0 until firstOrNull.phenomenonCategoryModels[titleIndex].phenomenonModels.size) {
                            if (selectItemId[selectedIndex] == firstOrNull.phenomenonCategoryModels[titleIndex].phenomenonModels[itemIndex].id) {
                                val phenomenonCategoryModel = firstOrNull.phenomenonCategoryModels[titleIndex].phenomenonModels[itemIndex]
                                phenomenonCategoryModel.selected = true
                                firstOrNull.phenomenonCategoryModels[titleIndex].phenomenonModels[itemIndex] = phenomenonCategoryModel
                            }
                        }
                    }
                }
            }
            // The config is marked tested with ppvName as its result text, and the whole datas
            // list is persisted, not only this config.
            firstOrNull.hasTest = true
            firstOrNull.testResultText = ppvName
            AppConfig.savePhenomenonInspectionModel(datas)
        }

    }

}
