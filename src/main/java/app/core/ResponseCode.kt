package app.core

object ResponseCode {
    const val SUCCESS = 200

    /** The gateway's success codes: 200, and 0 from older endpoints (as BaseResponse.isSuccessful). */
    fun isSuccess(code: Int): Boolean = code == SUCCESS || code == 0
}
