/*
 * Builds the five home pages in tab order with their titles and shows them in a ViewPager linked
 * to a TabLayout. When a page is selected, the action bar switches to that page's own toolbar. The
 * pages list is shared by the adapter and the page listener, so a given position means the same
 * fragment in both.
 */
package com.brarorio.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.brarorio.R;
import com.brarorio.fragment.FragmentIssue;
import com.brarorio.fragment.ProjectList;
import com.brarorio.fragment.ReportFragment;
import com.brarorio.fragment.SettingConfiguartionFragment;
import com.brarorio.fragment.SettingDefaultValueFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Home screen: a tab per page. Sub-screens are added over the pages into
 * R.id.root_fragment_project_list and R.id.root_fragment_issue_list with back stack, and Back
 * pops them.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // This is final so the page listener below can read it. Pages and titles must be added in
        // pairs, because the adapter reads both lists by the same position.
        final List<Fragment> pages = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        pages.add(new ProjectList());
        titles.add(getString(R.string.tab_projects));
        pages.add(new FragmentIssue());
        titles.add(getString(R.string.tab_issues));
        pages.add(new ReportFragment());
        titles.add(getString(R.string.tab_reports));
        pages.add(new SettingConfiguartionFragment());
        titles.add(getString(R.string.tab_settings));
        pages.add(new SettingDefaultValueFragment());
        titles.add(getString(R.string.tab_defaults));

        ViewPager viewPager = (ViewPager) findViewById(R.id.home_view_pager);
        // The limit equals the page count, so once a page is created it is kept rather than
        // destroyed when the user moves away. That keeps its view available for the toolbar lookup
        // below and keeps its state across tab switches.
        viewPager.setOffscreenPageLimit(pages.size());
        viewPager.setAdapter(new HomePagerAdapter(getSupportFragmentManager(), pages, titles));
        TabLayout tabLayout = (TabLayout) findViewById(R.id.home_tab_layout);
        tabLayout.setupWithViewPager(viewPager);
        // A page whose layout has its own R.id.toolbar makes it the action bar while it shows, so
        // that page's options menu can be reached.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // getView returns null for a page whose view has not been created yet. In that
                // case, and for a page without a toolbar, the current action bar is left as it is.
                View page = pages.get(position).getView();
                if (page != null && page.findViewById(R.id.toolbar) != null) {
                    setSupportActionBar((Toolbar) page.findViewById(R.id.toolbar));
                }
            }
        });
    }

    /**
     * Serves the prebuilt fragments by position instead of creating new ones. FragmentPagerAdapter
     * calls getItem only for a position whose fragment is not already in the manager.
     */
    private static class HomePagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> pages;
        private final List<String> titles;

        HomePagerAdapter(FragmentManager fm, List<Fragment> pages, List<String> titles) {
            super(fm);
            this.pages = pages;
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            return pages.get(position);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
