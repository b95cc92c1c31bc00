/*
 * Checks that the default Bluetooth adapter exists and is enabled, then reports onTestPass or
 * onTestFailed(2) to the optional listener. stopTest does nothing.
 */
package com.qualador.phonechecksystem.service.test

import android.bluetooth.BluetoothAdapter

class BluetoothTestService(onTestResultListener: TestService.OnTestResultListener?) : TestService(onTestResultListener) {

    override fun startTest() {
        if (isOPenBluetooth()) {
            onTestResultListener?.onTestPass()
        } else {
            onTestResultListener?.onTestFailed(2)
        }
    }

    /**
     * 判断蓝牙是否打开
     */
    private fun isOPenBluetooth(): Boolean {
        val bleAdapter = BluetoothAdapter.getDefaultAdapter()
        // A device with no Bluetooth adapter gets false here, so the test fails instead of
        // throwing.
        return bleAdapter != null && bleAdapter.isEnabled
    }

    override fun stopTest() {}

}
