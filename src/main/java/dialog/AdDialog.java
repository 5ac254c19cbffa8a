/*
 * Shows a dismissable dialog with one image per ad. Tapping an image closes the dialog, reports a
 * click event for that ad, turns the ad into a jump target and runs the jump on a new thread.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prisavan.activities.MainActivity;
import com.prisavan.bean.ADMData;
import com.prisavan.bean.JumpParam;
import com.prisavan.utils.JumpHelper;
import com.cloudquestionbank_maccounting.R;

import converters.BannerConverter;

import org.xutils.x;

import java.util.List;

/**
 * 广告弹框：点击广告记录点击并跳转
 */
public class AdDialog extends Dialog {

    public AdDialog(Context context, List<ADMData.ListBean> adList) {
        super(context, R.style.dialog_style);
        setContentView(R.layout.dialog_ad);
        // The close view only dismisses the dialog and reports no event.
        findViewById(R.id.ad_close_tv).setOnClickListener(v -> dismiss());
        LinearLayout listLayout = findViewById(R.id.ad_list_ll);
        for (ADMData.ListBean ad : adList) {
            ImageView imageView = new ImageView(context);
            imageView.setContentDescription(ad.getTitle());
            // A 200-pixel minimum gives each row a tappable height before its image has been
            // bound.
            imageView.setMinimumHeight(200);
            x.image().bind(imageView, ad.getImage());
            imageView.setOnClickListener(v -> {
                dismiss();
                // Event code "2" is the click event. The dialog is dismissed first, so it is gone
                // even if reporting or the jump fails.
                MainActivity.reportAdEvent(ad.getId(), "2", "", context, getClass().getSimpleName());
                JumpParam jumpParam = new JumpParam(BannerConverter.toViewPagerBanner(ad));
                // The jump runs on its own thread, so JumpHelper.jump is called off the main
                // thread and the click handler returns at once.
                new Thread(() -> JumpHelper.getInstance().jump(context, jumpParam)).start();
            });
            listLayout.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
