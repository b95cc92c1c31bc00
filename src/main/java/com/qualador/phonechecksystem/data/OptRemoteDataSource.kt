package com.qualador.phonechecksystem.data

import app.core.ApiResult
import app.core.AppLog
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
     * Sends the inspection model (ApiService.createTestReport) on the IO dispatcher; fetch and
     * timeStamp identify the attempt in the log.
     */
    suspend fun fetchInspectModel(
        inspectionModel: InspectionModel,
        fetch: Int,
        timeStamp: Long
    ): ApiResult<BaseResponse<InspectModelResp>> = withContext(Dispatchers.IO) {
        try {
            AppLog.logInfoAny("fetchInspectModel fetch=$fetch timeStamp=$timeStamp")
            val response = MyRetrofit.newInstance().createBackEndSep().createTestReport(inspectionModel).blockingGet()
            ApiResult.Success(BaseResponse(response.code, response.data, response.resultMessage))
        } catch (e: Exception) {
            AppLog.logWarnValue(e, "fetchInspectModel: ${e.message}")
            ApiResult.Error(e)
        }
    }
}
