/*
 * Identifies the product to be checked on this device and loads its price-property data, then
 * finishes with a result code for the caller. A product id comes either from a lookup by the
 * device's brand and model, started after a short delay from the handler, or from the Intent
 * returned to onActivityResult for request code 100. The reused request objects all report to
 * OnRequestResponse, which chains them: trade properties, then SKU list, then price percentages,
 * then the app-keys map, each started only after the previous one succeeds. productId and the two
 * property lists carry state between these steps. The last step stores the lists and combined test
 * flags in TestSettings and finishes with result 0; errors dismiss the progress dialog and show a
 * message instead.
 */
package com.qualador.phonechecksystem;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.qualador.aihuishoulibrary.listener.IRequestListener;
import com.qualador.aihuishoulibrary.model.AppProperty;
import com.qualador.aihuishoulibrary.model.AppPropertyMap;
import com.qualador.aihuishoulibrary.model.Manufactor;
import com.qualador.aihuishoulibrary.model.ProductProperty;
import com.qualador.aihuishoulibrary.model.TimeAuthFailedEvent;
import com.qualador.aihuishoulibrary.request.BaseRequest;
import com.qualador.aihuishoulibrary.request.GetAppKeysForProductRequest;
import com.qualador.aihuishoulibrary.request.GetAppKeysMapForProductRequest;
import com.qualador.aihuishoulibrary.request.GetMappedPricePropertyListForProductRequest;
import com.qualador.aihuishoulibrary.request.GetPricePropertyPercentageInfoRequest;
import com.qualador.aihuishoulibrary.request.GetProductIdRequest;
import com.qualador.aihuishoulibrary.request.GetSelectedPricePropertyByAppTestReportRequest;
import com.qualador.aihuishoulibrary.request.GetSkuListRequest;
import com.qualador.aihuishoulibrary.request.GetTradePropertyV2Request;
import com.qualador.aihuishoulibrary.util.BaseConfig;
import com.qualador.aihuishoulibrary.util.BaseUtil;
import com.qualador.aihuishoulibrary.util.GsonUtils;
import com.qualador.phonechecksystem.config.AppIds;
import com.qualador.phonechecksystem.dialog.AlertDialog;
import com.qualador.phonechecksystem.util.CheckHelper;
import com.qualador.phonechecksystem.util.DialogFactory;
import com.qualador.phonechecksystem.util.GsonHolder;
import com.qualador.phonechecksystem.util.TestSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.tsz.afinal.annotation.view.ViewInject;

import org.apache.b.l;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.piwik.sdk.Tracker;

public class WelcomeActivity extends BaseActivity implements IRequestListener{
	private static l logger = l.a(WelcomeActivity.class);
	@ViewInject(id = R.id.scan_tv_id, click = "onScanBtnClicked")
	private TextView mSelectProductTv = null;
    /**
     * Tags are assigned to the request objects in onCreate and are what OnRequestResponse compares
     * to route a response; the SKU and percentage branches compare the request object itself
     * instead.
     */
    private static final Integer TAG_APP_TEST_REPORT = new Integer(1);
	private static final Integer TAG_TRADE_PROPERTY = new Integer(2);
	private static final Integer TAG_APP_KEYS = new Integer(3);
	private static final Integer TAG_MAPPED_PRICE = new Integer(4);
	private static final Integer TAG_PRICE_LIST = new Integer(5);
	private static final Integer TAG_PRICE_PROPERTY_LIST = new Integer(6);
    private static final Integer TAG_PRODUCT_ID = new Integer(7);
	private static final Integer TAG_PRICE_PERCENTAGE = new Integer(8);
	private static final Integer TAG_APP_KEYS_MAP = new Integer(9);
	private static final Integer TAG_SKU_LIST = new Integer(10);
	private Dialog dialog;
    /**
     * Integer.MIN_VALUE means no product chosen yet; it is set from the id lookup or from
     * onActivityResult before the trade-property request is started.
     */
    private int productId = Integer.MIN_VALUE;
    /**
     * Filled by the trade-property response and consumed by the final app-keys step; both lists
     * are set to null once they have been published for a new product.
     */
    private List<ProductProperty> productPropertyList = null;
	private List<ProductProperty> hiddenProductPropertyList =null;
	private List<AppProperty> appPropertyList = null;
	/**
	 * Each request is created once with this activity as its listener and reused, so every
	 * executeAsync result arrives in OnRequestResponse.
	 */
	private GetSelectedPricePropertyByAppTestReportRequest selectedPricePropertyRequest = new GetSelectedPricePropertyByAppTestReportRequest(this);
    private GetTradePropertyV2Request tradePropertyRequest = new GetTradePropertyV2Request(this);
    private GetAppKeysForProductRequest appKeysRequest = new GetAppKeysForProductRequest(this);
	private GetMappedPricePropertyListForProductRequest mappedPricePropertyRequest = new GetMappedPricePropertyListForProductRequest(this);
    private GetProductIdRequest productIdRequest = new GetProductIdRequest(this);
	private GetPricePropertyPercentageInfoRequest pricePercentageRequest = new GetPricePropertyPercentageInfoRequest(this);
	private GetAppKeysMapForProductRequest appKeysMapRequest = new GetAppKeysMapForProductRequest(this);
	private GetSkuListRequest skuListRequest = new GetSkuListRequest(this);
    private EventBus eventBus = null;

	/**
	 * An empty SKU list on success ends the chain: the product is marked unsupported, the result
	 * becomes 100007, and a dialog that finishes the activity is shown. Any other outcome
	 * continues to the price-percentage request.
	 */
	private void handleSkuList(final GetSkuListRequest skuListRequest) {
		if (skuListRequest.isSuccess()) {
			if (CheckHelper.isEmpty(skuListRequest.getSkuList())) {
				dismissProgressDialog();
				TestSettings.put("product_not_support", 1);
				setResult(100007);
				showSkuNotExistDialog();
				return;
			} else {
				BaseConfig.savePropertyString("sku_list", GsonUtils.getInstance().toJson(skuListRequest.getSkuList()));
			}
		}else{
			//创建空的存储结构
			List<Object> skuList = new ArrayList<Object>();
			// On failure an empty JSON array is stored, so sku_list always holds a list (possibly
			// empty) when the chain continues.
			BaseConfig.savePropertyString("sku_list", GsonUtils.getInstance().toJson(skuList));
		}

		// productId is already set here, because the trade-property step that leads to this method
		// used it.
		pricePercentageRequest.setProductId(productId);
		pricePercentageRequest.executeAsync();
	}

    /**
     * Only dismisses itself; the activity stays open.
     */
    private void showSystemTimeInvalidDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.system_time_is_invalid);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

	/**
	 * Pressing OK also finishes the activity, returning the 100007 result set just before this
	 * dialog is shown.
	 */
	private void showSkuNotExistDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.sku_not_exist);
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	@Override
	public void OnRequestResponse(BaseRequest cpr) {
		if (cpr.getTag().equals(TAG_TRADE_PROPERTY)) {
			if (cpr.getErrorCode() == 0) {
				GetTradePropertyV2Request tradePropertyV2Request = (GetTradePropertyV2Request) cpr;
				productPropertyList = tradePropertyV2Request.getProductPropertyList();
				hiddenProductPropertyList = tradePropertyV2Request.getHiddenProductPropertyList();

				// The unmodified list is saved before the later percentage and threshold steps
				// work on productPropertyList.
				BaseConfig.savePropertyString("origin_product_property_list",
						GsonUtils.getInstance().toJson(productPropertyList));

				skuListRequest.setProductId(productId);
				skuListRequest.executeAsync();
			} else {
				dismissProgressDialog();
				CheckHelper.showErrorMessage(this, cpr.getErrorCode(), cpr.getReason());
			}
		} else if (cpr == skuListRequest) {
			handleSkuList(skuListRequest);
		} else if (cpr == pricePercentageRequest) {
			if (cpr.getErrorCode() == 0) {
				String productName = pricePercentageRequest.getProductName();
				// A missing name is stored as an empty string, so a name left from an earlier
				// product is overwritten.
				if (!TextUtils.isEmpty(productName)) {
					TestSettings.put("product_name_ahs", productName);
				} else {
					TestSettings.put("product_name_ahs", "");
				}

				Manufactor manufactor = pricePercentageRequest.getManufactor();
				// With no manufacturer at all, brand_name_ahs is left as it was.
				if (manufactor != null) {
					String brandName = manufactor.getName();
					if (!TextUtils.isEmpty(brandName)) {
						TestSettings.put("brand_name_ahs", brandName);
					} else {
						TestSettings.put("brand_name_ahs", "");
					}
				}

				appKeysMapRequest.setProductId(productId);
				appKeysMapRequest.executeAsync();
			} else {
				dismissProgressDialog();
				CheckHelper.showErrorMessage(this, cpr.getErrorCode(), cpr.getReason());
			}
		} else if (cpr.getTag().equals(TAG_APP_KEYS_MAP)) {
			// This is the last request in the chain, so the dialog is dismissed for both success
			// and failure.
			dismissProgressDialog();
			if (cpr.getErrorCode() == 0) {
				List<AppPropertyMap> listAppPropertyMap = appKeysMapRequest.getListAppPropertyMap();

				// Threshold and percentage maps from the earlier percentage response are applied
				// to productPropertyList before threshold items are extracted from it.
				BaseUtil.updatePercentInfo(productPropertyList, pricePercentageRequest.getPpnThresholdMap(), pricePercentageRequest.getPpvPercentageMap());

				// The extracted threshold items are saved under their own key; the dump below logs
				// productPropertyList after this step.
				List<ProductProperty> thresholdItemList = BaseUtil.processPricePropertyThreshold(productPropertyList, listAppPropertyMap);
				BaseConfig.savePropertyString("threshold_hidden_product_property_list", GsonUtils.getInstance().toJson(thresholdItemList));

				logger.a("Price Property after remove threshold items:");
				BaseUtil.dumpPriceProperty(productPropertyList);

				// A Set is iterated, so each JSON key yields exactly one AppProperty with only its
				// jsonKey filled in.
				Set<String> jsonKeySet = BaseUtil.getJsonKeySet(listAppPropertyMap, productPropertyList);
				List<AppProperty> listAppProperty = new ArrayList<AppProperty>();
				for (String jsonKey : jsonKeySet) {
					AppProperty appProperty = new AppProperty();
					appProperty.setJsonKey(jsonKey);
					listAppProperty.add(appProperty);
				}
				appPropertyList = listAppProperty;

				// product_id is overwritten first, then the old value decides: a different id,
				// including the Integer.MIN_VALUE of a first run, clears stored product data and
				// stores and publishes the new lists. The same id keeps the earlier stored data.
				int pre_product_id = TestSettings.getInt("product_id", Integer.MIN_VALUE);
				TestSettings.put("product_id", productId);
				if (pre_product_id != productId) {
					TestSettings.clearProductData();

					TestSettings.put("product_property_list", GsonHolder.getGson().toJson(productPropertyList));
					PhoneCheckSystemApplication.updateProductProperties(productPropertyList);
					productPropertyList = null;

					TestSettings.put("hidden_product_property_list", GsonHolder.getGson().toJson(hiddenProductPropertyList));
					PhoneCheckSystemApplication.updateSecondaryProductProperties(hiddenProductPropertyList);
					hiddenProductPropertyList = null;
				}

				BaseUtil.getAppPropertyListFromProductProperty(productPropertyList);
				// combine the test flags of all apps to run
				int testFlag = 0;
				for (AppProperty appProperty : appPropertyList) {
					testFlag |= AppIds.getTestFlag(appProperty.getJsonKey());
				}
				TestSettings.setTestFlags(testFlag);

                // Result 0 tells the caller the product data is ready; without reaching here the
                // result set in onCreate (100001) or 100007 remains.
                setResult(0);
                finish();
			} else {
                CheckHelper.showErrorMessage(this, cpr.getErrorCode(), cpr.getReason());
			}
		} else if (cpr.getTag().equals(TAG_APP_KEYS)) {
			dismissProgressDialog();
			if (cpr.getErrorCode() == 0) {
				// Same ending as the app-keys-map branch, but the app list is taken directly from
				// this response instead of being built from JSON keys.
				appPropertyList = ((GetAppKeysForProductRequest) cpr).getListAppProperty();
				int pre_product_id = TestSettings.getInt("product_id", Integer.MIN_VALUE);
				TestSettings.put("product_id", productId);
				if (pre_product_id != productId) {
					TestSettings.clearProductData();

					TestSettings.put("product_property_list", GsonHolder.getGson().toJson(productPropertyList));
					PhoneCheckSystemApplication.updateProductProperties(productPropertyList);
					productPropertyList = null;

					TestSettings.put("hidden_product_property_list", GsonHolder.getGson().toJson(hiddenProductPropertyList));
					PhoneCheckSystemApplication.updateSecondaryProductProperties(hiddenProductPropertyList);
					hiddenProductPropertyList = null;
				}

				BaseUtil.getAppPropertyListFromProductProperty(productPropertyList);
				// combine the test flags of all apps to run
				int testFlag = 0;
				for (AppProperty appProperty : appPropertyList) {
					testFlag |= AppIds.getTestFlag(appProperty.getJsonKey());
				}
				TestSettings.setTestFlags(testFlag);

                setResult(0);
                finish();
			} else {
                CheckHelper.showErrorMessage(this, cpr.getErrorCode(), cpr.getReason());
			}
		} else if (cpr.getTag().equals(TAG_PRODUCT_ID)) {
			dismissProgressDialog();
			if (cpr.isSuccess()) {
				// An id of 0 counts as not detected: a toast is shown and no further request is
				// started, leaving the activity open.
				if (productIdRequest.getProductId() == 0) {
					CheckHelper.showToast(R.string.detect_product_id_failed);
				} else {
					// info_type 2 is the same value onActivityResult uses for the plain product-id
					// mode.
					TestSettings.put("info_type", 2);
					TestSettings.put("product_not_support", 0);
					productId = productIdRequest.getProductId();
					tradePropertyRequest.setProductId(productId);
					// The trade id is cleared so this request goes by product id alone.
					tradePropertyRequest.setTradeId(null);
					tradePropertyRequest.executeAsync();

					//Tracker
					if (TestSettings.trackingEnabled) {
						Tracker t =
								PhoneCheckSystemApplication.getTracker();
						if (t != null) {
							String vendor = "Vendor=" + CheckHelper.getBrand();
							String model = ",Model=" + CheckHelper.getModel();
							org.piwik.sdk.e_2
									.a()
							        .a("query_product_id", "query_success")
							        .a(vendor + model)
							        .a(1.0f)
							        .a(t);
						}
					}
				}
			} else {
				// Produces a line such as "<time>: Brand = (X), Model = (Y), Error code = (N),
				// Result Msg = (R)".
				String currentTime = BaseUtil.getDateString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
				String brand = "Brand = (" + CheckHelper.getBrand() + ")";
				String model = ", Model = (" + CheckHelper.getModel() + ")";
				String errorCode = ", Error code = (" + cpr.getErrorCode() + ")";
				String resultMsg = ", Result Msg = (" + cpr.getReason() + ")";
				String errorLog = currentTime + ": " + brand + model + errorCode + resultMsg;
				logger.a("Error = " + errorLog);
				// Both NoClassDefFoundError and any Exception from this call are swallowed, so the
				// result handling below always runs.
				try{
					com.d.a.b_2.a(this, errorLog);
				}catch (NoClassDefFoundError err){
				}catch (Exception e) {
				}
				// Error code 100007 is treated like an empty SKU list: the product is marked
				// unsupported and the activity finishes returning the same code.
				if (100007 ==
						cpr.getErrorCode()) {
					TestSettings.put(
							"product_not_support",
							1);
					setResult(100007);
					finish();
				} else {
					CheckHelper.showErrorMessage(this,
							cpr.getErrorCode(),
							cpr.getReason());
				}
				//Tracker
				if (TestSettings.trackingEnabled) {
					Tracker t =
							PhoneCheckSystemApplication.getTracker();
					if (t != null) {
						String vendor =
								"Vendor=" +
								CheckHelper.getBrand();
						String trackModel =
								",Model=" +
								CheckHelper.getModel();
						org.piwik.sdk.e_2
								.a()
								.a("query_product_id",
										"query_failed")
								.a(vendor + trackModel).a(1.0f)
								.a(t);
						t.c();
					}
				}
			}
		}
	}

    /**
     * Safe to call repeatedly; the null check makes a second call do nothing.
     */
    public void dismissProgressDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Replaces any dialog already showing. Because it cannot be cancelled, it stays up until a
     * response handler dismisses it.
     */
    public void showProgressDialog(int text) {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        dialog = DialogFactory.createLoadingDialog(WelcomeActivity.this, getResources().getString(text));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

	public void onScanBtnClicked(final View v) {
		showProgressDialog(R.string.detect_product_id);
		// Message 1 makes the handler run the brand and model lookup after 100 ms.
		handler.sendEmptyMessageDelayed(1, 100);
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String productIdorOrderCode;
		if (requestCode == 100 && resultCode == 0) {
			if (data != null) {
				productIdorOrderCode = data.getStringExtra("product_id");
				int orderType = data.getIntExtra("order_type", 2);
				TestSettings.put("info_type", orderType);
                showProgressDialog(R.string.loading_product_info);
				if (orderType == 2) {
					productId = Integer.parseInt(productIdorOrderCode);
					tradePropertyRequest.setProductId(productId);
					tradePropertyRequest.setTradeId(null);
					tradePropertyRequest.executeAsync();
				} else if (orderType == 1) {
					productId = Integer.parseInt(productIdorOrderCode);
					String orderItemId = data.getStringExtra("order_item_id");
					TestSettings.put("order_item_id", Integer.parseInt(orderItemId));
					tradePropertyRequest.setTradeId(Integer.parseInt(orderItemId));
					tradePropertyRequest.setProductId(null);
					tradePropertyRequest.executeAsync();
				} else if (orderType == 3) {
					productId = Integer.parseInt(productIdorOrderCode);
					tradePropertyRequest.setProductId(productId);
					tradePropertyRequest.setTradeId(null);

					// Missing shop, operator or city extras are stored as Integer.MIN_VALUE, so
					// values from an earlier order are overwritten.
					if(data.getStringExtra("shopId")!=null){
						TestSettings.put("shopId",Integer.valueOf(data.getStringExtra("shopId")).intValue());
					}else{
						TestSettings.put("shopId",Integer.MIN_VALUE);
					}
					if(data.getStringExtra("operatorId")!=null){
						TestSettings.put("operatorId", Integer.valueOf(data.getStringExtra("operatorId")).intValue());
					}else{
						TestSettings.put("operatorId",Integer.MIN_VALUE);
					}
					if(data.getStringExtra("cityId") != null){
						TestSettings.put("cityId",Integer.valueOf(data.getStringExtra("cityId")).intValue());
					}else{
						TestSettings.put("cityId",Integer.MIN_VALUE);
					}

					TestSettings.put("shopName", data.getStringExtra("shopName"));
					tradePropertyRequest.executeAsync();
				}
			}
		}
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		setResult(100001);
		selectedPricePropertyRequest.setTag(TAG_APP_TEST_REPORT);
        tradePropertyRequest.setTag(TAG_TRADE_PROPERTY);
        appKeysRequest.setTag(TAG_APP_KEYS);
        mappedPricePropertyRequest.setTag(TAG_MAPPED_PRICE);
        productIdRequest.setTag(TAG_PRODUCT_ID);
		pricePercentageRequest.setTag(TAG_PRICE_PERCENTAGE);
		appKeysMapRequest.setTag(TAG_APP_KEYS_MAP);
		skuListRequest.setTag(TAG_SKU_LIST);
		mSelectProductTv.setText(R.string.detect_model);
        eventBus = EventBus.getDefault();
        if (TestSettings.getInt("product_id", Integer.MIN_VALUE) == Integer.MIN_VALUE) {
            showProgressDialog(R.string.detect_product_id);
            handler.sendEmptyMessageDelayed(1, 1000);
        }
		//Tracker
		if (TestSettings.trackingEnabled) {
			Tracker t = PhoneCheckSystemApplication.getTracker();
			if (t != null) {
				org.piwik.sdk.e_2.a()
						.a("WelcomeActivity").a("WelcomeActivity")
						.a(t);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Only message 1 does anything: it starts the product-id lookup. Returning false lets the
	 * Handler's own handleMessage also run.
	 */
	Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // look up the product id by the device's brand and model
                    productIdRequest.setBrand(CheckHelper.getBrand());
                    productIdRequest.setModel(CheckHelper.getModel());
                    productIdRequest.executeAsync();
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    @Subscribe
    public void onEvent(TimeAuthFailedEvent event) {
        logger.a("TimeAuthFailedEvent");
        showSystemTimeInvalidDialog();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with register in onResume, so the bus never holds this activity while it is
        // paused.
        eventBus.unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        eventBus.register(this);
    }
}
