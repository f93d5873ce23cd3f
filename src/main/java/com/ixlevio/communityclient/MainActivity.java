/*
 * Hosts the app's tab screen: a non-swiping ViewPager with three fragments and a bottom bar whose
 * icons and labels are recolored to match the current page. onCreate registers with EventBus,
 * binds the views and fragments in initView, then calls the inherited onCrash. initData attaches
 * the adapter, selects tab CUR and posts two startup requests. Their answers come back in
 * onSuccesOperation, keyed by URL, and are stored in Global fields. JPush aliases and tags are set
 * whenever a RefreshEvent arrives. onDestroy undoes the EventBus registration made in onCreate.
 */
package com.ixlevio.communityclient;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.okhttpfinal.RequestParams;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.services.core.LatLonPoint;
import com.ixlevio.communityclient.activity.LoginActivity;
import com.ixlevio.communityclient.adapter.MainPagerAdapter;
import com.ixlevio.communityclient.fragment.AllOrderFragment;
import com.ixlevio.communityclient.fragment.MineFragment;
import com.ixlevio.communityclient.fragment.RunFragment;
import com.ixlevio.communityclient.model.RefreshEvent;
import com.ixlevio.communityclient.utils.ApiResponse;
import com.ixlevio.communityclient.utils.Global;
import com.ixlevio.communityclient.utils.HttpUtil;
import com.ixlevio.communityclient.utils.SharedPreferencesUtil;
import com.ixlevio.communityclient.utils.Utils;
import com.ixlevio.communityclient.widget.NoSlideViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * @description 首页
     */
    private LinearLayout home_page;
    /**
     * @description 订单列表
     */
    private LinearLayout order_page;
    /**
     * @description 我的页面
     */
    private LinearLayout mine_page;

    /**
     * 跑腿页面
     */
    private LinearLayout run_page;

    /**
     * @description 加盟商页面
     */
    private LinearLayout merchant_page;

    /**
     * @description 首页图标
     */
    private ImageView mHomeIv;
    /**
     * @description 订单图标
     */
    private ImageView mOrderIv;
    /**
     * @description 我的图标
     */
    private ImageView mMineIv;

    /**
     * 跑腿图标
     */
    private ImageView mRunIv;

    /**
     * 加盟商图标
     */
    private ImageView mMerchantIv;

    /**
     * @description 首页标题
     */
    private TextView mHomeTv;
    /**
     * @description 订单标题
     */
    private TextView mOrderTv;
    /**
     * @description 我的标题
     */
    private TextView mMineTv;

    /**
     * 跑腿标题
     */
    private TextView mRunTv;

    /**
     * 加盟商标题
     */
    private TextView mMerchantTv;
    /**
     * @description fragment适配器
     */
    private MainPagerAdapter adapter;
    /**
     * @description fragment集合
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * @description 当前选中的fragment
     */
    private int CUR = 0;

    /**
     * The pager's adapter is attached in initData, not initView, so initData must run after
     * initView.
     */
    NoSlideViewPager viewPager;

    /**
     * 声明AMapLocationClient类对象
     */
    public AMapLocationClient mLocationClient = null;
    /**
     * 声明mLocationOption对象
     */
    public AMapLocationClientOption mLocationOption = null;

    LatLonPoint point;

    /**
     * Static and set in onCreate, so it holds the most recently created MainActivity.
     */
    public static Context instance;

    /**
     * Time of the last back press that showed the exit hint; 0 means no press has been recorded
     * yet.
     */
    private long time = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so initView can already use it when reading the saved
        // token.
        instance = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        EventBus.getDefault().register(this);
        initView();
        // onCrash is inherited from BaseActivity; initData is not called directly anywhere in this
        // class.
        onCrash();
    }

    @Override
    protected void initView() {
        // The stored token, with an empty default, decides whether the order tab opens or sends
        // the user to login.
        Global.token = (String) SharedPreferencesUtil.getData(instance, "token", "");
        viewPager = findViewById(R.id.viewPager);
        home_page = findViewById(R.id.home_page);
        order_page = findViewById(R.id.order_page);
        mine_page = findViewById(R.id.mine_page);
        run_page = findViewById(R.id.run_page);
        merchant_page = findViewById(R.id.merchant_page);
        mHomeIv = findViewById(R.id.img_home);
        mOrderIv = findViewById(R.id.img_order);
        mMineIv = findViewById(R.id.img_mine);
        mRunIv = findViewById(R.id.img_run);
        mMerchantIv = findViewById(R.id.img_merchant);
        mHomeTv = findViewById(R.id.txt_home);
        mOrderTv = findViewById(R.id.txt_order);
        mMineTv = findViewById(R.id.txt_mine);
        mMerchantTv = findViewById(R.id.txt_merchant);
        mRunTv = findViewById(R.id.txt_run);

        viewPager = findViewById(R.id.viewPager);
        // A limit of 3 covers all three fragments, so none of them is destroyed when the user
        // switches tabs.
        viewPager.setOffscreenPageLimit(3);//设置ViewPager的最大缓存页
        // Insertion order fixes the page index: 0 is RunFragment, 1 is AllOrderFragment, 2 is
        // MineFragment; show() and onClick rely on this mapping.
        fragments.add(new RunFragment());
        fragments.add(new AllOrderFragment());
        fragments.add(new MineFragment());
        home_page.setOnClickListener(this);
        order_page.setOnClickListener(this);
        mine_page.setOnClickListener(this);
        run_page.setOnClickListener(this);
        merchant_page.setOnClickListener(this);

    }

    @Override
    public void initData() {
        adapter = new MainPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // Keeps the bottom bar in step with the pager whenever the page changes.
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                show(position);
            }
        });
        viewPager.setCurrentItem(CUR, false);//第二个参数为false时切换无滑动效果
        // Called explicitly so the bar is highlighted even when no page-change callback fires for
        // the initial page.
        show(CUR);
        // Both responses arrive in onSuccesOperation and are told apart by these exact URL
        // strings.
        requestData("client/app/info");
        requestCityID();
    }


    /**
     * @description 显示不同的页面
     */
    private void show(int position) {
        // Each tab is pressed only when position matches its index; for example, position 1 shows
        // the pressed order icon with the theme color, and the home and mine tabs show defaults.
        mHomeIv.setImageResource(position == 0 ? R.mipmap.icon_home_press : R.mipmap.icon_home);
        mHomeTv.setTextColor(getResources().getColor(position == 0 ? R.color.themecolor : R.color.text_default));

        mOrderIv.setImageResource(position == 1 ? R.mipmap.icon_order_press : R.mipmap.icon_order);
        mOrderTv.setTextColor(getResources().getColor(position == 1 ? R.color.themecolor : R.color.text_default));

        mMineIv.setImageResource(position == 2 ? R.mipmap.icon_mine_press : R.mipmap.icon_mine);
        mMineTv.setTextColor(getResources().getColor(position == 2 ? R.color.themecolor : R.color.text_default));

    }

    @Override
    public void onClick(View v) {
        // Only the home, mine and order tab ids have cases here.
        switch (v.getId()) {
            case R.id.home_page:
                CUR = 0;
                viewPager.setCurrentItem(0, false);
                break;

            case R.id.mine_page:
                CUR = 2;
                viewPager.setCurrentItem(2, false);
                break;

            case R.id.order_page:
                // CUR is updated before the token check, so it changes even when the user is sent
                // to login instead of the order page.
                CUR = 1;
                if (Utils.isEmpty(Global.token)) {
                    goLogin();
                } else {
                    viewPager.setCurrentItem(1, false);
                }
                break;
        }
    }

    /**
     * 请求接口数据
     */
    public void requestData(String url) {
        // Passing this makes this activity the receiver of the response callbacks.
        RequestParams params = new RequestParams(this);
        HttpUtil.post(url, params, this);
    }

    public void requestCityID() {
        RequestParams params = new RequestParams(this);
        JSONObject object = new JSONObject();
        try {
            // The city code from Global is wrapped as {"code": ...} and sent as the form field
            // "data".
            object.put("code", Global.city_code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.addFormDataPart("data", object.toString());
        HttpUtil.post("magic/citycode", params, MainActivity.this);
    }

    @Override
    public void onSuccesOperation(final String url, ApiResponse apiResponse) {
        super.onSuccesOperation(url, apiResponse);
        switch (url) {
            case "client/app/info":
                // An error value of "0" marks success; any other value leaves the Global field
                // unchanged.
                if (apiResponse.error.equals("0")) {
                    Global.clientPhone = apiResponse.data.phone;
                }
                break;

            case "magic/citycode":
                if (apiResponse.error.equals("0")) {
                    // City_id is stored globally, where other screens can read it, for example the
                    // add-community form.
                    Global.city_id = apiResponse.data.city_id;
                    Log.e("22222222", "city_id=" + Global.city_id);
                }
                break;

        }
    }

    @Override
    public void onFailureOperation(String url, String msg, int code) {
        super.onFailureOperation(url, msg, code);
    }

    private void goLogin() {
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        startActivity(intent);
    }

    @Subscribe
    public void onEventMainThread(RefreshEvent event) {
        // Tags are set only for a "jpsh" message; the callbacks are empty, so JPush results are
        // not checked.
        if (event.getmMsg().equals("jpsh")) {
            JPushInterface.setAliasAndTags(getApplicationContext(), null, Global.tags, new TagAliasCallback() {
                @Override
                public void gotResult(int i, String s, Set<String> set) {

                }
            });

        }
        // Runs for every RefreshEvent, whatever its message, and registers Global.uid as the
        // alias.
        JPushInterface.setAlias(getApplicationContext(), Global.uid, new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The JPush resume and pause calls are paired with the activity's own lifecycle.
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }


    @Override
    public void onBackPressed() {
        /** 判断当前时间与time之间的时间差，如果小于等于2000ms则退出应用，否则弹出提示 */
        long temp = System.currentTimeMillis();
        // Two presses within 2000 ms exit. For example, a press at 10000 ms records the time; a
        // second press at 11500 ms (difference 1500) finishes. A second press at 12500 ms
        // (difference 2500) shows the hint again and resets time.
        if (time == 0 || temp - time > 2000) {
            /** 判断当前的time是否为0，如果为0或者当前时间与上一次time时间之差大于2000ms，则弹出提示 */
            time = temp;
            Toast.makeText(this, "\u518d\u6309\u4e00\u6b21\u9000\u51fa\u7a0b\u5e8f", Toast.LENGTH_LONG).show();
        } else {
            /** 退出应用 */
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Moves the pager and updates the bar highlight in one call.
     */
    public void switchFragment(int poistion) {
        viewPager.setCurrentItem(poistion, false);
        show(poistion);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e("+++++++++++++", "Tag=" + Global.Tag);
        Log.e("85522145", "Tag=");
        // Global.isHongBao is a one-shot flag: it switches to the mine tab (index 2) once and is
        // then cleared, so later intents do nothing.
        if (Global.isHongBao) {
            CUR = 2;
            switchFragment(CUR);
            Global.isHongBao = false;
        }
    }
}
