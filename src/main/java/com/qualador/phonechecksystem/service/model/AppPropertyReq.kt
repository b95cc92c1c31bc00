/*
 * Carries an optional product id, category id and questions; each may be null.
 */
package com.qualador.phonechecksystem.service.model

data class AppPropertyReq(
    val productId: Int? = null,
    val categoryId: Int? = null,
    val questions: List<Question>? = null
)
