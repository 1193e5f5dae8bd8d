// Stand-in for the schemas library's payload type, which no registry here serves.
package com.atlassian.devops.schemas;

/**
 * What a caller's payload class implements. Jackson serialises the class as it is; these two
 * methods are not bean getters, so they stay out of the payload's JSON.
 */
public interface Payloadable {
    /**
     * The type the envelope is sent as.
     */
    String metaType();

    /**
     * The ARI of the schema the payload follows.
     */
    String metaSchemaAri();
}
