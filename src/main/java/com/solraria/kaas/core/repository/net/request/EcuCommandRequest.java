/*
 * Request body holding ECU commands converted from entities, written by Gson under the key
 * "ecuCommands". The Builder is the only way in: its constructor converts the entities and build
 * passes the result to the private constructor.
 */
package com.solraria.kaas.core.repository.net.request;

import com.solraria.kaas.core.repository.entity.EcuCommandEntity;
import com.solraria.kaas.core.repository.entity.mapper.EcuCommandEntityDataMapper;
import com.solraria.kaas.core.repository.net.pojo.EcuCommandJson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Json object used for sending information to the server.
 * ECU Command.
 */
public class EcuCommandRequest {

    @SerializedName("ecuCommands")
    private final List<EcuCommandJson> ecuCommands;

    private EcuCommandRequest(Builder builder) {
        this.ecuCommands = builder.ecuCommands;
    }

    public static class Builder {

        private EcuCommandEntityDataMapper ecuCommandEntityDataMapper;
        private final List<EcuCommandJson> ecuCommands;

        public Builder(List<EcuCommandEntity> uploadedCommands) {
            ecuCommandEntityDataMapper = new EcuCommandEntityDataMapper();
            ecuCommands = new ArrayList<>(EcuCommandEntityDataMapper.transform(uploadedCommands));
        }

        public EcuCommandRequest build() {
            // Each build call hands over the same list instance, so two requests built from one
            // Builder share their commands.
            return new EcuCommandRequest(this);
        }
    }
}
