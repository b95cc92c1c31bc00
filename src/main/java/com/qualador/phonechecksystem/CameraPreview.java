package com.qualador.phonechecksystem;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Camera preview of the v1 camera screens (back and front camera tests, flash test, tester name
 * scan). Shows the preview of an opened camera, hands each frame to the preview callback, starts an
 * auto focus once the preview runs, and, when a handler is given and the camera supports it, sends
 * each detected face to the handler as message 3 with the face rectangle in view coordinates.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "CameraPreview";
    /** Message sent to the handler with a detected face: obj is the face Rect in view pixels. */
    public static final int MSG_FACE_DETECTED = 3;

    private final Camera camera;
    private final Camera.PreviewCallback previewCallback;
    private final Camera.AutoFocusCallback autoFocusCallback;
    private final Handler handler;
    private final SurfaceHolder holder;

    public CameraPreview(Context context, Camera camera, Camera.PreviewCallback previewCallback,
                         Camera.AutoFocusCallback autoFocusCallback, Handler handler) {
        super(context);
        this.camera = camera;
        this.previewCallback = previewCallback;
        this.autoFocusCallback = autoFocusCallback;
        this.handler = handler;
        this.holder = getHolder();
        this.holder.addCallback(this);
        this.holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        startPreview(surfaceHolder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        if (surfaceHolder.getSurface() == null || camera == null) {
            return;
        }
        try {
            camera.stopPreview();
        } catch (RuntimeException e) {
            // the preview was not running
        }
        startPreview(surfaceHolder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // the screen releases the camera
    }

    private void startPreview(SurfaceHolder surfaceHolder) {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.setPreviewCallback(previewCallback);
            camera.startPreview();
            if (autoFocusCallback != null) {
                camera.autoFocus(autoFocusCallback);
            }
            startFaceDetection();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "preview failed: " + e.getMessage());
        }
    }

    private void startFaceDetection() {
        if (handler == null || camera.getParameters().getMaxNumDetectedFaces() <= 0) {
            return;
        }
        camera.setFaceDetectionListener(new Camera.FaceDetectionListener() {
            @Override
            public void onFaceDetection(Camera.Face[] faces, Camera camera) {
                if (faces == null || faces.length == 0) {
                    return;
                }
                Message message = handler.obtainMessage(MSG_FACE_DETECTED, toViewRect(faces[0].rect));
                handler.sendMessage(message);
            }
        });
        camera.startFaceDetection();
    }

    /** Maps a face rectangle from the camera's -1000..1000 space to this view's pixels. */
    Rect toViewRect(Rect cameraRect) {
        int w = getWidth();
        int h = getHeight();
        return new Rect((cameraRect.left + 1000) * w / 2000, (cameraRect.top + 1000) * h / 2000,
                (cameraRect.right + 1000) * w / 2000, (cameraRect.bottom + 1000) * h / 2000);
    }
}
