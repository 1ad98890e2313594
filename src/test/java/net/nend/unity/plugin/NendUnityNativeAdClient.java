package net.nend.unity.plugin;

import net.nend.android.y.b;

/** Test helper: a class of the nend Unity plugin, so that its frames are on the call stack. */
public class NendUnityNativeAdClient {
    /**
     * Only wraps the call so that this class's frame is on the stack. The package name is what
     * matters.
     */
    public static boolean detect() {
        return b.a();
    }
}
