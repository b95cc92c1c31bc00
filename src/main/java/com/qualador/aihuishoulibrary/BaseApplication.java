/*
 * Abstract application base that, in onCreate, stores itself and its application context in static
 * fields, binds DownloadService, builds the job manager and configures the Universal Image Loader.
 * Other code then reaches shared objects through static getters. The data cache, request queue and
 * tracker are built lazily from that stored context on first request, so those getters need
 * onCreate to have run first. A static list holds activities passed to addActivity so
 * finishAllActivity or onTerminate can finish them together. The class also implements
 * UsbDeviceStateMachine.IDeviceChangeListener and registers itself when
 * mDeviceManageServiceConnection connects.
 */
package com.qualador.aihuishoulibrary;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.a.b.n;
import com.qualador.aihuishoulibrary.devicemanager.Device;
import com.qualador.aihuishoulibrary.devicemanager.UsbDeviceStateMachine;
import com.qualador.aihuishoulibrary.service.DownloadService;
import com.qualador.aihuishoulibrary.util.ACache;
import com.qualador.aihuishoulibrary.util.BaseConfig;
import com.b.a.a.c.a_2;
import com.b.a.a.k_2;
import com.nostra13.universalimageloader.cache.disc.impl.TotalSizeLimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.b.l;
import org.piwik.sdk.c_2;
import org.piwik.sdk.g;

public abstract class BaseApplication extends Application implements
        UsbDeviceStateMachine.IDeviceChangeListener {

	/**
	 * Set to this instance in onCreate; getMyApplication returns null before then.
	 */
	private static BaseApplication me;

	private static String TAG = "BaseApplication";

	public static ACache dataCache = null;
	private static g mPiwikTracker = null;

	/**
	 * A negative value means no tracker is set up, so getTracker builds nothing while it stays at
	 * the default -1.
	 */
	protected static int mTrackerId = -1;
	/**
	 * Stored in onCreate; getDataCache, getVolleyRequestQueue and getTracker all build their
	 * objects from it, so none of them should first be called before onCreate.
	 */
	protected static Context context = null;
	private static n mRequestQueue = null;
	private static k_2 jobManager = null;
	/**
	 * Static and shared by all callers; addActivity keeps each activity at most once, ordered by
	 * when it was last added.
	 */
	private static List<Activity> mActivitiesList = new ArrayList<>();

	private l gLogger = l.a(getClass());
	private Handler myHandler = new Handler();

	private Intent mUpdateAppService = null;
	private Device mDevice = null;

	protected UsbDeviceStateMachine mUsbDeviceStateMachine = null;

	private ServiceConnection mDeviceManageServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			gLogger.a( "mDeviceManageServiceConnection onServiceConnected");
			// Registers this application as a listener on the UsbDeviceStateMachine singleton,
			// skipped if getInstance returns null.
			mUsbDeviceStateMachine = UsbDeviceStateMachine.getInstance();
			if (mUsbDeviceStateMachine != null) {
				mUsbDeviceStateMachine.addDeviceChangeListener(BaseApplication.this);
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			gLogger.a( "mDeviceManageServiceConnection onServiceDisconnected");
		}
	};
	private ServiceConnection mDownloadServiceConnection = new ServiceConnection()
	{
		@Override

		public void onServiceConnected(ComponentName name, IBinder binder) {
			gLogger.a( "onServiceConnected");

		}
		@Override
		public void onServiceDisconnected(ComponentName name) {
			gLogger.a( "onServiceDisconnected");

		}
	};

	/**
	 * Removing first prevents duplicates and moves a re-added activity to the end: adding A, then
	 * B, then A again leaves [B, A].
	 */
	public static void addActivity(Activity activity) {
		mActivitiesList.remove(activity);
		mActivitiesList.add(activity);
	}
	/*
	* 配置JobManager
	* */
	private void configureJobManager() {
		// The builder gets an inline object whose d and e methods format text with String.format
		// and pass it to Log under the tag JOBS, and whose isDebugEnabled returns true. The built
		// object is stored in the static jobManager, which getJobManager returns and which is null
		// until onCreate runs.
		a_2.a_3 builder = new a_2.a_3(this)
				.a(new com.b.a.a.f.a_2() {
					private static final String TAG = "JOBS";

					@Override
					public void d(String text, Object... args) {
						Log.d(TAG, String.format(text, args));
					}

					@Override
					public void e(Throwable t, String text, Object... args) {
						Log.e(TAG, String.format(text, args), t);
					}

					@Override
					public void e(String text, Object... args) {
						Log.e(TAG, String.format(text, args));
					}

					@Override
					public boolean isDebugEnabled() {
						return true;
					}
				})
				.c(1)
				.b(3)
				.d(3)
				.a(2* 60);
		jobManager = new k_2(builder.a());
	}

	public static Context getAppContext() {
		return context;
	}
	/**
	 * Created from the stored context on the first call and reused afterwards.
	 */
	public static ACache getDataCache() {
		if (null == dataCache) {
			dataCache = ACache.get(context);
		}
		return dataCache;
	}

	public static k_2 getJobManager() {
		return jobManager;
	}

	public static BaseApplication getMyApplication() {
		return me;
	}

	/**
	 * Builds the tracker once from the stored context and mTrackerId, then caches it. While
	 * mTrackerId is negative, or if building throws MalformedURLException, it returns the field
	 * unchanged, which is null unless an earlier call succeeded. A later setTrackerId does not
	 * rebuild a tracker that is already cached.
	 */
	public static synchronized g getTracker() {
		try {
			if(null == mPiwikTracker) {
				if (mTrackerId < 0) {
					return mPiwikTracker;
				}
				mPiwikTracker = c_2.a(context).a("http://tracker.example",mTrackerId);
			}
		} catch (MalformedURLException e) {
			return mPiwikTracker;
		}

		return mPiwikTracker;
	}

	public static int getTrackerId() {
		return mTrackerId;
	}

	/**
	 * Built from getAppContext on the first call and reused afterwards.
	 */
	public static n getVolleyRequestQueue() {
		if(null == mRequestQueue) {
			mRequestQueue = com.a.b.a.l.a(getAppContext());
		}
		return mRequestQueue;
	}
	private void initImageLoader() {
		// 定义缓存路径
		File cacheDir = new File(BaseConfig.getAppMainDir()+ File.separator + "image_cache");
		if (!cacheDir.exists()) {
			cacheDir.mkdirs(); // 创建该缓存文件夹，不然缓存存储不了。
		}
		// 定义机制策略
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.discCache(new TotalSizeLimitedDiscCache(cacheDir,
								new HashCodeFileNameGenerator(), 500*1024*1024))// 设置磁盘缓存最大容量
				.memoryCache(new UsingFreqLimitedMemoryCache(4 * 1024 * 1024)) // 设置使用内存缓存图片的方式
				.memoryCacheSize(4 * 1024 * 1024) // 设置该缓存的大小
				.build(); // 开始构建
		ImageLoader.getInstance().init(config);
	}

	public static void removeActivity(Activity activity) {
		mActivitiesList.remove(activity);
	}

	public static void setTrackerId(int trackerId) {
		mTrackerId = trackerId;
	}

	@Override
	public void appInstalled(Device device, String appInfo) {
		gLogger.a( "");

	}

	@Override
	public void appStart(int state) {
		gLogger.a( "");

	}

	@Override
	public void deviceChanged(Device device, int state) {
		gLogger.a( "");
	}

	@Override
	public void deviceConnected(Device device) {
		gLogger.a( "");
	}

	@Override
	public void deviceDisconnected(Device device) {
		gLogger.a( "");

	}

	@Override
	public void deviceInfoUpdated(Device device, boolean isSuccess) {
		gLogger.a( "");
	}
	
	
	/**
	 * Finishes every listed activity that is non-null and not already finishing, then empties the
	 * list so later calls start from scratch.
	 */
	public void finishAllActivity() {
		gLogger.a("finishAllActivity");
		for (Activity activity : mActivitiesList) {
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
		mActivitiesList.clear();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.d(TAG, "onCreate");
		// Set before anything else so that the static getters and the service binding below have a
		// context to use.
		context = getApplicationContext();
		me = this;
		Intent intent = new Intent(this,DownloadService.class);
		context.bindService(intent, mDownloadServiceConnection, Context.BIND_AUTO_CREATE);
		configureJobManager();
		initImageLoader();
		
	}

	@Override
	public void onTerminate() {
		// Does the same work as finishAllActivity, then runs stopAllService.
		super.onTerminate();

		for (Activity activity : mActivitiesList) {
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
		mActivitiesList.clear();

		stopAllService();
	}

	@Override
	public void portForwarded(Device device) {
		gLogger.a( "");
	}

	public void stopAllService(){

		// Binds DownloadService again with the same connection and unbinds only when bindService
		// reports success; any exception from unbindService is passed to gLogger.a instead of
		// propagating.
		boolean b = context.bindService(new Intent(context,DownloadService.class), mDownloadServiceConnection, Context.BIND_AUTO_CREATE);
		gLogger.a("是否绑定 mDownloadServiceConnection = "+b);
		if (b){
			try{
				context.unbindService(mDownloadServiceConnection);
			}
			catch(Exception e){
				gLogger.a(e.toString());
			}
		}
	}
}
