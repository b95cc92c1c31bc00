/*
 * Holds one installed app's details. Only the package name, app name and the two flags are stored
 * in the app_detail table through ORMLite, with the package name as the key. The same object is
 * Parcelable, but the parcel carries a different subset: both names, the version fields and
 * ApplicationInfo. The icon and the removable flag are neither stored nor parcelled.
 */
package com.qualador.aicleancore.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

@DatabaseTable(tableName = "app_detail")
public class InstalledAppDetailBean implements Parcelable {
    public static final String COLUMN_NAME_PACKAGE_NAME = "package_name";
    public static final String COLUMN_NAME_APP_NAME = "app_name";
    public static final String COLUMN_NAME_IS_DATA_CLEARED = "is_data_cleared";
    public static final String COLUMN_NAME_IS_REMOVED = "is_removed";



    /**
     * useGetSet makes ORMLite read and write this column through getPackageName and setPackageName
     * rather than through the field itself.
     */
    @DatabaseField(columnName = COLUMN_NAME_PACKAGE_NAME, id = true, useGetSet = true)
    public String packageName;
    @DatabaseField(columnName = COLUMN_NAME_APP_NAME, useGetSet = true)
    public String appName;
    /**
     * This field has no annotation, so it is not persisted, and it is null after a load from the
     * database or a parcel.
     */
    public Drawable appIcon;
    public int versionCode;
    public String versionName;
    @DatabaseField(columnName = COLUMN_NAME_IS_DATA_CLEARED)
    public boolean isDataCleared = false;
    @DatabaseField(columnName = COLUMN_NAME_IS_REMOVED)
    public boolean hasRemoved = false;
    public ApplicationInfo applicationInfo;
    /**
     * This flag is not stored or parcelled, so a bean rebuilt from either source always comes back
     * as true.
     */
    private boolean isRemovable = true;

    /**
     * ORMLite needs a no-argument constructor to build beans from rows.
     */
    public InstalledAppDetailBean() {

    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one order without
     * the other mixes up the values.
     */
    public InstalledAppDetailBean(Parcel in) {
        appName = in.readString();
        packageName = in.readString();
        versionName = in.readString();
        versionCode = in.readInt();
        // Rebuilds ApplicationInfo with the current thread's context class loader.
        applicationInfo = in.readParcelable(Thread.currentThread().getContextClassLoader());
    }

    /**
     * Sets only the persisted columns and leaves the icon null.
     */
    public InstalledAppDetailBean(String appName, String packageName, boolean dataCleared, boolean removed) {
        this.appName = appName;
        this.packageName = packageName;
        isDataCleared = dataCleared;
        this.hasRemoved = removed;
    }

    public InstalledAppDetailBean(String appName, String packageName, Drawable appIcon) {
        this.appName = appName;
        this.packageName = packageName;
        this.appIcon = appIcon;
    }

    public Drawable getAppIcon() {
        return appIcon;
    }

    public String getAppName() {
        return appName;
    }

    public ApplicationInfo getApplicationInfo() {
        return applicationInfo;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isDataCleared() {
        return isDataCleared;
    }

    public boolean isHasRemoved() {
        return hasRemoved;
    }

    public boolean isRemovable() {
        return isRemovable;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setApplicationInfo(ApplicationInfo applicationInfo) {
        this.applicationInfo = applicationInfo;
    }

    public void setDataCleared(boolean dataCleared) {
        this.isDataCleared = dataCleared;
    }

    public void setHasRemoved(boolean hasRemoved) {
        this.hasRemoved = hasRemoved;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setRemovable(boolean removable) {
        isRemovable = removable;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }


    @Override
    public String toString() {
        // No separator is added, so packageName "a.b" with versionName "1.0" gives "Package name:
        // a.bVersion: 1.0".
        String detail = "Package name: " + packageName;
        detail += ("Version: " + versionName);
        return detail;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags, icon and removable field are not written, so after unparcelling they are false,
     * false, null and true.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appName);
        dest.writeString(packageName);
        dest.writeString(versionName);
        dest.writeInt(versionCode);
        dest.writeParcelable(applicationInfo, 0);
    }

    /**
     * The CREATOR field is required by Parcelable, and it delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<InstalledAppDetailBean> CREATOR = new Parcelable.Creator<InstalledAppDetailBean>() {
        @Override
        public InstalledAppDetailBean createFromParcel(Parcel source) {
            return new InstalledAppDetailBean(source);
        }

        @Override
        public InstalledAppDetailBean[] newArray(int size) {
            return new InstalledAppDetailBean[size];
        }
    };
}
