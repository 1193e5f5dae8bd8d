// Stand-in for the schemas library's envelope value class, which no registry here serves. Jackson
// writes a record's components in their order: type, schemaAri, payload.
package com.atlassian.devops.schemas;

import java.util.Objects;

public record ImmutableEnvelope(String type, String schemaAri, Payloadable payload) implements Envelope {
    public ImmutableEnvelope {
        Objects.requireNonNull(type, "type");
        Objects.requireNonNull(schemaAri, "schemaAri");
        Objects.requireNonNull(payload, "payload");
    }

    /**
     * A builder whose three values are all required.
     */
    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private String type;
        private String schemaAri;
        private Payloadable payload;

        private Builder() {
        }

        /**
         * Sets the envelope's type.
         */
        public Builder type(final String type) {
            this.type = type;
            return this;
        }

        /**
         * Sets the envelope's schema ARI.
         */
        public Builder schemaAri(final String schemaAri) {
            this.schemaAri = schemaAri;
            return this;
        }

        /**
         * Sets the envelope's payload.
         */
        public Builder payload(final Payloadable payload) {
            this.payload = payload;
            return this;
        }

        /**
         * Builds the envelope.
         *
         * @throws NullPointerException if a value is not set
         */
        public ImmutableEnvelope build() {
            return new ImmutableEnvelope(type, schemaAri, payload);
        }
    }
}
