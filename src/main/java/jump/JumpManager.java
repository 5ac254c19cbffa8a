/*
 * Keeps one pending jump in the default preferences as a boolean flag plus a JSON-encoded
 * JumpParam, and runs it once when the notice prompt closes. onExit wipes both entries.
 */
package jump;

import android.content.Context;

import com.prisavan.bean.JumpParam;
import com.prisavan.utils.JumpHelper;
import com.prisavan.utils.PrefsHelper;
import com.google.gson.Gson;

/**
 * 待执行的跳转，保存在默认配置文件中
 */
public class JumpManager {
    /**
     * The singleton is created eagerly and holds no fields, so every call reads the preferences
     * afresh.
     */
    private static final JumpManager instance = new JumpManager();

    public static JumpManager getInstance() {
        return instance;
    }

    public boolean hasPendingJump(Context context) {
        return new PrefsHelper(context, null, 0).getBoolean("pending_jump", false);
    }

    /**
     * Gson returns null for a null string, so callers get null when no param is stored.
     */
    public JumpParam getJumpParam(Context context) {
        return new Gson().fromJson(new PrefsHelper(context, null, 0).getString("pending_jump_param", null), JumpParam.class);
    }

    public void setPendingJump(Context context, boolean pending) {
        new PrefsHelper(context, null, 0).edit().putBoolean("pending_jump", pending).apply();
    }

    /**
     * 退出应用时清除待执行的跳转
     */
    public void onExit(Context context) {
        new PrefsHelper(context, null, 0).edit().putBoolean("pending_jump", false).putString("pending_jump_param", null).apply();
    }

    /**
     * 通知提示框关闭后执行被挡住的跳转
     */
    public void onNoticeClosed(Context context) {
        JumpParam param = hasPendingJump(context) ? getJumpParam(context) : null;
        if (param != null) {
            // The flag is cleared before the jump, so a second close does not repeat it. The
            // stored JSON stays until onExit.
            setPendingJump(context, false);
            JumpHelper.getInstance().jump(context, param);
        }
    }
}
