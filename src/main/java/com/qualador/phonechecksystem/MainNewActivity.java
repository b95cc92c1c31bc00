/*
 * Runs the main screen of a device check: it shows the device and model, lists the enabled
 * hardware tests, lists the product-property answers, and turns the combined report into a price
 * inquiry. Every network request reports back through OnRequestResponse, which tells them apart by
 * the tags set in onCreate. Loading a model chains trade properties into app keys. A one-key test
 * runs queryMappedPriceProperty, a type-1 selected-price request, and then the property screen.
 * Submitting runs submitTotalTestReport, a type-2 selected-price request, an inquiry, and then the
 * submit-order screen. Commands from CommandClient arrive in dispatchCommand, and progress is kept
 * in TestSettings keys that onCreate and onResume read back.
 */
package com.qualador.phonechecksystem;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualador.aihuishoulibrary.listener.IRequestListener;
import com.qualador.aihuishoulibrary.model.AppProperty;
import com.qualador.aihuishoulibrary.model.AppTestItem;
import com.qualador.aihuishoulibrary.model.ProductCategory;
import com.qualador.aihuishoulibrary.model.ProductProperty;
import com.qualador.aihuishoulibrary.model.TimeAuthFailedEvent;
import com.qualador.aihuishoulibrary.request.BaseRequest;
import com.qualador.aihuishoulibrary.request.GetAppKeysForProductRequest;
import com.qualador.aihuishoulibrary.request.GetMappedPricePropertyListForProductRequest;
import com.qualador.aihuishoulibrary.request.GetPricePropertyPercentageInfoRequest;
import com.qualador.aihuishoulibrary.request.GetProductCategoryRequest;
import com.qualador.aihuishoulibrary.request.GetSelectedPricePropertyByAppTestReportRequest;
import com.qualador.aihuishoulibrary.request.GetTradePropertyV2Request;
import com.qualador.aihuishoulibrary.request.InquiryProductRequest;
import com.qualador.aihuishoulibrary.util.BaseConfig;
import com.qualador.aihuishoulibrary.util.BaseUtil;
import com.qualador.aihuishoulibrary.util.GsonUtils;
import com.qualador.phonechecksystem.adapter.AppPropertyAdapter;
import com.qualador.phonechecksystem.config.AppIds;
import com.qualador.phonechecksystem.command.Command;
import com.qualador.phonechecksystem.command.CommandClient;
import com.qualador.phonechecksystem.command.CommandRequest;
import com.qualador.phonechecksystem.command.CommandResponse;
import com.qualador.phonechecksystem.dialog.ConfirmDialogHelper;
import com.qualador.phonechecksystem.dialog.ContinueDialogHelper;
import com.qualador.phonechecksystem.dialog.DialogHelper;
import com.qualador.phonechecksystem.dialog.FeatureDialog;
import com.qualador.phonechecksystem.report.ReportJsonBuilder;
import com.qualador.phonechecksystem.report.TestReportJson;
import com.qualador.phonechecksystem.util.CheckHelper;
import com.qualador.phonechecksystem.util.DialogFactory;
import com.qualador.phonechecksystem.util.GsonHolder;
import com.qualador.phonechecksystem.util.TestResult;
import com.qualador.phonechecksystem.util.TestSettings;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mlin.toos;
import com.nostra13.universalimageloader.cache.disc.impl.TotalSizeLimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.apache.b.l;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;
import org.piwik.sdk.Tracker;

/**
 * Serves three callback roles at once: taps on the app test list, finished network requests, and
 * command channel events. Each role has a matching method below.
 */
public class MainNewActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, IRequestListener, CommandClient.CommandListener
{
	private static l logger = l.a(MainNewActivity.class);

	/**
	 * The request tags are compared in OnRequestResponse with equals, so each one is matched by
	 * value. Each value must stay distinct, or two requests would run the same response branch.
	 */
	private final static Integer TAG_SELECTED_PRICE = new Integer(1);
	private final static Integer TAG_TRADE_PROPERTY = new Integer(2);
	private final static Integer TAG_APP_KEYS = new Integer(3);
	private final static Integer TAG_MAPPED_PRICE = new Integer(4);
	private final static Integer TAG_INQUIRY = new Integer(5);
	private final static Integer TAG_PRODUCT_CATEGORY = new Integer(6);
	private final static Integer TAG_PERCENTAGE = new Integer(7);
	/**
	 * Holds at most one progress dialog. showLoadingDialog replaces any existing one, and
	 * dismissLoadingDialog sets the field back to null so a second dismiss does nothing.
	 */
	private Dialog loadingDialog;

	/**
	 * Set in onCreate from CommandClient.c(). The callbacks and receivers still check it for null
	 * before using it.
	 */
	private CommandClient commandClient = null;

	private String connectionInfo = null;

	/**
	 * The ViewInject fields are bound by the id in their annotation. Where a click name is given,
	 * taps go to the public method of that name, so renaming such a method breaks the binding
	 * without any compile error.
	 */
	@ViewInject(id = R.id.vendor_name_tv_id)
	private TextView mVendorNameTv = null;

	@ViewInject(id = R.id.model_name_tv_id)
	private TextView mModelNameTv = null;

	@ViewInject(id = R.id.vendor_tv_id)
	private TextView mVendorTv = null;

	@ViewInject(id = R.id.model_tv_id)
	private TextView mModelTv = null;

	@ViewInject(id = R.id.ram_tv_id)
	private TextView mRamTv = null;

	@ViewInject(id = R.id.rom_tv_id)
	private TextView mRomTv = null;

	@ViewInject(id = R.id.check_again_ll_id)
	private LinearLayout mCheckAgainLL = null;

	@ViewInject(click = "onCheckAgainBtnClicked", id = R.id.check_again_tv_id)
	private TextView mCheckAgainBtnTv = null;

	@ViewInject(id = R.id.grid_view_container_ll)
	private LinearLayout mGridViewContainerLL = null;

	/**
	 * The pull-up image and the test-report text both use onPullUpBtnClicked, so either one opens
	 * the detail layout.
	 */
	@ViewInject(click = "onPullUpBtnClicked", id = R.id.pullup_iv_id)
	private ImageView mPullUpBtnTv = null;

	@ViewInject(click = "onPullUpBtnClicked", id = R.id.check_test_report_tv_id)
	private TextView mCheckTestReportTv = null;

	@ViewInject(click = "onPullDownBtnClicked", id = R.id.pull_down_iv_id)
	private ImageView mPullDownBtnTv = null;

	@ViewInject(click = "onRedetectModelBtnClicked", id = R.id.redetect_btn_tv_id)
	private TextView mRedetectBtnTv = null;

	@ViewInject(click = "mainBtnClicked", id = R.id.main_btn_tv_id)
	private TextView mMainBtnTv = null;

	/**
	 * Looked up by hand in onCreate rather than injected, because onCreate also attaches an empty
	 * view to it.
	 */
	private ListView appListView = null;

	@ViewInject(click = "submitOrderBtnClicked", id = R.id.submit_order_button_id)
	private ImageButton mSubmitOrderBtn = null;

	@ViewInject(click = "systemInfoBtnClicked", id = R.id.system_info_button_id)
	private ImageButton mSystemInfoBtn = null;

	@ViewInject(id = R.id.manual_create_order_tv_id)
	private TextView mManualCreateOrderTv = null;

	/**
	 * Found in onCreate. refreshProductPropertyViews and updateDetailLayout both dereference it,
	 * so neither may run before onCreate has set it.
	 */
	private LinearLayout productPropertyContainer = null;

	@ViewInject(id = R.id.request_focus_view_id)
	private View mRequestFocusView = null;

	private AppPropertyAdapter appListAdapter = null;

	/**
	 * The request objects are created once with this activity as listener and reused for every
	 * call. Values set earlier stay in place, which is why the trade request always sets both
	 * product id and trade id explicitly, clearing one of them to null.
	 */
	private GetSelectedPricePropertyByAppTestReportRequest selectedPricePropertyRequest = new GetSelectedPricePropertyByAppTestReportRequest(this);
	private GetTradePropertyV2Request tradePropertyRequest = new GetTradePropertyV2Request(this);
	private GetAppKeysForProductRequest appKeysRequest = new GetAppKeysForProductRequest(this);
	private GetMappedPricePropertyListForProductRequest mappedPricePropertyRequest = new GetMappedPricePropertyListForProductRequest(this);
	private InquiryProductRequest inquiryRequest = new InquiryProductRequest(this);
	/**
	 * Created in onCreate instead of here, and tagged there with TAG_PRODUCT_CATEGORY.
	 */
	private GetProductCategoryRequest productCategoryRequest = null;
	private GetPricePropertyPercentageInfoRequest pricePercentageRequest = new GetPricePropertyPercentageInfoRequest(this);

	/**
	 * Integer.MIN_VALUE means no model has been loaded yet. The app-keys response compares this
	 * value with the stored product_id to detect a model switch.
	 */
	private int selectedProductId = Integer.MIN_VALUE;
	/**
	 * The visible and hidden property lists are held only between the trade-property response and
	 * the app-keys response. They are persisted and set to null once a model switch is applied.
	 */
	private List<ProductProperty> productPropertyList = null;
	private List<ProductProperty> hiddenProductPropertyList = null;
	private List<AppProperty> appPropertyList = null;

	/**
	 * False shows the summary layout (logo, vendor, memory). True shows the test list and property
	 * rows. updateDetailLayout reads it, and onResume, the pull buttons and the show-detail
	 * broadcast change it.
	 */
	private boolean detailMode = false;

	/**
	 * Stays false until the first onResume finishes, so the unsupported-model layout can only
	 * appear on later resumes.
	 */
	private boolean resumedOnce = false;

	private ImageLoader imageLoader = ImageLoader.getInstance();

	private EventBus eventBus = null;

	/**
	 * A null list is ignored instead of raising an error.
	 */
	private void addTestItem(List<AppTestItem> itemList, int testItemId, int iconResId, int nameResId) {
		if (itemList != null) {
			AppTestItem testItem = new AppTestItem(testItemId, iconResId, nameResId);
			itemList.add(testItem);
		}
	}

	/**
	 * Joins the selected value ids of properties whose getProductProperty() is 1, separated by
	 * commas, in list order. Example: A(type 1, [3,5]), B(type 2, [7]) and C(type 1, [9]) give
	 * "3,5,9". A null or empty list, or no type-1 values, gives "".
	 */
	private String joinType1Values(List<ProductProperty> list) {
		StringBuilder sb = new StringBuilder();
		boolean firstValue = true;
		if (list != null) {
			for (ProductProperty productProperty : list) {
				if (productProperty.getProductProperty() == 1) {
					for (Integer selectedValueId : productProperty.getSelectedPropertyValues()) {
						if (!firstValue) {
							sb.append(",");
						} else {
							firstValue = false;
						}
						sb.append(selectedValueId.toString());
					}
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Mirrors joinType1Values but keeps properties of type 2. With the same A, B and C example it
	 * returns "7".
	 */
	private String joinType2Values(List<ProductProperty> list) {
		StringBuilder sb = new StringBuilder();
		boolean firstValue = true;
		if (list != null) {
			for (ProductProperty productProperty : list) {
				if (productProperty.getProductProperty() == 2) {
					for (Integer selectedValueId : productProperty.getSelectedPropertyValues()) {
						if (!firstValue) {
							sb.append(",");
						} else {
							firstValue = false;
						}
						sb.append(selectedValueId.toString());
					}
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Starts the model-loading chain. It sets info_type to 2 and clears the trade id so the lookup
	 * goes by product id only. The loading dialog stays up until the app-keys response or an
	 * error.
	 */
	private void loadProductInfo(int productId) {
		showLoadingDialog(R.string.loading_product_info);
		TestSettings.put("info_type", 2);
		selectedProductId = productId;
		tradePropertyRequest.setProductId(selectedProductId);
		tradePropertyRequest.setTradeId(null);
		tradePropertyRequest.executeAsync();
	}

	/**
	 * Switches between the unsupported-model layout (submit-report image and manual order entry)
	 * and the normal one.
	 */
	private void updateUnsupportedLayout(boolean not_supported) {
		View vendor_ll = findViewById(R.id.vendor_ll);
		View product_not_support_ll = findViewById(R.id.product_not_support_ll);
		View memory_ll = findViewById(R.id.memory_ll);
		ImageView main_image_view_id = (ImageView) findViewById(R.id.main_image_view_id);

		if (not_supported) {
			mMainBtnTv.setVisibility(View.GONE);
			if (vendor_ll != null) {
				vendor_ll.setVisibility(View.GONE);
			}
			if (product_not_support_ll != null) {
				product_not_support_ll.setVisibility(View.VISIBLE);
			}
			if (memory_ll != null) {
				memory_ll.setVisibility(View.GONE);
			}
			if (main_image_view_id != null) {
				main_image_view_id.setImageResource(R.drawable.submit_test_report);
			}
			mManualCreateOrderTv.setVisibility(View.VISIBLE); // 显示手动录入订单按钮
		} else {
			mMainBtnTv.setVisibility(View.VISIBLE); // 显示主按钮
			// In detail mode the summary views are left as updateDetailLayout set them, so this
			// branch cannot undo the detail layout.
			if (!detailMode) { // 非详细模式布局
				if (vendor_ll != null) {
					vendor_ll.setVisibility(View.VISIBLE);
				}
				if (product_not_support_ll != null) {
					product_not_support_ll.setVisibility(View.GONE);
				}
				if (memory_ll != null) {
					memory_ll.setVisibility(View.VISIBLE);
				}
				if (main_image_view_id != null) {
					main_image_view_id.setImageResource(R.drawable.one_key_test); // 一键检测图标
				}
			}
		}
	}

	/**
	 * The parameter hides the field of the same name, so the layout follows the argument passed
	 * in. Every caller passes the field.
	 */
	private void updateDetailLayout(boolean detailMode) {
		View logo_ll = findViewById(R.id.logo_ll);
		View vendor_ll = findViewById(R.id.vendor_ll);
		View memory_ll = findViewById(R.id.memory_ll);
		View padding_of_app_and_pp_tv = findViewById(R.id.padding_of_app_and_pp_tv_id);
		View padding_of_app_and_summary_tv = findViewById(R.id.padding_of_app_and_summary_tv_id);
		View product_property_not_available_hint_tv = findViewById(R.id.product_property_not_available_hint_tv_id);
		View title_ll = findViewById(R.id.title_ll);
		View main_view = findViewById(R.id.main_view_id);
		TextView title_text = (TextView) findViewById(R.id.title_text);
		View pull_down_rl = findViewById(R.id.pull_down_rl_id);
		View space_id = findViewById(R.id.space_id);
		View product_not_support_ll = findViewById(R.id.product_not_support_ll);

		// The hint is hidden first, so only the detail branch shows it, and only when no app test
		// has run yet.
		product_property_not_available_hint_tv.setVisibility(View.GONE);

		if (detailMode) {
			logo_ll.setVisibility(View.GONE);
			vendor_ll.setVisibility(View.GONE);
			memory_ll.setVisibility(View.GONE);
			if (product_not_support_ll != null) {
				product_not_support_ll.setVisibility(View.GONE);
			}
			mPullUpBtnTv.setVisibility(View.GONE);
			mCheckTestReportTv.setVisibility(View.GONE);
			mGridViewContainerLL.setVisibility(View.VISIBLE);
			// The property rows appear only after the app tests have run once. Until then the hint
			// text takes their place.
			if (TestSettings.hasTestedAppsOnce()) {
				productPropertyContainer.setVisibility(View.VISIBLE);
			} else {
				product_property_not_available_hint_tv.setVisibility(View.VISIBLE);
				productPropertyContainer.setVisibility(View.GONE);
			}

			padding_of_app_and_pp_tv.setVisibility(View.GONE);
			pull_down_rl.setVisibility(View.VISIBLE);
			title_ll.setBackgroundColor(getResources().getColor(R.color.app_test_detail_bg_color));
			main_view.setBackgroundColor(getResources().getColor(R.color.app_test_detail_bg_color));
			mCheckAgainBtnTv.setTextColor(getResources().getColor(R.color.white));
			title_text.setTextColor(getResources().getColor(R.color.white));
			mMainBtnTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.round_button_background_detail));
			mMainBtnTv.setTextColor(getResources().getColor(R.color.black));
			mSystemInfoBtn.setImageResource(R.drawable.more_white);
			space_id.setBackgroundColor(getResources().getColor(R.color.space_gray));
		} else {
			logo_ll.setVisibility(View.VISIBLE);
			vendor_ll.setVisibility(View.VISIBLE);
			memory_ll.setVisibility(View.VISIBLE);

			if (TestSettings.testedCount() == 0) { // 测试项目数为0，隐藏测试结果
				mPullUpBtnTv.setVisibility(View.GONE);
				mCheckTestReportTv.setVisibility(View.GONE);
			} else {
				mPullUpBtnTv.setVisibility(View.VISIBLE);
				mCheckTestReportTv.setVisibility(View.VISIBLE);
			}
			product_property_not_available_hint_tv.setVisibility(View.GONE);
			mGridViewContainerLL.setVisibility(View.GONE);
			productPropertyContainer.setVisibility(View.GONE);
			padding_of_app_and_pp_tv.setVisibility(View.GONE);
			padding_of_app_and_summary_tv.setVisibility(View.GONE);
			pull_down_rl.setVisibility(View.GONE);
			mCheckAgainBtnTv.setTextColor(getResources().getColor(R.color.main_green));
			title_ll.setBackgroundColor(getResources().getColor(R.color.app_test_bg_color));
			main_view.setBackgroundColor(getResources().getColor(R.color.app_test_bg_color));
			title_text.setTextColor(getResources().getColor(R.color.black));
			mMainBtnTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.round_button_background));
			mMainBtnTv.setTextColor(getResources().getColor(R.color.white));
			mSystemInfoBtn.setImageResource(R.drawable.more);
			space_id.setBackgroundColor(getResources().getColor(R.color.white));
		}
	}

	/**
	 * Rebuilds the test list and property rows, applies the layout, then picks the main button's
	 * label. The choices, in order of priority, are: continue an interrupted test, submit results
	 * once properties are tested, one-key test once a product is chosen, and otherwise scan an
	 * order number.
	 */
	private void refreshMainButton() {
		refreshTestItemList();
		refreshProductPropertyViews();
		updateDetailLayout(detailMode);
		boolean is_interrupt = TestSettings.getBoolean("is_interrupt", false);
		int interrupt_on_type = TestSettings.getInt("interrupt_on_type", 0);
		int interrupt_app_id = TestSettings.getInt("interrupt_app_id", 0);

		mCheckAgainLL.setVisibility(View.GONE);

		// An interrupt flag with zero tested items has nothing to resume. It is cleared and
		// persisted so the button does not offer "continue".
		if (is_interrupt && TestSettings.testedCount() == 0) {
			TestSettings.put("is_interrupt", false);
			is_interrupt = false;
		}

		ImageView main_image_view_id = (ImageView) findViewById(R.id.main_image_view_id);
		// The image is reset to the one-key-test icon first, so only the submit state below
		// changes it.
		main_image_view_id.setImageResource(R.drawable.one_key_test);
		if (is_interrupt) {
			mMainBtnTv.setText(R.string.continue_check);
		} else {
			if (TestSettings.hasTestedPropertiesOnce()) {
				main_image_view_id.setImageResource(R.drawable.submit_test_report);
				mMainBtnTv.setText(R.string.submit_check_result);
				mMainBtnTv.setEnabled(true);

				// The check-again row is hidden above and shown only here, once properties have
				// been tested.
				mCheckAgainLL.setVisibility(View.VISIBLE);
			} else {
				// one key test if product property map, else prompt input order no
				if (TestSettings.isProductChosen()) {
					mMainBtnTv.setText(R.string.one_key_test);
					mMainBtnTv.setEnabled(true);
				} else {
					mMainBtnTv.setText(R.string.scan_order_no);
					mMainBtnTv.setEnabled(true);
				}
			}
		}
	}

	/**
	 * Resuming always goes through the continue-or-restart dialog and never straight into a test.
	 */
	private void resumeInterruptedTest() {
		showContinueOrRestartDialog();
	}

	/**
	 * Chooses the resume target from interrupt_on_type. When it equals TestResult.a, the app test
	 * with the saved id is started again. When it equals TestResult.b, the property screen reopens
	 * in auto mode at the saved interrupt_index. Both branches clear is_interrupt, and any other
	 * type leaves the flag as it was.
	 */
	private void continueInterruptedTest() {
		boolean is_interrupt = TestSettings.getBoolean("is_interrupt", false);
		int interrupt_on_type = TestSettings.getInt("interrupt_on_type", 0);
		int interrupt_app_id = TestSettings.getInt("interrupt_app_id", 0);

		logger.a("Current test report: " + CheckHelper.p());

		logger.a("is_interrupt = " + is_interrupt);
		logger.a("interrupt_on_type = " + interrupt_on_type);
		logger.a("interrupt_app_id = " + interrupt_app_id);

		if (is_interrupt) {
			if (interrupt_on_type == TestResult.a) {
				TestSettings.startTestByAppId(interrupt_app_id, true);
				TestSettings.put("is_interrupt", false);
			} else if (interrupt_on_type == TestResult.b) {
				Intent intent = new Intent(this, ProductPropertyActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Bundle bundle = new Bundle();
				bundle.putBoolean("auto_test", true);
				bundle.putInt("index", TestSettings.getInt("interrupt_index", 0));
				intent.putExtras(bundle);
				startActivity(intent);
				TestSettings.put("is_interrupt", false);
			}
		}
	}

	/**
	 * Builds the query string from the order JSON saved by command 102. Example: shopId 12,
	 * shopName "A B", operatorId 3, inquiryKey "k" and no cityId give
	 * "shopId=12&shopName=A+B&operatorId=3&inquiryKey=k&imei=<uuid>&cityId=-1". Missing int keys
	 * become 0, except cityId, which becomes -1. Only shopName goes through URLEncoder. Any
	 * exception leaves "".
	 */
	private String buildOrderUrlParams() {
		String jsonStr = TestSettings.getOrderJson();
		logger.a("getJsonStr: " + jsonStr);
		String result = "";

		try {
			if (jsonStr != null) {
				JSONObject jsonObject = new JSONObject(jsonStr);
				if (jsonObject != null) {
					int shopId = jsonObject.optInt("shopId");
					int operatorId = jsonObject.optInt("operatorId");
					String inquiryKey = jsonObject.optString("inquiryKey");
					String shopName = jsonObject.optString("shopName");
					String imei = TestSettings.getUuid();
					int cityId = jsonObject.optInt("cityId", -1);
					result = "shopId=" + shopId + "&" +
							"shopName=" + URLEncoder.encode(shopName, "UTF-8") + "&" +
							"operatorId=" + operatorId + "&" +
							"inquiryKey=" + inquiryKey + "&" +
							"imei=" + imei + "&" +
							"cityId=" + cityId;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		logger.a("getPartnerOrderUrlInfo result: " + result);
		return result;
	}

	/**
	 * Hands the page to whatever app handles ACTION_VIEW. startActivity throws when no app can
	 * open it, so that case shows a toast instead.
	 */
	private void openOrderUrl() {
		String url = "http://m.partner.example/1/#/recover/home?" + buildOrderUrlParams();
		logger.a("url: " + url);
		try {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(this, R.string.submit_ordre_failed_because_of_no_browser, Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	/**
	 * Checks the PackageManager feature flags before any test runs. For each missing feature, the
	 * matching stored result is set to TestResult.f. Devices whose resources mark them as tablets
	 * get the telephony result set to TestResult.f even when the feature is present.
	 */
	private void checkSystemFeatures() {
		if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH)) {
			TestSettings.setTouchResult(TestResult.f);
		}

		if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) {
			TestSettings.setFrontCameraResult(TestResult.f);
		}

		if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
			TestSettings.setCameraResult(TestResult.f);
		}

		if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER)) {
			TestSettings.setGSensorResult(TestResult.f);
		}

		if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_PROXIMITY)) {
			TestSettings.setPSensorResult(TestResult.f);
		}

		if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS)) {
			TestSettings.setCompassResult(TestResult.f);
		}

		if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_WIFI)) {
			TestSettings.setWifiResult(TestResult.f);
		}

		if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH)) {
			TestSettings.setBluetoothResult(TestResult.f);
		}

		if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS)) {
			TestSettings.setGpsResult(TestResult.f);
		}

		if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
			TestSettings.setTelephonyResult(TestResult.f);
		}

		if (PhoneCheckSystemApplication.getAppContext2().getResources().getBoolean(R.bool.isTablet)) {
			TestSettings.setTelephonyResult(TestResult.f);
		}
	}

	/**
	 * Creates the image cache folder if needed and sets up the shared ImageLoader. The disk cache
	 * is 500*1024*1024 = 524,288,000 bytes, which still fits in an int, and the memory cache is
	 * 4*1024*1024 = 4,194,304 bytes. Any failure is only printed, so images then load with
	 * whatever setup the loader already has.
	 */
	private void initImageLoader() {
		try {
			File file = new File(TestSettings.getImageCacheDir());
			if (!file.exists()) {
				file.mkdirs();
			}
			ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(this)
					.discCache(new TotalSizeLimitedDiscCache(file,
							new HashCodeFileNameGenerator(), 500*1024*1024))
					.memoryCache(new UsingFreqLimitedMemoryCache(4*1024*1024))
					.memoryCacheSize(4*1024*1024).build();
			ImageLoader.getInstance().init(configuration);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears the stored product data, then runs the main action without the Wi-Fi check.
	 */
	private void resetTest() {
		TestSettings.clearProductData();
		updateDetailLayout(detailMode);
		startMainAction(null, false);
	}

	private void showSystemTimeInvalidDialog() {
		DialogHelper.AlertDialogBuilder builder = new DialogHelper.AlertDialogBuilder(this);
		builder.a(R.string.system_time_is_invalid);
		builder.a(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.a().show();
	}

	/**
	 * Confirming calls startMainAction with checkWifi false, so the Wi-Fi state is not checked a
	 * second time and the flow moves on even if Wi-Fi is still off.
	 */
	private void showWifiRequiredDialog() {
		DialogHelper.AlertDialogBuilder builder = new DialogHelper.AlertDialogBuilder(this);
		builder.a("开始检测前，请确认打开wifi功能");
		builder.a("已打开WIFI功能", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				startMainAction(null, false);
				dialog.dismiss();
			}
		});

		builder.a().show();
	}

	/**
	 * The single callback for all requests, dispatched by tag. A failure in any branch is passed
	 * to CheckHelper.a with the error code and reason, after the loading dialog is dismissed where
	 * that branch dismisses it.
	 */
	@Override
	public void OnRequestResponse(BaseRequest request) {
		if (request.getTag().equals(TAG_TRADE_PROPERTY)) {
			// On success the loading dialog stays open and the chain moves on to the app-keys
			// request for the same product.
			if (request.getErrorCode() == 0) {
				GetTradePropertyV2Request tpr = (GetTradePropertyV2Request) request;
				productPropertyList = tpr.getProductPropertyList();
				hiddenProductPropertyList = tpr.getHiddenProductPropertyList();

				appKeysRequest.setProductId(selectedProductId);
				appKeysRequest.executeAsync();
			} else {
				dismissLoadingDialog();
				CheckHelper.a(this, request.getErrorCode(), request.getReason());
			}
		} else if (request.getTag().equals(TAG_APP_KEYS)) {
			// The app-keys response ends the loading chain, so the dialog is dismissed here before
			// the result is checked.
			dismissLoadingDialog();
			if (request.getErrorCode() == 0) {
				GetAppKeysForProductRequest rpr = (GetAppKeysForProductRequest)request;
				appPropertyList = rpr.getListAppProperty();
				// A missing product_id reads as MIN_VALUE, so the first load always counts as a
				// switch. On a switch, stored product data is cleared and both property lists are
				// saved as JSON, pushed to the application and dropped locally. With the same
				// product, the freshly fetched lists are not applied.
				int old_product_id = TestSettings.getInt("product_id", Integer.MIN_VALUE);
				TestSettings.put("product_id", selectedProductId);
				if (old_product_id != selectedProductId) { // 切换型号
					TestSettings.clearProductData();
					TestSettings.put("product_property_list", GsonHolder.a().toJson(productPropertyList));
					PhoneCheckSystemApplication.updateProductProperties(productPropertyList);
					productPropertyList = null;

					TestSettings.put("hidden_product_property_list", GsonHolder.a().toJson(hiddenProductPropertyList));
					PhoneCheckSystemApplication.updateSecondaryProductProperties(hiddenProductPropertyList);
					hiddenProductPropertyList = null;
				}
				refreshMainButton();

				// 更新app列表
				int enterprise_scene_flag = 0;
				for (AppProperty appProperty : appPropertyList) {
					enterprise_scene_flag |= AppIds.a(appProperty.getJsonKey());
				}
				TestSettings.setTestFlags(enterprise_scene_flag);
				refreshTestItemList();
			} else {
				CheckHelper.a(this, request.getErrorCode(), request.getReason());
			}
		} else if (request.getTag().equals(TAG_MAPPED_PRICE)) {
			dismissLoadingDialog();
		} else if (request.getTag().equals(TAG_SELECTED_PRICE)) {
			// Type 1 comes from queryMappedPriceProperty and type 2 from submitTotalTestReport.
			// Both first persist the returned price ids as JSON and apply them to the
			// application's properties before the views are rebuilt.
			if (request.getErrorCode() == 0) {
				GetSelectedPricePropertyByAppTestReportRequest gpppr = (GetSelectedPricePropertyByAppTestReportRequest)request;
				List<Integer> selectedPriceProperty = gpppr.getPricePropertyIdList();
				TestSettings.put("price_property_list", new Gson().toJson(selectedPriceProperty));
				logger.a("selectedPriceProperty = " + selectedPriceProperty);
				PhoneCheckSystemApplication.setSelectedValueIds(selectedPriceProperty);
				PhoneCheckSystemApplication.applyAppSelection();

				refreshTestItemList();
				refreshProductPropertyViews();
				if (gpppr.getType() == 1) { // 一键检测
					dismissLoadingDialog();
					// With a positive getAppSelectedCount, the property screen opens in auto mode
					// at index 0. Otherwise the properties are marked as tested once and
					// committed, and the interrupt flag is cleared, so the refreshed button offers
					// submit.
					if (PhoneCheckSystemApplication.getAppSelectedCount() > 0) {
						Intent intent = new Intent(this, ProductPropertyActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						Bundle bundle = new Bundle();
						bundle.putBoolean("auto_test", true);
						bundle.putInt("index", 0);
						intent.putExtras(bundle);
						startActivity(intent);
					} else {
						TestSettings.put("product_property_has_test_once", true);
						TestSettings.commit();

						TestSettings.put("is_interrupt", false);
						refreshMainButton();
					}
				} else if (gpppr.getType() == 2) {
					inquiryRequest.setProductId(TestSettings.getInt("product_id", -1));
					List<ProductProperty> unselected = PhoneCheckSystemApplication.getUnselectedProperties(true);
					String inquiryUnits = joinType1Values(unselected);
					String extUnits = joinType2Values(unselected);

					String originPropList = BaseConfig.getPropertyString("origin_product_property_list", null);
					List<ProductProperty> originProductProperties = null;

					if (!TextUtils.isEmpty(originPropList)) {
						originProductProperties = GsonUtils.getInstance().fromJson(originPropList,
								new TypeToken<List<ProductProperty>>(){}.getType());
					}

					ArrayList<Integer> inquiryUnitList = new ArrayList<>();
					BaseUtil.addInquiryUnits(PhoneCheckSystemApplication.getSelectedValueIds(), inquiryUnitList, originProductProperties);
					BaseUtil.addInquiryUnits(inquiryUnits, inquiryUnitList, originProductProperties);

					inquiryRequest.setInquiryUnits(BaseUtil.convertIntegerList2String(inquiryUnitList));
					inquiryRequest.setExtUnits(extUnits);
					inquiryRequest.executeAsync();
				}
			} else {
				dismissLoadingDialog();
				CheckHelper.a(this, request.getErrorCode(), request.getReason());
			}
		} else if (request.getTag().equals(TAG_INQUIRY)) {
			// On success the submit-order screen opens with the info_type order type (-1 if
			// unset), the device uuid, the inquiry key and the quoted price.
			dismissLoadingDialog();
			InquiryProductRequest ipr = (InquiryProductRequest)request;
			if (request.getErrorCode() == 0) {
				int price = ipr.getNewPrice();
				String inquiryKey = ipr.getInquiryKey();
				String imei = TestSettings.getUuid();
				// 跳转到提交订单界面
				Intent intent = new Intent(this, SubmitOrderActivity.class);
				intent.putExtra("order_type", TestSettings.getInt("info_type", -1));
				intent.putExtra("imei", imei);
				intent.putExtra("inquiry_key", inquiryKey);
				intent.putExtra("price", price);
				startActivity(intent);
			} else {
				CheckHelper.a(this, request.getErrorCode(), request.getReason());
			}
		} else if (request.getTag().equals(TAG_PRODUCT_CATEGORY)) {
			dismissLoadingDialog();
			if (request.getErrorCode() == 0) {
				List<ProductCategory> productCategories = PhoneCheckSystemApplication.getProductCategories();
				if (productCategories != null && productCategories.size() == 0) {
				}
			} else {
				CheckHelper.a(this, request.getErrorCode(), request.getReason());
			}
		}
	}

	/**
	 * Clears the property container and rebuilds it. The first pass adds a clickable row, tagged
	 * with its property id, for each property the apps did not select. A second pass, enabled by
	 * showAppTestedProperties and a positive manual count, adds the app-selected properties as
	 * rows without a click listener.
	 */
	public void refreshProductPropertyViews() {
		productPropertyContainer.removeAllViews();

		boolean is_interrupt = TestSettings.getBoolean("is_interrupt", false);
		int interrupt_on_type = TestSettings.getInt("interrupt_on_type", 0);
		int interrupt_app_id = TestSettings.getInt("interrupt_app_id", 0);
		int interrupt_index = TestSettings.getInt("interrupt_index", 0);

		if (PhoneCheckSystemApplication.getAppSelectedCount() > 0) {
			int count = 0;
			View request_focus_view = null;
			for (ProductProperty pp : PhoneCheckSystemApplication.getProductProperties()) {
				if (!pp.isSelectedByApp()) {
					// after an interruption only the items before the interrupt index are shown
					if (is_interrupt && (count >= interrupt_index)) {
						continue;
					}

					++count;
					LinearLayout product_property_item_view = (LinearLayout) getLayoutInflater().inflate(R.layout.product_property_item_layout, null);
					if (product_property_item_view != null) {
						TextView property_name_tv = (TextView) product_property_item_view.findViewById(R.id.property_name_tv_id);
						TextView property_value_tv = (TextView) product_property_item_view.findViewById(R.id.property_value_tv_id);
						ImageView image_view = (ImageView) product_property_item_view.findViewById(R.id.image_view_id);
						property_name_tv.setText(pp.getName());
						// Only the first row's name takes focus, which keeps the view scrolled to
						// the top of the list.
						if (request_focus_view == null) {
							property_name_tv.setFocusable(true);
							property_name_tv.setFocusableInTouchMode(true);
							property_name_tv.requestFocus();
							request_focus_view = property_name_tv;
						}
						property_value_tv.setEnabled(true);
						property_name_tv.setEnabled(true);
						product_property_item_view.setEnabled(true);

						product_property_item_view.setFocusable(true);
						product_property_item_view.setFocusableInTouchMode(true);

						product_property_item_view.setOnClickListener(propertyClickListener);
						// The row and both of its text views carry the property id and the same
						// listener, so a tap on any part opens the same property.
						product_property_item_view.setTag(pp.getId());
						property_name_tv.setTag(pp.getId());
						property_name_tv.setOnClickListener(propertyClickListener);
						property_value_tv.setTag(pp.getId());
						property_value_tv.setOnClickListener(propertyClickListener);
						CheckHelper.a(property_value_tv, pp);
						productPropertyContainer.addView(product_property_item_view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,  0.0f));
					}
				}
			}
		}

		// 添加APP测试的项目在后边
		if (TestSettings.showAppTestedProperties) {
			if (PhoneCheckSystemApplication.getManualSelectedCount() > 0) {
				for (ProductProperty pp : PhoneCheckSystemApplication.getProductProperties()) {
					if (pp.isSelectedByApp()) {
						LinearLayout product_property_item_view = (LinearLayout) getLayoutInflater().inflate(R.layout.product_property_item_layout, null);
						if (product_property_item_view != null) {
							TextView property_name_tv = (TextView) product_property_item_view.findViewById(R.id.property_name_tv_id);
							TextView property_value_tv = (TextView) product_property_item_view.findViewById(R.id.property_value_tv_id);
							property_name_tv.setText(pp.getName());
							CheckHelper.a(property_value_tv, pp);

							productPropertyContainer.addView(product_property_item_view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.0f));
						}
					}
				}
			}
		}
	}

	/**
	 * Finds the manual index of the tapped property's id. A null tag or a negative index is
	 * ignored. Otherwise the property screen opens at that index with auto_test false, so only
	 * that one item is edited.
	 */
	private View.OnClickListener propertyClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Integer pp_id = (Integer) v.getTag();
			if (pp_id != null) {
				int idx = PhoneCheckSystemApplication.getManualPropertyIndex(pp_id);
				if (idx >= 0) {
					Intent intent = new Intent(MainNewActivity.this, ProductPropertyActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle bundle = new Bundle();
					bundle.putBoolean("auto_test", false);
					bundle.putInt("index", idx);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		}
	};

	/**
	 * Replaces any open loading dialog. The new one cannot be cancelled by back or an outside
	 * touch, so it stays until a response handler calls dismissLoadingDialog.
	 */
	public void showLoadingDialog(int res_id) {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		loadingDialog = DialogFactory.a(this, getResources().getString(res_id));
		loadingDialog.setCancelable(false);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();
	}

	/**
	 * Decides what the main button does. An interrupted run opens the continue dialog. Tested
	 * properties are submitted. A chosen product starts or continues the one-key test. With no
	 * product chosen, the order-number screen opens for result code 100. Only button presses pass
	 * checkWifi as true.
	 */
	public void startMainAction(View view, boolean checkWifi) {
		boolean is_interrupt = TestSettings.getBoolean("is_interrupt", false);
		int interrupt_on_type = TestSettings.getInt("interrupt_on_type", 0);
		int interrupt_app_id = TestSettings.getInt("interrupt_app_id", 0);

		logger.a("Current test report: " + CheckHelper.p());

		logger.a("is_interrupt = " + is_interrupt);
		logger.a("interrupt_on_type = " + interrupt_on_type);
		logger.a("interrupt_app_id = " + interrupt_app_id);

		if (is_interrupt && TestSettings.testedCount() == 0) {
			TestSettings.put("is_interrupt", false);
			is_interrupt = false;
		}

		// The return stops the flow here, so the dialog's buttons alone decide whether to continue
		// or restart.
		if (is_interrupt) {
			resumeInterruptedTest();
			return;
		}

		if (TestSettings.hasTestedPropertiesOnce()) {
			showLoadingDialog(R.string.submit_test_report);
			submitTotalTestReport();
		} else {
			if (TestSettings.isProductChosen()) { // one key test if product property map, else prompt input order no
				boolean continueStart = false;

				// Once the apps have been tested, the Wi-Fi check and startNextUntestedTest are
				// skipped and the flow goes straight to the mapping query.
				if (TestSettings.hasTestedAppsOnce() && !TestSettings.hasTestedPropertiesOnce()) {
					continueStart = true;
				} else {
					// 是否需要wifi
					if (checkWifi) {
						WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
						if (!wifiManager.isWifiEnabled()) {
							showWifiRequiredDialog();
							return;
						}
					}
					// The mapping query starts only when startNextUntestedTest returns true.
					// Otherwise nothing more happens here.
					if (TestSettings.startNextUntestedTest(MainNewActivity.class, true)) {
						continueStart = true;
					}
				}

				if (continueStart) {
					showLoadingDialog(R.string.loading_product_info);
					// app_has_test_once is set before the query is sent, so a later response sees
					// the apps as tested.
					TestSettings.put("app_has_test_once", true);
					queryMappedPriceProperty();
				}
			} else {
				Intent intentScanOrder = new Intent(this, InputOrderNoActivity.class);
				// Request code 100 is read in onActivityResult to start the trade-property chain.
				startActivityForResult(intentScanOrder, 100);
			}
		}
	}

	/**
	 * Runs each command according to its id from command.b(). Each branch builds a CommandResponse
	 * from the command's b() and c() values and passes it to commandClient.a. That call is given
	 * either a message of what 4, whose arg1 messageHandler logs and shows as a toast on failure,
	 * or null for command 103.
	 */
	public void dispatchCommand(Command command) {
		logger.a("startTest id = " + command.b());
		// Command 2 returns the ReportJsonBuilder output. If the JSON cannot be built, the
		// response still goes out, with a null payload.
		if (command.b() == 2) { // 获取测试结果
			CommandResponse response = new CommandResponse();
			ReportJsonBuilder reportJsonBuilder = new ReportJsonBuilder();
			reportJsonBuilder.a();
			response.b(command.b());
			response.c(command.c());
			response.b(null);

			try {
				response.b(reportJsonBuilder.b().toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}

			commandClient.a(response, messageHandler.obtainMessage(4));
		} else if (command.b() == 101) {
			CommandResponse response = new CommandResponse();
			response.f(TestResult.d);
			response.b(command.b());
			response.c(command.c());
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("uuid", TestSettings.getUuid());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			response.b(jsonObject.toString());

			String strJson = command.e();
			logger.a("strJson = " + strJson);
			if (strJson != null) {
				try {
					JSONObject jsonObject1 = new JSONObject(strJson);
					int testItem1 = jsonObject1.optInt("TestItem1", 0);
					logger.a("Test items = 0x" + Integer.toHexString(testItem1));
					TestSettings.setTestFlags(testItem1);
					refreshTestItemList();

					int shopId = jsonObject1.optInt("shopId");
					TestSettings.put("shopId", shopId);
					String shopName = jsonObject1.optString("shopName");
					TestSettings.put("shopName", shopName);
					int operatorId = jsonObject1.optInt("operatorId");
					TestSettings.put("operatorId", operatorId);
					int cityId = jsonObject1.optInt("cityId");
					TestSettings.put("cityId", cityId);
					int infoType = jsonObject1.optInt("infoType");
					TestSettings.put("info_type", infoType);
					int productId = jsonObject1.optInt("productId");
					int oldProductId = TestSettings.getInt("product_id", Integer.MIN_VALUE);
					TestSettings.put("product_id", productId);

					int orderItemId = jsonObject1.optInt("order_item_id");
					TestSettings.put("order_item_id", orderItemId);
					String orderItemTradeNo = jsonObject1.optString("order_item_trade_no");
					TestSettings.put("order_item_trade_no", orderItemTradeNo);

					int orderCardInfoId = jsonObject1.optInt("order_car_info_id");
					TestSettings.put("order_car_info_id", orderCardInfoId);

					logger.a("MainNewActivity shopId = " + shopId + " shopName = " + shopName
							+ " operatorId = " + operatorId + " cityId = " + cityId +
							" infoType = " + infoType + " productId = " + productId
							+ " orderItemId = " + orderItemId + " orderItemTradeNo = " + orderItemTradeNo + " orderCardInfoId = " + orderCardInfoId);

					// The raw product_property_list string is stored as received and then parsed.
					// It has to be valid JSON for a list of ProductProperty, or Gson throws.
					if (oldProductId != productId) { // 切换型号
						TestSettings.clearProductData();
						String productPropertyList = jsonObject1.optString("product_property_list");
						TestSettings.put("product_property_list", productPropertyList);
						List<ProductProperty> listProductProperty = GsonHolder.a().fromJson(productPropertyList, new TypeToken<List<ProductProperty>>(){}.getType());
						logger.a("mListProductProperty = " + listProductProperty);
						PhoneCheckSystemApplication.updateProductProperties(listProductProperty);
					}

					refreshMainButton();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			commandClient.a(response, messageHandler.obtainMessage(4));
		} else if (command.b() == 1) {
			CommandResponse response = new CommandResponse();
			response.f(TestResult.d);
			response.b(command.b());
			response.c(command.c());
			response.b(null);
			commandClient.a(response, messageHandler.obtainMessage(4));
		} else if (command.b() == 100) { // 获取测试报告
			CommandResponse response = new CommandResponse();
			response.f(TestResult.d);
			response.b(command.b());
			response.c(command.c());

			TestReportJson testReportJson = new TestReportJson();
			testReportJson.a();
			String jsonReport = testReportJson.b();
			logger.a("response jsonReport = " + jsonReport);
			response.b(jsonReport);
			commandClient.a(response, messageHandler.obtainMessage(4));
		} else if (command.b() == 102) { // 请求下单
			CommandResponse response = new CommandResponse();
			response.f(TestResult.d);
			response.b(command.b());
			response.c(command.c());
			response.b(null);
			commandClient.a(response, messageHandler.obtainMessage(4));
			if (!TextUtils.isEmpty(command.e())) {
				TestSettings.saveOrderJson(command.e());

				String jsonStr = command.e();
				try {
					if (jsonStr != null) {
						JSONObject jsonObject = new JSONObject(jsonStr);
						if (jsonObject != null) {
							int shopId = jsonObject.optInt("shopId");
							int operatorId = jsonObject.optInt("operatorId");
							String shopName = jsonObject.optString("shopName");
							// cityId defaults to -1 here, but an unset int key elsewhere reads as
							// 0, so the two paths can store different values for the same missing
							// field.
							int cityId = jsonObject.optInt("cityId", -1);
							String inquiryKey = jsonObject.optString("inquiryKey");

							TestSettings.put("shopId", shopId);
							TestSettings.put("shopName", shopName);
							TestSettings.put("operatorId", operatorId);
							TestSettings.put("cityId", cityId);
							TestSettings.put("inquiryKey", inquiryKey);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				openOrderUrl();
				if (mSubmitOrderBtn != null) {
					if (CheckHelper.f()) {
						mSubmitOrderBtn.setVisibility(View.VISIBLE);
					}
				}
			}
		} else if (command.b() == 103) {
			CommandResponse response = new CommandResponse();
			response.f(TestResult.d);
			response.b(command.b());
			response.c(command.c());
			response.b(null);
			commandClient.a(response, null);
			if (!TextUtils.isEmpty(command.e())) {
				String payload = command.e();
				try {
					JSONObject jsonObject = new JSONObject(payload);
					logger.a("MAP_APP_PROPERTY_TO_PRICE_PROPERTY payload = " + payload);
					if (jsonObject != null) {
						int error_code = jsonObject.optInt("error_code", -1);
						if (error_code == 0) { // 映射成功
							TestSettings.put("price_property_list", jsonObject.optString("priceValueIds"));
							List<Integer> selectedPriceProperty = GsonHolder.a().fromJson(jsonObject.optString("priceValueIds"), new TypeToken<List<Integer>>(){}.getType());
							logger.a("selectedPriceProperty = " + selectedPriceProperty);
							PhoneCheckSystemApplication.setSelectedValueIds(selectedPriceProperty);
							PhoneCheckSystemApplication.applyAppSelection();

							sendMapResultBroadcast(true);
						} else {
							sendMapResultBroadcast(false);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			logger.a("Receive unknown command, command id: " + command.b());
			logger.a("Payload: " + command.e());
			CommandResponse response = new CommandResponse();
			response.f(TestResult.f);
			response.b(command.b());
			response.c(command.c());
			response.b(null);
			commandClient.a(response, messageHandler.obtainMessage(4));
		}
	}

	/**
	 * Sends the mapping result as the boolean extra "result" for any receiver of that action.
	 */
	public void sendMapResultBroadcast(boolean isOK) {
		Intent intent = new Intent("com.qualador.phonechecksystem.map_app_property_to_price_property_result");
		intent.putExtra("result", isOK);
		sendBroadcast(intent);
		logger.a("isOK = " + isOK);
	}

	/**
	 * Empties the application's shared list in place and fills it again in a fixed order from the
	 * enabled tests. The adapter built in onCreate holds this same list, so notifyDataSetChanged
	 * is enough to redraw it. appListAdapter must already exist, which means this cannot run
	 * before onCreate.
	 */
	public void refreshTestItemList() {
		List<AppTestItem> list = PhoneCheckSystemApplication.getAppTestItems();
		list.clear();

		if (TestSettings.isTestEnabled(GSensorBallTestActivity.class)) {
			addTestItem(list, AppIds.k, R.drawable.g_sensor, R.string.g_sensor);
		}

		if (TestSettings.isTestEnabled(CompassSensorTestActivity.class)) {
			addTestItem(list, AppIds.t, R.drawable.compass, R.string.compass);
		}

		if (TestSettings.isTestEnabled(VibrationTestActivity.class)) {
			addTestItem(list, AppIds.j, R.drawable.vibrator, R.string.vibrator);
		}

		if (TestSettings.isTestEnabled(WifiTestActivity.class)) {
			addTestItem(list, AppIds.m, R.drawable.wifi, R.string.wlan);
		}

		if (TestSettings.isTestEnabled(MicAndSpeakerTestActivity.class)) {
			addTestItem(list, AppIds.g, R.drawable.mic, R.string.mic_and_speaker);
		}

		if (TestSettings.isTestEnabled(TelephonyTestActivity.class)) {
			addTestItem(list, AppIds.p, R.drawable.call, R.string.dial);
		}

		if (TestSettings.isTestEnabled(GpsTestActivity.class)) {
			addTestItem(list, AppIds.o, R.drawable.p_gps, R.string.gps);
		}

		if (TestSettings.isTestEnabled(BluetoothTestActivity.class)) {
			addTestItem(list, AppIds.n, R.drawable.bluetooth, R.string.bluetooth);
		}

		if (TestSettings.isTestEnabled(PSensorTestActivity.class)) {
			addTestItem(list, AppIds.l, R.drawable.p_sensor, R.string.p_sensor);
		}

		if (TestSettings.isTestEnabled(ChargerTestActivity.class)) {
			addTestItem(list, AppIds.r, R.drawable.charging, R.string.usb_charging);
		}

		if (TestSettings.isTestEnabled(KeypadTestActivity.class)) {
			addTestItem(list, AppIds.d, R.drawable.key, R.string.key);
		}

		if (TestSettings.isTestEnabled(FrontCameraTestActivity.class)) {
			addTestItem(list, AppIds.f, R.drawable.front_camera, R.string.front_camera);
		}

		if (TestSettings.isTestEnabled(CameraTestActivity.class)) {
			addTestItem(list, AppIds.e, R.drawable.main_camera, R.string.back_camera);
		}

		if (TestSettings.isTestEnabled(TouchTestActivity.class)) {
			addTestItem(list, AppIds.a, R.drawable.touch_screen, R.string.touch_screen);
		}

		if (TestSettings.isTestEnabled(ScreenTestActivity.class)) {
			addTestItem(list, AppIds.c, R.drawable.screen, R.string.screen);
		}

		if (TestSettings.isTestEnabled(DeviceInfoActivity.class)) {
		}

		if (TestSettings.isTestEnabled(FlashLightTestActivity.class)) {
			addTestItem(list, AppIds.u, R.drawable.charging, R.string.flash_light);
		}

		logger.a("APP list size: " + list.size());
		appListAdapter.notifyDataSetChanged();
	}

	@Override
	public void onReceiveCommand(Command command) {
		logger.a("onReceiveCommands request = " + command);
		dispatchCommand(command);
	}

	@Override
	public void onCommandConnecting() {

	}

	/**
	 * Records the connection value once the command channel reports that it is connected.
	 */
	@Override
	public void onCommandConnected() {
		if (commandClient != null) {
			connectionInfo = commandClient.b();
		}
	}

	@Override
	public void onCommandDisconnected() {
	}

	@Override
	public void onCommandError() {
	}

	/**
	 * Builds the current test report and adds ProductId only when a product is stored, and TradeId
	 * with TradeNo only when an order item is stored. It then requests the mapped price properties
	 * as type 1, which OnRequestResponse turns into the property screen.
	 */
	public void queryMappedPriceProperty() {
		TestReportJson testReportJson = new TestReportJson();
		testReportJson.a();
		String jsonReport = testReportJson.b();
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(jsonReport);
			if (jsonObject != null) {
				int productId = TestSettings.getInt("product_id", Integer.MIN_VALUE);
				if (productId != Integer.MIN_VALUE) {
					jsonObject.put("ProductId", productId);
				}

				int tradeId = TestSettings.getInt("order_item_id", Integer.MIN_VALUE);
				if (tradeId != Integer.MIN_VALUE) {
					jsonObject.put("TradeId", tradeId);
					jsonObject.put("TradeNo", TestSettings.getString("order_item_trade_no", ""));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		logger.a("queryMappedPriceProperty jsonReport = " + jsonObject.toString());
		selectedPricePropertyRequest.setTestReport(jsonObject.toString());
		selectedPricePropertyRequest.setType(1);
		selectedPricePropertyRequest.executeAsync();
	}

	/**
	 * Sends the same report as queryMappedPriceProperty plus the unselected property values and
	 * the uuid, as type 2, which leads to the inquiry. Example: type-1 values "3,5,9" and type-2
	 * values "7" are written under both the snake_case and the camelCase keys.
	 */
	public void submitTotalTestReport() {
		TestReportJson testReportJson = new TestReportJson();
		testReportJson.a();
		String jsonReport = testReportJson.b();
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(jsonReport);
			if (jsonObject != null) {
				int productId = TestSettings.getInt("product_id", Integer.MIN_VALUE);
				if (productId != Integer.MIN_VALUE) {
					jsonObject.put("ProductId", productId);
				}

				int tradeId = TestSettings.getInt("order_item_id", Integer.MIN_VALUE);
				if (tradeId != Integer.MIN_VALUE) {
					jsonObject.put("TradeId", tradeId);
					jsonObject.put("TradeNo", TestSettings.getString("order_item_trade_no", ""));
				}

				List<ProductProperty> list = PhoneCheckSystemApplication.getUnselectedProperties(true);
				String otherInquiryUnits = joinType1Values(list);
				String otherExtensionUnits = joinType2Values(list);
				jsonObject.put("other_inquiry_units", otherInquiryUnits);
				jsonObject.put("other_extension_units", otherExtensionUnits);
				jsonObject.put("otherInquiryUnits", otherInquiryUnits);
				jsonObject.put("otherExtensionUnits", otherExtensionUnits);

				jsonObject.put("uuid", TestSettings.getUuid());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		logger.a("submitTotalTestReport jsonReport = " + jsonObject.toString());

		selectedPricePropertyRequest.setTestReport(jsonObject.toString());
		selectedPricePropertyRequest.setType(2);
		selectedPricePropertyRequest.executeAsync();
	}

	/**
	 * Safe to call when no dialog is open, which lets every response branch call it without
	 * checking first.
	 */
	public void dismissLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	/**
	 * Each helper dialog field keeps one instance, and a new show first dismisses the old one.
	 */
	private ConfirmDialogHelper confirmDialog = null;
	private ContinueDialogHelper continueDialog = null;
	private FeatureDialog featureDialog = null;

	/**
	 * Only the "yes" button is wired. It dismisses the dialog and calls resetTest, which clears
	 * product data and starts again.
	 */
	public void showCheckAgainDialog() {
		if (confirmDialog != null) {
			confirmDialog.dismiss();
			confirmDialog = null;
		}

		ConfirmDialogHelper.ConfirmDialogBuilder builder = new ConfirmDialogHelper.ConfirmDialogBuilder(this);
		builder.a(R.string.yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				resetTest();
			}
		});

		confirmDialog = builder.a();
		confirmDialog.show();
	}

	/**
	 * The message shows the number of tested items. Continue resumes from the interrupt point, and
	 * restart clears product data through resetTest.
	 */
	public void showContinueOrRestartDialog() {
		if (continueDialog != null) {
			continueDialog.dismiss();
			continueDialog = null;
		}

		ContinueDialogHelper.ContinueDialogBuilder builder = new ContinueDialogHelper.ContinueDialogBuilder(this);
		builder.a(String.format(getResources().getString(R.string.has_test_items), TestSettings.testedCount()));
		builder.a(R.string.continue_test_left_item, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				continueInterruptedTest();
			}
		});
		builder.b(R.string.restart_test, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				resetTest();
			}
		});

		continueDialog = builder.a();
		continueDialog.show();
	}

	/**
	 * Button presses are the only path that asks for the Wi-Fi check.
	 */
	public void mainBtnClicked(View v) {
		startMainAction(v, true);
	}

	/**
	 * Request 100 comes back from the order-number screen and 101 from the welcome screen. For
	 * 100, resultCode 0 with data starts the trade-property chain in a way that depends on
	 * order_type. For 101, 0 means the model is supported, 100007 means it is not, and any other
	 * code closes this activity.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100) {
			if (resultCode == 0) {
				if (data != null) {
					String productId = data.getStringExtra("product_id");

					// order_type defaults to 2. The product_id extra must be a decimal string,
					// because Integer.parseInt throws NumberFormatException on null or non-digits.
					int order_type = data.getIntExtra("order_type", 2);
					TestSettings.put("info_type", order_type);
					showLoadingDialog(R.string.loading_product_info);
					if (order_type == 2) {
						selectedProductId = Integer.parseInt(productId);
						tradePropertyRequest.setProductId(selectedProductId);
						tradePropertyRequest.setTradeId(null);
						tradePropertyRequest.executeAsync();
					} else if (order_type == 1) { // 订单编号
						selectedProductId = Integer.parseInt(productId);
						String orderItemId = data.getStringExtra("order_item_id");
						TestSettings.put("order_item_id", Integer.parseInt(orderItemId));
						tradePropertyRequest.setTradeId(Integer.parseInt(orderItemId));
						tradePropertyRequest.setProductId(null);
						tradePropertyRequest.executeAsync();
					} else if (order_type == 3) {
						selectedProductId = Integer.parseInt(productId);
						tradePropertyRequest.setProductId(selectedProductId);
						tradePropertyRequest.setTradeId(null);
						if (data.getStringExtra("shopId") != null)
							TestSettings.put("shopId", Integer.valueOf(data.getStringExtra("shopId")).intValue());
						else
							TestSettings.put("shopId", Integer.MIN_VALUE);
						if (data.getStringExtra("operatorId") != null)
							TestSettings.put("operatorId", Integer.valueOf(data.getStringExtra("operatorId")).intValue());
						else
							TestSettings.put("operatorId", Integer.MIN_VALUE);
						if (data.getStringExtra("cityId") != null)
							TestSettings.put("cityId", Integer.valueOf(data.getStringExtra("cityId")).intValue());
						else
							TestSettings.put("cityId", Integer.MIN_VALUE);
						TestSettings.put("shopName", data.getStringExtra("shopName"));
						tradePropertyRequest.executeAsync();
					}
				}
			}
		} else if (requestCode == 101) {
			if (resultCode == 0) {
				updateUnsupportedLayout(false);
			} else if (resultCode == 100007) { // 机型不支持
				updateUnsupportedLayout(true);
			} else {
				finish();
			}
		}
	}

	public void onCheckAgainBtnClicked(View v) {
		logger.a("onCheckAgainBtnClicked");
		showCheckAgainDialog();
	}

	/**
	 * The steps run in an order that later code relies on. Request tags are set before any request
	 * can run. Persisted property and price lists are restored into the application. A uuid is
	 * made once if none exists. Missing features are marked. The command client is registered. The
	 * views and list adapter are wired. Both receivers are registered, and the first layout is
	 * applied.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		toos.initBackAD(this);
		setContentView(R.layout.main_new_layout);

		BaseConfig.configLog();

		CheckHelper.a(this);

		eventBus = EventBus.getDefault();

		// Tags must be set before any executeAsync, because OnRequestResponse calls
		// getTag().equals on each one.
		selectedPricePropertyRequest.setTag(TAG_SELECTED_PRICE);
		tradePropertyRequest.setTag(TAG_TRADE_PROPERTY);
		appKeysRequest.setTag(TAG_APP_KEYS);
		mappedPricePropertyRequest.setTag(TAG_MAPPED_PRICE);
		inquiryRequest.setTag(TAG_INQUIRY);
		productCategoryRequest = new GetProductCategoryRequest(this);
		productCategoryRequest.setTag(TAG_PRODUCT_CATEGORY);
		pricePercentageRequest.setTag(TAG_PERCENTAGE);

		// init saved product property list
		String productPropertyListStr = TestSettings.getString("product_property_list", null);
		// Stored lists are restored only when their JSON string is non-empty. Saved price ids are
		// applied after the property lists, because applyAppSelection works on the properties
		// already set.
		if (!TextUtils.isEmpty(productPropertyListStr)) {
			List<ProductProperty> listProductProperty = GsonHolder.a().fromJson(productPropertyListStr, new TypeToken<List<ProductProperty>>(){}.getType());
			logger.a("listProductProperty = " + listProductProperty);
			PhoneCheckSystemApplication.updateProductProperties(listProductProperty);
		}

		String hiddenProductPropertyListStr = TestSettings.getString("hidden_product_property_list", null);
		if (!TextUtils.isEmpty(hiddenProductPropertyListStr)) {
			List<ProductProperty> hiddenPropertyList = GsonHolder.a().fromJson(hiddenProductPropertyListStr, new TypeToken<List<ProductProperty>>(){}.getType());
			logger.a("hidden_product_property_list = " + hiddenPropertyList);
			PhoneCheckSystemApplication.updateSecondaryProductProperties(hiddenPropertyList);
		}

		String priceValueListStr = TestSettings.getString("price_property_list", null);
		if (!TextUtils.isEmpty(priceValueListStr)) {
			List<Integer> selectedPriceProperty = GsonHolder.a().fromJson(priceValueListStr, new TypeToken<List<Integer>>(){}.getType());
			PhoneCheckSystemApplication.setSelectedValueIds(selectedPriceProperty);
			PhoneCheckSystemApplication.applyAppSelection();
		}

		// The uuid falls back from the telephony device id to ANDROID_ID, and then to a random
		// number string such as "0.7315...". Once saved, it is not generated again.
		if (TextUtils.isEmpty(TestSettings.getUuid())) {
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			String deviceId = tm.getDeviceId();
			if (TextUtils.isEmpty(deviceId)) {
				deviceId = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
				if (TextUtils.isEmpty(deviceId)) {
					deviceId="" + Math.random();
				}
			}
			TestSettings.saveUuid(deviceId);
		}

		checkSystemFeatures();

		commandClient = CommandClient.c();
		commandClient.a(this);

		mVendorNameTv.setText(CheckHelper.a());
		mModelNameTv.setText(CheckHelper.b());
		mRamTv.setText(CheckHelper.q());
		mRomTv.setText(CheckHelper.h());

		appListView = (ListView) findViewById(R.id.listView);

		TextView emptyView = new TextView(this);
		emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		emptyView.setText(R.string.empty_app_property);
		emptyView.setGravity(Gravity.CENTER);
		emptyView.setVisibility(View.GONE);

		((ViewGroup) appListView.getParent()).addView(emptyView);
		appListView.setEmptyView(emptyView);

		productPropertyContainer= (LinearLayout)findViewById(R.id.container_ll_id);
		appListAdapter = new AppPropertyAdapter(PhoneCheckSystemApplication.getAppTestItems(), this);
		appListView.setAdapter(appListAdapter);
		appListView.setOnItemClickListener(this);
		appListView.setFocusableInTouchMode(true);
		appListView.setFocusable(true);

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.qualador.phonechecksystem.auto_test_finish");
		intentFilter.addAction("com.qualador.phonechecksystem.map_app_property_to_price_property");
		intentFilter.addAction("com.qualador.phonechecksystem.select_product_done");
		intentFilter.addAction("com.qualador.phonechecksystem.show_detail_in_main");
		// Both receivers registered here are unregistered in onDestroy, so the two calls must stay
		// paired.
		registerReceiver(actionReceiver, intentFilter);

		IntentFilter networkIntentFilter = new IntentFilter();
		networkIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(networkReceiver, networkIntentFilter);

		// 初始化图片加载器
		initImageLoader();

		productPropertyContainer.setVisibility(View.GONE);
		mGridViewContainerLL.setVisibility(View.GONE);
		updateDetailLayout(detailMode);

		// Tracking runs only when mainScreenTrackingEnabled is set and the application returns a
		// non-null tracker.
		if (TestSettings.mainScreenTrackingEnabled) {
			Tracker tracker = PhoneCheckSystemApplication.getTracker();
			if (tracker != null) {
				org.piwik.sdk.e_2.a_2 builder = (org.piwik.sdk.e_2.a_2) org.piwik.sdk.e_2.a()
						.a("MainNewActivity")
						.a("MainNewActivity");
				builder.a(tracker);
			}
		}
	}

	/**
	 * Handles four in-app actions. The auto-test-finish action posts message 6. The mapping action
	 * sends command 103 with the current report, with message 9 as its callback. Product selection
	 * loads the product when its id is above 0, so the default 0 is ignored. The show-detail
	 * action switches to the detail layout.
	 */
	private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.qualador.phonechecksystem.auto_test_finish")) {
				messageHandler.sendMessage(messageHandler.obtainMessage(6));
			} else if (intent.getAction().equals("com.qualador.phonechecksystem.map_app_property_to_price_property")) { // 映射APP项目结果到价格属性
				CommandRequest commandRequest = new CommandRequest();
				commandRequest.b(103);
				TestReportJson testReportJson = new TestReportJson();
				testReportJson.a();
				String jsonReport = testReportJson.b();
				logger.a("jsonReport = " + jsonReport);
				commandRequest.b(jsonReport);
				commandClient.a(commandRequest, messageHandler.obtainMessage(9));
			} else if (intent.getAction().equals("com.qualador.phonechecksystem.select_product_done")) { // 型号选择完成
				int productId = intent.getIntExtra("product_id", 0);
				logger.a("productId = " + productId);
				if (productId > 0) {
					loadProductInfo(productId);
				}
			} else if (intent.getAction().equals("com.qualador.phonechecksystem.show_detail_in_main")) {
				detailMode = true;
				updateDetailLayout(detailMode);
			}
		}
	};

	/**
	 * Handles the callback messages on the main thread and always returns true to mark each one as
	 * handled. In case 9, a non-zero arg1 broadcasts a failed mapping, while a successful send
	 * broadcasts nothing here. The mapping result is broadcast only from dispatchCommand's 103
	 * branch.
	 */
	Handler messageHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case 9: {
					logger.a("MSG_SEND_MAP_APP_PROPERTY_TEST_INDICATION_RESULT msg.arg1 = " + msg.arg1);
					if (msg.arg1 != 0) {// mapping result
						sendMapResultBroadcast(false);
					}
					break;
				}
				case 7: { // reconnect the command channel if it was closed
					// Calls commandClient.d() only while the state is CLOSED, so a delayed message
					// that arrives after a reconnect does nothing.
					if (commandClient != null && commandClient.a() == CommandClient.ConnectionState.CLOSED) {
						commandClient.d();
					}
					break;
				}
				case 4: {
					if (msg.arg1 == 0) {
						logger.a("MSG_SEND_TEST_RESPONSE_RESULT success");
					} else {
						logger.a("MSG_SEND_TEST_RESPONSE_RESULT failed");
						Toast.makeText(MainNewActivity.this, R.string.send_test_result_failed, Toast.LENGTH_SHORT).show();
					}
					break;
				}
				case 5: {
					if (msg.arg1 == 0) {
						Toast.makeText(MainNewActivity.this, R.string.send_test_report_success, Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(MainNewActivity.this, R.string.send_test_report_failed, Toast.LENGTH_SHORT).show();
					}
					break;
				}
				case 2: { // 上传数据成功
					Toast.makeText(MainNewActivity.this, R.string.submit_success, Toast.LENGTH_SHORT).show();
					break;
				}
				case 3: { // 上传数据失败
					Toast.makeText(MainNewActivity.this, R.string.submit_failed, Toast.LENGTH_SHORT).show();
					break;
				}
			}
			return true;
		}
	});

	/**
	 * On each connectivity change, if mobile data or Wi-Fi is connected while the command channel
	 * is CLOSED, it schedules message 7 after 1000 ms, giving the network a second to settle
	 * first.
	 */
	BroadcastReceiver networkReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			ConnectivityManager conn = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo gprs = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifi = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			final boolean connected = (gprs != null && gprs.isConnected()) || (wifi != null && wifi.isConnected());
			final String ssid;
			if (connected) {
				logger.a("connected");
				if (commandClient != null && commandClient.a() == CommandClient.ConnectionState.CLOSED) {
					messageHandler.sendEmptyMessageDelayed(7, 1000);
				}
				if (wifi != null && wifi.isConnected()) {
					WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
					final WifiInfo wifiInfo = wifiManager.getConnectionInfo();
					if (wifiInfo == null || wifiInfo.getSSID() == null) {
						ssid = null;
					} else {
						ssid = wifiInfo.getSSID();
					}
				} else {
					ssid = null;
				}
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		List<AppTestItem> list = PhoneCheckSystemApplication.getAppTestItems();
		if (list != null) {
			// The bounds check covers a tap on a row left over after the shared list has shrunk.
			if (position < list.size()) {
				int test_item_id = list.get(position).getTestItemId();

				logger.a("test_item_id = " + test_item_id);
				CheckHelper.a(this, test_item_id); // 启动app检测项目
			}
		}
	}

	/**
	 * Persists the settings and unregisters from EventBus. This pairs with register in onResume,
	 * because EventBus throws when the same subscriber registers twice.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		TestSettings.commit();
		eventBus.unregister(this);
	}

	/**
	 * Unregisters both receivers from onCreate. unregisterReceiver throws IllegalArgumentException
	 * for a receiver that is not registered. Settings are committed once more before the activity
	 * goes away.
	 */
	@Override
	protected void onDestroy() {
		logger.a("onDestroy");
		if (commandClient != null) {
			commandClient.b(this);
		}

		unregisterReceiver(actionReceiver);
		if (networkReceiver != null) {
			unregisterReceiver(networkReceiver);
		}

		TestSettings.commit();
		if (TestSettings.mainScreenTrackingEnabled) {
			Tracker tracker = PhoneCheckSystemApplication.getTracker();
			if (tracker != null) {
				tracker.c();
			}
		}
		super.onDestroy();
	}

	/**
	 * Returns to the summary layout. The pull-up controls are shown again only if at least one
	 * item has been tested.
	 */
	public void onPullDownBtnClicked(View view) {
		logger.a("onPullDownBtnClicked");
		detailMode = false;
		updateDetailLayout(detailMode);
	}

	/**
	 * The pull-up controls are hidden here as well as in updateDetailLayout's detail branch.
	 */
	public void onPullUpBtnClicked(View view) {
		logger.a("onPullUpBtnClicked");
		detailMode = true;
		mPullUpBtnTv.setVisibility(View.GONE);
		mCheckTestReportTv.setVisibility(View.GONE);
		updateDetailLayout(detailMode);
	}

	/**
	 * Clears the chosen product first, so an onResume that runs before the welcome screen returns
	 * also sees no product chosen.
	 */
	public void onRedetectModelBtnClicked(View view) {
		TestSettings.clearChosenProduct();
		startActivityForResult(new Intent(this, WelcomeActivity.class), 101);
	}

	/**
	 * Vendor and model names come from stored values when present, and otherwise from
	 * CheckHelper.f applied to the detected names. Zero tested items forces the summary layout. A
	 * pending return-to-main flag forces the detail layout once and then clears itself. With no
	 * product chosen, the welcome screen opens for request 101.
	 */
	@Override
	public void onResume() {
		super.onResume();
		logger.a("onResume");

		if (!TextUtils.isEmpty(TestSettings.getString("brand_name_ahs", ""))) {
			mVendorTv.setText(TestSettings.getString("brand_name_ahs", ""));
		} else {
			mVendorTv.setText(CheckHelper.f(CheckHelper.a()));
		}
		if (!TextUtils.isEmpty(TestSettings.getString("product_name_ahs", ""))) {
			mModelTv.setText(TestSettings.getString("product_name_ahs", ""));
		} else {
			mModelTv.setText(CheckHelper.f(CheckHelper.b()));
		}

		logger.a("testedItemCount = " + TestSettings.testedCount());
		if (TestSettings.testedCount() == 0) { // 测试项目计数0，不显示测试结果，详细选择不显示
			TestSettings.put("is_interrupt_and_return_to_main", false);
			detailMode = false;
		}
		if (TestSettings.getBoolean("is_interrupt_and_return_to_main", false)) {
			TestSettings.put("is_interrupt_and_return_to_main", false);
			detailMode = true;
		}
		refreshMainButton();
		// The submit-order button is hidden on every resume. Only command 102 shows it again.
		mSubmitOrderBtn.setVisibility(View.GONE);
		if (CheckHelper.f() && TestSettings.hasTestedPropertiesOnce()) {
		}

		// The unsupported layout is used only after the first resume and when product_not_support
		// is 1. Otherwise the normal layout is restored.
		if ((resumedOnce) && (TestSettings.getInt("product_not_support", 0) == 1)) {
			// 不支持机型
			updateUnsupportedLayout(true);
		} else {
			updateUnsupportedLayout(false);
			// try to re-detect model
			if (!TestSettings.isProductChosen()) { // not one-key-test
				startActivityForResult(new Intent(this, WelcomeActivity.class), 101);
			}
		}
		resumedOnce = true;
		eventBus.register(this);
	}

	/**
	 * When no categories are loaded, two default categories with ids 1 and 6 are installed, so
	 * later screens always have a category list to show.
	 */
	public void selectProductBtnClicked(View view) {
		List<ProductCategory> productCategories = PhoneCheckSystemApplication.getProductCategories();
		if (productCategories == null || productCategories.size() == 0) {
			List<ProductCategory> list = new ArrayList<>();
			ProductCategory productCategory = new ProductCategory();
			productCategory.setId(1);
			productCategory.setName("手机");
			list.add(productCategory);

			ProductCategory productCategory2 = new ProductCategory();
			productCategory2.setId(6);
			productCategory2.setName("平板电脑");
			list.add(productCategory2);

			PhoneCheckSystemApplication.setProductCategories(list);
		}
	}

	/**
	 * Asks for a quote without mapping through addInquiryUnits. The type-1 values of unselected
	 * properties get each selected price id appended after a comma. For example, "3,5" with
	 * selected ids [8,9] becomes "3,5,8,9". The response is handled in the TAG_INQUIRY branch.
	 */
	public void submitOrderBtnClicked(View view) {
		inquiryRequest.setProductId(TestSettings.getInt("product_id", -1));
		List<ProductProperty> unselected = PhoneCheckSystemApplication.getUnselectedProperties(true);
		String firstUnits = joinType1Values(unselected);
		String secondUnits = joinType2Values(unselected);
		List<Integer> selectedPriceProperty = PhoneCheckSystemApplication.getSelectedValueIds();
		if ((selectedPriceProperty != null) && (selectedPriceProperty.size() > 0)) {
			for (Integer price : selectedPriceProperty) {
				firstUnits = firstUnits + "," + price;
			}
		}

		inquiryRequest.setInquiryUnits(firstUnits);
		inquiryRequest.setExtUnits(secondUnits);
		inquiryRequest.executeAsync();
	}

	public void systemInfoBtnClicked(View view) {
		Intent intent = new Intent(this, DeviceInfoActivity.class);
		startActivity(intent);
	}

	/**
	 * EventBus delivers this only while the activity is registered, which is between onResume and
	 * onPause. It then shows the invalid-system-time alert.
	 */
	@Subscribe
	public void onEvent(TimeAuthFailedEvent event) {
		logger.a("TimeAuthFailedEvent");
		showSystemTimeInvalidDialog();
	}
}
