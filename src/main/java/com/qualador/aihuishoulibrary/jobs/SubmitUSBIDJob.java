/*
 * Reports a connected device's vendor and product IDs, with a brand and model, to the server path
 * app/device-id-bind. onRun reads the IDs from the Device, chooses brand and model by platform and
 * builds a JSON body. It then passes a request created with a future to the application's request
 * queue and reads the reply from that future. The VID and PID given to the constructor are sent as
 * early_device_vid and early_device_pid only when the vendor matches and the product differs.
 */
package com.qualador.aihuishoulibrary.jobs;

import com.a.b.a.h;
import com.a.b.a.k;
import com.a.b.n;
import com.qualador.aihuishoulibrary.BaseApplication;
import com.qualador.aihuishoulibrary.devicemanager.Device;
import com.qualador.aihuishoulibrary.devicemanager.IOSDevice;
import com.qualador.aihuishoulibrary.util.BaseConfig;
import com.b.a.a.i_2;
import com.b.a.a.o;
import com.b.a.a.q;

import java.util.concurrent.ExecutionException;

import org.apache.b.l;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报设备的USB ID给服务器
 */

public class SubmitUSBIDJob extends i_2 {

	/**
	 * With a null device, onRun only logs and sends nothing.
	 */
	private Device device = null;
	/**
	 * Values passed to the constructor; a VID of 0 keeps the early_* fields out of the request.
	 */
	private int vid = 0x0;
	private int pid = 0x0;
	private l gLogger = l.a(getClass());

	public SubmitUSBIDJob(Device aDevice, int aPreVID, int aPrePID) {
		super(new o(0).a().a("submit-usb-ids").b("submit-usb-ids"));
		device = aDevice;
		this.vid = aPreVID;
		this.pid = aPrePID;
	}

	@Override
	public void onAdded() {
		gLogger.a("Added");
	}

	@Override
	protected void onCancel(int aCancelReason) {
		gLogger.a("onCancel");
	}

	@Override
	public void onRun() {
		gLogger.a("onRun");
		if (device != null) {
			String deviceBrand = null;
			String deviceModel = null;
			int deviceVID = device.getVID();
			int devicePID = device.getPID();
			// Every type other than ANDROID is cast to IOSDevice, so such a device must be an
			// IOSDevice.
			if (device.getDeviceType() == Device.DEVICE_TYPE.ANDROID) {
				deviceBrand = device.getBrand();
				deviceModel = device.getProductModel();
			} else {
				IOSDevice iosDvc = (IOSDevice) this.device;
				// A device class other than the three checked here leaves the brand null.
				if (iosDvc.getDeviceClass() == IOSDevice.DEVICE_CLASS_IPHONE) {
					deviceBrand = "iPhone";
				} else if (iosDvc.getDeviceClass() == IOSDevice.DEVICE_CLASS_IPAD) {
					deviceBrand = "iPad";
				} else if (iosDvc.getDeviceClass() == IOSDevice.DEVICE_CLASS_IPOD) {
					deviceBrand = "iPod";
				}
				deviceModel = iosDvc.getProductType();
			}
			gLogger.a("deviceVID = " + deviceVID + ", devicePID = " + devicePID);
			gLogger.a("brand = " + deviceBrand + ", model = " + deviceModel);
			JSONObject requestJSONObj = new JSONObject();
			String uploadUrl = BaseConfig.getServerUrl(1) + "app/device-id-bind";

			n queue = BaseApplication.getVolleyRequestQueue();
			try {
				requestJSONObj.put("device_vid", deviceVID);
				requestJSONObj.put("device_pid", devicePID);
				// The brand and model in the request are the values derived above for each
				// platform.
				requestJSONObj.put("brand", deviceBrand);
				requestJSONObj.put("model", deviceModel);
				// Example: constructed with vid 100 and pid 5, a device reporting 100 and 6 gets
				// both early fields; a device reporting 100 and 5, or a vid of 0, gets neither.
				if (vid != 0 && vid == deviceVID && pid != devicePID) {
					gLogger.a("vid = " + vid + ", pid = " + pid);
					requestJSONObj.put("early_device_vid", vid);
					requestJSONObj.put("early_device_pid", pid);
				}
			} catch (JSONException e) {
				// The request is still sent, carrying whatever fields were put before the failure.
				e.printStackTrace();
			}
			k<JSONObject> future = k.a();
			// 1 = POST
			h queueReq = new h(1, uploadUrl, requestJSONObj,
					future, future);
			queue.a(queueReq);
			JSONObject response = null;
			try {
				// Interruption and execution failures are only printed, so onRun returns normally
				// either way.
				response = future.get();
				gLogger.a("response = " + response);
				response.optInt("status");
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected q shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
		gLogger.a("shouldReRunOnThrowable");
		return null;
	}
}
