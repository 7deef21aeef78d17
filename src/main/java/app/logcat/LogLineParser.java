/*
 * Parses logcat text lines into u_2 entries holding a calendar timestamp, a level word, a tag and
 * a message. Section headers ("--------- beginning of ..."), lines that do not match and any
 * thrown error all give null. Each instance reuses its two Matcher objects by resetting them, so a
 * single instance must not parse lines on two threads at once.
 */
package app.logcat;

import dg.u_2;

import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LogLineParser {
  public static final Pattern BEGIN_PATTERN =
      Pattern.compile("--------- beginning of (.*)");
  /**
   * Groups: 2 optional year, 3 month, 4 day, 5–8 hour, minute, second and millisecond, 9 and 10
   * two numbers, 11 the one-character level, 12 the tag up to the first ": ", 13 the rest. "03-15
   * 12:34:56.789 100 200 I Tag: hi" gives a null year, 'I', "Tag" and "hi".
   */
  public static final Pattern LINE_PATTERN =
      Pattern.compile(
          "((?:(\\d\\d\\d\\d)-)?(\\d\\d)-(\\d\\d)\\s+(\\d\\d):(\\d\\d):(\\d\\d)\\.(\\d\\d\\d)\\s+(\\d+)\\s+(\\d+)\\s+(.)\\s+)(.*?):\\s(.*)");

  static {
    TimeZone.getTimeZone("UTC");
  }

  /**
   * Uses Calendar field numbers (1 YEAR, 2 MONTH, 5 DAY_OF_MONTH, 11 HOUR_OF_DAY, 12 MINUTE, 13
   * SECOND, 14 MILLISECOND); with no year, the current year of the new calendar is kept.
   */
  public static GregorianCalendar parseTimestamp(Matcher lineMatcher) {
    GregorianCalendar timestamp = new GregorianCalendar();
    if (lineMatcher.group(2) != null) {
      timestamp.set(1, Integer.parseInt(lineMatcher.group(2)));
    }
    // Calendar months count from zero, so "03" is stored as 2.
    timestamp.set(2, Integer.parseInt(lineMatcher.group(3)) - 1);
    timestamp.set(5, Integer.parseInt(lineMatcher.group(4)));
    timestamp.set(11, Integer.parseInt(lineMatcher.group(5)));
    timestamp.set(12, Integer.parseInt(lineMatcher.group(6)));
    timestamp.set(13, Integer.parseInt(lineMatcher.group(7)));
    timestamp.set(14, Integer.parseInt(lineMatcher.group(8)));
    return timestamp;
  }

  public final Matcher beginMatcher = BEGIN_PATTERN.matcher("");
  public final Matcher lineMatcher = LINE_PATTERN.matcher("");

  public final u_2 parseLine(String line) {
    try {
      Matcher beginMatcher = this.beginMatcher;
      beginMatcher.reset(line);
      Matcher beginMatch = beginMatcher.matches() ? beginMatcher : null;
      if (beginMatch != null) {
        return null;
      }
      Matcher candidate = this.lineMatcher;
      candidate.reset(line);
      Matcher lineMatcher = candidate.matches() ? candidate : null;
      if (lineMatcher != null) {
        u_2 entry = new u_2();
        entry.b = parseTimestamp(lineMatcher);
        // E and F both map to "error"; any other letter, such as V, falls back to "debug".
        switch (lineMatcher.group(11).charAt(0)) {
          case 'D':
            entry.a = "debug";
            break;
          case 'E':
          case 'F':
            entry.a = "error";
            break;
          case 'I':
            entry.a = "info";
            break;
          case 'W':
            entry.a = "warn";
            break;
          default:
            entry.a = "debug";
            break;
        }
        entry.c = lineMatcher.group(12);
        entry.d = lineMatcher.group(13);
        return entry;
      }
    } catch (Throwable throwable) {
      return null;
    }
    return null;
  }
}
