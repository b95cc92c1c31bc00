/*
 * Keep-annotated record pairing an app price property code and value with a url, a type defaulting
 * to 1, picture resources and an inspection time.
 */
package com.qualador.phonechecksystem.service

import androidx.annotation.Keep

@Keep
data class AppCodeInfoModel(val appPricePropertyCode:String?="",
                            val appPricePropertyValue:String?= "",
                            var url:String? ,
                            var type :Int = 1,
                            var resources:List<PicResources>? = null,
                            var inspectionDt:Long? = 0)
{

}
