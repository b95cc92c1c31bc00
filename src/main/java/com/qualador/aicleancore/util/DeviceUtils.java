/*
 * Collects hardware and build facts for the running device: brand and model checks, CPU core count
 * and peak frequency from sysfs, RAM size from /proc/meminfo, partition sizes, IP address and
 * IMEI. Raw byte totals pass through formatRAMSizeWithUnit and formatROMSizeWithUnit, which snap
 * them to round size labels, and getModel compares those labels to tag some models with a suffix.
 * Brand checks read Build.BRAND through getBrand, and the usage-stats check pairs a brand check
 * with a property read through SystemPropertiesProxy. Failures mostly become 0, an empty string or
 * null instead of exceptions.
 */
package com.qualador.aicleancore.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.DecimalFormat;
import java.util.Enumeration;

public class DeviceUtils {
    private static String TAG = "DeviceUtils";
    /**
     * Accepts "cpu" followed only by digits, such as "cpu0" or "cpu12", and rejects "cpufreq" or
     * "cpuidle"; a bare "cpu" also passes, since the digit loop has nothing to check.
     */
    private static final FileFilter CPU_FILTER = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            String path = pathname.getName();
            if (path.startsWith("cpu")) {
                for (int i = 3; i < path.length(); i++) {
                    if (path.charAt(i) < '0' || path.charAt(i) > '9') {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
    };

    /**
     * Each bucket in formatROMSizeWithUnit reaches up to 1.2 times its nominal size, so the 32G
     * label covers totals up to 38.4 GiB.
     */
    private static final float STORAGE_CAPACITY_RATIO = 1.2f;
    /**
     * isUsageStatsPageError matches these entries case-insensitively as substrings of the display
     * id; the array is public and mutable, so adding an entry changes that check.
     */
    public static String[] FLY_ME_USAGE_STATS_API_ERROR_LIST = {
            "Flyme 6.1.4"
    };

    /**
     * Rounds up to the smallest bucket that holds the size: 128, 256, 512 or 768 MiB, then 1 to 6,
     * 8 or 16 GiB. A meminfo total of 3809252 kB is 3900674048 bytes and gives "4G"; 12 GiB gives
     * "16G", and 0 gives "128M".
     */
    public static String formatRAMSizeWithUnit(long sizeInByte) {
        if (sizeInByte <= 1024 * 1024 * 128L) {
            return "128M";
        } else if (sizeInByte <= 1024 * 1024 * 256L) {
            return "256M";
        } else if (sizeInByte <= 1024 * 1024 * 512L) {
            return "512M";
        } else if (sizeInByte <= 1024 * 1024 * 768L) {
            return "768M";
        } else if (sizeInByte <= 1073741824L) {
            return "1G";
        } else if (sizeInByte <= 2147483648L) {
            return "2G";
        } else if (sizeInByte <= 3221225472L) {
            return "3G";
        } else if (sizeInByte <= 4294967296L) {
            return "4G";
        } else if (sizeInByte <= 5368709120L) {
            return "5G";
        } else if (sizeInByte <= 6442450944L) {
            return "6G";
        } else if (sizeInByte <= 8589934592L) {
            return "8G";
        } else if (sizeInByte <= 17179869184L) {
            return "16G";
        } else {
            // Above 16 GiB the label is GiB with at most two decimals: 20.5 GiB gives "20.5G", and
            // exactly 24 GiB gives "24G".
            double r = sizeInByte / (1024d * 1024 * 1024);
            String result = new DecimalFormat("#.##").format(r).concat("G");
            return result;
        }
    }

    public static String formatROMSizeWithUnit(long sizeInByte) {
        // The bounds are float expressions, so sizeInByte is converted to float for each
        // comparison; 56 GiB is above 32 × 1.2 = 38.4 GiB but not above 64 × 1.2 = 76.8 GiB, so it
        // gives "64G".
        if (sizeInByte <= 1024f * 1024 * 1024 * 4 * STORAGE_CAPACITY_RATIO) {
            return "4G";
        } else if (sizeInByte <= 1024f * 1024 * 1024 * 8 * STORAGE_CAPACITY_RATIO) {
            return "8G";
        } else if (sizeInByte <= 1024f * 1024 * 1024 * 16 * STORAGE_CAPACITY_RATIO) {
            return "16G";
        } else if (sizeInByte <= 1024f * 1024 * 1024 * 32 * STORAGE_CAPACITY_RATIO) {
            return "32G";
        } else if (sizeInByte <= 1024f * 1024 * 1024 * 64 * STORAGE_CAPACITY_RATIO) {
            return "64G";
        } else if (sizeInByte <= 1024f * 1024 * 1024 * 128 * STORAGE_CAPACITY_RATIO) {
            return "128G";
        } else if (sizeInByte <= 1024f * 1024 * 1024 * 256 * STORAGE_CAPACITY_RATIO) {
            return "256G";
        } else if (sizeInByte <= 1024f * 1024 * 1024 * 512 * STORAGE_CAPACITY_RATIO) {
            return "512G";
        } else {
            // Above 512 × 1.2 = 614.4 GiB, integer division truncates to whole GiB, so 700.9 GiB
            // gives "700G".
            long sizeInGB = sizeInByte / 1024 / 1024 / 1024;
            return sizeInGB + "G";
        }
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * Takes the largest cpuinfo_max_freq over cores 0 to n-1, where n comes from
     * getNumberOfCPUCores and is re-read on every loop test; cores with no file are skipped, and
     * the kernel reports these values in kHz.
     */
    public static int getCPUMaxFreqKHz() {
        int result = 0;
        int maxFreq = 0;
        try {
            for (int i = 0; i < getNumberOfCPUCores(); i++) {
                String filename = "/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq";
                File cpuInfoMaxFreqFile = new File(filename);
                if (cpuInfoMaxFreqFile.exists()) {
                    byte[] buffer = new byte[128];
                    FileInputStream stream = new FileInputStream(cpuInfoMaxFreqFile);
                    try {
                        stream.read(buffer);
                        int endIndex = 0;
                        //Trim the first number out of the byte buffer.
                        while (buffer[endIndex] >= '0' && buffer[endIndex] <= '9') endIndex++;
                        // For content "1804800\n" the digits stop at the newline and "1804800" is
                        // parsed; content with no leading digit throws NumberFormatException,
                        // which the empty catch turns into a skipped core.
                        String str = new String(buffer, 0, endIndex);
                        Integer freqBound = Integer.parseInt(str);
                        if (freqBound > maxFreq) maxFreq = freqBound;
                    } catch (NumberFormatException e) {
                    } finally {
                        stream.close();
                    }
                }
            }
            // An IOException on any core jumps past this assignment, so the method returns 0
            // rather than the maximum found so far.
            result = maxFreq;
        } catch (IOException e) {
        }
        return result;
    }

    public static String getCpuModel() {
        String model = Build.HARDWARE + "_" + Build.BOARD;
        return model;
    }

    /**
     * Whole seconds since the Unix epoch as a decimal string, with the milliseconds dropped:
     * 1700000000999 ms gives "1700000000".
     */
    public static String getCurrentUTCTime() {
        long currentTimeMillis = System.currentTimeMillis();
        return (currentTimeMillis / 1000) + "";
    }

    /**
     * 获取Data分区的总容量
     *
     * @return 返回存储器容量
     */
    public static long getDataPartitionTotalSize() {
        File path = Environment.getDataDirectory();
        long totalSize = path.getTotalSpace();
        return totalSize;
    }

    /**
     * 获取外部存储器存储容量
     *
     * @return 返回存储器容量
     */
    public static long getExternalPartitionTotalSize() {
        long result = 0;
        // Stays 0 unless external storage is mounted, so in getROMTotalSize an unmounted volume
        // loses to the data partition.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File path = Environment.getExternalStorageDirectory();
            result = path.getTotalSpace();
        }
        return result;
    }

    public static String getFlymeVersion(Context c) {
        String flymeVersion = "";
        // Other brands get an empty string and no property read; SystemPropertiesProxy.get also
        // yields an empty string when its reflective lookup fails.
        if (isMeiZu()) {
            flymeVersion = SystemPropertiesProxy.get(c, "ro.build.display.id");
        }
        return flymeVersion;
    }

    public static String getIMEI(Context context, int slotId) {
        String imei = "";
        try {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getImei(int) is called through reflection; any exception, such as a missing method
            // or a SecurityException from the call, gives an empty string.
            Method telephonyInfo = telephony.getClass().getMethod("getImei", int.class);
            imei = (String) telephonyInfo.invoke(telephony, slotId);
        } catch (Exception e) {
            imei = "";
        }
        return imei;
    }

    /**
     * 获取系统默认的ip地址<br>
     * 1、遍历网络接口getNetworkInterfaces<br>
     * 2、遍历网络地址getInetAddresses
     *
     * @param useIPv4 true返回ip4地址，false返回ip6地址
     * @return 返回系统的ip地址，以String类型返回
     */
    public static String getIPAddress(boolean useIPv4) {
        try {
            // Returns the first non-loopback address of the requested family, taken from the first
            // interface that is up and has one; null means none was found or enumeration threw
            // SocketException.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface networkInterface = en.nextElement();
                if (!networkInterface.isUp()) continue;
                for (Enumeration<InetAddress> enumIpAddr = networkInterface.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        String hostAddress = inetAddress.getHostAddress();
                        // Only IPv6 text contains a colon, so a missing colon marks IPv4.
                        boolean isIPv4 = hostAddress.indexOf(':') < 0;
                        if (useIPv4 && isIPv4)
                            return hostAddress;
                        if (!useIPv4 && !isIPv4) {
                            // IPv6 text can end in a scope suffix after '%', so "fe80::1%wlan0"
                            // becomes "FE80::1".
                            int index = hostAddress.indexOf('%');
                            return index < 0 ? hostAddress.toUpperCase() : hostAddress.substring(0, index).toUpperCase();
                        }
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getModel() {
        String model = Build.MODEL;
        if (isXiaoMi()) {
            // The pattern also matches the empty string, so an empty model is replaced by
            // Build.DEVICE, just as an all-digit one is.
            if (RegularUtils.isNumeric(model)) {
                model = Build.DEVICE;
            }
            if (model.equals("MIX 2")) {
                // Each label call reads the partitions and /proc/meminfo again; since labels are
                // buckets, storage from just above 76.8 GiB up to 153.6 GiB counts as "128G".
                if (getROMTotalSizeWithUnit().equals("128G") && getRAMSizeWithUnit().equals("8G")) {
                    return model += "-TC";
                }
            }
        } else if (isHuaWei()) {
            if (model.toUpperCase().equals("BLA-AL00")
                    || model.toUpperCase().equals("BLA-L09")
                    || model.toUpperCase().equals("BLA-L29")) {
                if (getROMTotalSizeWithUnit().equals("256G") && getRAMSizeWithUnit().equals("6G")) {
                    return model += "-BSJ";
                }
            }
        }
        return model;
    }

    public static int getNumberOfCPUCores() {
        int cores;
        try {
            // listFiles returns null when the directory cannot be read, and the resulting
            // NullPointerException, like a SecurityException, gives 0.
            cores = new File("/sys/devices/system/cpu/").listFiles(CPU_FILTER).length;
        } catch (SecurityException e) {
            cores = 0;
        } catch (NullPointerException e) {
            cores = 0;
        }
        return cores;
    }

    public static String getRAMSizeWithUnit() {
        return formatRAMSizeWithUnit(getRAMTotalSize());
    }

    /**
     * Reads only the first line of /proc/meminfo, which on Linux is MemTotal; its second
     * whitespace token is in kB, so "MemTotal: 3809252 kB" gives 3900674048 bytes. An IOException
     * leaves 0.
     */
    public static long getRAMTotalSize() {
        long l = 0;
        try {
            FileReader fileReader = new FileReader("/proc/meminfo");
            BufferedReader bufferedReader = new BufferedReader(fileReader, 8192);
            String line = bufferedReader.readLine();
            if (line != null) {
                String[] sa = line.split("\\s+");
                // Convert from KB to Bytes
                l = Long.valueOf(sa[1]) * 1024;
            }
            bufferedReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return l;
    }

    public static long getROMTotalSize() {
        long systemPartitionTotalSize = getSystemPartitionTotalSize();
        long dataTotalSize = getDataPartitionTotalSize();
        long externalTotalSize = getExternalPartitionTotalSize();
        // The system partition is added to the larger of data and external: system 4 GiB, data 50
        // GiB and external 52 GiB give 56 GiB.
        return externalTotalSize > dataTotalSize
                ? systemPartitionTotalSize + externalTotalSize
                : systemPartitionTotalSize + dataTotalSize;
    }

    public static String getROMTotalSizeWithUnit() {
        return formatROMSizeWithUnit(getROMTotalSize());
    }

    /**
     * 获取System分区的总容量
     *
     * @return 返回存储器容量
     */
    public static long getSystemPartitionTotalSize() {
        File path = new File("/system");
        StatFs stat = new StatFs(path.getPath());
        long blockSize;
        long totalBlocks;
        // The long getters exist from API 18 on; older releases use the int getters, and storing
        // those in long locals makes the product below a long multiplication, so it does not
        // overflow int.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = stat.getBlockSizeLong();
            totalBlocks = stat.getBlockCountLong();
        } else {
            blockSize = stat.getBlockSize();
            totalBlocks = stat.getBlockCount();
        }
        return totalBlocks * blockSize;
    }

    /**
     * Here and in the brand checks below, a null brand gives false, and the brand is uppercased
     * before the compare, so letter case does not matter.
     */
    public static boolean is360() {
        String brand = getBrand();
        if (brand != null) {
            return getBrand().toUpperCase().equals("360");
        }
        return false;
    }

    /**
     * 判断手机是否是苹果设备
     */
    public static boolean isAppleProduct() {
        String name = getBrand();
        if (!TextUtils.isEmpty(name)) {
            String lowerName = name.toLowerCase();
            if (lowerName.contains("iphone") || lowerName.contains("ipad") || lowerName.contains("apple")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs "ls -l" on the path and checks the fourth character of the first output line, the
     * owner-execute slot of the mode string: "-rwxr-xr-x" or "-rwsr-xr-x" gives true, "-rw-r--r--"
     * gives false. The finally block destroys the process and closes the reader.
     */
    private static boolean isExecutable(String path) {
        boolean result = false;
        Process p = null;
        BufferedReader in = null;
        try {
            String command = "ls -l " + path;
            p = Runtime.getRuntime().exec(command);
            in = new BufferedReader(new InputStreamReader(p.getInputStream()));
            //get first line of result
            String str = in.readLine();
            if (str != null && str.length() >= 4) {
                char flag = str.charAt(3);
                if (flag == 's' || flag == 'x') {
                    result = true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (p != null) {
                p.destroy();
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    public static boolean isHuaWei() {
        String brand = getBrand();
        if (brand != null) {
            return brand.toUpperCase().equals("HUAWEI") || brand.toUpperCase().equals("HONOR");
        }
        return false;
    }

    public static boolean isLeShi() {
        String brand = getBrand();
        if (brand != null) {
            return getBrand().toUpperCase().equals("LETV") || getBrand().toUpperCase().equals("LEECO");
        }
        return false;
    }

    public static boolean isMeiZu() {
        String brand = getBrand();
        if (brand != null) {
            return getBrand().toUpperCase().equals("MEIZU");
        }
        return false;
    }

    public static boolean isOPPO() {
        String brand = getBrand();
        if (brand != null) {
            return getBrand().toUpperCase().equals("OPPO");
        }
        return false;
    }

    public static boolean isOPPOR15() {
        // The compare is exact and case-sensitive; for this brand getModel returns Build.MODEL
        // unchanged.
        return isOPPO() && (getModel().equals("PAAM00") || getModel().equals("PAAT00") ||
                getModel().equals("PACM00") || getModel().equals("PACT00"));
    }

    public static boolean isSamsung() {
        String brand = getBrand();
        if (brand != null) {
            String upperBrand = getBrand().toUpperCase();
            return upperBrand.equals("SAMSUNG");
        }
        return false;
    }

    public static boolean isUsageStatsPageError(Context c) {
        boolean isError = false;
        // Only one brand reaches the loop; its display id is checked for each list entry as a
        // case-insensitive substring, so an id with extra text after a listed version still
        // matches, and the loop stops at the first hit.
        if (isMeiZu()) {
            String currentVersion = getFlymeVersion(c);
            for (String version : FLY_ME_USAGE_STATS_API_ERROR_LIST) {
                if (currentVersion.toUpperCase().contains(version.toUpperCase())) {
                    isError = true;
                    break;
                }
            }
        }

        return isError;
    }

    public static boolean isXiaoMi() {
        String brand = getBrand();
        if (brand != null) {
            return getBrand().toUpperCase().equals("XIAOMI");
        }
        return false;
    }

}
