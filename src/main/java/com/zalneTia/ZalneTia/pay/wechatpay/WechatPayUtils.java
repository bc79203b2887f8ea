/*
 * Starts a WeChat app payment in two stages. startWechatPay turns the WXPayInfor into a JSON order
 * with the fixed order number "0" and request type "APP", Base64-encodes it into a "basedatas="
 * form body and posts it through PayConnectData type 3. The listener forwards a non-null order
 * reply to mHandler, which hands it to WXPayTransaction. That method builds a PayReq from the
 * reply and sends it through the WeChat SDK on a new thread. A null reply ends the flow with no
 * message to the user.
 */
package com.zalneTia.ZalneTia.pay.wechatpay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.widget.Toast;

import com.zalneTia.ZalneTia.pay.data.PayConnectData;
import com.zalneTia.ZalneTia.pay.wechatpay.domain.WXPayInfor;
import com.zalneTia.ZalneTia.pay.wechatpay.utils.WechatPayConfig;
import com.zalneTia.ZalneTia.utils.MyApplication;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WechatPayUtils {
    private Context mContext;
    private Activity mActivity;

    private WXPayInfor wxPayInfor;
    private final int Get_INFOR_DATA = 2;
    private final int Query_INFOR_DATA = 3;
    private static final int Query_Sucess_DATA = 1;
    /**
     * Only Get_INFOR_DATA is acted on, and other codes are ignored; it is built with the
     * no-argument constructor, so WXPayTransaction is called on the thread that created this
     * object.
     */
    private Handler mHandler = new Handler(){
      @Override
      public void handleMessage(Message msg) {
          super.handleMessage(msg);
          switch (msg.what){

              case Get_INFOR_DATA:
                  WXPayInfor infor = (WXPayInfor)msg.obj;
                  WXPayTransaction(infor);
                  break;
              default:
                  break;
          }
      }
    };

    public WechatPayUtils(Context mContext,Activity mActivity,WXPayInfor payInfor){
        this.mContext = mContext;
        this.mActivity = mActivity;
        this.wxPayInfor = payInfor;

    }

    public void startWechatPay(){

        if (setJson(wxPayInfor) != null){
            // setJson runs again here, building an equal object from the same WXPayInfor, and this
            // second object becomes the body.
            JSONObject jsonObject = setJson(wxPayInfor);
            String infor = jsonObject.toString();
            // Base64.DEFAULT breaks the output with newlines and may end it with '=' padding; the
            // text goes into the form body without URL encoding.
            String base64Token = Base64.encodeToString(infor.getBytes(), Base64.DEFAULT);
            String Consdent = "basedatas=" +base64Token;

            // The listener set next is stored in a static field of PayConnectData, so it replaces
            // any WeChat order listener set through another instance.
            PayConnectData connectData = new PayConnectData(3,mContext, WechatPayConfig.PayPath,Consdent);
            connectData.setGetWXRequestCodeListener(new PayConnectData.OnGetWXCodeListener() {
                @Override
                public void onGetCode(WXPayInfor obj) {
                    if (obj != null){
                        Message msg = new Message();
                        msg.what = Get_INFOR_DATA;
                        msg.obj = obj;
                        mHandler.sendMessage(msg);
                    }

                }
            });
        }else {
            Toast.makeText(mContext,"订单信息有误",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 组装订单请求的详细信息
     */
    private JSONObject setJson(WXPayInfor payInfor){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("amount",payInfor.getAmount());
            jsonObject.put("ipaddress",payInfor.getIpaddress());
            jsonObject.put("memberid",payInfor.getMembered());
            jsonObject.put("orderno","0");
            jsonObject.put("requestType","APP");
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObject = null;
        }
        return jsonObject;
    }

    private void WXPayTransaction(final WXPayInfor obj){
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // A new IWXAPI is created and registered with the configured app id on every
                // payment, then the request is filled from the server's order reply; extData is
                // fixed to "app data".
                IWXAPI mWxApi = WXAPIFactory.createWXAPI(MyApplication.getContext(), WechatPayConfig.WXPAYAPP_ID, false);
                mWxApi.registerApp(WechatPayConfig.WXPAYAPP_ID);
                PayReq req = new PayReq();
                req.appId = obj.getAppid();
                req.partnerId = obj.getPartnerid();
                req.prepayId = obj.getPrepayid();
                req.nonceStr = obj.getNoncestr();
                req.timeStamp = obj.getTimestamp();
                req.packageValue = obj.getPackage();
                req.sign = obj.getSign();
                req.extData = "app data";
                mWxApi.sendReq(req);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
