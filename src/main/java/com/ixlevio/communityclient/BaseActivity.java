/*
 * Supplies subclasses with empty HTTP callbacks, a null task key and onCrash, which runs initData
 * and turns any Exception it throws into a toast plus an appended crash-log entry. CityActivity
 * calls initView and then onCrash from onCreate, while LoginActivity skips onCrash and sends its
 * request on a click.
 */
package com.ixlevio.communityclient;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.ixlevio.communityclient.model.PointResponse;
import com.ixlevio.communityclient.model.WechatRepo;
import com.ixlevio.communityclient.utils.ApiResponse;
import com.ixlevio.communityclient.utils.HttpOperation;
import com.ixlevio.communityclient.utils.MapResponse;
import com.ixlevio.communityclient.utils.MyHttpCycleContext;
import com.ixlevio.communityclient.utils.Utils;

/**
 * Base for activities that receive HTTP callbacks, as BaseFragment is for fragments.
 */
public abstract class BaseActivity extends FragmentActivity implements MyHttpCycleContext, HttpOperation {

    protected abstract void initView();

    public void initData() {
    }

    /**
     * The empty defaults let a subclass override only the answers it expects, and every other
     * answer is dropped.
     */
    @Override
    public void onSuccesOperation(String url, ApiResponse apiResponse) {
    }

    @Override
    public void onFailureOperation(String url, String msg, int code) {
    }

    @Override
    public void onSuccesOperation(String url, MapResponse apiResponse) {
    }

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
     * Runs initData inside the same guard as BaseFragment.onCrash.
     */
    public void onCrash() {
        // Only exceptions thrown synchronously by initData are caught here; answers that arrive
        // later on the main thread run outside this guard.
        try {
            initData();
        } catch (Exception e) {
            Toast.makeText(this, R.string.程序出现了异常, Toast.LENGTH_SHORT).show();
            Utils.saveCrashInfo2File(e);
        }
    }
}
