/*
 * Holds the app's custom permission names as string constants for use in code.
 */
package re.touchwa.connectIn;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE = "re.touchwa.connectIn.permission.MAPS_RECEIVE";
        public static final String C2D_MESSAGE = "re.touchwa.connectIn.permission.C2D_MESSAGE";
    }
}
