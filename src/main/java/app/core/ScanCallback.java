package app.core;

/**
 * Callback for handling barcode scan results
 */
public interface ScanCallback {
    void onResult(com.journeyapps.barcodescanner.BarcodeResult result);

    void onError(Exception error);
}
