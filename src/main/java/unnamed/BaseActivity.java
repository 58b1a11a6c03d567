/*
 * Base of every screen of the app: an AppCompat activity.
 */
package unnamed;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
