// Stand-in for React Native's JavaScript side: a ReactApplicationContext over a mocked CatalystInstance
// whose device-event emitter records each event, with every queue running its work at once.
package com.braretec.stubs;

import static org.mockito.Mockito.RETURNS_DEFAULTS;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;

import android.content.Context;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.queue.MessageQueueThread;
import com.facebook.react.bridge.queue.ReactQueueConfiguration;
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class FakeReactJs {

  /** One device event as JavaScript receives it. */
  public static final class Event {
    public final String name;
    public final Object data;

    Event(String name, Object data) {
      this.name = name;
      this.data = data;
    }

    @Override
    public String toString() {
      return name + "=" + data;
    }
  }

  public final List<Event> events = new CopyOnWriteArrayList<>();
  public final ReactApplicationContext context;

  public FakeReactJs(Context app) {
    RCTDeviceEventEmitter emitter = (name, data) -> events.add(new Event(name, data));
    // Every queue runs work synchronously on the calling thread and always reports being on its
    // own thread, unlike React Native, whose UI, native-module and JS queues are separate threads
    // that run posted work later.
    MessageQueueThread inline = mock(MessageQueueThread.class, invocation -> {
      switch (invocation.getMethod().getName()) {
        case "runOnQueue":
          ((Runnable) invocation.getArgument(0)).run();
          return true;
        case "isOnThread":
          return true;
        default:
          return RETURNS_DEFAULTS.answer(invocation);
      }
    });
    ReactQueueConfiguration queues = mock(ReactQueueConfiguration.class);
    doReturn(inline).when(queues).getUIQueueThread();
    doReturn(inline).when(queues).getNativeModulesQueueThread();
    doReturn(inline).when(queues).getJSQueueThread();
    CatalystInstance instance = mock(CatalystInstance.class);
    doReturn(queues).when(instance).getReactQueueConfiguration();
    doReturn(emitter).when(instance).getJSModule(RCTDeviceEventEmitter.class);
    context = new ReactApplicationContext(app);
    context.initializeWithInstance(instance);
  }
}
