/*
 * Checks for and downloads new builds of two phone-check apps, Android first and then iOS, using a
 * hierarchical state machine driven by messages. Each check-version state fetches a JSON version
 * file through DownloadService and parses it into an AppVersionInfo kept in a field. It then
 * compares that version name with the one saved in BaseConfig, and only a newer version leads to
 * the matching download state, which saves the file in the app main directory and records its
 * version, name and path. Download callbacks never change state themselves; they post a command
 * that the current state handles. An Android failure still moves on to iOS, an iOS failure ends in
 * FailedState, and a finished iOS pass ends in ReadyState.
 */
package com.qualador.aihuishoulibrary.service;

import android.content.Context;
import android.os.Message;
import android.os.StrictMode;
import android.text.TextUtils;

import app.core.State;
import app.core.StateMachine;
import com.qualador.aihuishoulibrary.model.AppVersionInfo;
import com.qualador.aihuishoulibrary.util.BaseConfig;
import com.qualador.aihuishoulibrary.util.BaseUtil;
import com.qualador.aihuishoulibrary.util.GsonUtils;

import org.apache.b.l;

import java.io.File;
import java.io.IOException;

/**
 * 
 * 该类完成新版本APP的检测与下载
 * 
 *
 */
public class UpdateAppStateMachine extends StateMachine {

    private static l gLogger = l.a(UpdateAppStateMachine.class);
    /**
     * The single instance, created and started by getInstance; nothing in this class resets it.
     */
    private static UpdateAppStateMachine sMe = null ;
    /**
     * Set on every call to makeStateMachine, including calls after the machine already exists.
     */
    private static Context mContext = null ;

    /**
     * Message what codes; each success and failure pair is posted by one state's download
     * callbacks and handled by that same state.
     */
    private static final int CMD_INIT_DONE = 1;
    private static final int CMD_GET_ANDROID_VERSION_FILE_SUCCESS = 5;
    private static final int CMD_GET_ANDROID_VERSION_FILE_FAILED = 6;
    private static final int CMD_DOWNLOAD_ANDROID_FILE_SUCCESS = 7;
    private static final int CMD_DOWNLOAD_ANDROID_FILE_FAILED = 8;
    private static final int CMD_GET_IOS_VERSION_FILE_SUCCESS = 9;
    private static final int CMD_GET_IOS_VERSION_FILE_FAILED = 10;
    private static final int CMD_DOWNLOAD_IOS_FILE_SUCCESS = 11;
    private static final int CMD_DOWNLOAD_IOS_FILE_FAILED = 12;

    /**
     * Passed as the fallback for the app_update_base_url property when building version file URLs.
     */
    private static final String APP_BASE_URL = "https://updates.example/apps/store_system";
    /**
     * Each version file name is appended to the base URL and also used as the save name in the app
     * main dir.
     */
    private static final String ANDROID_PCS_APP_VERSION_FILE_NAME = "phone_check_system_android_version.json";
    private static final String IOS_PCS_APP_VERSION_FILE_NAME = "phone_check_system_ios_version.json";

    /**
     * Set by the check state and read by the download state and its callback, so the check must
     * run first; a parse failure sets it to null, and the check state then never enters the
     * download state.
     */
    private AppVersionInfo mAndroidAppVersionInfo = null ;
    private AppVersionInfo mIOSAppVersionInfo = null ;

    /**
     * Fetched in InitState.enter; each check and download state goes to FailedState if it is still
     * null.
     */
    private DownloadService mDownloadService = null ;

    /**
     * One instance per state; the constructor places each check and download state under its
     * platform's parent state.
     */
    State mInitState = new InitState();
    State mReadyState = new ReadyState();
    State mAndroidPhoneCheckAppState = new AndroidPhoneCheckAppState();
    State mAndroidPhoneCheckAppCheckVersionState = new AndroidPhoneCheckAppCheckVersionState();
    State mAndroidPhoneCheckAppDownloadAppState = new AndroidPhoneCheckAppDownloadAppState();
    State mIOSPhoneCheckAppState = new IOSPhoneCheckAppState();
    State mIOSPhoneCheckAppCheckVersionState = new IOSPhoneCheckAppCheckVersionState();
    State mIOSPhoneCheckAppDownloadAppState = new IOSPhoneCheckAppDownloadAppState();
    State mFailedState = new FailedState();

    /**
     * Handles no commands, and nothing in this class transitions out of it, so reaching it ends
     * the update pass; iOS failures and a missing DownloadService lead here.
     */
    class FailedState extends State {
        @Override
        public void enter() {
            gLogger.a("FailedState enter");
        }
        @Override
        public void exit() {
            gLogger.a("FailedState exit");
        }
        @Override
        public boolean processMessage(Message msg) {
            gLogger.a("FailedState processMessage what=" + msg.what);
            switch (msg.what) {
                default:
                    return false;
            }
        }
    }

    /**
     * Reached when the iOS pass finishes, with or without a download; like FailedState, it handles
     * nothing and no transition in this class leaves it.
     */
    class ReadyState extends State {
        @Override
        public void enter() {
            gLogger.a("ReadyState enter");
        }
        @Override
        public void exit() {
            gLogger.a("ReadyState exit");
        }
        @Override
        public boolean processMessage(Message msg) {
            gLogger.a("ReadyState processMessage what=" + msg.what);
            switch (msg.what) {
                default:
                    return false;
            }
        }
    }

    /**
     * Downloads the iOS app file named in mIOSAppVersionInfo, which the check state has just set
     * to a non-null value, and records the file once the download succeeds.
     */
    class IOSPhoneCheckAppDownloadAppState extends State {
        @Override
        public void enter() {
            gLogger.a("IOSPhoneCheckAppDownloadAppState enter");
            if (mDownloadService != null) {
                // Rejects names that would resolve outside the app main dir; it posts the failure
                // command instead of transitioning, so processMessage takes the same route as a
                // failed download.
                if (!isInAppMainDir(mIOSAppVersionInfo.getFileName())) {
                    gLogger.b((Object) ("invalid file name: " + mIOSAppVersionInfo.getFileName()));
                    sendMessage(CMD_DOWNLOAD_IOS_FILE_FAILED);
                    return;
                }
                DownloadSessionInfo s = new DownloadSessionInfo();
                // The file comes from the version file's own urlBase, not the configured base URL,
                // and is saved under the same name in the app main dir.
                s.fileUrl = mIOSAppVersionInfo.getUrlBase() + "/" + mIOSAppVersionInfo.getFileName();
                s.savePath = BaseConfig.getAppMainDir() + "/" + mIOSAppVersionInfo.getFileName();
                s.isDownload = true;
                s.setResponseFormatAsFile();
                s.mCallback = new DownloadServiceCallback() {
                    @Override
                    public void onSessionStart(DownloadSessionInfo sessionInfo) {

                    }
                    @Override
                    public void onSessionSuccess(DownloadSessionInfo sessionInfo) {
                        // The path is rebuilt from the field when the callback runs, so replacing
                        // the field during the download would record a different name.
                        BaseConfig.savePropertyString("ios_pcs_app_path", BaseConfig.getAppMainDir() + "/" + mIOSAppVersionInfo.getFileName());
                        sendMessage(CMD_DOWNLOAD_IOS_FILE_SUCCESS);
                    }
                    @Override
                    public void onSessionError(DownloadSessionInfo sessionInfo) {
                        sendMessage(CMD_DOWNLOAD_IOS_FILE_FAILED);
                    }
                };
                mDownloadService.addTask(s);
            } else {
                gLogger.b((Object) "mDownloadService is null, go to failed state");
                transitionTo(mFailedState);
            }


        }
        @Override
        public void exit() {
            gLogger.a("IOSPhoneCheckAppDownloadAppState exit");
        }
        @Override
        public boolean processMessage(Message msg) {
            gLogger.a("IOSPhoneCheckAppDownloadAppState processMessage what=" + msg.what);

            switch(msg.what){
                // Version and file name are saved only after the file is on disk, so a failed
                // download keeps the old version and the next check offers the update again.
                case CMD_DOWNLOAD_IOS_FILE_SUCCESS: {
                    /*保存iOS APP 信息*/
                    BaseConfig.savePropertyString("pcs_version_ios", mIOSAppVersionInfo.getVersionName());
                    BaseConfig.savePropertyString("pcs_file_name_ios", mIOSAppVersionInfo.getFileName());
                    /*处理完毕, 把状态切换到ready*/
                    transitionTo(mReadyState);
                    return true;
                }
                case CMD_DOWNLOAD_IOS_FILE_FAILED: {
                    /*下载文件失败,切换到失败状态*/
                    transitionTo(mFailedState);
                    return true;
                }
                default: {
                    return false;
                }
            }
        }
    }

    /**
     * Fetches the iOS version file as a string; a failed fetch, unparseable JSON or a missing
     * DownloadService ends in FailedState, a newer version leads to the download, and otherwise
     * the pass ends in ReadyState.
     */
    class IOSPhoneCheckAppCheckVersionState extends State {
        @Override
        public void enter() {
            gLogger.a("IOSPhoneCheckAppCheckVersionState enter");
            if (mDownloadService != null) {
                DownloadSessionInfo s = new DownloadSessionInfo();
                s.fileUrl = BaseConfig.getPropertyString("app_update_base_url", APP_BASE_URL) + "/" + IOS_PCS_APP_VERSION_FILE_NAME;
                s.savePath = BaseConfig.getAppMainDir() + "/" + IOS_PCS_APP_VERSION_FILE_NAME;
                s.isDownload = true;
                s.setResponseFormatAsString();
                s.mCallback = new DownloadServiceCallback() {
                    @Override
                    public void onSessionStart(DownloadSessionInfo sessionInfo) {
                    }
                    @Override
                    public void onSessionSuccess(DownloadSessionInfo sessionInfo) {
                        // The response text travels as msg.obj and is cast back to a String in
                        // processMessage.
                        sendMessage(CMD_GET_IOS_VERSION_FILE_SUCCESS, sessionInfo.getContent());
                    }
                    @Override
                    public void onSessionError(DownloadSessionInfo sessionInfo) {
                        sendMessage(CMD_GET_IOS_VERSION_FILE_FAILED);
                    }
                };
                mDownloadService.addTask(s);
            } else {
                gLogger.b((Object) "mDownloadService is null, go to failed state");
                transitionTo(mFailedState);
            }


        }
        @Override
        public void exit() {
            gLogger.a("IOSPhoneCheckAppCheckVersionState exit");
        }
        @Override
        public boolean processMessage(Message msg) {
            boolean retVal = false;
            gLogger.a("IOSPhoneCheckAppCheckVersionState processMessage what=" + msg.what);
            switch (msg.what) {
                case CMD_GET_IOS_VERSION_FILE_FAILED:
                    retVal = true ;
                    transitionTo(mFailedState);
                    break;
                case CMD_GET_IOS_VERSION_FILE_SUCCESS: {
                    retVal = true ;
                    String response = (String)msg.obj;
                    try {
                        // Any exception from parsing is treated the same as a null result.
                        mIOSAppVersionInfo = GsonUtils.getInstance().fromJson(response, AppVersionInfo.class);
                    } catch (Exception e) {
                        mIOSAppVersionInfo = null;
                    }
                    gLogger.a("mAppVersionInfo = " + mIOSAppVersionInfo);
                    // Otherwise the remote version name is compared with pcs_version_ios, which
                    // only the download state updates.
                    if (mIOSAppVersionInfo == null) {
                        transitionTo(mFailedState);
                    } else if (isNewVersionAvailable("pcs_version_ios", mIOSAppVersionInfo.getVersionName())) {
                        transitionTo(mIOSPhoneCheckAppDownloadAppState);
                    } else {
                        gLogger.a("Transition to ReadyState, no need to update, current version: " + BaseUtil.getAppVersion("pcs_version_ios"));
                        transitionTo(mReadyState);
                    }
                    break;
                }
            }
            // Commands other than the two iOS version results return false and are not handled by
            // this state.
            return retVal;
        }
    }

    /**
     * Parent of the two iOS states; entering it moves straight on to the check-version child, so
     * every iOS pass starts with a fresh version fetch.
     */
    class IOSPhoneCheckAppState extends State {
        @Override
        public void enter() {
            gLogger.a("IOSPhoneCheckAppState enter");
            transitionTo(mIOSPhoneCheckAppCheckVersionState);
        }
        @Override
        public void exit() {
            gLogger.a("IOSPhoneCheckAppState exit");
        }
        @Override
        public boolean processMessage(Message msg) {
            boolean retVal = false;
            gLogger.a("IOSPhoneCheckAppState processMessage what=" + msg.what + ", retVal = " + retVal);
            switch (msg.what) {
                default:
                    return retVal ;

            }
        }
    }

    /**
     * Works like the iOS download state except for the keys it writes and the next state: success
     * and failure both move on to iOS, so an Android problem never stops the iOS check.
     */
    class AndroidPhoneCheckAppDownloadAppState extends State {
        @Override
        public void enter() {
            gLogger.a("AndroidPhoneCheckAppDownloadAppState enter");
            if (mDownloadService != null) {
                // A name that resolves outside the app main dir is reported as a failed download,
                // which still leads to the iOS pass.
                if (!isInAppMainDir(mAndroidAppVersionInfo.getFileName())) {
                    gLogger.b((Object) ("invalid file name: " + mAndroidAppVersionInfo.getFileName()));
                    sendMessage(CMD_DOWNLOAD_ANDROID_FILE_FAILED);
                    return;
                }
                DownloadSessionInfo s = new DownloadSessionInfo();
                s.fileUrl = mAndroidAppVersionInfo.getUrlBase() + "/" + mAndroidAppVersionInfo.getFileName();
                s.savePath = BaseConfig.getAppMainDir() + "/" + mAndroidAppVersionInfo.getFileName();
                s.isDownload = true;
                s.setResponseFormatAsFile();
                s.mCallback = new DownloadServiceCallback() {
                    @Override
                    public void onSessionStart(DownloadSessionInfo sessionInfo) {

                    }
                    @Override
                    public void onSessionSuccess(DownloadSessionInfo sessionInfo) {
                        // The path is read from the field when the callback fires, so the field
                        // must still hold this download's info.
                        BaseConfig.savePropertyString("android_pcs_app_path", BaseConfig.getAppMainDir() + "/" + mAndroidAppVersionInfo.getFileName());
                        sendMessage(CMD_DOWNLOAD_ANDROID_FILE_SUCCESS);
                    }
                    @Override
                    public void onSessionError(DownloadSessionInfo sessionInfo) {
                        sendMessage(CMD_DOWNLOAD_ANDROID_FILE_FAILED);
                    }
                };
                mDownloadService.addTask(s);
            } else {
                gLogger.b((Object) "mDownloadService is null, go to failed state");
                transitionTo(mFailedState);
            }


        }
        @Override
        public void exit() {
            gLogger.a("AndroidPhoneCheckAppDownloadAppState exit");
        }
        @Override
        public boolean processMessage(Message msg) {
            boolean retVal = false;
            gLogger.a("AndroidPhoneCheckAppDownloadAppState processMessage what=" + msg.what);
            switch(msg.what){
                case CMD_DOWNLOAD_ANDROID_FILE_SUCCESS: {
                    retVal = true;
                    /*保存Android APP 信息*/
                    BaseConfig.savePropertyString("pcs_version_android", mAndroidAppVersionInfo.getVersionName());
                    BaseConfig.savePropertyString("pcs_file_name_android", mAndroidAppVersionInfo.getFileName());
                    /*处理完毕, 把状态切换到ios*/
                    transitionTo(mIOSPhoneCheckAppState);
                    break;
                }
                // Nothing is saved on failure, so pcs_version_android stays at its old value and
                // the next run offers the same update.
                case CMD_DOWNLOAD_ANDROID_FILE_FAILED: {
                    retVal = true;
                    /*下载文件失败,切换到ios状态*/
                    transitionTo(mIOSPhoneCheckAppState);
                    break ;
                }
            }
            return retVal ;
        }
    }

    /**
     * Fetches the Android version file; fetch errors, unparseable JSON and an up-to-date version
     * all lead to the iOS pass, and only a newer version leads to the Android download.
     */
    class AndroidPhoneCheckAppCheckVersionState extends State {
        @Override
        public void enter() {
            gLogger.a("AndroidPhoneCheckAppCheckVersionState enter");
            if (mDownloadService != null) {
                DownloadSessionInfo s = new DownloadSessionInfo();
                s.fileUrl = BaseConfig.getPropertyString("app_update_base_url", APP_BASE_URL) + "/" + ANDROID_PCS_APP_VERSION_FILE_NAME;
                s.savePath = BaseConfig.getAppMainDir() + "/" + ANDROID_PCS_APP_VERSION_FILE_NAME;
                s.isDownload = true;
                s.setResponseFormatAsString();
                s.mCallback = new DownloadServiceCallback() {
                    @Override
                    public void onSessionStart(DownloadSessionInfo sessionInfo) {
                    }
                    @Override
                    public void onSessionSuccess(DownloadSessionInfo sessionInfo) {
                        sendMessage(CMD_GET_ANDROID_VERSION_FILE_SUCCESS, sessionInfo.getContent());
                    }
                    @Override
                    public void onSessionError(DownloadSessionInfo sessionInfo) {
                        sendMessage(CMD_GET_ANDROID_VERSION_FILE_FAILED);
                    }
                };
                mDownloadService.addTask(s);
            } else {
                gLogger.b((Object) "mDownloadService is null, go to failed state");
                transitionTo(mFailedState);
            }

        }
        @Override
        public void exit() {
            gLogger.a("AndroidPhoneCheckAppCheckVersionState exit");
        }
        @Override
        public boolean processMessage(Message msg) {
            boolean retVal = false ;
            gLogger.a("AndroidPhoneCheckAppCheckVersionState processMessage what=" + msg.what);
            switch (msg.what) {
                case CMD_GET_ANDROID_VERSION_FILE_FAILED:
                    gLogger.a("CMD_GET_ANDROID_VERSION_FILE_FAILED");
                    retVal = true;
                    gLogger.a("Transition to IOSPhoneCheckAppState");
                    transitionTo(mIOSPhoneCheckAppState);
                    break;
                case CMD_GET_ANDROID_VERSION_FILE_SUCCESS: {
                    retVal = true ;
                    String response = (String)msg.obj;
                    try {
                        // A parse exception becomes null, which skips the Android download and
                        // goes on to iOS.
                        mAndroidAppVersionInfo = GsonUtils.getInstance().fromJson(response, AppVersionInfo.class);
                    } catch (Exception e) {
                        mAndroidAppVersionInfo = null;
                    }
                    gLogger.a("mAppVersionInfo = " + mAndroidAppVersionInfo);
                    if (mAndroidAppVersionInfo == null) {
                        transitionTo(mIOSPhoneCheckAppState);
                    } else if (isNewVersionAvailable("pcs_version_android", mAndroidAppVersionInfo.getVersionName())) {
                        transitionTo(mAndroidPhoneCheckAppDownloadAppState);
                    } else {
                        gLogger.a("Transition to IOSPhoneCheckAppState, no need to update, current version: " + BaseUtil.getAppVersion("pcs_version_android"));
                        transitionTo(mIOSPhoneCheckAppState);
                    }
                    break;
                }
            }
            return retVal;
        }
    }

    /**
     * Parent of the two Android states; entering it moves straight on to the check-version child.
     */
    class AndroidPhoneCheckAppState extends State {
        @Override
        public void enter() {
            gLogger.a("AndroidPhoneCheckAppState enter");
            transitionTo(mAndroidPhoneCheckAppCheckVersionState);
        }
        @Override
        public void exit() {
            gLogger.a("AndroidPhoneCheckAppState exit");
        }
        @Override
        public boolean processMessage(Message msg) {
            boolean retVal = false;
            gLogger.a("AndroidPhoneCheckAppState processMessage what=" + msg.what);
            switch(msg.what){
                default:
                    return retVal ;
            }
        }
    }

    /**
     * Initial state: enter fetches the DownloadService instance and posts CMD_INIT_DONE to itself,
     * so the first transition happens in processMessage rather than inside enter.
     */
    class InitState extends State {
        @Override
        public void enter() {
            gLogger.a("InitState enter");

            /*初始化引用库 Begin*/


            mDownloadService = DownloadService.getInstance() ;

            /*初始化引用库 End*/

            sendMessage(obtainMessage(CMD_INIT_DONE));
        }
        @Override
        public void exit() {
            gLogger.a("InitState exit");
        }
        @Override
        public boolean processMessage(Message msg) {
            // Only CMD_INIT_DONE is handled; any other command returns false.
            boolean retVal = true;
            switch (msg.what) {
                case CMD_INIT_DONE: {
                    /*切换到Android APP子状态*/
                    transitionTo(mAndroidPhoneCheckAppState);
                    break;
                }
                default:
                    retVal = false ;
                    break;

            }
            return retVal ;
        }
    }

    /**
     * Registers Init, Ready, Failed and the two platform parents as top-level states and each
     * check and download state under its platform parent, with Init as the initial state; start is
     * called separately, in getInstance.
     */
    protected UpdateAppStateMachine(String name) {
        super(name);
        addState(mInitState);
        addState(mReadyState);
        addState(mAndroidPhoneCheckAppState);
        addState(mAndroidPhoneCheckAppCheckVersionState, mAndroidPhoneCheckAppState);
        addState(mAndroidPhoneCheckAppDownloadAppState, mAndroidPhoneCheckAppState);
        addState(mIOSPhoneCheckAppState);
        addState(mIOSPhoneCheckAppCheckVersionState, mIOSPhoneCheckAppState);
        addState(mIOSPhoneCheckAppDownloadAppState, mIOSPhoneCheckAppState);
        addState(mFailedState);
        setInitialState(mInitState);
    }

    /**
     * Lazily creates and starts the machine, so the first call begins an update pass; later calls
     * return the same instance without starting another pass.
     */
    public static UpdateAppStateMachine getInstance()
    {
        if (sMe == null)
        {
            gLogger.a("makeStateMachine E");
            sMe = new UpdateAppStateMachine("UpdateAppStateMachine");
            sMe.start();
            gLogger.a("start state machine now");
        }
        return sMe;
    }

    /**
     * Resolves both the main dir and dir/fileName to canonical paths and accepts the name only if
     * the target lies under the base. For a base of /data/app, a.apk gives /data/app/a.apk and
     * passes, while ../app2/a.apk gives /data/app2/a.apk and fails, because the prefix is checked
     * against /data/app/ with its trailing separator. Empty or null names and an IOException give
     * false.
     */
    private static boolean isInAppMainDir(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        try {
            String dir = BaseConfig.getAppMainDir();
            File base = new File(dir + "/").getCanonicalFile();
            File target = new File(dir + "/" + fileName).getCanonicalFile();
            String basePath = base.getPath();
            if (!basePath.endsWith(File.separator)) {
                basePath += File.separator;
            }
            return target.getPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns true only when BaseUtil.compareVersion ranks remoteVersion above the version saved
     * under key; an empty key, an equal or older version, or any exception from the comparison
     * gives false, so no download happens.
     */
    private boolean isNewVersionAvailable(String key, String remoteVersion) {
        boolean isNewVersionAvailable = false ;
        if (!TextUtils.isEmpty(key)) {
            // With nothing saved yet, the remote version is compared with 0.0, so a first run
            // downloads whenever compareVersion ranks the remote version above 0.0.
            String currentVersion = BaseConfig.getPropertyString(key, "0.0") ;
            try {
                if (BaseUtil.compareVersion(remoteVersion, currentVersion) > 0) {
                    isNewVersionAvailable = true ;
                }
            } catch (Exception e) {
                // ignore it
            }
        }
        return isNewVersionAvailable ;
    }

    /**
     * 创建新版本检测状态机
     *
     * @return 状态机
     */
    public static UpdateAppStateMachine makeStateMachine(Context context)
    {
        /* 初始化上下文 */
        mContext = context ;

        /* 设置线程放开 */
        if (mContext != null) {
            // A non-null context switches the calling thread's StrictMode policy to permitAll, so
            // StrictMode no longer flags disk or network work on that thread.
            StrictMode.ThreadPolicy policy =
                    new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        /* 创建状态机唯一实例 */
        if (sMe == null)
        {
            // getInstance checks for null again, so only the first call through either method
            // creates and starts the machine; later calls return the existing instance.
            sMe = getInstance();
        }
        return sMe ;
    }

}
