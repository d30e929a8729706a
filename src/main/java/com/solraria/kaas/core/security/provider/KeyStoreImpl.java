/*
 * Supplies ECC key pairs from storage and keeps them in storage only in wrapped form.
 * getKeyMaterial picks the compat or default slot, waits the configured delay, and then takes one
 * of two paths. An empty slot gets a freshly generated pair, which is wrapped by the vault and
 * saved as Base64. A filled slot is Base64-decoded and unwrapped by the vault. Both paths end as
 * an EccKeypair. reset empties storage and vault together, so the next read of either slot
 * generates a new pair.
 */
package com.solraria.kaas.core.security.provider;

import android.text.TextUtils;
import android.util.Base64;

import com.solraria.kaas.core.security.core.EccKeypair;
import com.solraria.kaas.core.security.core.SecurityCoreRx;
import com.solraria.kaas.core.security.vault.keystore.Vault;
import com.solraria.kaas.core.security.vault.keystore.VaultKeys;
import com.solraria.kaas.core.security.provider.storage.KeyStorage;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * Reads, creates and unwraps the two stored key pairs. Keys are persisted only in wrapped form, as
 * Base64 text in KeyStorage; Vault does the wrapping and unwrapping.
 */
public final class KeyStoreImpl implements KeyStore {

    private final Vault vault;
    private final KeyStorage keyStorage;
    private final SecurityCoreRx keyPairGenerator;

    /**
     * Seconds that getKeyMaterial waits before emitting; 0, the default, means no wait.
     */
    private int durationSeconds = 0;

    @Inject
    public KeyStoreImpl(
            Vault vault,
            KeyStorage keyStorage,
            SecurityCoreRx keyPairGenerator) {

        this.vault = vault;
        this.keyStorage = keyStorage;
        this.keyPairGenerator = keyPairGenerator;
    }

    // Initializes the key vault on the computation scheduler
    @Override
    public final Single<Boolean> initialize(boolean forceReGen) {
        // Anything thrown by vault.initialize inside create reaches subscribers as onError instead
        // of escaping the caller.
        return Single.<Boolean>create(emitter -> {
            vault.initialize(forceReGen);
            emitter.onSuccess(true);
        }).subscribeOn(Schedulers.computation());
    }

    @Override
    public final void setDurationSeconds(int delaySeconds) {
        durationSeconds = delaySeconds;
    }

    @Override
    public final Single<EccKeypair> getKeyMaterial(boolean isCompatKey) {
        KeyStorage.KeyId keyId =
                isCompatKey
                        ? KeyStorage.KeyId.COMPAT_KEY
                        : KeyStorage.KeyId.DEFAULT_KEY;

        // Single.just runs keyStorage.read when this method is called, not on subscription, so the
        // delay postpones only the emission and never the read.
        return Single.just(keyStorage.read(keyId))
                .delay(durationSeconds, TimeUnit.SECONDS)
                .flatMap(wrappedKeyMaterialString -> {
                    Single<VaultKeys> wrappedKeyMaterialSingle;

                    // If datastore doesn't have private key, generate it
                    if (TextUtils.isEmpty(wrappedKeyMaterialString)) {
                        wrappedKeyMaterialSingle = keyPairGenerator.generateKeypair()
                                .map(keyPair ->
                                        new VaultKeys(
                                                keyPair.getPrivateKey(), keyPair.getPublicKey()))
                                .map(ks -> vault.wrap(ks, isCompatKey))
                                .doOnSuccess(wrappedPrivateKeyMaterial -> {
                                    // The write runs only after wrap succeeds, so a failed wrap
                                    // leaves the slot empty and the next call tries generation
                                    // again.
                                    String wrappedPrivateKeyString = Base64.encodeToString(wrappedPrivateKeyMaterial.getData(), Base64.DEFAULT);
                                    keyStorage.write(keyId, wrappedPrivateKeyString);
                                });
                    } else {
                        // If private key exists, retrieve it
                        wrappedKeyMaterialSingle = Single.<VaultKeys>create(emitter -> {
                            // Malformed Base64 makes decode throw inside create, which turns it
                            // into onError for this Single.
                            byte[] wrappedPrivateKeyMaterialBytes = Base64.decode(wrappedKeyMaterialString, Base64.DEFAULT);
                            emitter.onSuccess(new VaultKeys(wrappedPrivateKeyMaterialBytes));
                        })
                                .map(wrappedKeys -> vault.unwrap(wrappedKeys, isCompatKey));
                    }
                    return wrappedKeyMaterialSingle;
                })
                .map(ks -> new EccKeypair(ks.getPrimary(), ks.getSecondary()));
    }

    @Override
    public final Single<Vault.State> getVaultState() {
        // checkState runs when getVaultState is called; subscribing later does not refresh it.
        return Single.just(vault.checkState());
    }

    @Override
    public final void reset() {
        // Delete stored private keys
        keyStorage.clear();
        // Clear the key vault
        vault.clear();
    }
}
