/*
 * Failure reasons from FileProbe.readFile: MISSING for absent files, UNREADABLE for other read
 * errors.
 */
package app.device;

public final class ReadResult extends AbstractHolder {
    public static final ReadResult MISSING = new ReadResult();
    public static final ReadResult UNREADABLE = new ReadResult();
}
