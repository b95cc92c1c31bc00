package com.qualador.phonechecksystem.databinding;

import android.view.View;
import android.widget.TextView;

import com.qualador.phonechecksystem.R;
import com.qualador.phonechecksystem.business.deviceinfo.viewmodel.DeviceInfoViewModel;

/** Binding of layout activity_device_info, as the data binding compiler would generate it. */
public class ActivityDeviceInfoBinding {
    public final View root;
    public final TextView textDeviceBrand;
    public final TextView textDeviceModel;
    public final TextView textDeviceImei;
    public final TextView textDeviceRam;
    public final TextView textDeviceStorage;
    public final TextView textVersionName;
    private DeviceInfoViewModel viewModel;

    public ActivityDeviceInfoBinding(Object bindingComponent, View root) {
        this.root = root;
        this.textDeviceBrand = root.findViewById(R.id.textDeviceBrand);
        this.textDeviceModel = root.findViewById(R.id.textDeviceModel);
        this.textDeviceImei = root.findViewById(R.id.textDeviceImei);
        this.textDeviceRam = root.findViewById(R.id.textDeviceRam);
        this.textDeviceStorage = root.findViewById(R.id.textDeviceStorage);
        this.textVersionName = root.findViewById(R.id.text_version_name);
    }

    public View getRoot() {
        return root;
    }

    public void setViewModel(DeviceInfoViewModel viewModel) {
        this.viewModel = viewModel;
        viewModel.addOnChangedListener(() -> {
            bind();
            return kotlin.Unit.INSTANCE;
        });
        bind();
    }

    private void bind() {
        textDeviceBrand.setText(viewModel.getBrand());
        textDeviceModel.setText(viewModel.getModel());
        textDeviceImei.setText("IMEI: " + viewModel.getImei());
        textDeviceRam.setText(root.getContext().getString(R.string.ram) + " : " + viewModel.getRam());
        textDeviceStorage.setText(root.getContext().getString(R.string.capacity) + " " + viewModel.getStorage());
        textVersionName.setText(viewModel.getVersion());
    }
}
