package com.atlassian.devops.streamhub;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.atlassian.devops.streamhub.example.PublishExample.Greeting;

import java.nio.file.Path;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;

class ConfigTest {
    private final ApplicationContextRunner runner = new ApplicationContextRunner()
            .withUserConfiguration(AsapHeaderCreatorConfig.class, StreamHubClientConfig.class)
            .withBean(OkHttpClient.class, OkHttpClient::new);

    @TempDir
    Path folder;

    @Test
    void headerCreatorFromAsapSettings() throws Exception {
        runner.withPropertyValues("asap.issuer=svc", "asap.key_id=svc/key1", "asap.private_key=" + TestKeys.writePrivateKey(folder),
                        "streamhub.request_url=http://127.0.0.1:9/")
                .run(context -> TestKeys.assertAsapHeader(
                        context.getBean("streamHubAsapHeaderCreator", AsapHeaderCreator.class).createAsapHeader("streamhub-api"),
                        "svc", "svc/key1"));
    }

    @Test
    void withoutAsapSettingsTheContextStartsButTheFirstHeaderFails() {
        runner.withPropertyValues("streamhub.request_url=http://127.0.0.1:9/")
                .run(context -> assertThatThrownBy(() -> context.getBean(AsapHeaderCreator.class).createAsapHeader("streamhub-api"))
                        .isInstanceOf(AsapHeaderCreationException.class)
                        .hasMessage("invalid jwt token"));
    }

    @Test
    void clientFromRequestUrlAndTheCallersOkHttpClient() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse());
            runner.withPropertyValues("asap.issuer=svc", "asap.key_id=svc/key1", "asap.private_key=" + TestKeys.writePrivateKey(folder),
                            "streamhub.request_url=" + server.url("/events"))
                    .run(context -> {
                        assertThat(context.getBean(StreamHubClient.class).performRequest(new Greeting("hi")).statusCode()).isEqualTo(200);
                        assertThat(server.takeRequest().getPath()).isEqualTo("/events");
                    });
        }
    }

    @Test
    void withoutRequestUrlTheContextFailsToStart() {
        runner.run(context -> assertThat(context).hasFailed()
                .getFailure().hasRootCauseInstanceOf(NullPointerException.class));
    }
}
