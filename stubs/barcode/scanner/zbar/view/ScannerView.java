// Stand-in for dm7 barcodescanner's ZBarScannerView under the renamed name barcode.scanner.zbar.view.ScannerView
// (ResultHandler.onScanResult(ScanResult) = handleResult(Result)); extends me.dm7.barcodescanner.zbar.ZBarScannerView,
// which does the camera preview and the ZBar decoding.
package barcode.scanner.zbar.view;

import android.content.Context;
import android.util.AttributeSet;

import me.dm7.barcodescanner.zbar.Result;
import me.dm7.barcodescanner.zbar.ZBarScannerView;

public class ScannerView extends ZBarScannerView {

    public interface ResultHandler {
        void onScanResult(ScanResult result);
    }

    public ScannerView(Context context) {
        super(context);
    }

    public ScannerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    private static ZBarScannerView.ResultHandler adapt(final ResultHandler handler) {
        if (handler == null) {
            return null;
        }
        return new ZBarScannerView.ResultHandler() {
            @Override
            public void handleResult(Result rawResult) {
                handler.onScanResult(new ScanResult(rawResult));
            }
        };
    }

    public void setResultHandler(ResultHandler handler) {
        super.setResultHandler(adapt(handler));
    }

    public void resumeCameraPreview(ResultHandler handler) {
        super.resumeCameraPreview(adapt(handler));
    }
}
