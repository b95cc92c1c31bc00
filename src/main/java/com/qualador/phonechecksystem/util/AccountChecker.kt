/*
 * Reports whether the device has an account from one of three vendors, using the accounts
 * AccountManager lists for the app context. Each call reads the accounts again and matches either
 * the account type or, for one vendor, the account name against fixed strings.
 */
package com.qualador.phonechecksystem.util

import android.accounts.AccountManager
import android.util.Patterns
import com.qualador.phonechecksystem.service.InspectionCore

object AccountChecker {

    fun hasFlymeAccount(): Boolean {
        val pattern = Patterns.EMAIL_ADDRESS
        val accounts = AccountManager.get(InspectionCore.getContext()).accounts
        // A match needs either a valid email name containing the fixed domain, or a type equal to
        // the fixed type string; an account with a null type never matches on type.
        return accounts.any { pattern.matcher(it.name).matches() && it.name.contains("@flyme.cn") }
                || accounts.any { it.type?.equals("com.meizu.account") == true }
    }

    fun hasHuaweiAccount() = AccountManager.get(InspectionCore.getContext()).accounts.any {
        it.type?.contains("com.huawei") == true
    }

    fun hasXiaomiAccount() = AccountManager.get(InspectionCore.getContext()).accounts.any {
        it.type?.contains("com.xiaomi") == true
    }
}
