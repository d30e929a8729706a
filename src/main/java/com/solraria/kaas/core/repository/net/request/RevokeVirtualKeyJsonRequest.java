/*
 * Holds the id of the virtual key to revoke. The id is set once through the Builder and read back
 * with getId.
 */
package com.solraria.kaas.core.repository.net.request;

/**
 * A virtual key revocation: the id of the key (sent as the path id, with no body).
 */
public class RevokeVirtualKeyJsonRequest {

    private final String id;

    private RevokeVirtualKeyJsonRequest(Builder builder) {
        this.id = builder.id;
    }

    public String getId() {
        return id;
    }

    public static class Builder {
        private final String id;

        /**
         * The id is stored without any check, so a null or empty id passes through to getId.
         */
        public Builder(String id) {
            this.id = id;
        }

        public RevokeVirtualKeyJsonRequest build() {
            return new RevokeVirtualKeyJsonRequest(this);
        }
    }
}
