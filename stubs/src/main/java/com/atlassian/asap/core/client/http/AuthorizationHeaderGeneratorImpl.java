// Stand-in for the ASAP library's header generator, which no registry here serves: signs each token
// with RS256, using the JDK's Signature and Jackson for the JSON.
package com.atlassian.asap.core.client.http;

import com.atlassian.asap.api.Jwt;
import com.atlassian.asap.api.client.http.AuthorizationHeaderGenerator;
import com.atlassian.asap.api.exception.CannotRetrieveKeyException;
import com.atlassian.asap.api.exception.InvalidTokenException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public final class AuthorizationHeaderGeneratorImpl implements AuthorizationHeaderGenerator {
    private static final ObjectMapper MAPPER = new ObjectMapper();
    private static final Base64.Encoder ENCODER = Base64.getUrlEncoder().withoutPadding();

    private final URI privateKeyUri;

    private AuthorizationHeaderGeneratorImpl(final URI privateKeyUri) {
        this.privateKeyUri = Objects.requireNonNull(privateKeyUri);
    }

    /**
     * A generator that signs with the PKCS#8 PEM RSA private key at a file: URI or a plain path. The
     * key is read on each call, not here, so a missing key fails only when a header is asked for.
     */
    public static AuthorizationHeaderGenerator createDefault(final URI privateKeyUri) {
        return new AuthorizationHeaderGeneratorImpl(privateKeyUri);
    }

    @Override
    public String generateAuthorizationHeader(final Jwt jwt) throws InvalidTokenException, CannotRetrieveKeyException {
        if (StringUtils.isAnyBlank(jwt.issuer(), jwt.keyId())
                || jwt.audiences().isEmpty() || jwt.audiences().stream().anyMatch(StringUtils::isBlank)) {
            throw new InvalidTokenException("A token needs an issuer, a key id and an audience");
        }
        final PrivateKey privateKey = readPrivateKey();
        final Map<String, Object> claims = new LinkedHashMap<>();
        claims.put("iss", jwt.issuer());
        claims.put("aud", jwt.audiences());
        claims.put("iat", jwt.issuedAt().getEpochSecond());
        claims.put("exp", jwt.expiry().getEpochSecond());
        claims.put("jti", jwt.jwtId());
        try {
            final String signingInput = ENCODER.encodeToString(MAPPER.writeValueAsBytes(
                    Map.of("alg", "RS256", "kid", jwt.keyId(), "typ", "JWT")))
                    + "." + ENCODER.encodeToString(MAPPER.writeValueAsBytes(claims));
            final Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(privateKey);
            signature.update(signingInput.getBytes(StandardCharsets.US_ASCII));
            return "Bearer " + signingInput + "." + ENCODER.encodeToString(signature.sign());
        } catch (final JsonProcessingException | GeneralSecurityException e) {
            throw new InvalidTokenException("Cannot sign the token: " + e.getMessage());
        }
    }

    private PrivateKey readPrivateKey() throws CannotRetrieveKeyException {
        try {
            final Path path = privateKeyUri.getScheme() == null ? Path.of(privateKeyUri.getPath()) : Path.of(privateKeyUri);
            final String base64 = Files.readString(path, StandardCharsets.US_ASCII).replaceAll("-----[A-Z ]+-----", "");
            return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(base64)));
        } catch (final IOException | GeneralSecurityException | RuntimeException e) {
            throw new CannotRetrieveKeyException("Cannot read an RSA private key from " + privateKeyUri, e);
        }
    }
}
