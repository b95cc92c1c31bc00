package app.core

/** Whether an item of the main test list has a result, as its row shows it. */
enum class ResultState {
    UNTESTED,
    /** An app test that passed. */
    GOOD,
    /** An app test that failed. */
    BAD,
    /** A result that is a chosen value rather than a pass or a fail. */
    NEUTRAL
}

/** Whether an item of the main test list is waiting, running or done. */
enum class LoadingState { UNTESTED, TESTING, TESTED }

/**
 * One row of the main test list (InspectionViewModel.itemsLiveData): a test item of the start-up
 * data as the list shows it. [type] orders the rows (larger first) and tells the adapter which row
 * to draw: [TYPE_PROPERTY] for a test item, [TYPE_BOTTOM] for the list's end ([BottomItem]).
 */
open class PropertyListItem(
    val id: Int,
    val testByApp: Boolean,
    val name: String,
    val dynamicName: String,
    val resultValue: String,
    val loadingStatus: LoadingState,
    val resultStatus: ResultState,
    val selectedId: Int,
    val testResult: Int?,
    val jsonKey: String,
    val isSupportedBy007: Boolean,
    val type: Int = TYPE_PROPERTY
) {
    /** Whether a tap starts this item's test: an app test that is not running. */
    val isClickable: Boolean
        get() = type == TYPE_PROPERTY && testByApp && loadingStatus != LoadingState.TESTING

    override fun equals(other: Any?): Boolean = other is PropertyListItem && other.javaClass == javaClass &&
        other.id == id && other.testByApp == testByApp && other.name == name && other.dynamicName == dynamicName &&
        other.resultValue == resultValue && other.loadingStatus == loadingStatus &&
        other.resultStatus == resultStatus && other.selectedId == selectedId && other.testResult == testResult &&
        other.jsonKey == jsonKey && other.isSupportedBy007 == isSupportedBy007 && other.type == type

    override fun hashCode(): Int = listOf(id, name, jsonKey, loadingStatus, resultStatus, type).hashCode()

    override fun toString(): String = "PropertyListItem($jsonKey $name $loadingStatus $resultStatus $resultValue)"

    companion object {
        const val TYPE_PROPERTY = 0
        const val TYPE_BOTTOM = -1
    }
}

/** The end of the main test list: room below the last item for the bottom bar. */
object BottomItem : PropertyListItem(
    0, false, "", "", "", LoadingState.UNTESTED, ResultState.UNTESTED, 0, null, "", false, TYPE_BOTTOM
)
