/*
 * Edits one used-car record. onCreate takes a SecondCar from the intent extra "SecondCar", or
 * starts a new one, and copies its fields into the form; OnClick handles the row and button taps.
 * Saving validates the form, writes it back into that same record and posts it, and a success
 * response stores the returned evalID and opens AttachmentActivity. The camera button saves a
 * photo to a file, and onActivityResult sends that file to OcrRecognizer, whose JSON result
 * refills several form fields. secondCar must be set by onCreate before any save, because the save
 * path writes straight into it.
 */
package cn.evnenix.mogo.dc;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.evnenix.mogo.dc.dto.SaveSecondCarResponse;
import cn.evnenix.mogo.dc.dto.SecondCar;
import cn.evnenix.mogo.dc.ocr.OcrRecognizer;
import cn.evnenix.mogo.dc.util.FileUtil;
import cn.evnenix.mogo.dc.util.HttpCallBack;
import cn.evnenix.mogo.dc.util.HttpUtils;
import cn.evnenix.mogo.dc.util.StringUtils;
import cn.evnenix.mogo.dc.util.TimeUtil;
import cn.evnenix.mogo.dc.util.ToastUtils;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.xutils.x;

public class SecondCarDetailActivity extends BaseActivity {
    /**
     * Record being edited. It is replaced in onCreate, updated by each save, and given the
     * server's evalID after a successful submit, which later saves reuse.
     */
    SecondCar secondCar = null;

    @BindView(R.id.btn_right)
    ImageView rightIv;
    @BindView(R.id.tv_navi_back)
    ImageView naviBackIv;
    @BindView(R.id.tv_header)
    TextView headerTv;
    @BindView(R.id.carNoEt)
    EditText carNoEt;
    @BindView(R.id.carColorEt)
    EditText carColorEt;
    /**
     * A TextView, not an EditText: its text is set only in onCreate, by the register-date picker
     * and by the OCR result. carFactoryDateEt is likewise set only in onCreate and by its picker,
     * and carIncrementEt only in onCreate and by its picker.
     */
    @BindView(R.id.carRegisterDateEt)
    TextView carRegisterDateEt;
    @BindView(R.id.carUseNameEt)
    EditText carUseNameEt;
    @BindView(R.id.carEngineeNoEt)
    EditText carEngineeNoEt;
    @BindView(R.id.carFactoryDateEt)
    TextView carFactoryDateEt;
    @BindView(R.id.carModelEt)
    EditText carModelEt;
    @BindView(R.id.carIncrementEt)
    TextView carIncrementEt;
    @BindView(R.id.carKiloEt)
    EditText carKiloEt;
    @BindView(R.id.carRecoNoEt)
    EditText carRecoNoEt;

    /**
     * Dispatches on the tapped view's id, and every handled case returns at once. Rows of typed
     * fields give focus to their EditText and move the cursor to the end of its text, so a field
     * holding "abc" gets the cursor at index 3.
     */
    @OnClick({R.id.btn_right, R.id.carNoRl, R.id.carColorRl, R.id.carRegisterDateRl, R.id.carUseNameRl,
            R.id.carEngineeNoRl, R.id.carFactoryDateRl, R.id.carModelRl, R.id.carIncrementRl,
            R.id.carKiloRl, R.id.carRecoNoRl, R.id.submitBtn, R.id.saveBtn, R.id.tv_navi_back})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.carColorRl:
                carColorEt.requestFocus();
                carColorEt.setSelection(carColorEt.getText().length());
                return;
            case R.id.carEngineeNoRl:
                carEngineeNoEt.requestFocus();
                carEngineeNoEt.setSelection(carEngineeNoEt.getText().length());
                return;
            case R.id.carKiloRl:
                carKiloEt.requestFocus();
                carKiloEt.setSelection(carKiloEt.getText().length());
                return;
            case R.id.carFactoryDateRl:
                // The dialog built below shows only year, month and day columns, because the hour,
                // minute and second flags in setType are false, so the last three labels passed to
                // setLabel are not shown. It wraps each column and cannot be dismissed by tapping
                // outside it.
                Calendar selectedDate = Calendar.getInstance();
                // The date shown in the field is parsed with "yyyy-MM-dd", the same pattern
                // written back on selection; an empty field keeps the current moment. startDate is
                // 1 January 1900, since Calendar months start at 0, and endDate is the current moment.
                Date shownDate = TimeUtil.GetDate((carFactoryDateEt.getText().toString()), "yyyy-MM-dd");
                if (shownDate != null) selectedDate.setTime(shownDate);
                Calendar startDate = Calendar.getInstance();
                startDate.set(1900, 0, 1);
                Calendar endDate = Calendar.getInstance();
                endDate.setTime(new Date());

                //时间选择器
                new TimePickerBuilder(SecondCarDetailActivity.this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        // The chosen Date is formatted back with "yyyy-MM-dd", so reopening the
                        // picker parses the same text and starts on that day.
                        carFactoryDateEt.setText(TimeUtil.GetDate(date, "yyyy-MM-dd"));
                    }
                })
                        .setType(new boolean[]{true, true, true, false, false, false})
                        .setCancelText("取消")//取消按钮文字
                        .setSubmitText("确定")//确认按钮文字
                        .setTitleSize(20)
                        .setTitleText("出厂日期")//标题
                        .setOutSideCancelable(false)
                        .isCyclic(true)
                        .setTextColorCenter(Color.BLACK)
                        .setTitleColor(Color.BLACK)
                        .setSubmitColor(Color.BLUE)
                        .setCancelColor(Color.BLUE)
                        .setDate(selectedDate)
                        .setRangDate(startDate,endDate)
                        .setLabel("年","月","日","时","分","秒")
                        .isCenterLabel(false)
                        .build()
                        .show();
                return;
            case R.id.carRecoNoRl:
                carRecoNoEt.requestFocus();
                carRecoNoEt.setSelection(carRecoNoEt.getText().length());
                return;
            case R.id.carNoRl:
                carNoEt.requestFocus();
                carNoEt.setSelection(carNoEt.getText().length());
                return;
            // Same steps as the factory-date case, with its own variables, but it reads and writes
            // carRegisterDateEt.
            case R.id.carRegisterDateRl:
                Calendar selectedDate2 = Calendar.getInstance();
                Date shownDate2 = TimeUtil.GetDate((carRegisterDateEt.getText().toString()), "yyyy-MM-dd");
                if (shownDate2 != null) selectedDate2.setTime(shownDate2);
                Calendar startDate2 = Calendar.getInstance();
                startDate2.set(1900, 0, 1);
                Calendar endDate2 = Calendar.getInstance();
                endDate2.setTime(new Date());

                //时间选择器
                new TimePickerBuilder(SecondCarDetailActivity.this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        carRegisterDateEt.setText(TimeUtil.GetDate(date, "yyyy-MM-dd"));
                    }
                })
                        .setType(new boolean[]{true, true, true, false, false, false})
                        .setCancelText("取消")//取消按钮文字
                        .setSubmitText("确定")//确认按钮文字
                        .setTitleSize(20)
                        .setTitleText("注册日期")//标题
                        .setOutSideCancelable(false)
                        .isCyclic(true)
                        .setTextColorCenter(Color.BLACK)
                        .setTitleColor(Color.BLACK)
                        .setSubmitColor(Color.BLUE)
                        .setCancelColor(Color.BLUE)
                        .setDate(selectedDate2)
                        .setRangDate(startDate2,endDate2)
                        .setLabel("年","月","日","时","分","秒")
                        .isCenterLabel(false)
                        .build()
                        .show();
                return;
            case R.id.carUseNameRl:
                carUseNameEt.requestFocus();
                carUseNameEt.setSelection(carUseNameEt.getText().length());
                return;
            // Validation and copying are interleaved. An empty plate stops the save before
            // anything changes. The owner and identification-number checks come only after the
            // plate, factory date, mileage, engine number, colour, flag, model and register date
            // are already copied into secondCar, so a rejected save still leaves those values in
            // the record.
            case R.id.saveBtn:
                String CarNumber = carNoEt.getText().toString();
                if (StringUtils.IsEmptyOrNull(CarNumber)) {
                    ToastUtils.showLong(SecondCarDetailActivity.this, "车牌号码不能为空");
                    return;
                }
                secondCar.setCarNumber(CarNumber);
                secondCar.setCarFactoryDate(carFactoryDateEt.getText().toString());
                secondCar.setMileage(carKiloEt.getText().toString());
                secondCar.setFdjh(carEngineeNoEt.getText().toString());
                secondCar.setClys(carColorEt.getText().toString());

                // Reverse of the mapping in onCreate: "否" becomes "0", and any other text,
                // including "是", becomes "1".
                secondCar.setaIsvalueOfGold("否".equals(carIncrementEt.getText().toString()) ? "0" : "1");
                secondCar.setPpxh(carModelEt.getText().toString() );
                // Only a record whose evalID is empty or null gets a creation timestamp, in the
                // "yyyy-MM-dd HH:mm:ss" format. Once a submit succeeds the evalID is set, so later
                // saves keep the first timestamp.
                if(StringUtils.IsEmptyOrNull(secondCar.getEvalID()))
                    secondCar.setCreateOrderDate(TimeUtil.GetDate(new Date(), "yyyy-MM-dd HH:mm:ss"));

                secondCar.setZcrq(carRegisterDateEt.getText().toString());
                String Name = carUseNameEt.getText().toString();
                if (StringUtils.IsEmptyOrNull(Name)) {
                    ToastUtils.showLong(SecondCarDetailActivity.this, "车辆所有人不能为空");
                    return;
                }
                secondCar.setName( Name);
                String ClsbmNo = carRecoNoEt.getText().toString();
                if (StringUtils.IsEmptyOrNull(ClsbmNo)) {
                    ToastUtils.showLong(SecondCarDetailActivity.this, "车辆识别代号不能为空");
                    return;
                }
                secondCar.setClsbdh(ClsbmNo);
                // Posts the whole secondCar object as JSON. The reply is parsed into
                // SaveSecondCarResponse and handed to execute.
                HttpUtils.postJsonObject("https://app.carservice.example/fom/usedcar/usedcar_eval_submit.jjs", secondCar,
                        new HttpCallBack<SaveSecondCarResponse>() {
                            @Override protected void execute(SaveSecondCarResponse resultObj) {
                                // Only "0000" counts as success. The returned evalID is kept, so
                                // a later save updates this evaluation, and goes to
                                // AttachmentActivity under "struct" with type "car". Any other
                                // code shows the server's respMsg instead.
                                if(resultObj.getRespCode().equals("0000"))
                                {
                                    secondCar.setEvalID(resultObj.getEvalID());
                                    Bundle bundle = new Bundle();
                                    bundle.putString("struct", resultObj.getEvalID());
                                    bundle.putString("type", "car");
                                    startActivityWithBundle(AttachmentActivity.class , bundle);
                                }
                                else
                                {
                                    // The toast uses the application context obtained from xUtils
                                    // rather than this activity.
                                    ToastUtils.showLong(x.app().getBaseContext(), resultObj.getRespMsg());
                                }
                            }
                        });
                return;
            // Opens the camera screen with an output path from FileUtil.getSaveFile.
            // onActivityResult reads the same path back, and request code 120 is what it checks to
            // recognise this result.
            case R.id.btn_right:
                Intent intent = new Intent(this,CameraActivity.class);
                intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH,
                        FileUtil.getSaveFile(getApplication()).getAbsolutePath());
                intent.putExtra(CameraActivity.KEY_CONTENT_TYPE,
                        CameraActivity.CONTENT_TYPE_GENERAL);
                startActivityForResult(intent, 120);


                return;
            case R.id.carIncrementRl:
                // Two-option picker for the increment flag: index 0 is "是" and index 1 is "否". The
                // wheel starts at 1 unless the field currently reads exactly "是".
                final List<String> options1Items = new ArrayList<>();
                options1Items.clear();
                options1Items.add("是");

                options1Items.add("否");

                //选项选择器
                final com.bigkoo.pickerview.view.OptionsPickerView<String> pvOptions = new OptionsPickerBuilder(SecondCarDetailActivity.this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                    }
                })
                        .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                            // The field is updated each time the wheel selection changes, because
                            // onOptionsSelect does nothing on confirm. The blank cancel and submit
                            // texts leave those buttons without a label.
                            @Override
                            public void onOptionsSelectChanged(int options1, int option2, int options3) {
                                //返回的分别是三个级别的选中位置
                                carIncrementEt.setText(options1Items.get(options1));
                            }
                        })
                        .setTitleText("是否为增值金产品")//标题
                        .setCancelText(" ")
                        .setSubmitText(" ")
                        .setTextColorCenter(Color.BLACK)
                        .setSelectOptions(!"是".equals(carIncrementEt.getText().toString())?1:0)
                        .build();

                pvOptions.setPicker(options1Items);
                pvOptions.show();
                return;
            // The back arrow closes this screen without saving.
            case R.id.tv_navi_back:
                finish();
                return;

        }
    }

    /**
     * Shows the back arrow and a camera icon on the right header button, then loads the record and
     * mirrors each of its fields into a view.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_car_detail);
        naviBackIv.setVisibility(View.VISIBLE);

        rightIv.setVisibility(View.VISIBLE);
        rightIv.setImageResource(R.drawable.camera2);

        headerTv.setText("车辆信息");
        headerTv.setVisibility(View.VISIBLE);
        // A record passed as a Serializable extra under "SecondCar" is edited; otherwise a new one
        // is created. Either way secondCar is non-null afterwards, which the save path needs.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("SecondCar")) {
            secondCar = (SecondCar) getIntent().getExtras().getSerializable("SecondCar");
        } else
            secondCar = new SecondCar();

        carNoEt.setText(secondCar.getCarNumber());
        carUseNameEt.setText(secondCar.getName());
        carModelEt.setText(secondCar.getPpxh());
        carRecoNoEt.setText(secondCar.getClsbdh());
        carEngineeNoEt.setText(secondCar.getFdjh());
        carRegisterDateEt.setText(secondCar.getZcrq());
        carFactoryDateEt.setText(secondCar.getCarFactoryDate());
        carKiloEt.setText(secondCar.getMileage());
        carColorEt.setText(secondCar.getClys());
        // Only "0" shows as "否". Any other value, null included, shows as "是", which a save then
        // turns into "1".
        carIncrementEt.setText("0".equals(secondCar.getaIsvalueOfGold()) ? "否" : "是");

    }


    /**
     * Acts only when the camera launch with code 120 finished with RESULT_OK, so a cancelled
     * capture leaves the form unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 120 && resultCode == Activity.RESULT_OK) {
            // The photo file written by CameraActivity is recognised as a vehicle licence.
            // returnText is JSON whose "words_result" object maps each licence label to an object
            // that holds its text under "words".
            OcrRecognizer.scanVehicleLicense(FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath(),
                    new OcrRecognizer.OcrCallback() {
                        @Override
                        public void onResult(String returnText) {
                            try {
                                JSONObject result = new JSONObject(returnText);
                                JSONObject info = (JSONObject) result.get("words_result");
                                // Six fields come from the licence: identification number, plate,
                                // owner, register date, engine number and brand model. Colour,
                                // mileage, factory date and the increment flag keep their current
                                // values.
                                carRecoNoEt.setText(((JSONObject) info.get("车辆识别代号")).get("words").toString());
                                carNoEt.setText(((JSONObject) info.get("号牌号码")).get("words").toString());
                                carUseNameEt.setText(((JSONObject) info.get("所有人")).get("words").toString());
                                carRegisterDateEt.setText(((JSONObject) info.get("注册日期")).get("words").toString());
                                carEngineeNoEt.setText(((JSONObject) info.get("发动机号码")).get("words").toString());
                                carModelEt.setText(((JSONObject) info.get("品牌型号")).get("words").toString());
                            } catch (Exception e) {
                            }
                        }
                    });
        }
    }
}
