/*
 * Encodes a byte array by sending it, with a shared counter, through the fetch-and-unwrap helpers.
 * If the first result is flagged, its bytes go through a second request. Any failure is collapsed
 * into an empty array. Decoding is not supported and always throws.
 */
package app.device;

import app.common.UnsupportedOperation;
import app.support.Counter;
import app.ui.compose.ComposeHelpers;
import kotlin.NoWhenBranchMatchedException;

public final class ByteCodec implements ByteCodecContract {
    public final CodecSource source;
    /**
     * Built once per codec with 27 and passed with every first-pass request, so all encodes on one
     * instance share it.
     */
    public final Counter counter = new Counter(27);

    public ByteCodec(CodecSource source) {
        this.source = source;
    }

    @Override
    public final byte[] encode(byte[] input) {
        // The unwrapped result must be a SuccessResult or a Failure; any other type makes both
        // checks below throw NoWhenBranchMatchedException.
        TaskResult rawResult = ComposeHelpers.unwrapResult(
                app.ui.support2.ComposeHelpers.fetchOrError(new ProbeRequest(input, this.counter)));
        if (rawResult instanceof SuccessResult) {
            DecodedBytes decoded = (DecodedBytes) ((SuccessResult) rawResult).value;
            boolean flag = decoded.flag;
            byte[] bytes = decoded.bytes;
            // Unflagged bytes are returned as they are, while flagged bytes are replaced by
            // whatever the second request yields.
            if (!flag) {
                rawResult = new SuccessResult(bytes);
            } else {
                // Flagged output goes through a second pass.
                this.source.getClass();
                // This second result is not passed through unwrapResult; it still has to be a
                // SuccessResult or a Failure to get past the checks below.
                rawResult = app.ui.support2.ComposeHelpers.fetchOrError(new ProbeRequest(2, bytes));
            }
        } else if (!(rawResult instanceof Failure)) {
            throw new NoWhenBranchMatchedException();
        }

        Object output;
        if (rawResult instanceof SuccessResult) {
            output = ((SuccessResult) rawResult).value;
        } else {
            if (!(rawResult instanceof Failure)) {
                throw new NoWhenBranchMatchedException();
            }

            Throwable errorCause = (Throwable) ((Failure) rawResult).value;
            // The cause is dropped, so callers get a zero-length array for every failure and
            // cannot tell it apart from an empty encoding.
            output = new byte[0];
        }

        return (byte[]) output;
    }

    @Override
    public final byte[] decode(byte[] input) {
        throw new UnsupportedOperation();
    }
}
