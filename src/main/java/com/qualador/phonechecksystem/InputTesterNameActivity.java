/*
 * Reads the tester's name either from a barcode seen by the rear camera or from a text dialog,
 * checks it with CheckHelper.isValid, saves it through TestSettings and shows it on screen. Camera
 * preview frames go to previewCallback, which runs the zbar ImageScanner on them until a valid
 * code is found, then finishes or moves to the next step after one second. An autofocus loop runs
 * alongside: each autofocus result queues focusRunnable one second later, which focuses again
 * while previewActive is true. The camera is released in onPause, onDestroy and before the next
 * step, and reopened with a fresh preview view in onResume.
 */
package com.qualador.phonechecksystem;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.hardware.Camera.Size;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualador.phonechecksystem.util.CheckHelper;
import com.qualador.phonechecksystem.util.LogTagHelper;
import com.qualador.phonechecksystem.util.TestSettings;

import java.util.List;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

public class InputTesterNameActivity extends BaseTestActivity implements
		OnClickListener {

	private static String logTag = LogTagHelper
			.getTag(InputTesterNameActivity.class);
	
	private Camera camera;
	private Handler focusHandler;

	private CameraPreview previewView;
	ImageScanner imageScanner;
	TextView scanTextView;
	TextView testResultView;
	private String testerName = "";
	private Handler handler = new Handler();

	/**
	 * In auto test mode the run goes on to the next step; otherwise the screen just closes.
	 */
	private Runnable finishRunnable = new Runnable() {

		public void run() {
			if (isAutoTest) {
				goToNextStep();
			} else
				finish();
			return;

		}
	};

	// Initialize barcode reader
	static {
		System.loadLibrary("iconv");
	}

	/**
	 * Finds the largest supported picture size by area, computed in long so height times width
	 * cannot overflow; for 3264*2448 the area is 7990272. A null camera gives 0.
	 */
	private static long maxPictureArea(Camera camera) {
		long area = 0;
		if (null != camera) {
			Camera.Parameters params = camera.getParameters();
			List<Size> list = params.getSupportedPictureSizes();
			for (int i = 0; i < list.size(); i++) {
				long temp = list.get(i).height;
				temp = temp * list.get(i).width;
				Log.d(logTag, "PictureSizes:" + list.get(i).height + "*"
						+ list.get(i).width);
				if (temp > area) {
					area = temp;
				}
			}
		}
		return area;
	}

	/**
	 * Opens the default camera and logs its picture sizes; any exception, such as the camera being
	 * in use, yields null.
	 */
	public static Camera showTimeInvalidDialog() {
		Camera camera = null;
		try {
			camera = Camera.open();
			maxPictureArea(camera);
		} catch (Exception ex) {
		}
		return camera;
	}

	/**
	 * Set by the first valid scan so later preview frames are no longer decoded.
	 */
	private boolean scanned = false;
	
	/**
	 * Clears the preview callback before releasing so no frame reaches a released camera, and
	 * clears previewActive so focusRunnable stops asking for focus.
	 */
	private void closeActivity(){
		if (camera != null) {
			previewActive = false;
			camera.setPreviewCallback(null);
			camera.release();
			camera = null;
		}
	}
	
	@Override
	public void goToNextStep() {
		Log.d(logTag, "startNextActivityAndFinish releaseCamera");
		// The camera is released before the next screen starts so that screen can open it.
		closeActivity();
		super.goToNextStep();
	}

	@Override
	public void onClick(View v) {
		Log.d(logTag, "v.getId() == " + v.getId());
		switch (v.getId()) {
		case R.id.input_btn:
			LayoutInflater factory = getLayoutInflater();
	          
	          final View textEntryView = factory.inflate(R.layout.input_name_layout, null);
	          final EditText nameEditText=(EditText) textEntryView.findViewById(R.id.input_name_et);
	          nameEditText.setText(testerName);
	          nameEditText.setSelection(nameEditText.getText().length());
	          AlertDialog.Builder ad2 =
				new AlertDialog.Builder(this);
	          // A valid entry replaces, saves and shows the name; an invalid one only shows a
	          // format error and keeps the old name.
	          ad2.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
	          public void onClick(DialogInterface dialog, int whichButton) {
	              
	        	  String temp=nameEditText.getText().toString();
	        	  if(CheckHelper.isValid(temp)){
	        		  testerName=temp;
	        	  TestSettings.saveTesterName(testerName);
	        	  testResultView.setText(testerName);
	        	  }else{
	        		  Toast.makeText(InputTesterNameActivity.this, R.string.format_error, Toast.LENGTH_SHORT).show();
	        	  }
	          }
	          });
	          ad2.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
	              public void onClick(DialogInterface dialog, int whichButton) {
	              }
	              });
	          
	 
	          AlertDialog dlg = ad2.create();
	          dlg.setView(textEntryView);
	          dlg.setTitle(R.string.order_no);
	          dlg.setIcon(R.drawable.ic_launcher);
	          dlg.show();
			
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_zbar_input);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		if (TestSettings.keepScreenOn) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		}
	
		focusHandler = new Handler();
		camera = showTimeInvalidDialog();
		imageScanner = new ImageScanner();
		// Density 3 makes zbar sample every third column and row, which is quicker than checking
		// every pixel line.
		imageScanner.setConfig(0, Config.X_DENSITY, 3);
		imageScanner.setConfig(0, Config.Y_DENSITY, 3);
		previewView = new CameraPreview(this, camera, previewCallback,
				autoFocusCallback, null);
		FrameLayout preview = (FrameLayout) findViewById(R.id.cameraPreview);
		preview.addView(previewView);
		scanTextView = (TextView) findViewById(R.id.scanText);
		testResultView = (TextView) findViewById(R.id.camera_hint_ll_tv_test_result);
		// Starts from the saved name so the screen and the dialog show it.
		testerName = TestSettings.getTesterName();
		testResultView.setText(testerName);
		setupButtons();
		TextView input_btn = (TextView) findViewById(R.id.input_btn);
		input_btn.setOnClickListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(logTag, "onDestroy");
		closeActivity();
	}

	
	@Override
	public void onPause() {
		super.onPause();
		Log.d(logTag, "onPause");
		// Drops a queued focus request so it cannot run on the camera released just below.
		focusHandler.removeCallbacks(focusRunnable);
		closeActivity();
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d(logTag, "onResume");
		// The camera is null after onPause or when opening failed earlier, so it is opened again
		// here.
		if (camera == null) {
			camera = showTimeInvalidDialog();
			if (camera != null) {
				// the old preview view holds the released camera: a new one shows this camera and
				// starts its preview once its surface exists
				FrameLayout preview = (FrameLayout) findViewById(R.id.cameraPreview);
				preview.removeView(previewView);
				previewView = new CameraPreview(this, camera, previewCallback,
						autoFocusCallback, null);
				preview.addView(previewView);
				previewActive = true;
			}
		}
		if (camera != null) {
			// Restarts the preview and the focus loop when the camera is still held but its
			// preview is marked stopped.
			if (!previewActive) {
				camera.setPreviewCallback(previewCallback);
				camera.startPreview();
				previewActive = true;
				camera.autoFocus(autoFocusCallback);
			}
		}
	}

	private Runnable focusRunnable = new Runnable() {

		public void run() {
			if (previewActive)
				camera.autoFocus(autoFocusCallback);
			return;
		}
	};

	/**
	 * Starts true because the preview view built in onCreate runs the preview itself.
	 */
	private boolean previewActive = true;

	Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
		public void onPreviewFrame(byte[] data, Camera camera) {
			// Reads the preview size from the camera so the frame buffer is wrapped with the right
			// width and height.
			Camera.Parameters parameters = camera.getParameters();
			Size size = parameters.getPreviewSize();

			if (!scanned) {
				// Y800 is an 8 bit grey image; zbar reads only the leading luminance bytes of the
				// preview frame.
				Image barcode = new Image(size.width,
						size.height, "Y800");
				barcode.setData(data);

				// A nonzero result means at least one symbol was decoded, so the result set is
				// worth reading.
				int result = imageScanner.scanImage(barcode);
				if (result != 0) {
					SymbolSet results = imageScanner.getResults();
					for (Symbol symbol : results) {
						String content = symbol.getData();
						if (content != null) {
							// Codes that fail CheckHelper.isValid are ignored and scanning
							// continues on the next frame.
							if(CheckHelper.isValid(content)){
							scanned = true;
							scanTextView.setText(R.string.pass);
							testerName = content;
							testResultView.setText(testerName);
							TestSettings.saveTesterName(testerName);
							Toast.makeText(InputTesterNameActivity.this,
									R.string.pass, Toast.LENGTH_SHORT).show();
							// The one second delay leaves the pass text and toast on screen before
							// the screen moves on.
							handler.postDelayed(finishRunnable, 1000);
							}
						}
					}
					if (scanned) {
					}
				}
			}
		}
	};

	Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
		public void onAutoFocus(boolean success, Camera camera) {
			// Each focus attempt, successful or not, schedules the next one a second later, giving
			// a steady refocus loop.
			focusHandler.postDelayed(focusRunnable, 1000);
		}
	};
}
