// Stand-in for the ASAP library's exception, which no registry here serves.
package com.atlassian.asap.api.exception;

/**
 * The token cannot be signed as it stands.
 */
public class InvalidTokenException extends Exception {
    public InvalidTokenException(final String message) {
        super(message);
    }
}
