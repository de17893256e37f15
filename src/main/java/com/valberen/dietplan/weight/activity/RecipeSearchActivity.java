/*
 * Shows the recipe layout with a toolbar and a search action view, but adds no fragment to it. A
 * search submission only hides the keyboard, and typing is consumed with no effect. Back collapses
 * an expanded search view before falling through to the default behavior. While started, the
 * activity is registered on the default EventBus and receives MappedLabelEvent without acting on
 * it.
 */
package com.valberen.dietplan.weight.activity;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.event.MappedLabelEvent;

import de.greenrobot.event.EventBus;

public class RecipeSearchActivity extends BaseActivity {
	private Toolbar toolbar;
	private SearchView searchView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recipe_main);

		// A failure to set up the toolbar is printed and swallowed, so onCreate still completes.
		try {
			toolbar = (Toolbar) findViewById(R.id.toolbar);
			toolbar.setTitle(getString(R.string.label_recipe));
			setSupportActionBar(toolbar);
			toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RecipeSearchActivity.this.onBackPressed();
				}
			});
		} catch (Throwable t) {
			t.printStackTrace();
		}

	}

	@Override
	public void onBackPressed() {
		// An expanded search view takes the first back press; only a collapsed one lets the
		// activity go back.
		if (!searchView.isIconified()) {
			searchView.onActionViewCollapsed();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Paired with unregister(this) in onStop, which runs before super.onStop().
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	/**
	 * An empty handler still gives EventBus a subscriber method for this event type, so
	 * register(this) in onStart has something to bind.
	 */
	public void onEventMainThread(MappedLabelEvent e) {

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_recipe_search2, menu);

		// Get the SearchView and set the searchable configuration
		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		MenuItem menuItem = menu.findItem(R.id.menu_search);
		// Set here so onBackPressed can check whether the search view is expanded.
		searchView = (SearchView) menuItem.getActionView();
		try {
			int searchImgId = R.id.search_button;
			ImageView v = (ImageView) searchView.findViewById(searchImgId);
			v.setImageResource(R.drawable.ic_search_white_24dp);
		} catch (Exception e) {
		}
		// Assumes current activity is the searchable activity
		searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
		// Returning true from submit stops the SearchView from launching its own search, so
		// submitting only hides the keyboard.
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				View v = RecipeSearchActivity.this.getCurrentFocus();
				if (v != null) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}

				return true;
			}

			@Override
			public boolean onQueryTextChange(String query) {
				return true;
			}
		});
		return super.onPrepareOptionsMenu(menu);
	}

}
