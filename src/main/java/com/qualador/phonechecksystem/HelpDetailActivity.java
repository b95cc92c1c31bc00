/*
 * Shows one help page whose URL comes in the "url" extra of the starting intent, as HelpActivity
 * sends it, and copies the page title into the title bar once the WebView reports it.
 */
package com.qualador.phonechecksystem;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

public class HelpDetailActivity extends Activity {
	private WebView webView=null;
	private TextView titleView=null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_detail_layout);
		titleView=(TextView) findViewById(R.id.title_text);
		webView= (WebView) this.findViewById(R.id.webview1);
		  webView.getSettings().setDefaultTextEncodingName("utf-8");
		  WebChromeClient wvcc = new WebChromeClient() {
			    @Override
			    public void onReceivedTitle(WebView view, String title) {
			        super.onReceivedTitle(view, title);
			        titleView.setText(title);
			    }
			};
			webView.setWebChromeClient(wvcc);

		// The starting intent must carry extras; without them bun is null.
		Bundle bun=getIntent().getExtras();
		String url=bun.getString("url");
		webView.loadUrl(url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		return super.onKeyDown(keyCode, event);
	
	}

}
