/*
 * Loads the stored virtual keys for an open session, checks the middleware signature of each one
 * and returns them mapped to public VirtualKey objects as a Flowable that emits one list. The
 * selected key is read once before loading, to remember its Bluetooth name in the
 * selectedVirtualKey field, and once more after verification. If that second read fails with
 * VirtualKeyException, the BLE device of the remembered key is disconnected. ECU messages of the
 * keys' shared devices are requested before verification, but only the success of that request
 * matters, not its content. A single invalid signature fails the whole result.
 */
package com.solraria.kaas.library.usecase;

import android.util.Base64;

import com.solraria.kaas.ble.KaasBleClient;
import com.solraria.kaas.ble.KaasDevice;
import com.solraria.kaas.core.VirtualKeyPrivate;
import com.solraria.kaas.core.repository.EcuMessageRepository;
import com.solraria.kaas.core.repository.VirtualKeyRepository;
import com.solraria.kaas.core.security.SecurityController;
import com.solraria.kaas.core.security.exception.SecurityException;
import com.solraria.kaas.library.KaasUtils;
import com.solraria.kaas.library.dispatch.DispatcherBinding;
import com.solraria.kaas.library.dispatch.Dispatcher;
import com.solraria.kaas.library.exception.SessionClosedException;
import com.solraria.kaas.library.exception.VirtualKeyException;
import com.solraria.kaas.library.external.VirtualKey;
import com.solraria.kaas.library.internal.SelectedVirtualKeyProvider;
import com.solraria.kaas.library.mapper.VirtualKeyMapper;
import com.solraria.kaas.library.storage.AppPreferences;
import com.solraria.kaas.logging.Plop;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The input is never read by executeFlowable; each run emits one list of verified, mapped keys or
 * an error.
 */
public class GetVirtualKeysUseCase extends BaseRequest<List<VirtualKey>, Object>
{
    private final SelectedVirtualKeyProvider virtualKeyProvider;
    private final AppPreferences sessionState;
    private final VirtualKeyRepository virtualKeyRepository;
    private final EcuMessageRepository ecuMessageRepository;
    private final VirtualKeyMapper virtualKeyMapper;
    private final SecurityController securityController;
    private final KaasBleClient bleClient;
    /**
     * Written during the first read of the selected key and read in the final error handler, so it
     * is state shared across steps of the stream; it is only overwritten when a key with a
     * Bluetooth name is found, so it can still hold the key from an earlier run.
     */
    private VirtualKeyPrivate selectedVirtualKey;

    @Override
    protected final String tag()
    {
        return "GetVirtualKeys";
    }

    @Inject
    public GetVirtualKeysUseCase(
            Dispatcher executor,
            DispatcherBinding requestSource,
            SecurityController securityController,
            AppPreferences sessionState,
            VirtualKeyMapper virtualKeyMapper,
            VirtualKeyRepository virtualKeyRepository,
            EcuMessageRepository ecuMessageRepository,
            CloseSessionRequest closeSessionRequest,
            SelectedVirtualKeyProvider virtualKeyProvider,
            KaasBleClient bleClient)
    {
        super(executor, requestSource, closeSessionRequest);
        this.securityController = securityController;
        this.sessionState = sessionState;
        this.virtualKeyMapper = virtualKeyMapper;
        this.virtualKeyRepository = virtualKeyRepository;
        this.ecuMessageRepository = ecuMessageRepository;
        this.virtualKeyProvider = virtualKeyProvider;
        this.bleClient = bleClient;
    }

    /**
     * GetVirtualKeys use case loads the stored virtual keys and the ECU messages of their shared
     * devices, checks that the middleware signature of each key is valid and maps them to
     * virtual keys.
     *
     * @param input Use case parameters
     */
    @Override
    protected final Flowable<List<VirtualKey>> executeFlowable(Object input)
    {
        // Fails with SessionClosedException before any repository or BLE access when the session
        // flag is not set.
        if (!sessionState.getFlag(AppPreferences.PreferenceKey.SESSION_OPEN))
        {
            return Flowable.error(new SessionClosedException("SDK session is closed, call KAAS#openSession() first"));
        }

        Flowable<VirtualKeyPrivate> listFlowable = virtualKeyProvider
                .getSelectedVirtualKey()
                .onErrorResumeNext((Throwable throwable) ->
                {
                    // Any failure to get the selected key is replaced by an empty key, so loading
                    // goes on without a selection.
                    return Single.just(new VirtualKeyPrivate());
                })
                .flatMap((VirtualKeyPrivate virtualKeyPrivate) ->
                {
                    // An empty placeholder has no Bluetooth name, so it is never remembered as the
                    // selected key.
                    if (virtualKeyPrivate.getBluetoothName() != null)
                    {
                        selectedVirtualKey = virtualKeyPrivate;
                    }

                    // firstOrError takes only the first emitted list and fails if the repository
                    // completes without emitting one.
                    return virtualKeyRepository.getVirtualKeys().firstOrError();
                })
                .flatMap((List<VirtualKeyPrivate> virtualKeys) ->
                {
                    // Collect the distinct, non-empty shared device ids and query their ECU
                    // messages.
            List<String> sharedDeviceIds = new ArrayList<>();
            // Ids "A", null, "A" and "" give the list ["A"]: duplicates are dropped by contains,
            // and null or empty ids by the length check.
            for (VirtualKeyPrivate vk : virtualKeys)
            {
                if (!sharedDeviceIds.contains(vk.getSharedDeviceId()))
                {
                    String id = vk.getSharedDeviceId();

                    if (!((id == null) || (id.length() == 0)))
                    {
                        sharedDeviceIds.add(vk.getSharedDeviceId());
                    }
                }
            }

            // With no shared device ids, the ECU message query is skipped entirely.
            if (sharedDeviceIds.size() == 0)
            {
                return Single.just(virtualKeys);
            }

                    // The ECU messages are discarded and the key list is passed on, so this step
                    // only adds a load that must succeed; an error here fails the whole use case.
                    return ecuMessageRepository
                            .getEcuMessages(sharedDeviceIds)
                            .map((ecuMessages) -> virtualKeys);
                })
                .flattenAsFlowable((List<VirtualKeyPrivate> virtualKeyPrivates) ->
                        virtualKeyPrivates);

        // Verifies the middleware signature over the serialized fields of each virtual key
        Flowable<VirtualKeyPrivate> virtualKeyPrivateFlowable = listFlowable
                .flatMap(new Function<VirtualKeyPrivate, Flowable<VirtualKeyPrivate>>()
                {
                    @Override
                    public final Flowable<VirtualKeyPrivate> apply(@NonNull
                                                                           VirtualKeyPrivate virtualKeyPrivate) throws
                            Exception
                    {
                        // The middleware public key is read from preferences and Base64-decoded
                        // again for every key.
                        byte[] middlewarePublicKey = Base64.decode(sessionState.getValue(
                                AppPreferences.PreferenceKey.MIDDLEWARE_PUBLIC, null), Base64.DEFAULT);

                        // The field order defines the signed byte layout: id, serial number,
                        // interval start and end, shared device id, Bluetooth name, decoded shared
                        // device public key, ECU message version, online flag, allowed actions and
                        // their count. Any change in order or width yields different bytes, and
                        // the signature no longer verifies. String fields use getBytes with the
                        // platform default charset.
                        List<byte[]> arrays = new ArrayList<>();
                        arrays.add(virtualKeyPrivate.getId().getBytes());
                        arrays.add(KaasUtils.encodeBytes((int)virtualKeyPrivate.getSerialNumber(),
                                                      Integer.BYTES));
                        // Dates are converted from milliseconds to whole seconds before the int
                        // cast; for example, 90,000 ms becomes 90.
                        arrays.add(KaasUtils.encodeBytes((int)(virtualKeyPrivate.getIntervalStartDate().getMillis() / 1000L),
                                                      Integer.BYTES));
                        arrays.add(KaasUtils.encodeBytes((int)(virtualKeyPrivate.getIntervalEndDate().getMillis() / 1000L),
                                                      Integer.BYTES));
                        // A null shared device id adds a null entry that both loops below skip, so
                        // it adds no bytes rather than a marker.
                        arrays.add(virtualKeyPrivate.getSharedDeviceId() == null ? null : virtualKeyPrivate.getSharedDeviceId().getBytes());
                        arrays.add(virtualKeyPrivate.getBluetoothName().getBytes());
                        arrays.add(Base64.decode(virtualKeyPrivate.getSharedDevicePublicKey(),
                                                        Base64.DEFAULT));
                        // The ECU message version is encoded with a length of Byte.BYTES, one
                        // byte, while the other numbers use Integer.BYTES.
                        arrays.add(KaasUtils.encodeBytes((int)virtualKeyPrivate.getEcuMessageVersion(),
                                                      Byte.BYTES));
                        if (virtualKeyPrivate.isFlagClientDevicePublicKeyOnline())
                        {
                            arrays.add(new byte[] { 1 });
                        }
                        else
                        {
                            arrays.add(new byte[] { 0 });
                        }
                        arrays.add(virtualKeyPrivate.getClientDeviceActionsAllowed().getBytes());
                        arrays.add(KaasUtils.encodeBytes(virtualKeyPrivate.getClientDeviceNumberOfActionsAllowed(),
                                                      Integer.BYTES));

                        // The first pass sums the lengths to size the buffer, and the second
                        // copies at a running offset. For a 3-byte id, a null shared id, a 5-byte
                        // name, a 2-byte public key and a 1-byte actions string, the total is
                        // 3+4+4+4+0+5+2+1+1+1+4 = 29 bytes.
                        int cpt = 0;
                        // Calculate the total length of the array
                        for (byte[] b : arrays)
                        {
                            if (b != null)
                            {
                                cpt += b.length;
                            }
                        }

                        byte[] target = new byte[cpt];

                        // cpt is reset so it now serves as the write offset into target.
                        cpt = 0;
                        // Copy each array to the target array
                        for (byte[] b : arrays)
                        {
                            if (b != null)
                            {
                                System.arraycopy(b, 0, target, cpt, b.length);
                                cpt += b.length;
                            }
                        }

                        byte[] signature = Base64.decode(virtualKeyPrivate.getSignatureMiddleware(),
                                                                Base64.DEFAULT);

                        // verifyData emits a Boolean, and false becomes a SecurityException.
                        // flatMap propagates it, so toList below fails and no keys are returned.
                        return (securityController.verifyData(middlewarePublicKey,
                                                               target,
                                                               signature)
                                        .flatMap((Boolean valid) ->
                                        {
                                            if (valid)
                                            {
                                                return Single.just(virtualKeyPrivate);
                                            }
                                            return Single.error(new SecurityException(
                                                    "Invalid virtual key signature"));

                                        })).toFlowable();
                    }
                });

        // toList waits until every key is verified; the selected key is then read again to check
        // whether it is still available.
        return virtualKeyPrivateFlowable
                .toList()
                .flatMap((List<VirtualKeyPrivate> verifiedKeys) ->
                        virtualKeyProvider
                                .getSelectedVirtualKey()
                                .map(selectedKey -> verifiedKeys)
                                .onErrorResumeNext((Throwable throwable) ->
                                {
                                    // Only VirtualKeyException triggers the disconnect; any other
                                    // error from this second read is ignored.
                                    if (throwable instanceof VirtualKeyException)
                                    {
                                        Plop.w("Virtual key selected is no more available.");
                                        // The device is looked up by the Bluetooth name remembered
                                        // in the first step, and it is disconnected only if the
                                        // BLE client returns a device for that name.
                                        if (!((selectedVirtualKey == null) || (selectedVirtualKey.getBluetoothName() == null)))
                                        {
                                            KaasDevice kaasDevice = bleClient.getKaasDevice(
                                                    selectedVirtualKey.getBluetoothName());

                                            if (kaasDevice != null)
                                            {
                                                Plop.w("KaaS SDK will be disconnected from KaaS Device as the " + "selected key is no more available.");
                                                kaasDevice.disconnect();
                                            }
                                        }
                                    }
                                    // Every error from the second read resumes with the verified
                                    // keys, so mapping through virtualKeyMapper.toVirtualKeys
                                    // still runs on them.
                                    return Single.just(verifiedKeys);
                                })).map(virtualKeyMapper::toVirtualKeys).toFlowable();
    }
}
