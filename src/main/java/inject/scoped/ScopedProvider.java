package inject.scoped;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Wraps a {@link Provider} so that its value is created once and then cached.
 */
public final class ScopedProvider<T> implements Provider<T> {

  /**
   * Sentinel for "not computed yet", kept apart from null so a delegate that returns null is still
   * cached and called only once.
   */
  private static final Object UNSET = new Object();

  /**
   * Volatile so the unlocked read in get() sees a fully published instance; the delegate is nulled
   * after first use.
   */
  private volatile Provider<T> delegate;
  private volatile Object instance = UNSET;

  private ScopedProvider(Provider<T> delegate) {
    assert delegate != null;
    this.delegate = delegate;
  }

  @Override
  @SuppressWarnings("unchecked")
  public T get() {
    // Double-checked locking: the fast path takes no lock once the value is set.
    Object t = instance;
    if (t == UNSET) {
      synchronized (this) {
        t = instance;
        if (t == UNSET) {
          t = delegate.get();
          // The delegate may re-enter get() on this thread, since the lock is reentrant, and set
          // instance first; the same object is accepted, a different one throws.
          Object allowingRecursion = instance;
          if (allowingRecursion != UNSET && allowingRecursion != t) {
            throw new IllegalStateException("Scoped provider was invoked recursively " +
                "returning different results: " + allowingRecursion + " & " + t
                + ". This is likely due to a circular dependency.");
          }
          instance = t;
          // Null out the reference to the delegate, since it will no longer be needed.
          delegate = null;
        }
      }
    }
    return (T) t;
  }

  public static <T> Provider<T> of(Provider<T> delegate) {
    Preconditions.checkNotNull(delegate);
    // An already scoped provider is returned as is, so it is never wrapped twice.
    if (delegate instanceof ScopedProvider<?>) {
      return delegate;
    }
    // The constructor is private, so instances come only from here.
    return new ScopedProvider<T>(delegate);
  }
}
