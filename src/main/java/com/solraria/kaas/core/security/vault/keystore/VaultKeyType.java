/*
 * Ties each vault key to a fixed Android Keystore alias, which getAlias returns.
 */
package com.solraria.kaas.core.security.vault.keystore;

/**
 * The two vault keys, by the Android Keystore alias each lives under.
 */
public enum VaultKeyType {
    OS_AUTHENTICATION("kaas_vault_os_authentication"),
    NO_AUTHENTICATION("kaas_vault_no_authentication");

    private final String alias;

    VaultKeyType(String alias) {
        this.alias = alias;
    }

    public String getAlias() {
        return alias;
    }

    /**
     * Each constant is a single instance, so == is enough; two nulls count as equal, while null
     * against a constant does not.
     */
    public static boolean areEqual(VaultKeyType first, VaultKeyType second) {
        return first == second;
    }
}
