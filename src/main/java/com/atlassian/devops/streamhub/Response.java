package com.atlassian.devops.streamhub;

import javax.annotation.Nullable;

import org.immutables.value.Value;

/**
 * Defines an immutable class representing the response returned by StreamHub, following a request to send a message.
 * Instances provide a getter for the HTTP status code received in StreamHub's response,
 * along with any other information included in the HTTP response.
 */
@Value.Immutable
@Value.Style(stagedBuilder = true)
public interface Response {
    /**
     * The HTTP Status Code received in the response from StreamHub.
     *
     * @return The HTTP Status Code returned by StreamHub.
     */
    int statusCode();

    /**
     * The body of the response from StreamHub, parsed as a UTF-8 String.
     * If the response contains no body, this will be an empty String.
     * In the case where the response contains a body which could not be parsed to a String, this will be null.
     *
     * @return the response body returned by StreamHub.
     */
    @Nullable
    String body();

    /**
     * A message contained in the response from StreamHub.
     * This can be a standard HTTP message (such as OK, or Bad Request),
     * or a more descriptive message returned by StreamHub.
     *
     * @return the message returned by StreamHub.
     */
    @Nullable
    String message();
}
