/*
 * Resume state for UploadUrlRepository.fetchUploadUrls: on resume it saves the result, flags label
 * and calls fetchUploadUrls again with itself as the last argument.
 */
package app.retry;

public final class RetryContinuation extends hu.c_2 {
    public Object result;
    public int label;
    public final UploadUrlRepository repository;

    public RetryContinuation(UploadUrlRepository repository, hu.c_2 completion) {
        super(completion);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.repository.fetchUploadUrls(null, 0, null, this);
    }
}
