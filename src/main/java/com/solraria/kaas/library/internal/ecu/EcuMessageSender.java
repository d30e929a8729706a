/*
 * Pushes stored ECU messages for a shared device to that device in serial order. It takes the
 * first list the repository emits. If that list is not empty, it asks the device for its last
 * message id via GET "se/msg_id" and drops every message whose serial is not above that id. The
 * rest are sorted and sent one at a time as POSTs to "se/set". The returned SyncResult is true
 * only if every response reports NO_ERROR. messageId is instance state shared by calls.
 */
package com.solraria.kaas.library.internal.ecu;

import android.util.Base64;

import com.solraria.kaas.ble.Utils;
import com.solraria.kaas.ble.internal.connection.rabbit.TransferService;
import com.solraria.kaas.ble.internal.connection.rabbit.transfer.Request;
import com.solraria.kaas.ble.internal.connection.rabbit.transfer.Response;
import com.solraria.kaas.ble.internal.connection.rabbit.transfer.sprot.SegProtocolError;
import com.solraria.kaas.core.EcuMessagePrivate;
import com.solraria.kaas.core.VirtualKeyPrivate;
import com.solraria.kaas.core.repository.EcuMessageRepository;
import com.solraria.kaas.logging.Plop;

import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public final class EcuMessageSender {
    private static final URI SET_PATH = URI.create("se/set");
    private static final URI MSG_ID_PATH = URI.create("se/msg_id");

    private final EcuMessageRepository repository;
    /**
     * Last id reported by the device, starting at 0; a failed msg_id request leaves the earlier
     * value in place for filtering.
     */
    private long messageId = 0;
    private final Scheduler scheduler;

    @Inject
    public EcuMessageSender(
            final EcuMessageRepository repository
    ) {
        this.repository = repository;
        // A new thread scheduler is created for each instance and used only by observeEcuMessages.
        scheduler = Schedulers.newThread();
    }

    public final Single<SyncResult> sendEcuMessages(final TransferService service, final VirtualKeyPrivate vkp) {

        // Only the first list from the repository stream is used; if the stream completes with
        // none, firstOrError fails the Single.
        return repository.getEcuMessages(vkp.getSharedDeviceId())
                .doOnNext(messages -> Plop.d("KaaS SDK retrieved %d ecu messages from internal database.", messages.size()))
                .firstOrError()
                .flatMap(list -> {
                    if (!list.isEmpty()) {
                        return service.send(new Request.Builder(MSG_ID_PATH).get().build()).map(response -> {
                            if (response.getErrorCode().isSuccessful()) {
                                // Utils.uint32 turns the reply content into a long; an
                                // unsuccessful reply keeps the previous messageId.
                                messageId = Utils.uint32(response.getContent());
                            }
                            Plop.d("Message id is %d", messageId);
                            return list;
                        });
                    } else {
                        return Single.just(list);
                    }
                })
                .map(list -> {
                    final List<EcuMessagePrivate> filteredList = new ArrayList<>();
                    for (EcuMessagePrivate emp : list) {
                        // Keeps only serials strictly above the device id; e.g. with id 41 and
                        // stored serials 40, 42 and 43, only 42 and 43 are sent.
                        if (emp.getSerialNumber() > messageId) {
                            filteredList.add(emp);
                        }
                    }

                    Plop.v("KaaS SDK will send %d to the device", filteredList.size());

                    return filteredList;
                })
                .map(list -> {
                    // Ascending order makes the device get messages in serial order, e.g. 43, 42
                    // become 42, 43.
                    Collections.sort(list, (lhs, rhs) -> Long.compare(lhs.getSerialNumber(), rhs.getSerialNumber()));

                    return list;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .flattenAsObservable(list -> list)
                .map(emp -> {

                    Plop.v("Sending ecu message: (%d)", emp.getSerialNumber());
                    // The stored text is Base64-decoded into the raw POST body with an 8 s
                    // timeout; concatMap below waits for each response before sending the next,
                    // and a send error fails the Single.
                    return new Request.Builder(SET_PATH).post(
                            Base64.decode(emp.getEncodedMessage(), Base64.DEFAULT)
                    )
                            .timeout(8000, TimeUnit.MILLISECONDS)
                            .build();
                })
                .concatMap(request -> service.send(request).toObservable())
                .toList()
                .map(responses -> new SyncResult(allSucceeded(responses)));
    }

    /**
     * Returns the repository's live message lists, drops lists when the subscriber falls behind,
     * and subscribes on this instance's own thread.
     */
    public final Flowable<List<EcuMessagePrivate>> observeEcuMessages(final VirtualKeyPrivate vkp) {

        Plop.d("Observing ecu messages from Keycore started...");

        return repository.getEcuMessages(vkp.getSharedDeviceId())
                .onBackpressureDrop()
                .subscribeOn(scheduler);
    }

    /**
     * An empty list counts as success; e.g. responses with NO_ERROR and any other code give false.
     */
    private static boolean allSucceeded(List<Response> responses) {
        if (responses.isEmpty()) {
            return true;
        }

        boolean anyFailed = false;
        for (Response response : responses) {
            anyFailed |= response.getErrorCode() != SegProtocolError.NO_ERROR;
        }

        return !anyFailed;
    }
}
