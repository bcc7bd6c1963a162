package unnamed;

import android.support.v7.app.AppCompatActivity;

/**
 * The screens' base activity.
 */
public class BaseActivity extends AppCompatActivity {
}
