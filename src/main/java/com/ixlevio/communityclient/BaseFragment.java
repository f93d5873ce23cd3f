/*
 * Supplies a base fragment that implements the HTTP result callbacks with empty bodies, so a
 * subclass overrides only the ones it needs. onCrash runs the subclass's initData inside a try
 * block. Any exception thrown there is shown as a short toast and saved through
 * Utils.saveCrashInfo2File instead of propagating.
 */
package com.ixlevio.communityclient;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ixlevio.communityclient.model.PointResponse;
import com.ixlevio.communityclient.model.WechatRepo;
import com.ixlevio.communityclient.utils.ApiResponse;
import com.ixlevio.communityclient.utils.HttpOperation;
import com.ixlevio.communityclient.utils.MapResponse;
import com.ixlevio.communityclient.utils.MyHttpCycleContext;
import com.ixlevio.communityclient.utils.Utils;

import java.io.File;

public abstract class BaseFragment extends Fragment implements MyHttpCycleContext, HttpOperation {
    File file;

    /**
     * 创建View视图
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 初始化数据
     */
    public void initData() {
    }


    @Override
    public void onSuccesOperation(String url, ApiResponse apiResponse) {

    }

    @Override
    public void onFailureOperation(String url, String msg, int code) {

    }

    @Override
    public void onSuccesOperation(String url, MapResponse apiResponse) {

    }

    /**
     * Returns null, so a subclass that needs a request key must override this.
     */
    @Override
    public String getHttpTaskKey() {
        return null;
    }

    @Override
    public void onSuccesOperation(String url, WechatRepo apiResponse) {

    }

    @Override
    public void onSuccesOperation(String url, PointResponse apiResponse) {

    }


    /**
     * Subclasses put their loading work in initData and call this method to run it.
     */
    public void onCrash() {

        try {
            Log.e("++++++++++++", "22222222222");
            initData();
        } catch (Exception e) {
            // The toast needs a non-null host activity, so this path assumes the fragment is
            // attached.
            Toast.makeText(this.getActivity(), R.string.程序出现了异常, Toast.LENGTH_SHORT).show();
            Utils.saveCrashInfo2File(e);
        }
    }

}
