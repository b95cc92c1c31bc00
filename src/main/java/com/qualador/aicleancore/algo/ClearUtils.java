package com.qualador.aicleancore.algo;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.content.pm.Signature;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.os.storage.StorageManager;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Telephony;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.qualador.aicleancore.activity.NamedAppBundleIds;
import com.qualador.aicleancore.db.InstalledAppDetailBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ClearUtils {

    private static final String TAG = "ClearUtils";

    private Context applicationContext;
    private String[] mWhiteListBrands = {"qualador"};
    private ExecutorService mService = Executors.newFixedThreadPool(5);
    private static boolean isDbg = false;
    private boolean isFinish;

    public static final int TASK_CLEAR_SMS = 1;
    public static final int TASK_CLEAR_IMG = 2;
    public static final int TASK_CLEAR_VIDEO = 3;
    public static final int TASK_CLEAR_CONTACT = 4;
    public static final int TASK_CLEAR_CALLLOG = 5;
    public static final int TASK_CLEAR_SDCARD = 6;
    public static final int TASK_CLEAR_APPS = 7;
    public static final int TASK_CLEAR_CALENDAR = 8;
    public static final int TASK_MOCK_CONTACT = 9;

    private String[] systemAccountNames = {"com.xiaomi", "com.huawei.hwid", "com.oneplus.account", "@flyme.cn", "com.meizu.account", "com.huawei", "com.xiaomi"};

    public static int MOCK_CONTANCT_COUNT = 250;

    static {
        if (Build.BRAND.toUpperCase().contains("VIVO")) {
            MOCK_CONTANCT_COUNT = 50;
        }
    }

    public ClearUtils(Context context) {
        if (context != null) {
            applicationContext = context.getApplicationContext();
        }
    }

    private String mockEmail(int index) {
        int align = index / 10;
        if (align == 0) {
            align += 1;
        }
        String emailPrefix = mockNumber(align);
        // The suffix length is index minus align minus one. For index 1025, align is 102, so the
        // prefix has 102 digits and the suffix has 922. For index 5, align is raised to 1, giving
        // "1@123".
        String emailSuffix = mockNumber(index - align - 1);
        return emailPrefix + "@" + emailSuffix;
    }

    /**
     * Builds a string of count digits cycling 1..9,0. A count of 3 gives "123" and 12 gives
     * "123456789012". Zero or a negative count gives an empty string.
     */
    private static String mockNumber(int count) {
        if (count <= 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        builder.ensureCapacity(count);
        for (int i = 0; i < count; i++) {
            builder.append(((i + 1) % 10));
        }
        return builder.toString();
    }

    public void mockContact() {

        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        // Each pass sends one four-operation batch. Back reference 0 points at the raw contact
        // inserted at index 0 of this list, so that insert must stay first. The list is cleared
        // only after applyBatch succeeds.
        for (int i = 1; i <= 250; i++) {
            if (i % 10 == 0) {
                Log.i("devlog", "" + i);
            }

            operations.add(ContentProviderOperation
                    .newInsert(ContactsContract.RawContacts.CONTENT_URI)
                    .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, "Test")
                    .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, "Test")
                    .build());

            operations.add(ContentProviderOperation
                    .newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.CommonDataKinds.Note.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, mockNumber(i + 1024))
                    .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                    .build());

            operations.add(ContentProviderOperation
                    .newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.CommonDataKinds.Note.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, mockNumber(i + 1024))
                    .build());

            operations.add(ContentProviderOperation
                    .newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.CommonDataKinds.Note.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Email.DATA, mockEmail(i + 1024))
                    .withValue(ContactsContract.CommonDataKinds.Email.TYPE, "Test")
                    .withYieldAllowed(true)
                    .build());

            try {
                applicationContext.getContentResolver().applyBatch(ContactsContract.AUTHORITY,
                        (ArrayList<ContentProviderOperation>) operations);
                operations.clear();
            } catch (Exception e) {
                Log.i("devlog", "Exception:" + e);
            }
        }
        if (isDbg) {
            showToast(applicationContext, "联系人生成完成");
        }

    }

    public void mockGroup() {

        ContentResolver resolver = applicationContext.getContentResolver();

        int i = 0;
        // the index only advances after a successful insert, so failed inserts are retried
        while (i < 250) {

            if (i % 10 == 0) {
                Log.i("devlog mockgroup", "" + i);
            }

            try {

                ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

                operations.add(ContentProviderOperation
                        .newInsert(ContactsContract.Groups.CONTENT_URI)
                        .withValue(ContactsContract.Groups.TITLE, mockNumber(i + 1024))
                        .withYieldAllowed(true)
                        .build());

                // Each group gets its own batch, so one failed insert does not undo earlier
                // groups.
                resolver.applyBatch(ContactsContract.AUTHORITY, operations);
                i++;
            } catch (Exception e) {
                Log.i("devlog mockgroup", "Exception:" + e);
            }
        }
        if (isDbg) {
            showToast(applicationContext, "联系人生成完成");
        }
    }

    public void deleteAllSms() {
        try {
            final Context context = applicationContext.getApplicationContext();
            ContentResolver resolver = context.getContentResolver();
            // From KITKAT on, this uses the Telephony provider constants. Earlier releases use the
            // raw sms and mms content URIs. Any exception, including a missing permission, is
            // swallowed, and no toast is shown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                resolver.delete(Telephony.Sms.CONTENT_URI, null, null);
                resolver.delete(Telephony.Mms.CONTENT_URI, null, null);
            } else {
                resolver.delete(Uri.parse("content://sms"), null, null);
                resolver.delete(Uri.parse("content://mms"), null, null);
            }
            if (isDbg) {
                showToast(context, "删除所有短信");
            }
        } catch (Exception e) {

        }
    }

    public void deleteAllCallLog() {
        final Context context = applicationContext.getApplicationContext();
        ContentResolver mCR = context.getContentResolver();
        // Without WRITE_CALL_LOG this returns silently. Nothing is deleted, but the caller still
        // reports completion.
        if (ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.WRITE_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        mCR.delete(CallLog.Calls.CONTENT_URI, null, null);
        if (isDbg) {
            showToast(context, "删除所有通话记录");
        }
    }

    public void deleteAllCalendars() {

        final String CALENDARS_URI = "content://com.android.calendar/calendars";
        final String REMINDERS_URI = "content://com.android.calendar/reminders";
        final String CALENDAR_EVENT_URL = "content://com.android.calendar/events";

        Uri uri_Calendar = Uri.parse(CALENDARS_URI);
        Uri uri_Reminders = Uri.parse(REMINDERS_URI);
        Uri uri_Calendar_Evnet = Uri.parse(CALENDAR_EVENT_URL);
        ContentResolver resolver = applicationContext.getApplicationContext().getContentResolver();
        // Calendars are deleted first, then events, then reminders, each row by its _id. An
        // exception stops only the pass it happens in, and the later passes still run.
        Cursor cursor = applicationContext.getContentResolver().query(uri_Calendar, null, null, null, null);
        if (cursor != null) {
            try {
                cursor.moveToFirst();
                Uri uri;
                while (!cursor.isAfterLast()) {
                    int id2 = cursor.getInt(cursor.getColumnIndex("_id"));
                    uri = ContentUris.withAppendedId(uri_Calendar, id2);
                    applicationContext.getContentResolver().delete(uri, null, null);
                    cursor.moveToNext();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Cursor cursor2 = applicationContext.getContentResolver().query(uri_Calendar_Evnet, null, null, null, null);
        if (cursor2 != null) {
            try {
                cursor2.moveToFirst();
                Uri uri2;
                while (!cursor2.isAfterLast()) {
                    int id3 = cursor2.getInt(cursor2.getColumnIndex("_id"));
                    uri2 = ContentUris.withAppendedId(uri_Calendar_Evnet, id3);
                    applicationContext.getContentResolver().delete(uri2, null, null);
                    cursor2.moveToNext();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Cursor cursor3 = applicationContext.getContentResolver().query(uri_Reminders, null, null, null, null);
        if (cursor3 != null) {
            try {
                cursor3.moveToFirst();
                Uri uri3;
                while (!cursor3.isAfterLast()) {
                    int id = cursor3.getInt(cursor3.getColumnIndex("_id"));
                    uri3 = ContentUris.withAppendedId(uri_Reminders, id);
                    applicationContext.getContentResolver().delete(uri3, null, null);
                    cursor3.moveToNext();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (isDbg) {
            showToast(applicationContext, "删除所有日历");
        }

    }

    /**
     * Deletes depth-first. A directory can only be removed once its children are gone, so files
     * and subdirectories go before file.delete(). Individual delete results are ignored, so a
     * partly deleted tree is left as is. A path that does not exist does nothing.
     */
    public void delDir(String path) {
        File file = new File(path);
        if (file.exists()) {
            File files[] = file.listFiles();
            if (files != null && files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isDirectory()) {
                        delDir(path + "/" + files[i].getName());
                    } else {
                        files[i].delete();
                    }
                }
            }
            file.delete();
        }
    }

    public void removeContacts() {
        long startTime = System.nanoTime();
        Log.i("devlog", "removeContacts start " + String.valueOf(startTime));
        ContentResolver resolver = applicationContext.getContentResolver();
        final Cursor cur = resolver.query(ContactsContract.RawContacts.CONTENT_URI, new String[]{ContactsContract.RawContacts._ID}, null, null, null);
        if (cur != null) {
            while (cur.moveToNext()) {
                String id = cur.getString(cur.getColumnIndex(ContactsContract.RawContacts._ID));
                resolver.delete(ContactsContract.RawContacts.CONTENT_URI, ContactsContract.RawContacts._ID + "=?", new String[]{id});
            }
            cur.close();
        }
        long finishTime = System.nanoTime();
        // Nanoseconds divided by 1000000000 give whole seconds rounded down, so a run of 2.9 s
        // logs 2.
        Log.i("devlog", "removeContacts done " + String.valueOf(finishTime) + " difference: " + String.valueOf((finishTime - startTime) / 1000000000));
    }

    public void removeContactGroups() {
        final Context context = applicationContext.getApplicationContext();
        ContentResolver mCR = context.getContentResolver();
        mCR.delete(ContactsContract.Groups.CONTENT_URI, null, null);
    }

    public void removePhoneLookup() {
        long startTime = System.nanoTime();
        try {
            Log.i("devlog", "removePhoneLookup start " + String.valueOf(startTime));
            ContentResolver resolver = applicationContext.getContentResolver();
            // Looks up every contact through the phone lookup filter with "*" and deletes each one
            // by its lookup key. Errors are logged, and the finally block still logs the timing.
            Cursor localCursor = resolver.query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, "*"), null, null, null, null);
            if (localCursor != null) {
                if (localCursor.moveToFirst()) {
                    do {
                        String str = localCursor.getString(localCursor.getColumnIndex(ContactsContract.PhoneLookup.LOOKUP_KEY));
                        resolver.delete(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, str), null, null);
                    } while (localCursor.moveToNext());
                }
                localCursor.close();
            }
        } catch (Exception e) {
            Log.i("devlog", "Exception: " + Arrays.toString(e.getStackTrace()));
        } finally {
            long finishTime = System.nanoTime();
            Log.i("devlog", "removePhoneLookup done " + String.valueOf(finishTime) + " difference: " + String.valueOf((finishTime - startTime) / 1000000000));
        }
    }

    public void removeUserProfile() {
        long startTime = System.nanoTime();
        try {
            Log.i("devlog", "removeUserProfile start " + String.valueOf(startTime));
            ContentResolver resolver = applicationContext.getContentResolver();
            // Ids are collected first and the cursor is closed before any delete, so the rows
            // being removed are never iterated. Deletes pass CALLER_IS_SYNCADAPTER=true.
            Cursor cursor = resolver.query(ContactsContract.Profile.CONTENT_RAW_CONTACTS_URI, null, null, null, null);
            List<Long> ids = new ArrayList<Long>();
            if (null != cursor) {
                while (cursor.moveToNext()) {
                    ids.add(cursor.getLong(cursor.getColumnIndex(ContactsContract.RawContacts._ID)));
                }
                cursor.close();
            }
            while (ids.size() > 0) {
                long id = ids.get(0);
                ids.remove(0);
                resolver.delete(ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, id).buildUpon().appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build(), null, null);
            }
        } catch (Exception e) {
            Log.i("devlog", "Exception: " + e);
        } finally {
            long finishTime = System.nanoTime();
            Log.i("devlog", "removeUserProfile done " + String.valueOf(finishTime) + " difference: " + String.valueOf((finishTime - startTime) / 1000000000));
        }
    }

    public void removeRawContactGroups() {
        long startTime = System.nanoTime();
        try {
            Log.i("devlog", "removeRawContactGroups start " + String.valueOf(startTime));
            ContentResolver resolver = applicationContext.getContentResolver();
            Cursor cursor = resolver.query(ContactsContract.Groups.CONTENT_URI, null, null, null, null);
            List<Long> ids = new ArrayList<Long>();
            if (null != cursor) {
                while (cursor.moveToNext()) {
                    // Reads the _id column of the Groups table using the RawContacts._ID name.
                    // Both constants name the "_id" column.
                    ids.add(cursor.getLong(cursor.getColumnIndex(ContactsContract.RawContacts._ID)));
                }
                cursor.close();
            }
            while (ids.size() > 0) {
                long id = ids.get(0);
                ids.remove(0);
                resolver.delete(ContentUris.withAppendedId(ContactsContract.Groups.CONTENT_URI, id).buildUpon().appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build(), null, null);
            }
        } catch (Exception e) {
            Log.i("devlog", "Exception: " + e);
        } finally {
            long finishTime = System.nanoTime();
            Log.i("devlog", "removeRawContactGroups done " + String.valueOf(finishTime) + " difference: " + String.valueOf((finishTime - startTime) / 1000000000));
        }
    }

    public void removeRawContacts() {
        long startTime = System.nanoTime();
        Log.i("devlog", "removeRawContacts start " + String.valueOf(startTime));
        ContentResolver resolver = applicationContext.getContentResolver();
        Cursor cursor = resolver.query(ContactsContract.Data.CONTENT_URI, null, null, null, null);
        List<Long> ids = new ArrayList<Long>();
        if (null != cursor) {
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(cursor.getColumnIndex(ContactsContract.Data._ID)));
            }
            cursor.close();
        }
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        // Each data row gets two deletes: a plain one and one marked as coming from a sync
        // adapter. All of them go in a single batch, so one failure reports for the whole batch.
        for (long id : ids) {
            Uri uri = ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, id);
            operations.add(ContentProviderOperation
                    .newDelete(uri)
                    .withYieldAllowed(true)
                    .build());

            operations.add(ContentProviderOperation
                    .newDelete(uri.buildUpon().appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build())
                    .withYieldAllowed(true)
                    .build());
        }
        if (operations.size() > 0) {
            try {
                resolver.applyBatch(ContactsContract.AUTHORITY, operations);
            } catch (OperationApplicationException e) {
                e.printStackTrace();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        operations.clear();
        ids.clear();
        long finishTime = System.nanoTime();
        Log.i("devlog", "removeRawContacts done " + String.valueOf(finishTime) + " difference: " + String.valueOf((finishTime - startTime) / 1000000000));
    }

    /**
     * Order: data rows, raw contacts, groups, profile, then lookup entries. Each step handles its
     * own exceptions except removeRawContacts and removeContacts, whose provider errors propagate.
     */
    public void deleteAllContact() {
        removeRawContacts();
        removeContacts();
        removeRawContactGroups();
        removeUserProfile();
        removePhoneLookup();
        if (isDbg) {
            showToast(applicationContext, "删除所有联系人完成");
        }
    }

    /**
     * Deletes all contacts, inserts the mock contacts and groups, then deletes contacts and groups
     * again. Runs synchronously on the calling thread.
     */
    public void deepClearContact() {
        long startTime = System.currentTimeMillis();
        Log.i("devlog", "start deleteContact");
        deleteAllContact();
        Log.i("devlog", "start mockContact");
        mockContact();
        mockGroup();
        Log.i("devlog", "start deleteContact2");
        removeContacts();
        removeContactGroups();
        long doneTime = System.currentTimeMillis();
        Log.i("devlog", "done time :" + (doneTime - startTime) / 1000 + "s");
    }

    public void updateMediaStore(Context context, File file) {
        // From API 19 on, this scans the path and rebroadcasts the scanned URI when the scan
        // completes. Older releases broadcast ACTION_MEDIA_MOUNTED for the file instead.
        if (Build.VERSION.SDK_INT >= 19) {
            MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    mediaScanIntent.setData(uri);
                    context.sendBroadcast(mediaScanIntent);
                }
            });
        } else {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(file.getAbsoluteFile())));
        }
    }

    public void deleteAllImg() {
        Uri imgUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.ImageColumns.DATA};
        final Context context = applicationContext.getApplicationContext();
        final ContentResolver resolver = context.getContentResolver();
        Cursor c = resolver.query(imgUri, projection, null, null, null);
        if (c != null) {
            while (c.moveToNext()) {
                String path = c.getString(c.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                // Only files under /storage or /mnt are deleted. Each deleted path is rescanned so
                // the MediaStore row for the missing file is updated.
                if (!(path.startsWith("/storage") || path.startsWith("/mnt"))) {
                    continue;
                }
                File file = new File(path);
                boolean delete = file.delete();
                updateMediaStore(applicationContext.getApplicationContext(), file);
                Log.d(TAG, "删除" + path + (delete ? "成功" : "失败"));
            }
            c.close();
        }
        if (isDbg) {
            showToast(applicationContext, "删除所有图片完成");
        }
    }


    public void deleteAllVideos() {
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        ContentResolver resolver = applicationContext.getContentResolver();
        final String[] columns = new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA};
        Cursor cursor = resolver.query(uri, columns, null, null, null);
        if (null != cursor) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                // Rows with an empty or null path are skipped. The delete result is not checked.
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                File file = new File(path);
                boolean delete = file.delete();
                updateMediaStore(applicationContext, file);
            }
            cursor.close();
        }
        if (isDbg) {
            showToast(applicationContext, "删除所有视频完成");
        }
    }

    public void execClearContact() {
        Runnable contactRunnable = new Runnable() {
            @Override
            public void run() {
                deepClearContact();
                // The completion message goes to the main looper. Only the task code reaches the
                // listener.
                if (handler != null) {
                    handler.sendEmptyMessage(TASK_CLEAR_CONTACT);
                }
            }
        };
        mService.execute(contactRunnable);
    }

    public void execMockContact() {
        Runnable mockRunnable = new Runnable() {
            @Override
            public void run() {
                mockContact();
                mockGroup();
                if (handler != null) {
                    handler.sendEmptyMessage(TASK_MOCK_CONTACT);
                }
            }
        };
        mService.execute(mockRunnable);
    }

    public void execClearSms() {
        Runnable smsRunnable = new Runnable() {
            @Override
            public void run() {
                deleteAllSms();
                if (handler != null) {
                    handler.sendEmptyMessage(TASK_CLEAR_SMS);
                }
            }
        };
        mService.execute(smsRunnable);
    }

    public void execClearCallLog() {
        Runnable callLogRunnable = new Runnable() {
            @Override
            public void run() {
                deleteAllCallLog();
                if (handler != null) {
                    handler.sendEmptyMessage(TASK_CLEAR_CALLLOG);
                }
            }
        };
        mService.execute(callLogRunnable);
    }

    public void exeClearCalendar() {
        Runnable calendarRunnable = new Runnable() {
            @Override
            public void run() {
                deleteAllCalendars();
                if (isDbg) {
                    showToast(applicationContext, "清空日历完成");
                }
                if (handler != null) {
                    handler.sendEmptyMessage(TASK_CLEAR_CALENDAR);
                }
            }
        };
        mService.execute(calendarRunnable);
    }

    public void execDeleteAllVideos() {
        Runnable videoRunnable = new Runnable() {
            @Override
            public void run() {
                deleteAllVideos();
                if (handler != null) {
                    handler.sendEmptyMessage(TASK_CLEAR_VIDEO);
                }
            }
        };
        mService.execute(videoRunnable);
    }

    public void execDeleteAllImg() {
        Runnable imgRunnable = new Runnable() {
            @Override
            public void run() {
                deleteAllImg();
                if (handler != null) {
                    handler.sendEmptyMessage(TASK_CLEAR_IMG);
                }
            }
        };
        mService.execute(imgRunnable);

    }

    public void exeClearSdCard() {
        Runnable sdCardRunnable = new Runnable() {
            @Override
            public void run() {
                // Removes the whole primary external storage tree. The root directory itself is
                // included.
                String path = Environment.getExternalStorageDirectory().getAbsolutePath();
                delDir(path);
                if (isDbg) {
                    showToast(applicationContext, "清空SD卡完成");
                }
                if (handler != null) {
                    handler.sendEmptyMessage(TASK_CLEAR_SDCARD);
                }
            }
        };
        mService.execute(sdCardRunnable);
    }

    /**
     * Runs on the main looper. Completion messages are dropped while no listener is set, and a
     * what value outside the task constants is ignored.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (onClearFinishListener == null) {
                return;
            }
            switch (msg.what) {
                case TASK_CLEAR_APPS:
                    onClearFinishListener.clearFinish(TASK_CLEAR_APPS);
                    break;
                case TASK_CLEAR_CALENDAR:
                    onClearFinishListener.clearFinish(TASK_CLEAR_CALENDAR);
                    break;
                case TASK_CLEAR_CALLLOG:
                    onClearFinishListener.clearFinish(TASK_CLEAR_CALLLOG);
                    break;
                case TASK_CLEAR_CONTACT:
                    onClearFinishListener.clearFinish(TASK_CLEAR_CONTACT);
                    break;
                case TASK_CLEAR_SDCARD:
                    onClearFinishListener.clearFinish(TASK_CLEAR_SDCARD);
                    break;
                case TASK_CLEAR_SMS:
                    onClearFinishListener.clearFinish(TASK_CLEAR_SMS);
                    break;
                case TASK_CLEAR_VIDEO:
                    onClearFinishListener.clearFinish(TASK_CLEAR_VIDEO);
                    break;
                case TASK_CLEAR_IMG:
                    onClearFinishListener.clearFinish(TASK_CLEAR_IMG);
                    break;
                case TASK_MOCK_CONTACT:
                    onClearFinishListener.clearFinish(TASK_MOCK_CONTACT);
                    break;
            }
        }
    };

    /**
     * Drops pending completion messages and queued toasts. Work already running on the pool is not
     * stopped. The activity argument is not used.
     */
    public void finish(Activity activity) {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public boolean checkSystemAccount() {
        AccountManager manager = AccountManager.get(applicationContext);
        Account[] accounts = manager.getAccounts();
        for (Account account : accounts) {
            if (account != null && !TextUtils.isEmpty(account.type)) {
                for (String name : systemAccountNames) {
                    // Matches only on the exact account type. The "@flyme.cn" entry is compared
                    // the same way.
                    if (account.type.equals(name)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void uninstall(Activity activity, String packageName) {
        Intent uninstall_intent = new Intent();
        uninstall_intent.setAction(Intent.ACTION_DELETE);
        // packageName is parsed as the whole data URI, so it must already carry the "package:"
        // scheme, as the entries from getInstalledApps2 do.
        uninstall_intent.setData(Uri.parse(packageName));
        activity.startActivity(uninstall_intent);
    }

    public boolean isThirdPartyApp(ApplicationInfo info) {
        int flags = info.flags;
        boolean isApkInUseSys = (flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
        boolean isSysApk = (flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        // Non-system apps count as third-party. A system app counts only when it was updated over
        // its factory image.
        return isSysApk ? isApkInUseSys : true;
    }


    @TargetApi(Build.VERSION_CODES.O)
    public List<InstalledAppDetailBean> getInstalledAppDetails(Activity activity) {

        PackageManager packageManager = activity.getPackageManager();
        List<InstalledAppDetailBean> installedApps = new ArrayList<InstalledAppDetailBean>();
        List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);

        int sysVersion = Build.VERSION.SDK_INT;
        Log.d(TAG, "sysVersion = " + sysVersion);
        boolean hasAuthorization = FactoryResetStatusDetector.checkForGetUsageStatsPermission(activity);
        String callingApp = packageManager.getNameForUid(Binder.getCallingUid());
        boolean permission = (packageManager.checkPermission("android.permission.GET_PACKAGE_SIZE", callingApp) == PackageManager.PERMISSION_GRANTED) ? true : false;
        Log.d(TAG, "callingApp = " + callingApp + ", permission = " + permission);

        for (int i = 0; i < packageInfoList.size(); i++) {
            PackageInfo packageInfo = packageInfoList.get(i);

            String installerName = activity.getPackageManager().getInstallerPackageName(packageInfo.packageName);
            Log.d(TAG, "getInstallerPackageName = " + installerName);
            Log.d(TAG, "Package sourceDir: " + packageInfo.applicationInfo.sourceDir);
            Log.d(TAG, "Package publicSourceDir: " + packageInfo.applicationInfo.publicSourceDir);

            if (NamedAppBundleIds.isExcludedApp(packageInfo.applicationInfo.packageName)) {
                continue;
            }

            // The checks run in order. Updated system apps, non-system apps and known apps are
            // marked removable before the com.android and com.google prefixes or the system
            // signature and partition tests can skip them. A system app that passes every test is
            // still listed, but as not removable.
            boolean isRemovable = false;
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                Log.d(TAG, "This can uninstall");
                isRemovable = true;
            } else if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                Log.d(TAG, "This can uninstall, because of not system");
                isRemovable = true;
            } else if (NamedAppBundleIds.isKnownApp(packageInfo.applicationInfo.packageName)) {
                Log.d(TAG, "Tt is the system app");
                isRemovable = true;
            } else if (packageInfo.packageName != null && packageInfo.packageName.startsWith("com.android")) {
                continue;
            } else if (packageInfo.packageName != null && packageInfo.packageName.startsWith("com.google")) {
                continue;
            } else if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                if (isSystemPackage(activity.getPackageManager(), packageInfo)) {
                    continue;
                } else if (packageInfo.applicationInfo != null && packageInfo.applicationInfo.sourceDir != null && packageInfo.applicationInfo.sourceDir.startsWith("/system/")) {
                    continue;
                } else if (packageInfo.applicationInfo != null && packageInfo.applicationInfo.sourceDir != null && packageInfo.applicationInfo.sourceDir.startsWith("/cust/")) {
                    continue;
                } else if (packageInfo.applicationInfo != null && packageInfo.applicationInfo.sourceDir != null && packageInfo.applicationInfo.sourceDir.startsWith("/vendor/")) {
                    continue;
                }
            }

            boolean isCleared = false;
            // Below API 26, with GET_PACKAGE_SIZE granted, data counts as cleared when internal
            // plus external data size is 0. Otherwise, with usage-stats access, it counts as
            // cleared when StorageStats reports 0 data bytes. Without either, isCleared stays
            // false.
            if (sysVersion < 26 && permission) {
                PackageStats pStats = FactoryResetStatusDetector.getPackageStatsSync(applicationContext, packageInfo.packageName);
                if (pStats != null) {
                    long dataSize = pStats.dataSize;
                    long externalDataSize = pStats.externalDataSize;
                    if (dataSize + externalDataSize == 0) {
                        isCleared = true;
                        Log.d(TAG, "Package " + packageInfo.packageName + " data has been cleared");
                    }
                }
            } else if (hasAuthorization) {
                try {
                    StorageStatsManager storageStatsManager = (StorageStatsManager) applicationContext.getSystemService(Context.STORAGE_STATS_SERVICE);
                    // Queries the default storage volume for the current user. Any failure leaves
                    // isCleared false for this package.
                    StorageStats stats = storageStatsManager.queryStatsForPackage(StorageManager.UUID_DEFAULT, packageInfo.packageName, android.os.Process.myUserHandle());
                    long cacheSize = stats.getCacheBytes();
                    long dataSize = stats.getDataBytes();
                    Log.d(TAG, "dataSize = " + dataSize + ", cacheSize = " + cacheSize);

                    isCleared = (dataSize > 0) ? false : true;
                    if (isCleared) {
                        Log.d(TAG, "Package " + packageInfo.packageName + " data has been cleared");
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

            boolean hasFactoryFlag = false;
            // A substring match, so any package name containing a white-listed brand is left out
            // of the result.
            for (String name : mWhiteListBrands) {
                if (packageInfo.packageName.contains(name)) {
                    hasFactoryFlag = true;
                    break;
                }
            }
            if (!hasFactoryFlag) {
                Log.d(TAG, "installedApps->>" + packageInfo.packageName);
                String appName = packageInfo.applicationInfo.loadLabel(activity.getPackageManager()).toString();
                Drawable appIcon = packageInfo.applicationInfo.loadIcon(activity.getPackageManager());
                InstalledAppDetailBean appDetail = new InstalledAppDetailBean(appName, packageInfo.packageName, appIcon);
                appDetail.applicationInfo = packageInfo.applicationInfo;
                appDetail.versionCode = packageInfo.versionCode;
                appDetail.versionName = packageInfo.versionName;
                appDetail.setDataCleared(isCleared);
                appDetail.setRemovable(isRemovable);
                installedApps.add(appDetail);
            }

        }

        return installedApps;
    }

    /**
     * Returns entries of the form "package:<name>", ready for uninstall. System-signed system
     * apps, apps under /system/ or /cust/, and the com.android and com.huawei prefixes are left
     * out.
     */
    public List<String> getInstalledApps2(Activity activity) {

        List<String> installedApps = new ArrayList<String>();
        List<PackageInfo> packageInfoList = activity.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packageInfoList.size(); i++) {
            PackageInfo packageInfo = packageInfoList.get(i);

            String installerName = activity.getPackageManager().getInstallerPackageName(packageInfo.packageName);
            Log.d(TAG, "getInstallerPackageName = " + installerName);

            int flags = packageInfo.applicationInfo.flags;
            if ((flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0 && (flags & ApplicationInfo.FLAG_SYSTEM) != 0
                    && isSystemPackage(activity.getPackageManager(), packageInfo)) {
                continue;
            }
            if (packageInfo.applicationInfo != null && packageInfo.applicationInfo.sourceDir != null && packageInfo.applicationInfo.sourceDir.startsWith("/system/")) {
                continue;
            }
            if (packageInfo.applicationInfo != null && packageInfo.applicationInfo.sourceDir != null && packageInfo.applicationInfo.sourceDir.startsWith("/cust/")) {
                continue;
            }
            if (packageInfo.packageName != null && packageInfo.packageName.startsWith("com.android")) {
                continue;
            }
            if (packageInfo.packageName != null && packageInfo.packageName.startsWith("com.huawei")) {
                continue;
            }

            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_INSTALLED) != 0) {
                Log.d(TAG, " FLAG_INSTALLED ");
            }

            Log.d(TAG, "Package sourceDir: " + packageInfo.applicationInfo.sourceDir);
            Log.d(TAG, "Package publicSourceDir: " + packageInfo.applicationInfo.publicSourceDir);

            boolean hasFactoryFlag = false;
            for (String name : mWhiteListBrands) {
                if (packageInfo.packageName.contains(name)) {
                    hasFactoryFlag = true;
                    break;
                }
            }

            if (!hasFactoryFlag) {
                Log.d(TAG, "installedApps->>" + packageInfo.packageName);
                installedApps.add("package:" + packageInfo.packageName);
            }

        }
        return installedApps;
    }

    private OnClearFinishListener onClearFinishListener = null;

    public void setOnClearFinishListener(OnClearFinishListener listener) {
        this.onClearFinishListener = listener;
    }

    /**
     * Posts to the main looper so callers on pool threads can show toasts. finish() removes toasts
     * that are still pending.
     */
    public void showToast(final Context context, final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    interface OnClearFinishListener {
        void clearFinish(int flag);
    }

    private static Signature[] sSystemSignature;

    /**
     * Fetches the package again with GET_SIGNATURES when the given info has no signatures. Lookup
     * errors are swallowed. Returns the first signature, or null.
     */
    private static Signature getFirstSignature(PackageManager pm, PackageInfo pi) {
        try {
            if (pi != null) {
                if (pi.signatures == null) {
                    pi = pm.getPackageInfo(pi.packageName, PackageManager.GET_SIGNATURES);
                }
            }
        } catch (Exception e) {
        }

        if (pi != null && pi.signatures != null) {
            final Signature[] sigs = pi.signatures;
            if (sigs.length > 0) {
                return sigs[0];
            }
        }
        return null;
    }

    private static Signature getSystemSignature(PackageManager pm) {
        try {
            final PackageInfo sys = pm.getPackageInfo("android", PackageManager.GET_SIGNATURES);
            return getFirstSignature(pm, sys);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isSystemPackage(PackageManager pm, PackageInfo pkg) {
        // Filled once per process. If the platform signature lookup returned null, the array still
        // holds null, it is not looked up again, and every package counts as non-system.
        if (sSystemSignature == null) {
            sSystemSignature = new Signature[]{getSystemSignature(pm)};
        }
        return sSystemSignature[0] != null && sSystemSignature[0]
                .equals(getFirstSignature(pm, pkg));
    }


    public static void main(String[] args) {
        // Prints the 1025-digit string that mockContact uses as the first contact's number.
        System.out.print(mockNumber(1025));
    }
}
