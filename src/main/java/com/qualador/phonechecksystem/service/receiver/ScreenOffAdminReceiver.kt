/*
 * An empty DeviceAdminReceiver subclass that keeps every framework default callback.
 */
package com.qualador.phonechecksystem.service.receiver

import android.app.admin.DeviceAdminReceiver

class ScreenOffAdminReceiver : DeviceAdminReceiver()
