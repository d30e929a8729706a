/*
 * Sends a single command to the selected key's device, but only when the SDK session is open. The
 * key passes through ConnectionValidator, then CommandResponseMapper picks an executor by module
 * type. The executor runs with the caller's timeout and the command's value as a one-byte payload.
 * The subscription time is stored and, on success, the elapsed interval is logged through Plop.
 */
package com.solraria.kaas.library.usecase;

import com.solraria.kaas.ble.KaasBleClient;
import com.solraria.kaas.ble.Utils;
import com.solraria.kaas.core.security.SecurityController;
import com.solraria.kaas.library.connection.ConnectionValidator;
import com.solraria.kaas.library.dispatch.Dispatcher;
import com.solraria.kaas.library.dispatch.DispatcherBinding;
import com.solraria.kaas.library.exception.SessionClosedException;
import com.solraria.kaas.library.external.Command;
import com.solraria.kaas.library.external.CommandResult;
import com.solraria.kaas.library.internal.SelectedVirtualKeyProvider;
import com.solraria.kaas.library.internal.time.sync.TimeSync;
import com.solraria.kaas.library.storage.AppPreferences;
import com.solraria.kaas.logging.Plop;

import io.reactivex.Single;

import java.util.concurrent.atomic.AtomicReference;

import javax.inject.Inject;

import org.joda.time.DateTime;

/**
 * Sends one command byte to the current key's device and emits its CommandResult.
 * CommandResponseMapper picks the executor, which is why securityController, bleClient and
 * timeSync are package-visible.
 */
public class SendCommandRequest extends
    BaseRequest<CommandResult, SendCommandRequest.CommandParams> {
  private final AppPreferences sessionState;
  
  private final SelectedVirtualKeyProvider virtualKeyProvider;
  
  final SecurityController securityController;
  
  final KaasBleClient bleClient;
  
  final TimeSync timeSync;
  
  @Override
  protected final Single<CommandResult> execute(SendCommandRequest.CommandParams params) {
    // Checked once, when execute is called. A closed session yields an error Single without
    // touching the key provider or the BLE client.
    if(!this.sessionState.getFlag(AppPreferences.PreferenceKey.SESSION_OPEN)) {
      return Single.error(new SessionClosedException("SDK session is closed, call KAAS#openSession() first"));
    }
    
    // Subscription time, used to log how long the command took
    AtomicReference<DateTime> startTime = new AtomicReference<DateTime>();
    
    // The command is reduced to getValue() wrapped in a one-element array, so exactly one byte is
    // sent. Each execute call has its own startTime, set on subscribe and read on success, so the
    // log measures from subscription to result. Failures are not timed.
    return this.virtualKeyProvider.getSelectedVirtualKey().flatMap(ConnectionValidator.validate(this
                                        .bleClient)).flatMap(new CommandResponseMapper(this, params.timeout, new byte[]{params.command.getValue()}))
               .doOnSubscribe(disposable -> startTime.set(new DateTime()))
               .doOnSuccess(result -> Plop.d("[SPEED] [SEND COMMAND] [%s]", Utils.parseToIntervalTime(startTime.get(), new DateTime())));
  }
  
  @Override
  protected final String tag() {
    return "SendCommand";
  }
  
  @Inject
  public SendCommandRequest(
      Dispatcher executor,
       DispatcherBinding requestSource,
       AppPreferences sessionState,
       SelectedVirtualKeyProvider virtualKeyProvider,
       SecurityController securityController,
       KaasBleClient bleClient,
       TimeSync timeSync) {
    super(executor, requestSource);
    this.sessionState = sessionState;
    this.virtualKeyProvider = virtualKeyProvider;
    this.securityController = securityController;
    this.bleClient = bleClient;
    this.timeSync = timeSync;
  }
  
  /**
   * Immutable parameters built through create. The create method takes command first and then
   * timeout, while the constructor takes timeout first.
   */
  public static final class CommandParams {
    private final int timeout;
    
    private final Command command;
    
    private CommandParams(int timeout, Command command) {
      this.timeout = timeout;
      this.command = command;
    }
    
    public static SendCommandRequest.CommandParams create(Command command, int timeout) {
      return new SendCommandRequest.CommandParams(timeout, command);
    }
    /**
     * A null command makes this throw NullPointerException, because toString is called on it
     * directly.
     */
    @Override
    public final String toString() {
      return new StringBuilder("Params{")
      	.append("timeout=")
      	.append(timeout)
      	.append(", command=")
      	.append(command.toString())
      	.append('}').toString();
    }
  }
}
