/*
 * Receives the WeChat SDK's payment result and, on success, confirms it with the server before
 * reporting it. onCreate and onNewIntent hand the intent to the SDK, which calls onResp; error
 * code 0 posts Query_INFOR_DATA to mHandler, which sends a Base64 JSON query for the order in
 * WechatPayConfig.WXPayInfor through PayConnectData. When that query reports true,
 * Query_Sucess_DATA is posted and the handler checks isPaySuccess, shows a toast, notifies the
 * static MyGetPayCodeListener and finishes. Failure and cancel codes set
 * WechatPayConfig.PaySuccess to false and finish at once.
 */
package com.zalneTia.ZalneTia.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.widget.Toast;

import com.zalneTia.ZalneTia.pay.data.PayConnectData;
import com.zalneTia.ZalneTia.pay.wechatpay.domain.WXPayInfor;
import com.zalneTia.ZalneTia.pay.wechatpay.utils.WechatPayConfig;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {


    /**
     * Kept as a field so onNewIntent can reuse the same API object created in onCreate.
     */
    private IWXAPI api;

    /**
     * 定义查询支付结果的有关常量
     */

    private final int Query_INFOR_DATA = 0;
    private static final int Query_Sucess_DATA = 1;


    /**
     * Static, so it is shared by every instance; it is only ever called with true, after the
     * server confirms payment.
     */
    public static OnGetPayCodeListener MyGetPayCodeListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WechatPayConfig.WXPAYAPP_ID);

        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the newest SDK result, not the
        // one that first started the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    /**
     * 设置发送GetPay的ID的监听
     */
    public static void setGetPayRequestCodeListener(OnGetPayCodeListener GetPayCodeListener) {
        MyGetPayCodeListener = GetPayCodeListener;
    }

    public interface OnGetPayCodeListener {
        void onGetCode(boolean b);
    }


    @Override
    public void onResp(BaseResp resp) {

        // Responses of any other type are ignored and the activity is not finished.
        if (resp.getType()== ConstantsAPI.COMMAND_PAY_BY_WX) {

            int ret = resp.errCode;

            // The values follow BaseResp.ErrCode: 0 is ERR_OK, -1 is ERR_COMM and -2 is
            // ERR_USER_CANCEL.
            switch (ret) {
                case 0:
                    // A client-side success is not taken as final; it only starts the server query
                    // for the order.
                    mHandler.sendEmptyMessage(Query_INFOR_DATA);

                    break;
                case -1:

                    Toast.makeText(WXPayEntryActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    WechatPayConfig.PaySuccess=false;
                    finish();
                    break;
                case -2:
                    Toast.makeText(WXPayEntryActivity.this, "支付取消", Toast.LENGTH_SHORT).show();
                    WechatPayConfig.PaySuccess=false;
                    finish();
                    break;
                default:

                    Toast.makeText(WXPayEntryActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    // Only this branch sets a result code; -1 equals Activity.RESULT_OK.
                    setResult(-1);
                    WechatPayConfig.PaySuccess=false;
                    finish();
                    break;
            }

        }


    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so the
     * query callback's message is handled on that thread, where the toasts and finish run.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case Query_Sucess_DATA://查询成功
                    if (WechatPayConfig.WXPayInfor.isPaySuccess()) {
                        Toast.makeText(WXPayEntryActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        if (MyGetPayCodeListener != null) {
                            MyGetPayCodeListener.onGetCode(true);
                        }
                    } else {
                        Toast.makeText(WXPayEntryActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    finish();


                    break;
                case Query_INFOR_DATA:
                    SearchWXPayResult();
                    break;

            }
        }

    };

    /**
     * 查询订单支付结果
     */
    private void SearchWXPayResult() {

        // setJson2 returns null only when a JSONException occurs; it is called twice here,
        // building the object twice.
        if (setJson2(WechatPayConfig.WXPayInfor) != null) {

            JSONObject jsonObject = setJson2(WechatPayConfig.WXPayInfor);

            String Queryinfor = jsonObject.toString();

            // Flag 0 is Base64.DEFAULT, which inserts line breaks into long output.
            String base64Token = Base64.encodeToString(Queryinfor.getBytes(), 0);
            String QueryLoadData = "basedatas=" + base64Token;
            // The query runs inside PayConnectData; its result comes back only through the
            // listener set below.
            PayConnectData QueryData = new PayConnectData(4,WXPayEntryActivity.this, WechatPayConfig.QueryPath, QueryLoadData);
            //设置发送的监听
            QueryData.setGetQueryWXRequestCodeListener(new PayConnectData.OnGetQueryWXCodeListener() {

                @Override
                public void onGetCode(boolean b) {
                    // A false result posts nothing, so the activity stays open without a toast.
                    if (b) {
                        mHandler.sendEmptyMessage(Query_Sucess_DATA);
                    }
                }
            });

        }

    }


    /**
     * 设置上传的json数据
     */
    private JSONObject setJson2(WXPayInfor QueryInfor) {
        JSONObject object = new JSONObject();

        try {
            // amount, ipaddress and memberid are fixed as the string "0"; only orderno identifies
            // the queried order.
            object.put("amount", "0");
            object.put("ipaddress", "0");
            object.put("memberid", "0");
            object.put("orderno", QueryInfor.getOrderNo());
            object.put("requestType", "APP");
        } catch (JSONException e) {
            e.printStackTrace();
            object = null;
        }
        return object;
    }


}
