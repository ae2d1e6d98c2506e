/*
 * Checks that LocalStorage, set up by init with a shared-preferences repository, keeps values per
 * namespace in the "zapp" preferences. The default namespace's pairs are stored together as one
 * JSON object under a single key, so the "other" namespace's value is absent from that entry.
 */
package com.calletro.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalStorageTest {

    @Test
    public void keepsValuesPerNamespaceInTheZappPreferences() {
        Context context = RuntimeEnvironment.getApplication();
        LocalStorage.INSTANCE.init(new SharedPreferencesRepository(context));

        LocalStorage.INSTANCE.set("user", "ann");
        LocalStorage.INSTANCE.set("user", "bob", "other");

        assertEquals("ann", LocalStorage.INSTANCE.get("user"));
        assertEquals("bob", LocalStorage.INSTANCE.get("user", "other"));
        assertNull(LocalStorage.INSTANCE.get("missing", "other"));
        String stored = context.getSharedPreferences("zapp", Context.MODE_PRIVATE).getString("calletro.v2", null);
        assertEquals("{\"user\":\"ann\"}", stored);
    }
}
