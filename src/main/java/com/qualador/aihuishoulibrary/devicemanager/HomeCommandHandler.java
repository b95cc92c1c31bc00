/*
 * Serves one fixed UTF-8 HTML home page for any request, with a title and a link to
 * download.html?type=android. The request and the stored context are not read.
 */
package com.qualador.aihuishoulibrary.devicemanager;

import android.content.Context;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.entity.ContentProducer;
import org.apache.http.entity.EntityTemplate;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestHandler;

public class HomeCommandHandler implements HttpRequestHandler {
	
	
	private Context context = null;

	public HomeCommandHandler(Context context) {
		super();
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	@Override
	public void handle(HttpRequest request, HttpResponse response, HttpContext arg2) {

		// EntityTemplate calls writeTo only when the response entity is written out, so the page
		// is produced at send time.
		EntityTemplate body = new EntityTemplate(new ContentProducer() {
			
			
			public void writeTo(final OutputStream outputstream) throws IOException {
				OutputStreamWriter writer = new OutputStreamWriter(outputstream, "UTF-8");												
				writer.write("<html><head>"
						+ "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" /> "
						+ "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0,user-scalable=no\" />"
						+ "</head><body><h1>示例商城</h1>"
						+ "<p><a href=download.html?type=android>安卓版本APK下载</a></p>"
						+  "</body></html>");
				// Flushes the buffered text to the stream; the writer is not closed, which leaves
				// the underlying stream open.
				writer.flush();
			}
		});
		
		response.setHeader("Content-Type", "text/html");
		response.setEntity(body);

	}

}
