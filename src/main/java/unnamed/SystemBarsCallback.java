/*
 * A callback interface that receives the status and navigation bar styles, the window and view,
 * and whether each style was applied.
 */
package unnamed;

import android.view.View;
import android.view.Window;

public interface SystemBarsCallback {
   void onSystemBarsChanged(SystemBarStyle styleStatus, SystemBarStyle styleNavigation, Window window, View view, boolean statusBarStyleApplied, boolean navigationBarStyleApplied);
}
