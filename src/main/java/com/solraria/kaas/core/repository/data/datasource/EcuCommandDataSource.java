package com.solraria.kaas.core.repository.data.datasource;

import com.solraria.kaas.core.EcuCommandPrivate;
import com.solraria.kaas.core.repository.cache.EcuCommandCache;
import com.solraria.kaas.core.repository.entity.EcuCommandEntity;
import com.solraria.kaas.core.repository.exception.ApiException;
import com.solraria.kaas.core.repository.mapper.EcuCommandPrivateDataMapper;
import com.solraria.kaas.core.repository.net.RestApi;
import com.solraria.kaas.core.repository.net.request.EcuCommandJsonRequest;
import com.solraria.kaas.logging.Plop;

import io.reactivex.Single;

import java.util.Arrays;
import java.util.List;

/**
 * Sends the ECU commands held in the cache to the server through RestApi. It first tries them as
 * one batch. If the batch fails with an ApiException, it retries them one at a time.
 */
public final class EcuCommandDataSource implements EcuCommandDataStore {
    private final RestApi api;
    private final EcuCommandCache cache;
    private final EcuCommandPrivateDataMapper mapper;

    public EcuCommandDataSource(
            RestApi api,
            EcuCommandCache cache,
            EcuCommandPrivateDataMapper mapper) {
        this.api = api;
        this.cache = cache;
        this.mapper = mapper;
    }

    /**
     * Maps the given items and stores them through the cache, then reads the whole cache back. The
     * batch therefore also carries items left over from earlier runs. Emits false when the cache
     * is empty, the API's boolean when the batch succeeds, and true once the one-by-one fallback
     * has run.
     */
    @Override
    public Single<Boolean> saveEcuCommands(final List<EcuCommandPrivate> items) {
        return Single
                .just(items)
                .map(mapper::transform)
                .flatMap(it -> {
                    // This store must run before the read on the next line, or the new items would
                    // be missing from the batch. The array is sized exactly to the list, so
                    // toArray fills it in place.
                    cache.insert(it.toArray(new EcuCommandEntity[it.size()]));
                    // now that we saved all the items in the cache, retrieve all
                    return cache.getAll();
                })
                .flatMap(it -> {
                    // if the cache is empty return immediately
                    if (it.isEmpty()) {
                        // No network call is made when nothing is cached.
                        return Single.just(false);
                    }

                    return Single
                            .just(it)
                            // create the json request
                            .map(elements -> new EcuCommandJsonRequest.Builder(elements).build())
                            // send the request
                            .flatMap(api::sendEcuCommands)
                            .doOnSuccess(accepted -> {
                                // On a true response the whole snapshot sent in the batch leaves
                                // the cache, so leftovers from earlier runs are not sent again.
                                if (accepted) {
                                    cache.delete(it.toArray(new EcuCommandEntity[it.size()]));
                                }
                            })
                            // if the batch is rejected, send the ECU commands one by one
                            .onErrorResumeNext(throwable -> {
                                // only API errors are handled here
                                if (throwable instanceof ApiException) {
                                    // The fallback reads the cache again instead of reusing the
                                    // batch snapshot.
                                    Plop.w("Some ECU command messages are wrong, cleaning them...");
                                    // get all the items again from cache
                                    return cache
                                            .getAll()
                                            .doOnSuccess(elements -> Plop.v("Got %d ECU commands to send", elements.size()))
                                            // iterate through the items
                                            .flattenAsObservable((elements -> elements))
                                            .concatMap(ecuCommand -> {
                                                // flattenAsObservable emits one cached entry at a
                                                // time, so each request carries a one-element list.
                                                // concatMap sends them in cache order, and each
                                                // request waits for the previous one to finish.
                                                final EcuCommandJsonRequest request = new EcuCommandJsonRequest.Builder(Arrays.asList(ecuCommand)).build();
                                                return api.sendEcuCommands(request)
                                                        .toObservable()
                                                        // never fail to avoid blocking the rest of the items
                                                        .onErrorResumeNext((Throwable error) -> {
                                                            Plop.w("Got Error for current ECU command: %s", error.getLocalizedMessage());
                                                            // even if there was an error we still have to remove the item from the cache
                                                            cache.delete(ecuCommand);
                                                            // Swallowing the error keeps the remaining items
                                                            // going. After the loop, deleteAll runs and
                                                            // the result is always true, even if every single
                                                            // request failed.
                                                            return Single.just(true).toObservable();
                                                        });
                                            })
                                            .toList()
                                            .doOnSuccess(results -> cache.deleteAll())
                                            .map(ignore -> true);
                                }

                                // the throwable is not something that we can handle
                                return Single.error(throwable);
                            });

                });
    }

    /**
     * Same flow as saveEcuCommands, but without storing new items first; it only flushes what is
     * already cached.
     */
    @Override
    public Single<Boolean> syncEcuCommands() {
        return cache
                .getAll()
                .flatMap(it -> {
                    // if the cache is empty return immediately
                    if (it.isEmpty()) {
                        return Single.just(false);
                    }

                    return Single
                            .just(it)
                            // create the json request
                            .map(elements -> new EcuCommandJsonRequest.Builder(elements).build())
                            // send the request
                            .flatMap(api::sendEcuCommands)
                            .doOnSuccess(accepted -> {
                                // Only a true response passes the sent snapshot to the cache. A
                                // false response leaves the cache as it was.
                                if (accepted) {
                                    cache.delete(it.toArray(new EcuCommandEntity[it.size()]));
                                }
                            })
                            // if the batch is rejected, send the ECU commands one by one
                            .onErrorResumeNext((Throwable throwable) -> {
                                // only API errors are handled here
                                if (throwable instanceof ApiException) {
                                    Plop.w("Some ECU command messages are wrong, cleaning them...");
                                    // get all the items again from cache
                                    return cache
                                            .getAll()
                                            .doOnSuccess(elements -> Plop.v("Got %d ECU commands to send", elements.size()))
                                            // iterate through the items
                                            .flattenAsObservable((elements -> elements))
                                            .concatMap(ecuCommand -> {
                                                final EcuCommandJsonRequest request = new EcuCommandJsonRequest.Builder(Arrays.asList(ecuCommand)).build();
                                                return api.sendEcuCommands(request)
                                                        .toObservable()
                                                        // never fail to avoid blocking the rest of the items
                                                        .onErrorResumeNext((Throwable error) -> {
                                                            Plop.w("Got Error for current ECU command: %s", error.getLocalizedMessage());
                                                            // even if there was an error we still have to remove the item from the cache
                                                            cache.delete(ecuCommand);
                                                            return Single.just(true).toObservable();
                                                        });
                                            })
                                            .toList()
                                            .doOnSuccess(results -> cache.deleteAll())
                                            .map(ignore -> true);
                                }

                                // the throwable is not something that we can handle
                                return Single.error(throwable);
                            });
                });
    }

    /**
     * Returns the cached list only; no network call is made.
     */
    @Override
    public Single<List<EcuCommandEntity>> getEcuCommands() {
        return cache.getAll();
    }

    /**
     * Subscribes itself and returns at once, so callers cannot wait for the result or see it. The
     * Disposable is dropped, so the work cannot be cancelled. Both the success and the error are
     * only logged.
     */
    @Override
    public void clearEcuCommands() {
        cache
                .getAll()
                .flatMap(it -> {
                    // if the cache is empty return immediately
                    if (it.isEmpty()) {
                        return Single.just(false);
                    }

                    return Single
                            .just(it)
                            // create the json request
                            .map(elements -> new EcuCommandJsonRequest.Builder(elements).build())
                            // send the request
                            .flatMap(api::sendEcuCommands)
                            .doOnSuccess(accepted -> {
                                // A false response leaves the cached items in place for the next
                                // run.
                                if (accepted) {
                                    cache.delete(it.toArray(new EcuCommandEntity[it.size()]));
                                }
                            })
                            // if the batch is rejected, send the ECU commands one by one
                            .onErrorResumeNext((Throwable throwable) -> {
                                // only API errors are handled here
                                if (throwable instanceof ApiException) {
                                    Plop.w("Some ECU command messages are wrong, cleaning them...");
                                    // get all the items again from cache
                                    return cache
                                            .getAll()
                                            .doOnSuccess(elements -> Plop.v("Got %d ECU commands to send", elements.size()))
                                            // iterate through the items
                                            .flattenAsObservable((elements -> elements))
                                            .concatMap(ecuCommand -> {
                                                final EcuCommandJsonRequest request = new EcuCommandJsonRequest.Builder(Arrays.asList(ecuCommand)).build();
                                                return api.sendEcuCommands(request)
                                                        .toObservable()
                                                        // never fail to avoid blocking the rest of the items
                                                        .onErrorResumeNext((Throwable error) -> {
                                                            Plop.w("Got Error for current ECU command: %s", error.getLocalizedMessage());
                                                            // even if there was an error we still have to remove the item from the cache
                                                            cache.delete(ecuCommand);
                                                            return Single.just(true).toObservable();
                                                        });
                                            })
                                            .toList()
                                            .doOnSuccess(results -> cache.deleteAll())
                                            .map(ignore -> true);
                                }

                                // the throwable is not something that we can handle
                                return Single.error(throwable);
                            });
                })
                .subscribe(
                        synced -> Plop.e("EcuCommandSynchronization Done. All EcuCommand from teh local database has been synchup with KeyCore server."),
                        throwable -> Plop.e(throwable, "Error while Synchronizing EcuCommand. SyncUpEcuCommand Failed.")
                );

    }
}
