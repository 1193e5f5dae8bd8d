// Stand-in for the StreamHub service, which can't be had here: a small server on the JDK's
// com.sun.net.httpserver that checks each request's ASAP token and envelope as StreamHub would,
// and prints what it accepts. Not part of the library.
package com.atlassian.devops.streamhub.standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.time.Instant;
import java.util.Base64;
import java.util.Map;

public final class StreamHubStandIn {
    private static final String AUDIENCE = "streamhub-api";
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private StreamHubStandIn() {
    }

    /**
     * Listens on 127.0.0.1.
     *
     * @param args the port, and the PEM public key file (as `openssl pkey -pubout` writes it) that
     * tokens must verify with
     */
    public static void main(final String[] args) throws IOException, GeneralSecurityException {
        final String pem = Files.readString(Path.of(args[1]), StandardCharsets.US_ASCII).replaceAll("-----[A-Z ]+-----", "");
        final PublicKey publicKey = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.getMimeDecoder().decode(pem)));
        final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> handle(exchange, publicKey));
        server.start();
        System.out.println("StreamHub stand-in listening on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    private static void handle(final HttpExchange exchange, final PublicKey publicKey) throws IOException {
        try (exchange) {
            if (!"POST".equals(exchange.getRequestMethod())) {
                answer(exchange, 405, Map.of("error", "method not allowed"));
                return;
            }
            final JsonNode claims = verifiedClaims(exchange.getRequestHeaders().getFirst("Authorization"), publicKey);
            if (claims == null) {
                answer(exchange, 401, Map.of("error", "a valid ASAP token for " + AUDIENCE + " is required"));
                return;
            }
            final JsonNode envelope;
            try {
                envelope = MAPPER.readTree(exchange.getRequestBody().readAllBytes());
            } catch (final IOException e) {
                answer(exchange, 400, Map.of("error", "the body is not JSON"));
                return;
            }
            if (!envelope.path("type").isTextual() || !envelope.path("schemaAri").isTextual() || !envelope.path("payload").isObject()) {
                answer(exchange, 400, Map.of("error", "an envelope needs a string type, a string schemaAri and an object payload"));
                return;
            }
            System.out.printf("accepted: issuer=%s type=%s schemaAri=%s payload=%s%n", claims.path("iss").asText(),
                    envelope.get("type").asText(), envelope.get("schemaAri").asText(), envelope.get("payload"));
            answer(exchange, 200, Map.of("accepted", envelope.get("type").asText()));
        }
    }

    /**
     * The claims of a "Bearer" RS256 token whose signature verifies, whose aud holds streamhub-api
     * and which has not expired; else null.
     */
    private static JsonNode verifiedClaims(final String authorization, final PublicKey publicKey) {
        if (authorization == null || !authorization.startsWith("Bearer ")) {
            return null;
        }
        final String[] parts = authorization.substring("Bearer ".length()).split("\\.", -1);
        if (parts.length != 3) {
            return null;
        }
        final Base64.Decoder decoder = Base64.getUrlDecoder();
        try {
            final Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initVerify(publicKey);
            signature.update((parts[0] + "." + parts[1]).getBytes(StandardCharsets.US_ASCII));
            if (!"RS256".equals(MAPPER.readTree(decoder.decode(parts[0])).path("alg").asText())
                    || !signature.verify(decoder.decode(parts[2]))) {
                return null;
            }
            final JsonNode claims = MAPPER.readTree(decoder.decode(parts[1]));
            boolean forStreamHub = AUDIENCE.equals(claims.path("aud").asText());
            for (final JsonNode audience : claims.path("aud")) {
                forStreamHub |= AUDIENCE.equals(audience.asText());
            }
            return forStreamHub && claims.path("exp").asLong() > Instant.now().getEpochSecond() ? claims : null;
        } catch (final IOException | GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    private static void answer(final HttpExchange exchange, final int status, final Map<String, String> json) throws IOException {
        final byte[] body = MAPPER.writeValueAsBytes(json);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
    }
}
