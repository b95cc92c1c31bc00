/*
 * Shows a bundled HTML page in a JavaScript-enabled WebView and, after each page load, calls the
 * page's getPhoneCheckInfo function with a query string built from the saved order JSON. A
 * progress bar follows the load progress and hides when loading reaches 100. The image back button
 * and the hardware back key step back through WebView history before closing, while the text back
 * button closes the screen at once.
 */
package com.qualador.phonechecksystem;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qualador.phonechecksystem.util.TestSettings;

import org.apache.b.l;
import org.json.JSONObject;

public class CreateNewOrderActivity extends Activity implements View.OnClickListener{
	private static l logger = l.a(CreateNewOrderActivity.class);
	private static boolean firstLoad = true;
	private static UnusedHolder marker = null;
	
	final class UnusedHolder{};
	private WebView webView = null;
	private TextView backButton = null;
	private ProgressBar progressBar;
	private Handler handler = new Handler();
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.create_new_order_layout);
		
		progressBar = (ProgressBar)this.findViewById(R.id.progressbar);
		
		backButton = (TextView)findViewById(R.id.back_app_button_id);
		backButton.setOnClickListener(this);
		
		ImageButton backImageButton = (ImageButton)findViewById(R.id.back_button_id);
		if(backImageButton != null){
			backImageButton.setOnClickListener(this.backClickListener);
		}
		
		webView = (WebView) this.findViewById(R.id.webView);
		webView.loadUrl("file:///android_asset/create_new_order_test.html");
		webView.getSettings().setJavaScriptEnabled(true);
		
		webView.setWebViewClient(new WebViewClient(){
			
			@Override
			public void onPageFinished(WebView view, String url) {
				// onPageFinished fires for every completed load, including links followed inside
				// the WebView, so the page function is called again after each one.
				super.onPageFinished(view, url);
				
				// Posting to the handler runs the JavaScript call on the main thread after this
				// callback has returned.
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						logger.a("javascript:getPhoneCheckInfo");
						// pass the parameters as a quoted JavaScript string literal
						webView.loadUrl("javascript:getPhoneCheckInfo(" + JSONObject.quote(buildQueryParams()) + ")");
					}
				});
			}

			// Returning true after loading the URL here keeps every link inside this WebView.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		
		webView.setWebChromeClient(new WebChromeClient(){

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The bar is hidden only at 100 and made visible again for any lower value, so it
				// reappears on the next load.
				if(newProgress == 100){
					progressBar.setVisibility(View.GONE);
				}
				else{
					if(progressBar.getVisibility() == View.GONE){
						progressBar.setVisibility(View.VISIBLE);
					}
					progressBar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
	}
	
	/**
	 * Returns an empty string when no order JSON is saved or parsing throws. Missing keys give 0
	 * or an empty string through optInt and optString. For example,
	 * {"shopId":3,"shopName":"A","operatorId":7,"inquiryKey":"k"} becomes
	 * "shopId=3&shopName=A&operatorId=7&inquiryKey=k", with values joined as they are.
	 */
	private String buildQueryParams(){
		String jsonStr = TestSettings.getOrderJson();
		logger.a("getJsonStr: " + jsonStr);
		String result = "";
		try{
			if(jsonStr != null){
				JSONObject jsonObject = new JSONObject(jsonStr);
				if(jsonObject != null){
					int shopId = jsonObject.optInt("shopId");
					int operatorId = jsonObject.optInt("operatorId");
					String inquiryKey = jsonObject.optString("inquiryKey");
					String shopName = jsonObject.optString("shopName");
					
					result = "shopId=" + shopId + "&" + "shopName=" + shopName + "&" + "operatorId=" + operatorId + "&" + "inquiryKey=" + inquiryKey;
				}
			}
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
		
		logger.a("result: " + result);
		
		return result;
	}
	
	private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	if(webView.canGoBack()){
        		webView.goBack();
        	}
        	else{
        		CreateNewOrderActivity.this.finish();
        	}
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) { 
        // The key is consumed only when there is history to go back to; otherwise the default
        // handling runs.
        if(keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {  
        	webView.goBack();
        	return true;  
        }  
        
        return super.onKeyDown(keyCode, event);  
    }
	
	@Override
	public void onClick(View v) {
		// Only the text back button is registered with this listener.
		switch(v.getId()){
		case R.id.back_app_button_id:{
			finish();
		}
		break;
		
		default:break;
		}
	}
}
