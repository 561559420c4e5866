package com.dorlafen.uwhy.omg.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.brabevel.yysdk.BrabeVel;

/**
 * Receives WeChat callbacks and passes every response on to BrabeVel as a login result, then closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API is created in onCreate so it exists before onStart hands it the launching
        // intent.
        this.api = WXAPIFactory.createWXAPI(this, BrabeVel.getInstance().getWXId(), false);
    }

    protected void onStart() {
        super.onStart();
        // The SDK dispatches the intent to onReq or onResp on this handler.
        this.api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Every response is treated as a login reply; its code and state go to BrabeVel before the
        // activity closes.
        SendAuth.Resp resp = (SendAuth.Resp)baseResp;
        BrabeVel.getInstance().thirdPartyLogin(resp.code, resp.state);
        finish();
    }
}
