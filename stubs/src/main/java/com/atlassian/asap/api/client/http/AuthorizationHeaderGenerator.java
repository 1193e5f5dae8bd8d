// Stand-in for the ASAP library's header generator type, which no registry here serves.
package com.atlassian.asap.api.client.http;

import com.atlassian.asap.api.Jwt;
import com.atlassian.asap.api.exception.CannotRetrieveKeyException;
import com.atlassian.asap.api.exception.InvalidTokenException;

public interface AuthorizationHeaderGenerator {
    /**
     * Signs the token and returns the value of an Authorization header for it: "Bearer " and the token.
     *
     * @throws InvalidTokenException if the token lacks an issuer, key id or audience
     * @throws CannotRetrieveKeyException if the signing key cannot be read
     */
    String generateAuthorizationHeader(Jwt jwt) throws InvalidTokenException, CannotRetrieveKeyException;
}
