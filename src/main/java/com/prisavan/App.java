/*
 * Application class that keeps process-wide state in static fields and reads stored user data from
 * the default preferences. onCreate sets the instance, initializes xUtils and reads the server
 * address before any activity runs, so getInstance and baseUrl can be used from then on.
 * BaseActivity registers each activity in activities, and exit finishes them. startExtraServices
 * and stopExtraServices hold at most one network receiver at a time.
 */
package com.prisavan;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import com.prisavan.activities.MainActivity;
import com.prisavan.bean.HomeSelectCourse;
import com.prisavan.utils.NetworkStateReceiver;
import com.prisavan.utils.PrefsHelper;
import com.prisavan.view.ToastUtil;
import com.cloudquestionbank_maccounting.R;
import com.google.gson.Gson;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 应用入口
 */
public class App extends Application {
    private static App instance;
    // 服务器地址，取自 R.string.base_url
    public static String baseUrl;
    public static String market = "official";
    public static boolean isOffline;
    public static boolean isVisitor;
    public static boolean isMember;
    public static String memberCourseId = "";
    /**
     * Tab type that JumpHelper records for a pageId "16" jump. It starts at -1.
     */
    public static int jumpTab = -1;
    public static int jumpCourseId = -1;
    public static int currentTab;
    public static HomeSelectCourse.CourseListBean classCourse;
    public static HomeSelectCourse classCategory;
    public static boolean resetAdState;
    public static boolean courseChanged;
    public static boolean extraServicesEnabled = true;
    public static boolean showBootAd = true;
    public static boolean bootAdShown;
    // 已打开的页面，退出时逐个关闭
    public static final List<Activity> activities = new ArrayList<>();

    public HomeSelectCourse homeSelectCourse;
    public HomeSelectCourse.CourseListBean currentCourse;
    public boolean gioEnabled = true;
    private MainActivity mainActivity;
    private NetworkStateReceiver networkStateReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // xUtils has to be initialized here, before RootAdsAdapter loads images through x.image().
        x.Ext.init(this);
        baseUrl = getString(R.string.base_url);
    }

    public static App getInstance() {
        return instance;
    }

    /**
     * 当前登录用户，未登录时返回空用户
     */
    public static User getUser(Context context) {
        // A null name opens the default preferences file, where the user is stored as JSON under
        // the key "user".
        String json = new PrefsHelper(context, null, 0).getString("user", null);
        User user = json == null ? null : new Gson().fromJson(json, User.class);
        // Returns an empty User, with every field set to "", when nothing is stored or the JSON
        // parses to null, so callers never get null.
        return user == null ? new User() : user;
    }

    /**
     * 设备标识，首次生成后保存
     */
    public static String getPhoneUuid(Context context) {
        PrefsHelper prefs = new PrefsHelper(context, null, 0);
        String uuid = prefs.getString("phone_uuid", null);
        // Only the first call generates an id. Later calls read the saved one, so the id stays the
        // same across launches while the app data is kept.
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString("phone_uuid", uuid).apply();
        }
        return uuid;
    }

    /**
     * 退出应用，关闭所有页面
     */
    public static void exit() {
        // Iterates over a copy because finishing leads BaseActivity.onDestroy to remove entries
        // from activities.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    public void onMainStart() {
        // 新的首页重新请求各页面广告
        resetAdState = true;
    }

    public void onMainStop() {
        // Dropping the reference keeps a stopped MainActivity from staying reachable through the
        // application object.
        mainActivity = null;
    }

    public void setMainActivity(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    public void startExtraServices() {
        // Repeated calls return here, so only one receiver exists at a time.
        if (networkStateReceiver != null) {
            return;
        }
        networkStateReceiver = new NetworkStateReceiver(this, netWorkState -> {
            // A state of -1 from the receiver shows the network_error toast.
            if (netWorkState == -1) {
                ToastUtil.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void stopExtraServices() {
        if (networkStateReceiver != null) {
            networkStateReceiver.unregister();
            // Cleared so that a later startExtraServices call can register a receiver again.
            networkStateReceiver = null;
        }
    }

    /**
     * 用户信息
     */
    public static class User {
        /**
         * These "" defaults remain when the stored JSON lacks a key, so the getters return "" for
         * fields that were never stored.
         */
        private String uid = "";
        private String sessionid = "";
        private String nickname = "";
        private String username = "";

        public String getUid() {
            return uid;
        }

        public String getSessionid() {
            return sessionid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUsername() {
            return username;
        }
    }
}
