package com.solraria.kaas.logging;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK's logging facade. Each line goes to every planted {@link Tree} whose level it reaches.
 * The tag is the one set by {@link #tag(String)} for the next line on this thread, or else the
 * simple name of the calling class.
 */
public final class Plop {

  public enum Level { VERBOSE, DEBUG, INFO, WARN, ERROR, ASSERT }

  /** Hands the lines at or above its level to its logger. */
  public static class Tree {

    private final Level level;
    private final Logger logger;
    private final int nestedClassDepth;

    /**
     * @param nestedClassDepth how many nested class names of the caller the derived tag keeps
     */
    public Tree(Level level, Logger logger, int nestedClassDepth) {
      this.level = level;
      this.logger = logger;
      this.nestedClassDepth = nestedClassDepth;
    }

    void log(Level lineLevel, String tag, Throwable throwable, String format, Object... args) {
      if (lineLevel.ordinal() < level.ordinal()) {
        return;
      }
      String lineTag = tag != null ? tag : callerTag(nestedClassDepth);
      switch (lineLevel) {
        case VERBOSE:
          if (format == null) logger.v(lineTag, throwable);
          else if (throwable == null) logger.v(lineTag, format, args);
          else logger.v(lineTag, throwable, format, args);
          break;
        case DEBUG:
          if (format == null) logger.d(lineTag, throwable);
          else if (throwable == null) logger.d(lineTag, format, args);
          else logger.d(lineTag, throwable, format, args);
          break;
        case INFO:
          if (format == null) logger.i(lineTag, throwable);
          else if (throwable == null) logger.i(lineTag, format, args);
          else logger.i(lineTag, throwable, format, args);
          break;
        case WARN:
          if (format == null) logger.w(lineTag, throwable);
          else if (throwable == null) logger.w(lineTag, format, args);
          else logger.w(lineTag, throwable, format, args);
          break;
        case ERROR:
          if (format == null) logger.e(lineTag, throwable);
          else if (throwable == null) logger.e(lineTag, format, args);
          else logger.e(lineTag, throwable, format, args);
          break;
        default:
          if (format == null) logger.wtf(lineTag, throwable);
          else if (throwable == null) logger.wtf(lineTag, format, args);
          else logger.wtf(lineTag, throwable, format, args);
          break;
      }
    }
  }

  private static final List<Tree> TREES = new CopyOnWriteArrayList<>();
  private static final ThreadLocal<String> NEXT_TAG = new ThreadLocal<>();

  private Plop() {
  }

  public static void plant(Tree tree) {
    TREES.add(tree);
  }


  /** Sets the tag of the next line logged on this thread. */
  public static void tag(String tag) {
    NEXT_TAG.set(tag);
  }

  public static void v(String format, Object... args) { log(Level.VERBOSE, null, format, args); }
  public static void v(Throwable t, String format, Object... args) { log(Level.VERBOSE, t, format, args); }
  public static void v(Throwable t) { log(Level.VERBOSE, t, null); }

  public static void d(String format, Object... args) { log(Level.DEBUG, null, format, args); }
  public static void d(Throwable t, String format, Object... args) { log(Level.DEBUG, t, format, args); }
  public static void d(Throwable t) { log(Level.DEBUG, t, null); }

  public static void i(String format, Object... args) { log(Level.INFO, null, format, args); }
  public static void i(Throwable t, String format, Object... args) { log(Level.INFO, t, format, args); }
  public static void i(Throwable t) { log(Level.INFO, t, null); }

  public static void w(String format, Object... args) { log(Level.WARN, null, format, args); }
  public static void w(Throwable t, String format, Object... args) { log(Level.WARN, t, format, args); }
  public static void w(Throwable t) { log(Level.WARN, t, null); }

  public static void e(String format, Object... args) { log(Level.ERROR, null, format, args); }
  public static void e(Throwable t, String format, Object... args) { log(Level.ERROR, t, format, args); }
  public static void e(Throwable t) { log(Level.ERROR, t, null); }

  public static void wtf(String format, Object... args) { log(Level.ASSERT, null, format, args); }
  public static void wtf(Throwable t, String format, Object... args) { log(Level.ASSERT, t, format, args); }
  public static void wtf(Throwable t) { log(Level.ASSERT, t, null); }

  private static void log(Level level, Throwable throwable, String format, Object... args) {
    String tag = NEXT_TAG.get();
    NEXT_TAG.remove();
    for (Tree tree : TREES) {
      tree.log(level, tag, throwable, format, args);
    }
  }

  /** The simple name of the first class outside Plop on the stack, with its nested names cut. */
  static String callerTag(int nestedClassDepth) {
    for (StackTraceElement element : new Throwable().getStackTrace()) {
      String name = element.getClassName();
      if (name.startsWith(Plop.class.getName())) {
        continue;
      }
      String simple = name.substring(name.lastIndexOf('.') + 1);
      String[] parts = simple.split("\\$");
      StringBuilder tag = new StringBuilder(parts[0]);
      for (int i = 1; i < parts.length && i <= nestedClassDepth; i++) {
        if (parts[i].isEmpty() || Character.isDigit(parts[i].charAt(0)) || parts[i].startsWith("lambda")) {
          break;
        }
        tag.append('$').append(parts[i]);
      }
      return tag.toString();
    }
    return "Plop";
  }
}
