package com.solraria.kaas.core.repository.net.internet;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;

import androidx.core.content.ContextCompat;

import com.solraria.kaas.logging.Plop;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Checks internet access in two steps. A quick local check asks ConnectivityManager, then an HTTP
 * request is made and the Spec judges its response code.
 */
public class InternetConnectionChecker {

    private static final String DEFAULT_CHECK_URL = "http://connectivitycheck.gstatic.com/generate_204";
    private static final int DEFAULT_TIMEOUT = 10000;
    /**
     * Default internet connection specification
     */
    public static final Spec DEFAULT_SPEC = new Spec(DEFAULT_CHECK_URL, DEFAULT_TIMEOUT) {
        // Only 204 counts as success. A 200 or a redirect means something other than the probe
        // answered, such as a captive portal, so the result is NOT_CONNECTED.
        @Override
        public final boolean checkResponse(int responseCode) {
            return responseCode == 204;
        }
    };

    private final ConnectivityManager connectivityManager;
    private final Spec spec;

    /** The internet connection check specification representation. It contains the {@link #url},
     * {@link #timeout} and the method that can compare the received response with the expected
     * return value*/
    public static abstract class Spec {
        private final String url;
        private final int timeout;

        /**
         * Instantiates a new Spec object.
         *
         * @param url The url which is used to connect.
         * @param timeout The timeout for the connection check in milliseconds.
         */
        public Spec(String url, int timeout) {
            this.url = url;
            this.timeout = timeout;
        }

        /**
         * Gets url.
         *
         * @return the url that could be used for the check
         */
        public String getUrl() {
            return url;
        }

        /**
         * Gets timeout.
         *
         * @return the timeout in milliseconds
         */
        public int getTimeout() {
            return timeout;
        }

        /**
         * Check the HTTP response whether it is an indication for a valid internet connection
         * given a specific use case.
         *
         * @param responseCode The HTTP response code to be checked
         * @return True if the response code indicates the internet connection works,
         * False otherwise.
         */
        public abstract boolean checkResponse(int responseCode);
    }

    /**
     * Class constructor using google's well known url "http://connectivitycheck.gstatic.com/generate_204"
     * with a 10 seconds timeout.
     *
     * @param context The application context.
     *
     */
    public InternetConnectionChecker(Context context) {
        this(context, DEFAULT_SPEC);
    }

    /**
     * Class constructor using a custom spec
     * @param context The application context.
     * @param spec The custom spec of the url.
     */
    public InternetConnectionChecker(Context context, Spec spec) {
        // getSystemService may return null, so every use below checks connectivityManager for null
        // first.
        connectivityManager = ContextCompat.getSystemService(context, ConnectivityManager.class);
        this.spec = spec;
    }

    public Single<InternetConnectionState> getInternetConnectionState() {
        return Single.fromCallable(
                this::getCurrentInternetConnectionState)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Check the internet connection using the given spec.
     * @param spec the spec
     */
    public static Single<InternetConnectionState> getInternetConnectionState(Spec spec) {
        return Single.fromCallable(() -> checkInternetConnection(spec)).subscribeOn(Schedulers.io());
    }

    /**
     * Emits NOT_CONNECTED first when no network is up, then one state per network callback.
     * distinctUntilChanged drops repeats such as two NOT_CONNECTED in a row.
     */
    public Observable<InternetConnectionState> getInternetConnectionObservable() {
        return Observable
                .create(registerNetworkCallback(new NetworkRequest.Builder()
                        .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                        .build()))
                .distinctUntilChanged()
                .subscribeOn(Schedulers.io());
    }

    private ObservableOnSubscribe<InternetConnectionState> registerNetworkCallback(final NetworkRequest networkRequest) {
        return emitter -> {
            if (connectivityManager == null) {
                Plop.e("connectivityManager is null");
                emitter.onError(new IllegalStateException("connectivityManager is null"));
                return;
            }
            // The callback fires onAvailable for a matching network that already exists, but stays
            // silent when there is none. Sending NOT_CONNECTED up front keeps the stream from
            // starting empty.
            if (!isConnectedToNetwork()) {
                emitter.onNext(InternetConnectionState.NOT_CONNECTED);
            }
            final ConnectivityCallback connectivityCallback = new ConnectivityCallback(emitter);
            connectivityManager.registerNetworkCallback(networkRequest, connectivityCallback);

            // Unregistering on dispose keeps the callback and its emitter from outliving the
            // subscription.
            emitter.setCancellable(() -> connectivityManager.unregisterNetworkCallback(connectivityCallback));
        };
    }

    class ConnectivityCallback extends ConnectivityManager.NetworkCallback {

        private final ObservableEmitter<InternetConnectionState> emitter;

        public ConnectivityCallback(ObservableEmitter<InternetConnectionState> emitter) {
            this.emitter = emitter;
        }

        @Override
        public void onAvailable(Network network) {
            // This runs on the system callback thread, not on the io scheduler, and blocks it
            // until the HTTP check finishes or times out.
            emitter.onNext(checkInternetConnection(spec));
        }

        @Override
        public void onLost(Network network) {
            // Losing any one matching network reports NOT_CONNECTED, even if another network still
            // has internet.
            emitter.onNext(InternetConnectionState.NOT_CONNECTED);
        }
    }

    private InternetConnectionState getCurrentInternetConnectionState() {
        if (connectivityManager == null) {
            Plop.w("connectivityManager is null");
            return InternetConnectionState.NOT_CONNECTED;
        }
        if (isConnectedToNetwork()) {
            return checkInternetConnection(spec);
        } else {
            return InternetConnectionState.NOT_CONNECTED;
        }
    }

    private boolean isConnectedToNetwork() {
        // isAndroidM always returns true, so only the capabilities branch runs.
        if (isAndroidM()) {
            final Network network = connectivityManager.getActiveNetwork();
            final NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            // getNetworkCapabilities yields null when there is no active network, which counts as
            // not connected.
            return capabilities != null
                    && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        } else {
            final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isConnectedOrConnecting();
        }
    }

    public static boolean isAndroidM() {
        return true;
    }

    /**
     * Checks whether the device actually has internet access by requesting the spec's url
     * without following redirects. It has to be executed on a working thread (check needs
     * to download data)
     *
     * @return CONNECTED if the spec accepts the response code, NOT_CONNECTED otherwise.
     */
    public static InternetConnectionState checkInternetConnection(Spec spec) {
        InternetConnectionState internetConnectionState;
        HttpURLConnection urlConnection = null;
        internetConnectionState = InternetConnectionState.NOT_CONNECTED;
        Plop.d("Checking Internet connection using %s with a timeout of %d ms", spec.getUrl(), spec.getTimeout());
        try {
            URL url = new URL(spec.getUrl());
            urlConnection = (HttpURLConnection) url.openConnection();
            // Redirects are not followed, so a portal redirect arrives as a 3xx and fails the spec
            // instead of resolving to some other page's 200.
            urlConnection.setInstanceFollowRedirects(false);
            // Connect and read each get the full timeout, so one check can take about twice
            // spec.getTimeout(), e.g. 20 s with the default 10000 ms.
            urlConnection.setConnectTimeout(spec.getTimeout());
            urlConnection.setReadTimeout(spec.getTimeout());
            // Caching is off so a stored response cannot hide a lost connection.
            urlConnection.setUseCaches(false);
            int responseCode = urlConnection.getResponseCode();
            if (spec.checkResponse(responseCode)) {
                internetConnectionState = InternetConnectionState.CONNECTED;
            }
        } catch (IOException e) {
            // Any IOException, including a malformed url, a timeout or an unknown host, leaves the
            // result at NOT_CONNECTED.
            Plop.w("Error while checking internet connection", e);
        } finally {
            if (urlConnection != null) {
                // Runs on every outcome so the connection is released even after an exception.
                urlConnection.disconnect();
            }
        }
        return internetConnectionState;
    }
}
