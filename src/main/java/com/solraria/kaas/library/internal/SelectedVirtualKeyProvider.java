/*
 * Resolves the currently selected virtual key. It reads the stored id from app preferences and
 * fails at once when none is stored; otherwise it asks the repository and emits the first entry of
 * the result. A missing selection and a failed lookup both reach callers as errors of the returned
 * Single, not as exceptions thrown by the call.
 */
package com.solraria.kaas.library.internal;

import com.solraria.kaas.core.VirtualKeyPrivate;
import com.solraria.kaas.core.repository.VirtualKeyRepository;
import com.solraria.kaas.library.storage.AppPreferences;
import com.solraria.kaas.library.exception.NoSelectedVirtualKeyException;
import com.solraria.kaas.library.exception.VirtualKeyException;

import io.reactivex.Single;

import javax.inject.Inject;

public final class SelectedVirtualKeyProvider {

    private final AppPreferences preferences;
    private final VirtualKeyRepository virtualKeyRepository;

    @Inject
    public SelectedVirtualKeyProvider(AppPreferences preferences, VirtualKeyRepository virtualKeyRepository) {
        this.preferences = preferences;
        this.virtualKeyRepository = virtualKeyRepository;
    }

    /**
     * The id is read from preferences when this method is called, not when the returned Single is
     * subscribed.
     */
    public final Single<VirtualKeyPrivate> getSelectedVirtualKey() {

        // "0" means that no virtual key has been selected yet
        String selectedVirtualKeyId = preferences.getValue(AppPreferences.PreferenceKey.SELECTED_VIRTUAL_KEY_ID,"0");

        if (selectedVirtualKeyId.equals("0")) {

            // Returned as an error Single rather than thrown, so the repository is never queried
            // when nothing is selected.
            return Single.error(new NoSelectedVirtualKeyException("Select one `VirtualKey` using `KaaS#selectVirtualKey()` first"));
        }

        // An empty result or a failed lookup both mean the stored key is gone
        return virtualKeyRepository.getVirtualKey(selectedVirtualKeyId).map(list -> list.get(0)).onErrorResumeNext(throwable -> {

            // Throwing from the resume function ends the Single in error instead of supplying a
            // fallback, so no key is emitted after a failed lookup.
            throw new VirtualKeyException("Selected VirtualKey no longer exists");
        });
    }
}
