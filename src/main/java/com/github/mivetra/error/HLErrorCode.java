package com.github.mivetra.error;

/**
 * Kinds of request failure that carry no server response of their own.
 */
public class HLErrorCode {

	/**
	 * NETWORK_DISABLED: the device has no network connection (code 107). NETWORK_UNAVAILABLE: a
	 * connection exists but the request timed out or could not connect (code 108).
	 */
	public enum Type {
		NETWORK_DISABLED, NETWORK_UNAVAILABLE
	}
}
