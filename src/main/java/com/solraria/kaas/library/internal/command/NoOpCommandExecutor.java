/*
 * Satisfies CommandExecutor without sending anything: execute ignores the key, timeout and command
 * bytes and emits CommandResult.SUCCESSFUL at once.
 */
package com.solraria.kaas.library.internal.command;

import com.solraria.kaas.core.VirtualKeyPrivate;
import com.solraria.kaas.library.external.CommandResult;

import io.reactivex.Single;

public final class NoOpCommandExecutor implements CommandExecutor {

    @Override
    public final Single<CommandResult> execute(final VirtualKeyPrivate virtualKey, final int timeout, final byte[] command) {
        return Single.just(CommandResult.SUCCESSFUL);
    }
}
