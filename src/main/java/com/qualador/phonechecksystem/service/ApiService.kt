/*
 * Declares the inspection backend's HTTP endpoints as a Retrofit interface. Each method maps one
 * GET or POST path, sends query parameters or a request body, and returns a Single of the decoded
 * reply. Most replies come wrapped in BaseResponseEntity and a few in BaseResponse, while
 * qrCodeCheck returns QrCodeResponse with no wrapper, so callers must read the status from the
 * matching type. Under Retrofit rules, paths that begin with a slash resolve from the host root,
 * and the others are appended to the base URL's path; this matters if the base URL ever carries a
 * path segment.
 */
package com.qualador.phonechecksystem.service

import com.qualador.inspectioncore.entity.AppChannelModel
import com.qualador.inspectioncore.entity.BaseResponseEntity
import com.qualador.inspectioncore.entity.GetBizReq
import com.qualador.inspectioncore.entity.GetBizResp
import com.qualador.inspectioncore.entity.InquiryProductResponseEntity
import com.qualador.inspectioncore.entity.InspectionContent
import com.qualador.inspectioncore.entity.InspectionInfoModel
import com.qualador.inspectioncore.entity.InspectionStandardEntity
import com.qualador.inspectioncore.entity.IpChannelReq
import com.qualador.inspectioncore.entity.IpChannelResp
import com.qualador.inspectioncore.entity.LatestVersionInfoEntity
import com.qualador.inspectioncore.entity.MatchByRulesRespEntity
import com.qualador.inspectioncore.entity.ModelBrandEntity
import com.qualador.inspectioncore.entity.OssTokenEntity
import com.qualador.inspectioncore.entity.ParceAppCodeModel
import com.qualador.inspectioncore.entity.PricePropertyEntity
import com.qualador.inspectioncore.entity.ProductEntity
import com.qualador.inspectioncore.entity.SelectedPricePropertyEntity
import com.qualador.inspectioncore.entity.SimpleEntity
import com.qualador.inspectioncore.entity.SkuPropertyEntity
import com.qualador.inspectioncore.entity.UploadLogInfoReq
import com.qualador.inspectioncore.entity.report.InquiryProductRequestEntity
import com.qualador.phonechecksystem.business.phenomenon_inspection.PhenomenonMatchPropertyModel
import com.qualador.phonechecksystem.business.phenomenon_inspection.ReqMatchPropertyModel
import com.qualador.phonechecksystem.data.BaseResponse
import com.qualador.phonechecksystem.data.db.entity.DataMigration
import com.qualador.phonechecksystem.service.entity.ApolloConfigBean
import com.qualador.phonechecksystem.service.entity.ImeiModelDataReq
import com.qualador.phonechecksystem.service.entity.ImeiModelResponse
import com.qualador.phonechecksystem.service.model.AcCheckSupport
import com.qualador.phonechecksystem.service.model.AnswerFeedBackModel
import com.qualador.phonechecksystem.service.model.AppCodeInfoBody
import com.qualador.phonechecksystem.service.model.AppCodePropertyDataModel
import com.qualador.phonechecksystem.service.model.AppPropertyReq
import com.qualador.phonechecksystem.service.model.IdData
import com.qualador.phonechecksystem.service.model.QrCodeResponse
import com.qualador.phonechecksystem.service.model.RefreshCodeData
import com.qualador.phonechecksystem.service.model.RefreshCodeReq
import com.qualador.phonechecksystem.service.model.RespAbnormalAppCode
import app.core.Single
import org.json.JSONObject
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ApiService {
    /**
     * Posts a raw JSONObject instead of a typed request, so the body's fields are not checked at
     * compile time; the reply carries a SelectedPricePropertyEntity.
     */
    @POST("opt-app-service/inspection/appinspection/ai-save")
    fun aiSave(@Body body: JSONObject): Single<BaseResponseEntity<SelectedPricePropertyEntity>>

    /**
     * 根据imei判断产品是否已经录入
     * @param imei
     */
    @GET("opt-app-service/check-imei")
    fun checkImei(@Query("imei") imei: String): Single<BaseResponseEntity<Boolean>>

    /**
     * 上传检测报告
     */
    @POST("/opt-app-service/create-report")
    fun createTestReport(@Body body: InspectionModel):Single<BaseResponseEntity<InspectModelResp>>

    /**
     * 检测的品id 是否在所配置的 在ab黑名单中 返回为true 在为false
     */
    @GET("opt-app-service/emulationalmachine/checkifhascopycatblacklist")
    fun checkIsInBlackList(@Query("productId") productId: Int,@Query("appType") appType: String): Single<BaseResponseEntity<Boolean>>


    /**
     * 鉴定一次问询接口（额外）
     */
    @POST("opt-app-service/inquiry")
    fun inquiryProduct(@Body body: InquiryProductRequestEntity): Single<BaseResponseEntity<InquiryProductResponseEntity>>

    /**
     * Takes the same InspectionModel body as createTestReport but posts it to the app-report
     * parsing path, returning a ParceAppCodeModel.
     */
    @POST("opt-app-service/parse-app-report")
    fun parseAppCode(@Body body: InspectionModel):Single<BaseResponseEntity<ParceAppCodeModel>>

    /**
     * The body is an untyped HashMap, so the keys sent are whatever the caller puts in; the reply
     * uses the BaseResponse wrapper, not BaseResponseEntity.
     */
    @POST("/opt-app-service/bypass-question/match")
    fun answerShuntQuestion(@Body body:HashMap<String,Any>):Single<BaseResponse<AnswerFeedBackModel>>

    /**
     * Returns the SKU property list for a product id; getProductPropertyV2 returns the same list
     * type and also sends the includePropertyIllustration flag.
     */
    @GET("opt-app-service/priceproperty/product")
    fun getProductProperty(@Query("id") id: Int): Single<BaseResponseEntity<List<SkuPropertyEntity>>>


    @GET("opt-app-service/priceproperty/product/v2")
    fun getProductPropertyV2(@Query("includePropertyIllustration") includePropertyIllustration: Boolean,@Query("id") id: Int): Single<BaseResponseEntity<List<SkuPropertyEntity>>>

    /**
     * Takes the same id query as getProductProperty but returns a single PricePropertyEntity from
     * the percentage path.
     */
    @GET("opt-app-service/priceproperty/percentage/product")
    fun getPriceProperty(@Query("id") id: Int): Single<BaseResponseEntity<PricePropertyEntity>>
    /**
     * 根据品牌和机型获取商品信息
     * @param brand  品牌
     * @param model  机型
     */
    @GET("opt-app-service/inspection/amm/convert")
    fun getProductIdByModelBrand(
        @Query("model") model: String,
        @Query("brand") brand: String
    ): Single<BaseResponseEntity<ProductEntity>>

    /**
     * 获取最新版本信息
     * @param sourceType  来源类型
     * @param os  平台
     */
    @GET("opt-app-service/app/version/getlatest")
    fun getLatestVersion(
        @Query("sourceType") sourceType: String,
        @Query("os") os: String
    ): Single<BaseResponseEntity<LatestVersionInfoEntity>>

    /**
     * 获取外检相关的参数信息
     */
    @GET("opt-app-service/inspection/getinspectionstandardmodelbyproductid")
    fun getInspectionStandard(
        @Query("productId") productId: Int
    ): Single<BaseResponseEntity<List<InspectionStandardEntity>>>

    /**
     * 获取app渠道列表
     */
    @GET("/opt-app-service/channel/app")
    fun getAllAppChannel(): Single<BaseResponseEntity<List<AppChannelModel>>>

    /**
     * 上传日志
     */
    @POST("/opt-app-service/frontend-log/save")
    fun uploadLogInfo(
        @Body body: UploadLogInfoReq
    ): Single<BaseResponseEntity<Any>>

    /**
     * 从服务端获取OSS上传信息
     */
    @GET("opt-app-service/inspection/upload-info")
    fun getOssUploadInfo(): Single<BaseResponseEntity<OssTokenEntity>>

    /**
     * Looks up an entry by the employeeNo string on the observer path.
     */
    @GET("opt-app-service/observer/simple")
    fun getSimple(@Query("employeeNo") employeeNo: String): Single<BaseResponseEntity<SimpleEntity>>

    /**
     * Posts an ImeiModelDataReq to the IMEI text-analysis path and returns an ImeiModelResponse.
     */
    @POST("/opt-app-service/text/analysis/imei")
    fun getImeiByPicContent(
        @Body requestBody: ImeiModelDataReq
    ): Single<BaseResponseEntity<ImeiModelResponse>>

    /**
     * Sends no parameters and returns all frontend settings in one ApolloConfigBean.
     */
    @GET("/opt-app-service/frontend-setting/all")
    fun getApolloConfigAll(): Single<BaseResponseEntity<ApolloConfigBean>>

    /**
     * Posts an IpChannelReq to the channel match path and returns the matched IpChannelResp.
     */
    @POST("/opt-app-service/channel/match")
    fun getChannelByIpAddress(@Body bean:IpChannelReq): Single<BaseResponseEntity<IpChannelResp>>

    /**
     * Sends no parameters and returns the id in an IdData.
     */
    @GET("opt-app-service/app/trace/get-trace-id")
    fun getTraceId():Single<BaseResponseEntity<IdData>>

    /**
     * Sends a product id to the product-in-ai check path and returns an AcCheckSupport.
     */
    @GET("opt-app-service/inspection/product-in-ai/check")
    fun checkIsSupport007(@Query("productId") productId: Int): Single<BaseResponseEntity<AcCheckSupport>>

    @GET("opt-app-service/inspection-version-info")
    fun getInspectionVersionInfo(): Single<BaseResponseEntity<InspectionInfoModel>>

    /**
     * Returns a list of AppCodePropertyDataModel inside BaseResponse, unlike most methods here,
     * which use BaseResponseEntity.
     */
    @POST("/opt-app-service/app-property-name")
    fun getAppPropertyCode(@Body model:AppPropertyReq): Single<BaseResponse<List<AppCodePropertyDataModel>>>

    /**
     * The data list is declared nullable and mutable, so callers must handle a null list as well
     * as an empty one.
     */
    @POST("/opt-app-service/inspection-biz/product-check")
    fun getBizByProductId(@Body model: GetBizReq): Single<BaseResponseEntity<MutableList<GetBizResp>?>>

    /**
     * Posts a ModelBrandEntity to the model-mapping match-by-rules path.
     */
    @POST("opt-app-service/inspection-model-mapping/match-by-rules")
    fun matchByRules(@Body model: ModelBrandEntity): Single<BaseResponseEntity<MatchByRulesRespEntity>>

    /**
     * A POST that sends no body and no parameters.
     */
    @POST("/opt-app-service/pre-inspection/content")
    fun getPreInspectionContent(): Single<BaseResponseEntity<InspectionContent>>

    /**
     * Posts a ReqMatchPropertyModel to the v2 phenomenon-to-property match path.
     */
    @POST("opt-app-service/inspection/phenomenon-to-property/match/v2")
    fun phenomenonPropertyMatch(@Body bizModel:ReqMatchPropertyModel): Single<BaseResponseEntity<PhenomenonMatchPropertyModel>>

    /**
     * 前端调用app-code修改状态接口
     */
    @POST("opt-app-service/app-authorization/qr-code/refresh")
    fun refreshCode(@Body model:RefreshCodeReq): Single<BaseResponseEntity<RefreshCodeData>>

    /**
     * 前端调用app-code查询更新状态接口
     */
    @GET("opt-app-service/app-authorization/qr-code/check")
    fun qrCodeCheck(@Query("token") token: String): Single<QrCodeResponse>

    /**
     * 查询异常AppCode信息接口
     */
    @POST("opt-app-service/check-abnormal-app-code")
    fun checkAbnormalAppCode(@Body bizModel: AppCodeInfoBody): Single<BaseResponseEntity<RespAbnormalAppCode>>

    /** Saves the data-migration traffic statistics of this device (TrafficFetchService). */
    @POST("opt-app-service/inspection/data-migration/save")
    fun saveDataMigration(@Body body: DataMigration): Single<BaseResponse<Any?>>
}
