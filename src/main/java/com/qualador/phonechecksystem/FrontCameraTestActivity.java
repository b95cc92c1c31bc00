/*
 * Runs the front camera check: it opens the first front-facing camera, or retries every second
 * until the twelfth attempt fails, and shows its preview with a transparent overlay on top.
 * Preview frames are turned into JPEGs, rotated to the display orientation and searched for one
 * face. The first face found is scaled and mirrored into preview coordinates, then handed through
 * mUIHandler to the overlay, and the test is marked passed. An auto-focus loop runs alongside and
 * records whether focusing worked. The camera and views are torn down in onPause and rebuilt in
 * onResume; pass, fail, skip and back controls move on or stop the test.
 */
package com.qualador.phonechecksystem;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.media.FaceDetector;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.qualador.phonechecksystem.config.AppIds;
import com.qualador.phonechecksystem.util.CheckHelper;
import com.qualador.phonechecksystem.util.LogTagHelper;
import com.qualador.phonechecksystem.util.TestResult;
import com.qualador.phonechecksystem.util.TestSettings;
import com.qualador.phonechecksystem.ui.MyCheckButton;

import java.io.ByteArrayOutputStream;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class FrontCameraTestActivity extends BaseTestActivity {

    private static String TAG2 = LogTagHelper.getTag(FrontCameraTestActivity.class);

    private Camera mCamera;
    private CameraPreview mPreview;
    private FaceRectView mMyView;
    private Handler mHandler;
    private int mTryCount = 0;
    private boolean mFaceDetected = false;
    private long mLastFrameTime = 0;

    private TextView mSkipButton = null;
    @ViewInject(id=R.id.btn_failed, click = "clickFailedButton")
    private MyCheckButton failedButton = null;

    @ViewInject(id=R.id.btn_pass, click="clickPassButton")
    private MyCheckButton passButton = null;

    @ViewInject(id=R.id.back_button_id, click="finishMe")
    private ImageButton mBackBtn = null;

    static {
        // Loads the native library once, when the class is first initialized; if it cannot be
        // loaded the class fails to initialize.
        System.loadLibrary("iconv");
    }

    /**
     * Returns the largest width times height among the supported picture sizes, or 0 for a null
     * camera; for 640x480 and 1280x720 the result is 921600. The product is computed as an int
     * before it is widened to long.
     */
    private static long maxPictureArea(Camera camera) {
        long result = 0;
        if (camera != null) {
            final List<Camera.Size> supportedPictureSizes = camera.getParameters().getSupportedPictureSizes();
            final int size = supportedPictureSizes.size();
            for (int i = 0; i < size; i++) {
                final int area = supportedPictureSizes.get(i).height * supportedPictureSizes.get(i).width;
                Log.d(TAG2, "PictureSizes:" + supportedPictureSizes.get(i).height + "*" + supportedPictureSizes.get(i).width);
                if (area > result) result = area;
            }
        }
        return result;
    }

    /**
     * Returns the first camera that reports front facing, or null when there is none or opening
     * throws, for example because another app holds it. The picture area is stored in TestSettings
     * only for a camera that was opened.
     */
    public static Camera openFrontCamera() {
        Camera c = null;
        try {
            CameraInfo info = new CameraInfo();
            int cameraCount = Camera.getNumberOfCameras();
            Log.d(TAG2, "cameraCount = " + cameraCount);
            for (int i = 0; i < cameraCount; i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == CameraInfo.CAMERA_FACING_FRONT) {
                    c = Camera.open(i);
                    TestSettings.setMaxPictureArea(maxPictureArea(c));
                    break;
                }
            }
        } catch (Exception e) {
            // Camera is not available (in use or does not exist)
            Log.e(TAG2, e.getMessage());
        }
        return c; // returns null if camera is unavailable
    }

    /**
     * Picks the tallest supported picture size whose sides are both under 800 and sets it as the
     * preview size. With sizes 640x480 and 720x720 it picks 720x720. If no size qualifies, -1 by
     * -1 is passed, and any exception from setParameters is caught and printed, so the old preview
     * size stays.
     */
    private void applyPreviewSize(Camera c) {
        if (c != null) {
            Camera.Parameters p = c.getParameters();
            List<Camera.Size> dimens = p.getSupportedPictureSizes();
            int maxWidth = -1;
            int maxHeight = -1;
            for (int i = 0; i < dimens.size(); i++) {
                Log.e(TAG2, "setPreviewSize width = " + dimens.get(i).width + ", height = " + dimens.get(i).height );
                if (dimens.get(i).height < 800 && dimens.get(i).width < 800) {
                    if (dimens.get(i).height > maxHeight) {
                        maxHeight = dimens.get(i).height;
                        maxWidth = dimens.get(i).width;
                    }
                }
            }
            try {
                Log.e(TAG2, "setPreviewSize width = " + maxWidth + ", height = " + maxHeight );
                p.setPreviewSize(maxWidth, maxHeight);

                c.setParameters(p);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Retry step reached through MSG_INIT_CAMERA. It does nothing while a camera is held. Clearing
     * both pending messages first keeps at most one retry or failure queued. The open in onCreate
     * is not counted, so the eleventh failed retry here schedules the failure.
     */
    private void initCamera() {
        if (mCamera == null) {
            mTryCount++;
            Log.d(TAG2, "tryCount = " + mTryCount);
            mUIHandler.removeMessages(MSG_INIT_CAMERA);
            mUIHandler.removeMessages(MSG_TESSTING_FAILED);
            mCamera = openFrontCamera();
            if (mCamera != null) {
                Log.d(TAG2, "Camera is not null");
                // the new preview starts itself once its surface exists, so onResume must not start it first
                mFocusEnabled = true;
                // Builds a new preview on each successful open because onPause removes the old
                // one.
                mPreview = new CameraPreview(this, mCamera, previewCallback, autoFocusListener, mUIHandler);

                // Put the preview into the camera frame
                FrameLayout preView = (FrameLayout) findViewById(R.id.cameraPreview);
                preView.addView(mPreview);

                mMyView = new FaceRectView(this);
                preView.addView(mMyView);
                // A fully transparent background keeps the preview visible under the drawn face
                // rectangle.
                mMyView.setBackgroundColor(0x00000000);
                mMyView.bringToFront();
            } else {
                Log.d(TAG2, "Camera is null");
                // After more than 10 counted failures, report failure in one second instead of
                // trying again.
                if (mTryCount > 10) {
                    mUIHandler.sendEmptyMessageDelayed(MSG_TESSTING_FAILED, 1000);
                } else {
                    mUIHandler.sendEmptyMessageDelayed(MSG_INIT_CAMERA, 1000);
                }
            }
        }
    }

    /**
     * Clearing mFocusEnabled first makes a queued autoFocusRunnable do nothing once the camera is
     * gone.
     */
    private void releaseCamera() {
        if (mCamera != null) {
            mFocusEnabled = false;
            mCamera.setPreviewCallback(null);
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * Halves the width until it is at most 512 and doubles the factor each time; the height is not
     * used. For example, 1280 gives 640 and 320, so 4 is returned, and 512 or less gives 1.
     */
    int calcSampleSize(int width, int height) {
        int inSampleSize = 1;
        while(width > 512) {
            width /= 2;
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /**
     * Decodes the JPEG frame at reduced size, rotates it upright and looks for at most one face. A
     * decode failure or any other exception thrown here goes to the catch in onPreviewFrame.
     */
    public void detectFace(byte[] data, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inSampleSize = calcSampleSize(width, height);
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);

        // The passed sizes are replaced by the decoded, downsampled ones, which all the later math
        // uses.
        width = bitmap.getWidth();
        height = bitmap.getHeight();

        Log.e(TAG2, "image width = " + width + ", height = " + height);
        Matrix m = new Matrix();
        int rotation = this.getWindowManager().getDefaultDisplay().getRotation();
        int degreeRotated = 0;
        switch (rotation) {
            case Surface.ROTATION_0: degreeRotated = 0; break;
            case Surface.ROTATION_90: degreeRotated = 90; break;
            case Surface.ROTATION_180: degreeRotated = 180; break;
            case Surface.ROTATION_270: degreeRotated = 270; break;
        }
        // find the front camera id
        int frontCameraId = -1;
        int numberOfCameras = android.hardware.Camera.getNumberOfCameras();
        for (int i = 0; i < numberOfCameras; i++) {
            CameraInfo info = new CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == CameraInfo.CAMERA_FACING_FRONT) {
                frontCameraId = i;
                break;
            }
        }
        if (frontCameraId != -1) {
            CameraInfo info = new CameraInfo();
            Camera.getCameraInfo(frontCameraId, info);
            // Adds the sensor mounting angle to the display rotation; for example, display 90 plus
            // sensor 270 gives 0 after the modulo.
            degreeRotated = (degreeRotated + info.orientation) % 360;  //add the rotation degree of the display
            m.postRotate(degreeRotated); //rotate the captured image to match the display orientation
            Bitmap orientedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                    bitmap.getWidth(), bitmap.getHeight(), m, false);
            FaceDetector myFaceDetect = new FaceDetector(orientedBitmap.getWidth(),
                    orientedBitmap.getHeight(), 1);
            FaceDetector.Face[] myFace = new FaceDetector.Face[1];

            int numberOfFaceDetected = myFaceDetect.findFaces(orientedBitmap, myFace);
            int faceWidth = orientedBitmap.getWidth();
            int faceHeight = orientedBitmap.getHeight();
            Log.d(TAG2, "numberOfFaceDetected = " + numberOfFaceDetected);
            if (numberOfFaceDetected > 0) {
                mFaceDetected = true;
                FaceDetector.Face face = myFace[0];
                PointF faceMidPoint = new PointF();
                face.getMidPoint(faceMidPoint);
                float eDist = face.eyesDistance();
                Rect faceRect = new Rect();
                // Square around the eyes' midpoint, with half-side equal to the eye distance;
                // midpoint (100,120) and distance 30 give left 70, top 90, right 130, bottom 150.
                faceRect.left = (int) (faceMidPoint.x - eDist);
                faceRect.right = (int) (faceMidPoint.x + eDist);
                faceRect.top = (int) (faceMidPoint.y - eDist);
                faceRect.bottom = (int) (faceMidPoint.y + eDist);
                Log.e(TAG2, "Face rect width = " + faceWidth + ", heigt = " + faceHeight);
                Log.e(TAG2, "Face rect: " + faceRect);
                Log.e(TAG2, "mPreview.getWidth() = " + mPreview.getWidth() + ", mPreview.getHeight() = " +  mPreview.getHeight());
                Canvas tempCanvas = new Canvas(orientedBitmap);
                Paint tempPaint = new Paint();
                tempPaint.setColor(android.graphics.Color.GREEN);
                tempPaint.setStyle(Paint.Style.STROKE);
                tempPaint.setStrokeWidth(3);
                tempCanvas.drawRect(faceRect, tempPaint);

                // Saves the rotated frame with the face box drawn on it in bitmap coordinates,
                // before any scaling.
                CheckHelper.saveBitmap(orientedBitmap, getCacheDir().getPath() + "/face3.jpg");

                // Maps bitmap coordinates to preview pixels. For a 480-wide bitmap in a 1080-wide
                // preview, xscale is 2.25, so left 70 becomes 157.
                float xscale = (mPreview.getWidth() * 1.0f) / faceWidth;
                float yscale = (mPreview.getHeight() * 1.0f) / faceHeight;
                Log.e(TAG2, "Face rect xscale = " + xscale + ", yscale = " + yscale );
                faceRect.left = (int) (1.0f * xscale * faceRect.left);
                faceRect.right = (int) (1.0f * xscale * faceRect.right);
                faceRect.top = (int) (1.0f * yscale * faceRect.top);
                faceRect.bottom = (int) (1.0f * yscale * faceRect.bottom);
                // mirror the rect horizontally to match the front camera preview
                int left = faceRect.right;
                faceRect.right = mPreview.getWidth() - faceRect.left;
                faceRect.left = mPreview.getWidth() - left;
                // Clamps the box to the preview bounds so the overlay draws it fully on screen.
                if (faceRect.left <= 0) {
                    faceRect.left = 0;
                }
                if (faceRect.top <= 0) {
                    faceRect.top = 0;
                }
                if (faceRect.right >= mPreview.getWidth()) {
                    faceRect.right = mPreview.getWidth() - 1;
                }
                if (faceRect.bottom >= mPreview.getHeight()) {
                    faceRect.bottom = mPreview.getHeight() - 1;
                }
                // The rectangle goes to the UI handler, which updates the overlay and records the
                // pass.
                Message message = mUIHandler.obtainMessage(MSG_FACE_DETECTED);
                message.obj = faceRect;
                mUIHandler.sendMessageDelayed(message, 100);
            }
            bitmap.recycle();
            orientedBitmap.recycle();
        }
    }

    // Runs face detection on preview frames until a face has been found
    Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            camera.getParameters();
            // Once a face is found, later frames are skipped until onResume clears the flag.
            if (!mFaceDetected) {
                if (mLastFrameTime - System.currentTimeMillis() < 200) {
                    Log.d(TAG2, "Ignore this frame");
                }
                mLastFrameTime = System.currentTimeMillis();

                Log.d(TAG2, "Start detect face now");
                try {
                    Camera.Size size = camera.getParameters().getPreviewSize(); //获取预览大小
                    final int w = size.width;  //宽度
                    final int h = size.height;
                    // Preview data is treated as NV21 and compressed to a full-quality JPEG so
                    // BitmapFactory can decode it.
                    YuvImage image = new YuvImage(data, ImageFormat.NV21, w, h, null);
                    ByteArrayOutputStream os = new ByteArrayOutputStream();
                    image.compressToJpeg(new Rect(0, 0, w, h), 100, os);
                    byte[] tmp = os.toByteArray();
                    detectFace(tmp, w, h);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Shared by the focus loop, releaseCamera, initCamera and onResume to stop or allow further
     * auto-focus calls.
     */
    private boolean mFocusEnabled = true;

    private Runnable autoFocusRunnable = new Runnable() {
        @Override
        public void run() {
            if (mFocusEnabled) {
                try {
                    // A RuntimeException here, including one from a released or null camera, is
                    // printed and ends this round of the loop.
                    mCamera.autoFocus(autoFocusListener);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    // Schedules the next focus attempt and records whether focusing worked
    Camera.AutoFocusCallback autoFocusListener = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            // Posting the runnable on each callback is what repeats focusing once a second,
            // whether or not this attempt worked.
            mHandler.postDelayed(autoFocusRunnable, 1000);
            Log.d(TAG2, "Auto focus: " + success);
            if (success) {
                // Only the latest attempt's outcome is kept.
                TestSettings.setAutoFocusResult(TestResult.PASSED);
            } else {
                TestSettings.setAutoFocusResult(TestResult.FAILED);
            }
        }
    };

    private TextView.OnClickListener nextListener = new TextView.OnClickListener() {

        @Override
        public void onClick(View v) {
            goToNextStep();
        }
    };

    /**
     * Overlay that draws the last face rectangle, in its own pixel coordinates, as a green 3-pixel
     * outline.
     */
    public class FaceRectView extends android.view.View {
        private Rect mFaceRect;

        public FaceRectView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            Log.e(TAG2, "MyView onDraw width = " + this.getWidth() + ", height = " + this.getHeight());
            Paint mPaint = new Paint();
            mPaint.setColor(android.graphics.Color.GREEN);
            mPaint.setStyle(Paint.Style.STROKE);//不填充
            mPaint.setStrokeWidth(3);  //线的宽度
            if (mFaceRect != null) {
                Log.e(TAG2, "MyView mFaceRect.width = " + mFaceRect.width() + ", height = " + mFaceRect.height());
                canvas.drawRect(mFaceRect, mPaint);
            }

            super.onDraw(canvas);
        }

        /**
         * invalidate makes onDraw run again with the new rectangle.
         */
        public void setRect(Rect rect) {
            mFaceRect = rect;
            invalidate();
        }
    }

    private final static int MSG_INIT_CAMERA = 0x1;
    private final static int MSG_TESSTING_FAILED = 0x2;
    private static final int MSG_FACE_DETECTED = 0x3;
    private static final int MSG_CONTINUE_NEXT_STEP = 0x4;

    /**
     * Runs on the main thread, so the camera retries and all view updates happen there.
     */
    private Handler mUIHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_INIT_CAMERA: {
                    initCamera();
                    return true;
                }

                case MSG_TESSTING_FAILED: {
                    // Reached after the camera could not be opened; the screen closes or advances
                    // one second later.
                    TestSettings.setFrontCameraResult(TestResult.FAILED);
                    Toast.makeText(FrontCameraTestActivity.this, R.string.failed, Toast.LENGTH_SHORT).show();
                    mUIHandler.postDelayed(finishRunnable, 1000);
                    return true;
                }

                case MSG_FACE_DETECTED: {
                    TextView hintTV = (TextView) findViewById(R.id.hint_tv_id);
                    if (hintTV != null) {
                        hintTV.setText(R.string.detected_face);
                    }
                    // mMyView exists here because a face can be detected only after the camera and
                    // overlay were set up.
                    mMyView.setRect((Rect)msg.obj);

                    TestSettings.setFrontCameraResult(TestResult.PASSED);

                    mUIHandler.postDelayed(finishRunnable, 1000);

                    return true;
                }
                case MSG_CONTINUE_NEXT_STEP: {
                    if (isAutoTest) {
                        goToNextStep();
                    } else {
                        finish();
                    }
                    break;
                }
            }
            return false;
        }
    });

    /**
     * pendingFlag stops goToNextStep from running twice when more than one finish is posted in
     * auto test mode.
     */
    private Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            if (isAutoTest) {
                if (!pendingFlag) {
                    pendingFlag = true;
                    goToNextStep();
                }
            } else {
                finish();
            }
        }
    };

    /**
     * In auto test mode, also stores preferences that mark the run as interrupted at this test and
     * request a return to the main screen.
     */
    public void closeActivity() {
        finish();
        if (isAutoTest)
        {
            TestSettings.putPreference("is_interrupt", true);
            TestSettings.putPreference("interrupt_on_type", TestResult.INTERRUPTED);
            TestSettings.putPreference("interrupt_app_id", AppIds.FRONT_CAMERA);
            TestSettings.putPreference("is_interrupt_and_return_to_main", true);
        }
    }

    public void clickPassButton(View v)
    {
        // -1 is Activity.RESULT_OK.
        this.setResult(-1);
        Log.d(TAG2, "btn_pass");

        TestSettings.saveTestResult(this.getClass(), TestResult.PASSED);
        // Disabling both buttons keeps a second tap from saving another result; the next step
        // follows 500 ms later.
        passButton.setClickable(false);
        failedButton.setClickable(false);

        Message msg = mUIHandler.obtainMessage(MSG_CONTINUE_NEXT_STEP);
        mUIHandler.sendMessageDelayed(msg, 500);
    }

    public void clickFailedButton(View v)
    {
        // 1 is Activity.RESULT_FIRST_USER.
        this.setResult(1);
        Log.d(TAG2, "btn_failed");

        TestSettings.saveTestResult(this.getClass(), TestResult.FAILED);
        passButton.setClickable(false);
        failedButton.setClickable(false);

        Message msg = mUIHandler.obtainMessage(MSG_CONTINUE_NEXT_STEP);
        mUIHandler.sendMessageDelayed(msg, 500);
    }

    public void finishMe(View v) {
        closeActivity();
    }


    @Override
    public void onBackPressed() {
        closeActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.front_camera_zbar);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);   //防止系统调用旋转屏幕

        if(TestSettings.keepScreenOn) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        }

        TextView title = (TextView) this.findViewById(R.id.title_text);
        if (title != null) {
            title.setText(R.string.front_camera);
        }

        mHandler = new Handler();

        // Same setup as initCamera; if the first open fails, the retry loop starts one second
        // later.
        mCamera = openFrontCamera();
        if (mCamera != null) {
            // Create our Preview view and put it into the camera frame.
            mPreview = new CameraPreview(this, mCamera, previewCallback, autoFocusListener, mUIHandler);

            // Put the preview into the camera frame
            FrameLayout preView = (FrameLayout) findViewById(R.id.cameraPreview);
            preView.addView(mPreview);

            mMyView = new FaceRectView(this);
            preView.addView(mMyView);
            mMyView.setBackgroundColor(0x00000000);
            mMyView.bringToFront();
        } else {
            mUIHandler.sendEmptyMessageDelayed(MSG_INIT_CAMERA, 1000);
        }

        // click the skip button to go to the next step
        mSkipButton = (TextView) findViewById(R.id.skip_button_id);
        mSkipButton.setOnClickListener(nextListener);

        // With navigation on, back is shown and skip appears only in auto test mode with
        // showSkipButton set; otherwise skip is hidden and showBackButton decides back.
        if(TestSettings.isNavigationEnabled())
        {
            mBackBtn.setVisibility(View.VISIBLE);
            if (isAutoTest) {
                if(TestSettings.showSkipButton)
                {
                    mSkipButton.setVisibility(View.VISIBLE);
                }else
                {
                    mSkipButton.setVisibility(View.GONE);
                }
            } else {
                mSkipButton.setVisibility(View.GONE);
            }

        }else
        {
            if(TestSettings.showBackButton) {
                mBackBtn.setVisibility(View.VISIBLE);
            } else
            {
                mBackBtn.setVisibility(View.GONE);
            }

            mSkipButton.setVisibility(View.GONE);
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
        // Drops queued retries so no camera is opened and no failure is reported while paused.
        mUIHandler.removeMessages(MSG_INIT_CAMERA);
        mUIHandler.removeMessages(MSG_TESSTING_FAILED);
        // The camera is released while paused so other activities and apps can open it; onResume
        // opens it again and builds new preview views.
        FrameLayout preView = (FrameLayout) findViewById(R.id.cameraPreview);
        preView.removeView(mPreview);
        preView.removeView(mMyView);
        releaseCamera();
    }


    @Override
    public void onResume() {
        super.onResume();

        // Restarts detection, so a face must be found again after each resume.
        mFaceDetected = false;

        mLastFrameTime = System.currentTimeMillis();

        if (mCamera == null) {
            initCamera();
        }
        applyPreviewSize(mCamera);
        // Starts the preview here only when a camera is held with focusing turned off. The
        // autoFocus call restarts the loop, because its callback posts the next attempt.
        if (mCamera != null && !mFocusEnabled) {
            mCamera.setPreviewCallback(previewCallback);
            mCamera.startPreview();
            mFocusEnabled = true;

            mCamera.autoFocus(autoFocusListener);
        }
    }


}
