package com.github.mivetra.error;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

/**
 * Reads the code and message of a failed request from its {@link VolleyError}.
 */
public class HLNetworkErrorUtil {

	private static final int DEFAULT_CODE = 151;
	private static final String DEFAULT_MESSAGE = "Something went wrong. Try again later";
	private static final String UNAVAILABLE_MESSAGE = "Network Connection unstable or unavailable. Please check your network connectivity and try again.";

	/**
	 * The HTTP status of the response, or 151 when there is no error or no response.
	 * 
	 * @param error
	 *            {@link com.android.volley.VolleyError VolleyError}
	 * @return error code
	 */
	public static int getErrorCode(VolleyError error) {
		if (error == null || error.networkResponse == null) {
			return DEFAULT_CODE;
		}
		return error.networkResponse.statusCode;
	}

	/**
	 * The message of the response body: its "message" (or "msg") field when the body is a JSON
	 * object, else the body text. Code 108 (timeouts and lost connections) gets the network
	 * message; anything without a body gets the generic message.
	 * 
	 * @param error
	 *            {@link com.android.volley.VolleyError VolleyError}
	 * @return error message
	 */
	public static String getMessage(VolleyError error) {
		if (getErrorCode(error) == 108) {
			return UNAVAILABLE_MESSAGE;
		}
		if (error == null || error.networkResponse == null
				|| error.networkResponse.data == null
				|| error.networkResponse.data.length == 0) {
			return DEFAULT_MESSAGE;
		}
		NetworkResponse response = error.networkResponse;
		String body;
		try {
			body = response.headers == null ? new String(response.data, "UTF-8")
					: new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			body = new String(response.data);
		}
		try {
			JSONObject json = new JSONObject(body);
			String message = json.optString("message", json.optString("msg", ""));
			return message.isEmpty() ? DEFAULT_MESSAGE : message;
		} catch (Exception e) {
			return body;
		}
	}
}
