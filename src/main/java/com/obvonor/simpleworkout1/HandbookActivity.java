/*
 * Builds a tabbed pager from the muscle_group string array. The adapter creates one PageFragment
 * for each array entry, passing the entry's position, and uses the entry itself as the tab title,
 * so the number and order of pages follow the array. The Slidr swipe-to-close gesture is attached
 * last.
 */
package com.obvonor.simpleworkout1;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obvonor.simpleworkout1.Utility.MiscUtility;
import com.r0adkll.slidr.Slidr;

/**
 * The handbook: one PageFragment of built-in exercises per muscle group.
 */
public class HandbookActivity extends FragmentActivity {
    final String TAG = "HandbookActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.handbook);

        // Final so that the anonymous adapter can read it; getCount and getPageTitle both index
        // this array, so positions 0 to length-1 line up with PageFragment.newInstance(position).
        final String[] muscleGroups = getResources().getStringArray(R.array.muscle_group);
        ViewPager pager = findViewById(R.id.pager);
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the visible page resumed; neighbouring
        // pages are created but held at STARTED.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return PageFragment.newInstance(position);
            }

            @Override
            public int getCount() {
                return muscleGroups.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return muscleGroups[position];
            }
        });

        Slidr.attach(this, MiscUtility.getSlidrConfig());
    }
}
