/*
 * Immutable transfer request built through Builder: a resource URI, GET or POST with a payload,
 * and how long TransferService.send waits for the answer. The builder defaults to a GET with an
 * empty payload, so a request always carries a non-null payload unless post is given null.
 */
package com.solraria.kaas.ble.internal.connection.rabbit.transfer;

import java.net.URI;
import java.util.concurrent.TimeUnit;

/**
 * A GET or POST on one of the device's resources. Without timeout(), the answer is awaited 5
 * seconds.
 */
public class Request {

    private final URI resource;

    private final boolean post;

    private final byte[] payload;

    private final long timeout;

    private final TimeUnit timeUnit;

    private Request(Builder builder) {
        this.resource = builder.resource;
        this.post = builder.post;
        this.payload = builder.payload;
        this.timeout = builder.timeout;
        this.timeUnit = builder.timeUnit;
    }

    public URI getResource() {
        return resource;
    }

    public boolean isPost() {
        return post;
    }

    public byte[] getPayload() {
        return payload;
    }

    public long getTimeout() {
        return timeout;
    }

    public TimeUnit getTimeUnit() {
        return timeUnit;
    }

    public static class Builder {

        private final URI resource;

        private boolean post;

        /**
         * Empty rather than null, so send can copy it into the message without a check.
         */
        private byte[] payload = new byte[0];

        private long timeout = 5;

        private TimeUnit timeUnit = TimeUnit.SECONDS;

        public Builder(URI resource) {
            this.resource = resource;
        }

        /**
         * Clears any payload left by an earlier post call, so a GET carries no body.
         */
        public Builder get() {
            this.post = false;
            this.payload = new byte[0];
            return this;
        }

        /**
         * post(null) is stored as given; TransferService.send then throws NullPointerException
         * when it reads the payload's length.
         */
        public Builder post(byte[] payload) {
            this.post = true;
            this.payload = payload;
            return this;
        }

        /**
         * The limit counts from subscription to send's Single, so it covers the write as well as
         * the answer.
         */
        public Builder timeout(long timeout, TimeUnit timeUnit) {
            this.timeout = timeout;
            this.timeUnit = timeUnit;
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }
}
