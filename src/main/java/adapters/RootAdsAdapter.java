/*
 * Pager adapter for boot ads that builds one ImageView per page. With two or more ads it reports a
 * near endless page count so forward paging doesn't run out, and each page position is folded back
 * onto the list with a modulo.
 */
package adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.prisavan.bean.ADMData;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动广告适配器，多于一条时可无限向后轮播
 */
public class RootAdsAdapter extends PagerAdapter {
    private List<ADMData.ListBean> data = new ArrayList<>();

    public void setData(List<ADMData.ListBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Example: 3 ads give Integer.MAX_VALUE pages, 1 ad gives 1 page, and 0 ads give 0 pages,
        // so no page is built and the modulo never sees zero.
        return data.size() > 1 ? Integer.MAX_VALUE : data.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Example: position 7 with 3 ads picks index 1.
        ADMData.ListBean ad = data.get(position % data.size());
        imageView.setContentDescription(ad.getTitle());
        x.image().bind(imageView, ad.getImage());
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
