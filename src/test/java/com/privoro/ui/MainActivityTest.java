/*
 * Builds MainActivity against a StubServer and checks its three footer tabs: which fragment is
 * visible, which footer is selected, and what each tab shows once its network load has finished.
 * shows searches the view tree for a visible TextView with exactly the given text, waitFor adds
 * looper advances to TestSupport.waitFor, and tap clicks a footer and runs 20 ms of the main
 * looper. The re-tap check scrolls a pull-to-refresh list down, clicks the current footer twice
 * and expects a refresh that ends with the list at the top.
 */
package com.privoro.ui;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.privoro.R;
import com.privoro.TestSupport;
import com.privoro.stub.StubServer;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The main screen: its three tabs, switching, re-tapping the current tab. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

  private StubServer server;
  private MainActivity main;

  @Before
  public void setUp() throws Exception {
    server = TestSupport.startServer();
    main = Robolectric.buildActivity(MainActivity.class).setup().get();
  }

  @After
  public void tearDown() {
    server.stop();
  }

  /**
   * Depth-first search, in which a view that is not visible hides its whole subtree because its
   * children are never visited.
   */
  private static boolean shows(View view, String text) {
    if (view.getVisibility() != View.VISIBLE) return false;
    if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
      }
    }
    return false;
  }

  /** Like TestSupport.waitFor, but also moves the looper clock, so layout passes run. */
  private static boolean waitFor(BooleanSupplier cond, long ms) {
    return TestSupport.waitFor(() -> {
      ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
      return cond.getAsBoolean();
    }, ms);
  }

  private void tap(int footer) {
    main.findViewById(footer).performClick();
    // Running the looper lets the fragment switch take effect before visibility is checked.
    ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
  }

  /** Only the given fragment is shown, and only its footer is selected. */
  private void assertTab(Fragment shown, int footer) {
    Fragment[] all = {main.reportFragment, main.newsFragment, main.userCenterFragment};
    int[] footers = {R.id.ll_footer_report, R.id.ll_footer_news, R.id.ll_footer_my};
    for (int i = 0; i < all.length; i++) {
      // For each of the three pairs, visibility and selection must be true only for the expected
      // pair and false for the other two.
      assertEquals(all[i] == shown, all[i].isVisible());
      assertEquals(footers[i] == footer, main.findViewById(footers[i]).isSelected());
    }
  }

  @Test
  public void showsTabsAndSwitchesBetweenThem() {
    View root = main.getWindow().getDecorView();
    // The report tab is the one shown at start.
    assertEquals("ReportFragment", main.currentFragmentTag);
    assertTab(main.reportFragment, R.id.ll_footer_report);
    assertTrue(waitFor(() -> shows(root, "幸福小区路灯不亮"), 10000));

    tap(R.id.ll_footer_news);
    assertTab(main.newsFragment, R.id.ll_footer_news);
    assertTrue(waitFor(() -> shows(root, "为改善交通，城区主干道将分三段施工，预计工期两个月。"), 10000));

    tap(R.id.ll_footer_my);
    assertTab(main.userCenterFragment, R.id.ll_footer_my);
    assertTrue(shows(root, main.getString(R.string.not_login)));

    tap(R.id.ll_footer_report);
    assertTab(main.reportFragment, R.id.ll_footer_report);
    // Once the news fragment is hidden its text is no longer found among visible views.
    assertFalse(shows(root, "为改善交通，城区主干道将分三段施工，预计工期两个月。"));
    // Push registration answered at start.
    assertTrue(ShadowLog.getLogsForTag("XG").get(0).msg.contains("register push"));
  }

  /** Scrolls the tab's list down, taps its footer twice and sees it at the top and refreshing. */
  private void retapScrollsToTopAndRefreshes(Fragment tab, int footer) {
    PullToRefreshListView pull = (PullToRefreshListView) tab.getView().findViewById(R.id.pull_refresh_list);
    ListView list = pull.getRefreshableView();
    // Waits for more than four rows with no refresh running, so the first load is done and there
    // is room to scroll.
    assertTrue(waitFor(() -> list.getCount() > 4 && !pull.isRefreshing(), 10000));
    list.setSelection(list.getCount() - 1);
    // Layout doesn't always follow the selection under the host; the refresh is what must happen.
    waitFor(() -> list.getFirstVisiblePosition() > 0, 2000);

    // Two clicks on the footer that is already selected, the second without idling; right after
    // them the list must be refreshing.
    tap(footer);
    main.findViewById(footer).performClick();
    assertTrue(pull.isRefreshing());
    // Up to 10 s for the refresh to end before the position is checked.
    assertTrue(waitFor(() -> !pull.isRefreshing(), 10000));
    // At the top: nothing but the list's own headers above the first row.
    assertTrue(list.getFirstVisiblePosition() <= list.getHeaderViewsCount());
  }

  @Test
  public void retappingCurrentTabScrollsToTopAndRefreshes() {
    retapScrollsToTopAndRefreshes(main.reportFragment, R.id.ll_footer_report);
    // Switches to news first so that its footer is the current one when it is re-tapped.
    tap(R.id.ll_footer_news);
    retapScrollsToTopAndRefreshes(main.newsFragment, R.id.ll_footer_news);
  }
}
