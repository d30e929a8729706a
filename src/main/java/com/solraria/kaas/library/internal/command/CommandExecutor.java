package com.solraria.kaas.library.internal.command;

import com.solraria.kaas.core.VirtualKeyPrivate;
import com.solraria.kaas.library.external.CommandResult;

import io.reactivex.Single;

/**
 * Executes a command and returns corresponding result
 */
public interface CommandExecutor {
    /**
     * Execute given command
     * @param virtualKey Virtual Key to address
     * @param timeoutInSeconds time in seconds to wait before terminating the execution of the command
     * @param command to send
     * @return result of the command
     */
    Single<CommandResult> execute(VirtualKeyPrivate virtualKey, int timeoutInSeconds, byte[] command);
}
