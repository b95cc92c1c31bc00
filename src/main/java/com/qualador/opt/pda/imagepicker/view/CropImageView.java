package com.qualador.opt.pda.imagepicker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Image view with a crop frame ("focus") in its centre: the user drags and pinches the image under
 * the frame, and {@link #cropAndSaveBitmap} cuts out what the frame covers, scales it to the output
 * size and writes it to a file on a background thread. The image always covers the frame.
 */
public class CropImageView extends AppCompatImageView {
    private static final String TAG = "CropImageView";
    private static final float MAX_SCALE = 4f;

    public enum Style {
        RECTANGLE, CIRCLE
    }

    public interface OnBitmapSaveCompleteListener {
        void onBitmapSaveComplete(File file);

        void onBitmapSaveError(File file);
    }

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path maskPath = new Path();
    private final RectF focusRect = new RectF();
    private final Matrix matrix = new Matrix();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Style style = Style.RECTANGLE;
    private int focusWidth = 250;
    private int focusHeight = 250;
    private float minScale = 1f;
    private OnBitmapSaveCompleteListener listener;
    private volatile boolean saving = false;

    // touch state
    private float lastX;
    private float lastY;
    private float lastDistance;
    private boolean pinching;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.MATRIX);
        maskPaint.setColor(0xAF000000);
        maskPaint.setStyle(Paint.Style.FILL);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2f * context.getResources().getDisplayMetrics().density);
    }

    public void setFocusStyle(Style style) {
        this.style = style == null ? Style.RECTANGLE : style;
        invalidate();
    }

    public Style getFocusStyle() {
        return style;
    }

    public void setFocusWidth(int width) {
        focusWidth = width;
        resetLayout();
    }

    public void setFocusHeight(int height) {
        focusHeight = height;
        resetLayout();
    }

    public void setOnBitmapSaveCompleteListener(OnBitmapSaveCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        resetLayout();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetLayout();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetLayout();
    }

    /** Rotates a bitmap clockwise by {@code degrees}; returns the same bitmap for 0 or on failure. */
    public Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix m = new Matrix();
        m.postRotate(degrees);
        try {
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        } catch (OutOfMemoryError e) {
            Log.w(TAG, "rotate failed: out of memory");
            return bitmap;
        }
    }

    private Bitmap currentBitmap() {
        Drawable d = getDrawable();
        if (d instanceof BitmapDrawable) {
            return ((BitmapDrawable) d).getBitmap();
        }
        return null;
    }

    /** Places the frame in the middle and fits the image so it just covers the frame. */
    private void resetLayout() {
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        if (vw <= 0 || vh <= 0) {
            return;
        }
        float fw = Math.min(focusWidth > 0 ? focusWidth : vw * 3 / 4f, vw);
        float fh = Math.min(focusHeight > 0 ? focusHeight : fw, vh);
        if (style == Style.CIRCLE) {
            fw = fh = Math.min(fw, fh);
        }
        float cx = getPaddingLeft() + vw / 2f;
        float cy = getPaddingTop() + vh / 2f;
        focusRect.set(cx - fw / 2f, cy - fh / 2f, cx + fw / 2f, cy + fh / 2f);
        maskPath.reset();
        maskPath.setFillType(Path.FillType.EVEN_ODD);
        maskPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (style == Style.CIRCLE) {
            maskPath.addCircle(cx, cy, fw / 2f, Path.Direction.CW);
        } else {
            maskPath.addRect(focusRect, Path.Direction.CW);
        }

        Drawable d = getDrawable();
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            int dw = d.getIntrinsicWidth();
            int dh = d.getIntrinsicHeight();
            // cover the frame, and show the whole image when it is larger than needed for that
            float cover = Math.max(fw / dw, fh / dh);
            float fit = Math.min((float) vw / dw, (float) vh / dh);
            minScale = cover;
            float scale = Math.max(cover, fit);
            matrix.reset();
            matrix.postScale(scale, scale);
            matrix.postTranslate(cx - dw * scale / 2f, cy - dh * scale / 2f);
            setImageMatrix(matrix);
        }
        invalidate();
    }

    private float currentScale() {
        float[] v = new float[9];
        matrix.getValues(v);
        return v[Matrix.MSCALE_X];
    }

    /** Moves the image back so it covers the frame again. */
    private void keepFrameCovered() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        RectF img = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(img);
        float dx = 0;
        float dy = 0;
        if (img.left > focusRect.left) {
            dx = focusRect.left - img.left;
        } else if (img.right < focusRect.right) {
            dx = focusRect.right - img.right;
        }
        if (img.top > focusRect.top) {
            dy = focusRect.top - img.top;
        } else if (img.bottom < focusRect.bottom) {
            dy = focusRect.bottom - img.bottom;
        }
        matrix.postTranslate(dx, dy);
    }

    private static float distance(MotionEvent e) {
        float dx = e.getX(0) - e.getX(1);
        float dy = e.getY(0) - e.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null || saving) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                pinching = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() >= 2) {
                    lastDistance = distance(event);
                    pinching = lastDistance > 10f;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (pinching && event.getPointerCount() >= 2) {
                    float dist = distance(event);
                    float factor = dist / lastDistance;
                    float scale = currentScale();
                    float target = Math.max(minScale, Math.min(MAX_SCALE * Math.max(minScale, 1f), scale * factor));
                    factor = target / scale;
                    float mx = (event.getX(0) + event.getX(1)) / 2f;
                    float my = (event.getY(0) + event.getY(1)) / 2f;
                    matrix.postScale(factor, factor, mx, my);
                    lastDistance = dist;
                } else if (!pinching) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                keepFrameCovered();
                setImageMatrix(matrix);
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                pinching = false;
                // continue dragging with the finger that stays down
                int stay = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(stay);
                lastY = event.getY(stay);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pinching = false;
                performClick();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (focusRect.isEmpty()) {
            return;
        }
        canvas.drawPath(maskPath, maskPaint);
        if (style == Style.CIRCLE) {
            canvas.drawCircle(focusRect.centerX(), focusRect.centerY(), focusRect.width() / 2f, borderPaint);
        } else {
            canvas.drawRect(focusRect, borderPaint);
        }
    }

    /** The part of the bitmap under the frame, or null when there is nothing to crop. */
    public Bitmap getCroppedBitmap() {
        Bitmap bitmap = currentBitmap();
        if (bitmap == null || focusRect.isEmpty()) {
            return null;
        }
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return null;
        }
        RectF src = new RectF(focusRect);
        inverse.mapRect(src);
        Rect r = new Rect(Math.round(src.left), Math.round(src.top), Math.round(src.right), Math.round(src.bottom));
        if (!r.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight()) || r.width() <= 0 || r.height() <= 0) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
    }

    /**
     * Crops what the frame covers and writes it to {@code file} on a background thread; the
     * listener hears the result on the main thread. With {@code freeCrop} the crop keeps its own
     * size, otherwise it is scaled to {@code outputWidth} x {@code outputHeight}. A circle frame
     * gives a PNG with transparent corners, a rectangle a JPEG.
     */
    public void cropAndSaveBitmap(final File file, int outputWidth, int outputHeight, boolean freeCrop) {
        if (saving) {
            return;
        }
        Bitmap cropped = getCroppedBitmap();
        if (cropped == null || file == null) {
            notifyResult(file, false);
            return;
        }
        if (!freeCrop && outputWidth > 0 && outputHeight > 0
                && (cropped.getWidth() != outputWidth || cropped.getHeight() != outputHeight)) {
            cropped = Bitmap.createScaledBitmap(cropped, outputWidth, outputHeight, true);
        }
        if (style == Style.CIRCLE) {
            cropped = toCircle(cropped);
        }
        final Bitmap result = cropped;
        final Bitmap.CompressFormat format = style == Style.CIRCLE ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        saving = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = save(result, file, format);
                saving = false;
                notifyResult(file, ok);
            }
        }, "CropImageView-save").start();
    }

    private static Bitmap toCircle(Bitmap src) {
        int size = Math.min(src.getWidth(), src.getHeight());
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix m = new Matrix();
        m.setTranslate(-(src.getWidth() - size) / 2f, -(src.getHeight() - size) / 2f);
        shader.setLocalMatrix(m);
        paint.setShader(shader);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return out;
    }

    private static boolean save(Bitmap bitmap, File file, Bitmap.CompressFormat format) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(format, 90, out);
        } catch (IOException e) {
            Log.w(TAG, "save failed: " + file + ", " + e.getMessage());
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private void notifyResult(final File file, final boolean ok) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnBitmapSaveCompleteListener l = listener;
                if (l == null) {
                    return;
                }
                if (ok) {
                    l.onBitmapSaveComplete(file);
                } else {
                    l.onBitmapSaveError(file);
                }
            }
        });
    }
}
