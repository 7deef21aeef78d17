/*
 * Holds the suspended state of a call to the worker's doWorkWithRetry. On resumption it stores the
 * incoming result and calls that method again, passing itself as the continuation.
 */
package app.attribution;

import com.quarera.services.attribution.InstallRefererReportWorker;

import coroutines.Continuation2;

import kotlin.jvm.functions.Function1;

public final class InstallRefererReportContinuation extends Continuation2 {
    public Function1 callback;
    public int label;
    public int savedInt;
    public Object result;
    public final InstallRefererReportWorker worker;

    public InstallRefererReportContinuation(InstallRefererReportWorker worker, Continuation2 continuation) {
        super(continuation);
        this.worker = worker;
    }

    @Override // coroutines.Continuation2
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR-ing in Integer.MIN_VALUE sets only the sign bit, so any step number in the lower bits
        // of label survives next to the flag.
        this.label |= Integer.MIN_VALUE;
        return this.worker.doWorkWithRetry(null, this);
    }
}
