/*
 * Exercises the repositories built by RepositoryFactory against a BackendServer reached over TLS
 * with certificate pins. One server is shared by all tests and started lazily in the first
 * @Before. The factory, WorkManager and REST credentials are set up afresh for each test from a
 * new backend session. Every repository call runs on the io scheduler and is blocked on. Several
 * tests stop and restart the server to check what the local cache answers and what the sync worker
 * does while the server is unreachable.
 */
package com.solraria.kaas.core.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Base64;
import androidx.work.Configuration;
import androidx.work.ListenableWorker;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.TestListenableWorkerBuilder;
import androidx.work.testing.WorkManagerTestInitHelper;
import com.braretec.stubs.SessionRecords;
import com.braretec.stubs.backend.BackendServer;
import com.solraria.kaas.core.EcuCommandPrivate;
import com.solraria.kaas.core.EcuMessagePrivate;
import com.solraria.kaas.core.VirtualKeyPrivate;
import com.solraria.kaas.core.repository.data.sync.EcuCommandSyncWorker;
import com.solraria.kaas.core.repository.exception.ApiUnauthorizedException;
import com.solraria.kaas.core.repository.exception.NetworkConnectionException;
import com.solraria.kaas.core.repository.net.RestApi;
import com.solraria.kaas.core.repository.net.request.CreateVirtualKeyJsonRequest;
import com.solraria.kaas.core.repository.net.request.RtcSyncJsonRequest;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import org.joda.time.DateTime;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The repositories as KaasModule builds them, against the backend stand-in over TLS. */
@RunWith(RobolectricTestRunner.class)
public class RepositoryFactoryTest {

  /**
   * Static so that one server serves every test; tests that stop it start it again before they
   * finish.
   */
  private static BackendServer backend;
  private Context context;
  private BackendServer.Session session;

  @AfterClass
  public static void stopBackend() {
    backend.stop();
  }

  @Before
  public void openSession() throws Exception {
    // Only the first test's set-up starts the server; later tests reuse it.
    if (backend == null) {
      // Started inside the test environment: a server started in @BeforeClass resets its TLS connections.
      backend = new BackendServer("VEHICLE-1", SessionRecords.ephemeral()).start();
      // Makes the test environment accept the server's certificate, so TLS calls can reach it.
      backend.trustItsCertificate();
    }
    context = RuntimeEnvironment.getApplication();
    // Reinitialised for each test; SynchronousExecutor runs enqueued work right away.
    WorkManagerTestInitHelper.initializeTestWorkManager(context,
        new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
    // As KaasModule.provideRepositoryConfig / provideCertificatePinner set it up, but with each request logged in full.
    RepositoryFactory.INSTANCE.init(new RepositoryFactory.Config(context)
        .setHttpLoggingLevel(HttpLogLevel.BODY)
        .setCallTimeout(15, TimeUnit.SECONDS)
        .addCertificatePinner(new CertificatePinner.Builder()
            .add("backend.example", "sha256/NrE5cYNe9ufBNH/MLZISXTYxFLQNZHUNpMTlA3K62bs=")
            .add("backend.example", "sha256/dGXZHtkBqCWnoPftHtXQfY8z9BmO2Uc8mF37Vr2nBU0=")
            .build()));
    // Each test gets its own session for a fresh public key, named device-1. Its apiKey, secretKey
    // and url configure the shared RestApi below.
    session = backend.newSession(SessionRecords.ephemeral().getPublic(), "device-1");
    // What OpenSessionRequest does with the session body.
    final RestApi api = RepositoryFactory.INSTANCE.getRestApi();
    api.setAuthentication(session.apiKey, session.secretKey);
    // The https prefix sends requests over TLS, where the pins configured above apply.
    api.baseUrl("https://" + session.url);
  }

  @Test
  public void signedRequestIsAcceptedAndBadSignatureRefusedAsUnauthorised() {
    // The session is served one key, named after the identifier the server was constructed with.
    final List<VirtualKeyPrivate> keys = io(keys().getVirtualKeys().firstOrError());
    assertEquals(1, keys.size());
    assertEquals("VEHICLE-1", keys.get(0).getBluetoothName());

    // Same apiKey with a wrong secret: the server refuses the signature, and the repository
    // surfaces ApiUnauthorizedException.
    RepositoryFactory.INSTANCE.getRestApi().setAuthentication(session.apiKey, "not-the-secret");
    assertTrue(error(keys().getVirtualKeys().firstOrError()) instanceof ApiUnauthorizedException);
  }

  @Test
  public void virtualKeysAreCachedAndAKeyGoneFromTheBackendLeavesTheCache() throws Exception {
    final String first = io(keys().getVirtualKeys().firstOrError()).get(0).getId();
    // The first call stored the key, so looking it up by id finds it.
    assertEquals(1, io(keys().getVirtualKey(first)).size());

    // Another session of the backend: the first session's key is no longer served.
    final BackendServer.Session other = backend.newSession(SessionRecords.ephemeral().getPublic(), "device-2");
    // After switching to the second session's credentials, the list holds only that session's key.
    // Reading the list replaces the cached keys, so the first id then finds nothing.
    RepositoryFactory.INSTANCE.getRestApi().setAuthentication(other.apiKey, other.secretKey);
    final List<VirtualKeyPrivate> keys = io(keys().getVirtualKeys().firstOrError());
    assertEquals(1, keys.size());
    assertTrue(io(keys().getVirtualKey(first)).isEmpty());
    assertEquals(keys.get(0).getId(), io(keys().getVirtualKey(keys.get(0).getId(), true)).getId());
  }

  @Test
  public void ecuMessagesAndRtcSyncComeBackForTheSharedDevice() {
    final VirtualKeyPrivate key = io(keys().getVirtualKeys().firstOrError()).get(0);
    final List<EcuMessagePrivate> messages = io(RepositoryFactory.INSTANCE.getEcuMessageRepository()
        .getEcuMessages(Collections.singletonList(key.getSharedDeviceId())));
    // The server issues a message per key whose decoded text is ISSUE, the key id and 1; the test
    // looks for it among all the device's messages.
    assertTrue(messages.stream().anyMatch(m -> new String(Base64.decode(m.getEncodedMessage(), Base64.DEFAULT))
        .equals("ISSUE " + key.getId() + " 1")));

    // A four-byte seed, Base64 encoded without line breaks, sent together with the key's shared
    // device.
    final String seed = Base64.encodeToString(new byte[] {1, 2, 3, 4}, Base64.NO_WRAP);
    final EcuMessagePrivate rtc = io(RepositoryFactory.INSTANCE.getRtcSyncRepository()
        .getRtcSync(new RtcSyncJsonRequest.Builder(seed, key.getSharedDeviceId()).build())).getEcuMessagePrivate();
    final byte[] answer = Base64.decode(rtc.getEncodedMessage(), Base64.DEFAULT);
    // The answer's fourth byte equals the seed's fourth byte, 4.
    assertEquals(4, answer[3]);
  }

  @Test
  public void aKeyWithAPercentSignInItsIdIsCreatedWithTheRequestsLogged() {
    // The random suffix keeps ids distinct on the shared server. The percent sign must come back
    // unchanged through the request and the BODY logging.
    final String id = "van 7 at 50% " + UUID.randomUUID();
    assertEquals(id, io(keys().createVirtualKey(newKey(id, backend.sharedDeviceId))).getId());
  }

  @Test
  public void withTheBackendDownTheCachedEcuMessagesOfTheAskedDevicesAreGiven() throws Exception {
    final String first = io(keys().getVirtualKeys().firstOrError()).get(0).getSharedDeviceId();
    // Switching the server's shared device makes the next created key belong to shared-device-2;
    // the original is restored right after.
    backend.sharedDeviceId = "shared-device-2";
    io(keys().createVirtualKey(newKey(UUID.randomUUID().toString(), "shared-device-2")));
    backend.sharedDeviceId = first;
    final EcuMessageRepository messages = RepositoryFactory.INSTANCE.getEcuMessageRepository();
    // Asking for both devices returns messages from two distinct devices, which puts both into the
    // cache.
    assertEquals(2, io(messages.getEcuMessages(Arrays.asList(first, "shared-device-2"))).stream()
        .map(EcuMessagePrivate::getSharedDeviceId).distinct().count());

    // With the server down, only the cache can answer.
    backend.stop();
    final Single<List<EcuMessagePrivate>> cached = messages.getEcuMessages(Collections.singletonList("shared-device-2"));
    // doFinally restarts the server whether the call succeeds or fails, so later tests find it
    // running.
    final List<EcuMessagePrivate> second = cached.subscribeOn(Schedulers.io()).doFinally(backend::start).blockingGet();
    // Only the requested device's message comes back, not the first device's.
    assertEquals(1, second.size());
    assertEquals("shared-device-2", second.get(0).getSharedDeviceId());
  }

  @Test
  public void storedEcuCommandsAreUploadedByTheWorkerWhichRetriesWhileTheBackendIsDown() throws Exception {
    final String sharedDevice = io(keys().getVirtualKeys().firstOrError()).get(0).getSharedDeviceId();
    final EcuCommandRepository commands = RepositoryFactory.INSTANCE.getEcuCommandRepository();
    final EcuCommandPrivate command = new EcuCommandPrivate();
    command.setSharedDeviceId(sharedDevice);
    command.setEncodedCommand("AQID");

    backend.stop();
    // The failed upload keeps the command stored locally, as the count of one below shows.
    assertTrue(error(commands.sendEcuCommands(Collections.singletonList(command))) instanceof NetworkConnectionException);
    assertEquals(1, io(commands.getAll()).size());
    // The cache answers for the keys while the backend is down.
    assertEquals(1, io(keys().getVirtualKeys().firstOrError()).size());
    // With the server still down, the worker asks to be retried.
    assertEquals(ListenableWorker.Result.retry(), runWorker());

    backend.start();
    // Points the client at the address the restarted server reports before the worker runs again.
    RepositoryFactory.INSTANCE.getRestApi().baseUrl("https://" + backend.url());
    assertEquals(ListenableWorker.Result.success(), runWorker());
    assertTrue(io(commands.getAll()).isEmpty());
    // The server records the upload with the encoded command under encoded_message.
    assertTrue(backend.ecuCommands().stream().anyMatch(c -> c.get("encoded_message").getAsString().equals("AQID")));
  }

  @Test
  public void anEcuCommandLeftFromAnEarlierRunGoesWithTheNextBatchAndLeavesTheCache() throws Exception {
    final String sharedDevice = io(keys().getVirtualKeys().firstOrError()).get(0).getSharedDeviceId();
    final EcuCommandRepository commands = RepositoryFactory.INSTANCE.getEcuCommandRepository();
    backend.stop();
    // Only the side effect matters here: the failure leaves the command stored.
    error(commands.sendEcuCommands(Collections.singletonList(command(sharedDevice, "AQID"))));
    backend.start();
    RepositoryFactory.INSTANCE.getRestApi().baseUrl("https://" + backend.url());
    // The next send succeeds and the store is empty afterwards, so the stored command went out
    // with this batch and both left it.
    assertTrue(io(commands.sendEcuCommands(Collections.singletonList(command(sharedDevice, "BAUG")))));
    assertTrue(io(commands.getAll()).isEmpty());
  }

  private static EcuCommandPrivate command(String sharedDevice, String encoded) {
    final EcuCommandPrivate command = new EcuCommandPrivate();
    command.setSharedDeviceId(sharedDevice);
    command.setEncodedCommand(encoded);
    return command;
  }

  private static CreateVirtualKeyJsonRequest newKey(String id, String sharedDevice) {
    // A key valid from now for one day, for the given id and shared device.
    return new CreateVirtualKeyJsonRequest.Builder(id, sharedDevice, DateTime.now(), DateTime.now().plusDays(1), 5, "LOCK", true)
        .build();
  }

  private ListenableWorker.Result runWorker() throws Exception {
    // Built by WorkManager's default worker factory; its work runs off the main thread, as RxWorker runs it.
    return io(TestListenableWorkerBuilder.from(context, EcuCommandSyncWorker.class).build().createWork());
  }

  private static VirtualKeyRepository keys() {
    return RepositoryFactory.INSTANCE.getVirtualKeyRepository();
  }

  /** Room refuses the main thread, which is Robolectric's test thread. */
  private static <T> T io(Single<T> single) {
    return single.subscribeOn(Schedulers.io()).blockingGet();
  }

  private static Throwable error(Single<?> single) {
    // Returns the Single's error, or null if it succeeded, because ignoreElement drops the value
    // and the Completable's blockingGet hands back the Throwable.
    return single.ignoreElement().subscribeOn(Schedulers.io()).blockingGet();
  }
}
