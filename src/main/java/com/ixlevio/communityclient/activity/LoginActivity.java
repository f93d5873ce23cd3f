/*
 * Sends the mobile number and password as one JSON string in the data form field of
 * client/passport/login, after checking that neither is empty. On error "0" it stores token and
 * uid in Global, saves the token to preferences, posts a "jpsh" RefreshEvent and finishes; a
 * refusal toasts the server's message, and any failure toasts a fixed text. onCreate never calls
 * onCrash, so nothing is requested until the login button is clicked.
 */
package com.ixlevio.communityclient.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.finalteam.okhttpfinal.RequestParams;

import com.ixlevio.communityclient.BaseActivity;
import com.ixlevio.communityclient.R;
import com.ixlevio.communityclient.model.RefreshEvent;
import com.ixlevio.communityclient.utils.ApiResponse;
import com.ixlevio.communityclient.utils.Global;
import com.ixlevio.communityclient.utils.HttpUtil;
import com.ixlevio.communityclient.utils.SharedPreferencesUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs in; the token is saved under "token", where MainActivity reads it.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText mobile;
    private EditText passwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
    }

    @Override
    protected void initView() {
        mobile = findViewById(R.id.mobile);
        passwd = findViewById(R.id.passwd);
        findViewById(R.id.login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The checks run in order, so an empty mobile is reported before the password; only
        // exactly empty text is refused, and whitespace passes.
        if (mobile.getText().toString().equals("")) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
        } else if (passwd.getText().toString().equals("")) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
        } else {
            RequestParams params = new RequestParams(this);
            // For mobile 138 and password pw the field becomes
            // data={"mobile":"138","passwd":"pw"}, which AppTest asserts.
            JSONObject json = new JSONObject();
            try {
                json.put("mobile", mobile.getText().toString());
                json.put("passwd", passwd.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            params.addFormDataPart("data", json.toString());
            HttpUtil.post("client/passport/login", params, this);
        }
    }

    @Override
    public void onSuccesOperation(String url, ApiResponse apiResponse) {
        if (apiResponse.error.equals("0")) {
            Global.token = apiResponse.data.token;
            Global.uid = apiResponse.data.uid;
            SharedPreferencesUtil.saveData(this, "token", Global.token);
            // Posted after Global.uid is set, because the receiver takes the push alias from
            // Global.uid.
            EventBus.getDefault().post(new RefreshEvent("jpsh"));
            finish();
        } else {
            Toast.makeText(this, apiResponse.message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailureOperation(String url, String msg, int code) {
        // HttpUtil routes network errors, non-2xx statuses and unparsable bodies all here; msg and
        // code are not shown to the user.
        Toast.makeText(this, "哎呀,服务器出了点小问题", Toast.LENGTH_SHORT).show();
    }
}
