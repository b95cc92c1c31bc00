/*
 * Generic base fragment for test screens. onCreateView inflates fragment_base and data-binds the
 * subclass layout from setContent() into its container. onActivityCreated then resolves the view
 * model class through ViewModelClassUtils. Rx subscriptions are collected in one lazily created
 * CompositeDisposable, which onDestroy releases. Test results are forwarded to the host when it is
 * a BaseTestActivity. The order matters: onAttach must store the activity before onCreateView uses
 * its inflater, and viewModel stays null until onActivityCreated, or for good if no class is
 * found.
 */
package com.qualador.phonechecksystem.business.test.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.qualador.phonechecksystem.R;
import com.qualador.phonechecksystem.business.test.BaseTestActivity;
import com.qualador.phonechecksystem.service.entity.AppTestName;
import com.qualador.phonechecksystem.util.ViewModelClassUtils;
import com.qualador.phonechecksystem.util.log.AppLogger;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BaseFragmentV2<VM extends AndroidViewModel,SV extends ViewDataBinding> extends Fragment {
    private Activity activity;
    protected SV bindingView;
    protected AppTestName appTestName=new AppTestName();

    public abstract int setContent();

    /**
     * Looks up a child of the fragment's root view; Fragment.getView() is null before onCreateView
     * returns or after the view is destroyed, so calls must fall in between.
     */
    protected <T extends View> T getView(int id) {
        return getView().findViewById(id);
    }
    private CompositeDisposable mCompositeDisposable;

    protected VM viewModel;



    /**
     * The class is resolved from this fragment at runtime and cast unchecked to VM; a null class
     * leaves viewModel null.
     */
    private void initViewModel() {
        Class viewModelClass = ViewModelClassUtils.getViewModelClass(this);
        if (viewModelClass != null) {
            viewModel = (VM) ViewModelProviders.of(this).get(viewModelClass);
        }
    }

    /**
     * The container is made on the first add, so fragments that never subscribe allocate nothing.
     */
    public void addSubscription(Disposable subscription) {
        if (this.mCompositeDisposable == null) {
            this.mCompositeDisposable = new CompositeDisposable();
        }
        this.mCompositeDisposable.b(subscription);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViewModel();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is inflated with a null parent, so the bound view gets explicit MATCH_PARENT
        // params before it is added, letting it fill the RelativeLayout container.
        View root = inflater.inflate(R.layout.fragment_base, null);
        bindingView = DataBindingUtil.inflate(activity.getLayoutInflater(), setContent(), null, false);
        RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        bindingView.d().setLayoutParams(lp);
        RelativeLayout container1=root.findViewById(R.id.container);
        container1.addView(bindingView.d());
        return root;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for onCreateView's inflater and for forwarding results; a Context that is not an
        // Activity would fail this cast.
        activity= (Activity) context;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.mCompositeDisposable != null && !this.mCompositeDisposable.c())
            this.mCompositeDisposable.a();
    }

    public void removeDisposable() {
        if (this.mCompositeDisposable != null && !this.mCompositeDisposable.c())
            this.mCompositeDisposable.dispose();
    }
    /**
     * Short form: passes its imei argument on as the test item name, with Integer.MIN_VALUE as
     * testState and false for continuing after a failure.
     */
    protected void setResultAndFinish(int testResultItem, String imei, int success, String failureReason, int testItem) {

        setResultAndFinish(testResultItem, imei, success, failureReason, Integer.MIN_VALUE, false, testItem);
    }

    /**
     * Logs a pass only when success is 1, and any other value as a failure; hosts that are not a
     * BaseTestActivity get nothing beyond the logs.
     */
    protected void setResultAndFinish(int testResultItem, String testItemName, int success, String failureReason, int testState, boolean failedButontinueTest, int testItem) {
        Log.i("tags",testItemName+"完成测试，结果是："+(success==1?"通过":"不通过"));
        AppLogger.info("tags"+testItemName+"完成测试，结果是："+(success==1?"通过":"不通过"));
        if(activity instanceof BaseTestActivity) {
            ((BaseTestActivity) activity).setResultAndFinish(testItemName, success, failureReason, testState, failedButontinueTest, testItem);
        }

    }

    /**
     * Each lifecycle override below calls super first, then reports the same event to the Sensors
     * analytics helper.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hiddenChanged) {
        super.onHiddenChanged(hiddenChanged);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hiddenChanged);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }


    /*
    *
    * 神策统计
    * */
    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
