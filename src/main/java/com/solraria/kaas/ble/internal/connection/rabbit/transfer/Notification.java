/*
 * Immutable holder of one resource string, made through its Builder; TransferService fills it from
 * notification messages and, when it serves as a filter, reads the same field as a regular
 * expression.
 */
package com.solraria.kaas.ble.internal.connection.rabbit.transfer;

/**
 * A resource the device announces, such as "se/get/3"; as a filter, a pattern of resources.
 */
public class Notification {

    private final String resource;

    private Notification(String resource) {
        this.resource = resource;
    }

    public String getResource() {
        return resource;
    }

    public static class Builder {

        private final String resource;

        public Builder(String resource) {
            this.resource = resource;
        }

        public Notification build() {
            return new Notification(resource);
        }
    }
}
