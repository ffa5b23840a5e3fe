/*
 * Handles push broadcasts from the JPush SDK by action string. It logs the registration id, shows
 * a dialog for a custom message or an arriving notification, and opens an activity when a
 * notification is tapped. Rich-push callbacks and connection changes lead to no visible action.
 * Any Exception thrown while handling is caught and dropped, for example the one from a null
 * extras bundle, so none leaves onReceive.
 */
package cn.evnenix.mogo.dc.receiver;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.evnenix.mogo.dc.MainActivity;
import cn.evnenix.mogo.dc.EvneNixApplication;
import cn.evnenix.mogo.dc.StartActivity;
import cn.evnenix.mogo.dc.customer.SherlockDialog;
import cn.evnenix.mogo.dc.util.SystemUtils;

public class MessageReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            // Each test calls equals on the constant string, so a null action matches no branch
            // instead of throwing.
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                Log.v("1111111", "[MyReceiver] 接收Registration Id : " + bundle.getString("cn.jpush.android.REGISTRATION_ID"));
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                // The custom message body goes to the dialog as is, and a null string is passed on
                // to setMessage unchanged.
                showDialog(bundle.getString("cn.jpush.android.MESSAGE"));
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                showDialog( bundle.getString("cn.jpush.android.ALERT"));
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Intent i = new Intent();
                // Copies all push extras onto the activity intent, so the screen that opens can
                // read the same keys.
                i.putExtras(bundle);
                // If MainActivity is running, clear the stack back to it. Otherwise open
                // StartActivity. Starting from a receiver context needs a new task either way.
                if(SystemUtils.isClsRunning(MainActivity.class.getName(),context)){
                    i.setClass(context, MainActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }else{
                    i.setClass(context, StartActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                context.startActivity(i);
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {


            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            }
        } catch (Exception e){

        }

    }

    /**
     * Attaches the dialog to the activity returned by EvneNixApplication.getCurrentActivity(), not
     * to the receiver context. Both buttons, 去看看 and 忽略, only dismiss it.
     */
    private void showDialog(String message){
        SherlockDialog.Builder builder = new SherlockDialog.Builder(EvneNixApplication.getCurrentActivity());
        builder.setTitle("温馨提示");
        builder.setMessage(message);
        builder.setNegativeButton("去看看", new SherlockDialog.OnNegativeListener() {
            @Override
            public void onNegative(Dialog dialog) {
                dialog.dismiss();
            }
        }).setPositiveButton("忽略", new SherlockDialog.OnPositiveListener() {
            @Override
            public void onPositive(Dialog dialog) {
                dialog.dismiss();
            }
        });
        SherlockDialog dialog = builder.create();
        dialog.show();
    }

}
