/*
 * Runs a hardware-key check: it builds an ordered list of keys the device should have, then marks
 * each key as tested when a key-down event or a system broadcast shows it was pressed. After each
 * detection, a per-key boolean is set, a flag is ORed into TestSettings through markKeyTested, and
 * checkTestResult runs. checkTestResult either prompts for the next untested key or, once all
 * required keys are done, enables the pass button or records a pass and schedules finishRunnable.
 * The booleans and the key map survive recreation through the instance-state bundle, with the map
 * stored as Gson JSON. onResume re-runs the check, and onPause cancels any pending finish.
 */
package com.qualador.phonechecksystem;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.Button;

import com.qualador.phonechecksystem.config.AppIds;
import com.qualador.phonechecksystem.util.CheckHelper;
import com.qualador.phonechecksystem.util.LogTagHelper;
import com.qualador.phonechecksystem.util.TestResult;
import com.qualador.phonechecksystem.util.TestSettings;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

public class KeypadTestActivity extends AppTestBaseActivity {
	private static String TAG4 = LogTagHelper.getTag(KeypadTestActivity.class);

	/**
	 * Pressed flags are set by onKeyDown or keyReceiver. allKeysPressedForDevice reads the volume,
	 * menu and back flags, and all seven are saved and restored with the bundle.
	 */
	boolean volUpResult = false;
	boolean volDownResult = false;
	boolean homeResult = false;
	boolean menuResult = false;
	boolean backResult = false;
	boolean searchResult = false;
	boolean powerResult = false;
	

	/**
	 * Maps a KeyEvent code to its item. Insertion order is the prompt order: volume up, volume
	 * down, home, menu, back, power, minus any removed in onCreate. onRestoreInstanceState
	 * replaces the whole map.
	 */
	private LinkedHashMap<Integer, KeyItem> keyItems = new LinkedHashMap<Integer, KeyItem>();
	/**
	 * When set, a full pass is recorded and the screen closes by itself, as it does under
	 * TestSettings.autoFinish. Otherwise the pass button is only enabled.
	 */
	private boolean testMode = false;
	
	
	
	/**
	 * 测试通过后结束页面的 Handler
	 */
	private Handler handler5 = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Only message 2 acts, which is the same message code that onPause removes.
			if (msg.what == 2) {
				Log.d(TAG4, "Test passed! finish");
				if (isAutoTest) {
					goToNextStep();
				} else {
					finish();
				}
			}
			return true;
		}
	});
	
	/**
	 * Records and shows a failure. Under autoFinish, it schedules the same finishRunnable a pass
	 * uses, 1000 ms later.
	 */
	@Override
	public void onFailedRequested() {

		// 标记测试失败
		TestSettings.setTestResult(TestResult.FAILED);

		// 显示测试结果
		showResult(TestResult.FAILED);
		
		// 自动结束模式下延时结束测试
		if (TestSettings.autoFinish) {

			// Posting on handler5 lets onPause cancel this with removeCallbacks.
			handler5.postDelayed(finishRunnable, 1000L);
		}

	}

	/**
	 * Shared by the pass and fail paths. In auto-test mode it advances to the next step; otherwise
	 * it finishes the screen.
	 */
	Runnable finishRunnable = new Runnable() {
		@Override
		public void run() {
			if (isAutoTest) {
				// pendingFlag is set before advancing, so a second run while it stays set does not
				// call goToNextStep again.
				if (!pendingFlag) {
					pendingFlag = true;
					goToNextStep();
				}
			} else {
				finish();
			}
		}
	};

	@Override
	public void onBackPressed() {
		// Routes to closeActivity, which also records an interruption in auto-test mode.
		closeActivity();
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		KeyItem item;

		setTitle(R.string.key);

		hideSkipButtonIfNeeded();
		
		// 保持屏幕常亮并关闭键盘锁
		if (TestSettings.keepScreenOn) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		}

		// Every item starts required and untested, so allKeysTested waits for each one left in the
		// map.
		item = new KeyItem(
				R.string.press_volume_up_prompt, 
				R.drawable.key_volumn_up, 
				true, 
				false);
		keyItems.put(KeyEvent.KEYCODE_VOLUME_UP, item);

		item = new KeyItem(
				R.string.press_volume_down_prompt, 
				R.drawable.key_volumn_down, 
				true, 
				false);
		keyItems.put(KeyEvent.KEYCODE_VOLUME_DOWN, item);

		item = new KeyItem(
				R.string.press_home_prompt,
				R.drawable.key_home, 
				true, 
				false);
		keyItems.put(KeyEvent.KEYCODE_HOME, item);
		
		// On Xiaomi only the prompt text differs; the key code and icon are the same.
		if (CheckHelper.isXiaomi()) {
			item = new KeyItem(
					R.string.press_menu_prompt_xiaomi,
					R.drawable.key_menu,
					true,
					false);
			keyItems.put(KeyEvent.KEYCODE_MENU, item);
		} else {
			item = new KeyItem(
					R.string.press_menu_prompt,
					R.drawable.key_menu,
					true,
					false);
			keyItems.put(KeyEvent.KEYCODE_MENU, item);			
		}

		item = new KeyItem(
				R.string.press_back_prompt,
				R.drawable.key_back,
				true,
				false);
		keyItems.put(KeyEvent.KEYCODE_BACK, item);

		item = new KeyItem(
				R.string.press_power_prompt,
				R.drawable.key_power,
				true,
				false);
		keyItems.put(KeyEvent.KEYCODE_POWER, item);

		// Dropping menu and back here means allKeysTested no longer waits for them.
		// allKeysPressedForDevice checks the same helper.
		if (CheckHelper.hasNoMenuAndBackKeys()) {
			keyItems.remove(KeyEvent.KEYCODE_MENU);
			keyItems.remove(KeyEvent.KEYCODE_BACK);
		}

		// Home, power and recent-apps presses arrive here as broadcasts. The receiver is
		// unregistered in onDestroy.
		IntentFilter keyFilter = new IntentFilter();
		keyFilter.addAction(Intent.ACTION_SCREEN_OFF);
		keyFilter.addAction(Intent.ACTION_SCREEN_ON);
		keyFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		registerReceiver(keyReceiver, keyFilter);

		// The receiver still reports power and home after these removals, but markKeyTested then
		// finds no item and only records the flag.
		if (!TestSettings.testPowerAndHomeKeys) {
			keyItems.remove(KeyEvent.KEYCODE_POWER);
			keyItems.remove(KeyEvent.KEYCODE_HOME);
		}
		
		Log.d(TAG4, "isHasPermanentMenuKey = " + hasPermanentMenuKey(this));
		Log.d(TAG4, "checkDeviceHasNavigationBar = " + hasNavigationBar(this));

		// A navigation bar removes only the menu prompt; the back item stays required.
		if (hasNavigationBar(this)) {
			keyItems.remove(KeyEvent.KEYCODE_MENU);
		}

	}
	


	/**
	 * Starts from the framework resource config_showNavigationBar, then lets the qemu.hw.mainkeys
	 * property override it: "1" gives false, "0" gives true, and any other value keeps the
	 * resource value. For example, a resource of true with the property "1" returns false. If the
	 * reflective call throws, the failure is logged and the resource value is returned.
	 */
	private static boolean hasNavigationBar(Context context) {  
		Resources resources = context.getResources();  
		  
		int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");  
		boolean flag = false;
		if (id > 0) {  
			flag = resources.getBoolean(id);  
		}
		
		try {
			Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");  
			Method getMethod = systemPropertiesClass.getMethod("get", String.class);  
			String valqemu = (String) getMethod.invoke(systemPropertiesClass, "qemu.hw.mainkeys");  
			if ("1".equals(valqemu)) {  
				flag = false;  
			} else if ("0".equals(valqemu)) {  
				flag = true;  
			} 
			
		} catch (Exception e) {
			Log.w(TAG4, e);
		}  
		  
		return flag;  
	}  
	
	/**
	 * Reads the hidden static field sHasPermanentMenuKey by reflection. Any exception, such as a
	 * missing field, leaves the result false. The result is only logged.
	 */
	private boolean hasPermanentMenuKey(Context context) {
		boolean result = false;
		try {
			WindowManager windowManager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			ViewConfiguration viewConfiguration = ViewConfiguration.get(context);

			// 通过反射读取 sHasPermanentMenuKey
			Field hasPermanentMenuKey = ViewConfiguration.class
					.getDeclaredField("sHasPermanentMenuKey");
			if (hasPermanentMenuKey != null) {
				hasPermanentMenuKey.setAccessible(true);
				result = hasPermanentMenuKey.getBoolean(viewConfiguration);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Adds item id 1 in group 0.
		menu.add(0, 1, 0, R.string.about);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {

		super.onDestroy();

		Log.d(TAG4, "onDestroy");

		// Pairs with registerReceiver in onCreate; both run once per instance.
		unregisterReceiver(keyReceiver);
	}

	/**
	 * The argument is a TestResult key constant, not a KeyEvent code. It is ORed into the stored
	 * flags, then mapped to the KeyEvent-keyed item, e.g. KEY_VOLUME_UP marks
	 * keyItems.get(KEYCODE_VOLUME_UP). If that item was removed in onCreate, it is null and only
	 * the flag changes.
	 */
	private void markKeyTested(int keyCode) {
		
		TestSettings.setKeyTestFlags(TestSettings.getKeyTestFlags() | keyCode);
		
		if (TestResult.KEY_HOME == keyCode) {
			KeyItem homeItem = keyItems.get(KeyEvent.KEYCODE_HOME);
			if (null != homeItem) {
				homeItem.tested = true;
			}
		} else if (TestResult.KEY_BACK == keyCode) {
			KeyItem backItem = keyItems.get(KeyEvent.KEYCODE_BACK);
			if (null != backItem) {
				backItem.tested = true;
			}
		} else if (TestResult.KEY_VOLUME_UP == keyCode) {
			KeyItem upItem = keyItems.get(KeyEvent.KEYCODE_VOLUME_UP);
			if (null != upItem) {
				upItem.tested = true;
			}
		} else if (TestResult.KEY_VOLUME_DOWN == keyCode) {
			KeyItem downItem = keyItems.get(KeyEvent.KEYCODE_VOLUME_DOWN);
			if (null != downItem) {
				downItem.tested = true;
			}
		} else if (TestResult.KEY_MENU == keyCode) {
			KeyItem menuItem = keyItems.get(KeyEvent.KEYCODE_MENU);
			if (null != menuItem) {
				menuItem.tested = true;
			}
		} else if (TestResult.KEY_POWER == keyCode) {
			KeyItem powerItem = keyItems.get(KeyEvent.KEYCODE_POWER);
			if (null != powerItem) {
				powerItem.tested = true;
			}
		}
		
	}

	/**
	 * Ignores keyItems and reads only the pressed booleans, so home and power never count here.
	 * Without menu and back keys, the two volume flags are enough.
	 */
	private boolean allKeysPressedForDevice() {
		boolean value = true;
		
		if (CheckHelper.hasNoMenuAndBackKeys()) {
			value = volUpResult && volDownResult;
		} else {
			value = volUpResult && volDownResult && menuResult && backResult;	
		}
		
		return value;
	}

	/**
	 * Returns true when every required item is tested, and also when the map is empty.
	 */
	private boolean allKeysTested() {
		
		for(Map.Entry<Integer, KeyItem> entry : keyItems.entrySet()) {
			entry.getKey();
			KeyItem item = entry.getValue();
			if (item.required && ! item.tested) {
				return false;
			}
		}
		
		return true;
	}

	/**
	 * Called after every detected press and on each resume, so it can run repeatedly for the same
	 * state.
	 */
	private void checkTestResult() {
		// 是否满测试结果
		boolean isAllKeyTested = allKeysTested();
		
		Log.d(TAG4, "checkTestResult IsAllKeyTested = " + isAllKeyTested);

		if (isAllKeyTested) {
			// 手动模式下启用通过按钮
			if (! testMode && ! TestSettings.autoFinish) {
				Button pass = (Button)findViewById(R.id.btn_pass);
				pass.setEnabled(true);
				TestSettings.setTestResult(TestResult.PASSED);
			} else {
				setResult(Activity.RESULT_OK);	
				TestSettings.setTestResult(TestResult.PASSED);
				showResult(TestResult.PASSED);
				// A pass closes the screen 1000 ms after the result is shown.
				handler5.postDelayed(finishRunnable, 1000L);
			}
		} else {
			// 设置当前按键提示信息
			showNextUntestedKeyPrompt();
			
			// When home and power are not under test, the pressed booleans alone can end the test
			// with a pass, even though allKeysTested returned false.
			if(allKeysPressedForDevice()) {
				if (! TestSettings.testPowerAndHomeKeys) {
					showResult(TestResult.PASSED);
					handler5.postDelayed(finishRunnable, 1000L);
				}	
			}
		}
	}

	/**
	 * Prompts for the first required, untested item in map order and shows its icon. If none
	 * remain, it shows the home-and-power hint text instead.
	 */
	private void showNextUntestedKeyPrompt() {
		
		boolean found = false;
		for(Map.Entry<Integer, KeyItem> entry : keyItems.entrySet()) {
			entry.getKey();
			KeyItem item = entry.getValue();
			if (item.required && ! item.tested) {
				setHintText(item.nameResId);
				setContentImage(item.iconResId);
				found = true;
				break;
			}
		}
		
		if (! found) {
			setHintText(R.string.key_check_home_and_power_prompt);			
		}
	}

	@Override
	public void closeActivity() {
		finish();
		if (isAutoTest) {
			TestSettings.putSetting("is_interrupt", true);
			TestSettings.putSetting("interrupt_on_type", TestResult.TEST_TYPE);
			TestSettings.putSetting("interrupt_app_id", AppIds.KEYPAD_TEST_ID);
			TestSettings.putSetting("is_interrupt_and_return_to_main", true);
		}
	}

	/**
	 * Holds one key's prompt text id, icon id and status. It is saved and restored as part of
	 * keyItems through Gson JSON.
	 */
	class KeyItem implements Serializable {
		private static final long serialVersionUID = -4625603078415731461L;

		public KeyItem(int _nameResId, int _iconResId, boolean _required, boolean _tested) {
			nameResId = _nameResId;
			iconResId = _iconResId;
			required = _required;
			tested = _tested;
		}
		
		public int nameResId;
		public int iconResId;
		public boolean required;
		public boolean tested;
	}
	
	/**
	 * Turns system broadcasts into key presses for keys whose own key-down events are not
	 * delivered here. Screen off is ignored.
	 */
	BroadcastReceiver keyReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context c, Intent i) {
			String action = i.getAction();
			Log.d(TAG4, "action = " + action);

			if (action.equals(Intent.ACTION_SCREEN_OFF)) {
				// 屏幕关闭时不处理
			} else if (action.equals(Intent.ACTION_SCREEN_ON)) {
				// The screen turning on counts as a power press.
				powerResult = true;
				markKeyTested(TestResult.KEY_POWER);
				checkTestResult();
			} else if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				// The reason extra tells what closed the system dialogs. A null reason matches no
				// branch and is ignored.
				String reason = i.getStringExtra("reason");
				Log.d(TAG4, "reason = " + reason);
				// Branch order matters: on Xiaomi, recentapps marks menu and is caught before the
				// later branch that treats recentapps as home.
				if (CheckHelper.isXiaomi() && null != reason && reason.equals("recentapps")) {
					if (! menuResult) {
						menuResult = true;
						markKeyTested(TestResult.KEY_MENU);
						checkTestResult();
					}
				} else if ((CheckHelper.isXiaomi() || CheckHelper.hasNoMenuAndBackKeys()) && null != reason && reason.equals("homekey")) {
					if (! homeResult) {
						homeResult = true;
						markKeyTested(TestResult.KEY_HOME);
						checkTestResult();
					}
				} else if (null != reason && reason.equals("homekey")) {
					if (! homeResult) {
						homeResult = true;
						markKeyTested(TestResult.KEY_HOME);
						checkTestResult();
					}
				} else if ((null != reason) && (reason.equals("recentapps"))) {
					if (!homeResult) {
						homeResult = true;
						markKeyTested(TestResult.KEY_HOME);
						checkTestResult();
					}
				} else if ((null != reason) && (reason
								.equals("globalactions")
								|| reason.equals("lock") || reason
									.equals("globalscreen"))) {
					// 显示电源按键完好
					if (!powerResult) {
						powerResult = true;
						markKeyTested(TestResult.KEY_POWER);
						checkTestResult();
					}
				}
			}
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d(TAG4, "onKeyDown:" + keyCode);
		if(keyCode == KeyEvent.KEYCODE_HOME) {
 		   homeResult = true; 
 		   markKeyTested(TestResult.KEY_HOME);
			checkTestResult();
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
        	menuResult = true; 
        	markKeyTested(TestResult.KEY_MENU);        	
        	checkTestResult();
        } else if(keyCode == KeyEvent.KEYCODE_BACK) {
        	backResult = true;
        	markKeyTested(TestResult.KEY_BACK);
        	checkTestResult();
        }
        else if(keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
        	volUpResult = true;
        	markKeyTested(TestResult.KEY_VOLUME_UP);
        	checkTestResult();
        }  
        else if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
        	volDownResult = true;
        	markKeyTested(TestResult.KEY_VOLUME_DOWN);
        	checkTestResult();
        } 
        else {
           return super.onKeyDown(keyCode, event);
        }
		return true;
	}
	
	@Override
	public void onPause() {
		
		super.onPause();
		
		Log.d(TAG4, "onPause");

		// Cancels a pending finish so a paused screen is not closed later. onResume calls
		// checkTestResult, which may schedule it again.
		handler5.removeMessages(2);
		handler5.removeCallbacks(finishRunnable);
	}
	
	@Override
	public void onResume() {
		
		super.onResume();
		
		Log.d(TAG4, "onResume");

		checkTestResult();
	}
	

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		Log.d(TAG4, "onRestoreInstanceState");
		
		if (savedInstanceState != null) {

			volUpResult = savedInstanceState.getBoolean("bVolUpResult");
			volDownResult = savedInstanceState.getBoolean("bVolDownResult");
			homeResult = savedInstanceState.getBoolean("bHomeResult");
			menuResult = savedInstanceState.getBoolean("bMenuResult");
			backResult = savedInstanceState.getBoolean("bBackResult");
			searchResult = savedInstanceState.getBoolean("bSearchResult");
			powerResult = savedInstanceState.getBoolean("bPowerResult");
			String mKeyTestInfoJson = savedInstanceState.getString("mKeyTestInfoHash");
			
			Gson gson = new Gson();
			
			// Keys come back as Integers through the TypeToken, keeping the lookups in
			// markKeyTested working.
			keyItems = gson.fromJson(
					mKeyTestInfoJson, 
					new TypeToken<LinkedHashMap<Integer, KeyItem>>() {}.getType());
			
			testMode = savedInstanceState.getBoolean("testMode");
			
			Log.d(TAG4, "onRestoreInstanceState bVolUpResult = " + volUpResult);
			Log.d(TAG4, "onRestoreInstanceState bVolDownResult = " + volDownResult);
			Log.d(TAG4, "onRestoreInstanceState bHomeResult = " + homeResult);
			Log.d(TAG4, "onRestoreInstanceState bMenuResult = " + menuResult);
			Log.d(TAG4, "onRestoreInstanceState bBackResult = " + backResult);
			Log.d(TAG4, "onRestoreInstanceState bSearchResult = " + searchResult);
			Log.d(TAG4, "onRestoreInstanceState bPowerResult = " + powerResult);
			Log.d(TAG4, "onRestoreInstanceState testMode = " + testMode);
			Log.d(TAG4, "onRestoreInstanceState mKeyTestInfoHash = " + keyItems);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.d(TAG4, "onSaveInstanceState");
		
		// These key names must match the ones read in onRestoreInstanceState.
		outState.putBoolean("bVolUpResult", volUpResult);
		outState.putBoolean("bVolDownResult", volDownResult);
		outState.putBoolean("bHomeResult", homeResult);
		outState.putBoolean("bMenuResult", menuResult);
		outState.putBoolean("bBackResult", backResult);
		outState.putBoolean("bSearchResult", searchResult);
		outState.putBoolean("bPowerResult", powerResult);

		Gson gson = new Gson();

		// The key map is written as JSON under mKeyTestInfoHash and read back with Gson on
		// restore.
		String mKeyTestInfoJson = gson.toJson(keyItems);
		
		outState.putString("mKeyTestInfoHash", mKeyTestInfoJson);
		outState.putBoolean("testMode", testMode);

		Log.d(TAG4, "onSaveInstanceState bVolUpResult = " + volUpResult);
		Log.d(TAG4, "onSaveInstanceState bVolDownResult = " + volDownResult);
		Log.d(TAG4, "onSaveInstanceState bHomeResult = " + homeResult);
		Log.d(TAG4, "onSaveInstanceState bMenuResult = " + menuResult);
		Log.d(TAG4, "onSaveInstanceState bBackResult = " + backResult);
		Log.d(TAG4, "onSaveInstanceState bSearchResult = " + searchResult);
		Log.d(TAG4, "onSaveInstanceState bPowerResult = " + powerResult);
		Log.d(TAG4, "onSaveInstanceState testMode = " + testMode);
		Log.d(TAG4, "onSaveInstanceState mKeyTestInfoHash = " + keyItems);
		
		super.onSaveInstanceState(outState);
	}
}
