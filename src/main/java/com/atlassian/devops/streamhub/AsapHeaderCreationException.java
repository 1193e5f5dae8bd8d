/*
 * Unchecked exception signalling that an ASAP authorization header could not be produced.
 */
package com.atlassian.devops.streamhub;

public class AsapHeaderCreationException extends RuntimeException {
    public AsapHeaderCreationException(String message) {
        super(message);
    }
}
