package net.nend.android.y;

import java.util.Arrays;
import java.util.List;

/**
 * Detects plugins.
 */
public class b {

    /**
     * Each constant maps a native ad kind to a simple class name; b() prefixes the AdMob mediation
     * package, e.g. "com.google.ads.mediation.nend.NativeAdLoader".
     */
    private static enum a {
        NATIVE_VIDEO_AD("NativeVideoAdLoader"),
        NATIVE_AD("NativeAdLoader");
        private final String a;

        private a(String className) {
            this.a = className;
        }

        public String b() {
            return "com.google.ads.mediation.nend." + a;
        }
    }

    /**
     * Same pattern as enum a, but b() prefixes the Adobe AIR plugin package instead.
     */
    private static enum b_2 {
        NATIVE_VIDEO_AD("NativeVideoAdLoader"),
        NATIVE_AD("NativeAdLoader");
        private final String a;

        private b_2(String className) {
            this.a = className;
        }

        public String b() {
            return "net.nend.android.adobeair." + a;
        }
    }

    private static enum d {
        NATIVE_VIDEO_AD("NativeVideoAdLoader"),
        NATIVE_AD("NativeAdLoader");
        private final String a;

        private d(String className) {
            this.a = className;
        }

        public String b() {
            return "net.nend.nendplugin." + a;
        }
    }

    /**
     * The React module uses module names rather than loader names, so its simple names differ from
     * the other enums.
     */
    private static enum e {
        NATIVE_VIDEO_AD("NendVideoNativeAdModule"),
        NATIVE_AD("NendNativeAdModule");
        private final String a;

        private e(String className) {
            this.a = className;
        }

        public String b() {
            return "net.nend.reactmodule." + a;
        }
    }

    /**
     * Here NATIVE_AD maps to a client class, not a loader, so the Unity names are not symmetric.
     */
    private static enum f {
        NATIVE_VIDEO_AD("NativeVideoAdLoader"),
        NATIVE_AD("NendUnityNativeAdClient");
        private final String a;

        private f(String className) {
            this.a = className;
        }

        public String b() {
            return "net.nend.unity.plugin." + a;
        }
    }

    /**
     * Only a native ad entry exists for this package, so it adds one name to the list.
     */
    private static enum c {
        NATIVE_AD("NendNativeAdClient");
        private final String a;

        private c(String className) {
            this.a = className;
        }

        public String b() {
            return "net.nend.NendModule." + a;
        }
    }

    /**
     * Fixed-size list built from every enum entry; Arrays.asList rejects add and remove at run
     * time.
     */
    private static final List<String> a_3;

    static {
        a_3 = Arrays.asList(
                a.NATIVE_AD.b(),
                a.NATIVE_VIDEO_AD.b(),
                b_2.NATIVE_VIDEO_AD.b(),
                b_2.NATIVE_AD.b(),
                d.NATIVE_AD.b(),
                d.NATIVE_VIDEO_AD.b(),
                e.NATIVE_AD.b(),
                e.NATIVE_VIDEO_AD.b(),
                f.NATIVE_VIDEO_AD.b(),
                f.NATIVE_AD.b(),
                c.NATIVE_AD.b()
        );
    }

    // True when a known plugin class is on the current call stack.
    public static boolean a() {
        // The stack is walked from the innermost frame outward, and the first match returns early.
        for (final StackTraceElement element : Thread.currentThread().getStackTrace()) {
            for (final String name : a_3) {
                // The test is a substring match, so a nested or generated class whose name
                // contains an entry also counts.
                if (element.getClassName().contains(name)) {
                    return true;
                }
            }
        }
        // Reached when no frame on this thread matches; an empty stack also lands here.
        return false;
    }

}
