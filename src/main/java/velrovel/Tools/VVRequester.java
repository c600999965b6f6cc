/*
 * Calls the WeChat server APIs at the base URL from the wx.api property. loginApp exchanges a
 * mini-program login code for a session. queryPhoneNumber first fetches an access token through
 * getAccessToken, then posts the phone code through requestWeChatApi. App id and secret come from
 * a new WxParam on each call, and no token is kept, so every phone lookup makes two requests.
 */
package velrovel.Tools;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import lombok.SneakyThrows;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

import velrovel.Data.WxParam;

@Component
public class VVRequester {
	/**
	 * Base URL of the WeChat API, injected from configuration; every request path is appended to
	 * it.
	 */
	@Value("${wx.api}")
	private String wxApi;

	@SneakyThrows
	public Map loginApp(String code) {
		WxParam wx = new WxParam();
		Map<String, String> requestMap = new HashMap<>();
		requestMap.put("appid", wx.getAppId());
		requestMap.put("secret", wx.getSecret());
		requestMap.put("js_code", code);
		requestMap.put("grant_type", "authorization_code");
		return OkHttpUtils.get(wxApi + "/sns/jscode2session", requestMap, null, Map.class);
	}

	@SneakyThrows
	private String getAccessToken() {
		WxParam wx = new WxParam();

		String requestUrl = wxApi + "/cgi-bin/token";
		Map<String, String> requestParam = new HashMap<>();
		requestParam.put("grant_type", "client_credential");
		requestParam.put("appid", wx.getAppId());
		requestParam.put("secret", wx.getSecret());
		Map<String, Object> result = OkHttpUtils.get(requestUrl, requestParam, null, Map.class);

		// Throws if the response has no access_token, as when WeChat answers with an error body.
		return result.get("access_token").toString();
	}

	public String queryPhoneNumber(String code) {
		// The token travels as a query parameter and the code as a JSON body.
		String requestUrl = wxApi + "/wxa/business/getuserphonenumber?access_token=" + getAccessToken();
		Map<String, String> param = new HashMap<>();
		param.put("code", code);
		Gson gson = new Gson();
		String jsonParam = gson.toJson(param);
		Map<String, Object> result = requestWeChatApi(requestUrl, "POST", jsonParam);
		// Stays empty when the response has no phone_info, which includes the empty map returned
		// on any request failure.
		String phoneNumber = "";
		if (result.containsKey("phone_info")) {
			// Serializes the Map back to JSON so the nested phone_info object can be walked with
			// Gson's tree API.
			String jsonString = new Gson().toJson(result);
			JsonObject jsonObject = JsonParser.parseString(jsonString).getAsJsonObject();
			phoneNumber = jsonObject
					.getAsJsonObject("phone_info")
					.get("phoneNumber")
					.getAsString();
		}
		return phoneNumber;
	}

	private long randomNumber() {
		// Math.random() lies in [0, 1), so the result lies in [0, 2^32 - 1].
		return (long) (Math.random() * 4294967296L);
	}

	/**
	 * Sends the request and, on HTTP 200, parses the body as a JSON object into a Map. Any other
	 * status or any exception yields an empty HashMap, so callers cannot tell a failure from an
	 * empty reply.
	 */
	public Map<String, Object> requestWeChatApi(String requestUrl, String method, String postParams) {
		try {
			URL url = new URL(requestUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			if ("POST".equalsIgnoreCase(method)) {
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; application/json;");
				conn.setDoOutput(true);
				// For POST the body must be written before getResponseCode, which is what sends
				// the request.
				try (DataOutputStream wr = new DataOutputStream(conn.getOutputStream())) {
					if (postParams != null) {
						wr.write(postParams.getBytes(StandardCharsets.UTF_8));
						wr.flush();
					}
				}
			}
			else {
				// Methods other than POST send no body.
				conn.setRequestMethod(method);
			}

			int responseCode = conn.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK) {
				BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
				StringBuilder response = new StringBuilder();
				String inputLine;
				// Lines are joined without separators, which is harmless for JSON;
				// InputStreamReader decodes with the platform default charset.
				while ((inputLine = in.readLine()) != null) {
					response.append(inputLine);
				}
				in.close();
				Gson gson = new Gson();
				JsonObject jsonObject = gson.fromJson(response.toString(), JsonObject.class);
				Type mapType = new TypeToken<Map<String, Object>>() {
				}.getType();
				// Gson decodes JSON numbers in this map as Double.
				return gson.fromJson(jsonObject, mapType);
			}
			else {
				System.out.println(method + " request not worked");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new HashMap<>();
	}
}
