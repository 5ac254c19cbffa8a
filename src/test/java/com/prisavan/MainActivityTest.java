/*
 * Starts MainActivity under different cached categories, intent extras and static App states. Each
 * test checks the tabs it builds, the fragment it shows, the activities and dialogs it opens and
 * what it posts to the server. Most tests go through start, which waits until the bar has laid out
 * a row for every tab in mainBarList, so later clicks find view holders. Preferences written by a
 * test take effect on the next start. A cached App_category decides the bar without asking the
 * server.
 */
package com.prisavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prisavan.activities.FreeCollarActivity;
import com.prisavan.activities.MainActivity;
import com.prisavan.activities.SelectExaminActivity;
import com.prisavan.activities.SelectSubjectActivity;
import com.prisavan.bean.HomeSelectCourse;
import com.prisavan.utils.NetworkStateReceiver;
import com.prisavan.utils.PrefsHelper;
import com.prisavan.view.MyScrollView;
import com.cloudquestionbank_maccounting.R;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivityTest extends AppTest {
    /**
     * %d is filled with a templateId. The list has two courses, so the first course and a
     * remembered one can be told apart.
     */
    private static final String CATEGORY_1078 = "{\"categoryId\":\"1078\",\"templateId\":%d,\"courseList\":[{\"id\":\"301\"},{\"id\":\"302\"}]}";

    private static ActivityController<MainActivity> start(Intent intent) throws Exception {
        // Clearing the static adapter stops the wait below from passing on an adapter left by an
        // earlier activity.
        MainActivity.mainBarAdapter = null;
        ActivityController<MainActivity> controller = launch(intent.setClass(app(), MainActivity.class));
        MainActivity main = controller.get();
        RecyclerView bar = main.findViewById(R.id.mainbar_rv);
        // Waits until every tab has a laid-out row, so tab(main, n) can find a view holder.
        waitFor(() -> main.getMainBarAdapter() != null && bar.getChildCount() == main.mainBarList.size());
        return controller;
    }

    private static MainActivity startMain() throws Exception {
        return start(new Intent()).get();
    }

    private static List<String> tabTitles(MainActivity main) {
        List<String> titles = new ArrayList<>();
        main.mainBarList.forEach(tab -> titles.add(tab.getTitle()));
        return titles;
    }

    private static String shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_content_fl).getClass().getSimpleName();
    }

    private static View tab(MainActivity main, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so tab is
        // only called after start has waited.
        return ((RecyclerView) main.findViewById(R.id.mainbar_rv)).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void categoryIsAskedOnceCachedAndBuildsTheBar() throws Exception {
        MainActivity main = startMain();
        // With nothing cached, the category comes from the server and the first course, 301,
        // becomes current. The answer is stored under App_category.
        assertEquals(List.of("首页", "题库", "精选", "我的"), tabTitles(main));
        assertEquals("HomeFragment", shown(main));
        assertEquals("301", app().currentCourse.getId());
        assertEquals("1078", new Gson().fromJson(prefs().getString("App_category", null), HomeSelectCourse.class).getCategoryId());

        // The second start reads App_category, so the server sees only one request.
        startMain();
        assertEquals(1, server.posted("/exam/getCategoryCourse").size());
    }

    @Test
    public void templatesShowTheirFixedBars() throws Exception {
        // Each row holds a templateId, the expected bar titles and the first fragment; these
        // templates yield fixed bars.
        String[][] expected = {{"1", "学习 精选 我的", "ModuleHomeFragment1"}, {"3", "发现 学习 热卖 我的", "FindFragment"},
                {"4", "首页 题库 我的", "HomeFragmentTwo"}};
        for (String[] template : expected) {
            prefs().edit().putString("App_category", String.format(CATEGORY_1078, Integer.parseInt(template[0]))).apply();
            MainActivity main = startMain();
            assertEquals(template[1], String.join(" ", tabTitles(main)));
            assertEquals(template[2], shown(main));
        }
    }

    @Test
    public void rememberedCourseBecomesCurrent() throws Exception {
        // A course remembered in the user_ preferences wins over the first course in the list. It
        // is set both on the App and on the static MainActivity field.
        new PrefsHelper(app(), "user_", 0).edit().putString("default_course", "{\"id\":\"302\"}").apply();
        startMain();
        assertEquals("302", app().currentCourse.getId());
        assertEquals("302", MainActivity.currentCourse.getId());
    }

    @Test
    public void categoryExtraStartsWithoutLoadedCoursesRememberedCourseOrCourseId() throws Exception {
        Intent category = new Intent().putExtra("categoryId", "1078");
        // A categoryId extra alone still opens HomeFragment. Adding a homeSelectCourse extra
        // selects the first course, 301. With offlineTag set, the courseId extra picks 302.
        assertEquals("HomeFragment", shown(start(new Intent(category)).get()));
        String tabs = "{\"categoryId\":\"1078\",\"courseList\":[{\"id\":\"301\"},{\"id\":\"302\"}],\"appTabbarList\":[{\"type\":\"1\"}]}";
        start(new Intent(category).putExtra("homeSelectCourse", tabs));
        assertEquals("301", MainActivity.currentCourse.getId());
        open(new Intent(category).setClass(app(), MainActivity.class).putExtra("offlineTag", true).putExtra("courseId", "302"));
        assertEquals("302", MainActivity.currentCourse.getId());
    }

    @Test
    public void emptyCourseListOpensExamChoice() throws Exception {
        // An empty course list sends the user to exam choice instead of building the bar.
        prefs().edit().putString("App_category", "{\"categoryId\":\"2002\",\"courseList\":[]}").apply();
        open(new Intent(app(), MainActivity.class));
        assertEquals(SelectExaminActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cachedCategoryWithoutTabsIsRetriedThenReported() throws Exception {
        // Template 0 with no tab list ends in the unknown-error toast.
        prefs().edit().putString("App_category", String.format(CATEGORY_1078, 0)).apply();
        open(new Intent(app(), MainActivity.class));
        assertEquals(app().getString(R.string.unknown_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tabsSwitchFragmentsScrollAndShowTheRedDot() throws Exception {
        MainActivity main = startMain();
        // The red dot on the second tab shows once the server answer arrives, while the first tab
        // keeps it hidden.
        waitFor(() -> tab(main, 1).findViewById(R.id.bar_red_dot).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, tab(main, 0).findViewById(R.id.bar_red_dot).getVisibility());

        tab(main, 2).performClick();
        idle();
        assertEquals("FeaturedCourseFragment", shown(main));
        // The tab's title is passed to the fragment as its title argument.
        assertEquals("精选", main.getSupportFragmentManager().findFragmentById(R.id.main_content_fl).getArguments().getString("title"));
        assertTrue(tab(main, 2).findViewById(R.id.bar_title_tv).isSelected());

        MyScrollView scroll = main.findViewById(R.id.home_scrollview);
        // Smooth scrolling is off, so the scroll happens at once. Clicking the already selected
        // tab scrolls the home view back to 0, here from 100.
        scroll.setSmoothScrollingEnabled(false);
        scroll.setScrollY(100);
        tab(main, 2).performClick();
        assertEquals(0, scroll.getScrollY());

        Map<Integer, String> fragments = new HashMap<>();
        // Each entry is a tab type and the fragment switchFragment shows for it; types 4 and 10
        // share FeaturedCourseFragment.
        String[] names = {"1 HomeFragment", "2 ClassFragment", "4 FeaturedCourseFragment", "5 MyClassFragment", "6 MyFragment",
                "7 LiveFragmentNew", "8 MyQuestionsFragment", "9 PublicClassFragment", "10 FeaturedCourseFragment",
                "11 HomeVideoModuleFragment", "12 QuestionBankCourseFragment", "13 HomeLiveModuleFragment", "15 StudyFragment",
                "19 QuestionBankFragment"};
        for (String name : names) {
            main.switchFragment(Integer.parseInt(name.split(" ")[0]));
            idle();
            assertEquals(name, name.split(" ")[0] + " " + shown(main));
        }
        // Type 3 shows no fragment but starts FreeCollarActivity with the category id.
        main.switchFragment(3);
        Intent free = shadowOf(app()).getNextStartedActivity();
        assertEquals(FreeCollarActivity.class.getName(), free.getComponent().getClassName());
        assertEquals("1078", free.getStringExtra("categoryId"));
    }

    @Test
    public void offlineBarOpensMineAndSwitches() throws Exception {
        // offlineTag switches to the offline bar, which opens on MyFragment with the mine entry
        // selected.
        MainActivity main = open(new Intent(app(), MainActivity.class).putExtra("offlineTag", true));
        assertEquals(View.VISIBLE, main.findViewById(R.id.offline_ll).getVisibility());
        assertEquals("MyFragment", shown(main));
        assertTrue(main.findViewById(R.id.main_mybar_tv).isSelected());

        main.findViewById(R.id.main_homebar_ll).performClick();
        idle();
        assertEquals("HomeFragment", shown(main));
        assertTrue(main.findViewById(R.id.main_homebar_iv).isSelected());
        assertFalse(main.findViewById(R.id.main_mybar_iv).isSelected());
    }

    @Test
    public void jumpTabOnResumeAndNewIntent() throws Exception {
        ActivityController<MainActivity> controller = start(new Intent());
        MainActivity main = controller.get();
        // A pending jumpTab is used on resume and then reset to -1, so it runs once; 6 gives
        // MyFragment.
        App.jumpTab = 6;
        controller.pause().resume();
        idle();
        assertEquals("MyFragment", shown(main));
        assertEquals(-1, App.jumpTab);

        // 9527, with a class category and course set, opens subject choice with a course list that
        // includes 302.
        App.jumpTab = 9527;
        App.classCategory = new Gson().fromJson("{\"categoryId\":\"1078\"}", HomeSelectCourse.class);
        App.classCourse = new Gson().fromJson("{\"id\":\"302\"}", HomeSelectCourse.CourseListBean.class);
        controller.pause().resume();
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent subject = shadowOf(app()).getNextStartedActivity();
        assertEquals(SelectSubjectActivity.class.getName(), subject.getComponent().getClassName());
        assertTrue(subject.getStringExtra("courseList").contains("302"));

        prefs().edit().putString("App_category", String.format(CATEGORY_1078, 4)).apply();
        // A new intent rebuilds the bar from the cache, here template 4 with three tabs.
        controller.newIntent(new Intent(app(), MainActivity.class));
        idle();
        assertEquals(List.of("首页", "题库", "我的"), tabTitles(main));
    }

    @Test
    public void classlessCategoryOffersCustomerService() throws Exception {
        signIn();
        ActivityController<MainActivity> controller = start(new Intent());
        App.jumpTab = 9527;
        // Category 2001 yields a two-button dialog on resume, and jumpTab is reset.
        App.classCategory = new Gson().fromJson("{\"categoryId\":\"2001\"}", HomeSelectCourse.class);
        controller.pause().resume();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_left_btn) != null);
        assertEquals(-1, App.jumpTab);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The left button starts a chat intent with the signed-in uid as token and the nickname in
        // the user info map, then dismisses the dialog.
        dialog.findViewById(R.id.dialog_left_btn).performClick();
        Intent chat = shadowOf(app()).getNextStartedActivity();
        assertEquals("cn.udesk.action.CHAT", chat.getAction());
        assertEquals("u1", chat.getStringExtra("sdk_token"));
        assertEquals("小明", ((Map<?, ?>) chat.getSerializableExtra("user_info")).get("nick_name"));
        assertFalse(dialog.isShowing());

        App.jumpTab = 9527;
        controller.pause().resume();
        waitFor(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_left_btn) != null);
        // With no active network, the left button only shows the network error toast and starts
        // nothing.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_left_btn).performClick();
        assertEquals(app().getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app()).getNextStartedActivity());

        App.jumpTab = 9527;
        controller.pause().resume();
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_btn) != null);
        // The right button only dismisses the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_btn).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private static void keepPendingJump() {
        // Writes the same two keys JumpManager reads: the flag, and JumpParam JSON holding a link.
        prefs().edit().putBoolean("pending_jump", true).putString("pending_jump_param", "{\"pageId\":\"20\",\"link\":\"http://127.0.0.1/page\"}").apply();
    }

    @Test
    public void pendingJumpRunsOnceForSignedInMembers() throws Exception {
        keepPendingJump();
        // Neither a signed-out start nor a signed-in visitor's start runs the pending jump.
        startMain();
        App.isVisitor = true;
        signIn();
        startMain();
        assertNull(shadowOf(app()).getNextStartedActivity());

        App.isVisitor = false;
        startMain();
        // A signed-in member's start opens the link. The next start opens nothing, because the
        // flag is cleared after one run.
        assertEquals("http://127.0.0.1/page", shadowOf(app()).getNextStartedActivity().getDataString());
        startMain();
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void secondBackWithinTwoSecondsExits() throws Exception {
        keepPendingJump();
        MainActivity main = startMain();
        FreeCollarActivity other = open(new Intent(app(), FreeCollarActivity.class));
        // The first back press only shows the toast. The second, right after, finishes
        // MainActivity and the other open activity and clears the pending-jump flag.
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertTrue(other.isFinishing());
        assertFalse(jump.JumpManager.getInstance().hasPendingJump(app()));
    }

    @Test
    public void noticeDialogReportsChangedSettingAndOpensSettings() throws Exception {
        MainActivity main = startMain();
        prefs().edit().putString("isOpenNoticeAuthority", "1").apply();
        // Notifications are off while the stored setting says on, so the dialog posts isOpen 0 and
        // stores "0".
        shadowOf(app().getSystemService(android.app.NotificationManager.class)).setNotificationsEnabled(false);
        keepPendingJump();
        main.showNoticeDialog();
        waitFor(() -> "0".equals(prefs().getString("isOpenNoticeAuthority", null)));
        assertEquals("0", server.posted("/userInfo/updateNoticeAuthority").get(0).get("isOpen"));

        Dialog dialog = ShadowDialog.getLatestDialog();
        // Closing the dialog runs the pending jump, so the link opens.
        dialog.findViewById(R.id.close_iv).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals("http://127.0.0.1/page", shadowOf(app()).getNextStartedActivity().getDataString());

        main.showNoticeDialog();
        // The go button opens this app's notification settings page.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_go).performClick();
        Intent settings = shadowOf(app()).getNextStartedActivity();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.getAction());
        assertEquals(app().getPackageName(), settings.getStringExtra("android.provider.extra.APP_PACKAGE"));
    }

    @Test
    public void startBindsGrowingIoAndDestroyStopsTheReceiver() throws Exception {
        signIn();
        ActivityController<MainActivity> controller = start(new Intent());
        // Starting as a signed-in member posts device, user and package details, with is_visitor
        // 0.
        waitFor(() -> !server.posted("/index/addGIOMsg").isEmpty());
        Map<String, String> gio = server.posted("/index/addGIOMsg").get(0);
        assertEquals(App.getPhoneUuid(app()), gio.get("phone_uuid"));
        assertEquals("u1", gio.get("userid"));
        assertEquals(app().getPackageName(), gio.get("package_name"));
        assertEquals(App.market, gio.get("market"));
        assertEquals("0", gio.get("is_visitor"));
        // The network receiver is registered while the activity lives and unregistered by destroy.
        assertTrue(shadowOf(app()).getRegisteredReceivers().stream().anyMatch(r -> r.broadcastReceiver instanceof NetworkStateReceiver));

        controller.pause().stop().destroy();
        assertFalse(shadowOf(app()).getRegisteredReceivers().stream().anyMatch(r -> r.broadcastReceiver instanceof NetworkStateReceiver));
    }
}
