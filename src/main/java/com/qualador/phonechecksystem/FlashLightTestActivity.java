/*
 * Tests the camera's torch by comparing picture brightness with the torch off and then on. A
 * back-facing camera is opened, retried once a second through messageHandler if it fails. Its
 * preview goes into a 3-by-3 view, and previewCallback turns each frame into a Bitmap whose
 * brightness measureBrightness computes. Ten torch-off frames set a baseline, then the torch is
 * lit and the test passes if a frame among the next six is more than 10 brighter, otherwise it
 * fails. onTestResult saves the result and, a second later, delayedCheck moves on or closes.
 * onPause releases the camera and onResume reopens it and resets the measurement state.
 */
package com.qualador.phonechecksystem;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.qualador.phonechecksystem.config.AppIds;
import com.qualador.phonechecksystem.util.LogTagHelper;
import com.qualador.phonechecksystem.util.TestResult;
import com.qualador.phonechecksystem.util.TestSettings;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class FlashLightTestActivity extends AppTestBaseActivity {
	private static String logTag = LogTagHelper

	.getTag(FrontCameraTestActivity.class);

	private Camera camera;
	private CameraPreview preview;
	private Handler uiHandler;
	/**
	 * Frames seen while no result is reached; the first 10 are discarded before measuring starts.
	 */
	private int skippedFrames = 0;
	/**
	 * Frames measured so far; the torch-off baseline is taken when this reaches exactly 10.
	 */
	private int measuredFrames = 0;
	/**
	 * Frames measured since the torch was switched on; past 6 without a bright enough frame the
	 * test fails.
	 */
	private int maskFrames = 0;

	@ViewInject(id = R.id.back_button_id, click = "")
	private ImageButton mBackBtn = null;

	/**
	 * Failed opens counted by tryOpenCamera; after it passes 10, retrying stops and the test
	 * fails.
	 */
	private int tryCount = 0;
	private List<Long> brightSamples = new ArrayList<Long>();
	private long frameCount = 0;
	private boolean flashOn = false;
	private boolean brightDetected = false;
	/**
	 * Average torch-off brightness of the 10 baseline frames, on the same 0 to 255 scale as
	 * measureBrightness.
	 */
	private long maskBright = 0;

	static {
		System.loadLibrary("iconv");
	}

	/**
	 * Returns the average luma (0 to 255) of the lower half, middle half-width area, or 0 for a
	 * null bitmap. For 640x480, columns 160 to 479 and rows 240 to 479 give 76800 pixels; an
	 * all-white area sums to 255 times 76800, and times 4 over 307200 gives 255.
	 */
	private long measureBrightness(Bitmap bitmap) {
		if (bitmap == null) {
			return 0;
		} else {
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			
			double ret = 0;
			Log.d(logTag, "width = " + width + ", height = " + height);

			// 取下半部、中间一半宽度的图片
			for (int w = width / 4; w < width * 3 / 4; ++w) {
				for (int h = height / 2; h < height; ++h) {
					int pixel = bitmap.getPixel(w, h);
					// ORing with a mask whose only zero byte is the red one leaves the red bits
					// intact, so the shift and mask extract red; green works the same way.
					int red = (pixel | 0xff00ffff) >> 16 & 0xff;
					int green = (pixel | 0xffff00ff) >> 8 & 0xff;
					int blue = pixel & 0xff;
					// The weights 0.299, 0.587 and 0.114 are the Rec. 601 luma weights and add up
					// to 1.
					ret = ret + 0.299 * red + green * 0.587 + blue * 0.114;
				}
			}
			// the sampled area is a quarter of the image
			ret *= 4;
			return (long) (ret / (width * height));
		}
	}

	private Handler messageHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Message 1 retries opening the camera; message 2 records failure after repeated
			// failed opens. Other codes return false so the Handler falls back to its own
			// handling.
			switch (msg.what) {
			case 1:
				tryOpenCamera();
				return true;
			case 2:
				TestSettings.saveResult(TestResult.FAILED);
				Toast.makeText(FlashLightTestActivity.this, R.string.failed,
						Toast.LENGTH_SHORT).show();
				FlashLightTestActivity.this.messageHandler.postDelayed(
						FlashLightTestActivity.this.delayedCheck, 1000);
				return true;
			default:
				break;
			}
			return false;
		}
	});

	/**
	 * In auto test mode pendingFlag lets only the first run advance to the next step, so repeated
	 * posts of this runnable move on once; otherwise the activity just closes.
	 */
	private Runnable delayedCheck = new Runnable() {
		public void run() {
			if (FlashLightTestActivity.this.isAutoTest) {
				if (FlashLightTestActivity.this.pendingFlag) {
					return;
				}
				FlashLightTestActivity.this.pendingFlag = true;
				FlashLightTestActivity.this.goToNextStep();
				return;
			}
			FlashLightTestActivity.this.finish();
		}
	};

	/**
	 * Returns the largest width times height among supported picture sizes, or 0 with no camera;
	 * e.g. 4000x3000 and 1920x1080 give 12000000.
	 */
	private static long findMaxPictureArea(Camera camera) {
		long maxPixels = 0;
		if (camera != null) {
			Camera.Parameters parameters = camera.getParameters();
			List<Camera.Size> sizes = parameters.getSupportedPictureSizes();
			int size = sizes.size();
			for (int i = 0; i < size; ++i) {
				int pixels = sizes.get(i).height * sizes.get(i).width;
				Log.d(logTag, "PictureSizes:" + sizes.get(i).height + "*"
						+ sizes.get(i).width);
				if (pixels > maxPixels) {
					maxPixels = pixels;
				}
			}
		}

		return maxPixels;
	}

	private void turnOnFlash(Camera camera) {
		Camera.Parameters parameters = camera.getParameters();
		// Torch mode keeps the LED lit continuously during preview, which the brightness
		// comparison needs.
		parameters.setFlashMode("torch");
		camera.setParameters(parameters);
	}

	private void turnOffFlash(Camera camera) {
		Camera.Parameters parameters = camera.getParameters();
		parameters.setFlashMode("off");
		camera.setParameters(parameters);
	}

	/**
	 * Picks, from the supported picture sizes, the tallest one with both sides under 800 and uses
	 * it as the preview size; ties on height keep the first found. With 1280x720, 640x480 and
	 * 320x240 it picks 640x480. If none qualifies the size stays -1 by -1 and any exception from
	 * applying it is only printed.
	 */
	private void setSmallPreviewSize(Camera camera) {
		if (camera != null) {
			Camera.Parameters parameters = camera.getParameters();
			List<Camera.Size> sizes = parameters.getSupportedPictureSizes();
			int size = sizes.size();
			int width = -1;
			int height = -1;
			for (int i = 0; i < size; ++i) {
				Log.e(logTag, "setPreviewSize width = "
						+ sizes.get(i).width + ", height = "
						+ sizes.get(i).height);
				if (sizes.get(i).height < 800 && sizes.get(i).width < 800
						&& sizes.get(i).height > height) {
					height = sizes.get(i).height;
					width = sizes.get(i).width;
				}
			}
			try {
				Log.e(logTag, "setPreviewSize width = " + width + ", height = "
						+ height);
				parameters.setPreviewSize(width, height);
				camera.setParameters(parameters);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static Camera openFrontCamera() {
		Camera camera = null;
		try {
			android.hardware.Camera.CameraInfo cameraInfo = new android.hardware.Camera.CameraInfo();
			int cameraCount = Camera.getNumberOfCameras();

			Log.d(logTag, "cameraCount = " + cameraCount);
			for (int camIdx = 0; camIdx < cameraCount; ++camIdx) {
				Camera.getCameraInfo(camIdx, cameraInfo);
				// A facing value of 0 is the back-facing camera, so the first back camera is
				// opened and its largest picture area is stored.
				if (cameraInfo.facing == 0) {
					camera = Camera.open(camIdx);
					TestSettings.setMaxPictureArea(findMaxPictureArea(camera));
					return camera;
				}
			}
		} catch (Exception e) {
			Log.e(logTag, e.getMessage());
		}
		return camera;
	}

	private void tryOpenCamera() {
		if (this.camera == null) {
			tryCount += 1;
			Log.d(logTag, "tryCount = " + tryCount);
			// Dropping queued retry and failure messages keeps only one retry chain alive.
			messageHandler.removeMessages(1);
			messageHandler.removeMessages(2);
			camera = openFrontCamera();
			if (camera != null) {
				Log.d(logTag, "Camera is not null");
				// the new preview starts itself once its surface exists, so onResume must not start it first
				autoFocusEnabled = true;
				preview = new CameraPreview(this, camera, previewCallback,
						autoFocusCallback, messageHandler);
				// The preview view is only 3 by 3 pixels in the bottom right corner; it exists so
				// frames are delivered, not to be seen.
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						3, 3);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
				RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.relative_layout_id);
				relativeLayout.addView(preview, layoutParams);
				try {
					Camera.Parameters camParams = camera.getParameters();
					List<int[]> range = camParams.getSupportedPreviewFpsRange();
					Log.e(logTag, "range:" + range.size());
					for (int i = 0; i < range.size(); i++) {
						int[] ran = range.get(i);
						for (int j = 0; j < ran.length; j++) {
							Log.e(logTag, logTag
									+ ran[j]);
						}
					}
					camParams.setPreviewSize(640, 480);
					camera.setParameters(camParams);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The torch starts off so the first measured frames give the unlit baseline.
				turnOffFlash(camera);
			} else {
				Log.d(logTag, "Camera is null");
				// Each failed attempt schedules another one second later; once tryCount exceeds 10
				// the failure message is sent instead.
				if (tryCount > 10) {
					messageHandler.sendEmptyMessageDelayed(2, 1000);
				} else {
					messageHandler.sendEmptyMessageDelayed(1, 1000);
				}
			}
		}
	}

	private void releaseCamera() {
		if (camera != null) {
			// Clearing the flag stops autoFocusRunnable and lets onResume know no preview is
			// running; the callback is removed before release so no frame reaches a released
			// camera.
			autoFocusEnabled = false;
			camera.setPreviewCallback(null);
			camera.release();
			camera = null;
		}
	}

	@Override
	public void closeActivity() {
		finish();
		// In auto test mode the interrupt is recorded in TestSettings along with this test's id.
		if (this.isAutoTest) {
			TestSettings.putBoolean("is_interrupt", true);
			TestSettings.putInt("interrupt_on_type", TestResult.INTERRUPTED);
			TestSettings.putInt("interrupt_app_id", AppIds.FLASH_LIGHT);
			TestSettings.putBoolean("is_interrupt_and_return_to_main", true);
		}
	}

	@Override
	public void onFailedRequested() {
		TestSettings.saveResult(TestResult.FAILED);
		showResult(TestResult.FAILED);
		// A requested failure only advances by itself when autoContinue is set.
		if (TestSettings.autoContinue) {
			messageHandler.postDelayed(delayedCheck, 1000);
		}
	}

	@Override
	public void onBackPressed() {
		closeActivity();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		if (TestSettings.keepScreenOn) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			getWindow().addFlags(4194304);
		}
		setTitle(R.string.flash);
		setHintText(R.string.flash_hint_mask);
		setContentImage(R.drawable.psensor);
		setupButtons();
		uiHandler = new Handler();
		// If no camera opens here, message 1 starts the one-second retry loop.
		camera = openFrontCamera();

		if (camera != null) {
			preview = new CameraPreview(this, camera, previewCallback,
					autoFocusCallback, messageHandler);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					3, 3);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
			RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.relative_layout_id);
			relativeLayout.addView(preview, layoutParams);
		} else {
			messageHandler.sendEmptyMessageDelayed(1, 1000);
		}

		// The back button shows if either setting allows it.
		if (TestSettings.isBackAllowed()) {
			mBackBtn.setVisibility(View.VISIBLE);
		} else if (TestSettings.backButtonEnabled) {
			mBackBtn.setVisibility(View.VISIBLE);
		} else {
			mBackBtn.setVisibility(View.GONE);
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
		// Pending retries are cancelled so the camera is not reopened while paused; the torch is
		// switched off before the camera is released.
		messageHandler.removeMessages(1);
		messageHandler.removeMessages(2);
		if (camera != null) {
			turnOffFlash(camera);
		}
		if (preview != null) {
			((RelativeLayout) findViewById(R.id.relative_layout_id)).removeView(preview);
			preview = null;
		}
		releaseCamera();
	}

	@Override
	public void onResume() {
		super.onResume();

		if (camera == null) {
			tryOpenCamera();
		}

		// This runs after tryOpenCamera, so it replaces the 640x480 preview size set there.
		setSmallPreviewSize(camera);
		// Resetting these restarts the test from a fresh baseline after each resume.
		maskBright = 0;
		brightDetected = false;
		flashOn = false;
		skippedFrames = 0;
		measuredFrames = 0;
		brightSamples.clear();
		frameCount = 0;

		if (camera != null && !autoFocusEnabled) {
			camera.setPreviewCallback(previewCallback);
			setSmallPreviewSize(camera);
			camera.startPreview();
			autoFocusEnabled = true;
			camera.autoFocus(autoFocusCallback);
		}
	}

	/**
	 * True by default because a new CameraPreview starts the preview itself; onResume starts it
	 * manually only when this is false.
	 */
	private boolean autoFocusEnabled = true;
	private Runnable autoFocusRunnable = new Runnable() {
		@Override
		public void run() {
			if (autoFocusEnabled) {
				camera.autoFocus(autoFocusCallback);
			}
		}
	};

	Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
		// Camera delivers these frames on the looper of the thread that called open, here the main
		// thread, so the hint text can be changed directly. Once brightDetected is set, frames are
		// ignored.
		public void onPreviewFrame(final byte[] data, final Camera cam) {
			if (!brightDetected) {
				++skippedFrames;
				if (skippedFrames > 10) {// skip first 10 frames, in case there
											// are untimely frames
					Camera.Parameters parameters = cam.getParameters();
					int format = parameters.getPreviewFormat();
					int w = parameters.getPreviewSize().width;
					int h = parameters.getPreviewSize().height;

					Rect rect = new Rect(0, 0, w, h);
					// The raw frame is compressed to a full-quality JPEG and decoded again to get
					// a Bitmap that measureBrightness can read.
					YuvImage img = new YuvImage(data, format, w, h, null);
					try {
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						img.compressToJpeg(rect, 100, baos);
						Bitmap b = BitmapFactory.decodeByteArray(
								baos.toByteArray(), 0, baos.size());
						long bright = measureBrightness(b);
						Log.e(
								logTag,
								"mFrameCount = " + frameCount
										+ ", bright = " + bright
										+ ", isFlashOn = " + flashOn);
						Log
								.e(
										logTag,
										"mCurrentSkippedFrame = "
												+ skippedFrames
												+ ", mCurrentMeasueredFrame = "
												+ measuredFrames);
						brightSamples.add(bright);
						++measuredFrames;
						if (measuredFrames == 10) {
							long sum = 0L;
							for (int i = 0; i < brightSamples.size(); ++i) {
								sum += brightSamples.get(i);
							}
							// The divisor 10 matches the sample count, since this branch runs only
							// when measuredFrames is exactly 10.
							long avg = sum / 10;
							Log.e(logTag, "AVG = " + avg
									+ ", isFlashOn = " + flashOn);
							brightSamples.clear();
							Log.d(logTag, "Turn on flash now");
							turnOnFlash(camera);
							flashOn = true;
							maskBright = avg;
							setHintText(R.string.flash_hint_detect);
							maskFrames = 0;
						}

						// The frame that sets the baseline is also the first one counted here.
						// Example: with a baseline of 40, a frame of 55 is 15 brighter, which
						// exceeds 10 and passes.
						if (flashOn) {
							++maskFrames;
							Log.d(logTag, "bright - mMaskBright = "
									+ (bright - maskBright));
							if (maskFrames <= 6) {
								if (bright - maskBright > 10) {
									brightDetected = true;
									onTestResult(TestResult.PASSED);
								}
							} else {
								onTestResult(TestResult.FAILED);
							}
						}

						++frameCount;
					} catch (Exception e) {
					}
				}
				++frameCount;
			}
		}
	};

	Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
		// The focus outcome is ignored; only brightness decides the result.
		public void onAutoFocus(boolean success, final Camera cam) {
		}
	};

	public void onTestResult(int resultCode) {
		showResult(resultCode);
		// For PASSED or FAILED the result is saved and the next step is delayed one second so it
		// stays on screen; other codes are only shown.
		if (resultCode == TestResult.PASSED) {
			TestSettings.saveResult(TestResult.PASSED);
			messageHandler.postDelayed(delayedCheck, 1000);
		} else if (resultCode == TestResult.FAILED) {
			TestSettings.saveResult(TestResult.FAILED);
			messageHandler.postDelayed(delayedCheck, 1000);
		}
	}
}
