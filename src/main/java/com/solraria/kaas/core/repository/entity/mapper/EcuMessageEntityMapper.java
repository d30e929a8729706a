/*
 * Converts stored ECU message entities into EcuMessagePrivate objects, either one at a time or a
 * whole collection. toEcuMessages calls the static toEcuMessage for each element and keeps only
 * the non-null results, so all null handling lives in the single-item method. Four values are
 * copied as they are: id, shared device id, serial number and encoded message. The class holds no
 * fields, so its injection and Parcelable members only produce interchangeable empty instances.
 */
package com.solraria.kaas.core.repository.entity.mapper;

import android.os.Parcel;
import android.os.Parcelable;

import com.solraria.kaas.core.EcuMessagePrivate;
import com.solraria.kaas.core.repository.entity.EcuMessageEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The type Ecu message entity mapper.
 */
@Singleton
public class EcuMessageEntityMapper implements Parcelable {

    /**
     * Instantiates a new Ecu message entity mapper.
     */
    @Inject
    public EcuMessageEntityMapper() {

    }

    /**
     * Maps an ecu message entity to an ecu message.
     *
     * @param ecuMessageEntity the ecu message entity
     * @return the ecu message, or null if the record is null
     */
    public static EcuMessagePrivate toEcuMessage(EcuMessageEntity ecuMessageEntity) {

        // Stays null for a null record, so callers must handle a null result.
        EcuMessagePrivate ecuMessagePrivate = null;

        if (ecuMessageEntity != null) {
            ecuMessagePrivate = new EcuMessagePrivate();
            // Values go straight from getter to setter with no checks, so a null field on the
            // entity stays null on the message.
            ecuMessagePrivate.setId(ecuMessageEntity.getId());
            ecuMessagePrivate.setSharedDeviceId(ecuMessageEntity.getSharedDeviceId());
            ecuMessagePrivate.setSerialNumber(ecuMessageEntity.getSerialNumber());
            ecuMessagePrivate.setEncodedMessage(ecuMessageEntity.getEncodedMessage());
        }

        return ecuMessagePrivate;
    }

    /**
     * To ecu messages list.
     *
     * @param ecuMessageEntities the ecu message entities
     * @return the list
     */
    public List<EcuMessagePrivate> toEcuMessages(Collection<EcuMessageEntity> ecuMessageEntities) {

        // A new list is built on every call, and an empty input gives an empty list.
        final List<EcuMessagePrivate> ecuMessages = new ArrayList<>();

        // Declared outside the loop and overwritten on every pass by the result of toEcuMessage.
        EcuMessagePrivate ecuMessage;

        // A null collection throws NullPointerException here. Null records are skipped, so the
        // result can be shorter than the input, and it keeps the input order.
        for (final EcuMessageEntity ecuMessageEntity : ecuMessageEntities) {

            // Called through the class name because the mapping uses no instance state.
            ecuMessage = EcuMessageEntityMapper.toEcuMessage(ecuMessageEntity);

            // For input [a, null, b] this yields the messages for a and b only, in that order.
            if (ecuMessage != null) {
                ecuMessages.add(ecuMessage);
            }
        }

        return ecuMessages;
    }

    @Override
    public int describeContents() {
        // The flattened form holds no file descriptors.
        return 0;
    }

    /**
     * Nothing is written because the mapper holds no fields. The Parcel constructor reads nothing,
     * to match.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    /**
     * The constant CREATOR.
     */
    public static final Creator<EcuMessageEntityMapper> CREATOR = new Creator<EcuMessageEntityMapper>() {
        @Override
        public EcuMessageEntityMapper createFromParcel(Parcel in) {
            // Uses the protected constructor, which ignores the parcel, so the result is
            // equivalent to an injected instance.
            return new EcuMessageEntityMapper(in);
        }

        @Override
        public EcuMessageEntityMapper[] newArray(int size) {
            // Allocates an array of the requested size whose slots are all null.
            return new EcuMessageEntityMapper[size];
        }
    };

    /**
     * Creates an instance from a parcel; nothing is read from it.
     * @param in the parcel
     */
    protected EcuMessageEntityMapper(Parcel in) {
    }
}
