package com.solraria.kaas.core.security.provider;

import com.solraria.kaas.core.security.provider.keystore.KeyVault;

import io.reactivex.Single;

/**
 * Supplies the device key pairs. The flag of getKeyMaterial selects between two stored keys.
 */
public interface KeyStore {

    Single<Boolean> initialize(boolean generateKeyStore);

    void setDurationSeconds(int durationSeconds);

    Single<com.solraria.kaas.core.security.internal.KeyMaterial> getKeyMaterial(boolean alternativeVK);

    Single<KeyVault.VaultState> getVaultState();

    void reset();
}
