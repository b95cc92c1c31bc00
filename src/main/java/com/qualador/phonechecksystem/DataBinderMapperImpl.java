/*
 * Maps inflated data-bound views to their generated binding classes for eighteen layouts of this
 * app. Two static tables, filled once when the class loads, drive every lookup: layoutIds turns a
 * layout resource id into a case number for the switch in getDataBinder, and layoutTags turns a
 * root view tag back into a layout resource id for getLayoutId. Each binding is created only when
 * the view's tag matches the expected string, so the layout id and the view must agree. The base
 * adapters mapper is reported as a dependency.
 */
package com.qualador.phonechecksystem;

import app.core.ActivityDeviceInfoV2Binding;
import app.core.ActivityExceptionReportBinding;
import app.core.ActivityImeiBinding;
import app.core.ActivityMainV2Binding;
import app.core.ActivityPsensorTestV2Binding;
import app.core.ActivityRecorderTestV2Binding;
import app.core.ActivityReportBinding;
import app.core.ActivityV2BaseBinding;
import app.core.ActivityVibratorTestV2Binding;
import app.core.AiMainBottomLayoutBinding;
import app.core.ContentReportBinding;
import app.core.FragmentBaseBinding;
import app.core.ItemHomePhenomenonBinding;
import app.core.ItemHomePropertyBinding;
import app.core.ItemHomePropertyFooterBinding;
import app.core.ItemMainItemBinding;
import app.core.MainBottomLayoutBinding;
import app.core.PropertyTestItemBinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Holds each layout resource id to a case number from 1 to 18 used by getDataBinder; 0 is left
     * free because SparseIntArray.get returns 0 for a missing key, which the callers read as not
     * handled here.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(18);

    /**
     * Holds each root view tag to its layout resource id, for the same 18 layouts.
     */
    private static final HashMap<String, Integer> layoutTags = new HashMap<>(18);

    static {
        // The case numbers assigned here must match the switch cases in getDataBinder one for one;
        // adding a layout means a put here, a put in layoutTags below, and a new case.
        layoutIds.put(R.layout.activity_device_info_v2, 1);
        layoutIds.put(R.layout.activity_exception_report, 2);
        layoutIds.put(R.layout.activity_imei, 3);
        layoutIds.put(R.layout.activity_main_v2, 4);
        layoutIds.put(R.layout.activity_psensor_test_v2, 5);
        layoutIds.put(R.layout.activity_recorder_test_v2, 6);
        layoutIds.put(R.layout.activity_report, 7);
        layoutIds.put(R.layout.activity_v2_base, 8);
        layoutIds.put(R.layout.activity_vibrator_test_v2, 9);
        layoutIds.put(R.layout.ai_main_bottom_layout, 10);
        layoutIds.put(R.layout.content_report, 11);
        layoutIds.put(R.layout.fragment_base, 12);
        layoutIds.put(R.layout.item_home_phenomenon, 13);
        layoutIds.put(R.layout.item_home_property, 14);
        layoutIds.put(R.layout.item_home_property_footer, 15);
        layoutIds.put(R.layout.item_main_item, 16);
        layoutIds.put(R.layout.main_bottom_layout, 17);
        layoutIds.put(R.layout.property_test_item, 18);

        // Keys are the exact tag strings the switch compares against, so a key and its case string
        // must be edited together or getLayoutId and getDataBinder will disagree.
        layoutTags.put("layout/activity_device_info_v2_0", R.layout.activity_device_info_v2);
        layoutTags.put("layout/activity_exception_report_0", R.layout.activity_exception_report);
        layoutTags.put("layout/activity_imei_0", R.layout.activity_imei);
        layoutTags.put("layout/activity_main_v2_0", R.layout.activity_main_v2);
        layoutTags.put("layout/activity_psensor_test_v2_0", R.layout.activity_psensor_test_v2);
        layoutTags.put("layout/activity_recorder_test_v2_0", R.layout.activity_recorder_test_v2);
        layoutTags.put("layout/activity_report_0", R.layout.activity_report);
        layoutTags.put("layout/activity_v2_base_0", R.layout.activity_v2_base);
        layoutTags.put("layout/activity_vibrator_test_v2_0", R.layout.activity_vibrator_test_v2);
        layoutTags.put("layout/ai_main_bottom_layout_0", R.layout.ai_main_bottom_layout);
        layoutTags.put("layout/content_report_0", R.layout.content_report);
        layoutTags.put("layout/fragment_base_0", R.layout.fragment_base);
        layoutTags.put("layout/item_home_phenomenon_0", R.layout.item_home_phenomenon);
        layoutTags.put("layout/item_home_property_0", R.layout.item_home_property);
        layoutTags.put("layout/item_home_property_footer_0", R.layout.item_home_property_footer);
        layoutTags.put("layout/item_main_item_0", R.layout.item_main_item);
        layoutTags.put("layout/main_bottom_layout_0", R.layout.main_bottom_layout);
        layoutTags.put("layout/property_test_item_0", R.layout.property_test_item);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 1 fits the single dependency; a new base adapters mapper is created on each
        // call rather than cached.
        ArrayList<DataBinderMapper> result = new ArrayList<>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * Builds the binding for a single-root view of a known layout, verifying the view's tag first.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Returns 0 when layoutId is not one of the 18 layouts, which skips the switch and falls
        // through to the null return.
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            Object tag = view.getTag();
            // The tag is required before any case, so an untagged view of a known layout throws
            // even though an unknown layout with no tag just returns null.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Every case either returns a binding or throws, so none falls through to the next
            // case.
            switch (localizedLayoutId) {
                case 1:
                    // For example, R.layout.activity_device_info_v2 maps to 1, so a view tagged
                    // layout/activity_device_info_v2_0 yields an ActivityDeviceInfoV2Binding; each
                    // later case follows the same pattern with its own tag.
                    if ("layout/activity_device_info_v2_0".equals(tag)) {
                        return new ActivityDeviceInfoV2Binding(bindingComponent, view);
                    }
                    // A tag that is not this exact String, including a tag of another type, ends
                    // here; the message shows the tag's string form.
                    throw new IllegalArgumentException("The tag for activity_device_info_v2 is invalid. Received: " + tag);
                case 2:
                    if ("layout/activity_exception_report_0".equals(tag)) {
                        return new ActivityExceptionReportBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_exception_report is invalid. Received: " + tag);
                case 3:
                    if ("layout/activity_imei_0".equals(tag)) {
                        return new ActivityImeiBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_imei is invalid. Received: " + tag);
                case 4:
                    if ("layout/activity_main_v2_0".equals(tag)) {
                        return new ActivityMainV2Binding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_main_v2 is invalid. Received: " + tag);
                case 5:
                    if ("layout/activity_psensor_test_v2_0".equals(tag)) {
                        return new ActivityPsensorTestV2Binding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_psensor_test_v2 is invalid. Received: " + tag);
                case 6:
                    if ("layout/activity_recorder_test_v2_0".equals(tag)) {
                        return new ActivityRecorderTestV2Binding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_recorder_test_v2 is invalid. Received: " + tag);
                case 7:
                    if ("layout/activity_report_0".equals(tag)) {
                        return new ActivityReportBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_report is invalid. Received: " + tag);
                case 8:
                    if ("layout/activity_v2_base_0".equals(tag)) {
                        return new ActivityV2BaseBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_v2_base is invalid. Received: " + tag);
                case 9:
                    if ("layout/activity_vibrator_test_v2_0".equals(tag)) {
                        return new ActivityVibratorTestV2Binding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_vibrator_test_v2 is invalid. Received: " + tag);
                case 10:
                    if ("layout/ai_main_bottom_layout_0".equals(tag)) {
                        return new AiMainBottomLayoutBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for ai_main_bottom_layout is invalid. Received: " + tag);
                case 11:
                    if ("layout/content_report_0".equals(tag)) {
                        return new ContentReportBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for content_report is invalid. Received: " + tag);
                case 12:
                    if ("layout/fragment_base_0".equals(tag)) {
                        return new FragmentBaseBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_base is invalid. Received: " + tag);
                case 13:
                    if ("layout/item_home_phenomenon_0".equals(tag)) {
                        return new ItemHomePhenomenonBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_home_phenomenon is invalid. Received: " + tag);
                case 14:
                    if ("layout/item_home_property_0".equals(tag)) {
                        return new ItemHomePropertyBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_home_property is invalid. Received: " + tag);
                case 15:
                    if ("layout/item_home_property_footer_0".equals(tag)) {
                        return new ItemHomePropertyFooterBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_home_property_footer is invalid. Received: " + tag);
                case 16:
                    if ("layout/item_main_item_0".equals(tag)) {
                        return new ItemMainItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_main_item is invalid. Received: " + tag);
                case 17:
                    if ("layout/main_bottom_layout_0".equals(tag)) {
                        return new MainBottomLayoutBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for main_bottom_layout is invalid. Received: " + tag);
                case 18:
                    if ("layout/property_test_item_0".equals(tag)) {
                        return new PropertyTestItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for property_test_item is invalid. Received: " + tag);
            }
        }
        // Reached only when the layout id is unknown to this mapper; null signals that no binding
        // was made here.
        return null;
    }

    /**
     * Array form for layouts bound from several root views; it validates input the same way as the
     * single-view form.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Null or empty input and unknown layouts return null before any view is touched, so
        // views[0] is read only when at least one view exists.
        if (views == null || views.length == 0 || layoutIds.get(layoutId) <= 0) {
            return null;
        }
        // Only the first view's tag is checked; the remaining views are not inspected.
        if (views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        // Even with a valid tag, each of the 18 layouts yields null here, since this method builds
        // no binding for several views.
        return null;
    }

    /**
     * Resolves a root view tag to its layout resource id using layoutTags, returning 0 when the
     * tag is not known.
     */
    @Override
    public int getLayoutId(String tag) {
        // A null tag returns 0, the same value used for any unrecognised tag.
        if (tag == null) {
            return 0;
        }
        Integer id = layoutTags.get(tag);
        // Unboxing happens only after the null check, so an unknown tag gives 0 instead of a
        // NullPointerException; for example layout/content_report_0 returns
        // R.layout.content_report.
        return id == null ? 0 : id;
    }

    /**
     * No binding variable names are recorded here, so other mappers are left to resolve them.
     */
    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }
}
