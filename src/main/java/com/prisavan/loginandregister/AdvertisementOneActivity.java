/*
 * Shows a startup advertisement screen for a few seconds and then opens the activity named by the
 * launching intent. onCreate runs initViews, which reads preferences, parses the intent's target,
 * ad list and course data, and sets up the ad pager, indicator dots, skip button and countdown.
 * Every exit goes through jumpToPage: countdown expiry, skip, an ad click, an empty ad list, or
 * the next onResume once autoJump is false. The isJumpingPage flag makes that happen at most once.
 * While the window is attached, a repeating task advances the pager every two seconds when there
 * is more than one ad.
 */
package com.prisavan.loginandregister;

import adapters.RootAdsAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.prisavan.App;
import com.prisavan.activities.BaseActivity;
import com.prisavan.activities.MainActivity;
import com.prisavan.activities.SelectExaminActivity;
import com.prisavan.activities.SelectExaminTwoActivity;
import com.prisavan.activities.SelectSubjectActivity;
import com.prisavan.bean.ADMData;
import com.prisavan.bean.HomeSelectCourse;
import com.prisavan.bean.JumpParam;
import com.prisavan.bean.ViewPagerBanner;
import com.prisavan.utils.BaseClickListener;
import com.prisavan.utils.JumpHelper;
import com.prisavan.utils.PrefsHelper;
import com.prisavan.view.RootAdsViewPager;
import com.cloudquestionbank_maccounting.R;
import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;

import java.util.Calendar;

public class AdvertisementOneActivity extends BaseActivity {

    // 是否正在触摸广告
    private boolean isTouching = false;
    /**
     * Holds a throwaway instance only so jumpToPage can read its class as the intent target; it is
     * set by parseIntentData and must be set before any jumpToPage call.
     */
    private Activity page;
    //显示“跳过”按钮
    private TextView id_jump;
    private PrefsHelper prefs;
    private boolean loginState;
    // 跳转首页时携带的课程选择
    private HomeSelectCourse homeSelectCourse;
    //默认到计时跳转
    private int time = 5;
    //倒计时结束时是否自动跳转
    private boolean autoJump = true;
    //防止多次跳转
    private boolean isJumpingPage = false;
    // 广告数据
    private ADMData bootADM = null;
    //当前Course_Id
    private String courseId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertisement);
        // Copies the base activity's context for use in the ad event reports made from listeners.
        context = mContext;
        initViews();
    }

    private Context context;

    //启动广告
    private RootAdsViewPager adsPager;

    //启动广告适配器
    private RootAdsAdapter adapter;

    //当前广告浮标位置
    private int bootAdPosition;
    // sharePreferences编辑变量
    private PrefsHelper.PrefsEditor prefsEditor;
    //默认广告
    private View defaultAd;
    //消防宣传广告
    private View fireControlAd;
    //广告文字
    private TextView id_tv_title;
    private TextView id_tv_content;


    private void initViews() {
        // The preference reads and the editor must exist before parseIntentData, which reads and
        // writes the stored single-ad rotation position.
        prefs = new PrefsHelper(mContext, null, 0);
        loginState = prefs.getBoolean("login_state", false);
        // Index of the next ad to show in single-ad mode, kept across launches.
        bootAdPosition = prefs.getInt("CurBootAdPosition", 0);
        prefsEditor = prefs.edit();

        adapter = new RootAdsAdapter();

        // Both views are looked up before parseIntentData because that method may hide the
        // indicator and lock pager scrolling.
        pagerIndicator = findViewById(R.id.root_ad_pager_indicator);
        adsPager = findViewById(R.id.root_ad_pager);
        //获取广告数据
        parseIntentData();
        //如果广告启动，并且数据不为空，显示广告界面
        if (App.showBootAd) {
            // When the list is empty, parseIntentData may already have called jumpToPage; the
            // isJumpingPage guard keeps this second call from starting another activity.
            if (bootADM != null && bootADM.getList().size() > 0) {
                App.bootAdShown = true;
                adsPager.setAdapter(adapter);
                adapter.setData(bootADM.getList());
                initIndicator();
                // The pager's page numbers are reduced modulo the list size elsewhere, so starting
                // at a multiple of the size shows ad 0 first and leaves room to scroll forward.
                if (bootADM != null && bootADM.getList().size() > 1) {
                    //从一个很大的整倍数位置开始，便于向后无限轮播
                    for (int i = 1073741823; i > bootADM.getList().size(); i--) {
                        if (i % bootADM.getList().size() == 0) {
                            adsPager.setCurrentItem(i);
                            break;
                        }
                    }
                } else {
                    adsPager.setCurrentItem(0);
                }
            } else {
                jumpToPage();
            }
        } else {
            jumpToPage();
        }
        adsPager.setOnRootAdsPagerItemClickListener(new RootAdsViewPager.OnRootAdsPagerItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Maps the large virtual page back to a list index, e.g. page 1073741824 with 3
                // ads gives 1.
                int realPosition = position % bootADM.getList().size();
                //标记倒计时结束不再自动跳转
                autoJump = false;
                // A user who is not logged in cannot follow the ad, so a click only moves on to
                // the target page.
                if (!loginState) {
                    jumpToPage();
                } else if (bootADM != null && bootADM.getList().size() > 0) {
                    //当前显示广告实体
                    ADMData.ListBean data = bootADM.getList().get(realPosition);
                    if (data != null) {
                        MainActivity.reportAdEvent(data.getId(), "2", "", context, getClass().getSimpleName());
                        // The ad entry is converted to the banner form so JumpHelper can open the
                        // same destinations used elsewhere for banners.
                        ViewPagerBanner bannerData = converters.BannerConverter.toViewPagerBanner(data);
                        final JumpParam jumpParam = new JumpParam(bannerData);

                        //在子线程中执行跳转
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The jump runs off the main thread, so this activity keeps
                                // running; setting autoJump to false above lets onResume forward
                                // on return.
                                JumpHelper.getInstance().jump(mContext, jumpParam);
                            }
                        }).start();

                        // For this one page id the activity does not wait to be resumed and
                        // forwards right away.
                        if (TextUtils.equals(jumpParam.getPageId(), "16")) {
                            jumpToPage();
                        }
                    }
                }

            }
        });
        //设置广告界面触摸事件监听
        adsPager.setOnRootAdsViewPagerTouchListener(new RootAdsViewPager.OnRootAdsViewPagerTouchListener() {
            @Override
            public void onTouch(boolean isTouching) {
                // Read by autoPlayTask, which stops rescheduling itself once it sees a touch.
                AdvertisementOneActivity.this.isTouching = isTouching;
            }
        });
        //翻页监听事件
        adsPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            //改变广告浮标背景
            @Override
            public void onPageSelected(int position) {
                int index;
                // Guards the modulo against division by zero; with an empty list the first dot
                // index is used.
                if (bootADM.getList().size() != 0) {
                    index = position % bootADM.getList().size();
                } else {
                    index = 0;
                }

                updateIndicator(index);
            }
        });

        defaultAd = findViewById(R.id.default_ad);
        //消防宣传广告
        fireControlAd = findViewById(R.id.bkw_firecontrol_ad);
        id_jump = findViewById(R.id.id_jump);
        id_jump.setOnClickListener(skipClickListener);

        //消防宣传广告
        id_tv_title = findViewById(R.id.id_tv_title);
        id_tv_content = findViewById(R.id.id_tv_content);

        // Started after id_jump is found because startCountdown writes the remaining seconds into
        // it.
        startCountdown();

        //如果是消防 消防宣传广告显示 默认广告隐藏
        if (showFireControlAd()) {
            defaultAd.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(defaultAd, View.GONE);
            fireControlAd.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(fireControlAd, View.VISIBLE);
        } else {
            fireControlAd.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(fireControlAd, View.GONE);
            defaultAd.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(defaultAd, View.VISIBLE);
        }
    }


    //设置消防宣传广告文字，返回是否显示消防宣传广告
    private boolean showFireControlAd() {
        boolean fireAdDraw = false;
        // The switch value is a fixed string, so the outcome depends only on whether that string
        // is one of the cases; it is listed, so the fire-control text is set and true is returned.
        switch ("com.cloudquestionbank_maccounting") {
            case "cn.yutk_fire":
            case "com.cloudquestionbank_junioraccountant":
            case "com.cloudquestionbank_registaccountant":
            case "com.cloudquestionbank_teacher":
            case "com.cloudquestionbank_security":
            case "com.cloudquestionbank_fund":
            case "com.cloudquestionbank_abuilding":
            case "com.cloudquestionbank_erjian":
            case "com.cloudquestionbank_meconomist":
            case "com.cloudquestionbank_maccounting":
            case "com.cloudquestionbank_bankrecruit":
            case "com.cloudquestionbank_institute":
            case "com.cloudquestionbank_futures":
            case "com.cloudquestionbank_bank":
            case "com.cloudquestionbank_health":
            case "com.bkquestionbank_bankrecruit":
            case "com.bkquestionbank_abuilding":
            case "cn.bkw_builderstw":
            case "cn.bkw_fund":
            case "cn.bkw_futures":
            case "cn.bkw_account_sub":
            case "cn.bkw_bank":
            case "cn.bkw_Junior_accountant":
            case "com.bkquestionbank_teacher":
            case "com.bkquestionbank_institute":
            case "cn.bkw_cpa":
            case "cn.bkw_middle_accounts":
            case "cn.bkw_middle_economists":
            case "cn.bkw_securities":
            case "cn.bkw_fire_control":
            case "com.tfking_securities":
            case "com.tfking_meconomist":
            case "com.tfking_maccounting":
            case "com.tfking_junioraccountant":
            case "com.tfking_health":
            case "com.tfking_institute":
            case "com.tfking_futures":
            case "com.tfking_fund":
            case "com.tfking_erjian":
            case "com.tfking_bankrecruit":
            case "com.tfking_teacher":
            case "com.tfking_bank":
            case "com.prisavan_registaccountanttfw":
                //广告展示的年份取当前年份
                Calendar calendar = Calendar.getInstance();
                // The current year is prepended to the content string resource.
                int year = calendar.get(Calendar.YEAR);
                //广告内容
                String fireAdTitle = year + getResources().getString(R.string.advertisement_content);

                id_tv_title.setText(getResources().getString(R.string.advertisement_title));
                id_tv_content.setText(fireAdTitle);
                fireAdDraw = true;
                break;
        }
        return fireAdDraw;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first onResume comes while autoJump is still true, so nothing happens. After a click or
        // skip it forwards to the next page.
        if (!autoJump) {
            jumpToPage();
        }
    }

    //解析跳转目标页面、广告数据和默认课程
    private void parseIntentData() {
        Intent viewintent = getIntent();
        if (viewintent != null) {
            String intentkey = viewintent.getStringExtra("act");
            // Each case creates the matching activity only to record its class; an act value
            // outside these cases leaves page unset.
            switch (intentkey) {
                case "main":
                    page = new MainActivity();
                    // Only the main target carries a course selection, which jumpToPage passes on
                    // as JSON.
                    if (viewintent.getStringExtra("homeSelectCourse") != null && !viewintent.getStringExtra("homeSelectCourse").isEmpty()) {
                        homeSelectCourse = new Gson().fromJson(viewintent.getStringExtra("homeSelectCourse"), HomeSelectCourse.class);
                    }

                    break;
                case "login":
                    page = new ChooseLoginModeActivity();
                    break;
                case "selectSubject":
                    page = new SelectSubjectActivity();
                    break;
                case "selectExamin":
                    page = new SelectExaminActivity();
                    // The two literals differ, so page stays SelectExaminActivity.
                    if ("com.bkquestionbank".equals("com.cloudquestionbank_maccounting")) {
                        page = new SelectExaminTwoActivity();
                    }
                    break;
            }
        }
        if (viewintent != null) {
            // The banner extra is JSON of the whole ad payload; a null result or empty list goes
            // straight to the target page.
            bootADM = new Gson().fromJson(viewintent.getStringExtra("banner"), ADMData.class);
            if (bootADM != null && bootADM.getList().size() != 0) {
                //广告
                if (MainActivity.isSingleBootAd() && bootADM.getList() != null && bootADM.getList().size() > 0) {
                    // Wraps the stored index when the list has shrunk; with 3 ads and a stored 3,
                    // ad 0 is shown and 1 is saved.
                    if (bootAdPosition > bootADM.getList().size() - 1) {
                        bootAdPosition = 0;
                    }
                    // Single-ad mode keeps only one entry, so each launch shows the next ad in
                    // turn.
                    ADMData.ListBean forADM = bootADM.getList().get(bootAdPosition);
                    bootADM.getList().clear();
                    bootADM.getList().add(forADM);
                    // The incremented index is saved now so the next launch advances even if this
                    // one exits early.
                    bootAdPosition++;
                    // 保存当前广告浮标位置到sharePrefences
                    prefsEditor.putInt("CurBootAdPosition", bootAdPosition);
                    // 保存数据
                    prefsEditor.apply();

                    // A single ad needs no dots or swiping.
                    pagerIndicator.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(pagerIndicator, View.GONE);
                    //如果广告数据只有一个 不需要轮播
                    if (bootADM.getList().size() == 1) {
                        adsPager.setNoScroll(true);
                    }
                }
            } else {
                jumpToPage();
            }
        }
        //读取App缓存的用户默认课程
        String defaultCourse = new PrefsHelper(mContext, "user_" + App.getUser(mContext).getUid(), 0).getString("default_course", "");
        //考试科目列表内容
        String strResult = prefs.getString("App_category", null);
        // This local shadows the field; it is used only to find a fallback course id and is never
        // passed to the next page.
        HomeSelectCourse homeSelectCourse = null;
        //如果不为空，解析成实体类对象
        if (!TextUtils.isEmpty(strResult)) {
            homeSelectCourse = new Gson().fromJson(strResult, HomeSelectCourse.class);
        }
        //依据App缓存的默认科目id获取对应科目信息
        if (!TextUtils.isEmpty(defaultCourse)) {
            HomeSelectCourse.CourseListBean c = new Gson().fromJson(defaultCourse, HomeSelectCourse.CourseListBean.class);
            courseId = c.getId();
        } else {
            // Without a saved default course, the first course in the cached category list is
            // used.
            if (homeSelectCourse != null && homeSelectCourse.getCourseList() != null && homeSelectCourse.getCourseList().size() > 0) {
                courseId = homeSelectCourse.getCourseList().get(0).getId();
            }
        }
    }

    //跳转到对应界面
    private void jumpToPage() {
        //防止多次跳转
        if (isJumpingPage) return;

        // The target class comes from page, so parseIntentData must have set it first.
        Intent intent = new Intent(this, page.getClass());
        if (homeSelectCourse != null) {
            Gson gson = new Gson();
            String jsonString = gson.toJson(homeSelectCourse);
            intent.putExtra("homeSelectCourse", jsonString);
        }

        // Set before startActivity so any later path, such as the countdown or onResume, returns
        // early.
        isJumpingPage = true;

        startActivity(intent);
        // Finishing removes this screen from the back stack, so going back from the target never
        // returns to the ad.
        finish();
    }

    private LinearLayout pagerIndicator;

    /**
     * 倒计时
     */
    private void startCountdown() {
        // Shows the remaining seconds and schedules the next tick one second later; from the
        // initial 5 it shows 5, 4, 3, 2, 1 and jumps on the fifth tick.
        String textJump = "跳过" + time + "s";
        id_jump.setText(textJump);
        if (countdownHandler != null) {
            countdownHandler.sendEmptyMessageDelayed(1001, 1000);
        }
    }

    //禁用返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses are consumed, so the user leaves only through skip, an ad, or the
        // countdown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Counts down by re-calling startCountdown until time reaches 1; on that tick it jumps only if
     * nothing has disabled autoJump, and no further tick is posted.
     */
    private Handler countdownHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1001) {
                if (time == 1) {
                    // 用户未点击广告或跳过时，倒计时结束自动跳转
                    if (autoJump) {
                        jumpToPage();
                    }
                } else {
                    time--;
                    startCountdown();
                }
            }
            return false;
        }
    });

    private BaseClickListener skipClickListener = new BaseClickListener() {
        @Override
        public void onViewClick(View v) {

            // The skip event is reported with the id of list entry 0, whichever ad is on screen.
            if (v.getId() == R.id.id_jump) {
                //记录跳过第一条广告
                MainActivity.reportAdEvent(bootADM.getList().get(0).getId(), "3", "", context, getClass().getSimpleName());
                autoJump = false;
                jumpToPage();

            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing pending ticks and nulling the handler stops startCountdown from posting after
        // destroy.
        if (countdownHandler != null) {
            countdownHandler.removeMessages(1001);
            countdownHandler = null;
        }
    }

    /**
     * Marks the dot at index as selected and all others as normal; with no dots the loop does
     * nothing.
     */
    private void updateIndicator(int index) {
        for (int i = 0; i < pagerIndicator.getChildCount(); i++) {
            View view = pagerIndicator.getChildAt(i);
            if (i == index) {
                view.setBackground(getResources().getDrawable(R.drawable.shape_rootads_point_selected));
            } else {
                view.setBackground(getResources().getDrawable(R.drawable.shape_rootads_point_normal));
            }
        }
    }

    /**
     * Dots are added only for two or more ads, one per ad, 20 by 20 pixels with 10 on each side,
     * so position modulo size matches a child index.
     */
    private void initIndicator() {
        if (bootADM != null && bootADM.getList().size() > 1) {
            for (int i = 0; i < bootADM.getList().size(); i++) {
                View view = new View(this);
                view.setBackground(getResources().getDrawable(R.drawable.shape_rootads_point_normal));
                LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(20, 20);
                ll.setMargins(10, 0, 10, 0);
                view.setLayoutParams(ll);
                pagerIndicator.addView(view);
            }
        }
    }

    private Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * 当前控件显示时开启自动播放任务
     */
    @Override
    public void onAttachedToWindow() {
        // The task is posted once on attach; its first run advances one page at once, then it
        // repeats on its own.
        super.onAttachedToWindow();
        if (autoPlayTask != null) {
            if (uiHandler != null) uiHandler.post(autoPlayTask);
        }
    }

    private Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            // When a touch is seen or there is only one ad, the task returns without re-posting,
            // so auto-play stays stopped until the window is attached again.
            if (!isTouching && bootADM.getList().size() > 1) {
                int currentItem = adsPager.getCurrentItem();
                adsPager.setCurrentItem(currentItem + 1, true);
                // The two-second delay sets the carousel speed; each run schedules only the next
                // one.
                uiHandler.postDelayed(this, 2000);
            }
        }
    };

    //当前控件在用户界面上不显示时关闭自动播放任务
    @Override
    public void onDetachedFromWindow() {
        // Removing the pending run stops the carousel from moving the pager after the window is
        // gone.
        super.onDetachedFromWindow();
        if (autoPlayTask != null) {
            if (uiHandler != null) uiHandler.removeCallbacks(autoPlayTask);
        }
    }

}
