package com.qualador.inspectioncore.exception

/**
 * 暂不支持回收的型号
 */
class UnSupportException(message: String?) : Exception(message)
