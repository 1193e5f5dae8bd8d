package com.atlassian.devops.streamhub.example;

import com.atlassian.devops.schemas.Payloadable;
import com.atlassian.devops.streamhub.AsapHeaderCreatorConfig;
import com.atlassian.devops.streamhub.StreamHubClient;
import com.atlassian.devops.streamhub.StreamHubClientConfig;

import java.io.IOException;

import okhttp3.OkHttpClient;

import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Import;

/**
 * The README's example: a calling application that publishes one greeting, whose text is its
 * arguments, and prints StreamHub's Response. The asap.* and streamhub.request_url settings come
 * from the command line.
 */
@SpringBootConfiguration
@Import({AsapHeaderCreatorConfig.class, StreamHubClientConfig.class})
public class PublishExample {
    /**
     * The payload: Jackson writes it as {"text": ...}.
     */
    public record Greeting(String text) implements Payloadable {
        @Override
        public String metaType() {
            return "example.greeting";
        }

        @Override
        public String metaSchemaAri() {
            return "ari:example:schema/greeting";
        }
    }

    /**
     * The HTTP client that StreamHubClientConfig asks the calling application for.
     */
    @Bean
    public OkHttpClient okHttpClient() {
        return new OkHttpClient();
    }

    /**
     * Publishes a greeting made of the arguments that are not settings.
     */
    public static void main(final String[] args) throws IOException {
        try (ConfigurableApplicationContext context = SpringApplication.run(PublishExample.class, args)) {
            final String text = String.join(" ", context.getBean(ApplicationArguments.class).getNonOptionArgs());
            System.out.println(context.getBean(StreamHubClient.class).performRequest(new Greeting(text)));
        }
    }
}
