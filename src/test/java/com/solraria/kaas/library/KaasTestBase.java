/*
 * Sets up KAAS.shared for each test on the Robolectric application, with Bluetooth granted and
 * enabled, an online network, FakeAndroidKeyStore, a synchronous WorkManager and the
 * BackendServer, which is started once and kept in a static field. Subclasses chain the helpers in
 * the app's order: openSession, selectKey, vehicle, then connect. The test thread is the main
 * looper, so await, error and first pump that looper until a Single ends. Teardown disposes the
 * connection subscriptions, shuts down the vehicle and closes any session left open, because the
 * SDK's repositories carry over into the next test.
 */
package com.solraria.kaas.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import androidx.work.Configuration;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.braretec.stubs.FakeAndroidKeyStore;
import com.braretec.stubs.SessionRecords;
import com.braretec.stubs.backend.BackendServer;
import com.braretec.stubs.vehicle.Vehicle;
import com.solraria.kaas.core.security.SecurityFactory;
import com.solraria.kaas.library.external.ConnectionResult;
import com.solraria.kaas.library.external.OpenSessionResult;
import com.solraria.kaas.library.external.SelectVirtualKeyRequest;
import com.solraria.kaas.library.external.SessionResponse;
import com.solraria.kaas.library.external.VirtualKey;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.processors.ReplayProcessor;
import io.reactivex.observers.TestObserver;
import io.reactivex.subscribers.TestSubscriber;

import java.security.KeyPair;
import java.security.PublicKey;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.util.ReflectionHelpers;

/** KAAS.shared as the app initialises it, with the backend, vehicle, native-library and keystore stand-ins. */
@RunWith(RobolectricTestRunner.class)
public abstract class KaasTestBase {
    /**
     * The vehicle advertises under this address and name.
     */
    protected static final String MAC = "C0:FF:EE:00:12:34";
    /**
     * The backend is built with NAME, and the tests expect the keys it issues to carry it as their
     * Bluetooth name.
     */
    protected static final String NAME = "ACCM0123456789abcdef";

    /**
     * Static, so one server serves every test in the process; a test that changes its fields must
     * restore them.
     */
    protected static BackendServer backend;
    protected Application app;
    protected Vehicle vehicle;
    /**
     * Holds connect's subscriptions: disposing them ends the connection.
     */
    private final CompositeDisposable connection = new CompositeDisposable();

    @Before
    public void initKaas() throws Exception {
        app = RuntimeEnvironment.getApplication();
        bluetoothOn(app);
        // The device is online (time sync checks it).
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // The active network gets the internet capability.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        FakeAndroidKeyStore.install();
        // The controller SecurityFactory keeps per process belongs to an earlier test's application.
        ReflectionHelpers.setField(SecurityFactory.INSTANCE, "securityController", null);
        if (backend == null) {
            // Started inside the test environment: a server started in @BeforeClass resets its TLS connections.
            backend = new BackendServer(NAME, SessionRecords.ephemeral()).start();
        }
        // Reset on every test, since the server outlives each test.
        backend.moduleType = "RABBIT";
        // Trusting the server's certificate lets the SDK's TLS connections to it succeed.
        backend.trustItsCertificate();
        // WorkManager before RepositoryFactory.init, which KAAS.init reaches.
        WorkManagerTestInitHelper.initializeTestWorkManager(app,
            new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        startKaas();
    }

    /** The Bluetooth permissions granted and the adapter on; RxAndroidBle reads the requested permissions and the target SDK. */
    public static BluetoothAdapter bluetoothOn(Application app) {
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        app.getApplicationInfo().targetSdkVersion = 34;
        info.requestedPermissions = new String[] {
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION};
        // One flag per requested permission, so this array must stay as long as the permission
        // list.
        info.requestedPermissionsFlags = new int[3];
        shadowOf(app).grantPermissions(info.requestedPermissions);
        BluetoothAdapter adapter = app.getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
        return adapter;
    }

    /** KAAS.shared initialised with the application; the app's tests start it as React Native does instead. */
    protected void startKaas() throws Exception {
        KAAS.shared.init(new KAAS.Config(app));
    }

    @After
    public void stopVehicleAndCloseSession() {
        // Disposing first ends the connection before the vehicle shuts down.
        connection.dispose();
        if (vehicle != null) {
            vehicle.shutdown();
        }
        // The repositories outlive the test: closing the session leaves their stores empty for the next one.
        if (KAAS.shared.isSessionOpened()) {
            await(KAAS.shared.closeSession().rx());
        }
    }

    /** The vehicle in range, with the vehicle's keys and its lookup of the client key issued for a virtual key. */
    protected Vehicle vehicle(KeyPair keys, Function<byte[], PublicKey> issuedClientKey) {
        // Replaces the field, so teardown shuts down the vehicle the test made last.
        vehicle = new Vehicle(keys, issuedClientKey);
        vehicle.install(app.getSystemService(BluetoothManager.class).getAdapter(), MAC, NAME);
        return vehicle;
    }

    /** Session request token, the fleet backend's answer to it, open session. */
    protected void openSession() throws Exception {
        String request = await(KAAS.shared.createSessionRequestToken().rx()).getToken();
        assertEquals(OpenSessionResult.SUCCESSFUL,
            await(KAAS.shared.openSession(SessionResponse.with(backend.sessionResponseToken(request))).rx()));
    }

    /** Keys synced from the backend, the first one selected. */
    protected VirtualKey selectKey() {
        // The first emission of the synced key list; the first key is taken.
        VirtualKey key = await(KAAS.shared.getVirtualKeys().rx().firstOrError()).get(0);
        await(KAAS.shared.selectVirtualKey(SelectVirtualKeyRequest.fromVirtualKeyId(key.getId())).rx());
        return key;
    }

    /** Connects as the app does: the connection lasts while connect's stream is subscribed. */
    protected ConnectionResult connect() {
        ReplayProcessor<ConnectionResult> results = ReplayProcessor.create();
        // Errors go into the processor too, so first fails instead of waiting; the ReplayProcessor
        // keeps a result sent before first subscribes.
        connection.add(KAAS.shared.connect().rx().subscribe(results::onNext, results::onError));
        return first(results);
    }

    /** Polls for up to 10 s of real time (the sandbox's clock stands still while the main looper is paused). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 500 polls of 20 ms give the 10 s limit.
        for (int polls = 0; !condition.getAsBoolean(); polls++) {
            assertTrue("timed out", polls < 500);
            Thread.sleep(20);
        }
    }

    /** The subscriber's value at the index, waited for up to 5 s; fails naming what it waited for. */
    public static <T> T valueAt(TestSubscriber<T> subscriber, int index, String what) {
        // awaitCount stops at its timeout without failing, so the size check that prints the
        // values and errors does the failing.
        subscriber.awaitCount(index + 1);
        assertTrue("no " + what + " within 5 s: " + subscriber.values() + subscriber.errors(), subscriber.values().size() > index);
        return subscriber.values().get(index);
    }

    /** Waits for the single, running the main looper meanwhile (Firebase's Task answers there). */
    protected static <T> T await(Single<T> single) {
        TestObserver<T> observer = run(single);
        if (!observer.errors().isEmpty()) {
            // The first error becomes an AssertionError, so the test fails with the SDK's cause
            // attached.
            throw new AssertionError(observer.errors().get(0));
        }
        return observer.values().get(0);
    }

    protected static Throwable error(Single<?> single) {
        // For Singles the caller expects to fail; the first error is returned.
        return run(single).errors().get(0);
    }

    protected static <T> T first(Flowable<T> flowable) {
        return await(flowable.firstOrError());
    }

    private static <T> TestObserver<T> run(Single<T> single) {
        // The 30 s timeout turns a Single that never answers into a TimeoutException, so the loop
        // below always ends.
        TestObserver<T> observer = single.timeout(30, TimeUnit.SECONDS).test();
        // Waits 10 ms at a time, then idles the main looper so callbacks posted to it run; the
        // Single can only end once they have.
        while (!observer.awaitTerminalEvent(10, TimeUnit.MILLISECONDS)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        return observer;
    }
}
