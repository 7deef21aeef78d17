/*
 * Member-less interface that FileProbe implements.
 */
package app.device;

public interface FileProbeSource {
}
