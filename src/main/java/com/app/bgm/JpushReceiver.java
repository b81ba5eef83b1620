package com.app.bgm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.app.bgm.ui.friends.event.NewFriendRequestEvent;
import com.app.bgm.ui.im.event.NewPushMessageEvent;

import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles JPush broadcasts. Every broadcast with an EXTRA posts one EventBus event before the action
 * is checked, and any exception still posts NewPushMessageEvent.
 */
public class JpushReceiver extends BroadcastReceiver {
    private static final String TAG = "JIGUANG-Example";

    @Override
    public void onReceive(Context context, Intent intent) {

        try {
            Bundle bundle = intent.getExtras();
            // printBundle runs before the assert below, so a null bundle throws here from keySet()
            // and ends in the catch.
            Logger.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
            // Java assertions only run when enabled, so this does not stop a null bundle on its
            // own.
            assert bundle != null;
            String huoDongJsonStr = bundle.getString("cn.jpush.android.EXTRA");
            // A malformed EXTRA throws here. The action branches below are then skipped, and only
            // the catch's NewPushMessageEvent is posted. A missing EXTRA reads as no biTypeKey.
            JSONObject jsonObject = new JSONObject(huoDongJsonStr == null ? "{}" : huoDongJsonStr);
            String biTypeKey = jsonObject.optString("biTypeKey");

            if (!TextUtils.isEmpty(biTypeKey)) {

                if (TextUtils.equals("ADD_FRIENDS",biTypeKey)){
                    EventBus.getDefault().post(new NewFriendRequestEvent(true));
                }else {
                    EventBus.getDefault().post(new NewPushMessageEvent());
                }
            }else if (huoDongJsonStr != null) {
                EventBus.getDefault().post(new NewPushMessageEvent());
            }

            // Reached only after the EXTRA parsed. Apart from MESSAGE_RECEIVED, these branches only
            // log.
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Logger.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));

                processCustomMessage(context, bundle);

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知");

                // getInt returns 0 when the extra is absent.
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
                // Validates the extra JSON; a parse failure falls through to the catch block
                new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 用户点击打开了通知");


            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Logger.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                Logger.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        }catch (Exception e){

            // Covers a null bundle and a bad EXTRA. Listeners still get a message event.
            Log.d("JpushReceiver","exce = "+e.toString());
            EventBus.getDefault().post(new NewPushMessageEvent());
        }

    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Builds a log dump. NOTIFICATION_ID is read as int and CONNECTION_CHANGE as boolean.
        // EXTRA adds one line per JSON key; if it is empty or does not parse, it is left out.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Logger.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it =  json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " +json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    Logger.e(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        return sb.toString();
    }

    //send msg to MainActivity
    private void processCustomMessage(Context context, Bundle bundle) {
        // Forwards only while MainActivity.isForeground is set; otherwise the custom message is
        // dropped.
        if (MainActivity.isForeground) {
            String message = bundle.getString("cn.jpush.android.MESSAGE");
            String extras = bundle.getString("cn.jpush.android.EXTRA");
            Intent msgIntent = new Intent("com.app.bgm.MESSAGE_RECEIVED_ACTION");
            msgIntent.putExtra("message", message);
            // "extras" is attached only when it parses to a non-empty object. For "{}" or bad JSON
            // the intent carries only "message".
            if (!ExampleUtil.isEmpty(extras)) {
                try {
                    JSONObject extraJson = new JSONObject(extras);
                    if (extraJson.length() > 0) {
                        msgIntent.putExtra("extras", extras);
                    }
                } catch (JSONException e) {

                }

            }
            LocalBroadcastManager.getInstance(context).sendBroadcast(msgIntent);

        }


    }
}
