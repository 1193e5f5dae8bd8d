package com.atlassian.devops.streamhub;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;

/**
 * The tests' RSA key pair, and the check of an ASAP header signed with it.
 */
final class TestKeys {
    private static final KeyPair KEY_PAIR = generate();

    private TestKeys() {
    }

    /**
     * Writes the private key as PKCS#8 PEM into the folder and returns its file: URI.
     */
    static String writePrivateKey(final Path folder) throws Exception {
        final Path file = folder.resolve("private.pem");
        Files.writeString(file, "-----BEGIN PRIVATE KEY-----\n"
                + Base64.getMimeEncoder().encodeToString(KEY_PAIR.getPrivate().getEncoded())
                + "\n-----END PRIVATE KEY-----\n");
        return file.toUri().toString();
    }

    /**
     * Asserts that the header is "Bearer " and an RS256 token that verifies with the public key,
     * issued by the issuer with the key id for the streamhub-api audience.
     */
    static void assertAsapHeader(final String authorization, final String issuer, final String keyId) throws Exception {
        assertThat(authorization).startsWith("Bearer ");
        final String[] parts = authorization.substring("Bearer ".length()).split("\\.");
        final Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initVerify(KEY_PAIR.getPublic());
        signature.update((parts[0] + "." + parts[1]).getBytes(StandardCharsets.US_ASCII));
        assertThat(signature.verify(Base64.getUrlDecoder().decode(parts[2]))).isTrue();
        final ObjectMapper mapper = new ObjectMapper();
        final JsonNode header = mapper.readTree(Base64.getUrlDecoder().decode(parts[0]));
        final JsonNode claims = mapper.readTree(Base64.getUrlDecoder().decode(parts[1]));
        assertThat(header.path("alg").asText()).isEqualTo("RS256");
        assertThat(header.path("kid").asText()).isEqualTo(keyId);
        assertThat(claims.path("iss").asText()).isEqualTo(issuer);
        assertThat(claims.path("aud").toString()).isEqualTo("[\"streamhub-api\"]");
    }

    private static KeyPair generate() {
        try {
            final KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            return generator.generateKeyPair();
        } catch (final GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
