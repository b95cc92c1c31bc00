// Stand-in for com.tbruyelle.rxpermissions2.Permission (RxPermissions, JitPack only, not served): the result of
// one permission request.
package com.tbruyelle.rxpermissions2

class Permission(
    val name: String,
    val granted: Boolean,
    val shouldShowRequestPermissionRationale: Boolean = false
) {
    override fun toString(): String =
        "Permission{name='$name', granted=$granted, shouldShowRequestPermissionRationale=$shouldShowRequestPermissionRationale}"
}
