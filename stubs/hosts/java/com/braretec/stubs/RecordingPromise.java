// Stand-in for the JavaScript side of a React Native promise: records what the native module settles it with
// (React Native's PromiseImpl.reject builds a native map, which cannot load on a JVM).
package com.braretec.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class RecordingPromise implements Promise {
  private final CountDownLatch settled = new CountDownLatch(1);
  public volatile boolean resolved;
  public volatile boolean rejected;
  public volatile Object value;
  public volatile String code;
  public volatile String message;

  /** Like a JavaScript promise, it keeps the first settlement. */
  @Override
  public synchronized void resolve(Object value) {
    if (settled.getCount() == 0) {
      return;
    }
    this.value = value;
    resolved = true;
    settled.countDown();
  }

  private synchronized void rejectWith(String code, String message, Throwable throwable) {
    if (settled.getCount() == 0) {
      return;
    }
    this.code = code;
    this.message = message != null || throwable == null ? message : throwable.getMessage();
    rejected = true;
    settled.countDown();
  }

  @Override public void reject(String code, String message) { rejectWith(code, message, null); }
  @Override public void reject(String code, Throwable throwable) { rejectWith(code, null, throwable); }
  @Override public void reject(String code, String message, Throwable throwable) { rejectWith(code, message, throwable); }
  @Override public void reject(Throwable throwable) { rejectWith(null, null, throwable); }
  /**
   * The userInfo map is dropped in every overload that takes one, so tests never see it, whereas
   * React Native passes it to JavaScript along with the rejection.
   */
  @Override public void reject(Throwable throwable, WritableMap userInfo) { rejectWith(null, null, throwable); }
  @Override public void reject(String code, WritableMap userInfo) { rejectWith(code, null, null); }
  @Override public void reject(String code, Throwable throwable, WritableMap userInfo) { rejectWith(code, null, throwable); }
  @Override public void reject(String code, String message, WritableMap userInfo) { rejectWith(code, message, null); }
  @Override public void reject(String code, String message, Throwable throwable, WritableMap userInfo) { rejectWith(code, message, throwable); }
  @Override @Deprecated public void reject(String message) { rejectWith(null, message, null); }

  /** Waits until the module settles the promise, running the main looper meanwhile (Firebase's Task answers there). */
  public RecordingPromise await() throws InterruptedException {
    long end = System.currentTimeMillis() + 30_000;
    while (!settled.await(10, TimeUnit.MILLISECONDS)) {
      if (System.currentTimeMillis() > end) {
        throw new AssertionError("the promise was not settled in 30 s");
      }
      shadowOf(Looper.getMainLooper()).idle();
    }
    return this;
  }

  @Override
  public String toString() {
    return resolved ? "resolve " + value : rejected ? "reject " + code + ": " + message : "pending";
  }
}
