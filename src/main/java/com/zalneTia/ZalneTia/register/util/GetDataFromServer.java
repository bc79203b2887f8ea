/*
 * Runs the account network requests: verification-code request, registration, login followed by a
 * member lookup, password reset, and a generic POST. Each constructor picks one request and starts
 * it on a background thread. The request goes through setConnection, and the code reads only the
 * first response line. setConnection stores the open connection in a shared field, which the
 * calling method then reads for status and body and disconnects in finally, so an instance handles
 * one request at a time. Results go to static listeners called on the worker thread, and to
 * main-looper handlers that show toasts and popups and run a 60-second resend countdown on the
 * register or forgot-password button.
 */
package com.zalneTia.ZalneTia.register.util;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.login.view.ForgotPassWordActivity;
import com.zalneTia.ZalneTia.register.views.RegisterActivity;
import com.zalneTia.ZalneTia.utils.Config;
import com.zalneTia.ZalneTia.utils.TipsPopupWindow;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Random;

import static com.zalneTia.ZalneTia.utils.MainThread.startLater;

public class GetDataFromServer {

    /**
     * Holds the connection opened by the latest setConnection call; each request method reads its
     * status code and body from it and disconnects it in its finally block.
     */
    private HttpURLConnection connection;

    private int classification;

    private Context mContext;

    /**
     * Seconds left before the verification button can be pressed again, starting at 60 per
     * instance; the countdown threads decrement it once per second and handler1/handler2 read it
     * when they draw the label, so the button shows 60s down to 1s before switching to the resend
     * text.
     */
    private int i = 60;

    /**
     * Static, like the other two listeners, so a listener set through any instance is shared by
     * all instances until replaced; it receives the raw first reply line, or the HTTP status as
     * text, from the verification, registration and reset requests.
     */
    public static OnGetCodeListener MyGetCodeListener;

    /**
     * Told whether the generic POST's parsed result was exactly "200".
     */
    public static OnGetCodeSendMessgeListener MyGetCodeSendMessgeListener;

    /**
     * Told the final login outcome: true only after both the login call and the member lookup
     * return "200".
     */
    public static OnGetLoginCodeListener MyGetLoginCodeListener;

    /**
     * Updates the register screen's static verification button on the main thread: -1 shows the
     * remaining seconds, -2 restores the resend text and makes the button clickable again;
     * messages are dropped while that button is null.
     */
    private Handler handler1 = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (RegisterActivity.TakeVerificationCode == null) {
                return;
            }
            if (msg.what == -1) {
                RegisterActivity.TakeVerificationCode.setText(i + "s");
            } else if (msg.what == -2) {
                RegisterActivity.TakeVerificationCode.setText(mContext.getResources().getString(R.string.resend));
                RegisterActivity.TakeVerificationCode.setClickable(true);
            }
        }
    };

    /**
     * Same as handler1, but drives the forgot-password screen's button.
     */
    private Handler handler2 = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (ForgotPassWordActivity.TakeVerificationCode == null) {
                return;
            }
            if (msg.what == -1) {
                ForgotPassWordActivity.TakeVerificationCode.setText(i + "s");
            } else if (msg.what == -2) {
                ForgotPassWordActivity.TakeVerificationCode.setText(mContext.getResources().getString(R.string.resend));
                ForgotPassWordActivity.TakeVerificationCode.setClickable(true);
            }
        }
    };

    /**
     * These endpoints are built from Config.ServerAddress when the instance is created, so a later
     * change to that address affects only new instances.
     */
    private String TakeVerificationPath = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/sendMsg";

    private String registerPath = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/member/appsave";

    private String LoginPath = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/member/loginMe";

    private String MemberPath = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/member/list";

    private String ResetPath = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/member/updateappPwd";

    /**
     * Turns result codes posted from worker threads into feedback on the main thread: 1 is a
     * connection failure, 2/3/-3 are registration outcomes, 4 is login success, -4 is a popup with
     * ParsResualtMessage, -5 is a fixed long toast for a user state other than "0", and 5/-6 are
     * reset outcomes.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.connect_fall), Toast.LENGTH_SHORT).show();
            } else if (msg.what == 2) {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.user_register_sucess), Toast.LENGTH_SHORT).show();
            } else if (msg.what == 3) {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.user_registed), Toast.LENGTH_SHORT).show();
            } else if (msg.what == -3) {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.user_register_fall), Toast.LENGTH_SHORT).show();
            } else if (msg.what == 4) {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.login_sucess), Toast.LENGTH_SHORT).show();
            } else if (msg.what == -4) {
                // The popup is anchored to activity's window, so -4 relies on activity having been
                // set; the login constructor sets it, and only the login and member-lookup calls
                // post -4.
                TipsPopupWindow popupWindow = new TipsPopupWindow(mContext, ParsResualtMessage, mContext.getResources().getString(R.string.login_i_know), false);
                popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            } else if (msg.what == -5) {
                Toast.makeText(mContext, "你的账号被关小黑屋了，请联系管理员解封", Toast.LENGTH_LONG).show();
            } else if (msg.what == 5) {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.reset_password_sucess), Toast.LENGTH_SHORT).show();
            } else if (msg.what == -6) {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.reset_password_falls), Toast.LENGTH_SHORT).show();
            }
        }
    };

    private Activity activity;

    /**
     * Text after the first colon of a "504:" or "500:" parse result, e.g. "504:wrong" gives
     * "wrong"; written on the worker thread before -4 is posted.
     */
    private String ParsResualtMessage;

    /**
     * Writes the static field even though it is called on an instance, replacing any listener set
     * earlier through any instance.
     */
    public void setGetSendMessgeRequestCodeListener(OnGetCodeSendMessgeListener MyCodeListener) {
        this.MyGetCodeSendMessgeListener = MyCodeListener;
    }

    public void setGetRequestCodeListener(OnGetCodeListener MyCodeListener) {
        this.MyGetCodeListener = MyCodeListener;
    }

    public void setGetLoginRequestCodeListener(OnGetLoginCodeListener MyCodeListener) {
        this.MyGetLoginCodeListener = MyCodeListener;
    }

    /**
     * Sent as registrationid by login and registration; it stays empty for the other constructors.
     */
    private String JPushID = "";

    /**
     * 验证码（找回密码）
     *
     * @param classification
     * @param type
     * @param phoneNumber
     * @param context
     */
    public GetDataFromServer(int classification, int type, final String phoneNumber, Context context) {
        // Set before any thread starts because every handler reads its strings through mContext.
        this.mContext = context;
        // Only classification 0 acts: type is sent as lcode, and the countdown drives handler2 for
        // the forgot-password screen.
        if (classification == 0) {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    TakeVerificationCode(phoneNumber, type);
                    // The countdown runs on the same thread after the request, so it begins only
                    // once the server has answered or the request has failed; i = 1 posts its last
                    // -1, sleeps, becomes 0, and the loop exits to post -2.
                    while (i > 0) {
                        handler2.sendEmptyMessage(-1);
                        if (i <= 0) {
                            break;
                        }
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        i--;
                    }
                    handler2.sendEmptyMessage(-2);
                }
            }.start();
        }
    }

    public GetDataFromServer(int classification, Context context, Activity activity, final String phoneNumber, final String password, String JPushID) {
        mContext = context;
        this.activity = activity;
        this.JPushID = JPushID;
        if (classification == 0) {
            // The login work is handed to startLater instead of being started directly; activity
            // is stored first for the -4 popup.
            startLater(new Thread() {
                @Override
                public void run() {
                    super.run();
                    LoginAccount(phoneNumber, password);
                }
            });
        }
    }

    public GetDataFromServer(int classification, Context context, Activity activity, final String phoneNumber, final String password, boolean IsUpdatePSW, String Code) {
        mContext = context;
        this.activity = activity;
        // Runs whatever classification and IsUpdatePSW are; activity is required because a
        // successful reset finishes it.
        startLater(new Thread() {
            @Override
            public void run() {
                super.run();
                ResetPassWord(phoneNumber, password, Code);
            }
        });
    }

    public GetDataFromServer(int classification, Context context, final String phoneNumber, final String password, int Gender, String code, String JPushID) {
        mContext = context;
        this.JPushID = JPushID;
        // Registration runs only for classification 0, sending the chosen Gender, the code the
        // user typed and JPushID.
        if (classification == 0) {
            startLater(new Thread() {
                @Override
                public void run() {
                    super.run();
                    registerAccount(phoneNumber, password, Gender, code);
                }
            });
        }
    }

    /**
     * 验证码
     *
     * @param classification
     * @param phoneNumber
     * @param context
     */
    public GetDataFromServer(final int classification, final String phoneNumber, Context context) {
        this.mContext = context;
        // Only classification 1 acts; the same value is sent as the lcode type, and the countdown
        // drives handler1 for the register screen.
        if (classification == 1) {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    TakeVerificationCode(phoneNumber, classification);
                    while (i > 0) {
                        handler1.sendEmptyMessage(-1);
                        if (i <= 0) {
                            break;
                        }
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        i--;
                    }
                    handler1.sendEmptyMessage(-2);
                }
            }.start();
        }
    }

    /**
     * Target URL and body for the generic POST; both are assigned by the four-argument constructor
     * before thread starts.
     */
    private String Url;

    private String Condents;

    public GetDataFromServer(Context context, Activity activity, String URL, String conndents) {
        this.mContext = context;
        this.activity = activity;
        this.Url = URL;
        this.Condents = conndents;
        // Field initializers run before the constructor body, so thread already exists here, and
        // Url and Condents are set before run reads them; since a Thread starts once, each
        // instance sends one generic message.
        thread.start();
    }

    private Thread thread = new Thread() {
        @Override
        public void run() {
            super.run();
            sendMesage();
        }
    };

    /**
     * Only a parsed result of exactly "200" counts as success; any other parsed text reports
     * false, while a non-200 HTTP status or an IOException notifies no listener.
     */
    private void sendMesage() {
        setConnection(Url, Condents);
        Log.d("455655656515556", "sendMesage: ------------" + Url + Condents);
        try {
            if (connection.getResponseCode() == 200) {
                InputStream is = connection.getInputStream();
                BufferedReader buf = new BufferedReader(new InputStreamReader(is));
                String PsrsCode = JsonUtils.ParsSendMessageData(buf.readLine());
                if (PsrsCode.equals("200")) {
                    if (MyGetCodeSendMessgeListener != null) {
                        MyGetCodeSendMessgeListener.onGetCode(true);
                    }
                } else {
                    if (MyGetCodeSendMessgeListener != null) {
                        MyGetCodeSendMessgeListener.onGetCode(false);
                    }
                }
                buf.close();
                is.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Opens a POST with 5-second connect and read timeouts and writes data as the request body
     * using the default charset. Only the password is passed through Uri.encode by the callers;
     * other values go in as given. An IOException, which includes malformed-URL and protocol
     * errors, shows the connection-failure toast only when it reaches the last catch; the earlier
     * catches just log.
     */
    public void setConnection(String path, String data) {
        URL url = null;
        try {
            url = new URL(path);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            OutputStream outputStream = connection.getOutputStream();
            outputStream.write(data.getBytes());
            outputStream.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(1);
        }
    }

    public void TakeVerificationCode(String phoneNumber, final int type) {
        // The body sends phonenumber and lcode.
        String data = "phonenumber=" + phoneNumber + "&lcode=" + type;
        setConnection(TakeVerificationPath, data);
        try {
            int responseCode = connection.getResponseCode();
            // On 200 the raw first line goes to MyGetCodeListener unparsed; on any other status
            // the listener gets the status as text, e.g. "500", and the connection-failure toast
            // is posted.
            if (responseCode == 200) {
                InputStream is = connection.getInputStream();
                BufferedReader buf = new BufferedReader(new InputStreamReader(is));
                String code = buf.readLine();
                Log.d("4156123", "TakeVerificationCode: -------------------------" + code);
                if (MyGetCodeListener != null) {
                    Log.d("4156123", "TakeVerificationCode: -------------------------jinru");
                    MyGetCodeListener.onGetCode(code);
                }
                buf.close();
                is.close();
            } else {
                if (MyGetCodeListener != null) {
                    MyGetCodeListener.onGetCode("" + responseCode);
                }
                handler.sendEmptyMessage(1);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            connection.disconnect();
        }
    }

    public void registerAccount(String phoneNumber, String password, int Gender, String code) {
        String DefaultavaterUrl = "http://images.example/defaultHeadimg/defaultHead.png";
        // Besides the user's fields, the body carries a generated user name, a default head image
        // and the fixed values randroidios=1, groupid.id=1 and levelid.id=1.
        String data = "usersname=" + getInitUserName() + "&mobilenumber=" + phoneNumber + "&password=" + Uri.encode(password) + "&gender=" + Gender + "&headimg=" + DefaultavaterUrl + "&codes=" + code + "&registrationid=" + JPushID + "&randroidios=1&groupid.id=1&levelid.id=1";
        setConnection(registerPath, data);
        try {
            int responseCode = connection.getResponseCode();
            // On 200 the raw reply goes to MyGetCodeListener and no toast is posted. A 504 status
            // shows the already-registered toast (3), and any other status shows the failure toast
            // (-3), after the listener gets the status text.
            if (responseCode == 200) {
                InputStream is = connection.getInputStream();
                BufferedReader buf = new BufferedReader(new InputStreamReader(is));
                String code1 = buf.readLine();
                if (MyGetCodeListener != null) {
                    MyGetCodeListener.onGetCode(code1);
                }
                buf.close();
                is.close();
            } else {
                if (MyGetCodeListener != null) {
                    MyGetCodeListener.onGetCode("" + responseCode);
                }
                if (responseCode == 504) {
                    handler.sendEmptyMessage(3);
                } else {
                    handler.sendEmptyMessage(-3);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            connection.disconnect();
        }
    }

    private String getInitUserName() {
        // Joins a random five-digit number from 10000 to 99999 with the current time in whole
        // seconds, e.g. 12345 and 1600000000 give "123451600000000".
        int randNumber = new Random().nextInt(90000) + 10000;
        int seconds = (int) (System.currentTimeMillis() / 1000);
        return "" + randNumber + seconds;
    }

    public void LoginAccount(String phoneNumber, String password) {
        String data = "mobilenumber=" + phoneNumber + "&password=" + Uri.encode(password) + "&registrationid=" + JPushID + "&randroidios=1";
        Log.d("526365", "LoginAccount: -------" + LoginPath);
        setConnection(LoginPath, data);
        try {
            if (connection.getResponseCode() == 200) {
                InputStream is = connection.getInputStream();
                BufferedReader buf = new BufferedReader(new InputStreamReader(is));
                // The user state and token are read from Config.userInfor right after this parse,
                // so the later checks depend on what it left there.
                String PsrsCode = JsonUtils.ParsLoginCodeData(buf.readLine());
                buf.close();
                Log.d("1245682", "LoginAccount: -------------------" + PsrsCode);
                // A "504:" result shows the server's text in a popup and reports false. A "200"
                // result with user state "0" goes on to the member lookup, which reports the final
                // outcome. A "200" with any other state shows the -5 toast and reports false. Any
                // other result reports nothing.
                if (PsrsCode.startsWith("504:")) {
                    ParsResualtMessage = PsrsCode.split(":")[1];
                    Log.d("1245682", "LoginAccount: ---------------" + ParsResualtMessage);
                    handler.sendEmptyMessage(-4);
                    if (MyGetLoginCodeListener != null) {
                        MyGetLoginCodeListener.onGetCode(false);
                    }
                } else {
                    if (PsrsCode.equals("200")) {
                        if (Config.userInfor.getUserState().equals("0")) {
                            TakeMemberInfor(Config.userInfor.getUserTokenID());
                        } else {
                            handler.sendEmptyMessage(-5);
                            if (MyGetLoginCodeListener != null) {
                                MyGetLoginCodeListener.onGetCode(false);
                            }
                        }
                    }
                    buf.close();
                    is.close();
                }
            } else if (MyGetLoginCodeListener != null) {
                MyGetLoginCodeListener.onGetCode(false);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (MyGetLoginCodeListener != null) {
                MyGetLoginCodeListener.onGetCode(false);
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Looks up the member by the token id saved at login. A "200" parse sets Config.HasLogin, sets
     * Config.UserSpecialist only for user group "3", and reports true. A "500:" result shows the
     * popup but tells the login listener nothing. A non-200 status shows the connection-failure
     * toast.
     */
    public void TakeMemberInfor(String id) {
        String data = "id=" + id;
        setConnection(MemberPath, data);
        try {
            if (connection.getResponseCode() == 200) {
                InputStream is = connection.getInputStream();
                BufferedReader buf = new BufferedReader(new InputStreamReader(is));
                String PsrsCode = JsonUtils.ParsMemberJsonData(buf.readLine());
                buf.close();
                if (PsrsCode.equals("200")) {
                    Config.HasLogin = true;
                    if (Config.userInfor.getUserGroup().equals("3")) {
                        Config.UserSpecialist = true;
                    } else {
                        Config.UserSpecialist = false;
                    }
                    if (MyGetLoginCodeListener != null) {
                        MyGetLoginCodeListener.onGetCode(true);
                    }
                } else if (PsrsCode.startsWith("500:")) {
                    ParsResualtMessage = PsrsCode.split(":")[1];
                    handler.sendEmptyMessage(-4);
                }
            } else {
                handler.sendEmptyMessage(1);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            connection.disconnect();
        }
    }

    public void ResetPassWord(String phoneNumber, String password, String Code) {
        String data = "mobilenumber=" + phoneNumber + "&password=" + Uri.encode(password) + "&codes=" + Code;
        setConnection(ResetPath, data);
        try {
            if (connection.getResponseCode() == 200) {
                InputStream is = connection.getInputStream();
                BufferedReader buf = new BufferedReader(new InputStreamReader(is));
                // The raw reply goes to MyGetCodeListener before parsing, so a listener sees it
                // whether or not the reset succeeded.
                String code = buf.readLine();
                buf.close();
                if (MyGetCodeListener != null) {
                    MyGetCodeListener.onGetCode(code);
                }
                String psrsCode = JsonUtils.ParsResetPassWord(code);
                // A parsed "200" shows the success toast and finishes activity; any other parsed
                // result shows the failure toast; a non-200 HTTP status shows the
                // connection-failure toast.
                if (psrsCode.equals("200")) {
                    handler.sendEmptyMessage(5);
                    activity.finish();
                } else {
                    handler.sendEmptyMessage(-6);
                }
            } else {
                handler.sendEmptyMessage(1);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Receives either the raw first reply line or an HTTP status code as text.
     */
    public interface OnGetCodeListener {
        void onGetCode(String code);
    }

    public interface OnGetCodeSendMessgeListener {
        void onGetCode(boolean success);
    }

    /**
     * Receives true only when login and the member lookup both succeed, and false on the failure
     * paths that report.
     */
    public interface OnGetLoginCodeListener {
        void onGetCode(boolean success);
    }

}
