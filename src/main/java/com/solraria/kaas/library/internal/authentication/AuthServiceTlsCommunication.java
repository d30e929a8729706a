/*
 * Adapts an AuthService to the TlsCommunication interface, so SecurityController.openSession can
 * run its TLS exchange over the BLE authentication channel used by both authentication controllers
 * here.
 */
package com.solraria.kaas.library.internal.authentication;

import com.solraria.kaas.ble.internal.connection.rabbit.AuthService;
import com.solraria.kaas.core.security.TlsCommunication;
import com.solraria.kaas.core.security.TlsDataContainer;
import com.solraria.kaas.core.security.TlsWriteDataRequest;
import com.solraria.kaas.core.security.TlsWriteDataResponse;

import io.reactivex.Flowable;
import io.reactivex.Single;

final class AuthServiceTlsCommunication implements TlsCommunication {

  private final AuthService authService;

  AuthServiceTlsCommunication(final AuthService service) {
    authService = service;
  }

  @Override
  public Single<TlsWriteDataResponse> writeData(final TlsWriteDataRequest request) {
    // Whatever value send emits is discarded and reported as SUCCESSFUL, so this never yields a
    // non-successful state; a failed send reaches the TLS layer as an error instead.
    return authService.send(request.getPayload())
        .map(ignore -> TlsWriteDataResponse.build(TlsWriteDataResponse.State.SUCCESSFUL));
  }

  @Override
  public Flowable<TlsDataContainer> dataReceived() {
    // Each received byte array becomes one TlsDataContainer, in arrival order.
    return authService.receive().map(bytes -> new TlsDataContainer(bytes));
  }
}
