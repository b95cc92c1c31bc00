package com.qualador.aicleancore.algo;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

/**
 * Background task that clears each data category in turn. Progress values come as pairs: a
 * CLEAR_TYPE_* code, then the milliseconds that step took.
 */
public class ClearCommonDataTask extends  AsyncTask<String,Long,Void>{
    public static final long CLEAR_TYPE_IMAGE = 1;
    public static final long CLEAR_TYPE_VIDEO = 2;
    public static final long CLEAR_TYPE_CALL_LOG = 3;
    public static final long CLEAR_TYPE_CONTACT = 4;
    public static final long CLEAR_TYPE_SMS = 5;
    public static final long CLEAR_TYPE_SDCARD = 6;
    public static final long CLEAR_TYPE_CALENDAR = 7;
    /**
     * Always published last, with the total time of the whole run, whether or not an earlier step
     * failed.
     */
    public static final long CLEAR_TYPE_ALL_DONE = 100;
    private boolean isSuccess = false;
    private final ClearUtils clearUtils;
    private Context context;
    public ClearCommonDataTask(Context context) {
        this.context = context;
        clearUtils = new ClearUtils(context);
    }
    public boolean isSuccess(){
        return isSuccess;
    }
    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    @Override
    protected Void doInBackground(String... strings) {
        long taskStartTime = System.currentTimeMillis();
        long taskCostTime;
        // The steps run in a fixed order inside one try block. An exception in any step skips all
        // later steps, for example a failure on SMS means the SD card and calendars are never
        // cleared.
        try {
            //删除图片
            long startTime = System.currentTimeMillis();
            clearUtils.deleteAllImg();
            taskCostTime = System.currentTimeMillis() - startTime;
            publishProgress(CLEAR_TYPE_IMAGE,taskCostTime);
            //删除视频
            startTime = System.currentTimeMillis();
            clearUtils.deleteAllVideos();
            taskCostTime = System.currentTimeMillis() - startTime;
            publishProgress(CLEAR_TYPE_VIDEO,taskCostTime);
            //删除通话记录
            startTime = System.currentTimeMillis();
            clearUtils.deleteAllCallLog();
            taskCostTime = System.currentTimeMillis() - startTime;
            publishProgress(CLEAR_TYPE_CALL_LOG,taskCostTime);
            //删除联系人
            startTime = System.currentTimeMillis();
            clearUtils.deepClearContact();
            taskCostTime = System.currentTimeMillis() - startTime;
            publishProgress(CLEAR_TYPE_CONTACT,taskCostTime);
            //删除短信
            startTime = System.currentTimeMillis();
            clearUtils.deleteAllSms();
            taskCostTime = System.currentTimeMillis() - startTime;
            publishProgress(CLEAR_TYPE_SMS,taskCostTime);
            //删除SDCard 下所有文件
            startTime = System.currentTimeMillis();
            // Removes everything under the primary external storage root.
            clearUtils.delDir(Environment.getExternalStorageDirectory().getAbsolutePath());
            taskCostTime = System.currentTimeMillis() - startTime;
            publishProgress(CLEAR_TYPE_SDCARD,taskCostTime);
            //删除日历
            startTime = System.currentTimeMillis();
            clearUtils.deleteAllCalendars();
            taskCostTime = System.currentTimeMillis() - startTime;
            publishProgress(CLEAR_TYPE_CALENDAR,taskCostTime);
            // Set only after all seven steps finish without an exception.
            isSuccess = true;
        } catch (Exception e) {
            isSuccess = false;
            e.printStackTrace();
        }
        // Total elapsed time. For example, if the run starts at t=1000 and ends at t=6500, the
        // task publishes 5500.
        taskCostTime = System.currentTimeMillis()- taskStartTime;
        publishProgress(CLEAR_TYPE_ALL_DONE,taskCostTime);
        return null;
    }
}
