/*
 * Repository that passes an inspection request straight to the remote data source and returns its
 * result unchanged.
 */
package app.core

import android.content.SharedPreferences
import com.qualador.phonechecksystem.data.BaseResponse
import com.qualador.phonechecksystem.data.OptRemoteDataSource
import com.qualador.phonechecksystem.data.db.AppRoomDatabase
import com.qualador.phonechecksystem.service.InspectModelResp
import com.qualador.phonechecksystem.service.InspectionModel
import org.koin.core.KoinComponent
import org.koin.core.get
import org.koin.core.qualifier.named

class InspectionRepository constructor(db: AppRoomDatabase, private val optRemoteDataSource: OptRemoteDataSource) : KoinComponent {

    /**
     * Resolved from Koin by the "DI_SP_NORMAL" qualifier when the repository is built, so that
     * definition must be registered first.
     */
    private val sp: SharedPreferences = get(named("DI_SP_NORMAL"))

    suspend fun inspect(inspectionModel: InspectionModel, fetch: Int, timeStamp: Long): ApiResult<BaseResponse<InspectModelResp>> {
        return optRemoteDataSource.fetchInspectModel(inspectionModel, fetch, timeStamp)
    }
}
