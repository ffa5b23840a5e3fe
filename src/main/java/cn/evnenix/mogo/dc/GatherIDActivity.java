/*
 * Runs the ID-card step. The user photographs the card, and a reduced copy is sent with the
 * applicant's name, ID number and application number for an OCR check. The reply fills the name,
 * number and score views. The inherited takePhoto helper drives the capture, and onActivityResult
 * must pass results to it so that takeSuccess is called. A passed check shows nextTv, which
 * forwards the same extras to GatherFaceActivity.
 */
package cn.evnenix.mogo.dc;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.evnenix.mogo.dc.common.ApplicationData;
import cn.evnenix.mogo.dc.dto.ApplyIdInfo;
import cn.evnenix.mogo.dc.dto.IdCheck;
import cn.evnenix.mogo.dc.dto.OCRCheckResponse;
import cn.evnenix.mogo.dc.util.BitmapUtils;
import cn.evnenix.mogo.dc.util.HttpCallBack;
import cn.evnenix.mogo.dc.util.HttpUtils;

import com.android.tu.loadingdialog.LoadingDailog;
import com.jph.takephoto.model.TResult;

import java.text.DecimalFormat;

public class GatherIDActivity extends BaseActivity {

    @BindView(R.id.imageIv)ImageView imageIv;
    @BindView(R.id.nameTv)TextView nameTv;
    @BindView(R.id.certNoTv)TextView certNoTv;
    @BindView(R.id.result1Tv)TextView result1Tv;
    @BindView(R.id.result2Tv)TextView result2Tv;
    @BindView(R.id.nextTv)TextView nextTv;
    @BindView(R.id.tv_navi_back) ImageView naviBackIv;
    @BindView(R.id.tv_header) TextView headerTv;
    ApplyIdInfo applyInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gather_id);
        // Resets the static ID-card score each time this screen is created.
        ApplicationData.SCORE_ID_CARD="";
        headerTv.setText("第一步");
        naviBackIv.setVisibility(View.VISIBLE);
        // applyInfo supplies the name, ID number and application number that takeSuccess sends.
        // Extras holding applyVerifyTemplate are required here.
        applyInfo=(ApplyIdInfo)getIntent().getExtras().getSerializable("applyVerifyTemplate");
    }

    @OnClick({R.id.gatherIdBtn, R.id.tv_navi_back, R.id.nextTv})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.gatherIdBtn:
                // The captured picture comes back through onActivityResult and reaches
                // takeSuccess.
                takePhoto.onPickFromCapture(createImageUri());
                break;
            case R.id.tv_navi_back:
                finish();
                break;
            case R.id.nextTv:
                // Passing the same extras on lets GatherFaceActivity read applyVerifyTemplate.
                startActivityWithBundle(GatherFaceActivity.class, getIntent().getExtras());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // takePhoto must see the result first so it can deliver the picture through takeSuccess.
        takePhoto.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * The displayed bitmap is decoded at up to 1080x1920 on the UI thread. A smaller 768x1024 copy
     * is encoded to Base64 on a worker thread. The dialog cannot be cancelled, so it stays up
     * until onFinished dismisses it.
     */
    @Override
    public void takeSuccess(TResult result) {
        imageIv.setImageBitmap(BitmapUtils.getSmallBitmap(result.getImage().getOriginalPath(),1080,1920));
        imageIv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        final LoadingDailog dialog= new LoadingDailog.Builder(this)
                .setMessage("正在检测...")
                .setCancelable(false)
                .setCancelOutside(false)
                .create();
        dialog.show();
        try {
            new Thread(){
                @Override
                public void run() {
                    super.run();
                    IdCheck idCheck=new IdCheck();
                    idCheck.setCertName(applyInfo.getName());
                    idCheck.setCertNo(applyInfo.getCertNo());
                    idCheck.setBussID(applyInfo.getApplyNo());
                    Bitmap bitmap=BitmapUtils.getSmallBitmap(result.getImage().getOriginalPath(),768,1024);
                    String base64Str=BitmapUtils.bitmapToBase64(bitmap);
                    idCheck.setCertImageFront(base64Str);
                    idCheck.setType("ocr");
                    HttpUtils.postJsonObject("https://app.service.example/fom/ocr/custOcrVerify.jjs", idCheck, new HttpCallBack<OCRCheckResponse>(){

                        @Override
                        public void execute(OCRCheckResponse result) {
                            if(result.isSuccess()){
                                nameTv.setText(result.getOcrResult().getCertName());
                                certNoTv.setText(result.getOcrResult().getCertNo());
                                nextTv.setVisibility(View.VISIBLE);
                                // The score string is parsed as a double and shown with two
                                // decimals. For example, "87.456" shows as 87.46, and "0.5" shows
                                // as .50 because the pattern requires no digit before the point.
                                DecimalFormat decimalFormat=new DecimalFormat("#.00");
                                result1Tv.setText("检测完成,系统检测身份证件与公安网格有"+decimalFormat.format(Double.parseDouble(result.getOcrResult().getScore())) + "%的可能性是同一个人");
                                result2Tv.setText("实名验证通过,请点击下一步");
                            }else{
                                result1Tv.setText("实名验证失败:"+result.getRespMsg());
                                // A pass from an earlier photo no longer holds.
                                result2Tv.setText("");
                                nextTv.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onFinished() {
                            dialog.dismiss();
                        }
                    });
                }
            }.start();

        }catch (Exception ex){
            // Catches only exceptions thrown while the thread is created or started. Once run
            // begins, onFinished closes the dialog.
            dialog.dismiss();
        }
    }
}
