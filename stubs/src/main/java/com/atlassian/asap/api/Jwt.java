// Stand-in for the ASAP library's token type, which no registry here serves: the values that
// AuthorizationHeaderGeneratorImpl signs.
package com.atlassian.asap.api;

import java.time.Instant;
import java.util.List;

/**
 * An unsigned token, as {@link JwtBuilder} builds it.
 */
public record Jwt(String issuer, String keyId, List<String> audiences, Instant issuedAt, Instant expiry, String jwtId) {
}
