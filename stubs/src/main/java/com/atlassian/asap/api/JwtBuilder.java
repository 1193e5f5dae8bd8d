// Stand-in for the ASAP library's JwtBuilder, which no registry here serves: builds the Jwt that an
// AuthorizationHeaderGenerator signs.
package com.atlassian.asap.api;

import java.time.Instant;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public final class JwtBuilder {
    private String issuer;
    private String keyId;
    private List<String> audiences = List.of();

    private JwtBuilder() {
    }

    /**
     * Starts a new token.
     */
    public static JwtBuilder newJwt() {
        return new JwtBuilder();
    }

    /**
     * Sets the token's iss claim.
     */
    public JwtBuilder issuer(final String issuer) {
        this.issuer = issuer;
        return this;
    }

    /**
     * Sets the kid header, naming the key that signs the token.
     */
    public JwtBuilder keyId(final String keyId) {
        this.keyId = keyId;
        return this;
    }

    /**
     * Sets the token's aud claim.
     */
    public JwtBuilder audience(final String... audiences) {
        this.audiences = Arrays.asList(audiences.clone());
        return this;
    }

    /**
     * Builds a token issued now that expires a minute later, with a random jti.
     */
    public Jwt build() {
        final Instant now = Instant.now();
        return new Jwt(issuer, keyId, audiences, now, now.plusSeconds(60), UUID.randomUUID().toString());
    }
}
