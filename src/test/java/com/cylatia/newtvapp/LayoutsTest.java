/*
 * Inflates each screen layout under the app theme, outside any activity, and checks that the views
 * found by id have the classes the activity code casts them to. A layout edit that changes a view
 * type then fails here rather than with a ClassCastException at runtime.
 */
package com.cylatia.newtvapp;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.media3.ui.PlayerView;
import org.robolectric.RuntimeEnvironment;
import com.google.android.material.navigation.NavigationView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {
  private View inflate(int layout) {
    // The app theme is applied because Material views such as NavigationView need a Material theme
    // to inflate.
    Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_NewTvApp);
    // With a null parent the root view is returned as inflated, so the first assertion can check
    // the root's own type.
    return LayoutInflater.from(context).inflate(layout, null);
  }

  @Test
  public void screensInflateWithTheViewTypesTheCodeBinds() {
    View main = inflate(R.layout.activity_main);
    assertTrue(main instanceof DrawerLayout);
    assertTrue(main.findViewById(R.id.navigationView) instanceof NavigationView);
    // The drawer menu must have at least one item.
    assertTrue(((NavigationView) main.findViewById(R.id.navigationView)).getMenu().size() > 0);
    assertTrue(main.findViewById(R.id.Webcanal) instanceof WebView);
    assertTrue(main.findViewById(R.id.adaptiveBannerContainer) instanceof FrameLayout);
    View exo = inflate(R.layout.activity_exo_player);
    assertTrue(exo.findViewById(R.id.playerView) instanceof PlayerView);
    assertTrue(exo.findViewById(R.id.mediumRectangleContainer) instanceof FrameLayout);
    View player = inflate(R.layout.activity_player);
    assertTrue(player.findViewById(R.id.AvisoPantalla) instanceof android.widget.LinearLayout);
  }
}
