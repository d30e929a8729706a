/*
 * Turns a vehicle reply byte into an outcome: valueOf decodes the byte of a refused command, and
 * isSuccessful tells SUCCESSFUL apart from everything else.
 */
package com.solraria.kaas.library.external;

/**
 * The vehicle's answer to a command. A refusal carries an error code; a code the SDK does not
 * know is ERROR_UNKNOWN.
 */
public enum CommandResult {
    SUCCESSFUL((byte) 0x00, "Command executed"),
    ERROR_UNKNOWN((byte) 0xFF, "Command failed");

    private final byte code;
    private final String description;

    CommandResult(byte code, String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * SUCCESSFUL is skipped, so every byte, 0x00 included, ends at ERROR_UNKNOWN, either by
     * matching its code 0xFF or by the fallback. This overloads the implicit valueOf(String),
     * which still looks constants up by name.
     */
    public static CommandResult valueOf(byte code) {
        for (CommandResult result : values()) {
            if (result != SUCCESSFUL && result.code == code) {
                return result;
            }
        }
        return ERROR_UNKNOWN;
    }

    public boolean isSuccessful() {
        return this == SUCCESSFUL;
    }

    public String getDescription() {
        return description;
    }
}
