/*
 * A Device whose constructor fixes its type as ANDROID.
 */
package com.qualador.aihuishoulibrary.devicemanager;

public class AndroidDevice extends Device {

	public AndroidDevice() {
		super();
		mType = DEVICE_TYPE.ANDROID;
	}

}
