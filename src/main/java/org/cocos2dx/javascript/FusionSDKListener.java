/*
 * Turns FusionSDK callbacks for init, login, auth token, logout, pay and exit into events sent to
 * the Cocos2d-x layer through SDKBridge, most carrying a JSON string built with org.json. Login,
 * logout, pay and exit callbacks act only on the codes named in their branches; other codes send
 * nothing to Cocos2d-x. The activity is held through a weak reference, so the listener does not
 * keep it alive. It is read back only when the delayed exit runs.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Process;
import android.util.Log;

import com.galsavan.android.fusion.FusionSDK;
import com.galsavan.android.fusion.FusionToken;
import com.galsavan.android.fusion.open.iface.IFusionSDKListener;
import com.galsavan.android.fusion.open.response.InitResponse;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class FusionSDKListener implements IFusionSDKListener {
    private static final String TAG = FusionSDKListener.class.getSimpleName();

    private WeakReference<Activity> mActivityWeakRef = new WeakReference<>(null);
    /**
     * Set to true by onSwitchAccount and reset to false at the start of every onLoginResponse,
     * whatever the code.
     */
    private boolean mIsSwitchAccount = false;

    /**
     * Only a weak reference is kept; if the activity has been collected before the exit task runs,
     * getActivity returns null and the finish step is skipped.
     */
    public FusionSDKListener(Activity activity) {
        this.mActivityWeakRef = new WeakReference<>(activity);
    }

    private Activity getActivity() {
        return this.mActivityWeakRef.get();
    }

    @Override
    public void onInitResponse(int state, InitResponse initResponse) {
        // Any state other than 1 counts as failure: only the JD_AFReport event is sent, and
        // initResponse is never read on that path.
        if (state != 1) {
            Log.i(TAG, "# >>> sdk init fail");
            SDKBridge.getInstance().JD_AFReport("sdk_init_fail",null,null,null,null,null);
            return;
        }
        Log.i(TAG, "# >>> sdk init success");
        String extension = initResponse.getExtension();

        SDKBridge.getInstance().JD_AFReport("sdk_init_success",null,null,null,null,null);
        // The extension string is forwarded unchanged as the JD_ON_RESULT payload, with no JSON
        // wrapping here.
        SDKBridge.getInstance().sendJsonToCocos2dx("JD_ON_RESULT",extension);
    }

    @Override
    public void onLoginResponse(int code, String msg) {
        mIsSwitchAccount = false;

        // Codes 5 and 202 build the same failure JSON, e.g. {"suc":false,"msg":msg}, and send it
        // as JD_ON_AUTH_RESULT; no success is reported here, since JD_ON_AUTH_RESULT with suc true
        // is sent only from onAuthResponse.
        switch (code) {
            case 5:
                Log.i(TAG, "# >>> login fail: " + msg);
                // If building the JSON throws, json stays empty and the empty string is still
                // sent.
                String json = "";
                try {
                    JSONObject returnJson = new JSONObject();
                    returnJson.put("suc", false);
                    returnJson.put("msg",msg);
                    json = returnJson.toString();
                }catch (JSONException e){e.printStackTrace();}
                SDKBridge.getInstance().sendJsonToCocos2dx("JD_ON_AUTH_RESULT",json);
                break;

            case 202:
                Log.i(TAG, "# >>> login fail: " + msg);
                String json1 = "";
                try {
                    JSONObject returnJson = new JSONObject();
                    returnJson.put("suc", false);
                    returnJson.put("msg",msg);
                    json1 = returnJson.toString();
                }catch (JSONException e){e.printStackTrace();}
                SDKBridge.getInstance().sendJsonToCocos2dx("JD_ON_AUTH_RESULT",json1);
                break;
        }
    }

    @Override
    public void onLogoutResponse(int code, String msg) {
        // Code 8 sends suc true and code 9 sends suc false, both as JD_ON_LOGOUT carrying the code
        // and message.
        if(code == 8){
            String json = "";
            try {
                JSONObject returnJson = new JSONObject();
                returnJson.put("suc", true);
                returnJson.put("code", code);
                returnJson.put("msg",msg);
                json = returnJson.toString();
            }catch (JSONException e){e.printStackTrace();}
            SDKBridge.getInstance().sendJsonToCocos2dx("JD_ON_LOGOUT",json);
        }else if(code == 9){
            Log.i(TAG, "# >>> logout fail");
            String json = "";
            try {
                JSONObject returnJson = new JSONObject();
                returnJson.put("suc", false);
                returnJson.put("code", code);
                returnJson.put("msg",msg);
                json = returnJson.toString();
            }catch (JSONException e){e.printStackTrace();}
            SDKBridge.getInstance().sendJsonToCocos2dx("JD_ON_LOGOUT",json);
        }
    }

    @Override
    public void onSwitchAccount() {
        mIsSwitchAccount = true;
        Log.i(TAG, "# >>> SDK 切换帐号并登录成功");
    }

    @Override
    public void onAuthResponse(FusionToken fusionToken) {
        // On success the single uKey fills all four user id and name fields, and the channel id is
        // read from FusionSDK when the payload is built.
        if(fusionToken.isSuccess()){
            String ukey = fusionToken.getUKey();
            String token = fusionToken.getToken();
            Log.i(TAG, "# >>> uKey: " + fusionToken.getUKey());
            Log.i(TAG, "# >>> Token received");
            String json = "";
            try {
                JSONObject returnJson = new JSONObject();
                returnJson.put("suc", true);
                returnJson.put("msg", "");
                returnJson.put("userID",ukey);
                returnJson.put("sdkUserID", ukey);
                returnJson.put("userName", ukey);
                returnJson.put("sdkUserName", ukey);
                returnJson.put("sdkCID", FusionSDK.getInstance().getChannelId());
                returnJson.put("token", token);
                returnJson.put("sdkExtArgs", "");
                returnJson.put("switch", false);
                returnJson.put("sandBox", false);
                json = returnJson.toString();
            }catch (Exception e){e.printStackTrace();}
            SDKBridge.getInstance().sendJsonToCocos2dx("JD_ON_AUTH_RESULT",json);
        } else{
            Log.i(TAG, "# >>> login fail: " + fusionToken);
            String json = "";
            try {
                JSONObject returnJson = new JSONObject();
                returnJson.put("suc", false);
                returnJson.put("msg","登录令牌错误");
                json = returnJson.toString();
            }catch (JSONException e){e.printStackTrace();}
            SDKBridge.getInstance().sendJsonToCocos2dx("JD_ON_AUTH_RESULT",json);
        }
    }

    @Override
    public void onPayResponse(int code, String msg) {
        // Code 10 wraps the message as the extension field of JD_ON_PAY_RESULT, so msg abc gives
        // {"extension":"abc"}; code 11 only logs.
        switch (code) {
            case 10:
                String json = "";
                try {
                    JSONObject returnJson = new JSONObject();
                    returnJson.put("extension", msg);
                    json = returnJson.toString();
                }catch (JSONException e){e.printStackTrace();}
                SDKBridge.getInstance().sendJsonToCocos2dx("JD_ON_PAY_RESULT",json);
                break;
            case 11:
                Log.i(TAG, "# >>> pay fail: " + msg);
                break;
        }
    }

    @Override
    public void onExitResponse(int result, String msg) {
        Log.i(TAG, "# >>> onExitResult: " + msg);
        switch (result) {
            // Code 601 first tells Cocos2d-x with an empty JSON object, then schedules through
            // FusionSDK.postDelayed, 650 ms later, finishing the activity and killing the process;
            // code 602 only logs.
            case 601:
                SDKBridge.getInstance().sendJsonToCocos2dx("JD_ON_EXIT_GAME","{}");
                FusionSDK.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Activity activity = getActivity();
                        if(activity != null) {
                            activity.finish();
                        }
                        // The process is killed even when the activity reference is gone, so the
                        // exit does not depend on the activity still existing.
                        Process.killProcess(Process.myPid());
                    }
                }, 650);
                break;
            case 602:
                Log.i(TAG, "# >>> exit cancel");
                break;
        }
    }
}
