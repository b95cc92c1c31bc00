/*
 * Wraps a list of AppCodeInfoModel entries under a single field.
 */
package com.qualador.phonechecksystem.service.model

import com.qualador.phonechecksystem.service.AppCodeInfoModel

data class AppCodeInfoBody(val appCodeInfoModel: List<AppCodeInfoModel>)
