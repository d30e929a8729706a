/*
 * Sends nothing: the virtual key, timeout and command bytes are ignored, no channel or time
 * synchronization is involved, and the Single emits CommandResult.SUCCESSFUL to each subscriber.
 */
package com.solraria.kaas.library.internal.command;

import com.solraria.kaas.core.VirtualKeyPrivate;
import com.solraria.kaas.library.external.CommandResult;

import io.reactivex.Single;

/**
 * Command executor that immediately returns successfully
 */
public final class SuccessCommandExecutor implements CommandExecutor {
    @Override
    public final Single<CommandResult> execute(final VirtualKeyPrivate virtualKey, final int timeout, final byte[] command) {
        return Single.just(CommandResult.SUCCESSFUL);
    }
}
