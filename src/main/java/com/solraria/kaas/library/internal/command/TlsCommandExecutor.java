package com.solraria.kaas.library.internal.command;

import com.solraria.kaas.ble.KaasBleClient;
import com.solraria.kaas.ble.internal.connection.rabbit.TransferService;
import com.solraria.kaas.core.VirtualKeyPrivate;
import com.solraria.kaas.core.security.SecurityController;
import com.solraria.kaas.core.security.UnencryptedData;
import com.solraria.kaas.library.connection.TransferServiceResolver;
import com.solraria.kaas.library.external.CommandResult;
import com.solraria.kaas.library.internal.time.sync.TimeSync;
import com.solraria.kaas.library.internal.time.sync.SyncStatus;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * Sends a command over the TLS channel. If the result is not successful, it synchronizes
 * the device time once and resends.
 */
public final class TlsCommandExecutor implements CommandExecutor {
    private static final byte[] RESPONSE_HEADER = new byte[]{0x00, (byte) 0x90};

    private final SecurityController securityController;
    private final TimeSync timeSync;
    private final KaasBleClient bleClient;

    public TlsCommandExecutor(SecurityController securityController, TimeSync timeSync, KaasBleClient bleClient) {
        this.securityController = securityController;
        this.timeSync = timeSync;
        this.bleClient = bleClient;
    }

    @Override
    public final Single<CommandResult> execute(final VirtualKeyPrivate virtualKey, final int timeoutInSeconds, final byte[] command) {
        return sendAndAwaitResponse(timeoutInSeconds, command)
                .flatMap(response -> {
                    if (response.isSuccessful()) {
                        return Single.just(response);
                    }

                    // Any unsuccessful result triggers a time synchronization. If no transmitter is found,
                    // the synchronization is skipped and treated as UNKNOWN_ERROR.
                    TransferService transmitter = TransferServiceResolver.resolve(bleClient, virtualKey);

                    // The synchronization result is not inspected. The command is resent exactly once, and
                    // that second result is returned as is.
                    return (transmitter != null ? timeSync.synchronize(transmitter, virtualKey) : Single.just(SyncStatus.UNKNOWN_ERROR))
                            .flatMap(syncStatus -> sendAndAwaitResponse(timeoutInSeconds, command));
                });
    }

    private Single<CommandResult> sendAndAwaitResponse(int timeoutInSeconds, byte[] command) {
        Single<SecurityController.OperationResult> writeResult = securityController.tlsWriteData(command);
        Flowable<UnencryptedData> dataReceived = securityController.tlsDataReceived();
        // command must hold at least one byte. An empty array throws
        // ArrayIndexOutOfBoundsException while the Single is built.
        byte commandId = command[0];
        // Listening starts before the write, so an answer that comes at once is not missed.
        // Both the write result and a matching response are needed. If no matching response
        // arrives within timeoutInSeconds, the Single fails with TimeoutException, so execute ends
        // in an error without synchronizing.
        return Single.zip(
                dataReceived
                        // the response echoes the first byte of the command
                        .filter(data -> commandId == data.getData()[0])
                        .timeout(timeoutInSeconds, TimeUnit.SECONDS)
                        .firstOrError(),
                writeResult,
                (data, result) -> new ResponseHolder(result, data))
                .map(ResponseHolder::toCommandResult);
    }

    static final class ResponseHolder {
        private final SecurityController.OperationResult result;
        private final UnencryptedData data;

        ResponseHolder(SecurityController.OperationResult result, UnencryptedData data) {
            this.result = result;
            this.data = data;
        }

        final CommandResult toCommandResult() {
            // Bytes 1 and 2 follow the echoed command id. A response shorter than 3 bytes is
            // zero-padded here. For example, {id} gives {0x00, 0x00}, which never equals
            // RESPONSE_HEADER.
            byte[] header = Arrays.copyOfRange(data.getData(), 1, 3);
            CommandResult commandResult;

            if (this.result.isSuccessful() && Arrays.equals(header, TlsCommandExecutor.RESPONSE_HEADER)) {
                commandResult = CommandResult.SUCCESSFUL;
            } else {
                // After a failure, byte 3, when present, carries the error code.
                if (data.getData().length > 3) {
                    commandResult = CommandResult.valueOf(data.getData()[3]);
                } else {
                    commandResult = CommandResult.ERROR_UNKNOWN;
                }
            }

            return commandResult;
        }
    }
}
