/* Stand-in for androidx.viewpager's PagerAdapter (androidx is not served here): supplies a ViewPager's pages. */
package androidx.viewpager.widget;

import android.view.ViewGroup;

public abstract class PagerAdapter {
    public abstract int getCount();

    public abstract Object instantiateItem(ViewGroup container, int position);

    public CharSequence getPageTitle(int position) {
        return null;
    }
}
