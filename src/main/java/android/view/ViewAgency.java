package android.view;

import java.lang.reflect.Field;

public class ViewAgency {


    static public int[][] VIEW_STATE_SETS;
    /**
     * Reflective handle to View's private int flags, looked up once in the static block below; it
     * stays null if the lookup finds no such field.
     */
    private static Field mPrivateFlagsField;

    // Private flags...

    public static final int PFLAG_FOCUSED = 2;

    static {
        try {
            mPrivateFlagsField = View.class.getDeclaredField("mPrivateFlags");
            // Without this, the getInt and setInt calls in setFocusFlag would throw
            // IllegalAccessException on the private field.
            mPrivateFlagsField.setAccessible(true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets or clears only the PFLAG_FOCUSED bit and returns true only when that bit changed; for
     * example, flags 5 with flag true become 7, while flags 7 are left as they are and return
     * false.
     */
    public static boolean setFocusFlag(View view, boolean flag) {
        try {
            int privateFlags = mPrivateFlagsField.getInt(view);
            if (flag) {
                if ((privateFlags & PFLAG_FOCUSED) == 0) {
                    mPrivateFlagsField.setInt(view, privateFlags | PFLAG_FOCUSED);
                    return true;
                }
            } else {
                if ((privateFlags & PFLAG_FOCUSED) != 0) {
                    mPrivateFlagsField.setInt(view, privateFlags & ~PFLAG_FOCUSED);
                    return true;
                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return false;
    }


}
