/*
 * Updates a client device through the repository with a request built from only the client device
 * id carried by UpdateParams, and returns the repository's Single unchanged.
 */
package com.solraria.kaas.library.usecase;

import com.solraria.kaas.core.repository.ClientDeviceRepository;
import com.solraria.kaas.core.repository.net.request.UpdateClientDeviceJsonRequest;
import com.solraria.kaas.library.Callable;
import com.solraria.kaas.library.dispatch.DispatcherBinding;
import com.solraria.kaas.library.dispatch.Dispatcher;

import io.reactivex.Single;

import javax.inject.Inject;

public class UpdateClientDeviceUseCase extends BaseRequest
{
    /**
     * Field-injected after construction, so execute relies on injection having completed.
     */
    @Inject
    ClientDeviceRepository clientDeviceRepository;

    @Inject
    UpdateClientDeviceUseCase(
            Dispatcher executor,
            DispatcherBinding requestSource)
    {
        super(executor, requestSource);
    }

    @Override
    protected final String tag()
    {
        return "UpdateClientDevice";
    }

    /**
     * Overridden only to delegate to the superclass and mark the method final.
     */
    @Override
    public final Callable singleCallable(Object input)
    {
        return super.singleCallable(input);
    }

    @Override
    public final Callable flowableCallable(Object input)
    {
        return super.flowableCallable(input);
    }

    @Override
    protected final Single execute(Object input)
    {
        // The input must be an UpdateParams; any other type fails with ClassCastException.
        UpdateParams params = (UpdateParams)input;
        UpdateClientDeviceJsonRequest request = new UpdateClientDeviceJsonRequest.Builder(params.clientDeviceId)
                .build();

        return clientDeviceRepository.updateClientDevice(request);
    }

    /**
     * Created only through of, which wraps the id without checking it for null.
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
