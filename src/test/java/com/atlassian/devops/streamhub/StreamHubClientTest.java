package com.atlassian.devops.streamhub;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.atlassian.devops.streamhub.example.PublishExample.Greeting;

import java.nio.file.Path;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StreamHubClientTest {
    @TempDir
    Path folder;

    private AsapHeaderCreator asapHeaderCreator;

    @BeforeEach
    void createHeaderCreator() throws Exception {
        asapHeaderCreator = new AsapHeaderCreator("svc", "svc/key1", TestKeys.writePrivateKey(folder));
    }

    @Test
    void postsTheEnvelopeAndReturnsStreamHubsResponse() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setStatus("HTTP/1.1 202 Accepted").setBody("{\"id\":1}"));
            final StreamHubClient client = new StreamHubClient(asapHeaderCreator, new OkHttpClient(), server.url("/events").toString());

            final Response response = client.performRequest(new Greeting("hi"));

            assertThat(response).isEqualTo(ImmutableResponse.builder().statusCode(202).body("{\"id\":1}").message("Accepted").build());
            final RecordedRequest request = server.takeRequest();
            assertThat(request.getMethod()).isEqualTo("POST");
            assertThat(request.getPath()).isEqualTo("/events");
            assertThat(request.getHeader("Content-Type")).isEqualTo("application/json; charset=utf-8");
            TestKeys.assertAsapHeader(request.getHeader("Authorization"), "svc", "svc/key1");
            assertThat(request.getBody().readUtf8()).isEqualTo(
                    "{\"type\":\"example.greeting\",\"schemaAri\":\"ari:example:schema/greeting\",\"payload\":{\"text\":\"hi\"}}");
        }
    }

    @Test
    void anErrorAnswerComesBackAsAResponse() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setResponseCode(400).setBody("bad envelope"));
            final StreamHubClient client = new StreamHubClient(asapHeaderCreator, new OkHttpClient(), server.url("/").toString());

            final Response response = client.performRequest(new Greeting("hi"));

            assertThat(response.statusCode()).isEqualTo(400);
            assertThat(response.body()).isEqualTo("bad envelope");
        }
    }

    @Test
    void requestUrlIsStrippedAndMustNotBeBlank() throws Exception {
        final StreamHubClient client = new StreamHubClient(asapHeaderCreator, new OkHttpClient(), "  http://127.0.0.1:9/events \n");
        assertThat(client.getRequest(new Greeting("hi")).url()).hasToString("http://127.0.0.1:9/events");

        assertThatThrownBy(() -> new StreamHubClient(asapHeaderCreator, new OkHttpClient(), " \t"))
                .isInstanceOf(NullPointerException.class);
    }
}
