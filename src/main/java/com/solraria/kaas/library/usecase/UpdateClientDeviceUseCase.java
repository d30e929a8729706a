package com.solraria.kaas.library.usecase;

import com.solraria.kaas.core.repository.ClientDeviceRepository;
import com.solraria.kaas.core.repository.net.request.UpdateClientDeviceJsonRequest;
import com.solraria.kaas.library.UseCaseExecution;
import com.solraria.kaas.library.common.SessionListener;
import com.solraria.kaas.library.common.SessionProvider;

import io.reactivex.Single;

import javax.inject.Inject;

/**
 * Sends a client device update built from the client device id alone.
 */
public class UpdateClientDeviceUseCase extends BaseUseCase
{
    /**
     * Field-injected, so it is set only after the constructor has run.
     */
    @Inject
    ClientDeviceRepository clientDeviceRepository;

    @Inject
    UpdateClientDeviceUseCase(
            SessionProvider sessionProvider,
            SessionListener sessionListener)
    {
        super(sessionProvider, sessionListener);
    }

    @Override
    protected final String getUseCaseName()
    {
        return "UpdateClientDevice";
    }

    @Override
    public final UseCaseExecution execute(Object input)
    {
        return super.execute(input);
    }

    @Override
    public final UseCaseExecution executeAsync(Object input)
    {
        return super.executeAsync(input);
    }

    @Override
    protected final Single buildUseCaseSingle(Object input)
    {
        // The input must be an UpdateParams, otherwise ClassCastException.
        UpdateParams params = (UpdateParams)input;
        // Only the id is set on the request; no other field is filled.
        UpdateClientDeviceJsonRequest request = new UpdateClientDeviceJsonRequest.Builder(params.clientDeviceId)
                .build();

        return clientDeviceRepository.updateClientDevice(request);
    }

    /**
     * Parameters for the update, made only through of().
     */
    public static final class UpdateParams
    {
        private final String clientDeviceId;

        private UpdateParams(String clientDeviceId)
        {

            this.clientDeviceId = clientDeviceId;
        }
        public static UpdateParams of(String clientDeviceId)
        {
            return new UpdateParams(clientDeviceId);
        }
    }
}
