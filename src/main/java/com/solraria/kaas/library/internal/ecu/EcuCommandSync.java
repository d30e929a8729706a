/*
 * Turns device notifications into ECU commands and forwards them to the repository. It listens on
 * resources matching "se/get/" followed by digits and answers each notification with a GET that
 * has a 5 s timeout. Each successful response body is Base64-encoded into an EcuCommandPrivate
 * tagged with the shared device id. The commands are then handed to ecuCommandRepository. Only the
 * pipeline from the latest syncEcuCommands call is kept, and cancel disposes it.
 */
package com.solraria.kaas.library.internal.ecu;

import android.util.Base64;

import com.solraria.kaas.ble.internal.connection.rabbit.TransferService;
import com.solraria.kaas.ble.internal.connection.rabbit.transfer.Notification;
import com.solraria.kaas.ble.internal.connection.rabbit.transfer.Request;
import com.solraria.kaas.core.EcuCommandPrivate;
import com.solraria.kaas.core.VirtualKeyPrivate;
import com.solraria.kaas.core.repository.EcuCommandRepository;
import com.solraria.kaas.core.repository.entity.ModuleType;
import com.solraria.kaas.logging.Plop;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.URI;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public final class EcuCommandSync {
    /**
     * Pipeline started by the latest syncEcuCommands call, kept so it can be disposed before a new
     * one starts or when cancel is called.
     */
    private Disposable subscription;
    private final EcuCommandRepository ecuCommandRepository;

    @Inject
    public EcuCommandSync(EcuCommandRepository ecuCommandRepository) {
        this.ecuCommandRepository = ecuCommandRepository;
    }

    public final void syncEcuCommands(final TransferService service, final VirtualKeyPrivate vkp) {
        // The earlier pipeline is disposed first so two listeners don't both turn the same
        // notifications into duplicate commands.
        if (this.subscription != null && !this.subscription.isDisposed()) {
            this.subscription.dispose();
        }
        this.subscription = service
                .observeResource(
                        new Notification.Builder("se\\/get\\/[0-9]+")
                                .build()
                )
                .map(notification -> {
                    URI resource;
                    // RCK_2 modules fetch the exact resource named in the notification, e.g.
                    // "se/get/3", while other module types always GET the fixed "se/get".
                    if (vkp.getSharedDeviceModuleType() == ModuleType.RCK_2) {
                        resource = URI.create(notification.getResource());
                    } else {
                        resource = URI.create("se/get");
                    }
                    return new Request.Builder(resource).get()
                            .timeout(5, TimeUnit.SECONDS)
                            .build();
                })
                .flatMap(request ->
                        service.send(request).toFlowable()
                                .onErrorResumeNext((throwable) -> {
                                    // Send errors, including the 5 s timeout, are logged and
                                    // swallowed per request, so one failed fetch doesn't end the
                                    // notification subscription.
                                    Plop.w(throwable);
                                    return Flowable.empty();
                                })
                )
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .filter(resp -> resp.getErrorCode().isSuccessful())
                .map(resp -> {
                    final EcuCommandPrivate ecuCommand = new EcuCommandPrivate();
                    ecuCommand.setSharedDeviceId(vkp.getSharedDeviceId());
                    // NO_WRAP keeps the encoded response bytes on one line with no line breaks.
                    ecuCommand.setEncodedCommand(Base64.encodeToString(resp.getContent(), Base64.NO_WRAP));
                    return ecuCommand;
                })
                .buffer(10, TimeUnit.SECONDS, 1)
                .flatMap(ecuCommands -> {
                    // buffer(10 s, count 1) emits each command as a one-item list as soon as it
                    // arrives, and an empty list when 10 s pass with none; empty lists are skipped
                    // here.
                    if (!ecuCommands.isEmpty()) {
                        Plop.d("Sending %d ecu commands to Keycore...", ecuCommands.size());

                        // Repository failures become false, so the stream keeps running and the
                        // outcome is only logged.
                        return ecuCommandRepository.sendEcuCommands(ecuCommands)
                                .toFlowable()
                                .onErrorReturnItem(false)
                                .doOnNext(sent -> {
                                    if (sent) {
                                        Plop.i("Ecu commands was successfully sent to Keycore");
                                    } else {
                                        Plop.w("Ecu commands was not successfully sent to Keycore");
                                    }
                                });
                    } else {
                        return Flowable.just(Boolean.TRUE);
                    }
                })
                .subscribe(
                        sent -> {
                        },
                        throwable -> {
                            // Errors reaching here end the pipeline, and a new syncEcuCommands
                            // call is needed to listen again.
                            Plop.e(throwable);
                        });
    }

    public final void cancel() {
        // Does nothing if no sync was started or it was already disposed.
        if (this.subscription != null && !this.subscription.isDisposed()) {
            this.subscription.dispose();
        }
    }
}
