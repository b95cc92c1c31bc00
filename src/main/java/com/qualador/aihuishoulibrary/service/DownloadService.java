/*
 * Runs one background worker that takes download and upload jobs from a shared queue in the order
 * they were added and handles them one at a time. Callers queue a DownloadSessionInfo through
 * addTask, which wakes the worker through mFileListLock. The worker hands each job to the shared
 * static client with a handler, then blocks on its own lock until a handler callback marks the job
 * done. It then reports success or error through the job's callback. On creation, if a stored flag
 * records an oops in an earlier run, a low-priority thread copies the log file, appends any
 * recorded crash file and queues the copy for upload.
 */
package com.qualador.aihuishoulibrary.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import com.qualador.aihuishoulibrary.BaseApplication;
import com.qualador.aihuishoulibrary.util.BaseConfig;
import com.qualador.aihuishoulibrary.util.BaseUtil;
import com.qualador.aihuishoulibrary.util.FileUtils;
import com.c.a.a.a_2;
import com.c.a.a.c_2;
import com.c.a.a.d_2;
import com.c.a.a.g;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.b.l;
import org.apache.http.Header;
import org.json.JSONObject;

public class DownloadService extends Service {

    private static final boolean ENABLE_UPLOAD_CRASH_FEATURE = true;

    private static l gLogger = l.a(DownloadService.class);
    /**
     * Static, so one client is shared by every job; the worker still sends only one job at a time
     * because it waits for each to finish.
     */
    private static a_2 mAsyncHttpClient = new a_2();

    /**
     * Set in onCreate and not cleared in onDestroy, so it is null only until the service has first
     * been created.
     */
    private static DownloadService sMe = null;

    /**
     * Returns the instance recorded by onCreate, or null if no instance has been created yet.
     */
    public static DownloadService getInstance() {
        gLogger.a("getInstance return = " + sMe);
        return sMe;
    }

    /**
     * Passed to the constructor of every download handler the worker builds.
     */
    private String[] mAllowedContentTypes = new String[]{"image/png", "image/jpeg", "application/json", "application/octet-stream", "application/vnd.android.package-archive", "application/iphone", "text/plain"};
    /**
     * Guards mToProcessFileList and is also the monitor the worker waits on while the queue is
     * empty; each add notifies it while holding it.
     */
    private final Object mFileListLock = new Object();
    /**
     * First in, first out: addTask appends at the end and the worker removes from index 0.
     */
    private List<DownloadSessionInfo> mToProcessFileList = new ArrayList<>();
    private final IBinder binder = new MyBinder();
    /**
     * Reset to false before each job, written by that job's handler callbacks, and read by the
     * worker only after the done flag is set.
     */
    private boolean mIsSessionSuccess = false;
    /**
     * Relative path that the crash-log task appends to BaseConfig.getServerUrl(1) to form the
     * upload URL.
     */
    private String mSessionServiceUrl = null;

    /**
     * Jobs with a null or empty fileUrl are dropped without notice. Upload jobs are also dropped
     * unless uploadFilePath names a file that exists now, at queue time, not when the upload runs.
     * A null uploadFilePath on an upload job makes new File throw NullPointerException.
     */
    public void addTask(DownloadSessionInfo sessionObj) {
        if (sessionObj != null && !TextUtils.isEmpty(sessionObj.fileUrl)) {
            if (sessionObj.isDownload) {
                synchronized (mFileListLock) {
                    mToProcessFileList.add(sessionObj);
                    mFileListLock.notify();
                }
                gLogger.a("addTask: " + sessionObj);
            } else {
                File file = new File(sessionObj.uploadFilePath);
                if (file.exists()) {
                    synchronized (mFileListLock) {
                        mToProcessFileList.add(sessionObj);
                        mFileListLock.notify();
                    }
                    gLogger.a("addTask: " + sessionObj);
                }
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public DownloadService() {
    }

    /**
     * sMe is set before the worker starts. The oops flag is read and cleared before the copy
     * thread starts, so each flagged start queues at most one crash report.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        gLogger.a("onCreate");
        sMe = DownloadService.this;
        mSessionServiceUrl = "app-inspection/upload-crash-file";
        if (TextUtils.isEmpty(mSessionServiceUrl)) {
            throw new RuntimeException("uploadServiceUrl cannot be null");
        }
        // Each onCreate starts a new worker thread whose loop never returns.
        new Thread(mUploadTaskRunnable).start();
        gLogger.a("app_has_oops = " + BaseConfig.getPropertyBoolean("app_has_oops", false));
        if (BaseConfig.getPropertyBoolean("app_has_oops", false)) {
            // Cleared before the copy runs, so a later start does not resend the report even if
            // this copy fails.
            BaseConfig.savePropertyBool("app_has_oops", false);
            Thread thread = new Thread(mCopyLogFileTaskRunnable);
            thread.setPriority(Thread.MIN_PRIORITY);
            thread.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        gLogger.a("onDestroy");
    }

    /**
     * Copies the log to a file named after the app and the current time in the pattern
     * appName_yyyy_MM_dd_HH_mm_ss.log under BaseConfig.getLogFilePath(). It then queues that file
     * as an upload job. Any exception is swallowed, and in that case no upload is queued for this
     * start.
     */
    Runnable mCopyLogFileTaskRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                String strDstFilePath;
                BaseApplication.getAppContext();
                String strAppName = BaseUtil.getAppName();
                String strTimeStamp = (new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss")).format(new Date());
                strDstFilePath = BaseConfig.getLogFilePath() + File.separator + strAppName + "_" + strTimeStamp + ".log";
                FileUtils.copyFile2(strDstFilePath, BaseConfig.getLogFileName(), true);

                // The stored crash file name is appended and then cleared, so the same crash file
                // is appended to at most one report.
                if (TextUtils.isEmpty(BaseConfig.getPropertyString("crash_file_name", ""))) {
                    gLogger.a("No crash file");
                } else {
                    FileUtils.appendFile(strDstFilePath, BaseConfig.getPropertyString("crash_file_name", ""));
                    BaseConfig.savePropertyString("crash_file_name", "");
                }

                // Upload job: isDownload false and a single header param app_name; addTask drops
                // it if the copied file does not exist.
                DownloadSessionInfo sessionInfo = new DownloadSessionInfo();
                sessionInfo.fileUrl = BaseConfig.getServerUrl(1) + mSessionServiceUrl;
                sessionInfo.uploadFilePath = strDstFilePath;
                sessionInfo.headerParams = new HashMap<>();
                sessionInfo.headerParams.put("app_name", BaseUtil.getAppName());
                sessionInfo.isDownload = false;
                addTask(sessionInfo);
            } catch (Exception e) {
            }
        }
    };

    /**
     * Loops forever: it takes the oldest job, starts its request, then waits until a handler sets
     * sessionDone[0]. It reports the outcome through the job's callback before taking the next
     * job. If the queue is empty, it waits on mFileListLock until addTask notifies it.
     */
    Runnable mUploadTaskRunnable = new Runnable() {
        @Override
        public void run() {
            gLogger.a("mUploadTaskRunnable is running ");
            // Both are local to this worker and captured by the handlers; a one-element array lets
            // the anonymous handlers write the flag while the captured variable itself stays
            // final.
            final Object lock = new Object();
            final boolean[] sessionDone = new boolean[1];
            while (true) {
                String fileUrl = null;
                DownloadSessionInfo sessionObj = null;
                synchronized (mFileListLock) {
                    if (mToProcessFileList.size() > 0) {
                        // The job is removed while the lock is held, so a concurrent addTask
                        // cannot interleave with the removal.
                        sessionObj = mToProcessFileList.remove(0);
                        fileUrl = sessionObj.fileUrl;
                    }
                }
                if (null == fileUrl) {
                    gLogger.a("No task to do");
                    synchronized (mFileListLock) {
                        try {
                            // Rechecked under the lock, so a task added since the check above
                            // is not left waiting; the outer loop rechecks after a wakeup.
                            if (mToProcessFileList.isEmpty()) {
                                mFileListLock.wait();
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // onSessionStart runs on the worker thread before the request is issued.
                    if (sessionObj.mCallback != null) {
                        sessionObj.mCallback.onSessionStart(sessionObj);
                    }
                    // Both are reset so a result or done flag left by the previous job cannot end
                    // this one early.
                    mIsSessionSuccess = false;
                    synchronized (lock) {
                        sessionDone[0] = false;
                    }
                    try {
                        if (sessionObj.isDownload) {
                            gLogger.a("Download file: " + sessionObj.fileUrl);
                            g params = new g();
                            // Each headerParams entry is passed to params.a as a key and value; a
                            // null map adds nothing.
                            if (sessionObj.headerParams != null) {
                                Set<Map.Entry<String, String>> entrys = sessionObj.headerParams.entrySet();
                                for (Map.Entry<String, String> entry : entrys) {
                                    params.a(entry.getKey(), entry.getValue());
                                }
                            }
                            final DownloadSessionInfo downloadSessionInfo = sessionObj;
                            // The handler closes over downloadSessionInfo, lock and sessionDone,
                            // so its callbacks update this job only.
                            mAsyncHttpClient.a(sessionObj.fileUrl, params, new d_2(mAllowedContentTypes) {

                                @Override
                                public void onSuccess(final int statusCode, final Header[] headers, final byte[] responseBody) {
                                    gLogger.a("statusCode = " + statusCode);
                                    // Only status exactly 200 with a body counts; for example a
                                    // 204 reply leaves mIsSessionSuccess false and the job ends
                                    // with onSessionError.
                                    if (200 == statusCode && responseBody != null) {
                                        gLogger.a("data length = " + responseBody.length);
                                        try {
                                            // FILE format replaces any existing file at savePath;
                                            // if createNewFile returns false the flag stays false
                                            // and the job reports an error.
                                            if (downloadSessionInfo.responseFormat == DownloadSessionInfo.RESPONSE_FORMAT.FILE) {
                                                File file = new File(downloadSessionInfo.savePath);
                                                if (file.exists()) {
                                                    if (!file.delete()) {
                                                        gLogger.a("Delete file failed");
                                                    }
                                                }
                                                boolean ret = file.createNewFile();
                                                if (!ret) {
                                                    gLogger.a("Create file failed: " + ret);
                                                } else {
                                                    OutputStream os = new FileOutputStream(file);
                                                    os.write(responseBody);
                                                    os.close();
                                                    mIsSessionSuccess = true;
                                                }
                                            } else if (downloadSessionInfo.responseFormat == DownloadSessionInfo.RESPONSE_FORMAT.STRING) {
                                                try {
                                                    final String responseBodyString = new String(responseBody, "UTF-8");
                                                    gLogger.a("responseBodyString = " + responseBodyString);
                                                    downloadSessionInfo.setContent(responseBodyString);
                                                    mIsSessionSuccess = true;
                                                } catch (UnsupportedEncodingException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    gLogger.a("Wakeup wait thread");
                                    // Reached on every path through onSuccess, including non-200
                                    // replies and caught exceptions, so the waiting worker is
                                    // released.
                                    synchronized (lock) {
                                        sessionDone[0] = true;
                                        lock.notify();
                                    }
                                }

                                @Override
                                public void onProgress(int bytesWritten, int totalSize) {
                                    super.onProgress(bytesWritten, totalSize);
                                    // Skips the percentage when the total size is zero or unknown;
                                    // for example 512 of 2048 bytes gives 25.
                                    if (totalSize > 0) {
                                        gLogger.a("Download >>>>>" + (int) (bytesWritten * 1.0 / totalSize * 100));
                                    }
                                }

                                @Override
                                public void onFailure(final int statusCode, final Header[] headers, final byte[] responseBody, final Throwable error) {
                                    gLogger.a("onFailure statusCode = " + statusCode + ", error = " + error);
                                    mIsSessionSuccess = false;
                                    synchronized (lock) {
                                        sessionDone[0] = true;
                                        lock.notify();
                                    }
                                }
                            });
                        } else {
                            gLogger.a("Upload url: " + sessionObj.fileUrl);
                            gLogger.a("Upload file path: " + sessionObj.getUploadFilePath());
                            File file = new File(sessionObj.getUploadFilePath());
                            g params = new g();
                            // The file goes to params.a under the key "uploadfile" before the
                            // header entries are added.
                            params.a("uploadfile", file);
                            if (sessionObj.headerParams != null) {
                                Set<Map.Entry<String, String>> entrys = sessionObj.headerParams.entrySet();
                                for (Map.Entry<String, String> entry : entrys) {
                                    params.a(entry.getKey(), entry.getValue());
                                }
                            }

                            String uploadUrl = sessionObj.fileUrl;
                            gLogger.a("upload url = " + uploadUrl);
                            mAsyncHttpClient.b(uploadUrl, params, new c_2() {

                                @Override
                                public void onSuccess(final int statusCode, final Header[] headers, final byte[] responseBody) {
                                    gLogger.a("onSuccess");
                                    // Success needs status 200 and a JSON body whose "status"
                                    // reads as 0. optInt returns 0 for a missing key, so a 200
                                    // reply of {} counts as success. A body that is not JSON is
                                    // caught and leaves the flag false.
                                    mIsSessionSuccess = false;
                                    if (200 == statusCode) {
                                        try {
                                            String responseBodyString = new String(responseBody, "UTF-8");
                                            gLogger.a("responseBodyString = " + responseBodyString);
                                            try {
                                                final JSONObject jsonObject = new JSONObject(responseBodyString);
                                                if (jsonObject != null) {
                                                    int status = jsonObject.optInt("status");
                                                    gLogger.a("status = " + status);
                                                    if (status == 0) {
                                                        mIsSessionSuccess = true;
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } catch (UnsupportedEncodingException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // Set on every path that returns normally, so the worker is
                                    // released whatever the reply.
                                    synchronized (lock) {
                                        sessionDone[0] = true;
                                        lock.notify();
                                    }
                                }

                                @Override
                                public void onProgress(int bytesWritten, int totalSize) {
                                    super.onProgress(bytesWritten, totalSize);
                                }

                                @Override
                                public void onFailure(final int statusCode, final Header[] headers, final byte[] responseBody, final Throwable error) {
                                    gLogger.a("onFailure statusCode = " + statusCode + ", error = " + error);
                                    mIsSessionSuccess = false;
                                    synchronized (lock) {
                                        sessionDone[0] = true;
                                        lock.notify();
                                    }
                                }
                            });
                        }
                        // The done flag records a callback that completes before this wait begins.
                        synchronized (lock) {
                            // The loop also absorbs wakeups that arrive before the flag is set.
                            while (!sessionDone[0]) {
                                lock.wait();
                            }
                        }
                        // Read only after the wait, when the handler has finished writing it for
                        // this job.
                        if (mIsSessionSuccess) {
                            if (sessionObj.mCallback != null) {
                                sessionObj.mCallback.onSessionSuccess(sessionObj);
                            }
                        } else {
                            if (sessionObj.mCallback != null) {
                                sessionObj.mCallback.onSessionError(sessionObj);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (sessionObj.mCallback != null) {
                            sessionObj.mCallback.onSessionError(sessionObj);
                        }
                    }
                }
            }
        }
    };

    /**
     * Hands the outer service to bound clients; getService is package-private, so only code in
     * this package can call it.
     */
    public class MyBinder extends Binder {
        DownloadService getService() { // 获取service对象
            gLogger.a("getService");
            return DownloadService.this;
        }
    }
}
