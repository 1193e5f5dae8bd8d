/*
 * Spring configuration that exposes an AsapHeaderCreator bean built from asap.* properties.
 */
package com.atlassian.devops.streamhub;

import javax.annotation.ParametersAreNonnullByDefault;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@SuppressWarnings("SpringJavaAutowiredMembersInspection")
@ParametersAreNonnullByDefault
@Configuration
public class AsapHeaderCreatorConfig {
    /**
     * The trailing colon in each placeholder supplies an empty default, so a missing property is
     * not a placeholder-resolution error.
     */
    @Bean
    public AsapHeaderCreator streamHubAsapHeaderCreator(
            @Value("${asap.issuer:}") final String issuer,
            @Value("${asap.key_id:}") final String keyId,
            @Value("${asap.private_key:}") final String privateKeyPathString) {
        return new AsapHeaderCreator(issuer, keyId, privateKeyPathString);
    }
}
