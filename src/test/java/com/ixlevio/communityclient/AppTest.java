/*
 * Robolectric tests drive the activities against a MockWebServer that answers each path with
 * whatever JSON the test registered, or with 404, and records the data form field that each
 * request sent. HttpUtil's answers come back through the main looper, so waitFor sleeps and idles
 * that looper until a condition holds. Global's static fields carry state between screens and into
 * the assertions, so each test sets the fields it depends on before starting an activity.
 */
package com.ixlevio.communityclient;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.*;

import com.ixlevio.communityclient.activity.*;
import com.ixlevio.communityclient.adapter.MainPagerAdapter;
import com.ixlevio.communityclient.fragment.*;
import com.ixlevio.communityclient.model.RefreshEvent;
import com.ixlevio.communityclient.utils.*;
import com.ixlevio.communityclient.widget.NoSlideViewPager;

import org.greenrobot.eventbus.EventBus;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own server and empty maps.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * The maps are concurrent because the dispatcher runs on MockWebServer's threads while the
     * test thread writes answers and reads what was sent.
     */
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private final Map<String, String> sent = new ConcurrentHashMap<>();
    private ActivityController<MainActivity> main;
    private Activity activity;
    private NoSlideViewPager pager;

    @Before
    public void startServer() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Drops the leading slash so the keys match what HttpUtil appends to
                // Global.server; for example, /client/data/city becomes client/data/city.
                String path = request.getPath().substring(1);
                // The url-encoded form reads like a query string, so a dummy URL lets HttpUrl
                // decode the data field.
                String data = HttpUrl.get("http://h/?" + request.getBody().readUtf8()).queryParameter("data");
                // Empty text, not null, marks a request that had no data field; only the latest
                // request per path is kept.
                sent.put(path, data == null ? "" : data);
                String body = answers.get(path);
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
            }
        });
        server.start();
        // Global.server is static, so it is reset for each test; the crash test overwrites it.
        Global.server = server.url("/").toString();
    }

    @After
    public void stopServer() throws IOException {
        server.shutdown();
    }

    /** Has the MockWebServer answer path with error, as the message too, and data; else 404. */
    private void answer(String path, String error, String data) {
        // The data argument is raw JSON placed unquoted, and a refusal with error closed makes the
        // app toast closed.
        answers.put(path, "{\"error\":\"" + error + "\",\"message\":\"" + error + "\",\"data\":" + data + "}");
    }

    /** Runs the main looper until done holds, for at most 3 s. */
    private static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        // Each round sleeps 10 ms for OkHttp's thread and then runs the queued main-thread
        // callbacks; 300 rounds give the 3 s.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Returning the final check lets assertFalse prove that something did not happen within
        // the window.
        return done.getAsBoolean();
    }

    private void startMain() {
        // setup() takes the activity through create, start and resume; the controller is kept for
        // newIntent.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        activity = main.get();
        pager = activity.findViewById(R.id.viewPager);
    }

    private void start(Class<? extends Activity> type) {
        activity = Robolectric.buildActivity(type).setup().get();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private void fill(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static boolean logged(String msg) {
        // Matches the exact messages that JPushInterface logs under its tag, such as alias=u1.
        return ShadowLog.getLogsForTag("JPushInterface").stream().anyMatch(item -> item.msg.equals(msg));
    }

    /** Asserts that the page is shown and only its tab is styled as selected. */
    private void assertPage(int page) {
        assertEquals(page, pager.getCurrentItem());
        int[] texts = {R.id.txt_home, R.id.txt_order, R.id.txt_mine};
        for (int i = 0; i < 3; i++) {
            int color = activity.getResources().getColor(i == page ? R.color.themecolor : R.color.text_default);
            assertEquals(color, ((TextView) activity.findViewById(texts[i])).getCurrentTextColor());
        }
    }

    @Test
    public void mainStartsWithThreePagesThatCannotBeSwiped() {
        startMain();
        MainPagerAdapter adapter = (MainPagerAdapter) pager.getAdapter();
        assertEquals(3, adapter.getCount());
        assertTrue(adapter.getItem(0) instanceof RunFragment && adapter.getItem(1) instanceof AllOrderFragment
                && adapter.getItem(2) instanceof MineFragment);
        assertPage(0);
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
        // A down event at (10,10) must be refused by both hooks, so no swipe can start.
        assertFalse(pager.onInterceptTouchEvent(down) || pager.onTouchEvent(down));
    }

    @Test
    public void tabsSwitchPagesAndOrdersNeedALogin() {
        startMain();
        click(R.id.mine_page);
        assertPage(2);
        click(R.id.order_page);
        // Without a token, the orders tab opens LoginActivity and the pager stays on page 2.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertPage(2);
        Global.token = "t1";
        click(R.id.order_page);
        assertPage(1);
        click(R.id.home_page);
        assertPage(0);
    }

    @Test
    public void startUpRequestsStoreOnlyWhatIsAnswered() throws Exception {
        // Cleared so that only this test's answers can fill them.
        Global.clientPhone = Global.city_id = null;
        Global.city_code = "0571";
        answer("client/app/info", "1", "{\"phone\":\"400\"}");
        answer("magic/citycode", "1", "{\"city_id\":\"7\"}");
        startMain();
        // Answers with error 1 must leave both fields unset for the whole 3 s window.
        assertFalse(waitFor(() -> Global.clientPhone != null || Global.city_id != null));
        answer("client/app/info", "0", "{\"phone\":\"400\"}");
        answer("magic/citycode", "0", "{\"city_id\":\"7\"}");
        // A second MainActivity repeats the startup requests, which are now answered with error 0.
        startMain();
        assertTrue(waitFor(() -> "400".equals(Global.clientPhone) && "7".equals(Global.city_id)));
        // Global.city_code goes out as the code field.
        assertEquals("{\"code\":\"0571\"}", sent.get("magic/citycode"));
    }

    @Test
    public void refreshEventSetsTagsOnlyForJpsh() {
        startMain();
        Global.uid = "u1";
        Global.tags = Collections.singleton("x");
        EventBus.getDefault().post(new RefreshEvent("jpsh"));
        // "jpsh" triggers both calls: tags with a null alias, and then the alias from Global.uid;
        // singleton("x") prints as [x].
        assertTrue(logged("alias=null tags=[x]") && logged("alias=u1"));
        // Clears the first round's logs so the next check sees only the calls for this event.
        ShadowLog.reset();
        EventBus.getDefault().post(new RefreshEvent("other"));
        assertTrue(logged("alias=u1") && !logged("alias=null tags=[x]"));
    }

    @Test
    public void backTwiceWithinTwoSecondsFinishes() throws InterruptedException {
        startMain();
        activity.onBackPressed();
        // The 2.1 s sleep puts the second press outside the two-second window, so that press again
        // only toasts.
        Thread.sleep(2100);
        activity.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());
        // This press comes right after the second, within two seconds, and finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void hongBaoIntentMovesToMineOnce() {
        startMain();
        Global.isHongBao = true;
        // With isHongBao set, a new intent moves the pager to the mine page.
        main.newIntent(new Intent());
        assertPage(2);
        click(R.id.home_page);
        // The second intent must leave page 0 in place, so the flag acts only once.
        main.newIntent(new Intent());
        assertPage(0);
    }

    @Test
    public void addXiaoQuChecksTheFormThenPostsItAndTellsEachAnswer() throws Exception {
        Global.isBack = false;
        start(AddXiaoQuActivity.class);
        click(R.id.title_right_name);
        assertEquals("请选择城市", toast());
        click(R.id.choose_city);
        assertEquals(CityActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Simulates the return from CityActivity, which sets these three fields on a tap.
        Global.isBack = true;
        Global.city_id = "3";
        Global.cityName = "C";
        start(AddXiaoQuActivity.class);
        assertEquals("C", ((TextView) activity.findViewById(R.id.city_name)).getText().toString());
        String[] empty = {"请输入小区名", "请输入联系人姓名", "请输入联系人手机号"};
        int[] fields = {R.id.xiaoqu_name, R.id.contactname, R.id.contactmobile};
        // Each click names the first empty field; filling fields[i] with A0, A1 and A2 lets the
        // next click reach the next field.
        for (int i = 0; i < 3; i++) {
            click(R.id.title_right_name);
            assertEquals(empty[i], toast());
            fill(fields[i], "A" + i);
        }
        // Null leaves the path unanswered, so the mock returns 404 and the failure toast shows;
        // "closed" is a refusal, and "0" succeeds.
        String[] answered = {null, "closed", "0"};
        String[] toasts = {"哎呀,服务器出了点小问题", "closed", "您的信息提交成功"};
        for (int i = 0; i < 3; i++) {
            if (answered[i] != null) {
                answer("client/xiaoqu/apply", answered[i], "{}");
            }
            assertFalse(activity.isFinishing());
            click(R.id.title_right_name);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            String told = toasts[i];
            // Each expected toast differs from the one before it, so waitFor cannot pass on a
            // stale toast.
            assertTrue(waitFor(() -> told.equals(toast())));
            assertFalse(dialog.isShowing());
        }
        // Holds the last post: city_id goes out as the number 3, taken from Global.city_id "3",
        // and the other fields go out as filled.
        assertEquals("{\"city_id\":3,\"title\":\"A0\",\"contact\":\"A1\",\"mobile\":\"A2\"}", sent.get("client/xiaoqu/apply"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cityTappedInTheListIsHandedBack() throws Exception {
        // Reset so that the final check proves the tap set it.
        Global.isBack = false;
        answer("client/data/city", "0", "{\"items\":[{\"city_id\":\"1\",\"city_name\":\"A\"},{\"city_id\":\"2\",\"city_name\":\"B\"}]}");
        start(CityActivity.class);
        ListView list = activity.findViewById(R.id.city_list);
        // The adapter is set only once the answer reaches the main thread.
        assertTrue(waitFor(() -> list.getAdapter() != null));
        // Position 1 is the second city, with id 2 and name B.
        shadowOf(list).performItemClick(1);
        assertEquals("2", Global.city_id);
        assertEquals("B", Global.cityName);
        assertTrue(Global.isBack && activity.isFinishing());
    }

    @Test
    public void loginStoresTheTokenAndSetsThePushAlias() throws Exception {
        // Started first so that a MainActivity is there to receive the RefreshEvent the login
        // posts.
        startMain();
        start(LoginActivity.class);
        fill(R.id.mobile, "138");
        click(R.id.login);
        assertEquals("请输入密码", toast());
        fill(R.id.passwd, "pw");
        // A refusal toasts the message, which answer() sets to the error text.
        answer("client/passport/login", "wrong", "{}");
        click(R.id.login);
        assertTrue(waitFor(() -> "wrong".equals(toast())));

        answer("client/passport/login", "0", "{\"token\":\"tk9\",\"uid\":\"42\"}");
        click(R.id.login);
        assertTrue(waitFor(activity::isFinishing));
        assertEquals("{\"mobile\":\"138\",\"passwd\":\"pw\"}", sent.get("client/passport/login"));
        assertEquals("tk9", Global.token);
        assertEquals("tk9", SharedPreferencesUtil.getData(activity, "token", null));
        // The alias comes from the returned uid, 42.
        assertTrue(logged("alias=42"));
    }

    @Test
    public void crashInInitDataShowsAToastAndWritesTheCrashFile() throws Exception {
        File crash = new File(System.getProperty("java.io.tmpdir"), "crash.log");
        // crash.log is appended to, so a stale file is removed first.
        crash.delete();
        // Has no scheme, so OkHttp rejects the address inside HttpUtil.post and onCrash catches
        // the exception synchronously.
        Global.server = "no server";
        startMain();
        assertEquals(activity.getString(R.string.程序出现了异常), toast());
        assertTrue(new String(Files.readAllBytes(crash.toPath())).contains("HttpUtil.post"));
    }
}
