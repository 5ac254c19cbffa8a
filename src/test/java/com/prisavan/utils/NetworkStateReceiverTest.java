/*
 * Drives NetworkStateReceiver with fake connectivity broadcasts through Robolectric's
 * ConnectivityManager shadow, recording each network type the receiver passes to its callback. A
 * missing network is reported as -1 and leaves the network_error toast. Once unregistered, the
 * receiver makes no further callbacks.
 */
package com.prisavan.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.prisavan.AppTest;
import com.cloudquestionbank_maccounting.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class NetworkStateReceiverTest extends AppTest {

    private static NetworkInfo info(int type, boolean connected) {
        // Builds a NetworkInfo of the given type, available, with subtype 0, and in either the
        // CONNECTED or DISCONNECTED state.
        return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    /** mobile is null on a device without mobile networking. */
    private static void network(Boolean mobile, boolean wifi, String action) {
        // The shadow lets the test decide what the receiver reads when it asks for network state.
        org.robolectric.shadows.ShadowConnectivityManager manager = shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE));
        boolean onMobile = Boolean.TRUE.equals(mobile);
        // Mobile wins when both networks are up. For example, (true, true) makes mobile the active
        // network, which gives the first expected TYPE_MOBILE entry; with neither network up there
        // is no active network.
        manager.setActiveNetworkInfo(onMobile || wifi ? info(onMobile ? ConnectivityManager.TYPE_MOBILE : ConnectivityManager.TYPE_WIFI, true) : null);
        // A null mobile sets no mobile NetworkInfo at all, modelling hardware with no mobile
        // radio.
        manager.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile == null ? null : info(ConnectivityManager.TYPE_MOBILE, mobile));
        manager.setNetworkInfo(ConnectivityManager.TYPE_WIFI, info(ConnectivityManager.TYPE_WIFI, wifi));
        app().sendBroadcast(new Intent(action));
        // The broadcast is delivered on the main looper, so it must be idled before the receiver's
        // callback has run.
        idle();
    }

    @Test
    public void broadcastsReportTheCurrentNetworkUntilUnregistered() {
        List<Integer> states = new ArrayList<>();
        NetworkStateReceiver receiver = new NetworkStateReceiver(app(), states::add);
        app().startExtraServices();
        network(true, true, ConnectivityManager.CONNECTIVITY_ACTION);
        // The expected list shows this custom action is handled like CONNECTIVITY_ACTION.
        network(false, true, "com.cloudquestionbank_maccounting");
        network(false, false, ConnectivityManager.CONNECTIVITY_ACTION);
        network(null, true, ConnectivityManager.CONNECTIVITY_ACTION);
        network(null, false, ConnectivityManager.CONNECTIVITY_ACTION);
        // One entry per broadcast: mobile, wifi, none, wifi with no mobile info present, and none
        // again.
        assertEquals(List.of(ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI, -1, ConnectivityManager.TYPE_WIFI, -1), states);
        assertEquals(app().getString(R.string.network_error), ShadowToast.getTextOfLatestToast());

        receiver.unregister();
        // A receiver built without a context is unregistered as well, and this must not throw.
        new NetworkStateReceiver().unregister();
        network(true, false, ConnectivityManager.CONNECTIVITY_ACTION);
        // The last broadcast after unregistering adds nothing, so the count stays at the five
        // entries from before.
        assertEquals(5, states.size());
    }
}
