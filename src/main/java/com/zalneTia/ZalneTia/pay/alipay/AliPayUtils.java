/*
 * Runs an Alipay payment in two server round trips. startAlipay sends the amount, IP address and
 * member id to the pay endpoint. The order string that comes back goes to the Alipay SDK on a
 * worker thread, and a 9000 or 8000 result starts a server query by order number. Each step hands
 * off through mHandler messages, so results return to the handler's thread before the next step
 * starts. The final outcome is read from the shared AliPayConfig.payInfor.
 */
package com.zalneTia.ZalneTia.pay.alipay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.zalneTia.ZalneTia.pay.alipay.domain.PayInfor;
import com.zalneTia.ZalneTia.pay.alipay.domain.PayResult;
import com.zalneTia.ZalneTia.pay.alipay.utils.AliPayConfig;
import com.zalneTia.ZalneTia.pay.data.PayConnectData;

import org.json.JSONException;
import org.json.JSONObject;

public class AliPayUtils {
	private final int Get_INFOR_DATA = 2;
	private final int Query_INFOR_DATA = 3;
	private final int LOCATION_RESULT = 4;
	private Context mContext;
	private Activity mActivity;
	private PayInfor payInfor;
	private static final int SDK_PAY_FLAG = 1;

	/**
	 * Static, so one listener is shared by every instance and the last setter call wins; it is
	 * only called with true, on a confirmed success.
	 */
	public static OnGetPayCodeListener MyGetPayCodeListener;

	public interface OnGetPayCodeListener {
		public void onGetCode(boolean iscode);
	}

	public AliPayUtils(Context context, Activity activity, PayInfor PayInfor) {
		mContext = context;
		mActivity = activity;
		payInfor = PayInfor;
	}

	public void setGetPayRequestCodeListener(
			OnGetPayCodeListener getPayCodeListener) {
		this.MyGetPayCodeListener = getPayCodeListener;
	}

	/**
	 * Created without a Looper, so it binds to the Looper of the thread that constructs this
	 * object; build instances on a thread that has one, normally the main thread, since toasts are
	 * shown here.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Get_INFOR_DATA:
				PayInfor info1 = (PayInfor) msg.obj;
				AliPayTransaction(info1);
				break;
			case SDK_PAY_FLAG:
				PayInfor info2 = (PayInfor) msg.obj;
				QueryOrder(info2);
				break;
			case Query_INFOR_DATA:
				// The query reply is not in the message: PariseQuerynfor writes the amount and
				// success flag into the shared AliPayConfig.payInfor, which is read here.
				if (AliPayConfig.payInfor.isPaySuccess()) {
					Toast.makeText(
							mContext,
							"成功支付" + AliPayConfig.payInfor.getAmount() + "元",
							Toast.LENGTH_SHORT).show();
					if (MyGetPayCodeListener != null) {
						MyGetPayCodeListener.onGetCode(true);
					}
					AliPayConfig.PaySuccess = true;
				} else {
					Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
				}
				break;
			case LOCATION_RESULT:
				// msg.obj is the raw string returned by PayTask.pay in AliPayTransaction.
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				String result = payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					// The order to query is the shared AliPayConfig.payInfor, whose order number
					// was stored when the order reply was parsed.
					Message msg1 = new Message();
					msg1.what = SDK_PAY_FLAG;
					msg1.obj = AliPayConfig.payInfor;
					mHandler.sendMessage(msg1);
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(mContext, "支付结果确认中", Toast.LENGTH_SHORT)
								.show();
						Message msg1 = new Message();
						msg1.what = SDK_PAY_FLAG;
						msg1.obj = AliPayConfig.payInfor;
						mHandler.sendMessage(msg1);
					} else if (TextUtils.equals(resultStatus, "6001")) {
						Toast.makeText(mContext, "支付取消", Toast.LENGTH_SHORT)
								.show();
					}
					// 其他值判断为支付失败
					else {
						Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT)
								.show();
					}
				}
			default:
				break;
			}
		}
	};

	/**
	 * Builds {amount, ipaddress, memberid, orderno:"0"} from payInfor, Base64-encodes its bytes
	 * and sends it to PayPath as the basedatas form value. The order arrives through the listener,
	 * and a null order ends the flow with no message.
	 */
	public void startAlipay() {
		JSONObject json = null;
		if (setJson(payInfor) != null) {
			json = setJson(payInfor);
			String infor = json.toString();
			String base64Token = Base64
					.encodeToString(infor.getBytes(), Base64.DEFAULT);
			String Consdent = "basedatas=" + base64Token;
			PayConnectData connectData = new PayConnectData(0, mContext,
					AliPayConfig.PayPath, Consdent);
			connectData.setGetRequestCodeListener(new PayConnectData.OnGetCodeListener() {

				@Override
				public void onGetCode(PayInfor obj) {
					// 获取到订单信息后发起支付
					if (obj != null) {
						Message msg = new Message();
						msg.what = Get_INFOR_DATA;
						msg.obj = obj;
						mHandler.sendMessage(msg);
					}
				}

			});
		}
	}

	/**
	 * call alipay sdk pay. 调用SDK支付
	 * 
	 */
	private void AliPayTransaction(final PayInfor PayInfor) {
		// PayTask.pay blocks until the payment flow returns, so it runs off the main thread and
		// posts its result string back as LOCATION_RESULT.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(mActivity);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(PayInfor.getOrderInfor(), true);
				Message msg = new Message();
				msg.what = LOCATION_RESULT;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		// 在子线程中调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	@SuppressWarnings("unused")
	private void QueryOrder(final PayInfor payInfor) {
		JSONObject json = null;
		if (setJson2(payInfor) != null) {
			json = setJson2(payInfor);
			String Queryinfor = json.toString();
			String base64Token = Base64.encodeToString(Queryinfor.getBytes(),
					Base64.DEFAULT);
			String Consdent = "basedatas=" + base64Token;
			PayConnectData QueryData = new PayConnectData(1, mContext,
					AliPayConfig.QueryPath, Consdent);
			QueryData
					.setGetQueryRequestCodeListener(new PayConnectData.OnGetQueryCodeListener() {

						@Override
						public void onGetCode(boolean b) {
							if (b) {
								mHandler.sendEmptyMessage(Query_INFOR_DATA);
							}
						}

					});
		}

	}

	/**
	 * Returns null only if a put throws, and startAlipay then sends nothing.
	 */
	private JSONObject setJson(PayInfor payInfor) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("amount", payInfor.getAmount());
			jsonObject.put("ipaddress", payInfor.getIpaddress());
			jsonObject.put("memberid", payInfor.getMembered());
			jsonObject.put("orderno", "0");
		} catch (JSONException e) {
			e.printStackTrace();
			jsonObject = null;
		}
		return jsonObject;

	}

	private JSONObject setJson2(PayInfor payInfor) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("amount", "0");
			jsonObject.put("ipaddress", "0");
			jsonObject.put("memberid", "0");
			jsonObject.put("orderno", payInfor.getOrderNo());
		} catch (JSONException e) {
			e.printStackTrace();
			jsonObject = null;
		}
		return jsonObject;

	}

}
