package unnamed;

import android.os.Build;
import android.view.View;
import android.view.Window;

public final class StatusBarStyler implements BarStyleApplier {
    @Override
    public void apply(BarStyle statusStyle, BarStyle navStyle, Window window, View rootView, boolean statusBarIsDark, boolean navBarIsDark) {
        statusStyle.getClass();
        navStyle.getClass();
        window.getClass();
        rootView.getClass();

        FileUtils.prepareEdgeToEdge(window);

        // Set actual bar colors
        int statusColor = statusBarIsDark ? statusStyle.darkColor : statusStyle.lightColor;
        int navColor    = navBarIsDark    ? navStyle.darkColor    : navStyle.lightColor;
        window.setStatusBarColor(statusColor);
        window.setNavigationBarColor(navColor);

        // Controller handles icon color per bar independently
        UrlUtils controller;
        // The icon controller is chosen by API level: 35 and up, 30–34, 26–29, or older.
        if (Build.VERSION.SDK_INT >= 35) {
            controller = new BarControllerApi35(window);
        } else if (Build.VERSION.SDK_INT >= 30) {
            controller = new BarControllerApi30(window);
        } else if (Build.VERSION.SDK_INT >= 26) {
            controller = new BarControllerApi26(window);
        } else {
            controller = new BarControllerLegacy(window);
        }
        controller.setLightStatusBarIcons(!statusBarIsDark);
        controller.setLightNavigationBarIcons(!navBarIsDark);
    }
}
