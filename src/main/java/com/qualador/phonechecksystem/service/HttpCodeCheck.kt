/*
 * Treats a code of 0 or 200 as success; null or any other code counts as failure.
 */
package com.qualador.phonechecksystem.service

/**
 * @PackageName: com.qualador.phonechecksystem.service
 * @ClassName: HttpCodeCheck
 */
object HttpCodeCheck {
    fun success(code: Int?): Boolean {
        code?.run {
            return this == 0 || this == 200
        }
        return false
    }
}
