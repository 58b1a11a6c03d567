/*
 * Applies system bar colours and icon appearance to a window. It prepares the window for
 * edge-to-edge drawing, picks each bar's colour from its SystemBarStyle, and then sets the
 * light-bar flags through a controller chosen by API level.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.Window;

public final class SystemBarStyleApplier implements SystemBarsCallback{
    @Override public void onSystemBarsChanged(
            SystemBarStyle statusBarStyle,
            SystemBarStyle navigationBarStyle,
            Window window,
            View bar,
            boolean isStatusBarLightSystemBars,
            boolean isNavigationBarLightSystemBars
    ) {
        statusBarStyle.getClass();
        navigationBarStyle.getClass();
        window.getClass();
        bar.getClass();
        ResultUtils.prepareEdgeToEdge(window);
        // A true light-system-bars flag selects the style's darkColor, and false selects
        // lightColor. The navigation bar follows the same rule.
        window.setStatusBarColor(isStatusBarLightSystemBars ? statusBarStyle.darkColor : statusBarStyle.lightColor);
        window.setNavigationBarColor(
                isNavigationBarLightSystemBars ? navigationBarStyle.darkColor : navigationBarStyle.lightColor
        );

        FileBase controller;
        // The first matching check wins: 35 and above, 30 to 34, 26 to 29, then everything below
        // 26.
        if (Build.VERSION.SDK_INT >= 35) {
            controller = new BarControllerApi35(window);
        }else if (Build.VERSION.SDK_INT >= 30) {
            controller = new BarControllerApi30(window);
        }else if (Build.VERSION.SDK_INT >= 26) {
            controller = new BarControllerApi26(window);
        }else {
            controller = new BarControllerBase(window);
        }
        // The flags are passed inverted, so a true isStatusBarLightSystemBars turns light status
        // bars off. The navigation bar is handled the same way.
        controller.setLightStatusBars(!isStatusBarLightSystemBars);
        controller.setLightNavigationBars(!isNavigationBarLightSystemBars);
    }
}
