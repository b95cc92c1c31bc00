/*
 * Passes when either the GPS or the network location provider is enabled, and reports
 * onTestFailed(2) otherwise, through the optional listener set on TestService. stopTest does
 * nothing.
 */
package com.qualador.phonechecksystem.service.test

import android.content.Context
import android.location.LocationManager

import com.qualador.phonechecksystem.service.InspectionCore

class GPSTestService(onTestResultListener: TestService.OnTestResultListener?) : TestService(onTestResultListener) {

    override fun startTest() {
        // The context comes from InspectionCore, not from a constructor parameter.
        if (isOPenGPS(InspectionCore.getContext())) {
            onTestResultListener?.onTestPass()
        } else {
            onTestResultListener?.onTestFailed(2)
        }
    }

    /**
     * 判断GPS是否打开
     */
    private fun isOPenGPS(context: Context): Boolean {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        // Either GPS or network counts, so a device with only network location still
        // passes.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    override fun stopTest() {}

}
