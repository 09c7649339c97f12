// Stand-in for the host program's Euromap67Support: whether the Euromap 67 interface is fitted and
// switched on (a system property here, since there is no hardware).
package gui.tools;

public final class Euromap67Support {

    private static volatile boolean enabled;

    private Euromap67Support() {
    }

    public static boolean isEuromap67Available() {
        return Boolean.getBoolean("euromap67.available");
    }

    public static void enableEuromap67() {
        enabled = true;
    }

    public static void disableEuromap67() {
        enabled = false;
    }
}
