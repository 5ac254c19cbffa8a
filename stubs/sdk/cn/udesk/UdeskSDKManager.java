// Stand-in for the Udesk customer-service SDK (not served here; the chat service is not rebuilt):
// entering a chat asks Android for the chat screen, with the user's token and info as extras.
package cn.udesk;

import android.content.Context;
import android.content.Intent;

import cn.udesk.config.UdeskConfig;

import java.util.HashMap;

public class UdeskSDKManager {
    private static final UdeskSDKManager instance = new UdeskSDKManager();

    public static UdeskSDKManager getInstance() {
        return instance;
    }

    public void entryChat(Context context, UdeskConfig config, String sdkToken) {
        Intent intent = new Intent("cn.udesk.action.CHAT");
        intent.putExtra("sdk_token", sdkToken);
        intent.putExtra("user_info", new HashMap<>(config.defaultUserInfo));
        context.startActivity(intent);
    }
}
