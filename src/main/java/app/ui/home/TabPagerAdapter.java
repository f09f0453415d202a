/*
 * Serves a fixed array of tab fragments to a ViewPager and keeps the matching bottom tab views
 * highlighted as pages change. The fragment and view arrays come from the caller and must be
 * indexed alike. selectedPosition starts at 0, and the constructor marks tab 0 as selected to
 * match.
 */
package app.ui.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import app.frame.BaseFragment;

public class TabPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
    public BaseFragment[] fragments;
    public View[] tabViews;
    public int selectedPosition = 0;

    public TabPagerAdapter(FragmentManager fm, BaseFragment[] fragments,
                           View[] tabViews) {
        super(fm);
        this.fragments = fragments;
        this.tabViews = tabViews;

        if(tabViews!=null && tabViews[0] != null) {
            tabViews[0].setSelected(true);
        }
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the caller's existing fragment for the position rather than creating a new one.
        return fragments[position];
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
       // Unselects the previous tab view and selects the new one, skipping null entries.
       // selectedPosition changes only when tabViews is non-null, so with no views it stays 0.
       int lastPosition = selectedPosition;
        if(lastPosition == position) {
            return;
        }

        if(tabViews!=null){
            if(tabViews[lastPosition] != null) {
                tabViews[lastPosition].setSelected(false);
            }

            if(tabViews[position] != null) {
                tabViews[position].setSelected(true);
            }

            selectedPosition = position;
        }
    }


}
