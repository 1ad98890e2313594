/*
 * Reports whether the current thread's call stack passes through one of a fixed set of wrapper
 * classes for AdMob mediation, Adobe AIR, React, Unity and other nend plugin packages. Each nested
 * enum holds simple class names and builds a fully qualified name by putting its own package in
 * front. The static initializer gathers the eleven resulting names once, when the class loads,
 * into PLUGIN_CLASS_NAMES. a() then checks every stack frame against that list.
 */
package net.nend.android.y;

import java.util.Arrays;
import java.util.List;

/**
 * Detects plugins.
 */
public class b {

    /**
     * Each constant maps a native ad kind to a simple class name; fullName() prefixes the AdMob
     * mediation package, e.g. "com.google.ads.mediation.nend.NativeAdLoader".
     */
    private static enum AdMobMediation {
        NATIVE_VIDEO_AD("NativeVideoAdLoader"),
        NATIVE_AD("NativeAdLoader");
        private final String className;

        private AdMobMediation(String className) {
            this.className = className;
        }

        public String fullName() {
            return "com.google.ads.mediation.nend." + className;
        }
    }

    /**
     * Same pattern as AdMobMediation, but fullName() prefixes the Adobe AIR plugin package
     * instead.
     */
    private static enum AdobeAir {
        NATIVE_VIDEO_AD("NativeVideoAdLoader"),
        NATIVE_AD("NativeAdLoader");
        private final String className;

        private AdobeAir(String className) {
            this.className = className;
        }

        public String fullName() {
            return "net.nend.android.adobeair." + className;
        }
    }

    /**
     * Same two ad kinds as the enums above, placed under the net.nend.nendplugin package.
     */
    private static enum NendPlugin {
        NATIVE_VIDEO_AD("NativeVideoAdLoader"),
        NATIVE_AD("NativeAdLoader");
        private final String className;

        private NendPlugin(String className) {
            this.className = className;
        }

        public String fullName() {
            return "net.nend.nendplugin." + className;
        }
    }

    private static enum ReactModule {
        /**
         * The React module uses its own class names, so these exact strings are what a() must find
         * in the stack.
         */
        NATIVE_VIDEO_AD("NendVideoNativeAdModule"),
        NATIVE_AD("NendNativeAdModule");
        private final String className;

        private ReactModule(String className) {
            this.className = className;
        }

        public String fullName() {
            return "net.nend.reactmodule." + className;
        }
    }

    private static enum UnityPlugin {
        NATIVE_VIDEO_AD("NativeVideoAdLoader"),
        /**
         * The Unity native ad entry differs from the other plugins: NendUnityNativeAdClient rather
         * than NativeAdLoader.
         */
        NATIVE_AD("NendUnityNativeAdClient");
        private final String className;

        private UnityPlugin(String className) {
            this.className = className;
        }

        public String fullName() {
            return "net.nend.unity.plugin." + className;
        }
    }

    private static enum NendModule {
        /**
         * Only one constant here, so this package adds just one name to the list.
         */
        NATIVE_AD("NendNativeAdClient");
        private final String className;

        private NendModule(String className) {
            this.className = className;
        }

        public String fullName() {
            return "net.nend.NendModule." + className;
        }
    }

    private static final List<String> PLUGIN_CLASS_NAMES;

    static {
        // Arrays.asList yields a fixed-size list, and it is built once. Order only decides which
        // name is tested first; the boolean result of a() is the same.
        PLUGIN_CLASS_NAMES = Arrays.asList(
                AdMobMediation.NATIVE_AD.fullName(),
                AdMobMediation.NATIVE_VIDEO_AD.fullName(),
                AdobeAir.NATIVE_VIDEO_AD.fullName(),
                AdobeAir.NATIVE_AD.fullName(),
                NendPlugin.NATIVE_AD.fullName(),
                NendPlugin.NATIVE_VIDEO_AD.fullName(),
                ReactModule.NATIVE_AD.fullName(),
                ReactModule.NATIVE_VIDEO_AD.fullName(),
                UnityPlugin.NATIVE_VIDEO_AD.fullName(),
                UnityPlugin.NATIVE_AD.fullName(),
                NendModule.NATIVE_AD.fullName()
        );
    }

    // True when a known plugin class is on the current call stack.
    public static boolean a() {
        // The frames for Thread.getStackTrace and for this method are included too, but their
        // class names contain none of the listed names.
        for (final StackTraceElement element : Thread.currentThread().getStackTrace()) {
            for (final String name : PLUGIN_CLASS_NAMES) {
                // contains rather than equals, so nested or anonymous classes such as
                // "...NativeAdLoader$1" also match. Cost is frames times eleven string checks.
                if (element.getClassName().contains(name)) {
                    return true;
                }
            }
        }
        return false;
    }

}
