/*
 * Prints what each screen shows while the app starts as on a launch: StartActivity, then
 * MainActivity from the intent it started, then, if the home tab asked for sign-in, the login
 * screen and the reloaded home. It runs as a test so that AppHost's BackendServer and main-looper
 * pumping serve it.
 */
package cn.evnenix.mogo.dc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The start (see README): the stand-in backend, then the app from its launcher, printing what each
 * screen shows. Where the app asks for sign-in, a seeded user signs in as a person would.
 */
public class AppStart extends AppHost {

    @Test
    public void start() {
        System.out.println("Stand-in backend at " + server.base());
        Activity launcher = start(StartActivity.class, new Intent(Intent.ACTION_MAIN));
        // Built from the intent StartActivity asked for, so MainActivity gets the extras it would
        // get on a device.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, nextStarted()).setup();
        GridLayout products = main.get().findViewById(R.id.productGl);
        // The home tab asks the backend for its products; without a session it sends the user to
        // sign in instead.
        Intent login = awaitStarted(launcher, products);
        print(main.get());
        if (login != null) {
            print(signIn(login, PHONE, PASSWORD));
            // Pausing and resuming lets the home tab ask for its products again now that a session
            // exists.
            main.pause().resume();
            await(() -> products.getChildCount() > 0);
            print(main.get());
        }
    }

    private static Intent awaitStarted(Activity launcher, GridLayout products) {
        Intent[] login = new Intent[1];
        await(() -> products.getChildCount() > 0
                || (login[0] = shadowOf(launcher.getApplication()).getNextStartedActivity()) != null);
        return login[0];
    }

    private static void print(Activity activity) {
        System.out.println("==== " + activity.getClass().getSimpleName() + " ====");
        System.out.print(texts(activity.getWindow().getDecorView()));
    }
}
