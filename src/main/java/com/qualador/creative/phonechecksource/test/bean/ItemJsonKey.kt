package com.qualador.creative.phonechecksource.test.bean

/**
 * The json key (the app's property key, e.g. "TouchScreen") of a 007 test item id, by the SDK's item
 * table (TestItemNames); "" for an id the table does not know.
 */
class ItemJsonKey private constructor() {
    companion object {
        fun jsonKeyOf(itemId: Int): String = TestItemNames.getTestItemName(itemId)
    }
}
