/*
 * Wraps an integer result code where 0 means success, with equality by code and a text form that
 * names only the success case.
 */
package com.solraria.kaas.core.security.core;

import java.util.Objects;

public final class ResultStatus {
    private final int code;

    private ResultStatus(final int status) {
        this.code = status;
    }

    public boolean isOk() {
        return code == 0;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        // An Integer is compared by its value, so ResultStatus.of(0).equals(0) is true.
        if (o instanceof Integer){
            ResultStatus val = ResultStatus.of((Integer) o);
            return this.code == val.code;
        }
        if (getClass() != o.getClass()) {
            return false;
        }
        final ResultStatus that = (ResultStatus) o;
        return code == that.code;
    }

    @Override
    public int hashCode() {
        return Objects.hash(code);
    }

    @Override
    public String toString() {
        // Every non-zero code prints as "Unknown error".
        switch (code) {
            case 0:
                return "OK";
            default:
                return "Unknown error";
        }
    }

    public static ResultStatus of(final int statusCode) {
        return new ResultStatus(statusCode);
    }

}
