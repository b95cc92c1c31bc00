package com.qualador.inspectioncore.entity.resetfactory

/**
 * Section of OtherResetInfo for the internal storage card check; nothing in the app fills it yet.
 */
class ResetSDInfo
