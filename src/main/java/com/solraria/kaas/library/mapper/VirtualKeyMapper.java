/*
 * Converts stored VirtualKeyPrivate records into the public VirtualKey form by copying fields one
 * by one and wrapping the two validity dates in Joda DateTime. toVirtualKeys runs toVirtualKey
 * over each element of a collection and keeps only the non-null results.
 */
package com.solraria.kaas.library.mapper;

import com.solraria.kaas.core.VirtualKeyPrivate;
import com.solraria.kaas.library.external.VirtualKey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.joda.time.DateTime;

/**
 * A mapper for the entity VirtualKeys.
 *
 */
@Singleton
public final class VirtualKeyMapper {

    @Inject
    public VirtualKeyMapper() {
    }

    /**
     * Maps stored VirtualKeyPrivate keys to public VirtualKey objects.
     */
    public final List<VirtualKey> toVirtualKeys(Collection<VirtualKeyPrivate> set) {
        List<VirtualKey> list = new ArrayList<>();
        for (VirtualKeyPrivate privateKey : set) {
            VirtualKey key = toVirtualKey(privateKey);
            // toVirtualKey returns null only for a null element, so null entries are dropped: a
            // collection of three with one null yields a list of two.
            if (key != null) {
                list.add(key);
            }
        }
        return list;
    }

    /**
     * Maps a stored VirtualKeyPrivate key to a public VirtualKey.
     */
    public final VirtualKey toVirtualKey(VirtualKeyPrivate key) {
        // Stays null when key is null, so a null input maps to null rather than throwing.
        VirtualKey virtualKey = null;
        if (key != null) {
            virtualKey = new VirtualKey();
            virtualKey.setId(key.getId());
            virtualKey.setActionsAllowedMask(key.getClientDeviceActionsAllowed());
            virtualKey.setNumberOfActionsAllowed(key.getClientDeviceNumberOfActionsAllowed());
            virtualKey.setBluetoothName(key.getBluetoothName());
            virtualKey.setEnableUserAuthenticated(key.isFlagClientDevicePublicKeyOnline());
            virtualKey.setSerialNumber(key.getSerialNumber());
            // The shared device id is exposed as the vehicle id.
            virtualKey.setVehicleId(key.getSharedDeviceId());
            virtualKey.setSharedDeviceModuleType(key.getSharedDeviceModuleType());
            // Null dates are skipped and stay unset, since Joda's DateTime given null would mean
            // the current time.
            if (key.getValidityEndDate() != null) {
                virtualKey.setValidityEndDate(new DateTime(key.getValidityEndDate()));
            }
            if (key.getValidityStartDate() != null) {
                virtualKey.setValidityStartDate(new DateTime(key.getValidityStartDate()));
            }
            virtualKey.setVirtualKeyVersion(key.getVirtualKeyVersion());
        }
        return virtualKey;
    }
}
