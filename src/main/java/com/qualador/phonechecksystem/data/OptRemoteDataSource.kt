package com.qualador.phonechecksystem.data

import app.core.ApiResult
import app.core.AppLog
import app.core.Result
import com.qualador.phonechecksystem.service.InspectModelResp
import com.qualador.phonechecksystem.service.InspectionModel
import com.qualador.phonechecksystem.service.MyRetrofit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Remote calls of the inspection gateway made from coroutines (InspectionRepository).
 */
class OptRemoteDataSource {

    /**
     * Sends the inspection model (ApiService.createTestReport) on the IO dispatcher. A call that
     * fails (no answer) is tried again, fetch more times at most; timeStamp (the caller's timeout,
     * ms) goes to the log. A gateway answer other than code 200 is an error with the gateway's
     * code and message.
     */
    suspend fun fetchInspectModel(
        inspectionModel: InspectionModel,
        fetch: Int,
        timeStamp: Long
    ): ApiResult<BaseResponse<InspectModelResp>> = withContext(Dispatchers.IO) {
        var failure: Exception? = null
        for (attempt in 0..maxOf(fetch, 0)) {
            try {
                AppLog.logInfoAny("fetchInspectModel attempt=$attempt of ${fetch + 1} timeout=$timeStamp")
                val response = MyRetrofit.newInstance().createBackEndSep().createTestReport(inspectionModel).blockingGet()
                return@withContext if (response.code == 200) {
                    Result.ResultSuccess(BaseResponse(response.code, response.data, response.resultMessage))
                } else {
                    Result.ResultError(response.code, response.resultMessage)
                }
            } catch (e: Exception) {
                AppLog.logWarnValue(e, "fetchInspectModel: ${e.message}")
                failure = e
            }
        }
        Result.ResultError(exception = failure)
    }
}
