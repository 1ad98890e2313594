/*
 * Checks that CSharedPreferencesManager keeps a boolean and a long under their keys across
 * separate getInstance calls on the same application.
 */
package org.prirovio.aavideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A flag or a number saved by key is loaded back; a missing key loads false or -1. */
@RunWith(RobolectricTestRunner.class)
public class SavedSettingsTest {

    @Test
    public void savesAndLoadsByKey() {
        CSharedPreferencesManager.getInstance(RuntimeEnvironment.getApplication()).save_bool("mouse", true);
        CSharedPreferencesManager.getInstance(RuntimeEnvironment.getApplication()).save_long("points", 42L);

        // The reads use a third getInstance result, so they don't depend on keeping the writer's
        // reference.
        CSharedPreferencesManager loaded = CSharedPreferencesManager.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(loaded.load_bool("mouse"));
        assertEquals(42L, loaded.load_long("points"));
        assertFalse(loaded.load_bool("missing"));
        assertEquals(-1L, loaded.load_long("missing"));
    }
}
