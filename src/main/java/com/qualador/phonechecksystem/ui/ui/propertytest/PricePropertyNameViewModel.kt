package com.qualador.phonechecksystem.ui.ui.propertytest

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.qualador.inspectioncore.config.AppTestKey
import com.qualador.inspectioncore.entity.IllustrationInterface
import com.qualador.inspectioncore.test.event.TestCancelledEvent
import com.qualador.inspectioncore.test.event.TestFinishedEvent
import com.qualador.phonechecksystem.data.db.entity.HistoryEntry
import com.qualador.phonechecksystem.service.AppConfig
import com.qualador.phonechecksystem.service.model.AppProperty
import com.qualador.phonechecksystem.ui.adapter.PropertyItem
import org.greenrobot.eventbus.EventBus

/** How the item can be answered: by hand only, or also by a fingerprint scan. */
enum class CheckType { NORMAL, FINGERPRINT }

/**
 * One app test answered by choosing one of its values (the property's price-property values):
 * the item is found among the start-up data's app properties by its key (and id), its values make
 * the list; the chosen value is posted as the item's result (TestFinishedEvent, which the test
 * engine records) – the first value (the "normal" one, lowest order) passes, any other fails with
 * its name – and the page closes.
 */
class PricePropertyNameViewModel(
    application: Application,
    private val propertyId: Int,
    private val jsonKey: String?
) : AndroidViewModel(application) {

    /** The page title: the item's name. */
    class Title(val title: String)

    val title = MutableLiveData<Title>()
    val progress = MutableLiveData<String>()
    val resultList = MutableLiveData<List<PropertyItem>>()
    val checkType = MutableLiveData<CheckType>()
    val illustration = MutableLiveData<IllustrationInterface>()
    val finishPage = MutableLiveData<Boolean>()

    private val property: AppProperty? = AppConfig.appProperty.firstOrNull {
        it.jsonKey != null && it.jsonKey == jsonKey && (propertyId == 0 || it.id == propertyId)
    }

    init {
        property?.let { title.value = Title(it.propertyName) }
        val values = property?.skuProperty?.pricePropertyValues.orEmpty().sortedBy { it.order }
        resultList.value = values.map { PropertyItem(it.id, it.value, it.id == property?.selectedId, it.illustration) }
        // The fingerprint item can also be answered by a scan; the other items only by hand.
        if (jsonKey == AppTestKey.TouchId) checkType.value = CheckType.FINGERPRINT
    }

    fun setProgress(current: Int, total: Int) {
        progress.value = if (total > 0) "$current/$total" else ""
    }

    /** Whether the item has values to choose from. */
    fun hasResult(): Boolean = !resultList.value.isNullOrEmpty()

    /** The item's own illustration (when the server sent one) for the help dialog. */
    fun hasIllustration(): Boolean = property?.skuProperty?.illustration != null

    fun showIllustration() {
        property?.skuProperty?.illustration?.let { illustration.value = it }
    }

    /** Records the chosen value as the item's result and closes the page. */
    fun onItemClick(id: Int) {
        val property = property ?: return
        val values = resultList.value ?: return
        val chosen = values.firstOrNull { it.id == id } ?: return
        resultList.value = values.map { it.copy(selected = it.id == id) }
        val code = if (chosen.id == values.first().id) 1 else 2
        val event = TestFinishedEvent(property.jsonKey ?: "", code, chosen.name, chosen.id, true, 0)
        event.jsonKey = property.jsonKey
        event.historyJson = Gson().toJson(listOf(HistoryEntry(code, "检测结果", chosen.name)))
        EventBus.getDefault().post(event)
        finishPage.value = true
    }

    /** Leaving the page without a choice leaves the item untested. */
    fun onBack() {
        val property = property ?: return
        if (resultList.value?.none { it.selected } != false) {
            EventBus.getDefault().post(TestCancelledEvent(property.jsonKey ?: "").apply { cancelByUser = true })
        }
    }
}
