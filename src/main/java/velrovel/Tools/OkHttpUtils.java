/*
 * Sends a GET with added query parameters and optional headers through one shared OkHttp client,
 * then maps the JSON body onto the requested type with Jackson.
 */
package velrovel.Tools;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUtils {
	private static final OkHttpClient CLIENT = new OkHttpClient();
	private static final ObjectMapper MAPPER = new ObjectMapper();

	public static <T> T get(String url, Map<String, String> query, Map<String, String> headers, Class<T> type) throws IOException {
		HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
		// query must not be null, unlike headers, which may be.
		query.forEach(urlBuilder::addQueryParameter);
		Request.Builder request = new Request.Builder().url(urlBuilder.build());
		if (headers != null) {
			headers.forEach(request::header);
		}
		try (Response response = CLIENT.newCall(request.build()).execute()) {
			return MAPPER.readValue(response.body().string(), type);
		}
	}
}
