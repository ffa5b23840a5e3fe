/*
 * Shows one attachment image full-screen, loaded from a remote URL through Glide or decoded from a
 * local file, and lets the user delete it or replace it with a new photo. onCreate reads every
 * setting from the launching intent's extras and decides which action buttons appear. The edit
 * button opens a bottom dialog whose buttons hand off to takePhoto, and the chosen image comes
 * back through onActivityResult and takeSuccess. The caller learns the outcome from the result
 * code: 99 for delete, or 10 with an intent carrying the new "imagePath" for a replacement.
 */
package cn.evnenix.mogo.dc;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.evnenix.mogo.dc.customer.TextViewDrawable;
import cn.evnenix.mogo.dc.dto.AttachmentFile;
import cn.evnenix.mogo.dc.dto.AttachmentItem;
import cn.evnenix.mogo.dc.util.BitmapUtils;
import cn.evnenix.mogo.dc.util.HttpUtils;

import com.bumptech.glide.Glide;
import com.jph.takephoto.model.TResult;

public class PicReviewActivity extends BaseActivity {

	@BindView(R.id.tv_navi_back)
	ImageView naviBackIv;
	@BindView(R.id.tv_header)
	TextView headerTv;
	@BindView(R.id.header_layout)
	RelativeLayout headerLl;
	@BindView(R.id.bottomRl)
	LinearLayout bottomLl;
	@BindView(R.id.imageView)
	ImageView imageView;
	@BindView(R.id.editBtn)
	TextViewDrawable editBtn;
	@BindView(R.id.deleteBtn)
	TextViewDrawable deleteBtn;
	private PicReviewActivity activity;
	private Dialog cameraDialog;
	private boolean isEdit;
	private String auditStatus;
	private AttachmentFile attachmentFile;
	private AttachmentItem attachmentItem;

	/**
	 * Delete finishes at once with result 99 and no extras. Back finishes with whatever result was
	 * last set, so a replacement made earlier still reaches the caller as 10.
	 */
	@OnClick({R.id.tv_navi_back, R.id.editBtn, R.id.deleteBtn})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.deleteBtn:
				setResult(99);
				finish();
				break;
			case R.id.editBtn:
				showCameraDialog(attachmentItem.getCapture());
				break;
			case R.id.tv_navi_back:
				finish();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pic_review);

		activity = this;
		naviBackIv.setVisibility(View.VISIBLE);

		Bundle bundle = getIntent().getExtras();
		isEdit = bundle.getBoolean("isEdit");
		auditStatus = bundle.getString("auditStatus");
		headerTv.setText(bundle.getString("title"));
		headerTv.setVisibility(View.VISIBLE);
		// The action bar shows only when isEdit is true and no audit status was passed; a
		// non-empty status hides it.
		if (isEdit) {
			if (TextUtils.isEmpty(auditStatus)) {
				bottomLl.setVisibility(View.VISIBLE);
			} else {
				bottomLl.setVisibility(View.GONE);
			}
		} else {
			bottomLl.setVisibility(View.GONE);
		}
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenHeight = dm.heightPixels;
		int screenWidth = dm.widthPixels;
		// This is the space left below the header and above the button bar, used as the decode
		// bound: e.g. a 1920px screen with a 120px header and a 100px button gives 1700.
		int imageHeight = screenHeight - headerLl.getLayoutParams().height - editBtn.getLayoutParams().height;

		attachmentFile = (AttachmentFile) bundle.getSerializable("attachmentFile");
		attachmentItem = (AttachmentItem) bundle.getSerializable("attachmentItem");
		// An accepted file cannot be changed, so both buttons are hidden even when the bar itself
		// is visible.
		if ("accept".equals(attachmentFile.getAuditStatus())) {
			deleteBtn.setVisibility(View.GONE);
			editBtn.setVisibility(View.GONE);
		}
		// 处理图片
		if (bundle.getBoolean("remote")) {
			Glide.with(this).load(HttpUtils.route(bundle.getString("remoteUrl"))).into(imageView);
		} else {
			imageView.setImageBitmap(BitmapUtils.getSmallBitmap(bundle.getString("imagePath"), screenWidth, imageHeight));
		}
	}

	/**
	 * Gallery and camera start the matching takePhoto flow, cancel matches no case, and every
	 * button then dismisses the dialog.
	 */
	private View.OnClickListener dialogClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.btn_choose_img:
					takePhoto.onPickFromGallery();
					break;
				case R.id.btn_open_camera:
					takePhoto.onPickFromCapture(createImageUri());
					break;
			}
			if (cameraDialog != null) {
				cameraDialog.dismiss();
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
	}


	@Override
	public void takeSuccess(TResult result) {
		// The new path is written into this activity's own intent, so the result keeps every extra
		// the caller sent plus "imagePath". The screen stays open on the new image.
		String imagePath = result.getImage().getOriginalPath();
		getIntent().putExtra("imagePath", imagePath);
		Glide.with(this).load(result.getImage().getOriginalPath()).into(imageView);
		setResult(10, getIntent());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every activity result goes to takePhoto with no filtering by request code, and this
		// happens before super.
		takePhoto.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}


	/**
	 * 弹出底部框
	 */
	private void showCameraDialog(String captureType) {
		// A new dialog is built on each edit tap, replacing the reference that dialogClickListener
		// dismisses.
		cameraDialog = new Dialog(this, R.style.mystyle);
		LinearLayout root = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.dialog_camera, null);
		if ("camera".equals(captureType)) {
			//只允许拍照
			root.findViewById(R.id.btn_choose_img).setVisibility(View.GONE);
		}
		//初始化视图
		root.findViewById(R.id.btn_open_camera).setOnClickListener(dialogClickListener);
		root.findViewById(R.id.btn_choose_img).setOnClickListener(dialogClickListener);
		root.findViewById(R.id.btn_cancel).setOnClickListener(dialogClickListener);
		root.findViewById(R.id.btn_sample).setVisibility(View.GONE);

		cameraDialog.setContentView(root);
		Window dialogWindow = cameraDialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		lp.x = 0; // 新位置X坐标
		lp.y = -20; // 新位置Y坐标
		lp.width = getResources().getDisplayMetrics().widthPixels; // 宽度

		// Measuring with 0 specs, which mean UNSPECIFIED, yields the layout's natural height,
		// which is then used as the window height.
		root.measure(0, 0);
		lp.height = root.getMeasuredHeight();

		lp.alpha = 9f; // 透明度
		dialogWindow.setAttributes(lp);
		cameraDialog.show();
	}

}
