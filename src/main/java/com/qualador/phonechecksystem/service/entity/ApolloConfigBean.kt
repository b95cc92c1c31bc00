/*
 * Carries remote configuration values: two nullable strings and an integer that defaults to zero.
 */
package com.qualador.phonechecksystem.service.entity

data class ApolloConfigBean(
    val xunfeiSecret: String? = null,
    val xunfeiApiKey: String? = null,
    val manInpAndCop: Int = 0
)
