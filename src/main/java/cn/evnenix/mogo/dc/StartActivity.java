/*
 * Forwards its launch extras, when there are any, to a new MainActivity and finishes at once so
 * Back does not return to it.
 */
package cn.evnenix.mogo.dc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher: opens the main screen with the extras it was started with (a push message's,
 * for one) and closes.
 */
public class StartActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, MainActivity.class);
        // A plain launcher start has no extras.
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        finish();
    }
}
