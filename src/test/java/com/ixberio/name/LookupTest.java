/*
 * Opens each lookup screen straight from an intent, with a user signed in before every test. It
 * checks answers, the toasts for empty or unknown input, and that loading dialogs close when calls
 * fail. open() builds the intent and adds the searchFlag extra only when one is given.
 * SearchActivity shows the surname lookup for "1" and the dictionary for "2", as the title
 * assertions show. The nice-names screen is the only one here that starts others, and next() picks
 * those starts up.
 */
package com.ixberio.name;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixberio.name.activity.BaiJiaXingActivity;
import com.ixberio.name.activity.NameDaquanActivity;
import com.ixberio.name.activity.NiceHearNameActivity;
import com.ixberio.name.activity.RareNameActivity;
import com.ixberio.name.activity.SearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendStandIn;

import static com.ixberio.name.AppTestSupport.next;
import static com.ixberio.name.AppTestSupport.text;
import static com.ixberio.name.AppTestSupport.waitFor;
import static com.ixberio.name.AppTestSupport.waitForText;
import static com.ixberio.name.AppTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The lookup screens, which the host starts by intent: surname origin, dictionary, rare names, nice names. */
@RunWith(RobolectricTestRunner.class)
public class LookupTest {
    /**
     * Kept so tests can set faults on request paths.
     */
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.backend();
        AppTestSupport.signIn(backend, "13800000050");
    }

    private static <T extends android.app.Activity> T open(Class<T> type, String searchFlag) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        // With a null flag the extra is left out entirely, which is how every screen other than
        // SearchActivity is opened here.
        if (searchFlag != null) {
            intent.putExtra("searchFlag", searchFlag);
        }
        return AppTestSupport.start(intent);
    }

    @Test
    public void surnameOriginOnBothScreens() throws Exception {
        BaiJiaXingActivity baiJiaXing = open(BaiJiaXingActivity.class, null);
        // An empty query must toast before any lookup. Then a two-character surname is accepted,
        // and both its title and its origin text are checked.
        baiJiaXing.findViewById(R.id.tv_baijiaxing_confirm).performClick();
        waitForToast("请先填写要查询的字");
        ((EditText) baiJiaXing.findViewById(R.id.et_baijiaxing_content)).setText("欧阳");
        baiJiaXing.findViewById(R.id.tv_baijiaxing_confirm).performClick();
        waitForText(baiJiaXing, R.id.tv_baijiaxing_result, "欧阳姓");
        assertTrue(text(baiJiaXing.getWindow().getDecorView(), R.id.tv_baijiaxing_result_xingshiqiyuan).contains("越王勾践"));

        // Flag "1" gives the surname lookup under the title 百家姓, with its own empty-input toast.
        SearchActivity search = open(SearchActivity.class, "1");
        assertEquals("百家姓", text(search.getWindow().getDecorView(), R.id.tv_search_title));
        search.findViewById(R.id.tv_search_confirm).performClick();
        waitForToast("请先输入要查询的文字");
        ((EditText) search.findViewById(R.id.et_search_content)).setText("王");
        search.findViewById(R.id.tv_search_confirm).performClick();
        waitForText(search, R.id.tv_xinhua_dictionary, "王姓");
        ((EditText) search.findViewById(R.id.et_search_content)).setText("孙");
        search.findViewById(R.id.tv_search_confirm).performClick();
        // On SearchActivity an unknown surname toasts and hides the explanation block, but the
        // screen stays open. The same input on BaiJiaXingActivity below finishes that screen.
        waitForToast("暂无该姓氏的资料：孙");
        assertEquals(View.GONE, search.findViewById(R.id.ll_xinhua_dictionary_xiangxijieshi).getVisibility());

        ((EditText) baiJiaXing.findViewById(R.id.et_baijiaxing_content)).setText("钱");
        baiJiaXing.findViewById(R.id.tv_baijiaxing_confirm).performClick();
        waitForToast("暂无该姓氏的资料：钱");
        assertTrue(baiJiaXing.isFinishing());
    }

    @Test
    public void brokenAnswersCloseTheLoadingDialog() throws Exception {
        // CUT is set on both lookup paths, so both flags fail, and each is checked by every dialog
        // closing. Then DROP on the origin path is checked on BaiJiaXingActivity.
        backend.fault("/common/QueryNameOrigin", BackendStandIn.Fault.CUT);
        backend.fault("/common/QueryDictionary", BackendStandIn.Fault.CUT);
        for (String searchFlag : new String[]{"1", "2"}) {
            SearchActivity search = open(SearchActivity.class, searchFlag);
            ((EditText) search.findViewById(R.id.et_search_content)).setText("王");
            search.findViewById(R.id.tv_search_confirm).performClick();
            AppTestSupport.waitForDialogsClosed("search " + searchFlag);
        }
        backend.fault("/common/QueryNameOrigin", BackendStandIn.Fault.DROP);
        BaiJiaXingActivity baiJiaXing = open(BaiJiaXingActivity.class, null);
        ((EditText) baiJiaXing.findViewById(R.id.et_baijiaxing_content)).setText("王");
        baiJiaXing.findViewById(R.id.tv_baijiaxing_confirm).performClick();
        AppTestSupport.waitForDialogsClosed("surname origin");
    }

    @Test
    public void dictionaryShowsACharacterOrTheRemark() throws Exception {
        SearchActivity search = open(SearchActivity.class, "2");
        assertEquals("新华字典", text(search.getWindow().getDecorView(), R.id.tv_search_title));
        ((EditText) search.findViewById(R.id.et_search_content)).setText("轩");
        search.findViewById(R.id.tv_search_confirm).performClick();
        // The result title holds just the character. Each detail row is a label plus its value,
        // and the first explanation is the first TextView child of the LinearLayout.
        waitForText(search, R.id.tv_xinhua_dictionary, "轩");
        View root = search.getWindow().getDecorView();
        assertEquals("拼音：xuān", text(root, R.id.tv_xinhua_dictionary_pinyin));
        assertEquals("笔画：7", text(root, R.id.tv_xinhua_dictionary_bihua));
        assertEquals("部首：车", text(root, R.id.tv_xinhua_dictionary_bushou));
        assertEquals("五笔：LFH", text(root, R.id.tv_xinhua_dictionary_wubi));
        LinearLayout explain = search.findViewById(R.id.ll_xinhua_dictionary_xiangxijieshi);
        assertEquals("气度不凡，高大宽敞", ((TextView) explain.getChildAt(0)).getText().toString());

        ((EditText) search.findViewById(R.id.et_search_content)).setText("鑫");
        search.findViewById(R.id.tv_search_confirm).performClick();
        // A character with no entry must be toasted with the character appended.
        waitForToast("未查到该字：鑫");
    }

    @Test
    public void rareNamesForEachLetter() throws Exception {
        RareNameActivity rare = open(RareNameActivity.class, null);
        RecyclerView letters = rare.findViewById(R.id.zimu_recyclerview);
        RecyclerView names = rare.findViewById(R.id.result_recyclerview);
        // The full list loads before any letter is chosen. More than ten rows shows that the
        // unfiltered list has arrived.
        waitFor("all rare names", () -> names.getAdapter() != null && names.getAdapter().getItemCount() > 10);
        assertEquals(26, letters.getAdapter().getItemCount());
        // Child 23 of the 26 letters is X, counting A as 0. The header changes as soon as it is
        // clicked, while the selection marks and the filtered list update through the looper.
        letters.getChildAt(23).findViewById(R.id.tv_zimu).performClick();
        assertEquals("X", text(rare.getWindow().getDecorView(), R.id.tv_rera_name_zimu));
        waitFor("X marked", () -> letters.getChildAt(23).findViewById(R.id.tv_zimu).isSelected()
                && !letters.getChildAt(0).findViewById(R.id.tv_zimu).isSelected());
        // Both the adapter count and the laid-out children must be 3, so no stale rows from the
        // full list remain.
        waitFor("names with X", () -> names.getAdapter().getItemCount() == 3 && names.getChildCount() == 3);
        assertTrue(text(names.getChildAt(0), R.id.tv_mingzi).matches("[轩萱欣].*"));
    }

    @Test
    public void niceNamesOpenEachCategory() throws Exception {
        NiceHearNameActivity nice = open(NiceHearNameActivity.class, null);
        // ll_nice_hear_name_daquan2 opens the girls' list and daquan4 the four-character list.
        // next() takes each start from nice.
        nice.findViewById(R.id.ll_nice_hear_name_daquan2).performClick();
        NameDaquanActivity girls = next(nice);
        assertEquals("女孩名字大全", text(girls.getWindow().getDecorView(), R.id.tv_name_daquan_title));
        RecyclerView list = girls.findViewById(R.id.name_daquan_recyclerview);
        // The first row is read right after the start, with no wait, so it must already be laid
        // out when setup() returns.
        assertEquals("欣怡", text(list.getChildAt(0), R.id.tv_mingzi));
        nice.findViewById(R.id.ll_nice_hear_name_daquan4).performClick();
        NameDaquanActivity four = next(nice);
        assertEquals("四字名字大全", text(four.getWindow().getDecorView(), R.id.tv_name_daquan_title));
    }
}
