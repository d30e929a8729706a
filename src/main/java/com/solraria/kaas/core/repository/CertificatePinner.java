/*
 * Maps each host to its list of pin strings. It is built through Builder and can be passed between
 * Android components as a Parcelable. Builder gathers pins per host, and build copies the outer
 * map into the pinner. writeToParcel writes the host count and then each host with its list, and
 * CREATOR reads them back in that same order.
 */
package com.solraria.kaas.core.repository;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Certificate pins per host ("sha256/..." values), handed to OkHttp's pinner by RestApiImpl.
 */
public final class CertificatePinner implements Parcelable {

    /**
     * Insertion-ordered. After build the outer map is a copy, but each host's list is the same
     * object the Builder holds, so later add calls for an existing host also reach this pinner.
     */
    private final Map<String, List<String>> pins;

    private CertificatePinner(Map<String, List<String>> pins) {
        this.pins = pins;
    }

    /**
     * Returns the live map, not a copy.
     */
    public Map<String, List<String>> getPins() {
        return pins;
    }

    public static final class Builder {

        private final Map<String, List<String>> pins = new LinkedHashMap<>();

        /**
         * Adds pins for a host; pins added for the same host add up.
         */
        public Builder add(String host, String... pins) {
            List<String> hostPins = this.pins.get(host);
            if (hostPins == null) {
                hostPins = new ArrayList<>();
                this.pins.put(host, hostPins);
            }
            // Duplicates are kept: add("a", "p") twice gives a's list as [p, p].
            hostPins.addAll(Arrays.asList(pins));
            return this;
        }

        public CertificatePinner build() {
            return new CertificatePinner(new LinkedHashMap<>(pins));
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The count goes first so createFromParcel knows how many host and list pairs follow.
        dest.writeInt(pins.size());
        for (Map.Entry<String, List<String>> entry : pins.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeStringList(entry.getValue());
        }
    }

    public static final Creator<CertificatePinner> CREATOR = new Creator<CertificatePinner>() {
        @Override
        public CertificatePinner createFromParcel(Parcel in) {
            final Map<String, List<String>> pins = new LinkedHashMap<>();
            // Counts down from the written size, so a size of 0 gives an empty map.
            for (int i = in.readInt(); i > 0; i--) {
                final String host = in.readString();
                final List<String> hostPins = new ArrayList<>();
                // The host is read before its list, matching the write order. Each host gets a new
                // list here, unlike the lists shared by a built pinner.
                in.readStringList(hostPins);
                pins.put(host, hostPins);
            }
            return new CertificatePinner(pins);
        }

        @Override
        public CertificatePinner[] newArray(int size) {
            return new CertificatePinner[size];
        }
    };
}
