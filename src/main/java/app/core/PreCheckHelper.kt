package app.core

import com.qualador.phonechecksystem.service.AppConfig

/** Whether the pre-inspection (appearance phenomena) was done in this session. */
object PreCheckHelper {
    fun hasPreChecked(): Boolean = !AppConfig.getPhenomenonInspectionResult().isNullOrEmpty()
}
