/*
 * Checks that the start screen, opened with a "from" extra, starts the main screen carrying the
 * same extra and then finishes, so it is not left behind the main screen.
 */
package cn.evnenix.mogo.dc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;

public class LaunchTest extends AppHost {

    @Test
    public void startHandsFromOnToMainAndFinishes() {
        StartActivity startActivity = start(StartActivity.class, new Intent().putExtra("from", "push"));
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("push", main.getStringExtra("from"));
        assertTrue(startActivity.isFinishing());
    }
}
