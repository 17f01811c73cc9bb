package unnamed;

import androidx.appcompat.app.AppCompatActivity;

/** The base of every screen: AppCompat's activity. */
public class BaseActivity extends AppCompatActivity {
}
