package app.core;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.qualador.phonechecksystem.R;

/** Binding of layout activity_report, as the data binding compiler would generate it. */
public class ActivityReportBinding {
    public final View root;
    public final ContentReportBinding contentReport;
    private LifecycleOwner lifecycleOwner;

    public ActivityReportBinding(Object bindingComponent, View root) {
        this.root = root;
        this.contentReport = new ContentReportBinding(bindingComponent, root.findViewById(R.id.content_report));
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
