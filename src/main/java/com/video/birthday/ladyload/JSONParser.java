package com.video.birthday.ladyload;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Asks a server for a JSON object, sending the parameters as a query (GET) or a form (POST).
 */
public class JSONParser {

	/**
	 * Returns the answer's JSON object, or null when the request or the parsing fails.
	 */
	public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) {
		try {
			StringBuilder query = new StringBuilder();
			for (int i = 0; i < params.size(); i++) {
				if (i > 0) {
					query.append('&');
				}
				query.append(URLEncoder.encode(params.get(i).getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(params.get(i).getValue(), "UTF-8"));
			}
			boolean post = method.equals("POST");
			if (!post && query.length() > 0) {
				url += (url.contains("?") ? "&" : "?") + query;
			}
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod(method);
			if (post) {
				connection.setDoOutput(true);
				OutputStream output = connection.getOutputStream();
				output.write(query.toString().getBytes("UTF-8"));
				output.close();
			}
			InputStream input = connection.getInputStream();
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int count;
			while ((count = input.read(buffer)) != -1) {
				text.write(buffer, 0, count);
			}
			input.close();
			return new JSONObject(text.toString("UTF-8"));
		} catch (Exception e) {
			return null;
		}
	}
}
