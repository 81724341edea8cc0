// Small replacement for banner 1.x's Transformer: DepthPage (leaving page shrinks and fades).
package com.youth.banner;

import androidx.viewpager.widget.ViewPager;

public final class Transformer {
    public static final ViewPager.PageTransformer DepthPage = (page, position) -> {
        float out = position > 0 && position <= 1 ? position : 0;
        page.setAlpha(1 - out);
        page.setTranslationX(page.getWidth() * -out);
        page.setScaleX(1 - 0.25f * out);
        page.setScaleY(1 - 0.25f * out);
    };
}
