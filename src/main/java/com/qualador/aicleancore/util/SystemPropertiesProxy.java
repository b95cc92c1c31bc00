/*
 * Reads and writes Android system properties by loading android.os.SystemProperties through
 * reflection on each call and invoking its static get, getBoolean, getInt, getLong or set method.
 * Each getter starts from a fallback, an empty string or the caller's default, and returns it when
 * any step fails; IllegalArgumentException is the only exception rethrown. Nothing is cached, so
 * each call repeats the class and method lookup.
 */
package com.qualador.aicleancore.util;

import android.content.Context;

import dalvik.system.DexFile;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;

public class SystemPropertiesProxy {
    /**
     * 得到Property String 值
     */
    public static String get(Context context, String key) throws IllegalArgumentException {
        // A null key makes new String(key) throw NullPointerException, which the general catch
        // turns into the fallback; the same holds in every method below.
        String ret = "";
        try {
            ClassLoader cl = context.getClassLoader();
            @SuppressWarnings("rawtypes")
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");

            //参数类型
            @SuppressWarnings("rawtypes")
            Class[] typeArgs = new Class[1];
            typeArgs[0] = String.class;

            //参数
            Object[] valueArgs = new Object[1];
            valueArgs[0] = new String(key);

            // getMethod matches parameter types exactly, and here it selects the overload that
            // takes a single String.
            Method get = SystemProperties.getMethod("get", typeArgs);

            // get is static, so Method.invoke ignores the receiver, and the Class object passed
            // here only fills that slot.
            ret = (String) get.invoke(SystemProperties, valueArgs);
        } catch (IllegalArgumentException iAE) {
            // Method.invoke wraps exceptions thrown by the property method in
            // InvocationTargetException, so only an IllegalArgumentException raised by the
            // reflection call itself, such as an argument mismatch, reaches this rethrow.
            throw iAE;
        } catch (Exception e) {
            ret = "";
        }

        return ret;
    }

    /**
     * 得到Property String 值
     */
    public static String get(Context context, String key, String defValue) throws IllegalArgumentException {
        // A null defValue makes new String(defValue) throw, and the catch then returns that null
        // default.
        String ret = defValue;
        try {
            ClassLoader cl = context.getClassLoader();
            @SuppressWarnings("rawtypes")
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");

            //参数类型
            @SuppressWarnings("rawtypes")
            Class[] typeArgs = new Class[2];
            typeArgs[0] = String.class;
            typeArgs[1] = String.class;

            //参数
            Object[] valueArgs = new Object[2];
            valueArgs[0] = new String(key);
            valueArgs[1] = new String(defValue);

            Method get = SystemProperties.getMethod("get", typeArgs);

            ret = (String) get.invoke(SystemProperties, valueArgs);
        } catch (IllegalArgumentException iAE) {
            throw iAE;
        } catch (Exception e) {
            ret = defValue;
        }

        return ret;
    }

    /**
     * 得到Boolean Property值
     */
    public static Boolean getBoolean(Context context, String key, boolean defValue) throws IllegalArgumentException {
        Boolean ret = defValue;
        try {
            ClassLoader cl = context.getClassLoader();
            @SuppressWarnings("rawtypes")
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");

            //参数类型
            @SuppressWarnings("rawtypes")
            Class[] typeArgs = new Class[2];
            typeArgs[0] = String.class;
            // Exact type matching means the primitive boolean.class is what finds the (String,
            // boolean) overload; invoke unboxes the Boolean argument.
            typeArgs[1] = boolean.class;

            //参数
            Object[] valueArgs = new Object[2];
            valueArgs[0] = new String(key);
            valueArgs[1] = new Boolean(defValue);

            Method getBoolean = SystemProperties.getMethod("getBoolean", typeArgs);

            ret = (Boolean) getBoolean.invoke(SystemProperties, valueArgs);
        } catch (IllegalArgumentException iAE) {
            throw iAE;
        } catch (Exception e) {
            ret = defValue;
        }

        return ret;
    }


    /**
     * 得到Integer Property值
     */
    public static Integer getInt(Context context, String key, int defValue) throws IllegalArgumentException {
        Integer ret = defValue;
        try {
            ClassLoader cl = context.getClassLoader();
            @SuppressWarnings("rawtypes")
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");

            //参数类型
            @SuppressWarnings("rawtypes")
            Class[] typeArgs = new Class[2];
            typeArgs[0] = String.class;
            // As in getBoolean, the primitive int.class selects the overload, and invoke unboxes
            // the Integer argument.
            typeArgs[1] = int.class;

            //参数
            Object[] valueArgs = new Object[2];
            valueArgs[0] = new String(key);
            valueArgs[1] = new Integer(defValue);

            Method getInt = SystemProperties.getMethod("getInt", typeArgs);

            ret = (Integer) getInt.invoke(SystemProperties, valueArgs);
        } catch (IllegalArgumentException iAE) {
            throw iAE;
        } catch (Exception e) {
            ret = defValue;
        }

        return ret;
    }

    /**
     * 得到Long Property值
     */
    public static Long getLong(Context context, String key, long defValue) throws IllegalArgumentException {
        Long ret = defValue;
        try {
            ClassLoader cl = context.getClassLoader();
            @SuppressWarnings("rawtypes")
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");

            //参数类型
            @SuppressWarnings("rawtypes")
            Class[] typeArgs = new Class[2];
            typeArgs[0] = String.class;
            typeArgs[1] = long.class;

            //参数
            Object[] valueArgs = new Object[2];
            valueArgs[0] = new String(key);
            valueArgs[1] = new Long(defValue);

            Method getLong = SystemProperties.getMethod("getLong", typeArgs);

            // invoke boxes the primitive long result, which is why it is cast to Long.
            ret = (Long) getLong.invoke(SystemProperties, valueArgs);
        } catch (IllegalArgumentException iAE) {
            throw iAE;
        } catch (Exception e) {
            ret = defValue;
        }

        return ret;
    }

    /**
     * 设置一个Property
     * @throws IllegalArgumentException
     */
    public static void set(Context context, String key, String val) throws IllegalArgumentException {
        try {
            // The DexFile and class loader built here are not used by the set call, and a missing
            // Settings.apk is ignored, so the set still runs.
            File settingApk = new File("/system/app/Settings.apk");
            DexFile df = null;
            try {
                df = new DexFile(settingApk);
            } catch (IOException ignored) {
            }
            ClassLoader cl = context.getClassLoader();
            //利用Java反射机制调用系统函数
            @SuppressWarnings("rawtypes")
            Class SystemProperties = Class.forName("android.os.SystemProperties");

            //参数类型
            @SuppressWarnings("rawtypes")
            Class[] typeArgs = new Class[2];
            typeArgs[0] = String.class;
            typeArgs[1] = String.class;

            //参数
            Object[] valueArgs = new Object[2];
            valueArgs[0] = new String(key);
            valueArgs[1] = new String(val);

            Method set = SystemProperties.getMethod("set", typeArgs);
            // Nothing is returned, and the empty catch swallows every failure except
            // IllegalArgumentException, so callers cannot tell whether the property changed.
            set.invoke(SystemProperties, valueArgs);
        } catch (IllegalArgumentException iAE) {
            throw iAE;
        } catch (Exception e) {
        }
    }
}
