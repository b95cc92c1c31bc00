package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qualador.phonechecksystem.R;

/** Binding of layout item_main_item, as the data binding compiler would generate it. */
public class ItemMainItemBinding {
    public final View root;
    public final TextView tvMainItemName;
    public final ProgressBar pbMainItem;
    public final TextView tvMainItemResult;

    public ItemMainItemBinding(Object bindingComponent, View root) {
        this.root = root;
        this.tvMainItemName = root.findViewById(R.id.tvMainItemName);
        this.pbMainItem = root.findViewById(R.id.pbMainItem);
        this.tvMainItemResult = root.findViewById(R.id.tvMainItemResult);
    }

    public static ItemMainItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.item_main_item, parent, attachToParent);
        return new ItemMainItemBinding(null, view);
    }

    public View getRoot() {
        return root;
    }
}
