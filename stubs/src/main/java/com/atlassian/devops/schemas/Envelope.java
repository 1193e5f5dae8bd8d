// Stand-in for the schemas library's envelope type, which no registry here serves.
package com.atlassian.devops.schemas;

/**
 * What StreamHub receives: {"type": ..., "schemaAri": ..., "payload": {...}}.
 */
public interface Envelope {
    /**
     * The type the payload is sent as.
     */
    String type();

    /**
     * The ARI of the schema the payload follows.
     */
    String schemaAri();

    /**
     * The caller's payload.
     */
    Payloadable payload();
}
