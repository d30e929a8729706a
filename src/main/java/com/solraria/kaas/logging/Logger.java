package com.solraria.kaas.logging;

/**
 * Receives the SDK's log lines from a planted {@link Plop.Tree}: one method per level, each with a
 * format and its arguments, a throwable with a format, or a throwable alone.
 */
public interface Logger {

  void d(String tag, String format, Object... args);

  void d(String tag, Throwable throwable, String format, Object... args);

  void d(String tag, Throwable throwable);

  void e(String tag, String format, Object... args);

  void e(String tag, Throwable throwable, String format, Object... args);

  void e(String tag, Throwable throwable);

  void i(String tag, String format, Object... args);

  void i(String tag, Throwable throwable, String format, Object... args);

  void i(String tag, Throwable throwable);

  void v(String tag, String format, Object... args);

  void v(String tag, Throwable throwable, String format, Object... args);

  void v(String tag, Throwable throwable);

  void w(String tag, String format, Object... args);

  void w(String tag, Throwable throwable, String format, Object... args);

  void w(String tag, Throwable throwable);

  void wtf(String tag, String format, Object... args);

  void wtf(String tag, Throwable throwable, String format, Object... args);

  void wtf(String tag, Throwable throwable);
}
