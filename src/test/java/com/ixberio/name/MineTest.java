/*
 * Robolectric tests of the start-up update prompt and of the 我的 tab. Each test gets a fresh
 * backend, and most sign in first with a phone of their own. The mine helper switches MainActivity
 * to the tab and returns the fragment's view once the login/logout text is on screen. Tests then
 * cover the update download and its install intent, SMS login and logout, the order list before
 * and after an order made by direct backend calls, the two agreement screens, and the
 * customer-service dialog with its clipboard copy.
 */
package com.ixberio.name;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.ixberio.name.activity.LoginActivity;
import com.ixberio.name.activity.MyOrderActivity;
import com.ixberio.name.activity.UserAgreementActivity;
import com.ixberio.name.fragment.MineFragment;
import com.ixberio.name.service.DownloadService;
import com.ixberio.name.util.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendStandIn;

import static com.ixberio.name.AppTestSupport.next;
import static com.ixberio.name.AppTestSupport.page;
import static com.ixberio.name.AppTestSupport.text;
import static com.ixberio.name.AppTestSupport.waitFor;
import static com.ixberio.name.AppTestSupport.waitForText;
import static com.ixberio.name.AppTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start-up and update, and the 我的 tab: login and logout, orders, agreements, customer service. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
    private BackendStandIn backend;

    @Before
    public void setUp() {
        backend = AppTestSupport.backend();
    }

    /**
     * The page is returned only after the login/logout view reports isShown, so callers can tap
     * the tab's entries at once. The same view's text tells signed-in from signed-out.
     */
    private static View mine(MainActivity main) throws Exception {
        main.findViewById(R.id.index_bottom_bar_my).performClick();
        waitFor("the mine tab", () -> page(main, MineFragment.class).findViewById(R.id.tv_famous_loginout).isShown());
        return page(main, MineFragment.class);
    }

    @Test
    public void newerVersionIsDownloadedAndOfferedForInstall() throws Exception {
        AppTestSupport.signIn(backend, "13800000040");
        // The update flag is set to "0" and the backend's latest version to 2. This is the setup
        // under which the newer-version dialog is expected.
        SpUtil.getInstance().putString("isUpdataVersion", "0");
        backend.setLatestVersion(2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "检测到有新版本".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("修复了一些问题，提升了起名速度", shadowOf(update).getMessage().toString());
        assertEquals("稍后更新", update.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the click, so the download dialog exists
        // before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog download = ShadowDialog.getLatestDialog();
        assertEquals("正在下载起名新版本", text(download.getWindow().getDecorView(), R.id.tv_appdownload));

        // Robolectric records services started by the app instead of running them. The test
        // therefore takes the captured intent and drives DownloadService itself.
        Intent service = shadowOf(main).getNextStartedService();
        assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
        // Creating the service and calling startCommand with flags 0 and start id 1 runs one start
        // of the download.
        Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);
        // The condition uses peek, so the install intent stays queued for getNextStartedActivity
        // below.
        waitFor("the install request", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.ixberio.name.fileProvider/apk/update.apk", install.getData().toString());
        // The download dialog must be closed by the time the install request is made.
        assertTrue(!download.isShowing());
    }

    @Test
    public void loginWithAnSmsCodeThenLogout() throws Exception {
        MainActivity signedOut = Robolectric.buildActivity(MainActivity.class).setup().get();
        View mine = mine(signedOut);
        // the redirects of checkVersion and the masters tab's two calls; the user taps 立即登陆 below
        int[] redirects = {0};
        // A lambda cannot assign a local variable, so the running total is kept in a one-element
        // array and added to on each poll. The wait ends when the total equals three.
        waitFor("the start-up redirects to login", () -> (redirects[0] += AppTestSupport.countStarted(signedOut, LoginActivity.class)) == 3);
        assertTrue(signedOut.isFinishing());
        AppTestSupport.assertNoThreadLost();
        // After the redirects, the tab still shows the login prompt, and tapping it opens
        // LoginActivity.
        assertEquals("立即登陆", text(mine, R.id.tv_famous_loginout));
        mine.findViewById(R.id.tv_famous_loginout).performClick();
        LoginActivity login = next(signedOut);

        View getCode = login.findViewById(R.id.tv_login_get_code);
        // Validation is checked in order: an empty phone, then a six-digit phone, then a full
        // phone that sends the SMS.
        getCode.performClick();
        waitForToast("请输入手机号");
        EditText phone = login.findViewById(R.id.et_login_phone);
        phone.setText("138000");
        getCode.performClick();
        waitForToast("请输入完整的手机号码");
        phone.setText("13800000041");
        getCode.performClick();
        waitFor("the SMS", () -> backend.smsCodeFor("13800000041") != null);
        // The button is still disabled once the code has been issued.
        assertTrue(!getCode.isEnabled());
        EditText code = login.findViewById(R.id.et_login_code);
        // The same trick as in the master form: type whichever of 000000 and 111111 differs from
        // the sent code, so the first confirm always fails.
        code.setText("000000".equals(backend.smsCodeFor("13800000041")) ? "111111" : "000000");
        login.findViewById(R.id.tv_login_confirm).performClick();
        waitForToast("验证码错误");
        code.setText(backend.smsCodeFor("13800000041"));
        login.findViewById(R.id.tv_login_confirm).performClick();
        // A correct code opens MainActivity, finishes the login screen and stores the phone under
        // localNumber.
        MainActivity main = next(login);
        assertTrue(login.isFinishing());
        assertEquals("13800000041", SpUtil.getInstance().getString("localNumber"));

        // The tab is switched only once the first tab's list has its adapter.
        waitFor("the masters of the first tab", () -> ((RecyclerView) main.findViewById(R.id.rv_famous_master_list)).getAdapter() != null);
        View mineAgain = mine(main);
        assertTrue(!main.isFinishing());
        assertEquals("退出登录", text(mineAgain, R.id.tv_famous_loginout));
        mineAgain.findViewById(R.id.tv_famous_loginout).performClick();
        // The confirm button of the logout dialog. Afterwards the token reads back as an empty
        // string and the tab offers login again.
        ShadowDialog.getLatestDialog().findViewById(R.id.but_comment).performClick();
        waitForToast("退出成功");
        assertEquals("立即登陆", text(mineAgain, R.id.tv_famous_loginout));
        assertEquals("", SpUtil.getInstance().getString("token"));
    }

    @Test
    public void myOrdersListTheOrdersWithTheirStates() throws Exception {
        AppTestSupport.signIn(backend, "13800000042");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        mine(main).findViewById(R.id.tv_mine_my_order).performClick();
        MyOrderActivity empty = next(main);
        // With no orders yet, the empty-state image is visible.
        waitFor("the empty state", () -> empty.findViewById(R.id.iv_no_my_order).getVisibility() == View.VISIBLE);

        // The order is created through AppTestSupport.call, without the UI. The name-test call
        // returns a subs_id, and the pay call for goods P11 over Alipay refers to it.
        String subsId = new org.json.JSONObject(AppTestSupport.call("detectName", "{\"test_name\":\"王子轩\",\"gender\":\"1\","
                + "\"birth_date\":\"2020-05-01 08:30\",\"date_type\":\"1\",\"birth_address\":\"北京市北京市东城区\",\"ztys\":\"1\"}"))
                .getJSONObject("data").getString("subs_id");
        AppTestSupport.call("api/pay/sendPay", "{\"goodsId\":\"P11\",\"payChannel\":\"ALIPAY\",\"orderType\":1,\"source\":1,\"subsId\":\"" + subsId + "\"}");
        // The tab entry is tapped again, so a new MyOrderActivity loads the list afresh. It must
        // show exactly one unpaid row, with the tested name and the birth date marked as solar
        // calendar for date_type 1.
        page(main, MineFragment.class).findViewById(R.id.tv_mine_my_order).performClick();
        MyOrderActivity orders = next(main);
        RecyclerView rows = orders.findViewById(R.id.my_order_recyclerview);
        waitFor("the order", () -> rows.getAdapter() != null && rows.getChildCount() == 1);
        assertEquals("待付款", text(rows.getChildAt(0), R.id.tv_unpaid_orders_status));
        assertEquals("姓名：王子轩", text(rows.getChildAt(0), R.id.tv_my_orders_surname));
        assertEquals("出生日期：2020-05-01 08:30(公历)", text(rows.getChildAt(0), R.id.tv_my_orders_birth_date));
    }

    @Test
    public void agreementsAndCustomerService() throws Exception {
        AppTestSupport.signIn(backend, "13800000043");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The dialog's contents are checked below, so the test first waits for the stored QQ value
        // to be non-empty.
        waitFor("getAllParam", () -> !SpUtil.getInstance().getString("CustomerServiceQq").isEmpty());
        View mine = mine(main);
        // Both agreements open the same activity type and are told apart only by their title and
        // content.
        mine.findViewById(R.id.tv_mine_user_agreement).performClick();
        UserAgreementActivity agreement = next(main);
        assertEquals("用户协议", text(agreement.getWindow().getDecorView(), R.id.tv_user_agreement_title));
        mine.findViewById(R.id.tv_mine_privacy_policy).performClick();
        UserAgreementActivity privacy = next(main);
        assertEquals("隐私协议", text(privacy.getWindow().getDecorView(), R.id.tv_user_agreement_title));
        assertTrue(text(privacy.getWindow().getDecorView(), R.id.tv_user_agreement_content).startsWith("我们重视您的隐私"));

        mine.findViewById(R.id.tv_mine_kefu).performClick();
        // The customer-service dialog is taken as the latest dialog shown.
        View service = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("客服QQ：800012345", text(service, R.id.tv_customer_service_qq));
        assertEquals("客服微信：qiming_kefu", text(service, R.id.tv_customer_service_weixin));
        service.findViewById(R.id.tv_copy_weixin).performClick();
        waitForToast("客服号已复制到粘贴板，请前往使用");
        // Copying must put the WeChat id on the system clipboard, read back here through
        // ClipboardManager.
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("qiming_kefu", clipboard.getText().toString());
    }
}
