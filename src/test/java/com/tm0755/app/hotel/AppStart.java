package com.tm0755.app.hotel;

import android.app.Activity;

import com.tm0755.app.hotel.activity.MainActivity;
import com.tm0755.app.hotel.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): opens the launcher screen as the system would, lets it run its
 * requests and timer against the replacements in stubs/, and prints and photographs each screen.
 */
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        // setup() takes the screen through create, start and resume, as launching it would.
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show(splash);
        // Waits until the splash has started its next screen, on its own timer.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        show(splash);
        MainActivity main = next(splash, MainActivity.class);
        // More than 40 characters of text is taken as the sign that the server's content has
        // reached the main screen.
        waitFor(() -> texts(main.getWindow().getDecorView()).length() > 40);
        show(main);
    }

    private static void show(Activity activity) throws Exception {
        String name = activity.getClass().getSimpleName();
        System.out.println("== " + name + ": " + texts(activity.getWindow().getDecorView()));
        screenshot(activity, name);
    }
}
