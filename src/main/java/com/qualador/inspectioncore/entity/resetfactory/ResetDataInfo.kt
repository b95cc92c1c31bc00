package com.qualador.inspectioncore.entity.resetfactory

/**
 * Section of OtherResetInfo for the app-data check; nothing in the app fills it yet.
 */
class ResetDataInfo
