/*
 * Lets the user pick one price property value for each property received in the launch intent,
 * then submits those picks as other inquiry units of a new test report. A map from property id to
 * chosen value id starts with every single-value property already resolved. The adapter lists only
 * the properties that still need a choice and writes each pick back into that map. If nothing
 * needs a choice, the report is sent straight from onCreate. Otherwise it is sent from the
 * generate button. A successful response opens ReportActivity and closes this page.
 */
package com.qualador.phonechecksystem.business.home.other_mapping

import ah.bu2
import ah.ly2

import android.content.Intent
import android.graphics.Color
import android.os.Bundle

import com.qualador.inspectioncore.entity.BaseResponseEntity
import com.qualador.inspectioncore.util.VersionUtils
import com.qualador.phonechecksystem.R
import com.qualador.phonechecksystem.base.BaseActivity
import com.qualador.phonechecksystem.business.qrcode.ReportActivity
import com.qualador.phonechecksystem.config.channelName
import com.qualador.phonechecksystem.service.InspectModelResp
import com.qualador.phonechecksystem.service.InspectionCore
import com.qualador.phonechecksystem.service.InspectionModel
import com.qualador.phonechecksystem.service.MyRetrofit
import com.qualador.phonechecksystem.service.TestReport
import com.qualador.phonechecksystem.service.model.PropertyNameListModel
import com.qualador.phonechecksystem.service.utils.RxUtils
import com.qualador.phonechecksystem.util.SimSdChecker
import com.qualador.phonechecksystem.util.ToastUtil
import com.qualador.phonechecksystem.widget.onClick
import com.alibaba.android.arouter.facade.annotation.Route

import kotlinx.android.synthetic.main.activity_other_mapping.*

/**
 * Home-page other mapping page
 */
@Route(path = "/home/other_mapping")
class OtherMappingActivity : BaseActivity() {


    private val propertyModels = mutableListOf<PropertyNameListModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_other_mapping)

        // marks a property whose price property value still has to be picked
        val noPpvId = -1
        setColorNoTranslucent(Color.WHITE)

        // The list is cleared first so it holds only the properties from this launch's extras;
        // with no extras it stays empty, the map and adapter list are empty, and the report is
        // sent at once with no added ids.
        propertyModels.clear()
        intent?.extras?.getParcelableArrayList<PropertyNameListModel>("othermapping_data")?.let {
            intent?.extras?.getParcelableArrayList<PropertyNameListModel>("othermapping_data")?.let {
                for (item in it) {
                    propertyModels.add(item)
                }
            }
        }

        // <id : ppvId>
        val contract = propertyModels.map {
            // Example: property 7 with values [12] becomes 7 to 12, while property 8 with three
            // values, none or a null list becomes 8 to -1; if two models share an id, toMap keeps
            // the later one.
            if (it.pricePropertyValues?.size == 1) it.id to it.pricePropertyValues[0].id else it.id to noPpvId
        }.toMap().toMutableMap()
        // Each pick in the list overwrites that property's entry, replacing -1 or an earlier pick.
        val adapter = PPVMappingAdapter { id, ppvId ->
            contract[id] = ppvId
        }

        generateButton.onClick {

            // Only on the Ahs channel does the button refuse to continue while a SIM or external
            // storage is detected; the checks run in order, so only one warning is shown, and the
            // combined one wins when both are present.
            if (VersionUtils.isAhs(channelName)) {
                val simExist = SimSdChecker.isSimExist(this)
                val externalStorageExist = SimSdChecker.isExternalStorageExist(this)
                if (simExist && externalStorageExist) {
                    SimSdChecker.showWarning(this, getString(R.string.sim_sd_un_removed))
                    return@onClick
                }

                if (simExist) {
                    SimSdChecker.showWarning(this, getString(R.string.sim_un_removed))
                    return@onClick
                }

                if (externalStorageExist) {
                    SimSdChecker.showWarning(this, getString(R.string.sd_un_removed))
                    return@onClick
                }
            }

            // Ids never picked by hand still hold noPpvId here; the user is asked to pick them first.
            if (contract.containsValue(noPpvId)) {
                toastMsg("Please choose a value for every property")
                return@onClick
            }
            val otherQuestionIds = contract.values
            requestTestReport(mergeOtherInquiryUnits(otherQuestionIds))
        }
        mappingRecyclerView.adapter = adapter
        // These are exactly the properties mapped to -1 above, so each placeholder entry has a row
        // the user can set.
        val list = propertyModels.filter { it.pricePropertyValues?.size != 1 }
        adapter.submitList(list)

        // nothing left to pick by hand: submit the report right away
        if (contract.containsValue(noPpvId) && list.isNotEmpty()) {
            return
        }

        requestTestReport(mergeOtherInquiryUnits(otherQuestionIds = contract.values))

    }

    // Loading is shown on subscribe and hidden in doFinally, so it disappears after success, after
    // a final error once RxUtils.retryWithDelay gives up, or on disposal. Successful responses go
    // to handleReportResponse and errors go to ToastUtil.showError.
    private fun requestTestReport(testReportModel: InspectionModel) {
        MyRetrofit.newInstance().createBackEndSep().createTestReport(testReportModel)
            .subscribeOn(ly2.c())
            .observeOn(bu2.b())
            .retryWhen(RxUtils.retryWithDelay())
            .doOnSubscribe { showLoadingIndicator(this) }
            .doFinally { hideLoadingIndicator(this) }
            .subscribe(
                { handleReportResponse(this, it) },
                { logError(it) }
            )
    }

    private fun showLoadingIndicator(context: OtherMappingActivity) {
        context.showLoading()
    }

    private fun hideLoadingIndicator(context: OtherMappingActivity) {
        context.hideLoading()
    }

    // A null response is ignored. On code 200 the report number is passed as "uuid" to
    // ReportActivity, which is started from the InspectionCore context. That context needs
    // FLAG_ACTIVITY_NEW_TASK because it is not this activity. Any other code is shown as a toast,
    // and the page stays open.
    private fun handleReportResponse(
        context: OtherMappingActivity,
        entity: BaseResponseEntity<InspectModelResp>?
    ) {
        entity ?: return
        if (entity.code == 200) {
            val testReport = entity.data!!
            val uuid = testReport.reportNo
            val nowIntent = Intent(InspectionCore.getContext(), ReportActivity::class.java)
            nowIntent.putExtra("uuid", uuid)
            nowIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            InspectionCore.getContext().startActivity(nowIntent)
            context.finish()
            return
        }
        context.toastMsg("code" + entity.code + ", message:" + entity.resultMessage)
    }

    private fun logError(it: Throwable) {
        ToastUtil.showError(it)
    }

    // Adds the chosen ids to whatever units the freshly created model already holds, treating null
    // as empty. Because a set is used, duplicates collapse: existing {3, 5} plus picks [5, 9]
    // gives {3, 5, 9}.
    private fun mergeOtherInquiryUnits(otherQuestionIds: Collection<Int>): InspectionModel {
        val testReportModel = TestReport.createInspectionModel(null)
        val otherUnits = testReportModel.appTestReport.otherInquiryUnits?.toMutableSet() ?: mutableSetOf()
        otherUnits += otherQuestionIds
        testReportModel.appTestReport.otherInquiryUnits = otherUnits.toHashSet()
        return testReportModel
    }
}
