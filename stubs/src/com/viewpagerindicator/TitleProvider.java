// Stand-in for ViewPagerIndicator's TitleProvider: what a pager adapter supplies for each tab.
package com.viewpagerindicator;

import android.graphics.drawable.Drawable;

public interface TitleProvider {
    String getTitle(int position);

    String getBadgeText(int position);

    Drawable getBadgeBackground(int position);
}
