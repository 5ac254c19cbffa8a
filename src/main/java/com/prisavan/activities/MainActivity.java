/*
 * Hosts the bottom tab bar and swaps one content fragment at a time into the main content
 * container, choosing the fragment class from the course template id and the tab type. Startup
 * reads course data from the launch intent, or from the app-wide copy when offline. When that data
 * lacks courses or tabs, fetchInterestCourses obtains it and then reaches applyCourse, which picks
 * the starting tab and the current course, builds the bar through setupMainBar, calls
 * switchFragment and finally checkPendingJump. Much state is static and shared: homeSelectCourse,
 * currentCourse, fragment and adapter references, screen metrics, and App fields such as jumpTab,
 * currentTab and jumpCourseId, which switchFragment and onResume read and reset to -1. Static
 * helpers also request, show and record ad dialogs, allowing a page's ad request only once per
 * reset through firstAdRequest.
 */
package com.prisavan.activities;

import adapter.MainBarAdapter;

import dialog.AdDialog;

import jump.JumpManager;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.udesk.UdeskSDKManager;
import cn.udesk.config.UdeskConfig;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prisavan.App;
import com.prisavan.bean.ADMData;
import com.prisavan.bean.HomeSelectCourse;
import com.prisavan.bean.JumpParam;
import com.prisavan.bean.MainBarList;
import com.prisavan.fragments.BkktMyFragment;
import com.prisavan.fragments.ClassFragment;
import com.prisavan.fragments.FeaturedCourseFragment;
import com.prisavan.fragments.HomeFragment;
import com.prisavan.fragments.HomeLiveModuleFragment;
import com.prisavan.fragments.HomeVideoModuleFragment;
import com.prisavan.fragments.LiveFragmentNew;
import com.prisavan.fragments.MyClassFragment;
import com.prisavan.fragments.MyFragment;
import com.prisavan.fragments.MyQuestionsFragment;
import com.prisavan.fragments.PublicClassFragment;
import com.prisavan.fragments.QuestionBankCourseFragment;
import com.prisavan.fragments.bktk_module.HomeFragmentTwo;
import com.prisavan.fragments.bktk_module.MyBKTKFragment;
import com.prisavan.fragments.bktk_module.QuestionBankFragment;
import com.prisavan.fragments.module.FeaturedCourseOneFragment;
import com.prisavan.fragments.module.MineFragment;
import com.prisavan.fragments.module.ModuleHomeFragment1;
import com.prisavan.fragments.module2.FeaturedCourseTowFragment;
import com.prisavan.fragments.module2.FindFragment;
import com.prisavan.fragments.module2.MTowMineFragment;
import com.prisavan.fragments.module2.StudyFragment;
import com.prisavan.utils.HttpRequest;
import com.prisavan.utils.JumpHelper;
import com.prisavan.utils.ListUtil;
import com.prisavan.utils.LogFile;
import com.prisavan.utils.NetworkUtil;
import com.prisavan.utils.PageTypeUtil;
import com.prisavan.utils.PrefsHelper;
import com.prisavan.view.MessageDialog;
import com.prisavan.view.MyScrollView;
import com.prisavan.view.ToastUtil;
import com.cloudquestionbank_maccounting.R;
import com.gensee.vod.VodSite;
import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tencent.bugly.beta.Beta;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    public static int savedTab;

    /**
     * Views of the offline-mode bar item that is currently highlighted; selectBarItem clears their
     * selected state before marking a new item, and they stay null until the first selection.
     */
    private LinearLayout selectedLayout, homeBarLayout, myBarLayout;
    /**
     * Bottom navigation container; onNewIntent forces it visible every time a new intent arrives.
     */
    public static LinearLayout menuLayout;
    /**
     * Shown only on the offline path of onCreate, after bindViews has looked it up.
     */
    public static LinearLayout offlineLayout;
    private FrameLayout contentLayout;
    private ImageView selectedIcon;
    private TextView selectedLabel;

    /**
     * Time in milliseconds of the last back press that showed the exit hint; starting at 0 makes
     * the first press always show the hint, because the current time is far more than 2000 ms past
     * zero.
     */
    private long lastBackPressTime = 0;

    /**
     * Course the home screens are built around. onCreate seeds it from the saved default_course
     * JSON, applyCourse overwrites it from the course list and then from the saved default if that
     * course is still listed, and switchFragment tab 1 serialises it into the home fragment's
     * arguments.
     */
    public static HomeSelectCourse.CourseListBean currentCourse;
    private List<HomeSelectCourse.CourseListBean> courseList;
    /**
     * Exam selection holding the course list, template id and tab list. It is replaced from the
     * launch intent, from a new intent, from the server response or from handler message 1824, and
     * currentTemplateId creates an empty one with template 0 when it is null.
     */
    public static HomeSelectCourse homeSelectCourse;
    public static HomeFragment homeFragment;
    public static ClassFragment classFragment;
    public static MyClassFragment myClassFragment;
    /**
     * Replaced by a new instance on every setupMainBar call; checkClassTabbar pushes the red-dot
     * flag into whichever instance is current when its response arrives.
     */
    public static MainBarAdapter mainBarAdapter;
    /**
     * Preferences file named "user_" plus the uid, so each user keeps a separate default course.
     */
    private PrefsHelper userPrefs;
    /**
     * Preferences opened with a null name; only assigned on the online path of onCreate, so it
     * stays null in offline mode.
     */
    public PrefsHelper defaultPrefs;
    public ModuleHomeFragment1 moduleHomeFragment;
    public LiveFragmentNew liveFragment;
    private FeaturedCourseFragment featuredCourseFragment;
    private FeaturedCourseOneFragment featuredCourseOneFragment;
    private MyFragment myFragment;
    private BkktMyFragment bkktMyFragment;
    private MineFragment mineFragment;

    private RecyclerView mainBarRecycler;
    /**
     * Display metrics captured once in onCreate; the dp values are pixel sizes divided by density
     * and truncated, so 1080 px at density 3.0 gives 360 dp.
     */
    public static int screenWidth;
    public static int screenHeight;
    public static int screenWidthDp;
    public static int screenHeightDp;
    public static int screenDensityDpi;
    public static float screenDensity;
    /**
     * Value of the launch "tag" extra, 2 when the extra is absent.
     */
    public int launchTag;

    private int lastTabType = Integer.MIN_VALUE;

    /**
     * Per-page flag telling whether the next ad request for that page title is the first; every
     * listed title starts true and consumeFirstAdRequest sets it to false on use. A title not in
     * this map makes consumeFirstAdRequest return false, so loadAdList sends nothing for it unless
     * the course has just changed.
     */
    public static Map<String, Boolean> firstAdRequest = new HashMap<String, Boolean>() {
        {
            put("首页", true);
            put("考点练习", true);
            put("历年真题", true);
            put("模拟测试", true);
            put("每日一练", true);
            put("考前押题", true);
            put("高频题库", true);
            put("章节课", true);
            put("精选", true);
            put("我的", true);
            put("推广中心", true);
            put("题库", true);
            put("热卖", true);
            put("学习", true);
            put("发现", true);
        }
    };
    public static boolean adShowEnabled = true;
    public static boolean noticeEnabled = true;
    /**
     * Set true in onResume and false in onDestroy; onPause leaves it unchanged, so it stays true
     * while the activity is paused.
     */
    public static boolean isResumed = false;

    /**
     * Category id from the launching or newest intent; onCreate only acts on courseId when this is
     * non-empty.
     */
    private String categoryId;

    /**
     * Course id from the launching or newest intent; onCreate uses it to pick currentCourse, and
     * handleMessage passes it to applyCourse.
     */
    private String courseId;

    /**
     * Set true once onCreate runs; this class never sets it back to false.
     */
    public static boolean isCreated = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //注册GrowingIO
        GrowingIO.getInstance().setUserId(App.getUser(mContext).getUid());

        // The layout must be set before any findViewById in bindViews, and both startup paths call
        // bindViews after this point.
        setContentView(R.layout.com_main_layout);

        // Populates the static screen fields; for example 1080 x 2340 px at density 2.75 yields
        // 392 x 850 dp after the int casts truncate 392.7 and 850.9.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        screenDensityDpi = dm.densityDpi;
        screenDensity = dm.density;
        screenWidthDp = (int) (screenWidth / screenDensity);
        screenHeightDp = (int) (screenHeight / screenDensity);

        //获取保存的课程信息
        userPrefs = new PrefsHelper(mContext, "user_" + App.getUser(mContext).getUid(), 0);
        // Default course saved as JSON under this user's preferences; currentCourse starts from it
        // before any server data arrives.
        String courseJson = userPrefs.getString("default_course", "");
        currentCourse = new Gson().fromJson(courseJson, HomeSelectCourse.CourseListBean.class);
        Intent intent = getIntent();
        // launchTag defaults to 2; showtag below defaults to 1, the id that applyCourse treats as
        // "the first tab in the bar".
        launchTag = intent.getIntExtra("tag", 2);
        isCreated = true;

        // The offline flag is stored app-wide before either branch runs, so switchFragment's
        // offline highlighting and other screens see it.
        App.isOffline = intent.getBooleanExtra("offlineTag", false);
        int showtag = intent.getIntExtra("showtag", 1);
        // Offline path: no requests are made, the app-wide course data is reused, and tab 6 is
        // opened directly with its offline bar item highlighted, without building the recycler tab
        // bar.
        if (App.isOffline) {
            // 离线模式
            bindViews();
            offlineLayout.setVisibility(View.VISIBLE);
            // Reports the visibility change to the analytics agent alongside the real change
            // above.
            VdsAgent.onSetViewVisibility(offlineLayout, View.VISIBLE);
            homeSelectCourse = App.getInstance().homeSelectCourse;
            switchFragment(6);
        } else {
            defaultPrefs = new PrefsHelper(mContext, null, 0);
            String homeSelectCourseJson = intent.getStringExtra("homeSelectCourse");
            homeSelectCourse = new Gson().fromJson(homeSelectCourseJson, HomeSelectCourse.class);

            // bindViews must run before loadCourseTab or the fetch, because setupMainBar needs
            // mainBarRecycler to exist.
            bindViews();

            // App-level main services start here and are stopped again in onDestroy.
            App.getInstance().onMainStart();
            if (App.extraServicesEnabled)
                App.getInstance().startExtraServices();

            // Registers this instance with the app object before the course setup, which may start
            // other screens or jumps.
            App.getInstance().setMainActivity(this);
            // The server is asked again when the intent carried no course data, an empty course
            // list or an empty tab list; otherwise the intent data drives the tabs directly and
            // synchronously.
            if (homeSelectCourse == null || ListUtil.isEmpty(homeSelectCourse.getCourseList())
                    || homeSelectCourse.isEmptyBarList()) {
                fetchInterestCourses(showtag);
            } else {
                loadCourseTab(showtag);
            }

            // Analytics binding is sent only when the app enables it.
            if (App.getInstance().gioEnabled) {
                addGioMessage();
            }
        }

        // Runs after the tab setup above: when loadCourseTab ran synchronously, this overrides the
        // course applyCourse chose; when a fetch is still pending, applyCourse will set
        // currentCourse again once the data arrives.
        categoryId = intent.getStringExtra("categoryId");
        courseId = intent.getStringExtra("courseId");
        if (!TextUtils.isEmpty(categoryId)) {
            if (homeSelectCourse != null && homeSelectCourse.getCourseList() != null) {
                // A null currentCourse or one with a different id triggers the search; the loop
                // has no break, so with duplicate ids the last match wins, and with no match
                // currentCourse stays as it was.
                if (currentCourse == null || !currentCourse.getId().equals(courseId)) {
                    for (HomeSelectCourse.CourseListBean courseListBean : homeSelectCourse.getCourseList()) {
                        if (TextUtils.equals(courseId, courseListBean.getId())) {
                            currentCourse = courseListBean;
                        }
                    }
                }

            }

        }
    }

    /**
     * Handles a relaunch with a new intent: stores it, shows the bottom menu, replaces
     * homeSelectCourse and the two ids, and always refetches course data with the requested tab,
     * or with 9528 when App.jumpTab holds that value.
     */
    @Instrumented
    @Override
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        // setIntent is needed because switchFragment tab 2 reads the isClass extra through
        // getIntent, which would otherwise still return the first intent.
        setIntent(intent);
        int showtag = intent.getIntExtra("showtag", 1);
        menuLayout.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(menuLayout, View.VISIBLE);
        String homeSelectCourseJson = intent.getStringExtra("homeSelectCourse");
        // This intent copy only lasts until fetchInterestCourses replaces homeSelectCourse with
        // fetched or stored data.
        homeSelectCourse = new Gson().fromJson(homeSelectCourseJson, HomeSelectCourse.class);

        categoryId = intent.getStringExtra("categoryId");
        courseId = intent.getStringExtra("courseId");
        if (App.jumpTab == 9528) {
            showtag = 9528;
        }
        fetchInterestCourses(showtag);
    }


    /**
     * Reverses the startup work: clears isResumed, stops the main and extra app services and drops
     * the update download listener.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        isResumed = false;
        App.getInstance().onMainStop();
        App.getInstance().stopExtraServices();
        Beta.unregisterDownloadListener();
    }

    /**
     * Builds the bottom bar as a grid with one column per tab, so all tabs share the width
     * equally; with a null or empty list it only shows an error toast. Each call creates a new
     * adapter and also requests the red-dot state of type 8 for the current category.
     */
    public void setupMainBar(int fragmentId, boolean isShowChange, boolean isReLoad) {
        if (mainBarList != null && mainBarList.size() > 0) {
            final GridLayoutManager layoutManager = new GridLayoutManager(MainActivity.this, mainBarList.size());
            mainBarRecycler.setLayoutManager(layoutManager);
            //设置缓存
            RecyclerView.RecycledViewPool pool = mainBarRecycler.getRecycledViewPool();
            // Keeps up to 10 recycled views of view type 0 in the bar's pool.
            pool.setMaxRecycledViews(0, 10);
            mainBarRecycler.setRecycledViewPool(pool);
            mainBarAdapter = new MainBarAdapter(fragmentId, mContext, mainBarList, currentTemplateId(), isShowChange, isReLoad);
            mainBarRecycler.setAdapter(mainBarAdapter);
            //获取考试页面是否有班级
            checkClassTabbar(String.valueOf(homeSelectCourse.getCategoryId()), "8");
            //设置点击监听
            mainBarAdapter.setOnItemClickListener(new MainBarAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Tapping the tab already shown does nothing. Tab types are numeric strings,
                    // so Integer.valueOf turns "15" into 15 before comparing with App.currentTab.
                    if (App.currentTab != Integer.valueOf(mainBarList.get(position).getType())) {
                        mainBarAdapter.setSelection(Integer.valueOf(mainBarList.get(position).getType()));
                        switchFragment(Integer.valueOf(mainBarList.get(position).getType()));
                    }
                }

                @Override
                public void onScrollTop(View view) {
                    // Scrolls the content fragment's home_scrollview back to the top; fragments
                    // whose view has no such id yield null, which the check below skips.
                    MyScrollView scrollView =
                            MainActivity.this.getSupportFragmentManager().findFragmentById(R.id.main_content_fl).getView().findViewById(R.id.home_scrollview);
                    if (scrollView != null) {
                        scrollView.fullScroll(View.FOCUS_UP);
                    }
                }
            });
        } else {
            // Reached when applyCourse fell through with an empty list or switchFragment rebuilt
            // the bar before any tabs existed.
            showToast(R.string.unknown_error);
        }
    }

    /**
     * Builds the bar with both adapter flags false; used by applyCourse and by switchFragment
     * after a pending jump.
     */
    public void initMainBar(int fragmentId) {
        setupMainBar(fragmentId, false, false);
    }

    public MainBarAdapter getMainBarAdapter() {
        return mainBarAdapter;
    }

    /**
     * Counts refetches started when applyCourse finds no tab list; at most two are attempted and
     * this class never resets the count.
     */
    private int retryCount;

    /**
     * Central setup once course data is known: picks the tab list for the template, normalises the
     * requested tab id, builds the bar, chooses the current course, opens the tab and then runs
     * any pending jump. Without course data it opens exam selection and stops.
     */
    private void applyCourse(int fragmentId, String courseId) {
        if (homeSelectCourse == null || ListUtil.isEmpty(homeSelectCourse.getCourseList())) {
            LogFile.error("VolleyHttpUtil", "-----------homeSelectCourse is null or homeSelectCourse.getCourseList() is null");
            startActivity(new Intent(mContext, SelectExaminActivity.class));
            return;
        }

        // Templates 1, 3 and 4 use fixed tab lists built here; any other template, including 0,
        // takes the list supplied with the course data.
        switch (currentTemplateId()) {
            case 1:
                mainBarList.clear();
                mainBarList.add(new MainBarList(R.drawable.main_homebar_selector1, "学习", 1));
                mainBarList.add(new MainBarList(R.drawable.main_icon_study_selector1, "精选", 4));
                mainBarList.add(new MainBarList(R.drawable.main_mybar_selector1, "我的", 6));
                break;
            case 3:
                mainBarList.clear();
                mainBarList.add(new MainBarList(R.drawable.main_icon_find_selector, "发现", 1));
                mainBarList.add(new MainBarList(R.drawable.main_icon_study_selector, "学习", 15));
                mainBarList.add(new MainBarList(R.drawable.main_icon_hot_sale_selector, "热卖", 4));
                mainBarList.add(new MainBarList(R.drawable.main_icon_my_selector, "我的", 6));
                break;
            case 4:
                mainBarList.clear();
                mainBarList.add(new MainBarList(R.drawable.main_homebar_selector3, "首页", 1));
                mainBarList.add(new MainBarList(R.drawable.main_icon_tiku_selector, "题库", 19));
                mainBarList.add(new MainBarList(R.drawable.main_mybar_selector3, "我的", 6));
                break;
            default:
                // The field is replaced by the course data's list, which is null when the server
                // sent none; the check below handles that.
                mainBarList = homeSelectCourse.getAppTabbarList();
                break;
        }

        // A null list means the data is fetched again with tab 1, up to two times, then only an
        // error toast is shown; in both cases the rest of the setup is skipped.
        if (mainBarList == null) {
            if (retryCount < 2) {
                //重新加载一次
                retryCount++;
                fetchInterestCourses(1);
            } else {
                showToast(R.string.unknown_error);
            }
            return;
        }

        if (mainBarList.size() > 0) {
            // Tab id 1 means "first tab of the bar"; for example a server list whose first item
            // has type "4" turns a request for 1 into 4.
            if (fragmentId == 1) {
                fragmentId = Integer.parseInt(mainBarList.get(0).getType());
            }

            // notMatch becomes true only when the loop reaches the last item without a match; with
            // tabs 1, 15, 4, 6 a request for 7 falls back to the first type, 1. 9528 is replaced
            // the same way unless an item has that type.
            boolean notMatch = false;

            for (int i = 0; i < mainBarList.size(); i++) {
                if (fragmentId == Integer.parseInt(mainBarList.get(i).getType())) {
                    break;
                }
                if (i == mainBarList.size() - 1) {
                    notMatch = true;
                }
            }

            if (notMatch) {
                fragmentId = Integer.parseInt(mainBarList.get(0).getType());
            }

            initMainBar(fragmentId);
        } else {
            showToast(R.string.unknown_error);
        }
        // Publishes the course data app-wide; switchFragment tabs 11 to 13 read the category id
        // from this copy.
        App.getInstance().homeSelectCourse = homeSelectCourse;
        courseList = homeSelectCourse.getCourseList();

        // Index 0 is the fallback: a courseId of "0" (as loadCourseTab passes), null, empty or not
        // in the list keeps the first course. With courses a, b, c and courseId "b", index 1 is
        // chosen.
        int i = 0;
        if (!("0".equals(courseId)) && !TextUtils.isEmpty(courseId)) {
            for (int index = 0; index < courseList.size(); index++) {
                if (courseId.equals(courseList.get(index).getId())) {
                    i = index;
                    break;
                }
            }
        }

        // The list is non-empty here because the check at the top of the method returned
        // otherwise.
        App.getInstance().currentCourse = currentCourse = courseList.get(i);


        // 加载记忆的默认课程
        String courseJson = new PrefsHelper(mContext, "user_" + App.getUser(mContext).getUid(), 0)
                .getString("default_course", null);
        // The remembered default course overrides the index choice when its id is still in the
        // list, except for a 9528 request; the saved bean itself, not the list entry, becomes
        // current.
        if (!TextUtils.isEmpty(courseJson) && fragmentId != 9528) {
            HomeSelectCourse.CourseListBean courseListBean = new Gson().fromJson(courseJson, HomeSelectCourse.CourseListBean.class);
            for (HomeSelectCourse.CourseListBean bean : homeSelectCourse.getCourseList()) {
                if (bean.getId().equals(courseListBean.getId())) {
                    App.getInstance().currentCourse = courseListBean;
                    currentCourse = courseListBean;
                    break;
                }
            }
        }
        // Each listed case passes the same id on; any other id opens tab 1, except 9528 which
        // opens tab 5.
        switch (fragmentId) {
            case 1:
                switchFragment(1);
                break;
            case 2:
                switchFragment(2);
                break;
            case 4:
                switchFragment(4);
                break;
            case 5:
                switchFragment(5);
                break;
            case 6:
                switchFragment(6);
                break;
            case 7:
                switchFragment(7);
                break;
            case 8:
                switchFragment(8);
                break;
            case 9:
                switchFragment(9);
                break;
            case 10:
                switchFragment(10);
                break;
            case 11:
                switchFragment(11);
                break;
            case 12:
                switchFragment(12);
                break;
            case 13:
                switchFragment(13);
                break;
            case 15:
                switchFragment(15);
                break;
            case 19:
                switchFragment(19);
                break;
            default:
                if (fragmentId == 9528) {
                    switchFragment(5);
                } else {
                    switchFragment(1);
                }
                break;
        }

        // Runs last, after the tab switch has been requested, so a pending jump starts from the
        // chosen tab.
        checkPendingJump();
    }

    /**
     * 检查并处理保存的跳转目标
     */
    private void checkPendingJump() {
        JumpManager jumpManager = JumpManager.getInstance();
        // Only a logged-in non-visitor user is jumped; otherwise, or when no parameters are
        // stored, the pending flag stays set so a later call can still act on it.
        if (!jumpManager.hasPendingJump(this)) {
            return;
        }
        PrefsHelper defaultPrefs = new PrefsHelper(mContext, null, 0);
        boolean mIsLogin = defaultPrefs.getBoolean("login_state", false);
        if (mIsLogin && !App.isVisitor) {
            JumpParam param = jumpManager.getJumpParam(mContext);
            if (param != null) {
                // 清除保存的跳转标志，防止重复跳转
                jumpManager.setPendingJump(mContext, false);
                JumpHelper.getInstance().jump(mContext, param);
            }
        }
    }

    /**
     * Tab id to apply when course data arrives through handler message 1824; -1 means none, and
     * handleMessage resets it to -1 after use.
     */
    private int pendingCourseIndex = -1;


    /**
     * Passes courseId "0", so applyCourse starts from the first course before the saved default
     * course is considered.
     */
    private void loadCourseTab(int fragmentId) {
        applyCourse(fragmentId, "0");
    }

    /**
     * Last red-dot state from checkClassTabbar; false until a response carries redDot "1".
     */
    private boolean hasRedDot = false;

    /**
     * Tab items of the bottom bar; each item's type string is a tab id that switchFragment
     * understands. applyCourse rebuilds it for fixed templates or replaces it with the course
     * data's list.
     */
    public List<MainBarList> mainBarList = new ArrayList<>();

    /**
     * Loads course data and continues at loadCourseTab with the given tab id. The literal "1078"
     * is handled as a comma-separated category list: with a single id, the data comes from the
     * App_category preference, or, when that is empty, is requested through SelectSubjectActivity
     * with this activity's handler, and handleMessage picks it up as message 1824.
     */
    public void fetchInterestCourses(final int fragmentId) {
        if (!"1078".contains(",")) {
            PrefsHelper prefsHelper = new PrefsHelper(mContext, null, 0);
            String category = prefsHelper.getString("App_category", null);
            if (TextUtils.isEmpty(category)) {
                SelectSubjectActivity.requestCategory(mContext, handler, "1078");
                return;
            }
            homeSelectCourse = new Gson().fromJson(category, HomeSelectCourse.class);
            loadCourseTab(fragmentId);
            return;
        }

        // With several category ids, the user's interest courses, membership and tab list are
        // fetched from the server instead.
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("sessionid", App.getUser(mContext).getSessionid());
        requestParams.put("uid", App.getUser(mContext).getUid());
        requestParams.put("market", App.market);

        // The loading indicator is dismissed in both callbacks, so it never outlives the request.
        showLoading(false);
        HttpRequest.send(mContext, requestTag, App.baseUrl + "/exam/findUserInterestCourse", "【首页】第四步_获取首页顶部选择的考试及科目", requestParams, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dismissLoading();
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response);
                    int errcode = jsonObject.optInt("errcode");
                    if (errcode == 0) {


                        JSONArray jsonArray = jsonObject.optJSONArray("courseList");

                        // Updates membership only for the course the app currently holds: isMember
                        // "1" sets the member flag and remembers the course id, any other value
                        // clears both, and an entry without the key changes nothing.
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject subJsonObject = jsonArray.getJSONObject(i);
                                //课程id
                                String courseId = subJsonObject.optString("id");

                                if (App.getInstance().currentCourse != null && !TextUtils.isEmpty(App.getInstance().currentCourse.getId())) {
                                    if (courseId.equals(App.getInstance().currentCourse.getId())) {
                                        if (subJsonObject.has("isMember")) {
                                            if (subJsonObject.optString("isMember").equals("1")) {
                                                App.isMember = true;
                                                App.memberCourseId = courseId;
                                            } else {
                                                App.isMember = false;
                                                App.memberCourseId = "";
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // The interestExam object becomes the new course data; the unit flag is
                        // copied onto it from the top level of the response.
                        JSONObject jsonInterestExam = jsonObject.optJSONObject("interestExam");

                        HomeSelectCourse homeSelectCourse = new Gson().fromJson(
                                jsonInterestExam.toString(), HomeSelectCourse.class);
                        MainActivity.this.homeSelectCourse = homeSelectCourse;
                        homeSelectCourse.setIsShowUnit(jsonObject.optInt("isShowUnit"));

                        // 添加tabbar列表数据
                        JSONArray tabbarArray = jsonObject.optJSONArray("appTabbarList");
                        // A non-empty server tab list replaces mainBarList and is stored on the
                        // course data, which is where applyCourse's default-template branch reads
                        // it.
                        if (null != tabbarArray && tabbarArray.length() > 0) {
                            mainBarList.clear();
                            for (int i = 0; i < tabbarArray.length(); i++) {
                                MainBarList homeTabbarList = new Gson().fromJson(tabbarArray.opt(i).toString(), MainBarList.class);
                                mainBarList.add(homeTabbarList);
                            }
                            homeSelectCourse.setAppTabbarList(mainBarList);
                        }

                        // exist ends true when any id equals the category, since the loop stops on
                        // a match. With ids "1078,2000": category 2000 sets false then true and
                        // stops; category 3000 ends false.
                        boolean exist = true;
                        if ("1078".contains(",")) {
                            String tempId = String.valueOf(MainActivity.this.homeSelectCourse.getCategoryId());
                            for (String id : "1078".split(",")) {
                                if (id.equals(tempId)) {
                                    exist = true;
                                    break;
                                } else {
                                    exist = false;
                                }
                            }
                        }

                        // A category outside the list sends the user to exam selection; otherwise
                        // the tab setup is posted to the handler, so it runs after this callback
                        // returns.
                        if (!exist && "1078".contains(",")) {
                            Intent pushIntent = new Intent(mContext, SelectExaminActivity.class);
                            if ("com.bkquestionbank".equals("com.cloudquestionbank_maccounting")) {
                                pushIntent = new Intent(mContext, SelectExaminTwoActivity.class);
                            }
                            startActivity(pushIntent);
                        } else {
                            handler.post(() -> postHomeLoad(fragmentId));
                        }

                    }
                } catch (JSONException e) {
                    // A malformed response only prints the trace; the tabs stay as they were and
                    // the loading indicator is already gone.
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoading();
                // A failed request shows the network error toast and leaves the current tabs in
                // place.
                showToast(R.string.network_error);
            }
        });
    }

    /**
     * Target of the posted runnable; it only forwards to loadCourseTab.
     */
    private void postHomeLoad(final int fragmentId) {
        loadCourseTab(fragmentId);
    }

    /**
     * Asks whether the category has a class module. With isShow "1" and App.classCourse set, it
     * opens subject selection with that single course and clears classCourse but leaves jumpTab,
     * so the next onResume asks again and then, with classCourse null, clears jumpTab. Without a
     * classCourse jumpTab is cleared at once. Any other isShow value shows a dialog offering
     * support chat and clears jumpTab; a response without isShow changes nothing.
     */
    public void checkClassAvailable(final String categoryId) {
        final HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("market", App.market);
        requestParams.put("categoryId", categoryId);

        showLoading(false);
        HttpRequest.send(mContext, requestTag, App.baseUrl + "/exam/findClassTabbar", "【首页】获取该考试是否有班级", requestParams, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dismissLoading();
                JSONObject object;
                try {
                    object = new JSONObject(response);
                    if (object.optInt("errcode") == 0) {
                        if (object.has("isShow")) {
                            if (object.optString("isShow").equals("1")) {
                                List<HomeSelectCourse.CourseListBean> courseListBeen = new ArrayList<>();
                                if (null != App.classCourse) {
                                    courseListBeen.add(App.classCourse);
                                    SelectSubjectActivity.start(mContext, courseListBeen, categoryId, 0, -2);
                                    App.classCourse = null;
                                } else {
                                    App.jumpTab = -1;
                                }
                            } else {
                                showMessageDialog(null, "暂无班级学习功能模块，如有疑问请联系客服", "联系客服", new MessageDialog.ButtonClickListener() {
                                    @Override
                                    public void onButtonClick(int id, View view) {
                                        // The chat opens only with a network connection; the user
                                        // id is the SDK token, and nickname and username go in as
                                        // default user info.
                                        if (NetworkUtil.isConnected(MainActivity.this)) {
                                            String sdk_token = App.getUser(mContext).getUid();
                                            Map<String, String> info = new HashMap<>();
                                            info.put("sdk_token", sdk_token);
                                            info.put("nick_name", App.getUser(mContext).getNickname());
                                            info.put("cellphone", App.getUser(mContext).getUsername());
                                            info.put("description", "用户");

                                            UdeskConfig.Builder confBuilder = new UdeskConfig.Builder();
                                            confBuilder.setdefaultUserInfo(info);
                                            UdeskSDKManager.getInstance().entryChat(mContext, confBuilder.build(), sdk_token);
                                        } else {
                                            dismissLoading();
                                            showToast(R.string.network_error);
                                        }
                                    }
                                }, "我知道了", new MessageDialog.ButtonClickListener() {
                                    @Override
                                    public void onButtonClick(int id, View view) {
                                        dismissLoading();
                                    }
                                });
                                // Cleared right after the dialog is shown so onResume does not ask
                                // again.
                                App.jumpTab = -1;
                            }
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoading();
                showToast(R.string.network_error);
            }
        });
    }


    /**
     * 获取底部导航红点状态
     *
     * @param categoryId 考试分类id
     * @param type 请求类型
     */
    public void checkClassTabbar(final String categoryId, String type) {
        // Same endpoint as checkClassAvailable, but also sends type, uid and sessionid and reads
        // only the red-dot flag; setupMainBar calls it with type "8" each time the bar is built.
        final HashMap<String, String> requestParams = new HashMap<>();

        requestParams.put("market", App.market);
        requestParams.put("categoryId", categoryId);
        requestParams.put("type", type);
        requestParams.put("uid", App.getUser(mContext).getUid());
        requestParams.put("sessionid", App.getUser(mContext).getSessionid());
        showLoading(false);
        HttpRequest.send(mContext, requestTag, App.baseUrl + "/exam/findClassTabbar", "【首页】获取该考试是否有班级", requestParams, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dismissLoading();
                JSONObject object;
                try {
                    object = new JSONObject(response);
                    if (object.optInt("errcode") == 0) {
                        // Only the string "1" turns the dot on; a missing key or any other value
                        // turns it off.
                        if (object.has("redDot") && "1".equals(object.optString("redDot"))) {
                            hasRedDot = true;
                        } else {
                            hasRedDot = false;
                        }

                        // The adapter may have been replaced by a later setupMainBar; the flag
                        // goes to whichever adapter is current when the response arrives.
                        if (null != mainBarAdapter) {
                            mainBarAdapter.setRedDot(hasRedDot);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoading();
                showToast(R.string.network_error);
            }
        });
    }

    /**
     * Message 1824 carries course data: it is saved as App_category JSON, so the next
     * fetchInterestCourses reads it without another request, then applied to pendingCourseIndex
     * with courseId when set, or to tab 1 otherwise. A null payload is ignored and other messages
     * go to the base class.
     */
    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case 1824:
                if (msg.obj != null) {
                    homeSelectCourse = (HomeSelectCourse) msg.obj;
                    // 覆盖 sp 中的 homeSelectCourse
                    PrefsHelper.PrefsEditor editor = new PrefsHelper(mContext, null, 0).edit();
                    editor.putString("App_category", new Gson().toJson(homeSelectCourse));
                    editor.apply();
                    if (pendingCourseIndex != -1) {
                        applyCourse(pendingCourseIndex, courseId);
                        pendingCourseIndex = -1;
                    } else {
                        loadCourseTab(1);
                    }

                }
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }

    /**
     * 返回该页面是否首次请求广告，并将其标记为已请求。
     *
     * @param title 页面名称
     * @return 是否首次请求
     */
    public static boolean consumeFirstAdRequest(String title) {
        // A title missing from the map returns false without touching any flag.
        if (firstAdRequest.containsKey(title)) {
            // App.resetAdState re-arms every title once and then clears itself, so each page gets
            // one more first request.
            if (App.resetAdState) {
                for (String key : firstAdRequest.keySet()) {
                    firstAdRequest.put(key, true);
                }
                App.resetAdState = false;
            }
            // Returns the old flag and stores false; the first call for "首页" returns true, later
            // calls return false until the next reset.
            for (String key : firstAdRequest.keySet()) {
                if (key.equals(title)) {
                    boolean value = firstAdRequest.get(key);
                    firstAdRequest.put(key, false);
                    return value;
                }
            }
        }
        return false;
    }

    /**
     * 获取广告列表
     *
     * @param pageType 页面类型
     */
    public static void loadAdList(String type, String categoryId, String courseId, String version, String pageType, Context context) {

        // The page title maps from pageType and serves both as the key in firstAdRequest and as
        // the request tag.
        String title = PageTypeUtil.toTitle(pageType);
        HashMap<String, String> requestParams = new HashMap<>(16);
        requestParams.put("type", type);
        requestParams.put("market", App.market);
        requestParams.put("categoryid", categoryId);
        requestParams.put("courseid", courseId);
        requestParams.put("uid", App.getUser(context).getUid());
        requestParams.put("version", version);
        requestParams.put("pageType", pageType);
        // A course change forces the request with isChange "1" and consumes the change flag
        // without touching the per-page flags; otherwise only a page's first request goes out,
        // marked isChange "0".
        if (App.courseChanged) {
            requestParams.put("isChange", "1");
            App.courseChanged = false;
        } else {
            if (!consumeFirstAdRequest(title)) {
                return;
            }
            requestParams.put("isChange", "0");
        }
        HttpRequest.send(context, title, App.baseUrl + "/userInfo/getAdList", "【首页】获取广告列表", requestParams, response -> showAdList(context, response), error -> showAdLoadError(context, error));
    }

    /**
     * 显示广告列表
     */
    private static void showAdList(Context context, String response) {
        // The dialog appears only for errcode 0 and a non-empty ad list; a malformed body only
        // prints the trace.
        try {
            JSONObject jsonObject = new JSONObject(response);
            int errorCode = jsonObject.optInt("errcode");
            if (errorCode == 0) {
                ADMData mAdmData = new Gson().fromJson(response, ADMData.class);
                if (mAdmData != null && mAdmData.getList().size() > 0) {
                    showAdDialog(mAdmData.getList(), context);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 广告列表请求失败提示
     */
    private static void showAdLoadError(Context context, VolleyError error) {
        // A failed ad request shows the network error toast through the given context.
        Toast toast = ToastUtil.makeText(context, R.string.network_error, Toast.LENGTH_SHORT);
        toast.show();
        VdsAgent.showToast(toast);
    }

    /**
     * 添加广告记录
     *
     * @param id   广告id
     * @param oper 操作类型
     */
    public static void reportAdEvent(String id, String oper, String pageType, Context context, String tag) {
        // Records one ad event for the given id, event type and page; the reply is only parsed,
        // and only a network failure is reported, as a toast.
        HashMap<String, String> requestParams = new HashMap<>(16);
        requestParams.put("market", App.market);
        requestParams.put("uid", App.getUser(context).getUid());
        requestParams.put("id", id);
        requestParams.put("event", oper);
        requestParams.put("pageType", pageType);
        HttpRequest.send(context, tag, App.baseUrl + "/userInfo/addAdRecord", "添加广告记录", requestParams, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                handleResponse(response);
            }

            public void handleResponse(String response) {
                try {
                    new JSONObject(response).optInt("errcode");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        },
                //错误
                error -> showAdRecordError(context, error));
    }

    /**
     * 显示广告记录错误
     */
    private static void showAdRecordError(Context context, VolleyError error) {
        // Same toast as the ad list failure, shown when recording an ad event fails.
        Toast toast = ToastUtil.makeText(context, R.string.network_error, Toast.LENGTH_SHORT);
        toast.show();
        VdsAgent.showToast(toast);
    }

    /**
     * Acts on App.jumpTab set by other screens: 9527 checks class availability for
     * App.classCategory when it has a category id, 9528 is left for switchFragment to map to tab
     * 5, and any other value opens that tab and is cleared.
     */
    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        if (App.jumpTab != -1) {
            if (App.jumpTab == 9527) {
                if (App.classCategory != null && App.classCategory.getCategoryId() != null) {
                    checkClassAvailable(App.classCategory.getCategoryId());
                }
            } else if (App.jumpTab == 9528) {
                return;
            } else {
                // switchFragment reads jumpTab itself, rebuilds the bar with that tab selected and
                // clears it; the assignment below clears it as well.
                switchFragment(App.jumpTab);
                App.jumpTab = -1;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Looks up the shared views and makes the two offline bar items clickable; it must run after
     * setContentView and before any tab switch.
     */
    private void bindViews() {
        menuLayout = findViewById(R.id.main_menu); // 底部导航布局
        mainBarRecycler = findViewById(R.id.mainbar_rv);
        contentLayout = findViewById(R.id.main_content_fl);
        offlineLayout = findViewById(R.id.offline_ll);
        homeBarLayout = findViewById(R.id.main_homebar_ll);
        myBarLayout = findViewById(R.id.main_mybar_ll);
        homeBarLayout.setOnClickListener(this);
        myBarLayout.setOnClickListener(this);
    }

    /**
     * 切换页面
     *
     * @param flag 页面类型
     */
    public void switchFragment(int flag) {

        // A pending App.jumpTab overrides the requested tab and 9528 maps to tab 5; for example
        // switchFragment(1) with jumpTab 4 opens tab 4.
        if (App.jumpTab != -1) {
            flag = App.jumpTab;
        }

        if (App.jumpTab == 9528) {
            flag = 5;
        }

        // Each case replaces the content container with a new fragment instance, so returning to a
        // tab recreates it; id 3 starts an activity instead and leaves currentTab unchanged, and
        // an unknown id commits an empty transaction.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        switch (flag) {
            case 1:
                App.currentTab = 1;
                //首页
                Bundle bundle = new Bundle();
                // currentCourse is passed as JSON, but only the template-1 and default home
                // fragments receive these arguments.
                bundle.putString("courseListBean", new Gson().toJson(currentCourse));
                if (currentTemplateId() == 1) {
                    moduleHomeFragment = new ModuleHomeFragment1();
                    moduleHomeFragment.setArguments(bundle);
                    VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, moduleHomeFragment, transaction.replace(R.id.main_content_fl, moduleHomeFragment));
                } else if (currentTemplateId() == 3) {
                    FindFragment findFragment = new FindFragment();
                    VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, findFragment, transaction.replace(R.id.main_content_fl, findFragment));
                } else if (currentTemplateId() == 4) {
                    HomeFragmentTwo homeFragmentTwo = new HomeFragmentTwo();
                    VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, homeFragmentTwo, transaction.replace(R.id.main_content_fl, homeFragmentTwo));
                } else {
                    homeFragment = new HomeFragment();
                    homeFragment.setArguments(bundle);
                    VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, homeFragment, transaction.replace(R.id.main_content_fl, homeFragment));
                }
                // Only the offline bar uses selectBarItem; online the adapter shows the selection.
                if (App.isOffline) {
                    selectBarItem(R.id.main_homebar_ll, R.id.main_homebar_iv, R.id.main_homebar_tv);
                }
                break;
            case 2:
                App.currentTab = 2;
                //班级
                classFragment = new ClassFragment();
                Bundle bundleClass = new Bundle();
                // isClass comes from the current intent, which onNewIntent replaces.
                bundleClass.putInt("isClass", getIntent().getIntExtra("isClass", 0));
                classFragment.setArguments(bundleClass);
                VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, classFragment, transaction.replace(R.id.main_content_fl, classFragment));
                break;
            case 3:
                // Needs homeSelectCourse for the category id; currentTemplateId creates one when
                // it is null.
                startActivity(new Intent(this, FreeCollarActivity.class).putExtra("categoryId", homeSelectCourse.getCategoryId()));
                break;
            case 4:
                App.currentTab = 4;
                //精选切换
                Bundle bundleFeature = new Bundle();
                // A pending jumpCourseId is passed once and then cleared to -1.
                if (App.jumpCourseId != -1) {
                    bundleFeature.putInt("courseId", App.jumpCourseId);
                    App.jumpCourseId = -1;
                }

                // The page title defaults to "购买" and takes the title of the bar item of type 4
                // when one exists.
                String title = "购买";
                if (null != mainBarList && mainBarList.size() > 0) {
                    for (int i = 0; i < mainBarList.size(); i++) {
                        if (String.valueOf(4).equals(mainBarList.get(i).getType())) {
                            title = mainBarList.get(i).getTitle();
                            break;
                        }
                    }
                }

                bundleFeature.putString("title", title);
                if (currentTemplateId() == 1) {
                    featuredCourseOneFragment = new FeaturedCourseOneFragment();
                    featuredCourseOneFragment.setArguments(bundleFeature);
                    VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, featuredCourseOneFragment, transaction.replace(R.id.main_content_fl, featuredCourseOneFragment));
                } else if (currentTemplateId() == 3) {
                    FeaturedCourseTowFragment featuredCourseTowFragment = new FeaturedCourseTowFragment();
                    featuredCourseTowFragment.setArguments(bundleFeature);
                    VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, featuredCourseTowFragment, transaction.replace(R.id.main_content_fl, featuredCourseTowFragment));
                } else {
                    featuredCourseFragment = new FeaturedCourseFragment();
                    featuredCourseFragment.setArguments(bundleFeature);
                    VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, featuredCourseFragment, transaction.replace(R.id.main_content_fl, featuredCourseFragment));
                }


                break;
            case 5:
                App.currentTab = 5;
                myClassFragment = new MyClassFragment();
                VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, myClassFragment, transaction.replace(R.id.main_content_fl, myClassFragment));
                break;
            case 6:
                App.currentTab = 6;
                // Template 1, 3 and 4 each have their own profile fragment; otherwise the
                // classroom flavor check decides between the two remaining ones.
                if (currentTemplateId() == 1) {
                    mineFragment = new MineFragment();
                    VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, mineFragment, transaction.replace(R.id.main_content_fl, mineFragment));
                } else if (currentTemplateId() == 3) {
                    MTowMineFragment mTowMineFragment = new MTowMineFragment();
                    VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, mTowMineFragment, transaction.replace(R.id.main_content_fl, mTowMineFragment));
                } else if (currentTemplateId() == 4) {
                    MyBKTKFragment myBKTKFragment = new MyBKTKFragment();
                    VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, myBKTKFragment, transaction.replace(R.id.main_content_fl, myBKTKFragment));
                } else if (isBkClassroomApp()) {
                    bkktMyFragment = new BkktMyFragment();
                    VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, bkktMyFragment, transaction.replace(R.id.main_content_fl, bkktMyFragment));
                } else {
                    myFragment = new MyFragment();
                    VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, myFragment, transaction.replace(R.id.main_content_fl, myFragment));
                }
                if (App.isOffline) {
                    selectBarItem(R.id.main_mybar_ll, R.id.main_mybar_iv, R.id.main_mybar_tv);
                }
                break;
            //直播
            case 7:
                App.currentTab = 7;
                LiveFragmentNew liveFragment = new LiveFragmentNew();
                VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, liveFragment, transaction.replace(R.id.main_content_fl, liveFragment));
                break;
            case 8:
                App.currentTab = 8;
                MyQuestionsFragment questionsFragment = MyQuestionsFragment.newInstance(false);
                VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, questionsFragment, transaction.replace(R.id.main_content_fl, questionsFragment));
                break;
            case 9:
                App.currentTab = 9;
                PublicClassFragment publicClassFragment = new PublicClassFragment();
                VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, publicClassFragment, transaction.replace(R.id.main_content_fl, publicClassFragment));

                break;
            case 10:
                //精选切换
                App.currentTab = 10;
                // Same setup as tab 4, including the title taken from the type-4 bar item, but it
                // records 10 as the current tab.
                Bundle bundleFeature10 = new Bundle();
                if (App.jumpCourseId != -1) {
                    bundleFeature10.putInt("courseId", App.jumpCourseId);
                    App.jumpCourseId = -1;
                }

                String title_10 = "购买";
                if (null != mainBarList &&
                        mainBarList.size() > 0) {
                    for (int i = 0; i < mainBarList.size(); i++) {
                        if (String.valueOf(4).equals(mainBarList.get(i).getType())) {
                            title_10 = mainBarList.get(i).getTitle();
                            break;
                        }
                    }
                }
                bundleFeature10.putString("title", title_10);
                if (currentTemplateId() == 1) {
                    featuredCourseOneFragment = new FeaturedCourseOneFragment();
                    featuredCourseOneFragment.setArguments(bundleFeature10);
                    VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, featuredCourseOneFragment, transaction.replace(R.id.main_content_fl, featuredCourseOneFragment));
                } else if (currentTemplateId() == 3) {
                    FeaturedCourseTowFragment featuredCourseTowFragment = new FeaturedCourseTowFragment();
                    featuredCourseTowFragment.setArguments(bundleFeature10);
                    VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, featuredCourseTowFragment, transaction.replace(R.id.main_content_fl, featuredCourseTowFragment));
                } else {
                    featuredCourseFragment = new FeaturedCourseFragment();
                    featuredCourseFragment.setArguments(bundleFeature10);
                    VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, featuredCourseFragment, transaction.replace(R.id.main_content_fl, featuredCourseFragment));
                }
                break;
            case 11:
                App.currentTab = 11;
                Bundle bundle11 = new Bundle();
                // Tabs 11 and 12 pass jumpCourseId as it is, including -1, without clearing it,
                // and read the category from the app-wide course data set in applyCourse.
                bundle11.putInt("courseId", App.jumpCourseId);
                bundle11.putString("categoryId", String.valueOf(App.getInstance().homeSelectCourse.getCategoryId()));
                HomeVideoModuleFragment homeVideoModuleFragment = new HomeVideoModuleFragment();
                homeVideoModuleFragment.setArguments(bundle11);
                VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, homeVideoModuleFragment, transaction.replace(R.id.main_content_fl, homeVideoModuleFragment));

                break;
            case 12:
                App.currentTab = 12;
                Bundle bundle12 = new Bundle();
                bundle12.putInt("courseId", App.jumpCourseId);
                bundle12.putString("categoryId", String.valueOf(App.getInstance().homeSelectCourse.getCategoryId()));
                QuestionBankCourseFragment questionBankCourseFragment = new QuestionBankCourseFragment();
                questionBankCourseFragment.setArguments(bundle12);
                VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, questionBankCourseFragment, transaction.replace(R.id.main_content_fl, questionBankCourseFragment));

                break;
            case 13:
                App.currentTab = 13;
                Bundle bundle13 = new Bundle();
                bundle13.putString("categoryId", String.valueOf(App.getInstance().homeSelectCourse.getCategoryId()));
                HomeLiveModuleFragment liveModuleFragment = new HomeLiveModuleFragment();
                liveModuleFragment.setArguments(bundle13);
                VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, liveModuleFragment, transaction.replace(R.id.main_content_fl, liveModuleFragment));
                break;
            case 15:
                //学习
                App.currentTab = 15;
                StudyFragment studyFragment = new StudyFragment();
                VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, studyFragment, transaction.replace(R.id.main_content_fl, studyFragment));
                break;
            case 19:
                //题库
                App.currentTab = 19;
                QuestionBankFragment questionBankFragment = new QuestionBankFragment();
                VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, questionBankFragment, transaction.replace(R.id.main_content_fl, questionBankFragment));
                break;
            default:
                break;
        }
        transaction.commit();
        // After a pending jump, the bar is rebuilt with that tab id selected and the jump cleared,
        // so later switches follow the caller's request again.
        if (App.jumpTab != -1) {
            initMainBar(App.jumpTab);
            App.jumpTab = -1;
        }
    }

    /**
     * Moves the selected state between offline bar items: clears the previous item's layout, icon
     * and label, then selects the three views with the given ids, which must exist in the layout.
     */
    public void selectBarItem(int layoutId, int iconId, int labelId) {
        // 取消上次选中的item
        if (selectedLayout != null) {
            selectedLayout.setSelected(false);
        }
        if (selectedIcon != null) {
            selectedIcon.setSelected(false);
        }
        if (selectedLabel != null) {
            selectedLabel.setSelected(false);
        }

        // 设置被点击item的状态为选中
        selectedLayout = findViewById(layoutId);
        selectedIcon = findViewById(iconId);
        selectedLabel = findViewById(labelId);

        selectedLayout.setSelected(true);
        selectedIcon.setSelected(true);
        selectedLabel.setSelected(true);
    }

    @Instrumented
    @Override
    public void onClick(View v) {
        // Only the two offline bar items bound in bindViews are handled; other ids do nothing.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.main_homebar_ll:
                switchFragment(1);
                break;
            case R.id.main_mybar_ll:
                switchFragment(6);
                break;
            default:
                break;
        }
    }

    /**
     * Two presses within 2000 ms exit: the first shows a hint and stores the time. Presses at 0
     * and 1500 ms exit; presses at 0 and 2500 ms only show the hint again. The exit path notifies
     * JumpManager, releases the video site, exits the app and finishes.
     */
    @Override
    public void onBackPressed() {
        // 定义是否为第一次按下返回键
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            ToastUtil toast = ToastUtil.make(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
            // 保存这次按下的时间
            lastBackPressTime = System.currentTimeMillis();
        } else {
            // 只有两次按下操作之间的时间间隔小于等于2秒的时候才退出
            JumpManager.getInstance().onExit(mContext);
            super.onBackPressed();
            VodSite.release();
            App.exit();
            finish();
        }
    }

    @Override
    public void refreshContent() {
        super.refreshContent();
    }

    /**
     * 弹出广告框
     *
     * @param mAdList 广告信息集合
     * @param mActivity
     */
    public static void showAdDialog(List<ADMData.ListBean> mAdList, Context mActivity) {
        // A null or empty list or a null context shows nothing.
        if (mAdList != null && mAdList.size() > 0 && mActivity != null) {
            AdDialog dialog = new AdDialog(mActivity, mAdList);
            dialog.show();
            VdsAgent.showDialog(dialog);
        }
    }

    /**
     * Shows a non-cancelable, full-width notice dialog whose close button notifies JumpManager and
     * whose go button opens the system notification settings for this package. Before showing, it
     * corrects the saved notice setting through homeFragment when it disagrees with the system
     * state, so homeFragment must already exist in that case.
     */
    public void showNoticeDialog() {


        final Dialog dialog = new Dialog(mContext, R.style.dialog_style);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.CENTER);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogWindow.getDecorView().setBackgroundColor(Color.TRANSPARENT);
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
        }
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_notification_msg, null);

        // 关闭按钮
        View closeView = view.findViewById(R.id.close_iv);
        closeView.setOnClickListener(view1 -> {
            VdsAgent.lambdaOnClick(view1);
            dialog.dismiss();
            JumpManager.getInstance().onNoticeClosed(mContext);
        });

        View goView = view.findViewById(R.id.btn_go);
        goView.setSelected(true);
        // 立即打开
        goView.setOnClickListener(view2 -> {
            VdsAgent.lambdaOnClick(view2);
            dialog.dismiss();

            Intent intent2 = new Intent();
            // Each API range uses its own intent form: API 26 and up names the package with the
            // platform extra, 21 to 25 pass package and uid extras, older versions open the app
            // details screen.
            if (Build.VERSION.SDK_INT >= 26) {
                // android 8.0引导
                intent2.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent2.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
            } else if (Build.VERSION.SDK_INT >= 21) {
                // android 5.0-7.1
                intent2.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent2.putExtra("app_package", getPackageName());
                intent2.putExtra("app_uid", getApplicationInfo().uid);
            } else {
                // 其他
                intent2.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent2.setData(Uri.fromParts("package", getPackageName(), null));
            }
            // NEW_TASK keeps the launch valid even when the context used is not an activity.
            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent2);
        });


        // 上次推送设置信息："1"：开启，"0"：关闭
        String isOpenNotification = new PrefsHelper(mContext, null, 0).getString("isOpenNoticeAuthority", "");
        //系统已开启推送
        if (isNotificationEnabled(this) && !TextUtils.isEmpty(isOpenNotification)) {
            if ("0".equals(isOpenNotification)) {
                homeFragment.updateNoticeAuthority("1");
            }
        } else {
            if ("1".equals(isOpenNotification)) {
                homeFragment.updateNoticeAuthority("0");
            }
        }
        dialog.setContentView(view);
        dialog.show();
        VdsAgent.showDialog(dialog);
    }

    public boolean isNotificationEnabled(Context context) {

        // Any exception from the compat check counts as disabled.
        boolean result = false;
        try {
            result = NotificationManagerCompat.from(context).areNotificationsEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Never returns from a null course: a missing homeSelectCourse is replaced with an empty one
     * using template 0, which every template switch in this class treats as the default layout.
     */
    public int currentTemplateId() {
        if (null == homeSelectCourse) {
            homeSelectCourse = new HomeSelectCourse();
            homeSelectCourse.setTemplateId(0);
        }

        return homeSelectCourse.getTemplateId();
    }

    /**
     * Compares this build's package literal with a fixed name; switchFragment tab 6 uses it to
     * choose BkktMyFragment.
     */
    public static boolean isBkClassroomApp() {
        return "com.bkclassroom".equals("com.cloudquestionbank_maccounting");
    }

    /**
     * 判断是否为安卓app-题库
     *
     * @return
     */
    public static boolean isBkwFlavor() {
        // The switch subject is this build's package literal, so the result is fixed per build;
        // the cases list the packages that count as this flavor family.
        switch ("com.cloudquestionbank_maccounting") {
            case "com.bkquestionbank_abuilding":
            case "cn.bkw_cpa":
            case "cn.bkw_builderstw":
            case "cn.bkw_fund":
            case "com.bkquestionbank_teacher":
            case "cn.bkw_futures":
            case "com.bkquestionbank_institute":
            case "cn.bkw_bank":
            case "com.bkquestionbank_bankrecruit":
            case "cn.bkw_securities":
            case "cn.bkw_middle_accounts":
            case "cn.bkw_middle_economists":
            case "cn.bkw_account_sub":
            case "cn.bkw_Junior_accountant":
            case "cn.bkw_fire_control":
            case "cn.manufacturing_cost":
            case "com.prisavan_health":
                return true;
            default:
                return false;
        }
    }

    /**
     * 云题库区分flavor
     *
     * @return
     */
    public static boolean isCloudFlavor() {
        // Same per-build check for the cloud family; this build's package literal appears among
        // the cases, so it returns true.
        switch ("com.cloudquestionbank_maccounting") {
            case "com.cloudquestionbank_junioraccountant":
            case "com.cloudquestionbank_erjian":
            case "com.cloudquestionbank_fund":
            case "com.cloudquestionbank_health":
            case "com.cloudquestionbank_teacher":
            case "com.cloudquestionbank_meconomist":
            case "com.cloudquestionbank_futures":
            case "com.cloudquestionbank_institute":
            case "com.cloudquestionbank_abuilding":
            case "com.cloudquestionbank_bank":
            case "com.cloudquestionbank_bankrecruit":
            case "com.cloudquestionbank_security":
            case "com.cloudquestionbank_maccounting":
            case "com.cloudquestionbank_registaccountant":
            case "cn.yutk_fire":
                return true;
            default:
                return false;
        }
    }

    /**
     * 启动广告是否每次只展示一条（轮流展示）
     *
     * @return
     */
    public static boolean isSingleBootAd() {
        return false;
    }

    /**
     * 判断是否为tfking系列app
     *
     * @return
     */
    public static boolean isTfkingFlavor() {
        // Same per-build check for the tfking family, keyed by package name.
        switch ("com.cloudquestionbank_maccounting") {
            case "com.cqwgquestionbank_firetfw":
            case "com.prisavan_registaccountanttfw":
            case "com.prisavan_abuildingtfw":
            case "com.tfking_junioraccountant":
            case "com.tfking_teacher":
            case "com.tfking_fund":
            case "com.tfking_securities":
            case "com.tfking_erjian":
            case "com.tfking_meconomist":
            case "com.tfking_maccounting":
            case "com.tfking_health":
            case "com.tfking_bank":
            case "com.tfking_institute":
            case "com.tfking_futures":
            case "com.tfking_bankrecruit":
                return true;
            default:
                return false;
        }
    }

    public static boolean isDisabledFlavor() {
        return false;
    }


    /**
     * gio添加消息
     */
    private void addGioMessage() {
        //请求
        HashMap<String, String> requestParams = new HashMap<>(8);
        // Binds the device uuid, user id, package, market and visitor flag ("1" or "0") with
        // platform "2" on the server; success is ignored and failure only dismisses the loading
        // indicator.
        requestParams.put("phone_uuid", App.getPhoneUuid(mContext));
        requestParams.put("userid", App.getUser(mContext).getUid());
        requestParams.put("package_name", "com.cloudquestionbank_maccounting");
        requestParams.put("market", App.market);
        requestParams.put("is_visitor", App.isVisitor ? "1" : "0");
        requestParams.put("platform", "2");

        HttpRequest.send(mContext, requestTag, App.baseUrl + "/index/addGIOMsg", "添加gio绑定信息", requestParams, MainActivity::onGioResponse, this::onGioError);
    }

    private static void onGioResponse(String response) {
    }

    private void onGioError(VolleyError error) {
        dismissLoading();
    }
}
