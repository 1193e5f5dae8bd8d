/*
 * Produces ASAP Authorization header values for outgoing requests. Each call builds a JWT from the
 * issuer and key id fixed at construction plus the audiences the caller passes, then hands it to
 * an AuthorizationHeaderGenerator, which signs it and formats the header. The public constructor
 * builds the library's default generator from a private-key location; the package-private one
 * accepts any generator so tests can substitute one. Checked token and key failures are logged and
 * rethrown as AsapHeaderCreationException, so callers need not declare them.
 */
package com.atlassian.devops.streamhub;

import com.atlassian.asap.api.JwtBuilder;
import com.atlassian.asap.api.client.http.AuthorizationHeaderGenerator;
import com.atlassian.asap.api.exception.CannotRetrieveKeyException;
import com.atlassian.asap.api.exception.InvalidTokenException;
import com.atlassian.asap.core.client.http.AuthorizationHeaderGeneratorImpl;
import com.google.common.annotations.VisibleForTesting;

import java.net.URI;
import java.util.Objects;

import javax.annotation.Nonnull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("SpringJavaAutowiredMembersInspection")
public class AsapHeaderCreator {
    private static final Logger log = LoggerFactory.getLogger(AsapHeaderCreator.class);

    private final AuthorizationHeaderGenerator authorizationHeaderGenerator;
    private final String issuer;
    private final String keyId;

    public AsapHeaderCreator(@Nonnull final String issuer, @Nonnull final String keyId, @Nonnull final String privateKeyPathString) {
        // The key location is parsed with URI.create, so a value that is not valid URI syntax
        // throws IllegalArgumentException here, at construction.
        this(issuer, keyId, AuthorizationHeaderGeneratorImpl.createDefault(URI.create(Objects.requireNonNull(privateKeyPathString))));
    }

    @VisibleForTesting
    AsapHeaderCreator(@Nonnull final String issuer, @Nonnull final String keyId, @Nonnull final AuthorizationHeaderGenerator authorizationHeaderGenerator) {
        log.debug("Initiating with: issuer: [{}], keyId: [{}]", issuer, keyId);
        this.issuer = Objects.requireNonNull(issuer);
        this.keyId = Objects.requireNonNull(keyId);
        this.authorizationHeaderGenerator = Objects.requireNonNull(authorizationHeaderGenerator);
    }

    public String createAsapHeader(final String audience) throws AsapHeaderCreationException {
        // Wraps the single audience in a one-element array so both overloads share one path.
        return createAsapHeader(new String[] {audience});
    }

    public String createAsapHeader(final String[] audiences) throws AsapHeaderCreationException {
        try {
            // A new token is built on every call; no header is cached between calls.
            return authorizationHeaderGenerator.generateAuthorizationHeader(
                    JwtBuilder.newJwt()
                            .issuer(issuer)
                            .keyId(keyId)
                            .audience(audiences)
                            .build());
        } catch (InvalidTokenException e) {
            log.error("Could not generate an ASAP auth header: The generated JWT token is invalid.", e);
            // The cause is only logged, not attached, so callers see just this short message and
            // the stack trace is in the log.
            throw new AsapHeaderCreationException("invalid jwt token");
        } catch (CannotRetrieveKeyException e) {
            log.error("Could not generate an ASAP auth header: Cannot retrieve the corresponding key.", e);
            throw new AsapHeaderCreationException("could not retrieve the private key");
        }
    }
}
