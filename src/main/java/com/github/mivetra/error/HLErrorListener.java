package com.github.mivetra.error;

import com.android.volley.VolleyError;

/**
 * Callback that receives the VolleyError of a failed request.
 */
public interface HLErrorListener {

	/**
	 * Respond to on error
	 * 
	 * @param error
	 */
	public void onErrorResponse(VolleyError error);
}
