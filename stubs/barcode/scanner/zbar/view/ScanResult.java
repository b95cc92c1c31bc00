// Stand-in for dm7 barcodescanner's zbar Result under the renamed name barcode.scanner.zbar.view.ScanResult
// (getText = getContents, getFormat = getBarcodeFormat); wraps me.dm7.barcodescanner.zbar.Result.
package barcode.scanner.zbar.view;

import me.dm7.barcodescanner.zbar.BarcodeFormat;
import me.dm7.barcodescanner.zbar.Result;

public class ScanResult {
    private final Result result;

    public ScanResult(Result result) {
        this.result = result;
    }

    public String getText() {
        return result.getContents();
    }

    public BarcodeFormat getFormat() {
        return result.getBarcodeFormat();
    }
}
