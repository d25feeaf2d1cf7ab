package com.github.mivetra.error;

import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

/**
 * Holds the code and message shown for a failed request; codes 107, 108, 151, 152 and 153 are the
 * ones assigned inside this class.
 */
public class HLErrorResponse {

	private int errorCode;
	private String errorMessage;

	/**
	 * Initialize with default error code & message
	 */
	public HLErrorResponse() {
		// 151 is the generic fallback when nothing more specific is known.
		errorCode = 151;
		errorMessage = "Something went wrong. Try again later";
	}

	public HLErrorResponse(String errorMessage) {
		// 152 marks a message supplied by the caller without a code of its own.
		errorCode = 152;
		this.errorMessage = errorMessage;
	}

	/**
	 * Initialize with a {@link VolleyError} instance
	 * 
	 * @param error
	 *            {@link com.android.volley.VolleyError VolleyError}
	 */
	public HLErrorResponse(VolleyError error) {
		processError(error);
	}

	/**
	 * Derive error code and message from a {@link VolleyError}
	 * 
	 * @param error
	 *            {@link com.android.volley.VolleyError VolleyError}
	 */
	public void processError(VolleyError error) {

		if (error != null) {
			// Timeouts and lost connections arrive without a server response, so they are
			// rewrapped with status 108, the same code the NETWORK_UNAVAILABLE type uses.
			if (error instanceof TimeoutError
					|| error instanceof NoConnectionError) {
				NetworkResponse response = new NetworkResponse(108, null, null,
						false);
				error = new VolleyError(response);
			}

			if (error.networkResponse == null) {
				NetworkResponse response = new NetworkResponse(153, null, null,
						false);
				error = new VolleyError(response);
			}

		}

		// A null error reaches this point unchanged.
		errorCode = HLNetworkErrorUtil.getErrorCode(error);
		errorMessage = HLNetworkErrorUtil.getMessage(error);
	}

	/**
	 * Initialize with a error code and message
	 * 
	 * @param errorCode
	 *            int value
	 * @param errorMessage
	 *            String value
	 */
	public HLErrorResponse(int errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	/**
	 * Initialize with {@link HLErrorCode.Type}
	 * 
	 * @param errorType
	 *            {@link HLErrorCode.Type}
	 */
	public HLErrorResponse(HLErrorCode.Type errorType) {
		// Switching on a null errorType throws NullPointerException; any type other than the two
		// network ones gets the generic 151.
		switch (errorType) {

		case NETWORK_DISABLED: {
			errorCode = 107;
			errorMessage = "Network Connection disabled. Please check your network connectivity and try again.";
			break;
		}

		case NETWORK_UNAVAILABLE: {
			errorCode = 108;
			errorMessage = "Network Connection unstable or unavailable. Please check your network connectivity and try again.";
			break;
		}

		default: {
			errorCode = 151;
			errorMessage = "Something went wrong. Try again later";
			break;
		}

		}
	}

	/**
	 * Get the error code
	 * 
	 * @return error code
	 */
	public int getErrorCode() {
		return errorCode;
	}

	/**
	 * Get the error message
	 * 
	 * @return error message
	 */
	public String getErrorMessage() {
		return errorMessage;
	}
}
