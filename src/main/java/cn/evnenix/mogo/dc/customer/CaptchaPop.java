/*
 * A popup holding a slider captcha, which dims the host activity while open and reports results
 * through Callback. The context must be an Activity, since it is cast when setting the background
 * and the dimming. A pass shows a toast, calls onSuccess and dismisses the popup. Each failure
 * reports the failure count, and going past the limit reports a lock message. The dismiss listener
 * restores full opacity however the popup closes.
 */
package cn.evnenix.mogo.dc.customer;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.evnenix.mogo.dc.R;
import cn.evnenix.mogo.dc.util.ScreenUtils;
import cn.evnenix.mogo.dc.util.ToastUtils;

import com.luozm.captcha.Captcha;

public class CaptchaPop extends PopupWindow implements View.OnClickListener {

    private Context mContext;
    private Captcha mCaptcha;
    private View view;

    private Callback mCallback;

    public CaptchaPop(Context context){
        // Without a callback, results are shown only as toasts.
        this(context, null);

    }

    public CaptchaPop(Context context, Callback callback){
        // Both sizes start as WRAP_CONTENT (-2), so the width check below turns the width into 90%
        // of the screen.
        this(context, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mCallback = callback;

    }

    /**
     * 初始化
     * @param   context 上下文
     * @param   w       窗口宽度
     * @param   h       窗口高度
     */
    public CaptchaPop(Context   context,
                      int       w,
                      int       h){

        mContext = context;

        // A width that is zero, negative or at least the screen width becomes 90% of the screen,
        // e.g. 972px on a 1080px screen; any other width is replaced by the full screen width.
        if(w >= ScreenUtils.getScreenWidth(context) || w < 1){
            //如果宽度设置错误，默认为屏幕的0.9倍
            w = (int)(ScreenUtils.getScreenWidth(context) * 0.9f);

        }else{

            //否则使用屏幕宽度
            w = ScreenUtils.getScreenWidth(context);

        }

        this.setWidth(w);

        this.setHeight(h);

        //不获取焦点
        this.setFocusable(false);

        //填充界面
        view = LayoutInflater.from(context).inflate(R.layout.view_dialog_captcha, null);
        // Focus on the content view lets it receive key events, which the key listener below then
        // consumes.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        //加载窗口
        this.setContentView(view);

        // A transparent background leaves only the captcha layout visible.
        setBackgroundDrawable(((Activity) mContext).getResources().getDrawable(android.R.color.transparent));

        //设置窗口参数
        setAlpha((Activity) context, 0.5f);
        // However the popup closes, the activity is shown undimmed again.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setAlpha((Activity) context, 1.0f);
            }
        });
        //拦截所有按键
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning true consumes every key, back included, when the view receives it.
                return true;
            }
        });

        //控件初始化　
        mCaptcha = (Captcha)view.findViewById(R.id.captCha);

        mCaptcha.setCaptchaListener(new Captcha.CaptchaListener() {
            @Override
            public String onAccess(long time) {
                // Opacity is restored here as well as in the dismiss listener, so the activity is
                // undimmed before the toast and callback run.
                setAlpha((Activity) context, 1.0f);
                ToastUtils.show(mContext, "验证成功", Toast.LENGTH_SHORT);
                if (mCallback != null) mCallback.onSuccess();
                dismiss();
                return "验证通过";
            }

            @Override
            public String onFailed(int count) {

                if (mCallback != null) mCallback.onFailed("验证失败,失败次数" + count);
                ToastUtils.show(mContext, "验证失败,失败次数"+count, Toast.LENGTH_SHORT);

                return "验证失败";
            }

            @Override
            public String onMaxFailed() {
                // Going past the limit is reported through onFailed, with the lock message as the
                // reason.
                if (mCallback != null) mCallback.onFailed("验证超过次数，你的帐号被封锁");
                ToastUtils.show(mContext, "验证超过次数，你的帐号被封锁", Toast.LENGTH_SHORT);

                return "可以走了";
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 设置窗口背景透明度
     */
    public void setAlpha(Activity activity, float alpha){
        // Sets the activity window's alpha, adding FLAG_DIM_BEHIND below 1.0 and clearing it at
        // 1.0; e.g. 0.5 makes the host window half transparent and dimmed.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
        if (alpha < 1.0f) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    /**
     * onFailed receives the same text as the toast, both for single failures and for going past
     * the limit.
     */
    public interface Callback{
        void onSuccess();
        void onFailed(String reason);
    }
}
