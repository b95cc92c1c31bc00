package com.qualador.opt.pda.imagepicker;

import android.content.Context;
import android.os.Bundle;

import com.qualador.opt.pda.imagepicker.view.CropImageView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

import ah.ImageItem;

/**
 * Process-wide settings and selection of the image picker: the selected images, the crop frame
 * (style and size in pixels), the size of the cropped output and where crops are written.
 * The state is saved into and restored from the hosting activity's Bundle.
 */
public class ImagePicker {
    private static final String KEY_CROP_FOLDER = "imagepicker_crop_folder";
    private static final String KEY_SELECTED = "imagepicker_selected_images";
    private static final String KEY_OUTPUT = "imagepicker_output";
    private static final String KEY_FOCUS = "imagepicker_focus";
    private static final String KEY_STYLE = "imagepicker_focus_style";
    private static final String KEY_FREE_CROP = "imagepicker_free_crop";

    private static volatile ImagePicker instance;

    private ArrayList<ImageItem> selectedImages = new ArrayList<>();
    private int outputWidth = 800;
    private int outputHeight = 800;
    private int focusWidth = 800;
    private int focusHeight = 800;
    private boolean freeCrop = false;
    private CropImageView.Style focusStyle = CropImageView.Style.RECTANGLE;
    private File cropCacheFolder;

    private ImagePicker() {
    }

    public static ImagePicker getInstance() {
        if (instance == null) {
            synchronized (ImagePicker.class) {
                if (instance == null) {
                    instance = new ImagePicker();
                }
            }
        }
        return instance;
    }

    public ArrayList<ImageItem> getSelectedImages() {
        return selectedImages;
    }

    public void setSelectedImages(ArrayList<ImageItem> images) {
        selectedImages = images == null ? new ArrayList<ImageItem>() : images;
    }

    public void clearSelectedImages() {
        selectedImages.clear();
    }

    public int getOutputWidth() {
        return outputWidth;
    }

    public void setOutputWidth(int outputWidth) {
        this.outputWidth = outputWidth;
    }

    public int getOutputHeight() {
        return outputHeight;
    }

    public void setOutputHeight(int outputHeight) {
        this.outputHeight = outputHeight;
    }

    public int getFocusWidth() {
        return focusWidth;
    }

    public void setFocusWidth(int focusWidth) {
        this.focusWidth = focusWidth;
    }

    public int getFocusHeight() {
        return focusHeight;
    }

    public void setFocusHeight(int focusHeight) {
        this.focusHeight = focusHeight;
    }

    /** When true the crop keeps the size of the framed region instead of the output size. */
    public boolean isFreeCrop() {
        return freeCrop;
    }

    public void setFreeCrop(boolean freeCrop) {
        this.freeCrop = freeCrop;
    }

    public CropImageView.Style getFocusStyle() {
        return focusStyle;
    }

    public void setFocusStyle(CropImageView.Style focusStyle) {
        this.focusStyle = focusStyle;
    }

    public File getCropCacheFolder(Context context) {
        if (cropCacheFolder == null) {
            cropCacheFolder = new File(context.getCacheDir(), "ImagePicker/cropTemp");
        }
        return cropCacheFolder;
    }

    public void setCropCacheFolder(File folder) {
        cropCacheFolder = folder;
    }

    /** A new file in the crop folder for the next cropped image (the folder is created). */
    public File getCropOutputFile(Context context) {
        File folder = getCropCacheFolder(context);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        String ext = focusStyle == CropImageView.Style.CIRCLE ? ".png" : ".jpg";
        return new File(folder, "IMG_" + System.currentTimeMillis() + ext);
    }

    public void saveInstanceState(Bundle outState) {
        if (outState == null) {
            return;
        }
        if (cropCacheFolder != null) {
            outState.putSerializable(KEY_CROP_FOLDER, cropCacheFolder);
        }
        outState.putSerializable(KEY_SELECTED, selectedImages);
        outState.putIntArray(KEY_OUTPUT, new int[]{outputWidth, outputHeight});
        outState.putIntArray(KEY_FOCUS, new int[]{focusWidth, focusHeight});
        outState.putSerializable(KEY_STYLE, focusStyle);
        outState.putBoolean(KEY_FREE_CROP, freeCrop);
    }

    @SuppressWarnings("unchecked")
    public void restoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        Serializable folder = savedInstanceState.getSerializable(KEY_CROP_FOLDER);
        if (folder instanceof File) {
            cropCacheFolder = (File) folder;
        }
        Serializable selected = savedInstanceState.getSerializable(KEY_SELECTED);
        if (selected instanceof ArrayList) {
            selectedImages = (ArrayList<ImageItem>) selected;
        }
        int[] output = savedInstanceState.getIntArray(KEY_OUTPUT);
        if (output != null && output.length == 2) {
            outputWidth = output[0];
            outputHeight = output[1];
        }
        int[] focus = savedInstanceState.getIntArray(KEY_FOCUS);
        if (focus != null && focus.length == 2) {
            focusWidth = focus[0];
            focusHeight = focus[1];
        }
        Serializable style = savedInstanceState.getSerializable(KEY_STYLE);
        if (style instanceof CropImageView.Style) {
            focusStyle = (CropImageView.Style) style;
        }
        freeCrop = savedInstanceState.getBoolean(KEY_FREE_CROP, freeCrop);
    }
}
