package app.core;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualador.phonechecksystem.R;
import com.qualador.phonechecksystem.ui.adapter.PropertyItem;

/** Binding of layout property_test_item, as the data binding compiler would generate it. */
public class PropertyTestItemBinding {
    public final View root;
    public final TextView tvName;
    public final ImageView ivIllustration;

    public PropertyTestItemBinding(Object bindingComponent, View root) {
        this.root = root;
        this.tvName = root.findViewById(R.id.tvName);
        this.ivIllustration = root.findViewById(R.id.ivIllustration);
    }

    public View getRoot() {
        return root;
    }

    public void setItem(PropertyItem item) {
        tvName.setText(item.getName());
        root.setSelected(item.getSelected());
        root.setActivated(item.getSelected());
    }
}
