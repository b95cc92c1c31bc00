/*
 * Validates IMEI strings with the Luhn check digit: the input must be 15 or 17 digits, and only
 * the first 15 take part in the check.
 */
package app.core

import java.util.regex.Pattern

object ImeiValidator {

    // Function forms of the check below, as TestReport (isValid) and InspectionViewModel (check)
    // call it.
    @JvmName("isValidImei")
    fun isValid(imei: String): Boolean = imei.isValid()

    fun check(imei: String): Boolean = imei.isValid()

    /**
     * 校验15位或者17位IMEI码合法性： 根据规则校验第15位数
     */
    fun String.isValid(): Boolean {
        return if (this.isBlank() || !Pattern.matches("[\\d]{15}(?:[\\d]{2})?", this)) {
            false
        } else if (this == "000000000000000") { //支持过滤黑名单方式
            false
        } else {
            // The check digit is always index 14, so the two extra digits of a 17-digit input are
            // never checked.
            val startValue = substring(0..13)
            val endValue = substring(14..14)
            val temContent = startValue.toCharArray()
            var sum1 = 0
            var sum2 = 0
            var temNum: Int
            var i = 0
            for (ch in temContent) {
                if (i++ % 2 == 0) {
                    sum1 += ch.toString().toInt()
                } else {
                    temNum = ch.toString().toInt() * 2
                    sum2 += if (temNum >= 10) temNum - 9 else temNum
                }
            }
            val last = (sum1 + sum2) % 10
            // Example: for 49015420323751 the sums are 22 and 30, 52 % 10 is 2, so the check digit
            // must be 8.
            val checkValue = if (last == 0) last else 10 - last
            checkValue.toString() == endValue
        }
    }
}
