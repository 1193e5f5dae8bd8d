// Stand-in for the ASAP library's exception, which no registry here serves.
package com.atlassian.asap.api.exception;

/**
 * The signing key cannot be read or parsed.
 */
public class CannotRetrieveKeyException extends Exception {
    public CannotRetrieveKeyException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
