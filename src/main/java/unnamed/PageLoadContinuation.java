/*
 * Keeps the suspended state of PageLoader.load; when resumed, invokeSuspend stores the result and
 * calls load again with itself.
 */
package unnamed;

/**
 * Continuation state for {@link PageLoader#load}.
 */
public final class PageLoadContinuation extends BaseContinuation {

  public final PageLoader loader;

  public PageData page;

  public String name;

  public String[] names;

  public int index;

  public int count;

  public int offset;

  public PageLoadContinuation(PageLoader loader, BaseContinuation completion) {
    super(completion);
    this.loader = loader;
  }

  public int state;

  public Object result;

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    // The OR with -0x80000000 sets bit 31 of state and leaves the lower bits unchanged.
    state |= -0x80000000;
    return PageLoader.load(loader, null, 0, this);
  }
}
