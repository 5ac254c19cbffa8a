/*
 * Copies an ad's title, image, pageId, link and tabType into a new ViewPagerBanner; the ad's id is
 * not carried over.
 */
package converters;

import com.prisavan.bean.ADMData;
import com.prisavan.bean.ViewPagerBanner;

/**
 * 广告数据转为轮播图数据
 */
public class BannerConverter {

    public static ViewPagerBanner toViewPagerBanner(ADMData.ListBean data) {
        ViewPagerBanner banner = new ViewPagerBanner();
        banner.title = data.getTitle();
        banner.image = data.getImage();
        banner.pageId = data.getPageId();
        banner.link = data.getLink();
        banner.tabType = data.getTabType();
        return banner;
    }
}
