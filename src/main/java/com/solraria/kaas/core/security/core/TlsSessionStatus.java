/*
 * Immutable value that joins a session state, an alert level and an alert description, built
 * through of() and compared by all three parts. Each part is an enum carrying an integer code.
 * fromCode turns a native integer back into a constant, falling back to CLOSED, NO_LEVEL or
 * NO_DESCRIPTION when nothing matches. toString shows the alert parts only when the state is
 * CLOSED.
 */
package com.solraria.kaas.core.security.core;

import java.util.Objects;

/**
 * This class defines the possible states of the TLS session.
 * It is composed of:
 * <ul>
 * <li> The TLS session state
 * <li> The alert level, reported with the state when the session is CLOSED
 * <li> The alert description, reported with the state when the session is CLOSED
 * </ul>
 */
public final class TlsSessionStatus {
    private final SessionState state;
    private final AlertLevel alertLevel;
    private final AlertDescription alertDescription;

    private TlsSessionStatus(SessionState state, AlertLevel alertLevel, AlertDescription alertDescription) {
        this.state = state;
        this.alertLevel = alertLevel;
        this.alertDescription = alertDescription;
    }

    public SessionState getState() {
        return state;
    }

    public AlertDescription getAlertDescription() {
        return alertDescription;
    }

    public AlertLevel getAlertLevel() {
        return alertLevel;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final TlsSessionStatus that = (TlsSessionStatus) o;
        return state.equals(that.state) && alertLevel.equals(that.alertLevel) && alertDescription.equals(that.alertDescription);
    }

    @Override
    public int hashCode() {
        return Objects.hash(state, alertLevel, alertDescription);
    }

    @Override
    public String toString() {
        // For example, OPEN prints "TLS session state : Open", while CLOSED with FATAL and
        // HANDSHAKE_FAILURE prints "TLS session state : Closed - Alert level: Fatal - Alert
        // description: Handshake failure".
        String status = String.format("TLS session state : %s", state.toString());
        if (SessionState.CLOSED.equals(state)) {
            status = String.format("%s - Alert level: %s - Alert description: %s", status, alertLevel.toString(), alertDescription.toString());
        }
        return status;
    }

    public enum SessionState {
        OPEN(1),
        HANDSHAKE_ON_GOING(2),
        CLOSED(3),
        PAUSED(4);

        /**
         * The boxed code is unboxed by getCode; the four codes are distinct, so fromCode matches
         * at most one constant.
         */
        private Integer code;

        SessionState(Integer code) {
            this.code = code;
        }

        public final int getCode() {
            return code;
        }

        /**
         * Scans the constants in order. An unknown code such as 0 or 5 is treated as CLOSED, so a
         * bad native value reads as a closed session instead of failing.
         */
        public static SessionState fromCode(int code) {
            SessionState[] states = values();
            for (SessionState state : states) {
                if (state.getCode() == code) {
                    return state;
                }
            }
            return SessionState.CLOSED;
        }

        @Override
        public String toString() {
            // Because the codes are distinct, fromCode(getCode()) yields this same constant, and
            // the switch picks its display name.
            switch (fromCode(this.getCode())) {
                case OPEN:
                    return "Open";
                case HANDSHAKE_ON_GOING:
                    return "Handshake on going";
                case CLOSED:
                    return "Closed";
                case PAUSED:
                    return "Paused";
            }
            return "Unknown";
        }
    }

    public enum AlertLevel {
        WARNING(1),
        FATAL(2),
        /**
         * NO_LEVEL uses -1, outside the positive codes, and is also the fallback for unmatched
         * levels.
         */
        NO_LEVEL(-1);

        private Integer code;

        AlertLevel(Integer code) {
            this.code = code;
        }

        public final int getCode() {
            return code;
        }

        /**
         * Scans all constants; for example, fromCode(3) finds no match and returns NO_LEVEL.
         */
        public static AlertLevel fromCode(int code) {
            AlertLevel[] levels = values();
            for (AlertLevel level : levels) {
                if (level.getCode() == code) {
                    return level;
                }
            }
            return AlertLevel.NO_LEVEL;
        }

        @Override
        public String toString() {
            switch (fromCode(this.getCode())) {
                case WARNING:
                    return "Warning";
                case FATAL:
                    return "Fatal";
                case NO_LEVEL:
                    return "No level";
            }
            return "Unknown";
        }
    }

    public enum AlertDescription {
        /**
         * The codes have gaps (0, 10, 20 to 22, 30 and so on), so a value between them, such as
         * 15, maps to NO_DESCRIPTION.
         */
        CLOSE_NOTIFY(0),
        UNEXPECTED_MESSAGE(10),
        BAD_RECORD_MAC(20),
        DECRYPTION_FAILED(21),
        RECORD_OVERFLOW(22),
        DECOMPRESSION_FAILURE(30),
        HANDSHAKE_FAILURE(40),
        NO_CERTIFICATE(41),
        BAD_CERTIFICATE(42),
        UNSUPPORTED_CERTIFICATE(43),
        CERTIFICATE_REVOKED(44),
        CERTIFICATE_EXPIRED(45),
        CERTIFICATE_UNKNOWN(46),
        ILLEGAL_PARAMETER(47),
        UNKNOWN_CA(48),
        ACCESS_DENIED(49),
        DECODE_ERROR(50),
        DECRYPT_ERROR(51),
        EXPORT_RESTRICTION(60),
        PROTOCOL_VERSION(70),
        INSUFFICIENT_SECURITY(71),
        INTERNAL_ERROR(80),
        USER_CANCELLED(90),
        NO_RENEGOTIATION(100),
        /**
         * -1 marks a missing description and is also the value returned for any unmatched code.
         */
        NO_DESCRIPTION(-1);

        private Integer code;

        AlertDescription(Integer code) {
            this.code = code;
        }

        public final int getCode() {
            return code;
        }

        /**
         * Scans all constants in order; since the codes are distinct, at most one can match.
         */
        public static AlertDescription fromCode(int code) {
            AlertDescription[] levels = values();
            for (AlertDescription level : levels) {
                if (level.getCode() == code) {
                    return level;
                }
            }
            return NO_DESCRIPTION;
        }

        @Override
        public String toString() {
            // As in the other enums, the lookup yields this constant, so the switch simply selects
            // its display text.
            switch (fromCode(this.getCode())) {
                case CLOSE_NOTIFY:
                    return "Close notify";
                case UNEXPECTED_MESSAGE:
                    return "Unexpected message";
                case BAD_RECORD_MAC:
                    return "Bad record mac";
                case DECRYPTION_FAILED:
                    return "Decryption failed";
                case RECORD_OVERFLOW:
                    return "Record overflow";
                case DECOMPRESSION_FAILURE:
                    return "Decompression failure";
                case HANDSHAKE_FAILURE:
                    return "Handshake failure";
                case NO_CERTIFICATE:
                    return "No certificate";
                case BAD_CERTIFICATE:
                    return "Bad certificate";
                case UNSUPPORTED_CERTIFICATE:
                    return "Unsupported certificate";
                case CERTIFICATE_REVOKED:
                    return "Certificate revoked";
                case CERTIFICATE_EXPIRED:
                    return "Certificate expired";
                case CERTIFICATE_UNKNOWN:
                    return "Certificate unknown";
                case ILLEGAL_PARAMETER:
                    return "Illegal parameter";
                case UNKNOWN_CA:
                    return "Unknown ca";
                case ACCESS_DENIED:
                    return "Access denied";
                case DECODE_ERROR:
                    return "Decode error";
                case DECRYPT_ERROR:
                    return "Decrypt error";
                case EXPORT_RESTRICTION:
                    return "Export restriction";
                case PROTOCOL_VERSION:
                    return "Protocol version";
                case INSUFFICIENT_SECURITY:
                    return "Insufficient security";
                case INTERNAL_ERROR:
                    return "Internal error";
                case USER_CANCELLED:
                    return "User cancelled";
                case NO_RENEGOTIATION:
                    return "No renegotiation";
                case NO_DESCRIPTION:
                    return "No description";
            }
            return "Unknown";
        }
    }

    /**
     * Does no argument checks; the calls in this code pass constants or fromCode results, and
     * fromCode never returns null.
     */
    public static TlsSessionStatus of(final SessionState state, AlertLevel level, AlertDescription description) {
        return new TlsSessionStatus(state, level, description);
    }
}
