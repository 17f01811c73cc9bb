package com.cylatia.newtvapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): launches the launcher activity as the system would, runs the
 * looper through the splash delay to each screen that opens next, prints which screen shows and
 * saves a screenshot of each to build/screens/. Not a test: surefire runs it only by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
  @Test
  public void start() throws Exception {
    File dir = new File("build/screens");
    dir.mkdirs();
    Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
    // At most four screens; stops early once nothing opens next.
    for (int step = 1; screen != null && step <= 4; step++) {
      System.out.println("Screen " + step + ": " + screen.getClass().getSimpleName()
          + (screen.isFinishing() ? " (finished at once)" : ""));
      if (!screen.isFinishing()) {
        save(screen, new File(dir, step + "-" + screen.getClass().getSimpleName() + ".png"));
      }
      // Six seconds cover the five-second splash delay.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
      Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
      // Built from the started Intent, so its extras arrive.
      screen = next == null ? null : (Activity) Robolectric
          .buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
          .setup().get();
    }
  }

  private static void save(Activity activity, File file) throws Exception {
    View root = activity.getWindow().getDecorView();
    // An unmeasured view is 0 by 0, which createBitmap rejects; at least 1 by 1.
    Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    try (FileOutputStream out = new FileOutputStream(file)) {
      // PNG is lossless; the quality of 100 is ignored for it.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("  screenshot: " + file);
  }
}
