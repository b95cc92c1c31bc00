package app.core;

import android.view.View;
import android.widget.TextView;

import com.qualador.phonechecksystem.R;

/** Binding of layout activity_device_info_v2, as the data binding compiler would generate it. */
public class ActivityDeviceInfoV2Binding {
    public final View root;
    public final TextView textBrand;
    public final TextView textModel;
    public final TextView textAndroidVersion;
    public final TextView textRam;
    public final TextView textRom;
    public final TextView textSerial;
    public final TextView textNetworkType;

    public ActivityDeviceInfoV2Binding(Object bindingComponent, View root) {
        this.root = root;
        this.textBrand = root.findViewById(R.id.textBrand);
        this.textModel = root.findViewById(R.id.textModel);
        this.textAndroidVersion = root.findViewById(R.id.textAndroidVersion);
        this.textRam = root.findViewById(R.id.textRam);
        this.textRom = root.findViewById(R.id.textRom);
        this.textSerial = root.findViewById(R.id.textSerial);
        this.textNetworkType = root.findViewById(R.id.textNetworkType);
    }

    public View getRoot() {
        return root;
    }
}
