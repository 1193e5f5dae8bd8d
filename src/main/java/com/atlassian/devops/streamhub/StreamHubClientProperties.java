package com.atlassian.devops.streamhub;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * The settings under streamhub.*, enabled by StreamHubClientConfig. No default: an unset
 * streamhub.request_url stays null, and StreamHubClient rejects it.
 */
@ConfigurationProperties(prefix = "streamhub")
public class StreamHubClientProperties {
    private String requestUrl;

    /**
     * The StreamHub URL that messages are posted to.
     */
    public String getRequestUrl() {
        return requestUrl;
    }

    /**
     * Sets the StreamHub URL that messages are posted to.
     */
    public void setRequestUrl(final String requestUrl) {
        this.requestUrl = requestUrl;
    }
}
