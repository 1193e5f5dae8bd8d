/*
 * Publishes a Payloadable to a configured StreamHub URL over HTTP. performRequest wraps the
 * payload in an envelope whose type and schema ARI come from the payload itself. It serialises the
 * envelope to JSON and POSTs it with an ASAP Authorization header for the streamhub-api audience.
 * It then copies the status code, body text and message of the OkHttp response into an immutable
 * Response. Error statuses are returned rather than thrown; network and serialisation failures
 * propagate as IOException.
 */
package com.atlassian.devops.streamhub;

import com.atlassian.devops.schemas.Envelope;
import com.atlassian.devops.schemas.ImmutableEnvelope;
import com.atlassian.devops.schemas.Payloadable;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.annotations.VisibleForTesting;

import java.io.IOException;
import java.util.Objects;
import java.util.Optional;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StreamHubClient {
    private static final Logger LOG = LoggerFactory.getLogger(StreamHubClient.class);

    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private final static String STREAM_HUB_SERVICE_AUDIENCE = "streamhub-api";
    private static final String[] AUDIENCES = {STREAM_HUB_SERVICE_AUDIENCE};

    private final AsapHeaderCreator asapHeaderCreator;
    private final OkHttpClient httpClient;
    private final String requestUrl;

    public StreamHubClient(final AsapHeaderCreator asapHeaderCreator, final OkHttpClient httpClient, final String requestUrl) {
        this.asapHeaderCreator = Objects.requireNonNull(asapHeaderCreator);
        this.httpClient = Objects.requireNonNull(httpClient);
        // stripToNull turns a blank URL into null so requireNonNull rejects it here, and it trims
        // surrounding whitespace, e.g. "  x  " is stored as "x".
        this.requestUrl = Objects.requireNonNull(StringUtils.stripToNull(requestUrl));
    }

    /**
     * Publishes a message (wrapped in an envelope) to the StreamHub API.
     *
     * @param payloadable A Payloadable object representing the data to be stream-hubbed
     * @return A {@link Response} data structure, representing information returned from StreamHub
     * @throws IOException whilst sending or receiving from StreamHub, if the calling application's server is unable
     * to read or write to the network
     */
    public Response performRequest(final Payloadable payloadable) throws IOException {
        final Request request = getRequest(payloadable);
        // The OkHttp response is closed by try-with-resources, so getResponse must read the body
        // inside this block, before the close.
        try (final okhttp3.Response response = httpClient.newCall(request).execute()) {
            return getResponse(request, response);
        }
    }

    @VisibleForTesting
    Request getRequest(final Payloadable payloadable) throws JsonProcessingException {
        final Envelope envelope = ImmutableEnvelope.builder()
                .type(payloadable.metaType())
                .schemaAri(payloadable.metaSchemaAri())
                .payload(payloadable)
                .build();

        // JsonProcessingException is an IOException, so it surfaces through performRequest's
        // throws clause; an AsapHeaderCreationException from the header is unchecked and also
        // passes straight through.
        return new Request.Builder()
                .url(requestUrl)
                .post(RequestBody.create(StreamHubClient.JSON, serialiseEnvelope(envelope)))
                .addHeader("Authorization", asapHeaderCreator.createAsapHeader(AUDIENCES))
                .build();
    }

    private static Response getResponse(final Request request, final okhttp3.Response response) {

        // Either a missing body object or an IOException while reading the body yields a null body
        // instead of failing the whole request.
        final String responseBody = Optional.ofNullable(response.body())
                .flatMap(body -> {
                    try {
                        return Optional.of(body.string());
                    } catch (final IOException e) {
                        LOG.error("Error converting response body to String", e);
                        return Optional.empty();
                    }
                })
                .orElse(null);

        // The staged builder requires statusCode before body and message.
        return ImmutableResponse.builder()
                .statusCode(response.code())
                .body(responseBody)
                .message(response.message())
                .build();
    }

    private String serialiseEnvelope(final Envelope envelope) throws JsonProcessingException {
        // A new ObjectMapper with default settings is created for each serialisation.
        return new ObjectMapper().writeValueAsString(envelope);
    }

}
