package net.nend.android.y;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import net.nend.unity.plugin.NendUnityNativeAdClient;

import org.junit.Test;

/** A known plugin class on the call stack is detected. */
public class PluginDetectionTest {

    @Test
    public void detectsOnlyAKnownPluginOnTheStack() {
        assertFalse(b.a());
        // The same call made through the helper, which must stay in package net.nend.unity.plugin
        // for this to be true.
        assertTrue(NendUnityNativeAdClient.detect());
    }
}
