// Stand-in for ViewPagerIndicator's TabPageIndicator: a scrolling row of tabs (title + badge)
// that follows a ViewPager and switches pages when a tab is tapped.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds its own row of tab views with fixed colours, sizes and padding rather than styled ones,
 * fills each tab's title and optional badge from a TitleProvider adapter, and moves the highlight
 * and scroll position on each page change or tab tap.
 */
public class TabPageIndicator extends HorizontalScrollView {
    private final LinearLayout tabRow;
    private ViewPager pager;
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            markCurrent(position);
        }
    };

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabRow = new LinearLayout(context);
        tabRow.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabRow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager viewPager) {
        if (pager != null) {
            pager.removeOnPageChangeListener(pageListener);
        }
        pager = viewPager;
        if (pager != null) {
            pager.addOnPageChangeListener(pageListener);
        }
        tabRow.removeAllViews();
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        if (pager == null) {
            return;
        }
        PagerAdapter adapter = pager.getAdapter();
        // A pager with no adapter leaves the row empty here, whereas the library's setViewPager
        // throws IllegalStateException in that case.
        int count = adapter == null ? 0 : adapter.getCount();
        if (tabRow.getChildCount() != count) {
            tabRow.removeAllViews();
            for (int i = 0; i < count; i++) {
                tabRow.addView(makeTab(i));
            }
        }
        TitleProvider titles = adapter instanceof TitleProvider ? (TitleProvider) adapter : null;
        for (int i = 0; i < count; i++) {
            LinearLayout tab = (LinearLayout) tabRow.getChildAt(i);
            TextView title = (TextView) tab.getChildAt(0);
            TextView badge = (TextView) tab.getChildAt(1);
            String text = titles == null ? null : titles.getBadgeText(i);
            title.setText(titles == null ? null : titles.getTitle(i));
            badge.setText(text);
            badge.setBackgroundDrawable(titles == null ? null : titles.getBadgeBackground(i));
            badge.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
        }
        markCurrent(pager.getCurrentItem());
    }

    private LinearLayout makeTab(final int position) {
        Context context = getContext();
        int pad = dp(8);
        LinearLayout tab = new LinearLayout(context);
        tab.setOrientation(LinearLayout.HORIZONTAL);
        tab.setGravity(Gravity.CENTER_VERTICAL);
        tab.setPadding(dp(16), pad, dp(16), pad);
        tab.setClickable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pager != null) {
                    pager.setCurrentItem(position);
                }
            }
        });

        TextView title = new TextView(context);
        title.setTextColor(Color.DKGRAY);
        title.setTextSize(16);
        title.setDuplicateParentStateEnabled(true);
        tab.addView(title);

        TextView badge = new TextView(context);
        badge.setTextColor(Color.WHITE);
        badge.setTextSize(12);
        badge.setGravity(Gravity.CENTER);
        badge.setPadding(dp(6), dp(1), dp(6), dp(1));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = dp(6);
        tab.addView(badge, lp);
        return tab;
    }

    private void markCurrent(int current) {
        for (int i = 0; i < tabRow.getChildCount(); i++) {
            View tab = tabRow.getChildAt(i);
            boolean on = i == current;
            tab.setSelected(on);
            TextView title = (TextView) ((LinearLayout) tab).getChildAt(0);
            title.setTextColor(on ? Color.BLACK : Color.DKGRAY);
            tab.setBackgroundColor(on ? 0x3300A0E0 : Color.TRANSPARENT);
        }
        final View selected = tabRow.getChildAt(current);
        if (selected != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(selected.getLeft() - (getWidth() - selected.getWidth()) / 2, 0);
                }
            });
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
