package com.qualador.phonechecksystem.util;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.qualador.aihuishoulibrary.model.ProductProperty;
import com.qualador.aihuishoulibrary.model.ProductPropertyDetailItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Device checks of the v1 app and the automatic choice of price-property values the device itself
 * answers (storage capacity, model).
 */
public class CheckHelper {
    private static final Pattern CAPACITY = Pattern.compile("(\\d+(?:\\.\\d+)?)\\s*(T|G|M)", Pattern.CASE_INSENSITIVE);

    /**
     * Selects, as an automatic (not mapped) choice, the value of a storage-capacity property that
     * matches the device's internal storage rounded up to the marketed size (8, 16, 32, ... GB).
     * Leaves the property untouched when no value matches.
     */
    public static void selectStorageCapacity(ProductProperty productProperty) {
        List<ProductPropertyDetailItem> values = productProperty.getPricePropertyValues();
        if (values == null) {
            return;
        }
        long capacityMb = getMarketedStorageGb() * 1024L;
        for (ProductPropertyDetailItem item : values) {
            long valueMb = parseCapacityMb(item.getValue());
            if (valueMb > 0 && valueMb == capacityMb) {
                select(productProperty, item.getId());
                return;
            }
        }
    }

    /**
     * Selects, as an automatic (not mapped) choice, the value of a model property whose text names
     * this device's model (Build.MODEL), ignoring case and spaces.
     */
    public static void selectModel(ProductProperty productProperty) {
        List<ProductPropertyDetailItem> values = productProperty.getPricePropertyValues();
        String model = normalize(getModel());
        if (values == null || model.isEmpty()) {
            return;
        }
        for (ProductPropertyDetailItem item : values) {
            String value = normalize(item.getValue());
            if (!value.isEmpty() && (value.equals(model) || value.contains(model))) {
                select(productProperty, item.getId());
                return;
            }
        }
    }

    public static String getModel() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND == null ? "" : Build.BRAND;
    }

    private static void select(ProductProperty productProperty, int valueId) {
        productProperty.setIsSelectedByApp(true);
        productProperty.setIsSelectedByAppByMapped(false);
        List<Integer> selected = productProperty.getSelectedPropertyValues();
        if (selected != null && selected.size() > 0) {
            selected.remove(0);
        } else {
            selected = new ArrayList<Integer>();
            productProperty.setSelectedPropertyValues(selected);
        }
        selected.add(valueId);
    }

    private static String normalize(String s) {
        return s == null ? "" : s.replace(" ", "").toLowerCase(Locale.ROOT);
    }

    /** "64G", "64GB", "1TB", "512 MB" in megabytes; -1 when the text names no size. */
    static long parseCapacityMb(String text) {
        if (text == null) {
            return -1;
        }
        Matcher m = CAPACITY.matcher(text);
        if (!m.find()) {
            return -1;
        }
        double number = Double.parseDouble(m.group(1));
        char unit = Character.toUpperCase(m.group(2).charAt(0));
        double mb = unit == 'T' ? number * 1024 * 1024 : unit == 'G' ? number * 1024 : number;
        return Math.round(mb);
    }

    /** Internal storage in GB, rounded up to the next power of two (the size on the box). */
    static long getMarketedStorageGb() {
        long totalBytes;
        try {
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            totalBytes = stat.getTotalBytes();
        } catch (RuntimeException e) {
            return 0;
        }
        long gb = 1;
        while (gb * 1024L * 1024L * 1024L < totalBytes) {
            gb *= 2;
        }
        return gb;
    }

    /**
     * Whether the device has no memory card slot: no removable storage volume is known to the
     * system (an empty slot still shows as a removable volume).
     */
    public static boolean isSdCardSlotAbsent() {
        android.content.Context context = com.qualador.aihuishoulibrary.BaseApplication.getAppContext();
        if (context == null) {
            return true;
        }
        android.os.storage.StorageManager sm =
                (android.os.storage.StorageManager) context.getSystemService(android.content.Context.STORAGE_SERVICE);
        if (sm == null) {
            return true;
        }
        for (android.os.storage.StorageVolume volume : sm.getStorageVolumes()) {
            if (volume.isRemovable()) {
                return false;
            }
        }
        return true;
    }

    /** Whether the memory card slot is there but cannot be used (its volume is bad or removed). */
    public static boolean isSdCardSlotDisabled() {
        android.content.Context context = com.qualador.aihuishoulibrary.BaseApplication.getAppContext();
        if (context == null) {
            return false;
        }
        android.os.storage.StorageManager sm =
                (android.os.storage.StorageManager) context.getSystemService(android.content.Context.STORAGE_SERVICE);
        if (sm == null) {
            return false;
        }
        for (android.os.storage.StorageVolume volume : sm.getStorageVolumes()) {
            if (volume.isRemovable()) {
                String state = volume.getState();
                return Environment.MEDIA_BAD_REMOVAL.equals(state) || Environment.MEDIA_UNMOUNTABLE.equals(state);
            }
        }
        return false;
    }

    public static boolean isXiaomi() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER) || "xiaomi".equalsIgnoreCase(Build.BRAND);
    }

    /** Whether the device has neither a hardware menu key nor a hardware back key. */
    public static boolean hasNoMenuAndBackKeys() {
        return !android.view.KeyCharacterMap.deviceHasKey(android.view.KeyEvent.KEYCODE_MENU)
                && !android.view.KeyCharacterMap.deviceHasKey(android.view.KeyEvent.KEYCODE_BACK);
    }
}
