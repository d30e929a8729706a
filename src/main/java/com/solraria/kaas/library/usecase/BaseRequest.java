package com.solraria.kaas.library.usecase;

import com.solraria.kaas.core.repository.exception.ApiUnauthorizedException;
import com.solraria.kaas.library.Callable;
import com.solraria.kaas.library.Callback;
import com.solraria.kaas.library.exception.SessionClosedException;
import com.solraria.kaas.library.dispatch.Dispatcher;
import com.solraria.kaas.library.dispatch.DispatcherBinding;
import com.solraria.kaas.logging.Plop;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Subscription;

/**
 * Base for requests that are run on a {@link Dispatcher} and handed out wrapped in a {@link Callable}.
 * Class can be used to send both types of requests - {@link Single} and {@link Flowable} based requests.
 *
 * @param <T> result value type
 * @param <Params> request params, passed to the request and written to the logs
 */
abstract class BaseRequest<T, Params> {
    /**
     * Null when the two-argument constructor is used; then ApiUnauthorizedException reaches the
     * caller unchanged instead of being turned into SessionClosedException.
     */
    private final CloseSessionRequest closeSessionRequest;
    private final Dispatcher executor;
    private final DispatcherBinding requestSource;

    /**
     * Creates new request without a close-session fallback.
     *
     * @param executor A thread pool the request is subscribed on
     * @param requestSource Request source
     */
    BaseRequest(Dispatcher executor,
                DispatcherBinding requestSource) {
        this.executor = executor;
        this.requestSource = requestSource;
        this.closeSessionRequest = null;
    }

    /**
     * Creates new request with a close-session fallback.
     *
     * @param executor A thread pool the request is subscribed on
     * @param requestSource Request source
     * @param closeSessionRequest run when the backend answers with {@link ApiUnauthorizedException};
     *                      the request then fails with {@link SessionClosedException}
     */
    BaseRequest(Dispatcher executor,
                DispatcherBinding requestSource,
                CloseSessionRequest closeSessionRequest) {
        this.executor = executor;
        this.requestSource = requestSource;
        this.closeSessionRequest = closeSessionRequest;
    }

    /**
     * Returns tag for concrete Request class. Tag is used in logs.
     *
     * @return tag string
     */
    protected abstract String tag();

    /**
     * Executes actual service request and returns {@link Flowable}.
     *
     * @param params request params
     * @return execute flowable request
     * @throws UnsupportedOperationException if method is not implemented
     */
    protected Flowable<T> executeFlowable(Params params) {
        // Single-only subclasses need not override this. flowableCallable calls it eagerly, so
        // this exception is thrown from flowableCallable itself, not delivered through the
        // Flowable.
        throw new UnsupportedOperationException("Method not found in implementation");
    }

    /**
     * Executes actual service request and returns {@link Single}.
     *
     * @param params request params
     * @return execute single request
     * @throws UnsupportedOperationException if method is not implemented
     */
    protected Single<T> execute(Params params) {
        // singleCallable calls this eagerly, so the exception is thrown from singleCallable
        // itself.
        throw new UnsupportedOperationException("Method not found in implementation");
    }

    /**
     * Builds Request and provides Callable which wraps it.
     * Use created callable instance to execute request or get reactivex instance and
     * join it with other rx operations.
     *
     * @param params request params
     * @return Single Callable which wraps request
     */
    public Callable<T, Single<T>> singleCallable(Params params) {
        // execute runs here, when the callable is built, not on subscription; only the returned
        // Single is deferred to the executor.
        final Single<T> requestSingle = execute(params);
        // subscribeOn is applied last, so the request, the close-session fallback and the logging
        // all run on the executor. Results also arrive there unless the request switches threads
        // itself.
        return new SingleCallable(
                requestSingle.onErrorResumeNext(throwable -> {
                            // The close-session request runs first and its boolean result is
                            // ignored. The caller gets SessionClosedException after it succeeds,
                            // or the close-session error if it fails.
                            if (throwable instanceof ApiUnauthorizedException && closeSessionRequest != null) {
                                return closeSessionRequest.execute(null).flatMap(closed -> Single.error(new SessionClosedException("SDK session is closed, call KAAS#openSession() first")));
                            }
                            return Single.error(throwable);
                        }
                )
                        .doOnError(throwable -> {
                            // Logging sits after onErrorResumeNext, so it records the
                            // SessionClosedException rather than the original unauthorized error.
                            // The tag is set right before each log call.
                            Plop.tag(tag());
                            if (params != null) {
                                // params.toString() is written to the log, so Params types that
                                // hold secrets must mask them there, as SessionParams does.
                                Plop.e(throwable, "Error: %s.\nParams: %s", throwable.getClass().getCanonicalName(), params.toString());
                            } else {
                                Plop.e(throwable, "Error: %s.", throwable.getClass().getCanonicalName());

                            }
                        })
                        .doOnSuccess(t -> {
                            // RxJava 2 never emits null, so t.toString() never sees a null result.
                            Plop.tag(tag());
                            if (params != null) {
                                Plop.i("Success.\nParams: %s.\nResult: %s", params.toString(), t.toString());
                            } else {
                                Plop.i("Success.\nResult: %s", t.toString());
                            }
                        })
                        .doOnDispose(() -> {
                            // Runs when the subscription is disposed, including through cancel().
                            Plop.tag(tag());
                            if (params != null) {
                                Plop.w("Aborted.\nParams: %s", params.toString());
                            } else {
                                Plop.w("Aborted");
                            }
                        })
                        .compose(single -> single.subscribeOn(Schedulers.from(executor)))
        );
    }

    /**
     * Builds Request and provides Callable which wraps it.
     * Use created callable instance to execute request or get reactivex/rx instance and
     * join it with other rx operations.
     *
     * @param params request params
     * @return Flowable Callable which wraps request
     */
    public Callable<T, Flowable<T>> flowableCallable(Params params) {
        final Flowable<T> requestFlowable = executeFlowable(params);
        return new FlowableCallable(
                requestFlowable.onErrorResumeNext(throwable -> {
                            if (throwable instanceof ApiUnauthorizedException && closeSessionRequest != null) {
                                // Items emitted before the unauthorized error are still delivered;
                                // the stream then ends with the substituted error.
                                return closeSessionRequest.execute(null).toFlowable().flatMap(closed -> Flowable.error(new SessionClosedException("SDK session is closed, call KAAS#openSession() first")));
                            }
                            return Flowable.error(throwable);
                        }
                )
                        .doOnError(throwable -> {
                            Plop.tag(tag());
                            if (params != null) {
                                Plop.e(throwable, "Error: %s.\nParams: %s", throwable.getClass().getCanonicalName(), params.toString());
                            } else {
                                Plop.e(throwable, "Error: %s.", throwable.getClass().getCanonicalName());

                            }
                        })
                        .doOnNext(t -> {
                            // Logs every emitted item, not only the last one.
                            Plop.tag(tag());
                            if (params != null) {
                                Plop.i("Success.\nParams: %s.\nResult: %s", params.toString(), t.toString());
                            } else {
                                Plop.i("Success.\nResult: %s", t.toString());
                            }
                        })
                        .doOnCancel(() -> {
                            Plop.tag(tag());
                            if (params != null) {
                                Plop.w("Aborted.\nParams: %s", params.toString());
                            } else {
                                Plop.w("Aborted");
                            }
                        })
                        .compose(flowable -> flowable.subscribeOn(Schedulers.from(executor)))
        );
    }

    /**
     * A callable is started once: starting it again while it runs is refused.
     *
     * @param state the callable's current state
     * @throws IllegalStateException if the state is RUNNING
     */
    private static void checkStateNotRunning(Callable.State state) {
        if (state == Callable.State.RUNNING) {
            throw new IllegalStateException("Request is already running");
        }
    }

    /**
     * Wraps a Flowable that may emit many items. State moves from PENDING to RUNNING and ends at
     * COMPLETED on termination, disposal or cancel().
     */
    final class FlowableCallable implements Callable<T, Flowable<T>> {

        private volatile State state = State.PENDING;
        private final Flowable<T> flowable;

        private Disposable disposable;
        private Subscription subscription;

        FlowableCallable(Flowable<T> flowable) {
            this.flowable = flowable;
        }

        @Override
        public final T sync() throws Throwable {
            // Never supported here, since a single blocking result could not carry all emitted
            // items.
            throw new UnsupportedOperationException("This method may emit multiple values, use asynchronous execution");
        }

        @Override
        public final void async(final Callback<T> callback) {
            if (callback == null) throw new IllegalArgumentException("callback is null");

            checkStateNotRunning(state);
            // RUNNING is set before subscribing. A request that finishes on the executor before
            // subscribe() returns therefore cannot be moved back from COMPLETED to RUNNING.
            state = State.RUNNING;
            // callback.onSuccess is called once per item, and onFailure at most once.
            disposable = flowable
                    .doFinally(() -> state = State.COMPLETED)
                    .subscribe(callback::onSuccess, callback::onFailure);
        }

        @Override
        public final State getState() {
            return state;
        }

        @Override
        public final void cancel() {
            // Marks COMPLETED even if nothing was started. Both handles are cleared because
            // async() keeps a Disposable while rx() keeps a Subscription.
            state = State.COMPLETED;
            if (disposable != null) {
                if (!disposable.isDisposed()) {
                    disposable.dispose();
                }
                disposable = null;
            }
            if (subscription != null) {
                subscription.cancel();
                subscription = null;
            }
        }

        @Override
        @Deprecated
        public final Flowable<T> reactivex() {
            // Behaves exactly like rx().
            checkStateNotRunning(state);
            return flowable
                    .doOnSubscribe(subscription -> {
                        // Each subscription to the returned Flowable overwrites this field, so
                        // cancel() reaches only the most recent subscriber. State changes on
                        // subscribe, not when rx() is called.
                        FlowableCallable.this.subscription = subscription;
                        state = State.RUNNING;
                    })
                    .doFinally(() -> state = State.COMPLETED);
        }

        @Override
        public final Flowable<T> rx() {
            checkStateNotRunning(state);
            return flowable
                    .doOnSubscribe(subscription -> {
                        FlowableCallable.this.subscription = subscription;
                        state = State.RUNNING;
                    })
                    .doFinally(() -> state = State.COMPLETED);
        }
    }

    /**
     * Wraps a Single; unlike FlowableCallable it supports sync() and keeps only a Disposable.
     */
    final class SingleCallable implements Callable<T, Single<T>> {

        private volatile State state = State.PENDING;
        private final Single<T> single;

        private Disposable disposable;

        SingleCallable(Single<T> single) {
            this.single = single;
        }

        @Override
        public final T sync() throws Throwable {
            checkStateNotRunning(state);
            // Blocks the calling thread until the executor delivers the result, and rethrows its
            // error. The Disposable is captured on subscribe so cancel() can dispose the running
            // request.
            return single
                    .doOnSubscribe(disposable -> {
                        SingleCallable.this.disposable = disposable;
                        state = State.RUNNING;
                    })
                    .doFinally(() -> state = State.COMPLETED)
                    .blockingGet();
        }

        @Override
        public final void async(final Callback<T> callback) {
            if (callback == null) throw new IllegalArgumentException("callback is null");

            checkStateNotRunning(state);
            // Set before subscribing for the same reason as in FlowableCallable.async().
            state = State.RUNNING;
            disposable = single
                    .doFinally(() -> state = State.COMPLETED)
                    .subscribe(callback::onSuccess, callback::onFailure);

        }

        @Override
        public final State getState() {
            return state;
        }

        @Override
        public final void cancel() {
            state = State.COMPLETED;
            if (disposable != null) {
                if (!disposable.isDisposed()) {
                    disposable.dispose();
                }
                disposable = null;
            }
        }

        @Override
        @Deprecated
        public final Single<T> reactivex() {
            // Behaves exactly like rx().
            checkStateNotRunning(state);
            return single
                    .doOnSubscribe(disposable -> {
                        SingleCallable.this.disposable = disposable;
                        state = State.RUNNING;
                    })
                    .doFinally(() -> state = State.COMPLETED);
        }

        @Override
        public final Single<T> rx() {
            checkStateNotRunning(state);
            return single
                    .doOnSubscribe(disposable -> {
                        SingleCallable.this.disposable = disposable;
                        state = State.RUNNING;
                    })
                    .doFinally(() -> state = State.COMPLETED);
        }
    }
}
