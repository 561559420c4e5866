/*
 * The results the SDK delivers to the game. Init comes with a state and an InitResponse. Login,
 * logout and pay come with a code and message. The account switch has no arguments, auth comes
 * with a FusionToken, and exit comes with a result and message.
 */
package com.galsavan.android.fusion.open.iface;

import com.galsavan.android.common.annotation.KeepIt;
import com.galsavan.android.fusion.FusionToken;
import com.galsavan.android.fusion.open.response.InitResponse;

/**
 * The game's listener for the SDK's results.
 */
@KeepIt
public interface IFusionSDKListener {

    void onInitResponse(int state, InitResponse initResponse);

    void onLoginResponse(int code, String msg);

    void onLogoutResponse(int code, String msg);

    void onSwitchAccount();

    void onAuthResponse(FusionToken fusionToken);

    void onPayResponse(int code, String msg);

    void onExitResponse(int result, String msg);
}
