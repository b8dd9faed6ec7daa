/*
 * Backs a ViewPager2 with a given list of fragments. createFragment returns the list's item at
 * each page position, and the page count is the list's size.
 */
package net.elnofen.healthnurse.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

public class Pager2Adapter extends FragmentStateAdapter {

    private List<Fragment> fragments;

    /**
     * This constructor leaves the list null, so getItemCount reports zero pages.
     */
    public Pager2Adapter(@NonNull Fragment fragment) {
        super(fragment);
    }

    public Pager2Adapter(FragmentActivity fragmentActivity,List<Fragment> fragments) {
        super(fragmentActivity);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments==null ? 0 : fragments.size();
    }


}
