package com.solraria.kaas.library.usecase;

import com.solraria.kaas.ble.KaasBleClient;
import com.solraria.kaas.ble.KaasBleConnection;
import com.solraria.kaas.library.dispatch.Dispatcher;
import com.solraria.kaas.library.dispatch.DispatcherBinding;
import com.solraria.kaas.library.exception.SessionClosedException;
import com.solraria.kaas.library.external.BleConnectionState;
import com.solraria.kaas.library.internal.SelectedVirtualKeyProvider;
import com.solraria.kaas.library.storage.AppPreferences;

import io.reactivex.Flowable;

import javax.inject.Inject;

/**
 * Streams the BLE connection state of the current key's device, converted to the public
 * BleConnectionState enum.
 */
public class ConnectionStateChanged  extends
    BaseRequest<BleConnectionState, Object> {
  private final AppPreferences sessionState;
  
  private final SelectedVirtualKeyProvider virtualKeyProvider;
  
  private final KaasBleClient bleClient;
  
  @Override
  protected final String tag() {
    return "ConnectionStateChanged";
  }
  @Override
  protected final Flowable<BleConnectionState> executeFlowable(Object input) {
    if(!this.sessionState.getFlag(AppPreferences.PreferenceKey.SESSION_OPEN)) {
      return Flowable.error(new SessionClosedException("SDK session is closed, call KAAS#openSession() first"));
    }
	    // distinctUntilChanged drops repeats, such as a first change event equal to the present
	    // state. The conversion goes by constant name, so the public enum must declare every name
	    // the BLE enum has, or valueOf throws inside the stream.
	    return this.virtualKeyProvider.getSelectedVirtualKey().toFlowable().flatMap(vkp -> {
	    	String vkpName = vkp.getBluetoothName();
	    	// Only the device of the current key reports its state; any other device counts as disconnected
	    	return bleClient.getCurrentKaasDevice().switchMap(currentDevice -> {
	    		if(vkpName.equals(currentDevice.getName())) {
	    			// Subscribers get the present state at once instead of waiting for the next
	    			// change. It is read once the changes are subscribed, so no change in between is lost.
	    			return currentDevice.observeConnectionStateChanges().mergeWith(Flowable.fromCallable(currentDevice::getConnectionState));
	    		}
	    		return Flowable.just(KaasBleConnection.BleConnectionState.DISCONNECTED);
	    	});
	    }).distinctUntilChanged()
		  .map(it-> BleConnectionState.valueOf(it.name()));
  }
  
  @Inject
  public ConnectionStateChanged(
      Dispatcher executor,
       DispatcherBinding requestSource,
       AppPreferences sessionState,
       SelectedVirtualKeyProvider virtualKeyProvider,
       KaasBleClient bleClient) {
    super(executor , requestSource);
    this.sessionState = sessionState;
    this.virtualKeyProvider = virtualKeyProvider;
    this.bleClient = bleClient;
  }
}
