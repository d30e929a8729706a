/*
 * Authenticates a virtual key over an RckTwo BLE connection, using the same sequence as the Rabbit
 * controller but with no way to skip time sync. authenticate starts ECU command sync and uploads
 * pending ECU messages for a key not yet in VirtualKeyStore. It then opens a TLS session through
 * authenticateSession and recovers once from BAD_VK by synchronising time and authenticating
 * again. After success it forwards new ECU messages through a subscription that revoke disposes,
 * and revoke also releases timeSync.
 */
package com.solraria.kaas.library.internal.authentication;

import com.solraria.kaas.ble.KaasBleConnection;
import com.solraria.kaas.ble.Utils;
import com.solraria.kaas.ble.internal.authentication.AuthenticationController;
import com.solraria.kaas.ble.internal.connection.rabbit.AuthService;
import com.solraria.kaas.ble.internal.connection.rabbit.TransferService;
import com.solraria.kaas.ble.internal.connection.rcktwo.RckTwoBleConnection;
import com.solraria.kaas.core.VirtualKeyPrivate;
import com.solraria.kaas.core.repository.VirtualKeyRepository;
import com.solraria.kaas.core.security.SecurityController;
import com.solraria.kaas.library.KAAS;
import com.solraria.kaas.library.exception.ble.KaaSBleTimeSyncException;
import com.solraria.kaas.library.external.UserAuthenticationController;
import com.solraria.kaas.library.internal.ecu.EcuMessageSender;
import com.solraria.kaas.library.internal.ecu.EcuCommandSync;
import com.solraria.kaas.library.internal.ecu.SyncResult;
import com.solraria.kaas.library.internal.time.sync.TimeSync;
import com.solraria.kaas.library.storage.VirtualKeyStore;
import com.solraria.kaas.logging.Plop;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.atomic.AtomicReference;

import org.joda.time.DateTime;

public final class RckTwoAuthenticationController implements AuthenticationController {

  /**
   * Assigned only on successful authentication and null before, which revoke checks before
   * disposing.
   */
  private Disposable messageSubscription;

  private final EcuMessageSender ecuMessageSender;
  private final EcuCommandSync ecuCommandSync;
  private final TimeSync timeSync;
  private final SecurityController securityController;
  private final UserAuthenticationController userAuthenticationController;
  private final VirtualKeyRepository virtualKeyRepository;
  private final VirtualKeyPrivate virtualKey;
  private final VirtualKeyStore virtualKeyStore;

  public RckTwoAuthenticationController(final EcuMessageSender ecuMessageSender,
                                        final EcuCommandSync ecuCommandSync,
                                        final TimeSync timeSync,
                                        final SecurityController securityController,
                                        final VirtualKeyRepository virtualKeyRepository,
                                        final VirtualKeyStore virtualKeyStore,
                                        final VirtualKeyPrivate virtualKey) {
    this.ecuMessageSender = ecuMessageSender;
    this.ecuCommandSync = ecuCommandSync;
    this.timeSync = timeSync;
    this.securityController = securityController;
    // Read from the shared KAAS instance; RckTwoUserAuthRetry handles a null value by letting
    // user-authentication errors end the session attempt.
    this.userAuthenticationController = KAAS.shared.getUserAuthenticationController();
    this.virtualKeyRepository = virtualKeyRepository;
    this.virtualKeyStore = virtualKeyStore;
    this.virtualKey = virtualKey;
  }

  @Override
  public Single<AuthenticationState> authenticate(final KaasBleConnection connection) {
    // Overwritten on subscribe by every authenticateSession call, so after a BAD_VK recovery the
    // timing log covers only the second attempt.
    final AtomicReference<DateTime> timestamp = new AtomicReference<>();

    // The cast throws ClassCastException for anything but an RckTwoBleConnection; the transfer and
    // auth services used below are the same types as on Rabbit.
    final RckTwoBleConnection bleConnection = (RckTwoBleConnection) connection;
    final TransferService transferService = bleConnection.getTransferService();
    final AuthService authService = bleConnection.getAuthService();

    // Bring ecuCommandSync to live for Rck2
    ecuCommandSync.syncEcuCommands(transferService, virtualKey);

    // Both syncEcuCommands above and the VirtualKeyStore check below run eagerly when authenticate
    // is called, before anyone subscribes.
    Single<AuthenticationState> stateSingle;
    // A key that has never authenticated successfully first uploads pending ECU messages. An
    // incomplete upload only logs a warning, while an upload error fails authentication.
    if (!virtualKeyStore.isPresent(virtualKey)) {
      final AtomicReference<DateTime> timestampEcuMsg = new AtomicReference<>();
      stateSingle = ecuMessageSender.sendEcuMessages(transferService, virtualKey)
          .doOnSubscribe(s -> timestampEcuMsg.set(new DateTime()))
          .doOnSuccess(sync -> Plop.d("[SPEED] [ECU MSG SYNC] [%s]", Utils.parseToIntervalTime(timestampEcuMsg.get(), new DateTime())))
          .flatMap(sync -> {
            if (!sync.getResult()) {
              Plop.w("Impossible to synchronize some ecu messages");
            }
            return authenticateSession(timestamp, authService);
          });
    } else {
      stateSingle = authenticateSession(timestamp, authService);
    }

    return stateSingle
        .flatMap(authenticationState -> {
          // Time sync here always runs for BAD_VK. Only one recovery happens: the second
          // authenticateSession result is returned whatever it is, including BAD_VK.
          if (authenticationState == AuthenticationState.BAD_VK) {
            final AtomicReference<DateTime> timestampTimeSync = new AtomicReference<>();
            return timeSync.synchronize(transferService, virtualKey)
                .doOnSubscribe(s -> timestampTimeSync.set(new DateTime()))
                .doOnSuccess(sync -> Plop.d("[SPEED] [TIME SYNC] [%s]", Utils.parseToIntervalTime(timestampTimeSync.get(), new DateTime())))
                .flatMap(sync -> {
                  // DONE, SKIPPED and NOT_NEEDED lead to the second session attempt; any other
                  // status becomes a KaaSBleTimeSyncException error.
                  switch (sync) {
                    case DONE:
                    case SKIPPED:
                    case NOT_NEEDED:
                      return Single.just(sync);
                    default:
                      return Single.error(KaaSBleTimeSyncException::new);
                  }
                })
                .flatMap(sync -> authenticateSession(timestamp, authService));
          } else {
            return Single.just(authenticationState);
          }
        })
        .doOnSuccess(authenticationState -> {
          // Also reached when only the post-time-sync attempt succeeded.
          if (authenticationState.isSuccessful()) {
            // Each emitted list that is not empty triggers a full upload; an empty list gives
            // SyncResult(true) without sending. Uploads may overlap under flatMap, and the first
            // error is logged and stops forwarding for good.
            messageSubscription = ecuMessageSender.observeEcuMessages(virtualKey)
                .flatMap(list -> {
                  if (!list.isEmpty()) {
                    Plop.d("New ecu messages received");
                    return ecuMessageSender.sendEcuMessages(transferService, virtualKey).toFlowable();
                  } else {
                    return Flowable.just(new SyncResult(true));
                  }
                })
                .subscribe(
                    result -> Plop.d("Ecu messages successfully = %s sent to RCK2 ", result.getResult()),
                    error -> Plop.e(error, "An unexpected error occurred while ecu messages were retrieved")
                );
          }
        });
  }

  /**
   * Fetches the stored virtual key and opens a TLS session with false, false as the two flags,
   * mapping the result to AuthenticationState. INVALID_KEY and TLS_ALERT become
   * AUTHENTICATION_FAILED, and anything unlisted becomes ERROR_UNKNOWN. Only openSession is
   * resubscribed by the retry handler; the key lookup runs once.
   */
  private Single<AuthenticationState> authenticateSession(final AtomicReference<DateTime> timestamp, final AuthService authService) {
    return virtualKeyRepository.getVirtualKey(virtualKey.getId(), virtualKey.isFlagClientDevicePublicKeyOnline())
        .flatMap(vkp -> securityController.openSession(new AuthServiceTlsCommunication(authService), vkp, false, false)
            .retryWhen(new RckTwoUserAuthRetry(userAuthenticationController))
            .map(result -> {
              AuthenticationState mappedResult;
              switch (result) {
                case SUCCESSFUL:
                  mappedResult = AuthenticationState.SUCCESSFUL;
                  break;
                case INVALID_KEY:
                case TLS_ALERT:
                  mappedResult = AuthenticationState.AUTHENTICATION_FAILED;
                  break;
                case BAD_VK:
                  mappedResult = AuthenticationState.BAD_VK;
                  break;
                default:
                  mappedResult = AuthenticationState.ERROR_UNKNOWN;
                  break;
              }
              return mappedResult;
            }))
        .doOnSubscribe(s -> timestamp.set(new DateTime()))
        .doOnSuccess(authenticationState -> {
          if (authenticationState.isSuccessful()) {
            // Storing the key makes subsequent authenticate calls skip the initial ECU upload.
            virtualKeyStore.add(virtualKey);
          }
          Plop.d("[SPEED] [TLS SESSION] [%s]", Utils.parseToIntervalTime(timestamp.get(), new DateTime()));
        });
  }

  @Override
  public void revoke() {
    securityController.closeSession();
    ecuCommandSync.cancel();
    // Unlike the Rabbit controller, timeSync is released here as part of teardown.
    timeSync.release();
    if (messageSubscription != null) {
      messageSubscription.dispose();
    }
  }
}
