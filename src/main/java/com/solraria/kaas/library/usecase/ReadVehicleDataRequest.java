/*
 * Resolves the selected virtual key and checks it with ConnectionValidator against the BLE client.
 * It then finds the scanned device by Bluetooth name and passes that device's connection and the
 * caller's SynthesisRequest to one of two injected SynthesisService instances. Which instance is
 * used depends on its runtime class together with the key's module type, not on the field that
 * holds it. ReadVehicleDataParams carries the request into execute.
 */
package com.solraria.kaas.library.usecase;

import com.solraria.kaas.ble.KaasBleClient;
import com.solraria.kaas.ble.KaasBleConnection;
import com.solraria.kaas.ble.KaasDevice;
import com.solraria.kaas.core.VirtualKeyPrivate;
import com.solraria.kaas.core.repository.entity.ModuleType;
import com.solraria.kaas.library.connection.ConnectionValidator;
import com.solraria.kaas.library.dispatch.Dispatcher;
import com.solraria.kaas.library.dispatch.DispatcherBinding;
import com.solraria.kaas.library.exception.ble.KaaSBleException;
import com.solraria.kaas.library.external.SynthesisRequest;
import com.solraria.kaas.library.external.SynthesisResponse;
import com.solraria.kaas.library.internal.SelectedVirtualKeyProvider;
import com.solraria.kaas.library.internal.service.SynthesisService;
import com.solraria.kaas.library.internal.service.UnsupportedSynthesisService;
import com.solraria.kaas.library.internal.service.VehicleDataSynthesisService;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * Reads vehicle data over the BLE connection of the current virtual key. The read is handed to the
 * controller for the shared device's module type, and the SynthesisResponse that controller returns
 * is emitted.
 */
public class ReadVehicleDataRequest  extends
    BaseRequest<SynthesisResponse, ReadVehicleDataRequest.ReadVehicleDataParams> {
  private final KaasBleClient bleClient;
  
  private final SelectedVirtualKeyProvider virtualKeyProvider;
  
  /**
   * Injected under the RabbitVehicleDataController name. It serves RABBIT keys only if its runtime
   * class is VehicleDataSynthesisService.
   */
  private final SynthesisService rabbitController;
  
  /**
   * Injected under the MouseVehicleDataController name. It serves MOUSE keys only if its runtime
   * class is UnsupportedSynthesisService.
   */
  private final SynthesisService mouseController;
  
  @Override
  public final Single<SynthesisResponse> execute(final ReadVehicleDataRequest.ReadVehicleDataParams params) {
    return this.virtualKeyProvider.getSelectedVirtualKey().flatMap(ConnectionValidator.validate(this.
        bleClient)).flatMap(new Function<VirtualKeyPrivate, SingleSource<SynthesisResponse>>() {
      @Override
      public SingleSource<SynthesisResponse> apply(VirtualKeyPrivate vkp) throws Exception {
    	KaasDevice kaasDevice = bleClient.getKaasDevice(vkp.getBluetoothName());
    	// Thrown inside the Function, so flatMap delivers it as the error of the returned Single
    	// instead of throwing it to the caller.
    	if(kaasDevice == null) 
    		throw new KaaSBleException("No active connection or device not scanned");
        KaasBleConnection connection = kaasDevice.getKaasBleConnection();
        // The list is checked rabbit first, then mouse, and the first controller whose class and
        // module type both match is used. For example, a RABBIT key whose rabbit controller is a
        // VehicleDataSynthesisService gets that controller's synthesis on the first pass.
        List<SynthesisService> controllers = Arrays.asList(rabbitController, mouseController);
        // Use the controller that matches the module type of the shared device
        for(SynthesisService controller : controllers) {
        	if (controller instanceof VehicleDataSynthesisService && vkp
                    .getSharedDeviceModuleType() == ModuleType.RABBIT){
        		return controller.getSynthesis(connection, params.synthesisRequest);
        	}
        	else if (controller instanceof UnsupportedSynthesisService && vkp
                    .getSharedDeviceModuleType() == ModuleType.MOUSE) {
        		return controller.getSynthesis(connection, params.synthesisRequest);
        	}
        }
        
        // Reached for any module type other than RABBIT or MOUSE, or when no controller has the
        // class that the key's module type calls for.
        return Single.error(new IllegalArgumentException("Implementation not available"));
      }
    });
  }
  
  @Override
  protected final String tag() {
    return "ReadVehicleData";
  }
  
  @Inject
  ReadVehicleDataRequest(
      Dispatcher executor,
       DispatcherBinding requestSource,
       KaasBleClient bleClient,
       SelectedVirtualKeyProvider virtualKeyProvider,
       @Named("RabbitVehicleDataController")
      SynthesisService rabbitController,
       @Named("MouseVehicleDataController")
      SynthesisService mouseController) {
    super(executor, requestSource);
    this.bleClient = bleClient;
    this.virtualKeyProvider = virtualKeyProvider;
    this.rabbitController = rabbitController;
    this.mouseController = mouseController;
  }
  
  /**
   * An immutable holder that can only be built through create. Its toString appends the request
   * object, so a null request prints as null.
   */
  public static final class ReadVehicleDataParams {
    private final SynthesisRequest synthesisRequest;
    
    private ReadVehicleDataParams(SynthesisRequest synthesisRequest) {
      this.synthesisRequest = synthesisRequest;
    }
    
    public static ReadVehicleDataRequest.ReadVehicleDataParams create(
        SynthesisRequest synthesisRequest) {
      return new ReadVehicleDataRequest.ReadVehicleDataParams(synthesisRequest);
    }
    
    @Override
    public final String toString() {
      return new StringBuilder("Params{")
      	.append("synthesisRequest=")
      	.append(synthesisRequest)
      	.append('}').toString();
    }
  }
}
