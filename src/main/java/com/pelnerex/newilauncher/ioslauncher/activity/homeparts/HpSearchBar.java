package com.pelnerex.newilauncher.ioslauncher.activity.homeparts;

import android.view.View;

import com.pelnerex.newilauncher.ioslauncher.activity.HomeActivity;
import com.pelnerex.newilauncher.ioslauncher.fragment.SearchFullScreenDialog;
import com.pelnerex.newilauncher.ioslauncher.widget.SearchBar;

/**
 * Wires the search bar above the desktop: shows the clock at once (HomeActivity's time receiver
 * keeps it current) and opens the full-screen search on a tap.
 */
public class HpSearchBar {
    private HomeActivity _homeActivity;
    private SearchBar _searchBar;

    public HpSearchBar(HomeActivity homeActivity, SearchBar searchBar) {
        _homeActivity = homeActivity;
        _searchBar = searchBar;
    }

    public void initSearchBar() {
        _searchBar.updateClock();
        _searchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new SearchFullScreenDialog().show(_homeActivity.getSupportFragmentManager().beginTransaction(), SearchFullScreenDialog.TAG);
            }
        });
    }
}
