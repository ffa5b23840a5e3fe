/*
 * Runs an in-app self-update. On start it reads the update parameters held by the application
 * object and compares the server version code with the installed one; if the server's is higher,
 * it shows a dialog listing the change notes. Accepting with way 1 posts an ongoing notification
 * and starts a worker thread that streams the APK to a fixed download path. The worker reports
 * percentages through a main-thread Handler, which redraws the notification (or a progress bar for
 * way 0) and on finish hands the file to the system installer. Notification taps come back as
 * broadcasts carrying a NotificationBarEvent, which cancel the download or install the file, and
 * the worker and main thread share progress, cancelUpdate and fileSavePath.
 */
package cn.evnenix.mogo.dc.version;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.Toast;

import cn.evnenix.mogo.dc.R;
import cn.evnenix.mogo.dc.EvneNixApplication;
import cn.evnenix.mogo.dc.common.Constants;
import cn.evnenix.mogo.dc.util.AppManager;
import cn.evnenix.mogo.dc.util.HttpUtils;
import cn.evnenix.mogo.dc.util.InstalledAppUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 *  获取版本升级参数（自定义升级样式等等）
 *  版本更新service
 *
 *
 */
public class VersionUpdateService extends Service {
	
	/**
	 * Message codes the download thread sends to handler: DOWNLOAD redraws the progress, and
	 * DOWNLOAD_FINISH ends the download.
	 */
	private final static int DOWNLOAD = 1;
	private final static int DOWNLOAD_FINISH = 2;

	/* 服务器端版本信息 */
	private Version serverVersion;
	//下载url
	private String downloadUrl;
	
	/* 更新保存路径 */
	private String fileSavePath;
	/* 是否取消更新 */
	private volatile boolean cancelUpdate = false;
	/* 下载进度条 */
	private ProgressBar progressBar;
	
	private Dialog downloadDialog;
	/**
	 * Both are created only by showDownloadNotificationBar, so they stay null unless way 1 was
	 * chosen.
	 */
	private NotificationManager notificationManager;
	private Notification notification;
	
	/* 当前下载进度 */
	private int progress;
	
	/**
	 * The caller's context from the update parameters, not the service itself; it builds the
	 * dialog, resolves the provider authority and starts the installer.
	 */
	private Context context;
	/**
	 * Selects how progress is shown: 0 uses progressBar and downloadDialog, 1 uses the
	 * notification, and any other value makes the handler ignore both progress and finish
	 * messages.
	 */
	private int taskWay;
	private OnCancelUpdateListener onCancelUpdateListener = null;
	
	@Override
	public IBinder onBind(Intent intent) {
		// The service is only started, never bound, so binding is refused.
		return null;
	}
	
	private EvneNixApplication application;

	@Override
	public void onCreate() {
		super.onCreate();
		// Requires the application class to be EvneNixApplication, whose versionUpdateParams field
		// onStart reads.
		application = (EvneNixApplication) getApplication();
		//注册通知栏消息广播接收器，只收本应用发出的广播
        IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("version_download_notification_click");
		intentFilter.addAction("exit_app");
		intentFilter.addAction("version_download_file_download");
		// Broadcasts are delivered here only from senders holding this package's VERSION_UPDATE
		// permission; the PendingIntents built below send the click action to this receiver.
		registerReceiver(msgReceiver, intentFilter, getPackageName() + ".permission.VERSION_UPDATE", null);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		System.out.println("版本更新服务启动了");
		// When the system restarts the service after its process died, these parameters are null,
		// so the service stops instead of running without state.
		VersionUpdateParams applicationVersionUpdateParams = application.versionUpdateParams;
		if(applicationVersionUpdateParams != null){
			setUpdateParams(applicationVersionUpdateParams);
			// This must follow setUpdateParams, because serverVersion is only assigned there.
			if( isNeedUpdate(serverVersion) ){
				System.out.println("client need to update...");
				showNoticeDialog(serverVersion);
			}
		}else{
			System.out.println("系统重新启动应用服务，结束服务");
			stopSelf();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		System.out.println("正在关闭版本更新服务...");
		//注销广播接收器
		unregisterReceiver(msgReceiver);
		// 0x140 is the one notification id used for this download, so destroying the service
		// removes the progress or finished notification.
		if(this.notificationManager != null || this.notification != null){
			notificationManager.cancel(0x140);
		}
	}
	
	/**
	 * 系统消息广播接收器
	 */
	private BroadcastReceiver msgReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("version_download_notification_click")){
				// The event was put in by showDownloadNotificationBar (DOWNLOAD_CANCEL) or by the
				// finish branch of handler (MAIN_CLICK).
				NotificationBarEvent event = (NotificationBarEvent)intent.getSerializableExtra("version_download_notification_event_key");
				switch (event.getEventObject()) {
				case DOWNLOAD_CANCEL:
					System.out.println("用户取消下载");
					// The flag ends the download loop after its current write; stopSelf then runs
					// onDestroy, which removes the notification.
					cancelUpdate(true);
					stopSelf();
					break;
				case MAIN_CLICK:
					System.out.println("点击通知栏安装下载的apk");
					installApk();
					stopSelf();
					break;
				default:
					break;
				}
			}else if(intent.getAction().equals("exit_app")){
				//退出应用消息，不做处理
			}
		}
	};
	
	/**
	 * 设置更新参数
	 * @param params 包含更新所需的所有参数（版本号，更新方式等等）
	 */
	public void setUpdateParams( VersionUpdateParams params ) {
		this.taskWay = params.getWay();
		this.serverVersion = params.getVersionFromServer();
		this.context = params.getCallerContext();
		this.onCancelUpdateListener = params.getOnCancelUpdateListener();
	}

	/**
	 * 设置是否取消升级
	 * @param cancelUpdate 是否取消更新服务（true：取消，false：不取消）
	 */
	public void cancelUpdate(boolean cancelUpdate) {
		// The field is volatile, so a value set on the main thread is seen by the download
		// thread's loop.
		this.cancelUpdate = cancelUpdate;
	}
	
	/**
	 * 判断是否需要更新
	 * @return
	 */
	private boolean isNeedUpdate(Version serverVersion){
		int clientVersionCode = getSelfVersionCode(this);
		System.out.println("client's version code is: " + clientVersionCode);
		// A strict comparison: with server code 12, a client at 11 updates and a client at 12 does
		// not. Because getSelfVersionCode returns 0 on failure, any positive server code then
		// counts as newer.
		if(serverVersion.getVersionCode() > clientVersionCode){
			return true;
		}else{
			return false;
		}
	}
	
	
	/**
	 * 获取当前客户端版本信息（获取本应用的版本号）
	 */
	private int getSelfVersionCode(Context context) {
		int versionCode = 0;
		try {
			//获取软件版本号，对应AndroidManifest.xml下android:versionCode
			System.out.println("本应用包名： " + context.getPackageName());
			versionCode = InstalledAppUtil.getSelfAppInfo( context ).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}
	
	/**
	 * 当检测到新版本需要升级的时候，显示给用户是否更新的对话框(弹出式)
	 */
	private void showNoticeDialog(final Version version){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.update_dialog_title);

		StringBuffer sb = new StringBuffer("新版本内容:\r\n");
		for (String ele : version.getChangeContent()) {
			sb.append(ele).append("\r\n");
		}
		builder.setMessage(sb.toString());
		// Back cannot close the dialog, so the user must press update or cancel.
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.update_dialog_update_btn, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				AppManager.finishAllActivity();  //升级时关闭所有activity
				Toast.makeText(context, "正在下载安装包...", Toast.LENGTH_SHORT).show(); //直接下载
				dialog.dismiss();
				// Only way 1 starts a download from this button.
				if(taskWay == 1){
					//下载到通知栏
					showDownloadNotificationBar();
				}
			}
		});
		// Both branches install the same listener; the callback receives updateMust so the caller
		// decides what refusing a mandatory update means.
		if(version.getUpdateMust() == true){
			builder.setNegativeButton(R.string.update_dialog_cancel_btn, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					onCancelUpdateListener.OnCancelUpdate(version.getUpdateMust());//取消更新回调
				}
			}); 
		}else{
			builder.setNegativeButton(R.string.update_dialog_cancel_btn, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					onCancelUpdateListener.OnCancelUpdate(version.getUpdateMust());//取消更新回调
				}
			});
		}
		AlertDialog noticeDialog = builder.create();
		noticeDialog.show();
	}
	
	/**
	 * The Handler is bound to the thread that creates the service, so views and notifications are
	 * changed there and not on the download thread.
	 */
	private Handler handler = new Handler(){
		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			//正在下载
			case DOWNLOAD:
				//设置进度条
				switch (taskWay) {
				case 0:
					progressBar.setProgress(progress);
					break;
				case 1:
					// Each progress message builds a new RemoteViews and re-notifies with the same
					// id, so the existing notification is updated in place.
					RemoteViews cview = new RemoteViews(getPackageName(),R.layout.notification_download);
					cview.setTextViewText(R.id.notify_name, "正在下载:" + getString(R.string.app_name));
					cview.setProgressBar(R.id.notify_download_progress, 100,progress, false);
					notification.contentView = cview;
					notificationManager.notify(0x140, notification);
					break;
				default:
					break;
				}
				break;
				//安装文件下载完成
			case DOWNLOAD_FINISH:
				switch (taskWay) {
				case 0:
					//隐藏当前下载对话框
					downloadDialog.dismiss();
					//安装新版本apk文件
					installApk();
					stopSelf();
					break;
				case 1:
					// On finish the notification drops the ongoing flag for auto-cancel, hides its
					// cancel button and retargets a tap to a MAIN_CLICK broadcast. The installer
					// is also launched at once; the service keeps running until that tap stops it.
					notification.defaults |= Notification.DEFAULT_SOUND;
					notification.contentView.setViewVisibility(R.id.notify_cancel, View.GONE);
					Intent clickIntent = new Intent("version_download_notification_click");
					NotificationBarEvent event = new NotificationBarEvent();
					event.setEventObject(NotificationBarEventObject.MAIN_CLICK);
					clickIntent.putExtra("version_download_notification_event_key", event);
					PendingIntent pendingIntent = PendingIntent.getBroadcast(VersionUpdateService.this, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
					notification.contentIntent = pendingIntent;
					notification.contentView.setTextViewText(R.id.notify_name, "下载成功,点击安装");
					notification.flags = Notification.FLAG_AUTO_CANCEL;
					notificationManager.notify(0x140, notification);
					installApk();
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 *显示版本下载通知栏（下载在后台进行）
	 */
	private void showDownloadNotificationBar(){
		
		notificationManager = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		// Clears any leftover notification with the same id before posting a new one.
		notificationManager.cancel(0x140);
		long when = System.currentTimeMillis();
		notification = new Notification(R.drawable.launcher_logo_round, "", when);
		// The ongoing flag keeps the user from swiping the notification away during the download.
		notification.flags = Notification.FLAG_ONGOING_EVENT;

		RemoteViews rv = new RemoteViews(getPackageName(),
				R.layout.notification_download);
		rv.setTextViewText(R.id.notify_name,"正在下载:" + getString(R.string.app_name));
		rv.setProgressBar(R.id.notify_download_progress, 100, 0, false);

		// Only on API 11 and newer is the cancel button made visible and given a PendingIntent.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			rv.setViewVisibility(R.id.notify_cancel, View.VISIBLE);
			Intent cancelIntent = new Intent("version_download_notification_click");
			NotificationBarEvent event = new NotificationBarEvent();
			event.setEventObject(NotificationBarEventObject.DOWNLOAD_CANCEL);
			cancelIntent.putExtra("version_download_notification_event_key", event);
			// Both PendingIntents use request code 0 and the same action, so Android treats them
			// as one; with FLAG_UPDATE_CURRENT, the finish branch later replaces this event extra
			// with MAIN_CLICK.
			PendingIntent cancelPendingIntent = PendingIntent.getBroadcast(VersionUpdateService.this, 0, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			rv.setOnClickPendingIntent(R.id.notify_cancel, cancelPendingIntent);
		}
		notification.contentView = rv;
		notificationManager.notify(0x140, notification);
		// The download starts only after notification exists, because handler writes into it.
		downloadApk();
	}
	
	/**
	 * 下载apk文件
	 */
	private void downloadApk(){
		//启动新线程下载软件
		new downloadApkThread().start();
	}
	
	/**
	 * 安装APK文件
	 */
	private void installApk(){
		File apkfile = new File(fileSavePath, Constants.VERSION_DOWNLOAD_APK_NAME);
		// Returns without feedback when nothing was downloaded.
		if (!apkfile.exists()) {
			return;
		}
		installAPK(fileSavePath+"/"+Constants.VERSION_DOWNLOAD_APK_NAME);
	}
	
	/**
	 * 调用系统安装器安装apk
	 * @param apkFilePath
	 */
	public void installAPK(String apkFilePath) {
		try {
			Intent intent = new Intent();
			//执行动作
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			//执行的数据类型
			File file = new File(apkFilePath);
			Uri data;
            // From Android N a file URI cannot be passed to another app, so a content URI from the
            // file provider is used, with a read grant.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                //需要与manifest中provider的android:authorities对应
                String authority = context.getPackageName() + ".updateFileProvider";
                data = UpdateApkFileProvider.getUriForFile(context, authority, file);
            } else {
                data = Uri.fromFile(file);
            }

			intent.setDataAndType(data,"application/vnd.android.package-archive");
			// Any failure to start the installer is swallowed and gives no feedback.
			context.startActivity(intent);
		} catch (Exception e) {
		}
	}
	
	/**
	 * 下载apk线程
	 */
	private class downloadApkThread extends Thread{
		@Override
		public void run() {
			try {
				//判断SD卡是否存在
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
					//获得存储卡的路径
					fileSavePath = Constants.APP_DATA_DOWNLOAD_PATH;
				} else {
					stopSelf();
					return;
				}
				URL url = new URL(HttpUtils.route(serverVersion.getUrl()));
				
				//创建连接
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				// Requesting identity encoding keeps getContentLength equal to the number of bytes
				// read; a gzip response would report its compressed size.
				conn.setRequestProperty("Accept-Encoding", "identity");
				conn.connect();
				int length = conn.getContentLength();
				InputStream is = conn.getInputStream();			  			
							
				File file = new File(fileSavePath);
				//判断文件目录是否存在
				if (!file.exists()) {
					file.mkdirs();
				}
				//打印文件保存路径
				System.out.println(fileSavePath);
				File apkFile = new File(fileSavePath, Constants.VERSION_DOWNLOAD_APK_NAME);
				FileOutputStream fos = new FileOutputStream(apkFile);
				int count = 0;
				//缓存
				byte buf[] = new byte[1024];
				//写入到文件中
				progress = 0;
				do{
					int numread = is.read(buf);
					count += numread;
					//计算进度条位置
					int tempProgress = (int) (((float) count / length) * 100);
					// Only a jump of at least two points sends a message, so starting from 0 the
					// updates come at about 2, 4, 6 percent and so on, which limits traffic to the
					// main thread.
					if (tempProgress > progress + 1) {
						progress = tempProgress; //当前已下载占总大小的百分比 类型为int值（若当前下载1点几M 此处显示的只是1，下同）
						//更新进度
						handler.sendEmptyMessage(DOWNLOAD);
					}
					// read returns -1 at end of stream; the finish message is sent and the loop
					// breaks before that value reaches write.
					if (numread <= 0) {
						//下载完成
						handler.sendEmptyMessage(DOWNLOAD_FINISH);
						break;
					}
					fos.write(buf, 0, numread);
				}while (!cancelUpdate);//点击取消就停止下载
				fos.close();
				is.close();
			} catch (MalformedURLException e) {
				e.printStackTrace();
				// Network or file errors end the service, and onDestroy removes the notification.
				stopSelf();
			} catch(IOException e){
				e.printStackTrace();
				stopSelf();
			}
		}
	}
	
	/**
	 * 点击取消后回调接口
	 *
	 *
	 */
	public static interface OnCancelUpdateListener{
		/**
		 * Receives the version's updateMust flag when the user refuses the update.
		 */
		public void OnCancelUpdate(boolean updateMust);
	}
	
	/**
	 * onStart's setUpdateParams overwrites this listener with the one from the parameters, so a
	 * listener set earlier does not survive.
	 */
	public void setCancelUpdateListener(OnCancelUpdateListener onCancelUpdateListener){
		this.onCancelUpdateListener = onCancelUpdateListener;
	}
}
