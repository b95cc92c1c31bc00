/*
 * Runs the back camera check. The first back-facing camera is opened in onCreate, or in
 * startCamera through a retry loop that gives up as failed after repeated misses. A CameraPreview
 * and a transparent FaceOverlayView are then stacked in the preview frame. cameraHandler is handed
 * to the preview: message 3 carries a Rect that is drawn and stored as a pass, 1 retries opening,
 * 2 records failure, and 4 navigates after a manual pass or fail button. Autofocus loops between
 * autoFocusRunnable and autoFocusCallback while previewEnabled is true. onPause tears the views
 * down and releases the camera, and onResume reopens it.
 */
package com.qualador.phonechecksystem;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.qualador.phonechecksystem.config.AppIds;
import com.qualador.phonechecksystem.util.LogTagHelper;
import com.qualador.phonechecksystem.util.TestResult;
import com.qualador.phonechecksystem.util.TestSettings;
import com.qualador.phonechecksystem.ui.MyCheckButton;

import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class CameraTestActivity extends BaseTestActivity {
	static {
		// Loaded once when the class is first used; if the native library is missing, class
		// loading fails with UnsatisfiedLinkError.
		System.loadLibrary("iconv");
	}

	private static String logTag = LogTagHelper.getTag(FrontCameraTestActivity.class);
	/**
	 * Null while no camera is held. startCamera uses null to decide whether to open one, and
	 * releaseCamera sets it back to null.
	 */
	private Camera camera;
	private CameraPreview cameraPreview;
	private FaceOverlayView faceOverlay;
	private Handler mainHandler;
	/**
	 * Counts startCamera attempts; after more than ten misses the test fails instead of retrying.
	 */
	private int tryCount = 0;
	private boolean isPaused = false;
	private long resumeTimeMillis = 0;
	private TextView skipButton = null;

	/**
	 * Returns the largest width times height among the supported picture sizes, or 0 for a null
	 * camera or an empty list; for example, sizes 4000x3000 and 1920x1080 give 12000000.
	 */
	private static long getMaxPictureArea(Camera camera) {
		long area = 0;
		if (camera != null) {
			List<Camera.Size> sizeList = camera.getParameters().getSupportedPictureSizes();
			for (int i = 0; i < sizeList.size(); i++) {
				int h = sizeList.get(i).height;
				long sizeValue = sizeList.get(i).width * h;
				Log.d(logTag, "PictureSizes:" + sizeList.get(i).height + "*" + sizeList.get(i).width);
				if (sizeValue > area) {
					area = sizeValue;
				}
			}
		}

		return area;
	}

	// Opens the first back-facing camera and records its largest picture area.
	public static Camera showTimeInvalidDialog() {
		// Stays null when no back camera exists or opening throws; the exception is only logged.
		Camera camera = null;

		try {
			Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
			int cameraCount = 0;

			cameraCount = Camera.getNumberOfCameras();
			Log.d(logTag, "cameraCount = " + cameraCount);
			// Stops at the first back-facing index; front cameras are skipped.
			for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
				Camera.getCameraInfo(camIdx, cameraInfo);
				if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
					camera = Camera.open(camIdx);
					TestSettings.setMaxPictureArea(getMaxPictureArea(camera));
					return camera;
				}
			}
		} catch (Exception e) {
			Log.e(logTag, e.getMessage());
		}

		return camera;
	}

	@ViewInject(click = "clickFailedButton", id = R.id.btn_failed)
	private MyCheckButton failedButton = null;

	@ViewInject(click = "clickPassButton", id = R.id.btn_pass)
	private MyCheckButton passButton = null;

	@ViewInject(click = "finishMe", id = R.id.back_button_id)
	private ImageButton mBackBtn = null;

	/**
	 * Cases 2 and 3 both finish through finishRunnable after 1000 ms. Case 4 navigates directly,
	 * since the buttons already waited 500 ms.
	 */
	private Handler cameraHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					startCamera();
					return true;
				case 2:
					TestSettings.setCameraResult(TestResult.FAILED);
					Toast.makeText(CameraTestActivity.this, R.string.failed, Toast.LENGTH_SHORT).show();
					cameraHandler.postDelayed(finishRunnable, 1000);
					return true;
				case 3:
					TextView mHintView = (TextView) findViewById(R.id.hint_tv_id);
					if (mHintView != null) {
						mHintView.setText(R.string.detected_face);
					}
					// msg.obj must be a Rect; the overlay keeps it and redraws.
					Rect rect = (Rect) msg.obj;
					faceOverlay.setRect(rect);
					TestSettings.setCameraResult(TestResult.PASSED);
					cameraHandler.postDelayed(finishRunnable, 1000);
					return true;
				case 4:
					if (isAutoTest) {
						goToNextStep();
					} else {
						finish();
					}
					break;
			}
			return false;
		}
	});
	/**
	 * pendingFlag makes an automatic run advance once, even if both a pass and a failure post this
	 * runnable.
	 */
	private Runnable finishRunnable = new Runnable() {

		@Override
		public void run() {
			if (isAutoTest) {
				if(!pendingFlag){
					pendingFlag = true;
					goToNextStep();
				}
			} else {
				finish();
			}
		}
	};
	/**
	 * True while a preview is meant to be running, and it gates the autofocus loop. releaseCamera
	 * clears it before freeing the camera, so a queued autoFocusRunnable does nothing afterwards.
	 */
	private boolean previewEnabled = true;
	private Runnable autoFocusRunnable = new Runnable() {
		@Override
		public void run() {
			if (previewEnabled) {
				try {
					// camera may throw RuntimeException: autofocus failed
					camera.autoFocus(autoFocusCallback);
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
			}
		}
	};
	Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {

		@Override
		public void onPreviewFrame(byte[] data, Camera camera) {

		}
	};
	/**
	 * Every focus result, success or not, reposts autoFocusRunnable after 1000 ms. Focusing
	 * therefore repeats about once a second, and the stored autofocus result reflects the latest
	 * attempt.
	 */
	Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
		@Override
		public void onAutoFocus(boolean success, Camera camera) {
			mainHandler.postDelayed(autoFocusRunnable, 1000);
			Log.d(logTag, "Auto focus: " + success);
			if (success) {
				TestSettings.setAutoFocusResult(TestResult.PASSED);
			} else {
				TestSettings.setAutoFocusResult(TestResult.FAILED);
			}
		}
	};

	/**
	 * Picks the supported picture size with the greatest height among those whose width and height
	 * are both under 800, keeping the first one seen on ties. For example, 640x480, 720x480 and
	 * 1280x720 give 640x480. If nothing qualifies, -1 by -1 is passed on, and any exception from
	 * setParameters is caught and printed. A null camera is left alone.
	 */
	private void configurePreviewSize(Camera camera) {
		if (camera != null) {
			Camera.Parameters mParameters = camera.getParameters();
			List<Camera.Size> mSupportedPreviewSizes = mParameters.getSupportedPictureSizes();

			int width = -1;
			int height = -1;

			for (int i = 0; i < mSupportedPreviewSizes.size(); i++) {
				Log.e(logTag, "setPreviewSize width = " + mSupportedPreviewSizes.get(i).width + ", height = " + mSupportedPreviewSizes.get(i).height);
				if (mSupportedPreviewSizes.get(i).height < 800
						&& mSupportedPreviewSizes.get(i).width < 800) {
					if (mSupportedPreviewSizes.get(i).height > height) {
						height = mSupportedPreviewSizes.get(i).height;
						width = mSupportedPreviewSizes.get(i).width;
					}
				}
			}
			try {
				Log.e(logTag, "setPreviewSize width = " + width + ", height = " + height);
				mParameters.setPreviewSize(width, height);
				camera.setParameters(mParameters);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns at once if a camera is already held, so repeated retry messages cannot open a second
	 * one.
	 */
	private void startCamera() {
		if (camera != null) {
			return;
		}

		tryCount++;
		Log.d(logTag, "tryCount = " + tryCount);
		// Drops queued retry and failure messages, so only the outcome of this attempt is
		// scheduled.
		cameraHandler.removeMessages(1);
		cameraHandler.removeMessages(2);

		camera = showTimeInvalidDialog();
		if (camera != null) {
			Log.d(logTag, "Camera is not null");
			// the new preview starts itself once its surface exists, so onResume must not start it first
			previewEnabled = true;

			cameraPreview = new CameraPreview(this, camera, previewCallback, autoFocusCallback,
					cameraHandler);
			FrameLayout preview = (FrameLayout) findViewById(R.id.cameraPreview);
			preview.addView(cameraPreview);

			faceOverlay = new FaceOverlayView(this);
			preview.addView(faceOverlay);
			faceOverlay.setBackgroundColor(0);

			// The overlay sits above the preview so the rectangle drawn on it stays visible.
			faceOverlay.bringToFront();
		} else {
			Log.d(logTag, "Camera is null");
			// The counter rises before this check, so attempts 1 to 10 each schedule a retry a
			// second later and the 11th miss schedules failure. The open attempt in onCreate does
			// not count.
			if (tryCount > 10) {
				cameraHandler.sendEmptyMessageDelayed(2, 1000);
			} else {
				cameraHandler.sendEmptyMessageDelayed(1, 1000);
			}
		}
	}

	/**
	 * previewEnabled is cleared first so the autofocus loop stops, and the preview callback is
	 * detached before the release.
	 */
	private void releaseCamera() {
		if (camera != null) {
			previewEnabled = false;
			camera.setPreviewCallback(null);
			camera.release();
			camera = null;
		}
	}

	/**
	 * In an automatic run, closing early stores flags that mark the back camera step as
	 * interrupted and ask for a return to main.
	 */
	public void closeActivity() {
		finish();
		if (isAutoTest) {
			TestSettings.putSetting("is_interrupt", true);
			TestSettings.putSetting("interrupt_on_type", TestResult.INTERRUPT_TYPE);
			TestSettings.putSetting("interrupt_app_id", AppIds.BACK_CAMERA);
			TestSettings.putSetting("is_interrupt_and_return_to_main", true);
		}
	}

	/**
	 * Both buttons are made unclickable so a second tap cannot save another result, and navigation
	 * follows through message 4 after 500 ms. RESULT_FIRST_USER reports the failure to the caller.
	 */
	public void clickFailedButton(View view) {
		setResult(RESULT_FIRST_USER);
		Log.d(logTag, "btn_failed");
		TestSettings.saveResult(getClass(), TestResult.FAILED);
		passButton.setClickable(false);
		failedButton.setClickable(false);
		Message msg = cameraHandler.obtainMessage(4);
		cameraHandler.sendMessageDelayed(msg, 500);
	}

	/**
	 * Same flow as clickFailedButton, with RESULT_OK and a passed result.
	 */
	public void clickPassButton(View view) {
		setResult(RESULT_OK);
		Log.d(logTag, "btn_pass");
		TestSettings.saveResult(getClass(), TestResult.PASSED);
		passButton.setClickable(false);
		failedButton.setClickable(false);
		Message msg = cameraHandler.obtainMessage(4);
		cameraHandler.sendMessageDelayed(msg, 500);
	}

	public void finishMe(View view) {
		closeActivity();
	}

	@Override
	public void onBackPressed() {
		closeActivity();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.front_camera_zbar);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		if (TestSettings.keepScreenOn) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		}
		TextView mTitleView = (TextView) findViewById(R.id.title_text);
		if (mTitleView != null) {
			mTitleView.setText(R.string.back_camera);
		}
		mainHandler = new Handler();
		// The first open attempt happens here; if it misses, message 1 starts the startCamera
		// retry loop a second later.
		camera = showTimeInvalidDialog();
		if (camera != null) {
			cameraPreview = new CameraPreview(this, camera, previewCallback, autoFocusCallback, cameraHandler);
			FrameLayout preview = (FrameLayout) findViewById(R.id.cameraPreview);
			preview.addView(cameraPreview);

			faceOverlay = new FaceOverlayView(this);
			preview.addView(faceOverlay);
			faceOverlay.setBackgroundColor(0);

			faceOverlay.bringToFront();
		} else {
			cameraHandler.sendEmptyMessageDelayed(1, 1000);
		}
		skipButton = (TextView) findViewById(R.id.skip_button_id);
		// Skip moves on without storing a camera result.
		skipButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToNextStep();
			}
		});
		// The back button always shows when isBackButtonAlwaysVisible holds, and then skip appears
		// only in an automatic run with skipEnabled. Otherwise the back button follows
		// backButtonEnabled and skip stays hidden.
		if (TestSettings.isBackButtonAlwaysVisible()) {
			mBackBtn.setVisibility(View.VISIBLE);
			if (isAutoTest) {
				if (TestSettings.skipEnabled) {
					skipButton.setVisibility(View.VISIBLE);
				} else {
					skipButton.setVisibility(View.GONE);
				}
			} else {
				skipButton.setVisibility(View.GONE);
			}
		} else {
			if (TestSettings.backButtonEnabled) {
				mBackBtn.setVisibility(View.VISIBLE);
			} else {
				mBackBtn.setVisibility(View.GONE);
			}
			skipButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		releaseCamera();
	}

	@Override
	public void onPause() {
		super.onPause();

		// Pending retry and failure messages are dropped so the retry loop does not run while
		// paused.
		cameraHandler.removeMessages(1);
		cameraHandler.removeMessages(2);

		// The views are removed while camera is still set, since releaseCamera nulls it; on
		// resume, startCamera adds new ones.
		if (camera != null) {
			FrameLayout preview = (FrameLayout) findViewById(R.id.cameraPreview);
			preview.removeView(cameraPreview);
			preview.removeView(faceOverlay);
		}
		releaseCamera();
	}

	@Override
	public void onResume() {
		super.onResume();

		isPaused = false;
		resumeTimeMillis = System.currentTimeMillis();

		// After a pause the camera was released, so startCamera reopens it and builds fresh views.
		if (camera == null) {
			startCamera();
		}
		configurePreviewSize(camera);
		// Starts the preview and autofocus here only when a camera is held while previewEnabled is
		// false. A camera opened by startCamera has previewEnabled set to true and is left to its
		// new preview.
		if (camera != null && !previewEnabled) {
			camera.setPreviewCallback(previewCallback);
			camera.startPreview();
			previewEnabled = true;
			camera.autoFocus(autoFocusCallback);
		}
	}

	/**
	 * Transparent layer above the preview. It outlines the rectangle given to setRect in green
	 * with a 3 pixel stroke and draws nothing until a rectangle is set.
	 */
	public class FaceOverlayView extends View {

		private Rect faceRect;

		public FaceOverlayView(Context context) {
			super(context);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			Log.e(logTag, "MyView onDraw width = " + getWidth() + ", height = " + getHeight());
			Paint paint = new Paint();
			paint.setColor(Color.GREEN);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(3);
			if (faceRect != null) {
				Log.e(logTag, "MyView mFaceRect.width = " + faceRect.width() + ", height = " + faceRect.height());
				canvas.drawRect(faceRect, paint);
			}

			super.onDraw(canvas);
		}

		/**
		 * invalidate schedules onDraw so the new rectangle appears.
		 */
		public void setRect(Rect rect) {
			faceRect = rect;
			invalidate();
		}

	}
}
