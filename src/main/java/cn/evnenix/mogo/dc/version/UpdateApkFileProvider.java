package cn.evnenix.mogo.dc.version;

import android.support.v4.content.FileProvider;

/**
 * 版本更新安装包使用的 FileProvider
 *
 */

public class UpdateApkFileProvider extends FileProvider {

}
