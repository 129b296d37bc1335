// Stand-in for skin-support's SkinCompatResources: with no skin loaded, resources come from the app itself.
package skin.support.content.res;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SkinCompatResources {
    public static Drawable getDrawableCompat(Context context, int resId) {
        // Always gives the app's own drawable, even with a skin loaded; skin-support would give
        // the loaded skin's drawable.
        return context.getDrawable(resId);
    }
}
