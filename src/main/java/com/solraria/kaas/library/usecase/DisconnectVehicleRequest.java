/*
 * Disconnects the BLE device of the selected virtual key and emits true. The call first requires
 * an open SDK session. It then resolves the selected key, runs it through ConnectionValidator with
 * the BLE client, and looks up the device by the key's Bluetooth name.
 */
package com.solraria.kaas.library.usecase;

import com.solraria.kaas.ble.KaasBleClient;
import com.solraria.kaas.ble.KaasDevice;
import com.solraria.kaas.library.connection.ConnectionValidator;
import com.solraria.kaas.library.dispatch.Dispatcher;
import com.solraria.kaas.library.dispatch.DispatcherBinding;
import com.solraria.kaas.library.exception.SessionClosedException;
import com.solraria.kaas.library.internal.SelectedVirtualKeyProvider;
import com.solraria.kaas.library.storage.AppPreferences;

import io.reactivex.Single;

import javax.inject.Inject;

public class DisconnectVehicleRequest extends
    BaseRequest<Boolean, Object> {
  private final SelectedVirtualKeyProvider virtualKeyProvider;
  
  private final AppPreferences sessionState;
  
  private final KaasBleClient bleClient;
  
  @Override
  protected final String tag() {
    return "DisconnectVehicle";
  }
  
  @Override
  public final Single<Boolean> execute(Object input) {
    // The flag is read when execute is called, not when the returned Single is subscribed, so a
    // session closed in between is not caught by this check.
    if(!this.sessionState.getFlag(AppPreferences.PreferenceKey.SESSION_OPEN)) {
      return Single.error(new SessionClosedException("SDK session is closed, call KAAS#openSession() first"));
    }
    // An error from the key lookup or the validation step ends the chain before any disconnect is
    // attempted.
    return this.virtualKeyProvider.getSelectedVirtualKey().flatMap(ConnectionValidator.validate(this.
          bleClient)).flatMap(vkp -> {
    	  KaasDevice kaasDevice = bleClient.getKaasDevice(vkp.getBluetoothName());
    	  // A missing device is skipped rather than reported, so once validation passes true is
    	  // emitted whether or not anything was disconnected.
    	  if(kaasDevice != null)
    		  kaasDevice.disconnect();
    	  return Single.just(true);
      });
  }
  
  @Inject
  DisconnectVehicleRequest(
      Dispatcher executor,
       DispatcherBinding requestSource,
       AppPreferences sessionState,
       KaasBleClient bleClient,
       SelectedVirtualKeyProvider virtualKeyProvider) {
    super(executor, requestSource);
    this.virtualKeyProvider = virtualKeyProvider;
    this.sessionState = sessionState;
    this.bleClient = bleClient;
  }
}
