/*
 * Shows the bundled help page from the app's assets in a WebView and sends each link tapped there
 * to HelpDetailActivity, passing the URL in the "url" extra. The back key steps back through the
 * WebView history while there is any, and otherwise acts as usual.
 */
package com.qualador.phonechecksystem;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class HelpActivity extends Activity{
	private WebView webView=null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  setContentView(R.layout.help_layout);
	  webView= (WebView) this.findViewById(R.id.webview1);
	  webView.getSettings().setDefaultTextEncodingName("utf-8");
	  
	  webView.setWebViewClient(new WebViewClient(){
		@Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Scrolls the loaded page back to its top.
            view.pageUp(true);
        }
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// links open in the detail screen instead of this page
			Intent intent=new Intent();
			intent.setClass(HelpActivity.this, HelpDetailActivity.class);
			Bundle b=new Bundle();
			b.putString("url", url);
			intent.putExtras(b);
			startActivity(intent);
            // Returning true stops this WebView from loading the URL itself.
            return true;
        }

	  });
	  
	  
	  webView.loadUrl("file:///android_asset/index.html"); 
	  
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)&&webView.canGoBack()) {
			webView.goBack();
			webView.pageUp(true);
			return true;
		}else{
		return super.onKeyDown(keyCode, event);
		}
	}

	

}
