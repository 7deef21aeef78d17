/*
 * Keeps the resumed result and a label for ApiRepository.requestPair, and on resumption calls it
 * again with this object as its last argument.
 */
package app.coroutine;

import coroutines.c_2;

public final class RequestPairContinuation extends c_2 {
  public Object result;

  public int label;

  public final ApiRepository repository;

  public RequestPairContinuation(ApiRepository apiRepository, c_2 completion) {
    super(completion);
    this.repository = apiRepository;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    // Sets the top bit of label before re-entry, leaving the lower bits as they were.
    this.label |= Integer.MIN_VALUE;
    return this.repository.requestPair(null, null, this);
  }
}
