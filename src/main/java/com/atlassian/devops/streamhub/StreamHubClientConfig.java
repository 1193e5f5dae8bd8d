/*
 * Spring configuration that registers the StreamHubClient bean. It uses the AsapHeaderCreator bean
 * named streamHubAsapHeaderCreator, an OkHttpClient bean and the bound StreamHubClientProperties.
 * The static overload lets code outside Spring build an identical client.
 */
package com.atlassian.devops.streamhub;

import okhttp3.OkHttpClient;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@EnableConfigurationProperties(StreamHubClientProperties.class)
public class StreamHubClientConfig {
    @Bean
    public StreamHubClient streamHubClient(
            @Qualifier("streamHubAsapHeaderCreator") final AsapHeaderCreator asapHeaderCreator,
            final OkHttpClient okHttpClient,
            final StreamHubClientProperties streamHubClientProperties) {
        // A null properties object gives a null URL, which the StreamHubClient constructor rejects
        // with NullPointerException.
        return streamHubClient(
                asapHeaderCreator, okHttpClient, streamHubClientProperties == null ? null : streamHubClientProperties.getRequestUrl());
    }

    public static StreamHubClient streamHubClient(final AsapHeaderCreator asapHeaderCreator, final OkHttpClient okHttpClient, final String requestUrl) {
        return new StreamHubClient(asapHeaderCreator, okHttpClient, requestUrl);
    }
}
