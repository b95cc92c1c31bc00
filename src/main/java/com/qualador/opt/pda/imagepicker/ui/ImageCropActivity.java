/*
 * A cropping screen for the first image in the ImagePicker selection. onCreate reads the crop
 * settings and output size from the picker singleton, decodes the file at reduced size, rotates it
 * by its EXIF orientation and shows it in a CropImageView. Pressing OK asks that view to crop and
 * save; when saving finishes, onBitmapSaveComplete replaces the first selected item with the saved
 * file and returns the list to the caller with result code 1004. Pressing Back returns
 * RESULT_CANCELED.
 */
package com.qualador.opt.pda.imagepicker.ui;

import ah.ExifUtils;
import ah.ImageItem;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.qualador.opt.pda.imagepicker.ImagePicker;
import com.qualador.opt.pda.imagepicker.R;
import com.qualador.opt.pda.imagepicker.view.CropImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.ArrayList;

public class ImageCropActivity extends ImageBaseActivity
        implements View.OnClickListener, CropImageView.OnBitmapSaveCompleteListener {

    private ImagePicker imagePicker;
    private CropImageView cropImageView;
    private Bitmap sourceBitmap;
    private ArrayList<ImageItem> selectedItems;
    private int outputWidth;
    private int outputHeight;
    private boolean freeCrop;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_crop);

        imagePicker = ImagePicker.getInstance();

        findViewById(R.id.btn_back).setOnClickListener(this);
        Button btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_ok.setText(getString(R.string.ip_complete));
        btn_ok.setOnClickListener(this);
        TextView tv_des = (TextView) findViewById(R.id.tv_des);
        tv_des.setText(getString(R.string.ip_photo_crop));

        cropImageView = (CropImageView) findViewById(R.id.cv_crop_image);
        cropImageView.setOnBitmapSaveCompleteListener(this);

        outputWidth = imagePicker.getOutputWidth();
        outputHeight = imagePicker.getOutputHeight();
        freeCrop = imagePicker.isFreeCrop();

        // Assumes at least one image is selected; an empty list makes get(0) throw.
        selectedItems = imagePicker.getSelectedImages();
        ImageItem imageItem = selectedItems.get(0);
        String path = imageItem.path;

        cropImageView.setFocusStyle(imagePicker.getFocusStyle());
        cropImageView.setFocusWidth(imagePicker.getFocusWidth());
        cropImageView.setFocusHeight(imagePicker.getFocusHeight());

        //缩放图片
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;    // 只获取bitmap的宽和高
        BitmapFactory.decodeFile(path, options);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        options.inSampleSize = calculateInSampleSize(options, metrics.widthPixels, metrics.heightPixels);
        options.inJustDecodeBounds = false;
        sourceBitmap = BitmapFactory.decodeFile(path, options);

        // The decoded pixels are not rotated, so the degree from ExifUtils is applied before
        // display, and the crop uses the upright image.
        int degree = ExifUtils.getExifOrientation(path);
        Bitmap rotateBitmap = cropImageView.rotateBitmap(sourceBitmap, degree);
        cropImageView.setImageBitmap(rotateBitmap);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is cleared before the bitmap is freed, so a save that finishes late does
        // not call back into this destroyed activity.
        cropImageView.setOnBitmapSaveCompleteListener(null);
        // Only the decoded source bitmap is freed here; the rotated bitmap passed to the view is
        // not recycled by this activity.
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (v.getId() == R.id.btn_ok) {
            // Saving finishes asynchronously through onBitmapSaveComplete or onBitmapSaveError, so
            // the activity stays open until one of them runs.
            cropImageView.cropAndSaveBitmap(imagePicker.getCropOutputFile(this), outputWidth, outputHeight, freeCrop);
        }
        // Reports the click to the analytics helper after either branch, and also for views that
        // match neither id.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onBitmapSaveComplete(File file) {
        // The first item is removed and the saved file is appended to the end, so with several
        // selected images the cropped one moves from the front to the last position.
        selectedItems.remove(0);
        ImageItem item = new ImageItem();
        item.path = file.getAbsolutePath();
        selectedItems.add(item);

        Intent intent = new Intent();
        // The whole selection list goes back under the key "extra_result_items", with result code
        // 1004 rather than RESULT_OK.
        intent.putExtra("extra_result_items", selectedItems);
        setResult(1004, intent);

        finish();
    }

    @Override
    public void onBitmapSaveError(File file) {

    }

    /**
     * Picks an integer downscale factor from the image's larger side. Example: a 4000x3000 image
     * on a 1080x1920 screen passes the check because 3000 > 1920; width is the larger side, so the
     * factor is 4000 / 1080 = 3 and the decode is about 1333x1000. Integer division rounds down,
     * so the factor can come out as 0 or 1, and BitmapFactory treats either value as no
     * subsampling.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 源图片的宽度
        int width = options.outWidth;
        int height = options.outHeight;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth)
            if (width > height)
                inSampleSize = width / reqWidth;
            else
                inSampleSize = height / reqHeight;
        return inSampleSize;
    }
}
