package com.qualador.phonechecksystem.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.qualador.phonechecksystem.R;
import com.qualador.phonechecksystem.ui.ui.propertytest.PricePropertyNameViewModel;

/** Binding of layout fragment_property_test, as the data binding compiler would generate it. */
public class FragmentPropertyTestBinding {
    public final View root;
    public final TextView textProgress;
    public final TextView tvIllustration;
    public final RecyclerView ppvRecyclerView;
    public final View emptyView;
    private PricePropertyNameViewModel viewModel;
    private LifecycleOwner lifecycleOwner;

    public FragmentPropertyTestBinding(Object bindingComponent, View root) {
        this.root = root;
        this.textProgress = root.findViewById(R.id.textProgress);
        this.tvIllustration = root.findViewById(R.id.tvIllustration);
        this.ppvRecyclerView = root.findViewById(R.id.ppvRecyclerView);
        this.emptyView = root.findViewById(R.id.emptyView);
    }

    public static FragmentPropertyTestBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_property_test, parent, attachToParent);
        return new FragmentPropertyTestBinding(null, root);
    }

    public View getRoot() {
        return root;
    }

    public PricePropertyNameViewModel getViewModel() {
        return viewModel;
    }

    public void setViewModel(PricePropertyNameViewModel viewModel) {
        this.viewModel = viewModel;
        bind();
    }

    public LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }

    public void setLifecycleOwner(LifecycleOwner owner) {
        this.lifecycleOwner = owner;
        bind();
    }

    private void bind() {
        if (viewModel == null || lifecycleOwner == null) {
            return;
        }
        viewModel.getProgress().observe(lifecycleOwner, textProgress::setText);
        tvIllustration.setVisibility(viewModel.hasIllustration() ? View.VISIBLE : View.GONE);
        tvIllustration.setOnClickListener(v -> viewModel.showIllustration());
    }
}
