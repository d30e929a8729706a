package com.solraria.kaas.library.c;

import com.solraria.kaas.ble.KaasBleClient;
import com.solraria.kaas.ble.KaasBleConnection;
import com.solraria.kaas.library.exception.SessionClosedException;
import com.solraria.kaas.library.external.BleConnectionState;

import io.reactivex.Flowable;

import javax.inject.Inject;

/**
 * Streams the BLE connection state of the current key's device, converted to the public
 * BleConnectionState enum.
 */
public class ConnectionStateRequest  extends
  SessionRequest<BleConnectionState, Object> {
  private final com.solraria.kaas.library.state.SessionState sessionState;
  
  private final com.solraria.kaas.library.internal.FindVirtualKeyPrivate vehicleDataSource;
  
  private final KaasBleClient bleClient;
  
  @Override()
  protected final String getName() {
    return "ConnectionStateChanged";
  }
  @Override()
  protected final Flowable<BleConnectionState> buildFlowable(Object arg) {
    if(!this.sessionState.hasStatus(com.solraria.kaas.library.state.SessionState.Status.SESSION_OPEN)) {
      return Flowable.error(new SessionClosedException("SDK session is closed, call KAAS#openSession() first"));
    }
	    // distinctUntilChanged drops repeats, such as a first change event equal to the startWith
	    // value. The conversion goes by constant name, so the public enum must declare every name
	    // the BLE enum has, or valueOf throws inside the stream.
	    return this.vehicleDataSource.execute().toFlowable().flatMap(vkp -> {
	    	String vkpName = vkp.getBluetoothName();
	    	// Only the device of the current key reports its state; any other device counts as disconnected
	    	return bleClient.getCurrentKaasDevice().flatMap(currentDevice -> {
	    		if(vkpName.equals(currentDevice.getName())) {
	    			// startWith gives subscribers the present state at once instead of waiting for
	    			// the next change.
	    			return currentDevice.observeConnectionStateChanges().startWith(currentDevice.getConnectionState());
	    		}
	    		return Flowable.just(KaasBleConnection.BleConnectionState.DISCONNECTED);
	    	});
	    }).distinctUntilChanged()
		  .map(it-> BleConnectionState.valueOf(it.name()));
  }
  
  @Inject()
  public ConnectionStateRequest(
      com.solraria.kaas.library.session.SessionManager sessionManager,
       com.solraria.kaas.library.session.SessionCallback sessionCallback,
       com.solraria.kaas.library.state.SessionState sessionState,
       com.solraria.kaas.library.internal.FindVirtualKeyPrivate vehicleDataSource,
       KaasBleClient bleClient) {
    super(sessionManager , sessionCallback);
    this.sessionState = sessionState;
    this.vehicleDataSource = vehicleDataSource;
    this.bleClient = bleClient;
  }
}
