/*
 * Wraps a list of ECU command entities as a request body that Gson writes under the single key
 * "ecuCommands". The Builder converts the entities once, through the static
 * EcuCommandEntityDataMapper.transform, and build hands that list to the private constructor.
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
public class EcuCommandJsonRequest {

    @SerializedName("ecuCommands")
    private final List<EcuCommandJson> ecuCommands;

    private EcuCommandJsonRequest(Builder builder) {
        this.ecuCommands = builder.ecuCommands;
    }

    public static class Builder {

        private EcuCommandEntityDataMapper ecuCommandEntityDataMapper;
        private final List<EcuCommandJson> ecuCommands;

        public Builder(List<EcuCommandEntity> uploadedCommands) {
            ecuCommandEntityDataMapper = new EcuCommandEntityDataMapper();
            // Copies the converted list into a new ArrayList, so later changes to the list
            // transform returned do not reach the request.
            ecuCommands = new ArrayList<>(EcuCommandEntityDataMapper.transform(uploadedCommands));
        }

        public EcuCommandJsonRequest build() {
            return new EcuCommandJsonRequest(this);
        }
    }
}
