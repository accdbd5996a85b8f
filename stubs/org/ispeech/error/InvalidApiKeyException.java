/*
 * Stand-in for the cloud speech SDK's error type (no registry serves that SDK).
 * The replacement in org.ispeech needs no key, so it never throws this.
 */
package org.ispeech.error;

public class InvalidApiKeyException extends Exception {

	public InvalidApiKeyException(String message) {
		super(message);
	}
}
