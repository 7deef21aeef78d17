/*
 * Reads a file under a base path through the shared fetch helper. Failures are mapped to a
 * ReadResult reason: MISSING for FileNotFoundException and UNREADABLE for any other error.
 * Successful results pass through unchanged. readFile is synchronized, so calls on one instance
 * never overlap.
 */
package app.device;

import app.dispatch2.DispatchLambda2;
import app.ui.compose.ComposeHelpers;
import java.io.FileNotFoundException;
import kotlin.NoWhenBranchMatchedException;

public final class FileProbe implements FileProbeSource {
    public final String basePath;
    /**
     * Resolved once at class load and appended to every non-null base path.
     */
    public static final String SUFFIX = RangeMapper.INSTANCE.resolve();

    public FileProbe(String basePath) {
        // For example, base "/data" becomes "/data/" + SUFFIX, while a null base stays null rather
        // than turning into "null/…".
        this.basePath = basePath != null ? basePath + "/" + SUFFIX : null;
    }

    public final synchronized TaskResult readFile(String path) {
        TaskResult result = ComposeHelpers.unwrapResult(
                app.ui.support2.ComposeHelpers.fetchOrError(new DispatchLambda2(19, this, path)));
        if (!(result instanceof SuccessResult)) {
            if (!(result instanceof Failure)) {
                throw new NoWhenBranchMatchedException();
            }

            // A missing file is reported apart from any other read error.
            ReadResult reason;
            if (((Throwable) ((Failure) result).value) instanceof FileNotFoundException) {
                reason = ReadResult.MISSING;
            } else {
                reason = ReadResult.UNREADABLE;
            }

            result = new Failure(reason);
        }

        return result;
    }
}
