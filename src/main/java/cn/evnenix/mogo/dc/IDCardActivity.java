/*
 * Shows the activity_idcard layout and adds no behaviour beyond BaseActivity's.
 */
package cn.evnenix.mogo.dc;

import android.os.Bundle;

public class IDCardActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_idcard);
    }
}
