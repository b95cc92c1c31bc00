package com.qualador.aihuishoulibrary.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import android.text.TextUtils;

import com.qualador.aihuishoulibrary.BaseApplication;
import com.qualador.aihuishoulibrary.model.ProductProperty;
import com.qualador.aihuishoulibrary.model.ProductPropertyDetailItem;

import org.apache.b.l;
import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Helpers shared by the v1 library (app identity, request serial numbers, stored versions).
 */
public class BaseUtil {
    private static final l gLogger = l.a(BaseUtil.class);
    /** separator of id lists kept as strings ("12,34,56") */
    public static final String IDS_SEPARATOR = ",";
    private static int sSerialNumber = 0;

    /** Label of the running app, or its package name when it has none. */
    public static String getAppName() {
        Context context = BaseApplication.getAppContext();
        if (context == null) {
            return "";
        }
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), 0);
            CharSequence label = pm.getApplicationLabel(info);
            if (label != null && label.length() > 0) {
                return label.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return context.getPackageName();
    }

    /** The version stored under the given property key ("0.0" when none is stored). */
    public static String getAppVersion(String key) {
        return BaseConfig.getPropertyString(key, "0.0");
    }

    /** Serial number of the next request: 1, 2, ... and back to 1 after the int range. */
    public static synchronized int getNextSerialNumber() {
        sSerialNumber++;
        if (sSerialNumber <= 0) {
            sSerialNumber = 1;
        }
        return sSerialNumber;
    }

    public static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isInList(int id, List<Integer> list) {
        return list != null && list.contains(id);
    }

    /** Whether every element of {@code subList} is in {@code list}. */
    public static boolean isListInOtherList(List<Integer> subList, List<Integer> list) {
        if (subList == null || list == null) {
            return false;
        }
        return list.containsAll(subList);
    }

    /** Elements of {@code from} that are not in {@code minus}, in their order. */
    public static List<Integer> listSubtract(List<Integer> from, List<Integer> minus) {
        List<Integer> result = new ArrayList<Integer>();
        if (from != null) {
            for (Integer id : from) {
                if (minus == null || !minus.contains(id)) {
                    result.add(id);
                }
            }
        }
        return result;
    }

    /** "12,34,56" to [12, 34, 56]; blanks and non-numbers are skipped, null gives an empty list. */
    public static List<Integer> convertStringIDS2List(String ids) {
        return convertStringIDS2List(ids, IDS_SEPARATOR);
    }

    public static List<Integer> convertStringIDS2List(String ids, String separator) {
        List<Integer> list = new ArrayList<Integer>();
        if (TextUtils.isEmpty(ids)) {
            return list;
        }
        for (String part : ids.split(java.util.regex.Pattern.quote(separator))) {
            String trimmed = part.trim();
            if (trimmed.isEmpty()) {
                continue;
            }
            try {
                list.add(Integer.valueOf(trimmed));
            } catch (NumberFormatException e) {
                gLogger.a("skip invalid id: " + trimmed);
            }
        }
        return list;
    }

    /** [12, 34] to "12,34"; null or empty gives "". */
    public static String convertIntegerList2String(List<Integer> list) {
        StringBuilder sb = new StringBuilder();
        if (list != null) {
            for (Integer id : list) {
                if (id == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append(IDS_SEPARATOR);
                }
                sb.append(id);
            }
        }
        return sb.toString();
    }

    public static JSONArray convertStringIDS2JsonArray(String ids) {
        return convertList2JsonArray(convertStringIDS2List(ids));
    }

    public static JSONArray convertList2JsonArray(List<Integer> list) {
        JSONArray array = new JSONArray();
        if (list != null) {
            for (Integer id : list) {
                if (id != null) {
                    array.put(id.intValue());
                }
            }
        }
        return array;
    }

    /** The property among {@code properties} that has a price value with the given id, or null. */
    public static ProductProperty getProductPropertyByPpdiId(int ppdiId, List<ProductProperty> properties) {
        if (properties == null) {
            return null;
        }
        for (ProductProperty property : properties) {
            List<ProductPropertyDetailItem> items = property.getPricePropertyValues();
            if (items != null) {
                for (ProductPropertyDetailItem item : items) {
                    if (item.getId() == ppdiId) {
                        return property;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Value ids of the threshold-hidden properties, as an id string: for each property its
     * preferred value, or its first value when none is marked preferred.
     */
    public static String getThresholdInquiryUnits(List<ProductProperty> thresholdProperties) {
        List<Integer> ids = new ArrayList<Integer>();
        if (thresholdProperties != null) {
            for (ProductProperty property : thresholdProperties) {
                List<ProductPropertyDetailItem> items = property.getPricePropertyValues();
                if (isListEmpty(items)) {
                    continue;
                }
                ProductPropertyDetailItem chosen = items.get(0);
                for (ProductPropertyDetailItem item : items) {
                    if (item.isPreferred()) {
                        chosen = item;
                        break;
                    }
                }
                ids.add(chosen.getId());
            }
        }
        return convertIntegerList2String(ids);
    }

    /** Adds the ids of an id string to {@code inquiryUnits}, see the list form. */
    public static void addInquiryUnits(String units, List<Integer> inquiryUnits, List<ProductProperty> properties) {
        addInquiryUnits(convertStringIDS2List(units), inquiryUnits, properties);
    }

    /**
     * Adds each id to {@code inquiryUnits}. One property has one chosen value, so an id already in
     * the list that belongs to the same property is replaced; ids already present are not doubled.
     */
    public static void addInquiryUnits(List<Integer> units, List<Integer> inquiryUnits, List<ProductProperty> properties) {
        if (units == null || inquiryUnits == null) {
            return;
        }
        for (Integer id : units) {
            if (id == null || inquiryUnits.contains(id)) {
                continue;
            }
            ProductProperty property = getProductPropertyByPpdiId(id, properties);
            if (property != null && property.getPricePropertyValues() != null) {
                for (ProductPropertyDetailItem item : property.getPricePropertyValues()) {
                    inquiryUnits.remove(Integer.valueOf(item.getId()));
                }
            }
            inquiryUnits.add(id);
        }
    }

    /** Logs each id of an id string with its property and value names. */
    public static void dumpInquiryUnits(String units, List<ProductProperty> properties) {
        dumpInquiryUnits(convertStringIDS2List(units), properties);
    }

    public static void dumpInquiryUnits(List<Integer> units, List<ProductProperty> properties) {
        if (units == null) {
            return;
        }
        for (Integer id : units) {
            ProductProperty property = getProductPropertyByPpdiId(id, properties);
            String valueName = null;
            if (property != null) {
                for (ProductPropertyDetailItem item : property.getPricePropertyValues()) {
                    if (item.getId() == id) {
                        valueName = item.getValue();
                        break;
                    }
                }
            }
            gLogger.a(id + ": " + (property == null ? "?" : property.getName()) + " = " + valueName);
        }
    }

    /** Logs each property with its value ids and names. */
    public static void dumpPriceProperty(List<ProductProperty> properties) {
        if (properties == null) {
            gLogger.a("price property list is null");
            return;
        }
        for (ProductProperty property : properties) {
            StringBuilder sb = new StringBuilder();
            sb.append(property.getId()).append(' ').append(property.getName()).append(':');
            List<ProductPropertyDetailItem> items = property.getPricePropertyValues();
            if (items != null) {
                for (ProductPropertyDetailItem item : items) {
                    sb.append(' ').append(item.getId()).append('=').append(item.getValue());
                }
            }
            gLogger.a(sb.toString());
        }
    }

    public static String getDateString(long timeMillis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
    }

    /** Whether the text starts with a "yyyy-MM-dd" date. */
    public static boolean isStringStartWithDate(String text) {
        return text != null && text.matches("^\\d{4}-\\d{2}-\\d{2}.*");
    }

    /**
     * Whether the "yyyy-MM-dd" date comes before the day {@code intervalDays} days from today, i.e.
     * lies in the past or within the next intervalDays days. Unparsable dates give false.
     */
    public static boolean isDateBeforeInterval(String date, int intervalDays) {
        if (TextUtils.isEmpty(date)) {
            return false;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            format.setLenient(false);
            Date d = format.parse(date.trim());
            Calendar limit = Calendar.getInstance();
            limit.add(Calendar.DAY_OF_YEAR, intervalDays);
            return d.before(limit.getTime());
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * Compares dotted version strings part by part as numbers ("1.10" > "1.9"); a missing part
     * counts as 0. Throws NumberFormatException for non-numeric parts.
     */
    public static int compareVersion(String version1, String version2) {
        String[] a = version1 == null ? new String[0] : version1.trim().split("\\.");
        String[] b = version2 == null ? new String[0] : version2.trim().split("\\.");
        int n = Math.max(a.length, b.length);
        for (int i = 0; i < n; i++) {
            int x = i < a.length && !a[i].isEmpty() ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length && !b[i].isEmpty() ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    /** Text of an asset file (UTF-8), or null when it cannot be read. */
    public static String getFromAssets(String fileName) {
        Context context = BaseApplication.getAppContext();
        if (context == null) {
            return null;
        }
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            gLogger.a("asset not readable: " + fileName);
            return null;
        }
    }

    /** Whether the running app is a debuggable build. */
    public static boolean isApkInDebug() {
        Context context = BaseApplication.getAppContext();
        if (context == null) {
            return false;
        }
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Adds the API authentication parameters: the request time in seconds, corrected by the
     * server clock offset learnt from a 901 reply, and, when an app key and secret are configured
     * (properties "api_app_key" / "api_app_secret"), the key and an MD5 signature of
     * key + time + secret. Without a configured key only the time is added: the server decides.
     */
    public static String appendAuthInfoToUrl(String url, long timeOffsetMillis) {
        long time = (System.currentTimeMillis() + timeOffsetMillis) / 1000L;
        return appendSignature(url, "api_app_key", "api_app_secret", time);
    }

    /**
     * The same for the outlet (shop) API, with its own key and secret (properties
     * "outlets_app_key" / "outlets_app_secret") and the device time.
     */
    public static String appendOutletsAuthInfoToUrl(String url) {
        return appendSignature(url, "outlets_app_key", "outlets_app_secret", System.currentTimeMillis() / 1000L);
    }

    private static String appendSignature(String url, String keyProperty, String secretProperty, long time) {
        if (url == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(url);
        sb.append(url.contains("?") ? '&' : '?').append("timestamp=").append(time);
        String key = BaseConfig.getPropertyString(keyProperty, null);
        String secret = BaseConfig.getPropertyString(secretProperty, null);
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(secret)) {
            sb.append("&appkey=").append(android.net.Uri.encode(key));
            sb.append("&sign=").append(md5(key + time + secret));
        }
        return sb.toString();
    }

    private static String md5(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- price-property threshold and test apps (v1 welcome / main screens) --------------------

    /**
     * Sets each property's threshold from thresholdMap (by property id, 100 when absent) and each
     * value's percent from percentMap (by value id, 0 when absent).
     */
    public static void updatePercentInfo(List<ProductProperty> properties,
                                         java.util.LinkedHashMap<String, Double> thresholdMap,
                                         java.util.LinkedHashMap<String, Double> percentMap) {
        if (properties == null) {
            return;
        }
        for (ProductProperty property : properties) {
            Double threshold = thresholdMap == null ? null : thresholdMap.get(property.getId() + "");
            property.setThreshold(threshold == null ? 100.0d : threshold);
            List<ProductPropertyDetailItem> values = property.getPricePropertyValues();
            if (values == null) {
                continue;
            }
            for (ProductPropertyDetailItem item : values) {
                Double percent = percentMap == null ? null : percentMap.get(item.getId() + "");
                item.setPercent(percent == null ? 0.0d : percent);
            }
        }
    }

    /**
     * Takes out of the list the properties the threshold answers: a property whose threshold is
     * under 100 and one of whose values is chosen by at least that percentage of devices gets that
     * value selected (as an app choice) and leaves the list, unless one of the test apps mapped to
     * it is a must-test item. Returns the properties taken out.
     */
    public static List<ProductProperty> processPricePropertyThreshold(List<ProductProperty> properties,
                                                                      List<com.qualador.aihuishoulibrary.model.AppPropertyMap> appPropertyMaps) {
        List<ProductProperty> taken = new ArrayList<ProductProperty>();
        if (properties == null) {
            return taken;
        }
        AppThresholdFilterManager.getInstance();
        java.util.Iterator<ProductProperty> iterator = properties.iterator();
        while (iterator.hasNext()) {
            ProductProperty property = iterator.next();
            Double threshold = property.getThreshold();
            if (threshold == null || threshold >= 100.0d || property.getPricePropertyValues() == null) {
                continue;
            }
            if (AppThresholdFilterManager.hasItemMustTest(appKeysOf(property.getId(), appPropertyMaps))) {
                continue;
            }
            ProductPropertyDetailItem top = null;
            for (ProductPropertyDetailItem item : property.getPricePropertyValues()) {
                Double percent = item.getPercent();
                if (percent != null && percent >= threshold && (top == null || percent > top.getPercent())) {
                    top = item;
                }
            }
            if (top != null) {
                List<Integer> selected = new ArrayList<Integer>();
                selected.add(top.getId());
                property.setSelectedPropertyValues(selected);
                property.setIsSelectedByApp(true);
                taken.add(property);
                iterator.remove();
            }
        }
        return taken;
    }

    private static java.util.Set<String> appKeysOf(int propertyId,
                                                   List<com.qualador.aihuishoulibrary.model.AppPropertyMap> appPropertyMaps) {
        java.util.Set<String> keys = new java.util.HashSet<String>();
        if (appPropertyMaps != null) {
            for (com.qualador.aihuishoulibrary.model.AppPropertyMap map : appPropertyMaps) {
                if (map.getPriceNameId() == propertyId) {
                    keys.addAll(map.getShortAppNameCodes());
                }
            }
        }
        return keys;
    }

    /**
     * The test apps (short app name codes, e.g. "MainCamera") mapped to the properties still in
     * the list, in the order of the maps.
     */
    public static java.util.Set<String> getJsonKeySet(List<com.qualador.aihuishoulibrary.model.AppPropertyMap> appPropertyMaps,
                                                      List<ProductProperty> properties) {
        java.util.Set<String> keys = new java.util.LinkedHashSet<String>();
        if (appPropertyMaps == null || properties == null) {
            return keys;
        }
        for (com.qualador.aihuishoulibrary.model.AppPropertyMap map : appPropertyMaps) {
            for (ProductProperty property : properties) {
                if (property.getId() == map.getPriceNameId()) {
                    keys.addAll(map.getShortAppNameCodes());
                    break;
                }
            }
        }
        return keys;
    }

    /**
     * One test item (AppProperty) per property the app chose a value for, keyed by the property id
     * and named after the property; empty for null.
     */
    public static List<com.qualador.aihuishoulibrary.model.AppProperty> getAppPropertyListFromProductProperty(List<ProductProperty> properties) {
        List<com.qualador.aihuishoulibrary.model.AppProperty> list = new ArrayList<com.qualador.aihuishoulibrary.model.AppProperty>();
        if (properties == null) {
            return list;
        }
        for (ProductProperty property : properties) {
            if (property.isSelectedByApp() || property.isSelectedByAppByMapped()) {
                com.qualador.aihuishoulibrary.model.AppProperty appProperty = new com.qualador.aihuishoulibrary.model.AppProperty();
                appProperty.setJsonKey(String.valueOf(property.getId()));
                list.add(appProperty);
            }
        }
        return list;
    }
}
