/*
 * Checks that ScopedProvider.of memoizes: the wrapped provider runs once however often get is
 * called, a null result is cached rather than recomputed, and wrapping an already scoped provider
 * returns that same provider. The shared counter ending at 2 shows one call per provider.
 */
package inject.scoped;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Provider;

public class ScopedProviderTest {

    @Test
    public void createsOnceAndHandsTheSameInstanceAfterNullIncluded() {
        AtomicInteger calls = new AtomicInteger();
        Provider<Object> objects = ScopedProvider.of(() -> {
            calls.incrementAndGet();
            return new Object();
        });
        assertSame(objects.get(), objects.get());
        assertSame(objects, ScopedProvider.of(objects));

        Provider<Object> nothing = ScopedProvider.of(() -> {
            calls.incrementAndGet();
            return null;
        });
        assertNull(nothing.get());
        assertNull(nothing.get());
        assertEquals(2, calls.get());
    }
}
