/*
 * Provides a form for applying to add a residential community: a chosen city, the community name,
 * a contact name and a contact phone. The city is picked in CityActivity; when this screen
 * resumes, Global.isBack signals that a choice was made and Global.isResume marks the form as
 * having a city. Submit checks the fields in order, then posts them as JSON to
 * "client/xiaoqu/apply". The response callbacks close the loading overlay and either finish the
 * screen or show the server's message.
 */
package com.ixlevio.communityclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.okhttpfinal.RequestParams;

import com.ixlevio.communityclient.BaseActivity;
import com.ixlevio.communityclient.R;
import com.ixlevio.communityclient.utils.ApiResponse;
import com.ixlevio.communityclient.utils.Global;
import com.ixlevio.communityclient.utils.HttpUtil;
import com.ixlevio.communityclient.utils.Utils;
import com.ixlevio.communityclient.widget.ProgressHUD;

import org.json.JSONException;
import org.json.JSONObject;

public class AddXiaoQuActivity extends BaseActivity implements View.OnClickListener {
    private TextView title_shop_name;
    private TextView title_right_name;
    private ImageView titleback;
    private EditText xiaoqu_name;
    private EditText contactname;
    private EditText contactmobile;
    private RelativeLayout choose_city;
    private TextView city_name;
    /**
     * These hold the values of the last submit attempt; they are filled only as each check passes.
     */
    String title;
    String contact;
    String mobile;
    String cityid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ruzhu_xiaoqu);
        initView();
        onCrash();
    }

    @Override
    protected void initView() {
        // Cleared on open, so a city chosen for an earlier form does not count as a choice here.
        Global.isResume = false;
        titleback = findViewById(R.id.title_back);
        title_shop_name = findViewById(R.id.title_shop_name);
        title_right_name = findViewById(R.id.title_right_name);
        xiaoqu_name = findViewById(R.id.xiaoqu_name);
        contactname = findViewById(R.id.contactname);
        contactmobile = findViewById(R.id.contactmobile);
        choose_city = findViewById(R.id.choose_city);
        city_name = findViewById(R.id.city_name);

        title_shop_name.setText("提交小区");
        title_right_name.setText("提交");
        title_right_name.setVisibility(View.VISIBLE);
        titleback.setOnClickListener(this);
        choose_city.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The submit listener is attached only here, so the title-bar button does nothing until
        // initData has run.
        title_right_name.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.title_right_name:
                // Global.isResume stands for a city having been chosen. It stays set while the
                // fields are checked, so a failed check below keeps the chosen city.
                if (Global.isResume) {
                    // The city id is read from Global.city_id at submit time, not when the city
                    // was chosen.
                    cityid = Global.city_id;
                    // The checks run in a fixed order (name, then contact, then phone), and the
                    // first empty field produces its own toast.
                    if (!xiaoqu_name.getText().toString().equals("")){
                        title = xiaoqu_name.getText().toString();
                        if (!contactname.getText().toString().equals("")){
                            contact = contactname.getText().toString();
                            if (!contactmobile.getText().toString().equals("")){
                                mobile = contactmobile.getText().toString();
                                RequestRuzhuXiaoqu(cityid,title,contact,mobile);
                            }else {
                                Toast.makeText(this,"请输入联系人手机号",Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            Toast.makeText(this,"请输入联系人姓名",Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        Toast.makeText(this,"请输入小区名",Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "请选择城市", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.choose_city:
                // The picked city comes back through Global flags that onResume reads, not through
                // an activity result.
                Intent i = new Intent();
                i.setClass(getApplicationContext(), CityActivity.class);
                startActivity(i);
                break;
        }
    }

    /**
     * 入驻小区
     */
    private void RequestRuzhuXiaoqu(String cityid, String title, String contact, String mobile) {
        ProgressHUD.showLoadingMessage(this,"正在提交信息 请稍候",false);
        RequestParams params = new RequestParams();
        JSONObject json = new JSONObject();
        try {
            // cityid must be a decimal integer string; parseInt throws NumberFormatException,
            // which the JSONException catch below does not handle.
            json.put("city_id",Integer.parseInt(cityid));
            json.put("title",title);
            json.put("contact",contact);
            json.put("mobile",mobile);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The whole payload is sent as a single form field named "data".
        params.addFormDataPart("data",json.toString());
        HttpUtil.post("client/xiaoqu/apply", params, AddXiaoQuActivity.this);
    }

    @Override
    public void onSuccesOperation(String url, ApiResponse apiResponse) {
        super.onSuccesOperation(url, apiResponse);


        switch (url) {

            case "client/xiaoqu/apply":
                try {
                    // The loading overlay shown by RequestRuzhuXiaoqu is dismissed on every answer
                    // here and in onFailureOperation.
                    ProgressHUD.dismiss();
                    if (apiResponse.error.equals("0")) {
                        // Clearing the flag on success means the next form must choose a city
                        // again.
                        Global.isResume = false;
                        Toast.makeText(this, "您的信息提交成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(this, apiResponse.message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(this, R.string.程序出现了异常, Toast.LENGTH_SHORT).show();
                    Utils.saveCrashInfo2File(e);
                }

                break;
        }
    }

    @Override
    public void onFailureOperation(String url, String msg, int code) {
        super.onFailureOperation(url, msg, code);
        ProgressHUD.dismiss();
        // Every failure shows the same generic message; the server's msg and code are not shown.
        Toast.makeText(this, "哎呀,服务器出了点小问题", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isBack is consumed here, so the chosen city's name is applied only on the first resume
        // after picking.
        if (Global.isBack) {
            Global.isBack = false;
            city_name.setText(Global.cityName);
            Global.isResume = true;
        }

    }
}
