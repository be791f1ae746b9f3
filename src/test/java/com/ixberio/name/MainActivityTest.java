/*
 * Robolectric tests of the main screen's start-up, one with a stored session and one without. Each
 * test gets a fresh backend from AppTestSupport in setUp. The signed-in test calls signIn before
 * building MainActivity, then checks the parameters saved to SpUtil, the four-page pager, tab
 * switching and the back-key toast. The signed-out test checks that the activity finishes and that
 * the activity it starts is LoginActivity.
 */
package com.ixberio.name;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.ixberio.name.activity.LoginActivity;
import com.ixberio.name.util.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStandIn;

import static com.ixberio.name.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private BackendStandIn backend;

    @Before
    public void setUp() {
        backend = AppTestSupport.backend();
    }

    @Test
    public void signedInUserStaysOnTheFourTabsWithTheParamsStored() throws Exception {
        AppTestSupport.signIn(backend, "13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Completion of the start-up parameter call is judged by SpUtil holding the
        // customer-service value the backend serves. The version flags asserted below are read
        // only after that.
        waitFor("getAllParam", () -> "800012345".equals(SpUtil.getInstance().getString("CustomerServiceQq")));
        // Both the view and its adapter are checked, because the list may not be inflated yet and
        // it has no adapter until the masters arrive.
        waitFor("the masters of the first tab", () -> main.findViewById(R.id.rv_famous_master_list) != null
                && ((android.support.v7.widget.RecyclerView) main.findViewById(R.id.rv_famous_master_list)).getAdapter() != null);
        assertEquals("0", SpUtil.getInstance().getString("isUpdataVersion"));
        assertEquals("0", SpUtil.getInstance().getString("freeColseFlag"));

        ViewPager pager = main.findViewById(R.id.index_vp_fragment_list_top);
        assertEquals(4, pager.getAdapter().getCount());
        main.findViewById(R.id.index_bottom_bar_name_test).performClick();
        AppTestSupport.waitFor("test tab", () -> main.findViewById(R.id.tv_famous_free_first_confirm) != null
                && main.findViewById(R.id.tv_famous_free_first_confirm).isShown());
        // The test tab is the pager's third page, index 2.
        assertEquals(2, pager.getCurrentItem());
        assertTrue(main.findViewById(R.id.index_bottom_bar_name_test).isSelected());
        main.findViewById(R.id.index_bottom_bar_my).performClick();
        waitFor("mine tab", () -> main.findViewById(R.id.tv_mine_kefu) != null && main.findViewById(R.id.tv_mine_kefu).isShown());
        // The activity must still be running after the tab switches, before the back key is sent.
        assertTrue(!main.isFinishing());

        // A single back press is expected to show the press-again toast.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次返回键退出", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newUserIsSentToLogin() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // No session is stored here, so the activity finishing is the sign that the version check
        // sent the user away.
        waitFor("checkVersion's 1004", main::isFinishing);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The launch mode is read from the manifest entry of the started component, so this checks
        // how LoginActivity is declared.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, main.getPackageManager().getActivityInfo(next.getComponent(), 0).launchMode);
    }
}
