package app.core;

import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.qualador.phonechecksystem.R;

/** Binding of layout activity_exception_report, as the data binding compiler would generate it. */
public class ActivityExceptionReportBinding {
    public final View root;
    public final TextInputEditText feedbackEditText;
    public final MaterialButton uploadBtn;
    private ExceptionReportViewModel uploadViewModel;

    public ActivityExceptionReportBinding(Object bindingComponent, View root) {
        this.root = root;
        this.feedbackEditText = root.findViewById(R.id.feedbackEditText);
        this.uploadBtn = root.findViewById(R.id.upload_btn);
    }

    public View getRoot() {
        return root;
    }

    public ExceptionReportViewModel getUploadViewModel() {
        return uploadViewModel;
    }

    public void setUploadViewModel(ExceptionReportViewModel uploadViewModel) {
        this.uploadViewModel = uploadViewModel;
    }
}
