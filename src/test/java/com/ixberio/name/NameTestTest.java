/*
 * Robolectric tests of the name-test tab: the free preview, the paid six-tab report, fault
 * handling and the records screen. setUp signs in, builds MainActivity and switches to the test
 * tab. The test helper fills the tab's birth form with a full name and returns the preview it
 * opens. payReport pays on the preview through its payment dialog, first cancelled, then paid
 * after PaidBilling.paid is set. readAllTabs walks the report's six tabs and checks each one's
 * text, and draws the trend chart.
 */
package com.ixberio.name;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixberio.name.activity.HomeNameMeasurementActivity;
import com.ixberio.name.activity.NameMeasurementDetailsActivity;
import com.ixberio.name.activity.NameMeasurementRecordActivity;
import com.ixberio.name.fragment.MineFragment;
import com.ixberio.name.fragment.TestFragment;
import com.ixberio.name.util.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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

/** Name test (姓名测评): free preview, paid full report, name-test records. */
@RunWith(RobolectricTestRunner.class)
public class NameTestTest {
    private BackendStandIn backend;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.backend();
        AppTestSupport.signIn(backend, "13800000020");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.index_bottom_bar_name_test).performClick();
        waitFor("the test tab", () -> page(main, TestFragment.class).findViewById(R.id.tv_famous_free_first_confirm).isShown());
    }

    /**
     * Returns the activity that MainActivity starts when the filled form is confirmed.
     */
    private HomeNameMeasurementActivity test(String fullName) throws Exception {
        AppTestSupport.fillBirthFormInTurn(page(main, TestFragment.class), "famous_free_first", "请先填写姓名", fullName);
        return next(main);
    }

    /** Pays the report of the preview on screen; returns the report screen it opens. */
    private NameMeasurementDetailsActivity payReport(HomeNameMeasurementActivity preview) throws Exception {
        // Both the price ending in 元 and a non-empty score must be on screen before paying.
        waitFor("the price and the score", () -> text(preview.getWindow().getDecorView(), R.id.tv_home_name_measurement_price).endsWith("元")
                && !text(preview.getWindow().getDecorView(), R.id.tv_test_score).isEmpty());
        preview.findViewById(R.id.iv_please_pay).performClick();
        // The payment dialog is reopened for each attempt. The first Alipay tap is cancelled, and
        // the second, made after the flag is set, succeeds and opens the report.
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_name_measurement_zhifubao).performClick();
        waitForToast("取消支付");
        PaidBilling.paid = true;
        preview.findViewById(R.id.iv_please_pay).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_name_measurement_zhifubao).performClick();
        waitForToast("支付成功");
        return next(preview);
    }

    /** Each of the six tabs shows the report when it is shown. */
    private static void readAllTabs(NameMeasurementDetailsActivity report, String given) throws Exception {
        View root = report.getWindow().getDecorView();
        // given is the name without the surname. The meaning line starts with its first character
        // and a full-width colon, so for 浩然 it starts with 浩：.
        waitFor("the total tab", () -> text(root, R.id.name_detail_name_meaning).startsWith(given.substring(0, 1) + "："));
        // The pattern needs 名字得, then a two-character word ending in 卦 captured as group 1, a
        // newline, then that same word, a colon and more text.
        assertTrue(text(root, R.id.name_detail_eight_five_word).matches("名字得(.卦)\\n\\1：.+"));
        report.findViewById(R.id.name_detail_sound).performClick();
        waitFor("the sound tab", () -> text(root, R.id.tv_first_name_word_meaning).startsWith(given.substring(0, 1)));
        report.findViewById(R.id.name_detail_name_nation).performClick();
        waitFor("the nation tab", () -> text(root, R.id.tv_naming_chinese_culture_result).startsWith("八字"));
        assertTrue(text(root, R.id.tv_naming_chinese_culture_fraction).matches("\\d+"));
        report.findViewById(R.id.name_detail_three).performClick();
        // The grid result must be exactly one character, 吉 or 凶.
        waitFor("the grids tab", () -> text(root, R.id.tv_analysis_tian_state).matches("[吉凶]"));
        report.findViewById(R.id.name_detail_chaoliu).performClick();
        waitFor("the trend tab", () -> text(root, R.id.tv_name_measurement_50).contains(given));
        View chart = report.findViewById(R.id.chartTall);
        // The chart is drawn onto a bitmap of its own size, so the shadow canvas records each path
        // and its paint.
        Canvas canvas = new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        // Exactly two paths are drawn: the first with red paint, the second with the grey given by
        // the hex colour.
        assertEquals(2, shadowOf(canvas).getPathPaintHistoryCount());
        assertEquals(Color.RED, shadowOf(canvas).getDrawnPathPaint(0).getColor());
        assertEquals(Color.parseColor("#818181"), shadowOf(canvas).getDrawnPathPaint(1).getColor());
        report.findViewById(R.id.name_detail_shengxiao).performClick();
        waitFor("the zodiac tab", () -> text(root, R.id.tv_zodiac_name).startsWith("生肖："));
    }

    @Test
    public void previewShowsScoreCharactersAndPrice() throws Exception {
        HomeNameMeasurementActivity preview = test("王子轩");
        View root = preview.getWindow().getDecorView();
        // The surname and each given character sit in their own views, so 王子轩 splits into 王, 子 and
        // 轩.
        waitForText(preview, R.id.tv_surname, "王");
        assertEquals("子", text(root, R.id.item_more_name_name2));
        assertEquals("轩", text(root, R.id.item_more_name_name3));
        assertTrue(text(root, R.id.tv_test_score).matches("\\d+"));
        waitForText(preview, R.id.tv_home_name_measurement_price, "9.90元");
    }

    @Test
    public void failedCallsCloseTheLoadingDialogAndASignedOutUserIsSentToLogin() throws Exception {
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        for (BackendStandIn.Fault fault : new BackendStandIn.Fault[]{BackendStandIn.Fault.DROP, BackendStandIn.Fault.PAGE}) {
            // detectName is dropped in both passes, while the detail and record calls take the
            // pass's fault kind.
            backend.fault("/detectName", BackendStandIn.Fault.DROP);
            backend.fault("/detectNameDetail", fault);
            backend.fault("/getDetectNameRecords", fault);
            AppTestSupport.start(new Intent(app, HomeNameMeasurementActivity.class));
            AppTestSupport.start(new Intent(app, NameMeasurementDetailsActivity.class));
            AppTestSupport.start(new Intent(app, NameMeasurementRecordActivity.class));
            AppTestSupport.waitForDialogsClosed(fault.name());
        }

        // The report and records screens must send a signed-out user to login.
        AppTestSupport.assertSignedOutScreensGoToLogin(backend, NameMeasurementDetailsActivity.class, NameMeasurementRecordActivity.class);
    }

    @Test
    public void aNameTheStandInCannotTestIsToastedAndClosed() throws Exception {
        HomeNameMeasurementActivity preview = test("王大");
        // The toast names the character that cannot be tested, 大 from 王大, and the preview
        // finishes.
        waitForToast("暂不支持测试该名字：大");
        assertTrue(preview.isFinishing());
    }

    @Test
    public void paidReportOfAThreeCharacterNameFillsEveryTab() throws Exception {
        NameMeasurementDetailsActivity report = payReport(test("李浩然"));
        // After payment, SpUtil holds "1" under the true-solar-time key.
        assertEquals("1", SpUtil.getInstance().getString("nameMeasurementTrueSolarTime"));
        readAllTabs(report, "浩然");
        // A three-character name fills the third character view.
        assertEquals("然", text(report.getWindow().getDecorView(), R.id.item_more_name_name3));
    }

    @Test
    public void paidReportOfATwoCharacterNameReopensFromTheRecords() throws Exception {
        NameMeasurementDetailsActivity report = payReport(test("张杰"));
        readAllTabs(report, "杰");
        // For a two-character name, the second meaning view is hidden.
        assertEquals(View.GONE, report.findViewById(R.id.name_detail_name_meaning_two).getVisibility());

        main.findViewById(R.id.index_bottom_bar_my).performClick();
        waitFor("the mine tab", () -> page(main, MineFragment.class).findViewById(R.id.tv_mine_measurement_record).isShown());
        page(main, MineFragment.class).findViewById(R.id.tv_mine_measurement_record).performClick();
        NameMeasurementRecordActivity records = next(main);
        RecyclerView rows = records.findViewById(R.id.name_measurement_record_recyclerview);
        // Exactly one record is expected: the name test just paid for.
        waitFor("the records", () -> rows.getAdapter() != null && rows.getChildCount() == 1);
        assertEquals("姓  名：张杰", text(rows.getChildAt(0), R.id.tv_name_measurement_record_surname));
        rows.getChildAt(0).findViewById(R.id.tv_name_measurement_record_details).performClick();
        // The report reopened from the record must fill every tab again.
        readAllTabs(next(records), "杰");
    }
}
