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

    // ---- v1 screens: device facts, input checks, messages ------------------------------------

    private static android.content.Context appContext() {
        return com.qualador.aihuishoulibrary.BaseApplication.getAppContext();
    }

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    /** A tester name: 1 to 20 letters, digits, underscores or Chinese characters. */
    public static boolean isValid(String name) {
        return name != null && name.trim().matches("[\\w\\u4e00-\\u9fa5]{1,20}");
    }

    public static void showToast(int resId) {
        android.content.Context context = appContext();
        if (context != null) {
            android.widget.Toast.makeText(context, resId, android.widget.Toast.LENGTH_SHORT).show();
        }
    }

    /** Shows a failed request's reason (or its error code when it gives none) on the screen. */
    public static void showErrorMessage(android.app.Activity activity, int errorCode, String reason) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String text = reason == null || reason.isEmpty() ? "error " + errorCode : reason + " (" + errorCode + ")";
        android.widget.Toast.makeText(activity, text, android.widget.Toast.LENGTH_LONG).show();
    }

    /** Saves the bitmap as a JPEG file; false when it cannot be written. */
    public static boolean saveBitmap(android.graphics.Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return false;
        }
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(path)) {
            return bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        } catch (java.io.IOException e) {
            return false;
        }
    }

    public static int getCpuCoreCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    /** Highest frequency of the first CPU in kHz, 0 when unknown. */
    public static long getCpuFrequency() {
        String text = readFirstLine("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
        try {
            return text == null ? 0 : Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A frequency in kHz as "1.8GHz" or "800MHz"; empty when unknown. */
    public static String formatFrequency(long kHz) {
        if (kHz <= 0) {
            return "";
        }
        if (kHz >= 1000000) {
            return String.format(Locale.US, "%.1fGHz", kHz / 1000000.0);
        }
        return (kHz / 1000) + "MHz";
    }

    /** The processor name: the "Hardware" line of /proc/cpuinfo, else Build.HARDWARE. */
    public static String getProcessor() {
        try (java.io.BufferedReader reader = new java.io.BufferedReader(new java.io.FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("Hardware")) {
                    int colon = line.indexOf(':');
                    if (colon > 0) {
                        return line.substring(colon + 1).trim();
                    }
                }
            }
        } catch (java.io.IOException e) {
            // not readable here
        }
        return Build.HARDWARE == null ? "" : Build.HARDWARE;
    }

    /** The maker of a processor named like "Qualcomm MSM8974", "MT6735", "Kirin 970", "Exynos". */
    public static String getProcessorBrand(String processor) {
        String p = processor == null ? "" : processor.toLowerCase(Locale.US);
        if (p.contains("qualcomm") || p.contains("qcom") || p.startsWith("msm") || p.startsWith("sdm") || p.startsWith("apq")) {
            return "Qualcomm";
        }
        if (p.contains("mediatek") || p.startsWith("mt")) {
            return "MediaTek";
        }
        if (p.contains("kirin") || p.contains("hisilicon") || p.startsWith("hi")) {
            return "HiSilicon";
        }
        if (p.contains("exynos") || p.contains("samsung") || p.startsWith("universal")) {
            return "Samsung";
        }
        if (p.contains("spreadtrum") || p.startsWith("sc")) {
            return "Spreadtrum";
        }
        return processor == null ? "" : processor;
    }

    /** Total RAM as "3.5GB". */
    public static String getMemorySize() {
        android.content.Context context = appContext();
        if (context == null) {
            return "";
        }
        android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(android.content.Context.ACTIVITY_SERVICE);
        android.app.ActivityManager.MemoryInfo info = new android.app.ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return formatBytes(info.totalMem);
    }

    /** Total internal storage (the data partition) as "32.0GB". */
    public static String getRomSize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return formatBytes(stat.getBlockCountLong() * stat.getBlockSizeLong());
    }

    private static String formatBytes(long bytes) {
        return String.format(Locale.US, "%.1fGB", bytes / (1024.0 * 1024 * 1024));
    }

    /** The first non-loopback IPv4 address of the device, empty when it has none. */
    public static String getIpAddress() {
        try {
            java.util.Enumeration<java.net.NetworkInterface> interfaces = java.net.NetworkInterface.getNetworkInterfaces();
            while (interfaces != null && interfaces.hasMoreElements()) {
                java.util.Enumeration<java.net.InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    java.net.InetAddress address = addresses.nextElement();
                    if (!address.isLoopbackAddress() && address instanceof java.net.Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (java.net.SocketException e) {
            // no network interfaces
        }
        return "";
    }

    public static boolean isXiaomiDevice() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isHuaweiDevice() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER) || "honor".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isMeizuDevice() {
        return "meizu".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** Whether a Xiaomi account is signed in on the device (it blocks resale until removed). */
    public static boolean isXiaomiAccountLoggedIn() {
        return hasAccount("com.xiaomi");
    }

    public static boolean isHuaweiAccountLoggedIn() {
        return hasAccount("com.huawei.hwid");
    }

    public static boolean isMeizuAccountLoggedIn() {
        return hasAccount("com.meizu.account");
    }

    private static boolean hasAccount(String type) {
        android.content.Context context = appContext();
        if (context == null) {
            return false;
        }
        try {
            return android.accounts.AccountManager.get(context).getAccountsByType(type).length > 0;
        } catch (SecurityException e) {
            return false;
        }
    }

    private static String readFirstLine(String path) {
        try (java.io.BufferedReader reader = new java.io.BufferedReader(new java.io.FileReader(path))) {
            return reader.readLine();
        } catch (java.io.IOException e) {
            return null;
        }
    }

    // ---- the main screen's forms (MainNewActivity) ------------------------------------------

    /** The device's brand (= getBrand). */
    public static String a() {
        return getBrand();
    }

    /** The device's model (= getModel). */
    public static String b() {
        return getModel();
    }

    /** Total RAM (= getMemorySize). */
    public static String q() {
        return getMemorySize();
    }

    /** Total internal storage (= getRomSize). */
    public static String h() {
        return getRomSize();
    }

    /** A brand or model name as shown: empty for none, else trimmed. */
    public static String f(String name) {
        return name == null ? "" : name.trim();
    }

    /** Shows a failed request's reason (= showErrorMessage). */
    public static void a(android.app.Activity activity, int errorCode, String reason) {
        showErrorMessage(activity, errorCode, reason);
    }

    /** The current test report as JSON text (for the log). */
    public static String p() {
        com.qualador.phonechecksystem.report.TestReportJson report = new com.qualador.phonechecksystem.report.TestReportJson();
        report.a();
        return report.b();
    }

    /** Whether the current order holds an inquiry key, so the order can be submitted from the app. */
    public static boolean f() {
        String key = TestSettings.getString("inquiryKey", "");
        return key != null && !key.isEmpty();
    }

    /**
     * On the main screen's start: a test screen left by the previous run is no longer current, so
     * results are not stored under it.
     */
    public static void a(android.content.Context context) {
        TestSettings.setCurrentTest(null);
    }

    /** Shows the chosen values of a property ("value1, value2"), empty when none is chosen. */
    public static void a(android.widget.TextView textView, ProductProperty property) {
        StringBuilder sb = new StringBuilder();
        List<Integer> selected = property.getSelectedPropertyValues();
        List<ProductPropertyDetailItem> values = property.getPricePropertyValues();
        if (selected != null && values != null) {
            for (Integer id : selected) {
                for (ProductPropertyDetailItem item : values) {
                    if (id != null && item.getId() == id) {
                        if (sb.length() > 0) {
                            sb.append(", ");
                        }
                        sb.append(item.getValue());
                    }
                }
            }
        }
        textView.setText(sb.toString());
    }

    /** Starts the test screen of a test item id (AppIds) on its own, outside the automatic run. */
    public static void a(android.app.Activity activity, int testItemId) {
        Class<?> testClass = com.qualador.phonechecksystem.config.AppIds.testClassOf(testItemId);
        if (testClass != null) {
            android.content.Intent intent = new android.content.Intent(activity, testClass);
            intent.putExtra("auto_test", false);
            activity.startActivity(intent);
        }
    }
}
