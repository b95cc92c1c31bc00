/*
 * Answers an HTTP download request with an install file from the root of external storage. A
 * "type" query value of exactly "android" selects PhoneCheckSystem.apk; any other value, or none,
 * selects PhoneCheckSystem.ipa. If the chosen file is missing, a small HTML page with a link to
 * the Android download is returned instead. The response status is left as it is.
 */
package com.qualador.aihuishoulibrary.devicemanager;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.List;
import java.util.Map;

import io.netty.handler.codec.http.QueryStringDecoder;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.entity.ContentProducer;
import org.apache.http.entity.EntityTemplate;
import org.apache.http.entity.FileEntity;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestHandler;

public class DownloadCommandHandler implements HttpRequestHandler {
	
	public DownloadCommandHandler(Context context) {
		super();
		this.context = context;
	}

	private Context context = null;

	public Context getContext() {
		return context;
	}

	@Override
	public void handle(HttpRequest request, HttpResponse response, HttpContext arg2)
			{
		String uri = request.getRequestLine().getUri();
		// Parses the query of the request URI; for example, "/download.html?type=android" gives
		// {type=[android]}.
		QueryStringDecoder decoder = new QueryStringDecoder(uri);
		Map<String, List<String>> parameters = decoder.parameters();
		// If the request has no "type" parameter, get returns null and type is left null.
		List<String> types = parameters.get("type");
		// Only the first value counts, so "?type=android&type=ios" selects the APK.
		String type = types == null ? null : types.get(0);
		Log.d("Test","type = "+type);
		
		final String apkFormat = "PhoneCheckSystem.apk";
		final String ipaFormat = "PhoneCheckSystem.ipa";
		File file = null;
		
		// Case-sensitive: "Android" falls through to the IPA.
		if (type!=null && type.equals("android"))
		{
			file = new File(Environment
					.getExternalStorageDirectory() + "/", apkFormat);
		}else{
			file = new File(Environment
					.getExternalStorageDirectory() + "/", ipaFormat);
			}

		if (!file.exists()) {
			// The page is written only when the entity is written out; flush pushes the buffered
			// writer text to the stream without closing it.
			EntityTemplate body = new EntityTemplate(new ContentProducer() {
				
				
				public void writeTo(final OutputStream outputstream) throws IOException {
					OutputStreamWriter writer = new OutputStreamWriter(outputstream, "UTF-8");												
					writer.write("<html><head>"
							+ "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" /> "
							+ "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0,user-scalable=no\" />"
							+ "</head><body><h1>示例商城</h1>"
							+ "<p><h1>文件不存在！</h1></p>"
							+ "<p><a href=download.html?type=android>安卓版本APK下载</a></p>"
							+ "</body></html>");
					writer.flush();
				}
			});
			
			response.setHeader("Content-Type", "text/html");
			response.setEntity(body);
		} else {
			// This type is set on the entity; the headers below give the response its
			// Content-Type.
			FileEntity body = new FileEntity(file,
					"application/vnd.android.package-archive");
			// Overwritten in both branches, since setHeader replaces an existing header of the
			// same name.
			response.setHeader("Content-Type", "application/force-download");
			if (type!=null && type.equals("android"))
			{
			response.setHeader("Content-Disposition", "attachment; filename=" + apkFormat);			
			response.setHeader("Content-Type", "application/vnd.android.package-archive");
			}
			else{
			  response.setHeader("Content-Disposition", "attachment; filename=" + ipaFormat);
			  // The IPA is sent as a generic binary stream.
			  response.setHeader("Content-Type", "application/octet-stream");
			}
			response.setEntity(body);
			}
	}

}
