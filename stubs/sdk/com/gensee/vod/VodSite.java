// Stand-in for the Gensee video SDK (not served here): the app holds no Gensee player, so release has nothing to free.
package com.gensee.vod;

public class VodSite {

    public static void release() {
    }
}
