/*
 * Drives the boot-ad screen, the page-ad dialog and ad event reporting against the local test
 * server. Each test checks which activity starts next, which ad records are posted and what the
 * main screen shows after a jump. Ad lists are built as JSON response bodies and boot ads are
 * launched through ads. Taps go through raw touch events or performClick, depending on how the
 * view handles clicks. Static App fields that a test sets, such as showBootAd or courseChanged,
 * are reset by the base class before each test.
 */
package com.prisavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisavan.activities.FreeCollarActivity;
import com.prisavan.activities.MainActivity;
import com.prisavan.activities.SelectExaminActivity;
import com.prisavan.activities.SelectSubjectActivity;
import com.prisavan.bean.ADMData;
import com.prisavan.fragments.MyQuestionsFragment;
import com.prisavan.loginandregister.AdvertisementOneActivity;
import com.prisavan.loginandregister.ChooseLoginModeActivity;
import com.prisavan.view.RootAdsViewPager;
import com.cloudquestionbank_maccounting.R;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Map;

import dialog.AdDialog;

public class AdsTest extends AppTest {
    /**
     * TAB_AD carries tabType 4, which the tests expect to end up in App.jumpTab. LINK_AD carries a
     * link that opens as an intent's data string.
     */
    private static final String TAB_AD = "{\"id\":\"boot1\",\"pageId\":\"16\",\"tabType\":\"4\"}";
    private static final String LINK_AD = "{\"id\":\"boot2\",\"pageId\":\"20\",\"link\":\"http://127.0.0.1/page/live\"}";

    /**
     * Wraps the given ad objects in a successful list response; with no arguments the list is
     * empty.
     */
    private static String banner(String... ads) {
        return "{\"errcode\":0,\"list\":[" + String.join(",", ads) + "]}";
    }

    /**
     * act names the page to open after the ads, and banner is the ad list JSON, or null for none.
     * The course extra is checked later on the started MainActivity.
     */
    private static ActivityController<AdvertisementOneActivity> ads(String act, String banner) throws Exception {
        return launch(new Intent(app(), AdvertisementOneActivity.class).putExtra("act", act).putExtra("banner", banner)
                .putExtra("homeSelectCourse", "{\"categoryId\":\"1078\"}"));
    }

    private static String nextStarted() {
        // getNextStartedActivity consumes the intent, so each start is seen by one call only; the
        // result is null when nothing was started.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static void tap(View view) {
        // A raw down/up pair at (5,5) lets the view's own touch handling decide the tap, unlike
        // performClick.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    private static boolean dotSelected(LinearLayout dots, int index) {
        // A dot counts as selected when its background was inflated from the selected-dot drawable
        // resource.
        return shadowOf(dots.getChildAt(index).getBackground()).getCreatedFromResId() == R.drawable.shape_rootads_point_selected;
    }

    @Test
    public void bootAdsPlayCountDownAndOpenTheNamedPage() throws Exception {
        AdvertisementOneActivity ads = ads("main", banner(TAB_AD, LINK_AD, "{\"id\":\"boot3\"}")).get();
        LinearLayout dots = ads.findViewById(R.id.root_ad_pager_indicator);
        RootAdsViewPager pager = ads.findViewById(R.id.root_ad_pager);
        TextView skip = ads.findViewById(R.id.id_jump);
        // Three ads give three dots. The pager opens on an item that is 1 modulo 3, so the second
        // dot is lit.
        assertEquals(3, dots.getChildCount());
        assertEquals(1, pager.getCurrentItem() % 3);
        assertTrue(dotSelected(dots, 1));
        assertFalse(dotSelected(dots, 0));
        assertEquals(View.GONE, ads.findViewById(R.id.default_ad).getVisibility());
        assertEquals(app().getString(R.string.advertisement_title), ((TextView) ads.findViewById(R.id.id_tv_title)).getText());
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) + app().getString(R.string.advertisement_content),
                ((TextView) ads.findViewById(R.id.id_tv_content)).getText().toString());

        // The skip label counts down one per second: 5s at start and 3s after two seconds, by
        // which time the pager has moved one page on.
        assertEquals("跳过5s", skip.getText().toString());
        seconds(2);
        assertEquals(2, pager.getCurrentItem() % 3);
        assertEquals("跳过3s", skip.getText().toString());
        // Back is consumed during the ads and starts nothing.
        assertTrue(ads.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertNull(shadowOf(app()).peekNextStartedActivity());

        // Two plus three seconds run out the five-second countdown. That opens the page named by
        // act with the course extra and finishes the ads.
        seconds(3);
        Intent main = shadowOf(app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getStringExtra("homeSelectCourse").contains("1078"));
        assertTrue(ads.isFinishing());
    }

    @Test
    public void withoutAdsTheNamedPageOpensOnceAtOnce() throws Exception {
        String[][] pages = {{"login", ChooseLoginModeActivity.class.getName()}, {"selectSubject", SelectSubjectActivity.class.getName()},
                {"selectExamin", SelectExaminActivity.class.getName()}, {"main", MainActivity.class.getName()}};
        // With no banner, each act value maps to its own activity. nextStarted consumes the start,
        // so the next round begins clean.
        for (String[] page : pages) {
            ads(page[0], null);
            assertEquals(page[1], nextStarted());
        }
        // An empty ad list also goes straight to the page.
        ads("main", banner());
        assertEquals(MainActivity.class.getName(), nextStarted());

        // With showBootAd off, the ads are skipped even though the list holds two. Six more
        // seconds start nothing, so no countdown runs later.
        App.showBootAd = false;
        ads("main", banner(TAB_AD, LINK_AD));
        assertEquals(MainActivity.class.getName(), nextStarted());
        seconds(6);
        assertNull(nextStarted());
    }

    @Test
    public void skipRecordsTheFirstAdAndOpensTheNextPage() throws Exception {
        AdvertisementOneActivity ads = ads("main", banner(TAB_AD, LINK_AD)).get();
        // Skipping posts a record for the first ad with event 3. The post is asynchronous, hence
        // the wait.
        ads.findViewById(R.id.id_jump).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted());
        waitFor(() -> !server.posted("/userInfo/addAdRecord").isEmpty());
        Map<String, String> record = server.posted("/userInfo/addAdRecord").get(0);
        assertEquals("boot1", record.get("id"));
        assertEquals("3", record.get("event"));
    }

    @Test
    public void tapOnAnAdJumpsWhenSignedIn() throws Exception {
        // Signed out, a tap still leads to MainActivity; the record and jumpTab checks come only
        // after signIn.
        tap(ads("main", banner(LINK_AD, TAB_AD)).get().findViewById(R.id.root_ad_pager));
        assertEquals(MainActivity.class.getName(), nextStarted());

        signIn();
        tap(ads("main", banner(LINK_AD, TAB_AD)).get().findViewById(R.id.root_ad_pager));
        assertEquals(MainActivity.class.getName(), nextStarted());
        // The record names boot1, the second ad in the list, because the pager opens on item 1.
        // Its tabType 4 lands in App.jumpTab.
        waitFor(() -> App.jumpTab == 4 && server.posted("/userInfo/addAdRecord").size() == 1);
        assertEquals("boot1", server.posted("/userInfo/addAdRecord").get(0).get("id"));
        assertEquals("2", server.posted("/userInfo/addAdRecord").get(0).get("event"));
        // This cached bar has only tab type 1, yet FeaturedCourseFragment, the fragment for type
        // 4, is shown because jumpTab is pending.
        prefs().edit().putString("App_category", "{\"categoryId\":\"1078\",\"courseList\":[{\"id\":\"301\"}],\"appTabbarList\":[{\"type\":\"1\"}]}").apply();
        MainActivity main = open(new Intent(app(), MainActivity.class));
        assertEquals("FeaturedCourseFragment", main.getSupportFragmentManager().findFragmentById(R.id.main_content_fl).getClass().getSimpleName());

        // With the order swapped, the shown ad is the link ad, so the tap opens the link first.
        // MainActivity starts only once the ads screen is paused and resumed.
        ActivityController<AdvertisementOneActivity> controller = ads("main", banner(TAB_AD, LINK_AD));
        tap(controller.get().findViewById(R.id.root_ad_pager));
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        assertEquals("http://127.0.0.1/page/live", shadowOf(app()).getNextStartedActivity().getDataString());
        controller.pause().resume();
        assertEquals(MainActivity.class.getName(), nextStarted());
    }

    @Test
    public void pageAdsAreAskedOncePerPageAndShownInTheDialog() throws Exception {
        FreeCollarActivity page = open(new Intent(app(), FreeCollarActivity.class));
        // The first call posts isChange 0 and shows the single returned ad in an AdDialog.
        MainActivity.loadAdList("1", "1078", "301", "1.0", "1", page);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AdDialog);
        assertEquals("0", server.posted("/userInfo/getAdList").get(0).get("isChange"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(1, ((ViewGroup) dialog.findViewById(R.id.ad_list_ll)).getChildCount());
        dialog.findViewById(R.id.ad_close_tv).performClick();
        assertFalse(dialog.isShowing());

        // Four calls in all lead to three posts, so one call is not sent. Only the call made after
        // courseChanged posts isChange 1.
        MainActivity.loadAdList("1", "1078", "301", "1.0", "1", page);
        MainActivity.loadAdList("1", "1078", "301", "1.0", "2", page);
        App.courseChanged = true;
        MainActivity.loadAdList("1", "1078", "301", "1.0", "2", page);
        waitFor(() -> server.posted("/userInfo/getAdList").size() == 3);
        // The short sleep and idle give any late fourth request time to arrive before the count is
        // checked. The latest dialog is still the first, so no new one was shown.
        Thread.sleep(100);
        idle();
        assertEquals(3, server.posted("/userInfo/getAdList").size());
        assertEquals(1, server.posted("/userInfo/getAdList").stream().filter(post -> "1".equals(post.get("isChange"))).count());
        assertEquals(dialog, ShadowDialog.getLatestDialog());

        // With resetAdState set and the server stopped, a fresh request fails and shows the
        // network error toast.
        App.resetAdState = true;
        server.stop();
        MainActivity.loadAdList("1", "1078", "301", "1.0", "1", page);
        waitFor(() -> app().getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void dialogTapRecordsAndJumps() throws Exception {
        prefs().edit().putString("App_category", "{\"categoryId\":\"1078\",\"courseList\":[{\"id\":\"301\"}],\"appTabbarList\":[{\"type\":\"1\"},{\"type\":\"8\"}]}").apply();
        MainActivity main = open(new Intent(app(), MainActivity.class));
        RecyclerView bar = main.findViewById(R.id.mainbar_rv);
        waitFor(() -> bar.getChildCount() == 2 && App.jumpTab == -1);
        assertEquals("HomeFragment", main.getSupportFragmentManager().findFragmentById(R.id.main_content_fl).getClass().getSimpleName());
        // Clicking a tabType 8 ad in the dialog switches MainActivity to MyQuestionsFragment,
        // selects the second bar tab and resets jumpTab to -1.
        MainActivity.showAdDialog(new Gson().fromJson(banner("{\"id\":\"home8\",\"pageId\":\"16\",\"tabType\":\"8\"}"), ADMData.class).getList(), main);
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ad_list_ll)).getChildAt(0).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_content_fl) instanceof MyQuestionsFragment);
        assertEquals(-1, App.jumpTab);
        assertTrue(bar.getChildAt(1).findViewById(R.id.bar_title_tv).isSelected());
        assertFalse(bar.getChildAt(0).findViewById(R.id.bar_title_tv).isSelected());

        FreeCollarActivity page = open(new Intent(app(), FreeCollarActivity.class));
        // From another page, the same kind of click dismisses the dialog and sets jumpTab to 4. By
        // then two click records have been posted.
        MainActivity.showAdDialog(new Gson().fromJson(banner(TAB_AD), ADMData.class).getList(), page);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ViewGroup) dialog.findViewById(R.id.ad_list_ll)).getChildAt(0).performClick();
        assertFalse(dialog.isShowing());
        waitFor(() -> App.jumpTab == 4 && server.posted("/userInfo/addAdRecord").size() == 2);
        assertEquals("2", server.posted("/userInfo/addAdRecord").get(0).get("event"));
    }

    @Test
    public void adRecordPostsItsFieldsAndReportsFailure() throws Exception {
        // The arguments are the ad id, event and page type, posted as id, event and pageType.
        MainActivity.reportAdEvent("home1", "1", "1", app(), "test");
        waitFor(() -> !server.posted("/userInfo/addAdRecord").isEmpty());
        Map<String, String> record = server.posted("/userInfo/addAdRecord").get(0);
        assertEquals("home1 1 1", record.get("id") + " " + record.get("event") + " " + record.get("pageType"));

        // With the server stopped, the post fails and the network error toast appears.
        server.stop();
        MainActivity.reportAdEvent("home1", "1", "1", app(), "test");
        waitFor(() -> app().getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
    }
}
