package app.core;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.qualador.phonechecksystem.R;

/** Binding of layout activity_main_v2, as the data binding compiler would generate it. */
public class ActivityMainV2Binding {
    public final View root;
    public final TextView tvMainHeader;
    public final TextView tvDeviceInfo;
    public final TextView tvMainHeaderDesc;
    public final TextView textProgress;
    public final RecyclerView homeRecyclerView;
    public final MainBottomLayoutBinding llBottom;
    private LifecycleOwner lifecycleOwner;

    public ActivityMainV2Binding(Object bindingComponent, View root) {
        this.root = root;
        this.tvMainHeader = root.findViewById(R.id.tvMainHeader);
        this.tvDeviceInfo = root.findViewById(R.id.tvDeviceInfo);
        this.tvMainHeaderDesc = root.findViewById(R.id.tvMainHeaderDesc);
        this.textProgress = root.findViewById(R.id.textProgress);
        this.homeRecyclerView = root.findViewById(R.id.homeRecyclerView);
        this.llBottom = new MainBottomLayoutBinding(bindingComponent, root.findViewById(R.id.ll_bottom));
    }

    public View getRoot() {
        return root;
    }

    public void setLifecycleOwner(LifecycleOwner owner) {
        this.lifecycleOwner = owner;
    }

    public LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }
}
