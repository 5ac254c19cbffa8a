/*
 * Walks the launch path end to end. It resolves the launcher activity through the package manager,
 * opens it and opens the boot-ad screen it starts. It prints each ad page's content description
 * and the skip label once a second, then opens the MainActivity started when the five seconds run
 * out and prints its bar titles and shown fragment. The printed lines are for reading; the asserts
 * check the three dots, the four tabs sent by the server and HomeFragment.
 */
package com.prisavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisavan.activities.MainActivity;
import com.prisavan.loginandregister.AdvertisementOneActivity;
import com.cloudquestionbank_maccounting.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The start job: from the launcher, through the boot ads, to the main screen. Prints what each screen shows. */
public class LaunchTest extends AppTest {

    @Test
    public void launcherLeadsThroughBootAdsToServerTabs() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        // setClassName with the resolved name makes the intent explicit, which launch needs in
        // order to load the class.
        open(launcher.setClassName(app(), app().getPackageManager().resolveActivity(launcher, 0).activityInfo.name));
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);

        // openStarted consumes the started intent, so the later openStarted call gets
        // MainActivity.
        AdvertisementOneActivity ads = openStarted();
        TextView skip = ads.findViewById(R.id.id_jump);
        LinearLayout dots = ads.findViewById(R.id.root_ad_pager_indicator);
        ViewGroup pager = ads.findViewById(R.id.root_ad_pager);
        List<CharSequence> pages = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            pages.add(pager.getChildAt(i).getContentDescription());
        }
        System.out.println("[boot ads] pages " + pages + ", " + dots.getChildCount() + " dots");
        // Five one-second steps cover the whole countdown, so the ads screen is finishing
        // afterwards.
        for (int second = 0; second < 5; second++) {
            System.out.println("[boot ads] " + skip.getText());
            seconds(1);
        }
        assertEquals(3, dots.getChildCount());
        assertTrue(ads.isFinishing());

        MainActivity main = openStarted();
        RecyclerView bar = main.findViewById(R.id.mainbar_rv);
        // The bar fills in only after the category answer arrives, so the test waits for both the
        // adapter and four rows.
        waitFor(() -> bar.getAdapter() != null && bar.getChildCount() == 4);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < bar.getChildCount(); i++) {
            titles.add(((TextView) bar.getChildAt(i).findViewById(R.id.bar_title_tv)).getText().toString());
        }
        String fragment = main.getSupportFragmentManager().findFragmentById(R.id.main_content_fl).getClass().getSimpleName();
        System.out.println("[main] tabs " + titles + ", showing " + fragment);
        assertEquals(List.of("首页", "题库", "精选", "我的"), titles);
        assertEquals("HomeFragment", fragment);
    }
}
