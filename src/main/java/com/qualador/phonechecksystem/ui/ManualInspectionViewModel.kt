package com.qualador.phonechecksystem.ui

import ah.HomeItem
import ah.UiResult
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.liveData
import app.core.AppLog
import app.core.InspectionRepository
import app.core.Result
import com.google.gson.Gson
import com.qualador.phonechecksystem.R
import com.qualador.phonechecksystem.service.AppCodeInfoModel
import com.qualador.phonechecksystem.service.AppConfig
import com.qualador.phonechecksystem.service.InspectionModel
import com.qualador.phonechecksystem.service.TestReport
import com.qualador.phonechecksystem.service.model.AppProperty
import kotlinx.coroutines.CompletableDeferred

/**
 * The manual inspection of the "jdx" channel (ManualInspectionActivity), after the app tests of the
 * main list: the items of the start-up data that the app tests left without a result are checked by
 * the tester, a tap marking one as checked (normal); once every item is checked the report is sent: the app
 * tests' report the main list handed over (intent extra "data", an InspectionModel as JSON) with
 * the tester's answers added.
 */
class ManualInspectionViewModel(
    application: Application,
    private val repo: InspectionRepository,
    handle: SavedStateHandle
) : AndroidViewModel(application) {

    enum class TestState { START, TESTING, PAUSE, DONE, TESTING_AUTO }

    sealed class Message {
        object Idle : Message()
        object Loading : Message()
        class ReportSubmitted(val reportNo: String) : Message()
    }

    private val appReport: InspectionModel? = handle.get<String>("data")?.let {
        try {
            Gson().fromJson(it, InspectionModel::class.java)
        } catch (e: Exception) {
            AppLog.logWarnValue(e, "manual inspection: bad report data")
            null
        }
    }

    /**
     * The items the tester checks: the supported test items of the start-up data that the app
     * tests' report has no result for (the app has no runner for them on this phone).
     */
    private val manualItems: List<AppProperty> = run {
        val reported = appReport?.codes.orEmpty()
            .filter { !it.appPricePropertyValue.isNullOrEmpty() }
            .mapNotNull { it.appPricePropertyCode }.toSet()
        AppConfig.appProperty.filter {
            it.support && !it.isNotNeeded && !it.jsonKey.isNullOrEmpty() && it.jsonKey !in reported
        }
    }

    /** The tester's answers by item key: 1 normal, 2 abnormal. */
    private val answers = linkedMapOf<String, Int>()
    private val allAnswered = CompletableDeferred<Unit>()
    private val items = MutableLiveData<List<HomeItem>>(toItems())
    private val state = MutableLiveData(TestState.START)

    private val result: LiveData<UiResult<Message>> = liveData {
        emit(UiResult.Success(Message.Idle))
        state.value = TestState.TESTING
        if (manualItems.isNotEmpty()) allAnswered.await()
        state.value = TestState.DONE
        emit(UiResult.Success(Message.Loading))
        val model = report()
        when (val sent = repo.inspect(model, RETRIES, TIMEOUT_MS)) {
            is Result.ResultSuccess -> {
                AppConfig.saveReportGeneratedTime(System.currentTimeMillis())
                emit(UiResult.Success(Message.ReportSubmitted(sent.data.data?.reportNo.orEmpty())))
            }
            is Result.ResultError -> emit(UiResult.Error(sent.exception, sent.code, sent.msg))
            else -> emit(UiResult.Error(message = sent.toString()))
        }
    }

    fun itemsLiveData(): LiveData<List<HomeItem>> = items

    fun stateLiveData(): LiveData<TestState> = state

    /** The run: waits for the tester's answers, then sends the report (started by observing it). */
    fun resultLiveData(): LiveData<UiResult<Message>> = result

    /** The tester checked [item]: normal, or [abnormal]. */
    fun selectItem(item: HomeItem, abnormal: Boolean) {
        answers[item.key] = if (abnormal) 2 else 1
        items.value = toItems()
        if (manualItems.all { answers.containsKey(it.jsonKey) }) allAnswered.complete(Unit)
    }

    private fun toItems(): List<HomeItem> {
        val context = getApplication<Application>()
        return manualItems.map {
            val answer = answers[it.jsonKey] ?: 0
            val text = when (answer) {
                1 -> context.getString(R.string.pass)
                2 -> context.getString(R.string.fail)
                else -> ""
            }
            HomeItem(it.id, it.jsonKey!!, it.name, text, answer, false, answer == 0)
        }
    }

    private fun report(): InspectionModel {
        val base = appReport ?: TestReport.createInspectionModel(AppConfig.getEmployeeNo())
        val now = System.currentTimeMillis()
        val manual = answers.map { (key, code) -> AppCodeInfoModel(key, code.toString(), null, 1, null, now) }
        return base.copy(codes = base.codes.filter { it.appPricePropertyCode !in answers.keys } + manual)
    }

    private companion object {
        const val RETRIES = 4
        const val TIMEOUT_MS = 15_000L
    }
}
