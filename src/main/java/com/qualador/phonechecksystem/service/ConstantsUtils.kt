package com.qualador.phonechecksystem.service

/**
 * @PackageName: com.qualador.phonechecksystem.service
 * @ClassName: ConstantsUtils
 * @Description: 常用属性
 */
object ConstantsUtils {
    /**
     * 属性类型 ： 底主槽
     */
    const val TEST_BOTTOM_TYPE = 661

    /**
     * 属性类型 ： 现象检测
     */
    const val PHENOMENON_INSPECTION_TYPE = 349

    /**
     * 软件测试
     */
    const val APP_PROPERTY_TYPE = 387
}
