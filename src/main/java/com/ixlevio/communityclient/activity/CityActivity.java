/*
 * Loads the city list from client/data/city and, on a tap, puts the chosen city's id and name into
 * Global with isBack set before finishing, which is how AddXiaoQuActivity picks up the choice in
 * AppTest. onCreate binds the list and then calls onCrash, which runs initData to post the
 * request; onSuccesOperation fills both cities and the adapter on the main thread.
 */
package com.ixlevio.communityclient.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.finalteam.okhttpfinal.RequestParams;

import com.ixlevio.communityclient.BaseActivity;
import com.ixlevio.communityclient.R;
import com.ixlevio.communityclient.utils.ApiResponse;
import com.ixlevio.communityclient.utils.Global;
import com.ixlevio.communityclient.utils.HttpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the cities; a tap hands one to AddXiaoQuActivity through Global.
 */
public class CityActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListView city_list;
    /**
     * Null until an error "0" answer arrives; its order matches the adapter's names, so a tapped
     * position indexes both.
     */
    private List<ApiResponse.Data> cities;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);
        initView();
        onCrash();
    }

    @Override
    protected void initView() {
        city_list = findViewById(R.id.city_list);
        city_list.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        HttpUtil.post("client/data/city", new RequestParams(this), this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Global.city_id = cities.get(position).city_id;
        Global.cityName = cities.get(position).city_name;
        Global.isBack = true;
        finish();
    }

    @Override
    public void onSuccesOperation(String url, ApiResponse apiResponse) {
        // Any other error code leaves the list with no adapter.
        if (apiResponse.error.equals("0")) {
            cities = apiResponse.data.items;
            List<String> names = new ArrayList<>();
            for (ApiResponse.Data city : cities) {
                names.add(city.city_name);
            }
            city_list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        }
    }
}
