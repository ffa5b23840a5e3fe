/*
 * Shows the installed version name and, on tap, posts it with the package name to the version
 * endpoint. When the server's versionCode is higher than the installed one, it builds
 * VersionUpdateParams, stores them on the application and starts VersionUpdateService. Otherwise
 * it toasts the server's error, or that the app is current. A refused required update finishes
 * every activity through AppManager.
 */
package cn.evnenix.mogo.dc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.evnenix.mogo.dc.dto.VersionRequest;
import cn.evnenix.mogo.dc.dto.VersionResponse;
import cn.evnenix.mogo.dc.util.AppManager;
import cn.evnenix.mogo.dc.util.HttpCallBack;
import cn.evnenix.mogo.dc.util.HttpUtils;
import cn.evnenix.mogo.dc.util.InstalledAppUtil;
import cn.evnenix.mogo.dc.util.ToastUtils;
import cn.evnenix.mogo.dc.version.VersionUpdateParams;
import cn.evnenix.mogo.dc.version.VersionUpdateService;

/**
 * 设置: shows the app's version and checks the backend for a newer one, which VersionUpdateService
 * then offers, downloads and installs.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ((TextView) findViewById(R.id.tv_header)).setText("设置");
        View back = findViewById(R.id.tv_navi_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        ((TextView) findViewById(R.id.versionTv)).setText("当前版本：" + InstalledAppUtil.getSelfAppInfo(this).versionName);
        findViewById(R.id.checkUpdateTv).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_navi_back:
                finish();
                break;
            case R.id.checkUpdateTv:
                checkUpdate();
                break;
        }
    }

    private void checkUpdate() {
        VersionRequest request = new VersionRequest();
        // The server is told the version name, but the decision below compares integer version
        // codes.
        request.setAppVersionName(InstalledAppUtil.getSelfAppInfo(this).versionName);
        request.setAppKey(getPackageName());
        HttpUtils.postJsonObject("https://mobile.example/fom/general/version.jjs", request, new HttpCallBack<VersionResponse>() {
            @Override
            public void execute(VersionResponse response) {
                if (!response.isSuccess()) {
                    ToastUtils.showLong(SettingActivity.this, response.getRespMsg());
                } else if (response.getData().getVersionCode() > InstalledAppUtil.getSelfAppInfo(SettingActivity.this).versionCode) {
                    VersionUpdateParams params = new VersionUpdateParams();
                    params.setWay(1);
                    params.setVersionFromServer(response.getData());
                    // The caller context is this activity, so the params hold a reference to it
                    // for as long as they stay on the application.
                    params.setCallerContext(SettingActivity.this);
                    params.setOnCancelUpdateListener(new VersionUpdateService.OnCancelUpdateListener() {
                        @Override
                        public void OnCancelUpdate(boolean updateMust) {
                            // A required update that is refused closes the app.
                            if (updateMust) {
                                AppManager.finishAllActivity();
                            }
                        }
                    });
                    ((EvneNixApplication) getApplication()).versionUpdateParams = params;
                    startService(new Intent(SettingActivity.this, VersionUpdateService.class));
                } else {
                    ToastUtils.showLong(SettingActivity.this, "当前已是最新版本");
                }
            }
        });
    }
}
