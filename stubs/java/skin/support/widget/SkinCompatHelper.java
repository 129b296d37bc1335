// Stand-in for skin-support's SkinCompatHelper: only checkResourceId, which keeps an id as it is.
package skin.support.widget;

public class SkinCompatHelper {
    /**
     * Returns the id unchanged; callers treat -1 as "no resource".
     */
    public static int checkResourceId(int resId) {
        // Every id passes through here; skin-support gives 0 for framework (android.R) ids.
        return resId;
    }
}
