package app.core

/**
 * Result codes of the inspection gateway: 200 (and 0 from older services) mean success, as
 * data.BaseResponse.isSuccessful counts them.
 */
object ResponseCode {
    const val SUCCESS = 200

    fun isSuccess(code: Int): Boolean = code == SUCCESS || code == 0
}
