/*
 * Drives the baby-naming flow through real activities under Robolectric, with a user signed in
 * before each test and a fresh backend from AppTestSupport.backend(). setUp opens the main screen
 * on the naming tab. name() fills that form and returns the result screen, and list() waits until
 * a RecyclerView has bound rows. Each test then follows one path: the form's field-by-field
 * checks, the free result, the details behind the ad, the paid list and its paging, failing calls
 * and signed-out sessions, reopened records, and error answers. Screens started from another one
 * are taken with next(), which waits for the intent and then builds the activity.
 */
package com.ixberio.name;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.ProgressBar;

import com.ixberio.name.activity.GetNameDetailsActivity;
import com.ixberio.name.activity.GetNameRecordActivity;
import com.ixberio.name.activity.HomeNameDetailActivity;
import com.ixberio.name.activity.LoginActivity;
import com.ixberio.name.fragment.MineFragment;
import com.ixberio.name.fragment.NameFragment;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Baby naming (宝宝起名): free result, details after the ad, paid more names, naming records. */
@RunWith(RobolectricTestRunner.class)
public class BabyNamingTest {
    /**
     * Each test gets this from AppTestSupport.backend(), which resets it, clears the recorded
     * crashes and sets PaidBilling.paid back to false. Tests use it to set faults on request
     * paths.
     */
    private BackendStandIn backend;
    private MainActivity main;

    /**
     * Order matters here: signIn stores the token in SpUtil before MainActivity is built, so the
     * main screen starts with a session already stored.
     */
    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.backend();
        AppTestSupport.signIn(backend, "13800000010");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.index_bottom_bar_naming).performClick();
        // Tapping the tab only switches pages. The wait runs the main looper until the form's
        // confirm button is shown, before any test touches the form.
        waitFor("the naming tab", () -> page(main, NameFragment.class).findViewById(R.id.tv_famous_free_first_confirm).isShown());
    }

    /** Fills the naming form (first place, preset time) and opens the result. */
    private HomeNameDetailActivity name(String surname, boolean woman) throws Exception {
        View form = page(main, NameFragment.class);
        ((EditText) form.findViewById(R.id.et_famous_free_first_surname)).setText(surname);
        // The woman option is tapped only when asked for. Leaving it untapped keeps the default
        // gender, which freeResultShowsTheAnalysisAndTheNames reads back as 男.
        if (woman) {
            form.findViewById(R.id.tv_famous_free_first_woman).performClick();
        }
        // pick() confirms the first place and the preset time, so every call of name() submits the
        // same birth data and differs only in surname and gender.
        pick(form.findViewById(R.id.tv_famous_free_first_place_of_birth));
        pick(form.findViewById(R.id.tv_famous_free_first_time));
        form.findViewById(R.id.tv_famous_free_first_confirm).performClick();
        // next() waits for the intent that the confirm click posted from main and starts
        // HomeNameDetailActivity from it. The surname wait then lets the result's answer arrive on
        // the main looper.
        HomeNameDetailActivity result = next(main);
        waitForText(result, R.id.tv_home_get_name_surname, surname);
        return result;
    }

    /**
     * Waits until the adapter is set and at least one row is laid out, so callers can read
     * getChildAt(0) without getting null.
     */
    private static RecyclerView list(View root, int id) throws Exception {
        RecyclerView list = root.findViewById(id);
        waitFor("rows of " + id, () -> list.getAdapter() != null && list.getChildCount() > 0);
        return list;
    }

    @Test
    public void formChecksEachFieldInTurn() throws Exception {
        View form = page(main, NameFragment.class);
        // Starts from an empty form. Each confirm must toast the next missing field (surname, then
        // place, then time) before the last confirm goes through.
        AppTestSupport.fillBirthFormInTurn(form, "famous_free_first", "请先填写姓氏", "王");
        assertEquals("北京市北京市东城区", text(form, R.id.tv_famous_free_first_place_of_birth));
        // Once the form is complete, confirm must have started the result screen, and this reads
        // that started intent.
        assertEquals(HomeNameDetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // the five time wheels share the dialog's width, so each can be turned, and the chosen minutes come back
        form.findViewById(R.id.tv_famous_free_first_time).performClick();
        // The time picker's custom view holds a row of views. The loop visits indexes 0, 2, 4, 6
        // and 8, which are the five wheels, and skips the views at odd indexes.
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ViewGroup wheels = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.custom)).getChildAt(0);
        // The looper is idled first so the dialog gets laid out. Before layout every width would
        // be zero and the comparison would check nothing.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < wheels.getChildCount(); i += 2) {
            // A delta of 1 lets widths differ by a single pixel.
            assertEquals(wheels.getChildAt(0).getWidth(), wheels.getChildAt(i).getWidth(), 1);
        }
        ((NumberPicker) wheels.getChildAt(6)).setValue(21);
        ((NumberPicker) wheels.getChildAt(8)).setValue(37);
        // The wheels at indexes 6 and 8 were set to 21 and 37 above. Once the positive button is
        // handled and the looper idled, the field must end with " 21:37".
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text(form, R.id.tv_famous_free_first_time).endsWith(" 21:37"));
    }

    @Test
    public void freeResultShowsTheAnalysisAndTheNames() throws Exception {
        HomeNameDetailActivity result = name("王", false);
        assertEquals("男", text(result.getWindow().getDecorView(), R.id.tv_home_get_name_gender));
        assertEquals("北京市北京市东城区", text(result.getWindow().getDecorView(), R.id.tv_home_get_name_place));
        assertTrue(text(result.getWindow().getDecorView(), R.id.tv_luck_god).startsWith("八字五行缺"));
        // The five element progress bars must add up to exactly 100.
        int sum = 0;
        for (int id : new int[]{R.id.progressbar_jin, R.id.progressbar_mu, R.id.progressbar_shui, R.id.progressbar_huo, R.id.progressbar_tu}) {
            sum += ((ProgressBar) result.findViewById(id)).getProgress();
        }
        assertEquals(100, sum);
        RecyclerView names = list(result.getWindow().getDecorView(), R.id.name_result_recyclerview);
        // The free list must hold exactly six names. The first row shows the surname with its
        // pinyin, a non-empty meaning, and the ad notice for the locked part.
        assertEquals(6, names.getAdapter().getItemCount());
        View row = names.getChildAt(0);
        assertEquals("王", text(row, R.id.item_more_name_name1));
        assertEquals("wáng", text(row, R.id.item_more_name_phonetic_spell1));
        assertFalse(text(row, R.id.item_more_name_word_meaning1).isEmpty());
        assertEquals("此项需要观看广告后即可查看", text(row, R.id.tv_watch_av));
    }

    @Test
    public void aNameOpensItsDetailsAfterTheAd() throws Exception {
        // The woman option is chosen here, so the details path is checked with the non-default
        // gender.
        HomeNameDetailActivity result = name("李", true);
        View row = list(result.getWindow().getDecorView(), R.id.name_result_recyclerview).getChildAt(0);
        String given = text(row, R.id.item_more_name_name2);
        // The row's details area starts GetNameDetailsActivity from result. The given name and
        // total score read from the row must match the details header.
        row.findViewById(R.id.ll_get_name_details).performClick();
        GetNameDetailsActivity details = next(result);
        assertEquals(given, text(details.getWindow().getDecorView(), R.id.item_more_name_name2));
        assertEquals(text(row, R.id.item_more_name_total_score), text(details.getWindow().getDecorView(), R.id.item_more_name_total_score));
        // Each tab loads its own content, so each check waits for a text instead of reading it
        // right after the click. The total tab's meaning line starts with the given name followed
        // by a full-width colon.
        waitFor("the total tab", () -> text(details.getWindow().getDecorView(), R.id.name_detail_name_meaning).startsWith(given + "："));
        details.findViewById(R.id.name_detail_sound).performClick();
        waitFor("the sound tab", () -> text(details.getWindow().getDecorView(), R.id.tv_first_name_word_meaning).startsWith(given));
        details.findViewById(R.id.name_detail_name_nation).performClick();
        waitFor("the nation tab", () -> !text(details.getWindow().getDecorView(), R.id.tv_naming_chinese_culture_result).isEmpty());
        details.findViewById(R.id.name_detail_three).performClick();
        // The grids tab counts as loaded once the tian state reads a single 吉 or 凶.
        waitFor("the grids tab", () -> text(details.getWindow().getDecorView(), R.id.tv_analysis_tian_state).matches("[吉凶]"));
    }

    @Test
    public void moreNamesStayLockedUntilPaidThenLoadPageByPage() throws Exception {
        HomeNameDetailActivity result = name("张", false);
        result.findViewById(R.id.tv_naming_name_recommendation_confirm).performClick();
        waitFor("the package sheet", () -> ShadowDialog.getLatestDialog().findViewById(R.id.naming_recyclerview) != null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // PaidBilling.paid is still false from setUp, so both payment buttons fail, with different
        // toasts, and the paid list stays GONE.
        sheet.findViewById(R.id.iv_company_name_packages_zhifubao).performClick();
        waitForToast("取消支付");
        sheet.findViewById(R.id.iv_company_name_packages_weixin).performClick();
        waitForToast("支付失败");
        assertEquals(View.GONE, result.findViewById(R.id.more_name_recyclerview).getVisibility());

        // From here on payment succeeds. The sheet closes, a first page of eight paid names loads,
        // and the recommendation button hides.
        PaidBilling.paid = true;
        sheet.findViewById(R.id.iv_company_name_packages_zhifubao).performClick();
        waitForToast("支付成功");
        assertFalse(sheet.isShowing());
        RecyclerView more = list(result.getWindow().getDecorView(), R.id.more_name_recyclerview);
        assertEquals(8, more.getAdapter().getItemCount());
        assertEquals(View.GONE, result.findViewById(R.id.tv_naming_name_recommendation_confirm).getVisibility());
        // a page that fails is asked for again by the next swipe up
        backend.fault("/getNameDetailList", BackendStandIn.Fault.DROP);
        more.scrollBy(0, 10_000);
        AppTestSupport.waitForDialogsClosed("the failed page");
        backend.fault("/getNameDetailList", null);
        ViewGroup holder = result.findViewById(R.id.smart_refresh);
        // The swipe is an ACTION_DOWN at (10, 400) and an ACTION_UP 10 ms later at (10, 100), a
        // 300-pixel upward move handed straight to the refresh layout's onInterceptTouchEvent.
        holder.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 400, 0));
        holder.onInterceptTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 100, 0));
        // The counts go 8 after the first page, 16 after the retried second page, then 20, so the
        // last page brings only four.
        waitFor("the second page", () -> more.getAdapter().getItemCount() == 16);
        more.scrollBy(0, 10_000);
        waitFor("the last page", () -> more.getAdapter().getItemCount() == 20);
        more.scrollBy(0, 10_000);
        // No condition can show a request that never comes. So the wait just runs the looper for
        // half a second after the last scroll, and the count must still be 20.
        long settle = System.currentTimeMillis() + 500;
        waitFor("no further page", () -> System.currentTimeMillis() > settle);
        assertEquals(20, more.getAdapter().getItemCount());
        more.scrollToPosition(0);

        // a row of the paid list opens its own name, not the last free one
        View paidRow = more.getChildAt(0);
        // After scrolling to the top, child 0 is the first paid row. The second character of its
        // full name is what the details' meaning line must start with.
        String paidName = text(paidRow, R.id.tv_get_name_name);
        paidRow.findViewById(R.id.ll_get_name_details).performClick();
        GetNameDetailsActivity details = next(result);
        waitFor("the paid name's details", () -> text(details.getWindow().getDecorView(), R.id.name_detail_name_meaning)
                .startsWith(paidName.substring(1, 2) + "："));
    }

    @Test
    public void failedCallsCloseTheLoadingDialogAndASignedOutUserIsSentToLogin() throws Exception {
        HomeNameDetailActivity result = name("王", false);
        // Each fault is set before the click that triggers its call, and is cleared or replaced
        // before the next click. Each failure is then checked by every loading dialog having
        // closed.
        backend.fault("/api/package/queryList", BackendStandIn.Fault.PAGE);
        result.findViewById(R.id.tv_naming_name_recommendation_confirm).performClick();
        AppTestSupport.waitForDialogsClosed("the package list");
        // The package list works again while the order call fails, so the sheet opens and the
        // failure moves on to paying.
        backend.fault("/api/pay/sendPay", BackendStandIn.Fault.DROP);
        backend.fault("/api/package/queryList", null);
        result.findViewById(R.id.tv_naming_name_recommendation_confirm).performClick();
        waitFor("the package sheet", () -> ShadowDialog.getLatestDialog().findViewById(R.id.naming_recyclerview) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_company_name_packages_zhifubao).performClick();
        AppTestSupport.waitForDialogsClosed("the order");

        android.content.Context app = RuntimeEnvironment.getApplication();
        // The same screens are opened once per fault kind, first DROP and then PAGE. /getName
        // stays DROP in both rounds.
        for (BackendStandIn.Fault fault : new BackendStandIn.Fault[]{BackendStandIn.Fault.DROP, BackendStandIn.Fault.PAGE}) {
            backend.fault("/getName", BackendStandIn.Fault.DROP);
            backend.fault("/getNameRecordsByGroup", fault);
            backend.fault("/getNameDetail", fault);
            // These screens are started from bare intents with no extras and left open. Only the
            // details screen is driven further.
            AppTestSupport.start(new Intent(app, HomeNameDetailActivity.class));
            AppTestSupport.start(new Intent(app, GetNameRecordActivity.class));
            GetNameDetailsActivity details = AppTestSupport.start(new Intent(app, GetNameDetailsActivity.class));
            for (int tab : new int[]{R.id.name_detail_sound, R.id.name_detail_name_nation, R.id.name_detail_three}) {
                // Each tab is clicked only after every dialog shown so far has closed. A dialog
                // left open by one failed call therefore fails the wait under its own label.
                AppTestSupport.waitForDialogsClosed(fault + " before tab " + tab);
                details.findViewById(tab).performClick();
            }
            AppTestSupport.waitForDialogsClosed(fault.name());
        }

        // The helper resets the backend, so the stored token no longer signs anyone in. Both
        // screens must finish, and exactly two LoginActivity starts are counted.
        AppTestSupport.assertSignedOutScreensGoToLogin(backend, GetNameRecordActivity.class, GetNameDetailsActivity.class);
    }

    @Test
    public void aRecordReopensWithItsOwnGenderAndCalendar() throws Exception {
        // Two records are made, 赵 as a woman and then 周 as a man. The assertions expect 赵 in the
        // second row, at index 1.
        name("赵", true);
        name("周", false);
        main.findViewById(R.id.index_bottom_bar_my).performClick();
        waitFor("the mine tab", () -> page(main, MineFragment.class).findViewById(R.id.tv_mine_name_record).isShown());
        page(main, MineFragment.class).findViewById(R.id.tv_mine_name_record).performClick();
        GetNameRecordActivity records = next(main);
        RecyclerView rows = list(records.getWindow().getDecorView(), R.id.get_name_record_recyclerview);
        assertEquals(2, rows.getAdapter().getItemCount());
        View zhao = rows.getChildAt(1);
        assertEquals("姓名：赵", text(zhao, R.id.tv_get_name_record_surname));
        assertEquals("（女）", text(zhao, R.id.tv_get_name_record_gender));
        zhao.findViewById(R.id.tv_get_name_record_details).performClick();
        HomeNameDetailActivity reopened = next(records);
        waitForText(reopened, R.id.tv_home_get_name_surname, "赵");
        // The reopened result must show 女, the gender of the 赵 record, even though the last form
        // submitted was a man's.
        assertEquals("女", text(reopened.getWindow().getDecorView(), R.id.tv_home_get_name_gender));
    }

    @Test
    public void errorAnswersAreToastedAndASignedOutUserIsSentToLogin() throws Exception {
        View form = page(main, NameFragment.class);
        ((EditText) form.findViewById(R.id.et_famous_free_first_surname)).setText("孙");
        pick(form.findViewById(R.id.tv_famous_free_first_place_of_birth));
        pick(form.findViewById(R.id.tv_famous_free_first_time));
        form.findViewById(R.id.tv_famous_free_first_confirm).performClick();
        HomeNameDetailActivity unknown = next(main);
        // The error answer for this surname must be toasted with the surname appended, and the
        // result screen must finish.
        waitForToast("暂不支持该姓氏：孙");
        assertTrue(unknown.isFinishing());

        // Resetting the backend drops the session. The same form, now with 王, starts a result
        // screen that must finish and start LoginActivity.
        backend.reset();
        ((EditText) form.findViewById(R.id.et_famous_free_first_surname)).setText("王");
        form.findViewById(R.id.tv_famous_free_first_confirm).performClick();
        HomeNameDetailActivity signedOut = next(main);
        waitFor("the login screen", signedOut::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(signedOut).getNextStartedActivity().getComponent().getClassName());
    }
}
