package app.core;

import android.view.View;
import android.widget.TextView;

import com.qualador.phonechecksystem.R;

/** Binding of layout main_bottom_layout, as the data binding compiler would generate it. */
public class MainBottomLayoutBinding {
    public final View root;
    public final TextView centerButton;

    public MainBottomLayoutBinding(Object bindingComponent, View root) {
        this.root = root;
        this.centerButton = root.findViewById(R.id.centerButton);
    }

    public View getRoot() {
        return root;
    }
}
