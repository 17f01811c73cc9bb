package unnamed;

import android.view.View;
import android.view.Window;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.cylatia.newtvapp.PlayerActivity;

/** Kind 12: PlayerActivity's setup once its root view is laid out. */
public final class ViewPostTask implements Runnable {
    public final int kind;
    public final PlayerActivity activity;
    public final View root;

    public ViewPostTask(int kind, PlayerActivity activity, View root) {
        this.kind = kind;
        this.activity = activity;
        this.root = root;
    }

    @Override
    public void run() {
        // Edge to edge with the navigation bar hidden, as onWindowFocusChanged keeps it.
        Window window = activity.getWindow();
        // Lets content draw behind the system bars.
        WindowCompat.setDecorFitsSystemWindows(window, false);
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, root);
        // Only the navigation bar is hidden; the status bar is left as it is.
        controller.hide(WindowInsetsCompat.Type.navigationBars());
        // Starts the 5-minute banner toggle; it re-posts itself and onDestroy clears the handler.
        // Without a stream the ad containers stay as laid out.
        if (activity.getIntent().getStringExtra("url") != null) {
            activity.handler.postDelayed(new RunnableTask(activity, 13), 300000L);
        }
    }
}
