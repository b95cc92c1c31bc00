/*
 * ApiException fixed to code 901, with a fixed message saying the system time is wrong.
 */
package com.qualador.inspectioncore.exception

class IncorrectTimestampException : ApiException(901, "系统时间错误")
