/*
 * Pages through a collection's content items with one movie page fragment per item, and tells
 * pages when they become or stop being current. setPrimaryItem records the current page, and
 * finishUpdate compares it with the page last told to load. On a change, finishUpdate unloads the
 * old page before loading the new one, so at most one page is loaded at a time.
 */
package com.allalin.articlelibrary.ui.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.allalin.articlelibrary.data.room.models.TWXCollection;
import com.allalin.articlelibrary.data.room.models.TWXCollectionStyle;
import com.allalin.articlelibrary.data.room.models.TWXProject;
import com.allalin.articlelibrary.ui.detail.fragment.TWXDetailPage;
import com.allalin.articlelibrary.ui.detail.fragment.TWXDetailPageMovie;

public class TWXDetailViewPager extends ViewPager {

    /**
     * Written by the adapter and read by isFragmentVisible; null until the pager first picks a
     * primary page.
     */
    private TWXDetailPage currentPage;

    public TWXDetailViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCollection(FragmentManager fragmentManager, TWXProject project, TWXCollection collection, TWXCollectionStyle style) {
        setAdapter(new FragmentStatePagerAdapter(fragmentManager) {
            private TWXDetailPage loadedPage;

            @Override
            public int getCount() {
                return collection.contentItems.size();
            }

            @Override
            public Fragment getItem(int position) {
                // The page looks its item up again by this id in the collection it receives.
                return TWXDetailPageMovie.newInstance(position, project, collection, style, collection.contentItems.get(position).id);
            }

            @Override
            public void setPrimaryItem(ViewGroup container, int position, Object object) {
                super.setPrimaryItem(container, position, object);
                currentPage = (TWXDetailPage) object;
            }

            @Override
            public void finishUpdate(ViewGroup container) {
                super.finishUpdate(container);
                // New pages are attached only here.
                if (currentPage != loadedPage) {
                    // Runs once per change of current page, e.g. moving from item 0 to item 1
                    // unloads page 0 and then loads page 1.
                    if (loadedPage != null) loadedPage.onUnload();
                    loadedPage = currentPage;
                    loadedPage.onLoad();
                }
            }
        });
    }

    public boolean isFragmentVisible(Fragment fragment) {
        return fragment == currentPage;
    }
}
