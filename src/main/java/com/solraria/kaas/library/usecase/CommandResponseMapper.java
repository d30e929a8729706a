/*
 * Turns the selected virtual key into the result of sending a command. The key's shared-device
 * module type chooses a command executor, which then receives the stored timeout and payload.
 * SendCommandRequest creates one mapper per call and passes it to flatMap.
 */
package com.solraria.kaas.library.usecase;

import com.solraria.kaas.core.VirtualKeyPrivate;
import com.solraria.kaas.library.external.CommandResult;
import com.solraria.kaas.library.internal.command.CommandExecutor;
import com.solraria.kaas.library.internal.command.NoOpCommandExecutor;
import com.solraria.kaas.library.internal.command.SecureCommandExecutor;
import com.solraria.kaas.library.internal.command.SuccessCommandExecutor;
import com.solraria.kaas.library.internal.command.TlsCommandExecutor;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

final class CommandResponseMapper implements Function<VirtualKeyPrivate, SingleSource<CommandResult>> {
  /**
   * Supplies the security controller, time sync and BLE client that the secure and TLS executors
   * are built with.
   */
  private SendCommandRequest request;
  
  private int timeout;
  
  private byte[] payload;
  
  CommandResponseMapper(SendCommandRequest request, int timeout, byte[] payload) {
    this.request = request;
    this.timeout = timeout;
    this.payload = payload;
  }
  
  @Override
  public final SingleSource<CommandResult> apply(VirtualKeyPrivate vkp) throws Exception {
	  // Pick the command executor for the module type of the shared device
	  CommandExecutor executor;
	  // A new executor is built on every apply. SAE and any module type not listed here throw, and
	  // inside flatMap that throw becomes the error of the resulting Single.
	  switch (vkp.getSharedDeviceModuleType()) {
	  	case RABBIT:
      		executor = new SecureCommandExecutor(request.securityController, request.timeSync, request.bleClient);
      		break;
      	case SAE:
      		throw new UnsupportedOperationException("SAE not supported");
      	case RCK:
      		executor = new NoOpCommandExecutor();
      		break;
      	case RCK_2:
      		executor = new TlsCommandExecutor(request.securityController, request.timeSync, request.bleClient);
      		break;
      	case MOUSE:
      		executor = new SuccessCommandExecutor();
      		break;
      	default:
      		throw new UnsupportedOperationException("Missing implementation");
     }
     // The timeout and payload are passed on exactly as the mapper received them, with no checks
     // here.
     return executor.execute(vkp, this.timeout, this.payload);
  }
}
