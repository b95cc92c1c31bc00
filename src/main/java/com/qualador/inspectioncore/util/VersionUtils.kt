/*
 * Tests a channel name against fixed labels. Methods taking String match the whole name exactly
 * and case-sensitively, except isYyzx, which matches any name containing yyzx. Methods taking
 * String? ignore case and return false for null.
 */
package com.qualador.inspectioncore.util

object VersionUtils {

    fun isAhs(channelName: String): Boolean {
        return "ahs" == channelName
    }

    fun isLths(channelName: String): Boolean {
        return "lths" == channelName
    }

    fun isAjh(channelName: String): Boolean {
        return "ajh" == channelName
    }

    fun isAhsBd(channelName: String): Boolean {
        return "ahs_bd" == channelName
    }

    fun isAjhSales(channelName: String): Boolean {
        return "ajh_sales" == channelName
    }

    @JvmStatic
    fun isAhsSales(channelName: String): Boolean {
        return "ahs_sales" == channelName
    }

    @JvmStatic
    fun isYyzx(channelName: String): Boolean {
        // Substring test, so yyzx_uni and any other name containing yyzx also pass.
        return channelName.contains("yyzx")
    }

    fun isYyzxUni(channelName: String): Boolean {
        return channelName == "yyzx_uni"
    }

    fun isZjdl(channelName: String): Boolean {
        return channelName == "zjdl"
    }

    /**
     * Null is compared without error and yields false; LTHS and lths both match.
     */
    fun isIgnoreCaseLths(channelName: String?): Boolean {
        return "lths".equals(channelName, true)
    }

    fun isIgnoreCaseAhs(channelName: String?): Boolean {
        return "ahs".equals(channelName, true)
    }

    fun isIgnoreCaseAhsBd(channelName: String?): Boolean {
        return "ahs_bd".equals(channelName, true)
    }

    fun isIgnoreCaseAjh(channelName: String?): Boolean {
        return "ajh".equals(channelName, true)
    }

    /**
     * Unlike isYyzx, this needs the whole name to equal yyzx, ignoring case.
     */
    fun isIgnoreCaseYyzx(channelName: String?): Boolean {
        return "yyzx".equals(channelName, true)
    }

    fun isIgnoreCaseDiTui(channelName: String?): Boolean {
        return "ditui".equals(channelName, true)
    }

    /**
     * Also case-insensitive; ahs_cc_aj does not match here, because the whole name must be equal.
     */
    fun isAHS_CC(channelName: String?):Boolean{
        return "ahs_cc".equals(channelName, true)
    }
    fun isAHS_CC_AJ(channelName: String?):Boolean {
        return "ahs_cc_aj".equals(channelName, true)
    }
    fun isAHS_PP(channelName: String?):Boolean {
        return "ahs_pp".equals(channelName, true)
    }



}
