/*
 * Reads a display's rounded corner at one position and copies its position, radius and center into
 * a CornerInfo. Below API 31, where Display.getRoundedCorner does not exist, the result is null,
 * as it is when the display reports no corner.
 */
package unnamed;

import android.os.Build;
import android.view.Display;
import android.view.RoundedCorner;

public abstract class RoundedCornerHelper {
    public static CornerInfo getCornerInfo(Display display, int position) {
        if (Build.VERSION.SDK_INT >= 31) {
            RoundedCorner roundedCorner = display.getRoundedCorner(position);
            if (roundedCorner == null) {
                return null;
            }
            int cornerPosition = roundedCorner.getPosition();
            // Only positions 0 to 3 pass through; any other value goes to Checks.argumentError
            // with the offending number.
            if (cornerPosition == 0) {
                position = 0;
            } else if (cornerPosition == 1) {
                position = 1;
            } else if (cornerPosition == 2) {
                position = 2;
            } else if (cornerPosition == 3) {
                position = 3;
            } else {
                Checks.argumentError(CommonUtils.concatIntAndString(cornerPosition, "Invalid position: "));
                return null;
            }
            return new CornerInfo(position, roundedCorner.getRadius(), roundedCorner.getCenter());
        }
        return null;
    }
}
