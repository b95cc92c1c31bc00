/*
 * Shows one product property per screen as a row of check buttons, one per value, and records the
 * chosen values on that property, moving through the properties one activity instance at a time.
 * onCreate loads the property list and a SKU list from config, then loadProductProperty picks the
 * property at the intent's index, counting only properties the app has not already selected, and
 * inflates a button for each value. Values that no SKU allows are made unclickable, and filtered
 * values are hidden. A tap handled by onClick stores the value and sends a delayed handler message
 * that calls closeActivity, while submitBtnClicked saves every checked button at once.
 * closeActivity either relaunches this activity for the next index in auto-test mode or ends the
 * run and broadcasts to the main screen, whereas the back actions record an interrupt and finish.
 */
package com.qualador.phonechecksystem;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualador.aihuishoulibrary.model.ProductProperty;
import com.qualador.aihuishoulibrary.model.ProductPropertyDetailItem;
import com.qualador.aihuishoulibrary.model.ProductPropertyDetailItemComparator;
import com.qualador.aihuishoulibrary.model.SKU;
import com.qualador.aihuishoulibrary.util.BaseConfig;
import com.qualador.aihuishoulibrary.util.BaseUtil;
import com.qualador.aihuishoulibrary.util.GsonUtils;
import com.qualador.phonechecksystem.dialog.PropertyIllustrationDialog;
import com.qualador.phonechecksystem.util.CheckHelper;
import com.qualador.phonechecksystem.util.TestResult;
import com.qualador.phonechecksystem.util.TestSettings;
import com.qualador.phonechecksystem.util.ViewFinder;
import com.qualador.phonechecksystem.model.PricePropertyFilterManager;
import com.qualador.phonechecksystem.ui.MyCheckButton;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.apache.b.l;

/**
 * Implements View.OnClickListener so that every value button created in loadProductProperty shares
 * the one onClick handler.
 */
public class ProductPropertyActivity extends BaseTestActivity implements View.OnClickListener {


    private static l logger2 = l.a(ProductPropertyActivity.class);

    @ViewInject(id = R.id.title_text)
    TextView mTitleTv = null;

    @ViewInject(id = R.id.container)
    LinearLayout mProductPropertyContainerLL = null;

    @ViewInject(id = R.id.text_account_info)
    private TextView mAccountInfoText;

    @ViewInject(click = "backBtnClicked", id = R.id.back_button_id)
    private ImageButton mBackBtn = null;

    @ViewInject(click = "skipBtnClicked", id = R.id.skip_button_id)
    private TextView mSkipBtn = null;

    @ViewInject(click = "submitBtnClicked", id = R.id.submit_text_id)
    private TextView mSubmitBtn = null;

    @ViewInject(id = R.id.submit_button_container_id)
    private RelativeLayout mSubmitButtonContainer = null;

    @ViewInject(id = R.id.hint_info_ll)
    LinearLayout mHintInfoLL = null;

    @ViewInject(id = R.id.hint_info_ll_tv_detail)
    private TextView mHintInfoDetailTv = null;

    @ViewInject(id = R.id.hint_info_ll_tv_name)
    private TextView mHintInfoNameTv = null;

    /**
     * Set by loadProductProperty and stays null if no property matched the index. onClick and
     * submitBtnClicked write the user's choices into its selected-values list rather than keeping
     * them in the activity.
     */
    ProductProperty currentProductProperty = null;

    /**
     * Taken from PhoneCheckSystemApplication in onCreate; isValidProperty reads the selections
     * stored on every SKU property in it.
     */
    List<ProductProperty> productProperties;
    /**
     * Always non-null after onCreate; it stays empty when the "sku_list" config entry is missing
     * or parses to nothing.
     */
    List<SKU> skuList = null;

    /**
     * Read from the "auto_test" extra; it decides whether closeActivity chains to the next
     * property and whether back records interrupt settings.
     */
    private boolean autoTest = false;
    /**
     * Position among the properties not selected by the app, read from the "index" extra. It stays
     * -1 without extras, and closeActivity increments it before deciding what comes next.
     */
    private int currentIndex = -1;

    /**
     * Only message code 1 is handled; onClick posts it 500 ms after a selection so the checked
     * state is visible before closeActivity runs. Any other code returns false.
     */
    private Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            boolean result = false;
            switch (msg.what) {
                case 1: {
                    closeActivity();
                    result = true;
                    break;
                }
            }
            return result;
        }
    });

    /**
     * Finds the property for the index, shows device hints for some property names, then inflates
     * one MyCheckButton row per value into the container. No selection is stored here.
     */
    private void loadProductProperty(int index) {
        logger2.a("loadProductProperty index = " + index);
        int productproperty_index = -1;
        int length1 = productProperties.size();

        // The index counts only properties that were not already selected by the app
        for (int i = 0; i < length1; i++) {
            if (productProperties.get(i).isSelectedByApp() == true) {
                continue;
            }
            // Example: with properties [A selected by the app, B, C] and index 1, B counts as 0
            // and C as 1, so C becomes the current property.
            productproperty_index++;
            if (productproperty_index == index) {
                currentProductProperty = productProperties.get(i);
                logger2.a("mCurrentProductProperty = " + currentProductProperty);
            }
        }
        if (null != currentProductProperty) {

            logger2.a("mCurrentProductProperty = " + currentProductProperty);

            if (currentProductProperty != null) {
                mTitleTv.setText(currentProductProperty.getName());

                // The hint row is hidden first and made visible only for the name categories
                // matched below.
                mHintInfoLL.setVisibility(View.GONE);
                if (currentProductProperty.getName() != null && currentProductProperty.getName().contains("处理器")) {
                    mHintInfoNameTv.setText("处理器");
                    // The brand shown is derived from the processor string that CheckHelper
                    // reports for this device.
                    String processor = CheckHelper.getProcessor();
                    String processorBrand = CheckHelper.getProcessorBrand(processor);
                    mHintInfoDetailTv.setText(processorBrand);
                    mHintInfoLL.setVisibility(View.VISIBLE);
                }
                else if (currentProductProperty.getName() != null && (currentProductProperty.getName().contains("型号") || currentProductProperty.getName().contains("版本"))) {
                    // Property names containing the model or version keyword show the device model
                    // string as a hint.
                    mHintInfoNameTv.setText("型号");

                    String modelText = CheckHelper.getModel();
                    mHintInfoDetailTv.setText(modelText);

                    mHintInfoLL.setVisibility(View.VISIBLE);
                } else if (currentProductProperty.getName() != null && currentProductProperty.getName().contains("账号")) {
                    // Three vendor checks run in order and only the first match sets the account
                    // text. A still-logged-in account gets the dzf_color colour and a logged-out
                    // one gets cash_color; on other devices the text is left unchanged.
                    if (CheckHelper.isMeizuDevice() == true) {
                        if (CheckHelper.isMeizuAccountLoggedIn() == true) {
                            mAccountInfoText.setText("检测到魅族账号未注销");
                            mAccountInfoText.setTextColor(getResources().getColor(R.color.dzf_color));
                        } else {
                            mAccountInfoText.setText("检测到魅族账号已注销");
                            mAccountInfoText.setTextColor(getResources().getColor(R.color.cash_color));
                        }

                        mAccountInfoText.setVisibility(View.VISIBLE);
                    } else if (CheckHelper.isXiaomiDevice() == true) {
                        if (CheckHelper.isXiaomiAccountLoggedIn() == true) {
                            mAccountInfoText.setText("检测到小米账号未注销");
                            mAccountInfoText.setTextColor(getResources().getColor(R.color.dzf_color));
                        } else {
                            mAccountInfoText.setText("检测到小米账号已注销");
                            mAccountInfoText.setTextColor(getResources().getColor(R.color.cash_color));
                        }

                        mAccountInfoText.setVisibility(View.VISIBLE);
                    } else if (CheckHelper.isHuaweiDevice() == true) {
                        if (CheckHelper.isHuaweiAccountLoggedIn() == true) {
                            mAccountInfoText.setText("检测到华为账号未注销");
                            mAccountInfoText.setTextColor(getResources().getColor(R.color.dzf_color));
                        } else {
                            mAccountInfoText.setText("检测到华为账号已注销");
                            mAccountInfoText.setTextColor(getResources().getColor(R.color.cash_color));
                        }

                        mAccountInfoText.setVisibility(View.VISIBLE);
                    }
                }

                List<ProductPropertyDetailItem> tmpList = currentProductProperty.getPricePropertyValues();

                if (null != tmpList && tmpList.size() > 0) {
                    // Sorts the property's own value list in place with the comparator, so the
                    // buttons appear in that order.
                    Collections.sort(tmpList, new ProductPropertyDetailItemComparator());

                    for (int i = 0; i < tmpList.size(); ++i) {
                        boolean isAvailable = true;
                        // Only SKU properties are checked against the SKU list; values of other
                        // properties always stay clickable.
                        if (currentProductProperty.isSkuProperty()) {
                            isAvailable = isValidProperty(skuList, currentProductProperty.getId(), tmpList.get(i).getId());
                            logger2.a("isValidProperty = " + isAvailable + ", product property: " + currentProductProperty.getName() + ", ppdi id = " + tmpList.get(i).getId());
                        }

                        // A value is hidden only when the filter manager flags it and the list has
                        // more than two values. Example: with three values, one of which is
                        // flagged, two buttons are shown, but with two values both are always
                        // shown.
                        if (PricePropertyFilterManager.getInstance().isNeedHide(currentProductProperty.getName(), tmpList.get(i).getValue()) && tmpList.size() > 2) {
                            logger2.a("isNeedHide: " + currentProductProperty.getName() + " - " + tmpList.get(i).getValue());
                        } else {
                            LinearLayout oneProductProperty = (LinearLayout) getLayoutInflater().inflate(R.layout.product_property_one_property, null);
                            MyCheckButton myCheckButton = (MyCheckButton) oneProductProperty.findViewById(R.id.button);
                            myCheckButton.setText(tmpList.get(i).getValue().trim());
                            if (isAvailable) {
                                myCheckButton.setClickable(true);
                            } else {
                                myCheckButton.setClickable(false);
                            }

                            // Show types 1 and 3 make the buttons exclusive and hide the submit
                            // bar, because onClick then closes the screen itself; other show types
                            // allow several choices and need the submit bar.
                            if (currentProductProperty.getShowtype() == 3 || currentProductProperty.getShowtype() == 1) {
                                myCheckButton.setIsExclusive(true);
                                mSubmitButtonContainer.setVisibility(View.GONE);
                            } else {
                                myCheckButton.setIsExclusive(false);
                                mSubmitButtonContainer.setVisibility(View.VISIBLE);
                            }


                            // For product property type 2 the submit bar is forced visible and its
                            // text becomes skip. Tapping it still runs submitBtnClicked, which
                            // saves whatever is checked, possibly nothing.
                            if (currentProductProperty.getProductProperty() == 2) {
                                mSubmitButtonContainer.setVisibility(View.VISIBLE);
                                TextView skipButton = (TextView) findViewById(R.id.submit_text_id);
                                if (null != skipButton) {
                                    skipButton.setText(R.string.skip);
                                }
                            }

                            // Pre-checks values already stored on the property, so a screen shown
                            // again reflects earlier choices.
                            if (isPropertySelected(tmpList.get(i).getId())) {
                                myCheckButton.setChecked(true);
                            }
                            // The view id is replaced by the value id, which onClick and
                            // submitBtnClicked read back through getId. The property id goes into
                            // the button's own tag and the row's tag.
                            myCheckButton.setId(tmpList.get(i).getId());
                            myCheckButton.setMyTag(currentProductProperty.getId());
                            oneProductProperty.setTag(currentProductProperty.getId());
                            myCheckButton.setOnClickListener(this);

                            // A help icon appears only when the value has illustration content
                            // that reports itself valid.
                            if (null != tmpList.get(i).getIllustrationContent() && tmpList.get(i).getIllustrationContent().getPropertyIllustrationContentValid()) {
                                myCheckButton.setHelpImageVisible(true);
                                // The Integer tag on the help image is what showIllustration casts
                                // back to find the item.
                                myCheckButton.setHelpImageTag(new Integer(tmpList.get(i).getId()));

                                myCheckButton.setHelpImageOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showIllustration(v.getTag());
                                    }
                                });
                            } else {
                                myCheckButton.setHelpImageVisible(false);
                            }

                            // Rows fill the width, wrap their height and take no extra weight, so
                            // they stack in sort order.
                            mProductPropertyContainerLL.addView(oneProductProperty, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.0f));

                        }
                    }
                }
            }
        } else {
            // Reached when no property matched, for example index -1 when the intent had no
            // extras; nothing is inflated in that case.
            logger2.b((Object) ("loadProductProperty failed, index is error, index = " + index + ", size is: " + productProperties.size()));
        }
    }

    /**
     * Decides whether choosing value ppdiId for the given property is consistent with the values
     * already chosen on the other SKU properties and with at least one SKU.
     */
    private boolean isValidProperty(List<SKU> skus, int productPropertyId, int ppdiId) {
        // Without properties there is nothing to check against, so every value is allowed.
        if (CheckHelper.isEmpty(productProperties)) {
            return true;
        } else {
            List<Integer> tmpArray = new ArrayList<Integer>();
            for (ProductProperty tmp : productProperties) {
                // The property being evaluated is skipped, so its own earlier selection does not
                // block switching to another of its values.
                if (tmp.isSkuProperty() && tmp.getId() != productPropertyId && !CheckHelper.isEmpty(tmp.getSelectedPropertyValues())) {
                    tmpArray.addAll(tmp.getSelectedPropertyValues());
                }
            }
            // Example: another SKU property has [3] selected and the candidate is 8, so the
            // combination is [3, 8]; a SKU whose ids are "3;8;12" becomes [3, 8, 12] and the two
            // lists go to BaseUtil.isListInOtherList.
            tmpArray.add(ppdiId);
            if (!CheckHelper.isEmpty(skus)) {
                for (SKU sku : skus) {
                    List<Integer> origin = BaseUtil.convertStringIDS2List(sku.getSkuValueIds(), ";");
                    // The first SKU for which the check returns true makes the value available; if
                    // no SKU passes, the method falls through to false.
                    if (BaseUtil.isListInOtherList(tmpArray, origin)) {
                        return true;
                    }
                }
            } else {
                // With properties present but no SKUs loaded, every SKU-property value is
                // unavailable.
                return false;
            }
        }

        return false;
    }

    /**
     * Ends this property's screen. The shared counter decides whether another instance follows or
     * the whole property step is done.
     */
    private void closeActivity() {
        currentIndex++;

        logger2.a("mIndex = " + currentIndex);

        // Example: with a manual selected count of 3, index 1 becomes 2 and a new screen opens for
        // index 2; index 2 becomes 3 and the run ends.
        if (autoTest && currentIndex < PhoneCheckSystemApplication.getManualSelectedCount()) {
            finish();

            Intent intent = new Intent(ProductPropertyActivity.this, ProductPropertyActivity.class);
            // NEW_TASK is set on the intent that starts the next screen after this one has called
            // finish.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle = new Bundle();
            bundle.putBoolean("auto_test", autoTest);
            bundle.putInt("index", currentIndex);
            intent.putExtras(bundle);

            startActivity(intent);
        } else {
            if (autoTest == true) {
                // Marks the property step as done once and clears the interrupt flag before
                // telling the main screen to show its detail.
                TestSettings.put("product_property_has_test_once", true);
                TestSettings.commit();
                // put this value to false

                TestSettings.put("is_interrupt", false);
                Intent intent = new Intent("com.qualador.phonechecksystem.show_detail_in_main");
                sendBroadcast(intent);
            }

            finish();
        }
    }

    /**
     * Linear search of the current property's selected values; returns false when there is no
     * current property or no list.
     */
    private boolean isPropertySelected(int id) {
        if (null != currentProductProperty) {
            List<Integer> selectedPropertyList = currentProductProperty.getSelectedPropertyValues();
            if (null != selectedPropertyList) {
                for (Integer i : selectedPropertyList) {
                    if (id == i) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Returns the value item with the given id from the current property, or null if none matches.
     */
    private ProductPropertyDetailItem findPricePropertyItem(int i) {
        if (null != currentProductProperty) {
            List<ProductPropertyDetailItem> tmpList = currentProductProperty.getPricePropertyValues();
            if (null != tmpList) {
                for (ProductPropertyDetailItem item : tmpList) {
                    if (i == item.getId()) {
                        return item;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Runs for both the back button and the system back key: it finishes at once and, in auto-test
     * mode, records that the run stopped at the property step and at which index.
     */
    public void showTimeInvalidDialog() {
        finish();
        if (autoTest) {
            TestSettings.put("is_interrupt", true);
            TestSettings.put("interrupt_on_type", TestResult.PRODUCT_PROPERTY);
            TestSettings.put("interrupt_index", currentIndex);
            TestSettings.put("is_interrupt_and_return_to_main", true);
        }
    }

    /**
     * Expects the Integer tag set on a help image; a null tag or unknown id shows nothing.
     */
    public void showIllustration(Object id) {

        if (null != id) {
            Integer i = (Integer) id;

            if (null != currentProductProperty) {
                ProductPropertyDetailItem item = findPricePropertyItem(i);
                if (null != item) {

                    PropertyIllustrationDialog.Builder tmpDialog = new PropertyIllustrationDialog.Builder(ProductPropertyActivity.this);

                    tmpDialog.setIllustrationContent(item.getIllustrationContent());

                    // The dialog gets both the illustration content and its text; its OK button
                    // only dismisses it.
                    tmpDialog.setMessage(item.getIllustrationContent().getPropertyIllustrationContentText());

                    tmpDialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            arg0.dismiss();
                        }
                    });
                    tmpDialog.create().show();
                }

            }
        }
    }

    public void backBtnClicked(View view) {
        showTimeInvalidDialog();
    }

    @Override
    public void onBackPressed() {
        showTimeInvalidDialog();
    }

    /**
     * Only MyCheckButton views are handled. For non-exclusive buttons of product property type 1
     * nothing happens here, and their choices are saved by submitBtnClicked.
     */
    @Override
    public void onClick(View view) {
        if (view instanceof MyCheckButton) {
            Integer selected = view.getId();

            logger2.a("onClick selected = " + selected);

            MyCheckButton mcb = (MyCheckButton) view;

            if (mcb.getIsExclusive() == true || currentProductProperty.getProductProperty() != 1) {
                //支持不选
                if (currentProductProperty.getProductProperty() == 2 && mcb.isChecked() &&
                        isPropertySelected(selected)) {
                    // Tapping an already-selected checked value of an optional (type 2) property
                    // unchecks the button and schedules no close.
                    mcb.setChecked(false);
                } else {
                    // Replace current product property
                    messageHandler.removeMessages(1);

                    // Any pending close was cancelled just before, so quick repeated taps lead to
                    // a single close 500 ms after the last one.
                    List<Integer> selectedPropertyList = currentProductProperty.getSelectedPropertyValues();

                    logger2.a("onClick selectedPropertyList = " + selectedPropertyList);

                    if (null != selectedPropertyList && selectedPropertyList.size() > 0) {
                        // Replaces the first stored value: [5] followed by a tap on 7 gives [7].
                        // When the list is null or empty, a new list is attached to the property
                        // instead.
                        selectedPropertyList.remove(0);
                    } else {
                        selectedPropertyList = new ArrayList<Integer>();
                        currentProductProperty.setSelectedPropertyValues(selectedPropertyList);
                    }

                    selectedPropertyList.add(selected);
                    logger2.a("onClick selectedPropertyList2 = " + selectedPropertyList);

                    // arg1 carries the chosen value id, although the handler reads only the
                    // message code.
                    Message msg = messageHandler.obtainMessage(1, selected, 0);

                    messageHandler.sendMessageDelayed(msg, 500);
                }
            }
        }
    }

    /**
     * Loads data and the intent extras before loadProductProperty, which needs the property list,
     * the SKU list and the index.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_product_property_layout);

        productProperties = PhoneCheckSystemApplication.getProductProperties();

        skuList = new ArrayList<SKU>();
        // The SKU list is stored as JSON under "sku_list" and parsed with Gson into SKU objects.
        String userSKUlist = BaseConfig.getPropertyString("sku_list", null);

        if (!TextUtils.isEmpty(userSKUlist)) {
            List<SKU> skutList = GsonUtils.getInstance().fromJson(userSKUlist, new TypeToken<List<SKU>>() {
            }.getType());
            if (!CheckHelper.isEmpty(skutList)) {
                skuList.addAll(skutList);
            }
        }

        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            autoTest = bundle.getBoolean("auto_test", false);
            // Missing extras leave autoTest false and the index at -1.
            currentIndex = bundle.getInt("index", -1);
        }

        loadProductProperty(currentIndex);

        // When skipping is allowed, back is always shown and skip only in auto-test mode;
        // otherwise skip is hidden and back follows TestSettings.backAllowed.
        if (TestSettings.isSkipAllowed() == true) {
            mBackBtn.setVisibility(View.VISIBLE);
            if (autoTest) {
                mSkipBtn.setVisibility(View.VISIBLE);
            } else {
                mSkipBtn.setVisibility(View.GONE);
            }
        } else {
            if (TestSettings.backAllowed) {
                mBackBtn.setVisibility(View.VISIBLE);
            } else {
                mBackBtn.setVisibility(View.GONE);
            }
            mSkipBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Moves on without storing a selection, leaving any earlier choices on the property unchanged.
     */
    public void skipBtnClicked(View view) {
        closeActivity();
    }

    /**
     * Replaces the property's selections with every checked button in the container, then closes
     * the screen.
     */
    public void submitBtnClicked(View v) {
        // Save multiple selection
        List<MyCheckButton> list = ViewFinder.findChildrenOfType(mProductPropertyContainerLL, MyCheckButton.class);
        if (null != list) {
            List<Integer> selectedPropertyList = currentProductProperty.getSelectedPropertyValues();
            logger2.a("submitBtnClicked before selectedPropertyList = " + selectedPropertyList);

            // An existing list is cleared in place so the property keeps the same list object; a
            // null or empty one is replaced by a new list.
            if (null != selectedPropertyList && selectedPropertyList.size() > 0) {
                selectedPropertyList.clear();
            } else {
                selectedPropertyList = new ArrayList<Integer>();
                currentProductProperty.setSelectedPropertyValues(selectedPropertyList);
            }

            for (MyCheckButton mcb : list) {
                boolean isChecked = mcb.isChecked();
                if (isChecked) {
                    // getId returns the value id that loadProductProperty set on each button, not
                    // a layout id.
                    selectedPropertyList.add(mcb.getId());
                }
            }

            logger2.a("onClick selectedPropertyList2 = " + selectedPropertyList);

            closeActivity();
        }
    }
}
