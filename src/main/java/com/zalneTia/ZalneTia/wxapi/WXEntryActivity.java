/*
 * Receives the WeChat SDK's callback for a share request. onCreate passes the launching intent to
 * an API object built with the pay app ID, and the SDK then calls onResp, which turns the
 * response's error code into a toast message, logs it and closes the activity; onReq does nothing.
 */
package com.zalneTia.ZalneTia.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalneTia.ZalneTia.pay.wechatpay.utils.WechatPayConfig;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hands the SDK's intent over, so the result reaches onResp.
        WXAPIFactory.createWXAPI(this, WechatPayConfig.WXPAYAPP_ID).handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {

        String result;
        Log.d("1122233113", "onResp: -----------------------"+baseResp.errCode);
        // Only success, user cancel and auth denied get their own text; every other error code
        // shares the default message.
        switch (baseResp.errCode){

            case BaseResp.ErrCode.ERR_OK:
                result="分享成功";
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL :
                result="取消分享";
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED :
                result="分享被拒绝";
                break;
            default:
                result="发送返回";
                break;
        }
        Log.d("44565611123", "onResp: -------------------------"+result);
        Toast.makeText(this,result,Toast.LENGTH_SHORT).show();
        // The activity exists only to receive this one callback, so it ends right after the toast
        // is shown.
        finish();
    }



}
