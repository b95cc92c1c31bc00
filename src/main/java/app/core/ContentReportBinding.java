package app.core;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualador.phonechecksystem.R;
import com.qualador.phonechecksystem.business.qrcode.ReportData;

/** Binding of layout content_report, as the data binding compiler would generate it. */
public class ContentReportBinding {
    public final View root;
    public final TextView reportCode;
    public final ImageView imageQr;
    public final ImageView imageBar;
    private ReportData data;

    public ContentReportBinding(Object bindingComponent, View root) {
        this.root = root;
        this.reportCode = root.findViewById(R.id.reportCode);
        this.imageQr = root.findViewById(R.id.imageQr);
        this.imageBar = root.findViewById(R.id.imageBar);
    }

    public View getRoot() {
        return root;
    }

    public ReportData getData() {
        return data;
    }

    /** Shows the code's text and either the QR code view or the barcode view. */
    public void setData(ReportData data) {
        this.data = data;
        if (data == null) {
            return;
        }
        reportCode.setText(data.getUuid());
        imageQr.setVisibility(data.isQr() ? View.VISIBLE : View.GONE);
        imageBar.setVisibility(data.isQr() ? View.GONE : View.VISIBLE);
    }
}
