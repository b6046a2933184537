/*
 * Turns a RequestCommand into a JSON POST to GlobalParams.serverUrl plus the command name. The
 * reply is parsed into a nested map, stored on the command and routed to a ReceiveData. The body
 * carries the command's name, token and pay method, plus the order fields that GlobalParams holds
 * at send time, so those must be set before sending. Every outcome goes to the receiver through
 * the main looper, also when sync runs the request on the caller's thread.
 */
package cn.alrovan.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.alrovan.pppayment.global.GlobalParams;
import cn.alrovan.protocol.RequestCommand;
import cn.alrovan.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;

public class RequestSender {
	private final static String TAG = "RequestSender";

	// Posts the command on a new thread unless sync; the receiver hears the outcome on the main thread.
	public static void send(Context context, final RequestCommand command, final ReceiveData receiver, boolean sync) {
		Runnable request = () -> {
			Runnable result;
			try {
				// A reply that is not a JSON object throws JSONException, which takes the same
				// failure path as a network error.
				Map<String, Object> reply = toMap(new JSONObject(post(command)));
				command.setResponse(reply);
				// Only the string "0" counts as success: a numeric 0 in the JSON comes back as an
				// Integer, so it goes to onCommandFailed.
				if ("0".equals(reply.get("code"))) {
					result = () -> receiver.onReceiveCommand(command);
				} else {
					result = () -> receiver.onCommandFailed(command);
				}
			} catch (IOException | JSONException e) {
				Logger.error(TAG, command.getName() + ": " + e);
				result = () -> receiver.onFailure("-1", "网络连接失败");
			}
			// The outcome is posted rather than run, so receivers always run on the main thread.
			// If sync is used from the main thread, the callback runs only after send has
			// returned.
			new Handler(Looper.getMainLooper()).post(result);
		};
		if (sync) {
			request.run();
		} else {
			new Thread(request).start();
		}
	}

	private static String post(RequestCommand command) throws IOException, JSONException {
		JSONObject body = new JSONObject()
				.put("name", command.getName())
				.put("token", command.getToken())
				.put("payMethod", command.getPayMethod())
				.put("orders", GlobalParams.orders)
				.put("phone", GlobalParams.phone)
				.put("merchantId", GlobalParams.merchantId)
				.put("ordersMoney", GlobalParams.ordersMoney)
				.put("merchantUserId", GlobalParams.merchantUserId)
				.put("merchantProductId", GlobalParams.merchantProductId)
				.put("merchantNotifyUrl", GlobalParams.merchantNotifyUrl)
				.put("merchantOrderDesc", GlobalParams.merchantOrderDesc)
				.put("merchantReserve", GlobalParams.merchantReserve);
		// The name is appended directly, so serverUrl must end with a slash, as the default in
		// GlobalParams does.
		HttpURLConnection connection = (HttpURLConnection) new URL(GlobalParams.serverUrl + command.getName())
				.openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		// A status outside the 2xx range makes getInputStream throw IOException, which is reported
		// through onFailure.
		try (InputStream in = connection.getInputStream()) {
			// The \A delimiter matches only at the start of input, so next() returns the whole
			// body as one token.
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		}
	}

	private static Map<String, Object> toMap(JSONObject json) throws JSONException {
		Map<String, Object> map = new HashMap<>();
		for (Iterator<String> keys = json.keys(); keys.hasNext();) {
			String key = keys.next();
			Object value = json.get(key);
			// Nested objects are turned into maps recursively; arrays and JSONObject.NULL stay as
			// the library's objects.
			map.put(key, value instanceof JSONObject ? toMap((JSONObject) value) : value);
		}
		return map;
	}
}
