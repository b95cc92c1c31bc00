/*
 * Every field is nullable; id defaults to 0, name and code to null, and the values list to empty.
 */
package com.qualador.phonechecksystem.service.model

data class AppCodePropertyDataModel(
        val id: Int? = 0,
        val name: String? = null,
        val code: String? = null,
        val appPropertyValues: List<AppPropertyValues>? = emptyList()
) {
    /**
     * Each nested value repeats the parent's nullable id, name and code fields.
     */
    data class AppPropertyValues(
            val id: Int? = 0,
            val name: String? = null,
            val code: String? = null
    )
}
