/*
 * Declares asynchronous key access: vault setup, key pair retrieval by variant, vault state, a
 * read delay setting, and a full reset.
 */
package com.solraria.kaas.core.security.provider;

import com.solraria.kaas.core.security.core.EccKeypair;
import com.solraria.kaas.core.security.vault.keystore.Vault;

import io.reactivex.Single;

public interface KeyStore {

    Single<Boolean> initialize(boolean generateKeyStore);

    void setDurationSeconds(int durationSeconds);

    Single<EccKeypair> getKeyMaterial(boolean alternativeVK);

    Single<Vault.State> getVaultState();

    void reset();
}
