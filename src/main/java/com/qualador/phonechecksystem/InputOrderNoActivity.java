/*
 * Scans a barcode with the camera scanner view to pick an order, product or shop code and hands
 * the parsed fields back to the calling activity. Each decoded text goes to onScanResult. A
 * recognised code sets result code 0 with an intent holding order_type 1, 2 or 3 and its fields,
 * plays a beep and finishes. Any other text resumes the preview for the next scan. Leaving without
 * a recognised code keeps the result 100001 set in onCreate. The camera runs only between onResume
 * and onPause.
 */
package com.qualador.phonechecksystem;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import barcode.scanner.zbar.view.ScanResult;
import barcode.scanner.zbar.view.ScannerView;

import com.qualador.phonechecksystem.util.LogTagHelper;
import com.qualador.phonechecksystem.util.TestSettings;

import java.io.IOException;

public class InputOrderNoActivity extends Activity implements
		OnClickListener, ScannerView.ResultHandler {

	private static String logTag = LogTagHelper
			.getTag(InputOrderNoActivity.class);
	private ScannerView scanner;
	private String scannedCode = "";
	private Handler handler = new Handler();
	private MediaPlayer mediaPlayer;
	private boolean beepEnabled = true;
	/**
	 * Once true it stays true, which stops the preview from being resumed after a code has been
	 * handled.
	 */
	private boolean scanHandled = false;
	
	TextView titleView;
	
	/**
	 * Builds the beep player only once, from the raw beep resource, and prepares it so playBeep
	 * can start it without delay.
	 */
	private void prepareBeep(){
		if (beepEnabled && mediaPlayer == null) {
	        setVolumeControlStream(AudioManager.STREAM_MUSIC);
	        mediaPlayer = new MediaPlayer();
	        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
	        mediaPlayer.setOnCompletionListener(completionListener);
	 
	        AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
	        try {
	          mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
	          file.close();
	          mediaPlayer.prepare();
	        } catch (IOException e) {
	          // A player that failed to load is dropped, so playBeep then stays silent.
	          mediaPlayer = null;
	        }
		}
	}
	
	private void playBeep() {
	    if (beepEnabled && mediaPlayer != null) {
	      mediaPlayer.start();
	    }
	 }
	
	private final OnCompletionListener completionListener = new OnCompletionListener() {
	    public void onCompletion(MediaPlayer mediaPlayer) {
	      // Rewinding after each play lets the next start play the beep again from the beginning.
	      mediaPlayer.seekTo(0);
	    }
	 };

	@Override
	public void onScanResult(ScanResult rawResult) {
		Log.v(logTag, rawResult.getText());
		Log.v(logTag, rawResult.getFormat().getName());

		String result = rawResult.getText();
		if (result != null) {
			scannedCode = result;
			Log.d(logTag, "Scan result: " + result);
			// "o:" order, "p:" product, "m:" shop codes, fields separated by commas
			if (scannedCode != null && scannedCode.startsWith("o:") && scannedCode.substring(2).split(",").length >= 2){
				scanHandled = true;
				
				// Expects "o:productId,orderItemId". Codes with fewer than two fields are not handled.
				String[] a = scannedCode.substring(2).split(",");
				// For "o:123,456" the text after the prefix splits into "123" and "456", so
				// product_id is 123 and order_item_id 456, and 456 is also saved as the order item
				// id.
				TestSettings.saveOrderItemId(a[1]);
				playBeep();
				Intent i = new Intent();
				i.putExtra("order_type", 1);
				i.putExtra("product_id", a[0]);
				i.putExtra("order_item_id", a[1]);
				setResult(0, i);
				finish();
			}else if (scannedCode != null && scannedCode.startsWith("p:")){
				scanHandled = true;
				playBeep();
				// Only the first field is used, so a product code needs no field count check.
				String[] a = scannedCode.substring(2).split(",");
				Intent i = new Intent();
				i.putExtra("product_id", a[0]);
				i.putExtra("order_type", 2);
				setResult(0, i);
				finish();
			}else if (scannedCode != null && scannedCode.startsWith("m:") && scannedCode.substring(2).split(",").length >= 5){
				scanHandled = true;
				// Expects five fields: product, shop id, shop name, operator id, city id. Codes
				// with fewer fields are not handled.
				String[] a = scannedCode.substring(2).split(",");
				playBeep();
				Intent i = new Intent();
				i.putExtra("order_type", 3);
				i.putExtra("product_id", a[0]);
				i.putExtra("shopId", a[1]);
				i.putExtra("shopName", a[2]);
				i.putExtra("operatorId", a[3]);
				i.putExtra("cityId", a[4]);
				setResult(0, i);
				finish();
			}
		}
		// Codes that are not handled restart the preview so scanning can go on, because the
		// scanner stops after each result.
		if(!scanHandled){
			scanner.resumeCameraPreview(this);
		}
	}

	@Override
	public void onClick(View v) {
		Log.d(logTag, "v.getId() == " + v.getId());
		switch (v.getId()) {
		case R.id.input_btn:

			break;

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setFormat(PixelFormat.TRANSLUCENT);
		setContentView(R.layout.camera_zbar_input);
		// Result used when the user leaves by the back button or the back key without a recognised
		// scan.
		setResult(100001);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		if (TestSettings.keepScreenOn) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		}
		FrameLayout previewLayout  = (FrameLayout) findViewById(R.id.cameraPreview);
		scanner = new ScannerView(this);
		previewLayout.addView(scanner);
		titleView = (TextView) findViewById(R.id.title_text);
		titleView.setText(R.string.input_order_no_title);
		TextView input_btn = (TextView) findViewById(R.id.input_btn);
		input_btn.setOnClickListener(this);
		ImageButton back = (ImageButton) findViewById(R.id.back_button_id);
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		prepareBeep();
	}

	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(logTag, "onDestroy");
	}

	
	@Override
	public void onPause() {
		super.onPause();
		Log.d(logTag, "onPause");
		// Stops the camera while the screen is not visible; onResume starts it again.
		scanner.stopCamera();
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d(logTag, "onResume");
		
		// Scan results go to onScanResult on this activity.
		scanner.setResultHandler(this);
		
		scanner.startCamera();
	}
}
