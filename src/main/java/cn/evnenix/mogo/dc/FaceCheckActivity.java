/*
 * Shows a captured face photo, sends it as Base64 with the applicant's certificate number for a
 * face comparison as soon as the screen opens, and displays the two similarity scores that come
 * back. The applicant details and the image path arrive in the intent extras under
 * "applyVerifyTemplate" and "imagePath". A successful comparison stores the ID-card score,
 * formatted to two decimals, in the shared ApplicationData.SCORE_ID_CARD. The confirm button later
 * sends that stored score with the applicant's details in a validation request. Retry closes this
 * screen and both gathering screens, then restarts ID gathering with the same extras.
 */
package cn.evnenix.mogo.dc;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.evnenix.mogo.dc.common.ApplicationData;
import cn.evnenix.mogo.dc.dto.ApplyIdInfo;
import cn.evnenix.mogo.dc.dto.CustValiditionRequest;
import cn.evnenix.mogo.dc.dto.FaceCheck;
import cn.evnenix.mogo.dc.dto.OCRCheckResponse;
import cn.evnenix.mogo.dc.dto.Response;
import cn.evnenix.mogo.dc.util.AppManager;
import cn.evnenix.mogo.dc.util.BitmapUtils;
import cn.evnenix.mogo.dc.util.HttpCallBack;
import cn.evnenix.mogo.dc.util.HttpUtils;

import com.android.tu.loadingdialog.LoadingDailog;

import java.text.DecimalFormat;

import org.xutils.x;

public class FaceCheckActivity extends BaseActivity {

	@BindView(R.id.result1Tv)
	TextView result1Tv;

	@BindView(R.id.result2Tv)
	TextView result2Tv;

	@BindView(R.id.tv_navi_back)
	ImageView naviBackIv;

	@BindView(R.id.imageIv)
	ImageView imageIv;

	@BindView(R.id.tv_header)
	TextView headerTv;

	@BindView(R.id.buttonLl)
	LinearLayout buttonLl;

    // 客户各类信息和识别要素
    ApplyIdInfo applyIdInfo;

    /**
     * The generated binding routes clicks on the back, confirm and retry views here, and the
     * switch picks the action by view id.
     */
    @OnClick({R.id.tv_navi_back,R.id.confirmTv,R.id.retryTv})
	public void onClick(View view){
		switch(view.getId()){
			case R.id.tv_navi_back:
				finish();
				break;
			case R.id.retryTv:
                // The current screen and the face and ID gathering screens are closed through
                // AppManager before a new GatherIDActivity starts, so the flow restarts from ID
                // capture with the original extras and the applicant data carries over.
                AppManager.finishCurrentActivity();
                AppManager.finishActivity(GatherFaceActivity.class);
                AppManager.finishActivity(GatherIDActivity.class);
                startActivityWithBundle(GatherIDActivity.class,getIntent().getExtras());
				break;
			case R.id.confirmTv:

                CustValiditionRequest request = new CustValiditionRequest();
                request.setaCertNo(applyIdInfo.getCertNo());
                request.setaMobilePhone(applyIdInfo.getPhone());
                request.setaName(applyIdInfo.getName());
                request.setaSqbh(applyIdInfo.getApplyNo());
                // SCORE_ID_CARD holds what the last comparison in onCreate wrote: a two-decimal
                // string on success or an empty string on failure.
                request.setaValidationRecord(ApplicationData.SCORE_ID_CARD);
                HttpUtils.postJsonObject("https://app.example/fom/apply/apply_cust_Validation.jjs", request, new HttpCallBack<Response>() {

                    @Override
                    protected void execute(Response response) {
                        // On success the screen and both gathering screens are closed; otherwise
                        // the server message replaces the first result line, and the user can
                        // press confirm again.
                        if(response.isSuccess()){
                            AppManager.finishCurrentActivity();
                            AppManager.finishActivity(GatherFaceActivity.class);
                            AppManager.finishActivity(GatherIDActivity.class);
                        }else {
                            result1Tv.setText("上传失败:"+response.getRespMsg());
                        }
                    }
                });
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_face_check);

		headerTv.setText("人脸比对");
		naviBackIv.setVisibility(View.VISIBLE);

		Bundle bundle = getIntent().getExtras();
        // The same path is read twice: here for display through xUtils image binding, and below to
        // decode the file for upload.
        x.image().bind(imageIv,bundle.getString("imagePath"));
        applyIdInfo =(ApplyIdInfo) bundle.getSerializable("applyVerifyTemplate");
		FaceCheck faceCheck = new FaceCheck();
		faceCheck.setCertNo(applyIdInfo.getCertNo());
		faceCheck.setType("face");

		// The photo is decoded from disk to a Bitmap and then encoded to Base64 so it can travel
		// inside the JSON body.
		faceCheck.setCustImage(BitmapUtils.bitmapToBase64(BitmapFactory.decodeFile(bundle.getString("imagePath"))));

		headerTv.setText("比对结果");
		// Back presses and touches outside cannot cancel the dialog, so the screen stays blocked
		// until the callback's onFinished dismisses it when the request ends.
		final LoadingDailog loadingDialog =new LoadingDailog.Builder(imageIv.getContext()).setMessage("正在比对...").setCancelable(false).setCancelOutside(false).create();
		loadingDialog.show();

		HttpUtils.postJsonObject("https://app.example/fom/ocr/custOcrVerify.jjs", faceCheck, new HttpCallBack<OCRCheckResponse>() {
			@Override
            protected void execute(OCRCheckResponse response) {
                result1Tv.setVisibility(View.VISIBLE);
				if(response.isSuccess()){
					DecimalFormat decimalFormat=new DecimalFormat("#.00");
					// The score string is parsed to a double and formatted with "#.00": "87.456"
					// becomes "87.46", while a score below 1, such as 0.5, loses its leading zero
					// and becomes ".50".
					ApplicationData.SCORE_ID_CARD = decimalFormat.format(Double.parseDouble(response.getOcrResult().getScoreIdCard()));
                    // On success the photo is hidden and the second result line and the button row
                    // are made visible; the failure branch leaves them as they were.
                    imageIv.setVisibility(View.GONE);
                    result2Tv.setVisibility(View.VISIBLE);
                    buttonLl.setVisibility(View.VISIBLE);
					result1Tv.setText("检测完成,系统检测人脸与身份证照片有"+ decimalFormat.format(Double.parseDouble(response.getOcrResult().getScoreIdCard()))+"%的可能性是同一个人");
                    result2Tv.setText("检测完成,系统检测人脸与公安网格照片有"+ decimalFormat.format(Double.parseDouble(response.getOcrResult().getScoreNC()))+"%的可能性是同一个人");
				}else {
					result1Tv.setText("活体检测失败:"+response.getRespMsg());
					// Clearing the shared score stops a value from an earlier comparison from
					// remaining in ApplicationData.
					ApplicationData.SCORE_ID_CARD="";
				}
			}

			@Override
			public void onFinished() {
	            loadingDialog.dismiss();
			}
		});
	}
}
