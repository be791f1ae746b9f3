/*
 * End-to-end Robolectric tests of the master-naming flow. Each test starts from a session signed
 * in with a fixed phone and a freshly built MainActivity. The order helper drives the masters tab
 * through package choice, label picking and the birth form to the order screen. The pay helper
 * walks that screen through a failed, a cancelled and a successful payment by setting the static
 * PaidBilling.paid flag before the last tap. Tests then check the order's fields, the recent-order
 * ticker, the records screen, the SMS-checked route through package details, fault handling and an
 * unsupported surname.
 */
package com.ixberio.name;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.ixberio.name.activity.FamousMasterDetailsActivity;
import com.ixberio.name.activity.FamousMasterFirstActivity;
import com.ixberio.name.activity.FamousMasterFourthActivity;
import com.ixberio.name.activity.FamousMasterRecordActivity;
import com.ixberio.name.activity.FamousMasterSecondActivity;
import com.ixberio.name.activity.FamousMasterSelectPackageActivity;
import com.ixberio.name.fragment.MasterNameFragment;
import com.ixberio.name.fragment.MineFragment;
import com.ixberio.name.util.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendStandIn;

import static com.ixberio.name.AppTestSupport.next;
import static com.ixberio.name.AppTestSupport.page;
import static com.ixberio.name.AppTestSupport.pick;
import static com.ixberio.name.AppTestSupport.text;
import static com.ixberio.name.AppTestSupport.waitFor;
import static com.ixberio.name.AppTestSupport.waitForText;
import static com.ixberio.name.AppTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Master naming (大师起名): masters and ticker, master order in both flows, master-naming records. */
@RunWith(RobolectricTestRunner.class)
public class MasterNamingTest {
    /**
     * The phone used for signIn. The order, success and record screens are compared against it,
     * and the ticker shows it masked.
     */
    private static final String PHONE = "13800000030";
    private BackendStandIn backend;
    /**
     * Built after signIn, so the activity starts with a session.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.backend();
        AppTestSupport.signIn(backend, PHONE);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Returns the list only once it has an adapter and at least count laid-out children, so
     * getChildAt with any index below count is valid. The wait label joins count with the raw id
     * number.
     */
    private static RecyclerView rows(View root, int id, int count) throws Exception {
        RecyclerView list = root.findViewById(id);
        waitFor(count + " rows of " + id, () -> list.getAdapter() != null && list.getChildCount() >= count);
        return list;
    }

    /** Masters tab -> first master -> a package, labels and the form -> the order screen. */
    private FamousMasterSecondActivity order(String surname) throws Exception {
        View masters = page(main, MasterNameFragment.class);
        // At least three masters are awaited, but only the first row is used. Its name and photo
        // are checked before it is tapped.
        View first = rows(masters, R.id.rv_famous_master_list, 3).getChildAt(0);
        assertEquals("陈明远", text(first, R.id.tv_famous_master_name));
        // The photo arrives asynchronously, so the test waits for a drawable instead of asserting
        // it at once.
        waitFor("the photo through Glide", () -> ((ImageView) first.findViewById(R.id.iv_famous_master_photo)).getDrawable() != null);
        first.findViewById(R.id.ll_famous_master).performClick();
        FamousMasterSelectPackageActivity select = next(main);
        View root = select.getWindow().getDecorView();
        assertEquals("陈明远起名", text(root, R.id.tv_famous_master_name));
        // The second package (index 1) is chosen. The price and naming person checked below
        // identify it, and the success page later shows it as the bracketed express variant.
        rows(root, R.id.famous_master_backages_recyclerview, 2).getChildAt(1).findViewById(R.id.rl_famous_master_packages).performClick();
        waitForText(select, R.id.tv_name_price, "599.00");
        assertEquals("起名人：起名大师", text(root, R.id.tv_name_person));
        // Seven labels are tapped although at most six may be chosen. The seventh tap must raise
        // the limit toast, and the order screen lists only the first six, comma-separated.
        RecyclerView labels = rows(root, R.id.tv_famous_master_first_character_rv, 7);
        for (int i = 0; i < 7; i++) {
            labels.getChildAt(i).findViewById(R.id.ll7).performClick();
        }
        waitForToast("最多只能选择6个标签");
        AppTestSupport.fillBirthFormInTurn(root, "famous_master_first", "请先填写姓氏", surname);
        // The screen started from the package screen is returned as the order screen.
        return next(select);
    }

    /** Pays the order on screen with the billing stand-in set to paid; returns the success page. */
    private FamousMasterFourthActivity pay(FamousMasterSecondActivity second) throws Exception {
        // The order screen must show the signed-in phone before the payment buttons are used.
        waitForText(second, R.id.tv_famous_master_second_phone, PHONE);
        // WeChat pay is expected to fail here, and the first Alipay tap to be cancelled. Only the
        // third tap, made after the flag is set, succeeds and opens the success page.
        second.findViewById(R.id.tv_famous_master_secnod_weixin).performClick();
        waitForToast("支付失败");
        second.findViewById(R.id.tv_famous_master_secnod_zhifubao).performClick();
        waitForToast("取消支付");
        // Setting the flag between taps is what turns the next Alipay attempt from cancelled into
        // paid.
        PaidBilling.paid = true;
        second.findViewById(R.id.tv_famous_master_secnod_zhifubao).performClick();
        waitForToast("支付成功");
        return next(second);
    }

    @Test
    public void masterOrderIsSubmittedPaidAndShownWithItsPhone() throws Exception {
        FamousMasterSecondActivity second = order("王");
        View root = second.getWindow().getDecorView();
        waitForText(second, R.id.tv_famous_master_second_surname, "王");
        assertEquals("男", text(root, R.id.tv_famous_master_second_man));
        assertEquals("活泼,开朗,文静,聪明,善良,勇敢", text(root, R.id.tv_famous_master_second_character_label));
        assertEquals("¥ 599.00", text(root, R.id.tv_famous_master_second_price));
        // One cancelled payment leaves the order unpaid, so the fresh MainActivity built below
        // must not list it among recent orders.
        second.findViewById(R.id.tv_famous_master_secnod_zhifubao).performClick();
        waitForToast("取消支付");
        MainActivity unpaid = Robolectric.buildActivity(MainActivity.class).setup().get();
        // There is no event to wait for while the recent-orders view stays hidden. The wait ends
        // after about half a second, or as soon as the view shows, and the visibility assertion
        // then decides.
        long settle = System.currentTimeMillis() + 500;
        waitFor("the recent orders", () -> System.currentTimeMillis() > settle || unpaid.findViewById(R.id.index_master_sv).isShown());
        assertEquals(View.GONE, unpaid.findViewById(R.id.index_master_sv).getVisibility());
        // The same order screen is paid now, so the ticker of the next MainActivity should include
        // this order.
        FamousMasterFourthActivity done = pay(second);
        View page = done.getWindow().getDecorView();
        assertEquals(PHONE, text(page, R.id.tv_famous_master_fourth_phone));
        assertEquals("大师起名(加急)", text(page, R.id.tv_famous_master_fourth_packages));

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        View ticker = rows(page(again, MasterNameFragment.class), R.id.rv_famous_master_new_order_list, 1).getChildAt(0);
        // The ticker keeps the first three and last four digits of the phone and masks the four in
        // between.
        assertEquals("138****0030", text(ticker, R.id.tv_famous_master_phone));
    }

    @Test
    public void paidMasterOrderOpensFromTheRecords() throws Exception {
        // This paid order, with surname 李, is the single row the records list must show.
        pay(order("李"));
        main.findViewById(R.id.index_bottom_bar_my).performClick();
        waitFor("the mine tab", () -> page(main, MineFragment.class).findViewById(R.id.tv_mine_master_name_record).isShown());
        page(main, MineFragment.class).findViewById(R.id.tv_mine_master_name_record).performClick();
        FamousMasterRecordActivity records = next(main);
        View row = rows(records.getWindow().getDecorView(), R.id.famous_master_record_recyclerview, 1).getChildAt(0);
        assertEquals("¥ 599.00", text(row, R.id.tv_famous_master_record_price));
        assertEquals("姓  氏：李", text(row, R.id.tv_famous_master_record_surname));
        row.findViewById(R.id.tv_famous_master_record_details).performClick();
        // Opened from a record, the details page shows the success page's fields, but the package
        // name is expected without the bracketed suffix.
        View page = next(records).getWindow().getDecorView();
        assertEquals("付款后24小时内，我们的专属客服会跟您电话联系，请保持手机通畅", text(page, R.id.tv_famous_sign_str));
        assertEquals(PHONE, text(page, R.id.tv_famous_master_fourth_phone));
        assertEquals("大师起名", text(page, R.id.tv_famous_master_fourth_packages));
    }

    @Test
    public void orderThroughPackageDetailsChecksThePhoneBySms() throws Exception {
        // The package id is stored in SpUtil first. The details screen started next is expected to
        // show that package's title.
        SpUtil.getInstance().putString("famoutMasterPackagesId", "P21");
        FamousMasterDetailsActivity details = AppTestSupport.start(
                new Intent(RuntimeEnvironment.getApplication(), FamousMasterDetailsActivity.class));
        waitForText(details, R.id.tv_famous_master_title, "大师起名套餐");
        details.findViewById(R.id.tv_famous_master_details_confirm).performClick();
        FamousMasterFirstActivity form = next(details);
        ((EditText) form.findViewById(R.id.et_famous_master_first_surname)).setText("周");
        // Birthplace and time are set with the pick helper, leaving the phone and code checks to
        // be exercised below.
        pick(form.findViewById(R.id.tv_famous_master_first_place_of_birth));
        pick(form.findViewById(R.id.tv_famous_master_first_time));
        View getCode = form.findViewById(R.id.tv_famous_master_first_get_verification_code);
        // Validation is checked in order: an empty phone, then a seven-digit phone, then
        // confirming without a code.
        getCode.performClick();
        waitForToast("请输入手机号");
        EditText phone = form.findViewById(R.id.et_famous_master_first_phone);
        phone.setText("1380000");
        getCode.performClick();
        waitForToast("请输入完整的手机号码");
        View confirm = form.findViewById(R.id.tv_famous_master_first_confirm);
        confirm.performClick();
        waitForToast("请先填写验证码");
        phone.setText("13800000031");
        getCode.performClick();
        // With a full phone, the code button is disabled straight after the tap, before the SMS is
        // issued.
        assertTrue(!getCode.isEnabled());
        waitFor("the SMS", () -> backend.smsCodeFor("13800000031") != null);
        EditText code = form.findViewById(R.id.et_famous_master_first_code);
        // The wrong code is whichever of two six-digit strings differs from the one sent, so the
        // mismatch holds for any issued code. For example, if the backend sent 000000, then 111111
        // is typed.
        code.setText("000000".equals(backend.smsCodeFor("13800000031")) ? "111111" : "000000");
        confirm.performClick();
        waitForToast("验证码错误");
        code.setText(backend.smsCodeFor("13800000031"));
        confirm.performClick();
        FamousMasterSecondActivity second = next(form);
        waitForText(second, R.id.tv_famous_master_second_surname, "周");
        assertEquals("5", text(second.getWindow().getDecorView(), R.id.tv_famous_master_second_num));
        assertEquals("3", text(second.getWindow().getDecorView(), R.id.tv_famous_master_second_count));
    }

    @Test
    public void thePackageScreenWaitsForALabelBeforeTheOrder() throws Exception {
        // Only one master row and one package row are awaited, and no package or label is tapped.
        // The filled form alone must therefore not open the order screen.
        rows(page(main, MasterNameFragment.class), R.id.rv_famous_master_list, 1).getChildAt(0).findViewById(R.id.ll_famous_master).performClick();
        FamousMasterSelectPackageActivity select = next(main);
        View root = select.getWindow().getDecorView();
        rows(root, R.id.famous_master_backages_recyclerview, 1);
        AppTestSupport.fillBirthFormInTurn(root, "famous_master_first", "请先填写姓氏", "王");
        waitForToast("请选择性格标签");
        // Nothing may have been started from the package screen.
        assertNull(shadowOf(select).getNextStartedActivity());
    }

    @Test
    public void failedCallsCloseTheLoadingDialogAndASignedOutUserIsSentToLogin() throws Exception {
        Intent records = new Intent(RuntimeEnvironment.getApplication(), FamousMasterRecordActivity.class);
        Intent details = new Intent(RuntimeEnvironment.getApplication(), FamousMasterDetailsActivity.class);
        SpUtil.getInstance().putString("famoutMasterPackagesId", "P21");
        // Each pass sets the same three endpoints to one fault kind, first DROP then PAGE, while
        // submitName is dropped in both passes. The loading dialogs of the three screens started
        // in that pass must then close, with the wait labelled by the fault name.
        for (BackendStandIn.Fault fault : new BackendStandIn.Fault[]{BackendStandIn.Fault.DROP, BackendStandIn.Fault.PAGE}) {
            backend.fault("/getGreatNameList", fault);
            backend.fault("/api/package/queryList", fault);
            backend.fault("/submitName", BackendStandIn.Fault.DROP);
            backend.fault("/common/getSmsCode", fault);
            AppTestSupport.start(records);
            FamousMasterDetailsActivity detailsScreen = AppTestSupport.start(details);
            AppTestSupport.start(new Intent(RuntimeEnvironment.getApplication(), FamousMasterSecondActivity.class));
            AppTestSupport.waitForDialogsClosed(fault.name());
            detailsScreen.findViewById(R.id.tv_famous_master_details_confirm).performClick();
            // With the package call failing, confirming on the details screen must not open the
            // form.
            assertNull(shadowOf(detailsScreen).getNextStartedActivity());

            FamousMasterFirstActivity form = AppTestSupport.start(new Intent(RuntimeEnvironment.getApplication(), FamousMasterFirstActivity.class));
            ((EditText) form.findViewById(R.id.et_famous_master_first_phone)).setText("13800000032");
            form.findViewById(R.id.tv_famous_master_first_get_verification_code).performClick();
            // The SMS answer gives no visible result to wait for. The wait ends after about half a
            // second, or as soon as AppTestSupport has recorded a crash.
            long settle = System.currentTimeMillis() + 500;
            waitFor("the SMS answer", () -> System.currentTimeMillis() > settle || !AppTestSupport.crashes.isEmpty());
        }
        // This is run once, after both fault kinds and before the sign-out check.
        AppTestSupport.assertNoThreadLost();

        AppTestSupport.assertSignedOutScreensGoToLogin(backend, FamousMasterRecordActivity.class, FamousMasterSecondActivity.class);
    }

    @Test
    public void aSurnameTheStandInLacksIsToastedAndTheOrderScreenCloses() throws Exception {
        // 孙 is a surname the backend does not support. The order screen toasts it, with the
        // surname appended, and finishes itself.
        FamousMasterSecondActivity second = order("孙");
        waitForToast("暂不支持该姓氏：孙");
        assertTrue(second.isFinishing());
    }
}
