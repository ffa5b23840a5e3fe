package cn.evnenix.mogo.dc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.content.Intent;
import android.view.View;

import cn.evnenix.mogo.dc.fragments.home.HomeFragment;
import cn.evnenix.mogo.dc.fragments.mine.MineFragment;
import cn.evnenix.mogo.dc.fragments.product.ProductFragment;
import cn.evnenix.mogo.dc.fragments.work.WorkFragment;

import org.junit.Test;

public class LaunchTest extends AppHost {

    @Test
    public void startOpensMainAndTabsSwitchFragmentsAndHeader() {
        StartActivity startActivity = start(StartActivity.class, new Intent().putExtra("from", "push"));
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("push", main.getStringExtra("from"));
        assertTrue(startActivity.isFinishing());

        MainActivity activity = start(MainActivity.class, main);
        await(() -> shown(activity) instanceof HomeFragment);
        assertEquals(View.VISIBLE, activity.searchViewLayout.getVisibility());
        assertEquals(View.GONE, activity.headerLayout.getVisibility());

        activity.findViewById(R.id.product_layout).performClick();
        await(() -> shown(activity) instanceof ProductFragment);
        assertEquals(View.VISIBLE, activity.headerLayout.getVisibility());
        assertEquals(activity.productTextView.getText(), activity.middleText.getText());

        activity.findViewById(R.id.work_layout).performClick();
        await(() -> shown(activity) instanceof WorkFragment);
        assertEquals(View.VISIBLE, activity.searchViewLayout.getVisibility());

        activity.findViewById(R.id.mine_layout).performClick();
        await(() -> shown(activity) instanceof MineFragment);
        assertEquals(activity.mineTextView.getText(), activity.middleText.getText());
        assertEquals(View.VISIBLE, activity.rightIv.getVisibility());
    }

    /**
     * The one fragment of the main screen that is shown, or null.
     */
    private static Fragment shown(MainActivity activity) {
        Fragment visible = null;
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                assertEquals(null, visible);
                visible = fragment;
            }
        }
        return visible;
    }
}
