package com.qualador.inspectioncore.config

/**
 * 错误码
 *
 */
object ErrorCode {


    /**
     * 请求成功码
     */
    const val SUCCESS_CODE = 200

    /**
     * 基础错误码,100000
     */
    const val ERROR_CODE_BASE = 100000

    /**
     * 请求数据为空
     */
    const val DATA_NULL_CODE: Int = 500

    /**
     * 产品未收录,9999
     */
    const val ERROR_CODE_PRODUCT_NOT_FIND = 9999

    /**
     * 未知错误,100001
     */
    const val UNKNOWN = ERROR_CODE_BASE + 1

    /**
     * 网络连接超时或异常,100002
     */
    const val NETWORK_OR_SERVER = ERROR_CODE_BASE + 2

    /**
     * 连接超时,100003
     */
    const val TIMEOUT = ERROR_CODE_BASE + 3

    /**
     * 服务端报错,100004
     */
    const val SERVER = ERROR_CODE_BASE + 4

    /**
     * 网络错误,100005
     */
    const val NETWORK = ERROR_CODE_BASE + 5

    /**
     * 进行中,不允许重复请求
     */
    const val IN_PROGRESS = ERROR_CODE_BASE + 6

    /**
     * 未查询到
     */
    const val QUERY_NOT_EXITS = ERROR_CODE_BASE + 7

    /**
     * 数据解析错误
     */
    const val JSON_PARSE = ERROR_CODE_BASE + 8
}
