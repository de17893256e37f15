/*
 * Shows a recipe collection fragment under a toolbar whose search action view only hides the
 * keyboard when a query is submitted. A sliding layer sits over the content, and the user cannot
 * drag it. Back presses are handled in a fixed order: an open layer closes first, then an expanded
 * search view collapses, and only then does the activity go back. While the activity is started it
 * is registered on the default EventBus. Each MappedLabelEvent refills the static token from saved
 * preferences when the token is empty.
 */
package com.valberen.dietplan.weight.activity;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.event.MappedLabelEvent;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.widget.slidelayer.SlidingLayer;

import de.greenrobot.event.EventBus;

public class RecipeMainActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {
	SlidingLayer slidingLayer;
	/**
	 * Created as soon as the activity is constructed, but only attached on a first launch. After
	 * recreation, the fragment manager restores its own copy into the container, and this new
	 * instance is never added.
	 */
	private Fragment fragment = new com.valberen.dietplan.weight.discover.ui.RecipeCollectionFragment();
	private GoogleApiClient googleApiClient;
	private Toolbar toolbar;
	private SearchView searchView;
	// Request token, restored from the saved preferences when empty
	public static String token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recipe_main);
		slidingLayer = (SlidingLayer) findViewById(R.id.slidingLayer);
		// Swipes cannot move the layer; it only changes through calls such as closeLayer in
		// onBackPressed.
		slidingLayer.setSlidingEnabled(false);

		// Any failure while setting up the toolbar is printed and swallowed, so the fragment is
		// still added below.
		try {
			toolbar = (Toolbar) findViewById(R.id.toolbar);
			toolbar.setTitle(getString(R.string.label_recipe));
			setSupportActionBar(toolbar);
			toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RecipeMainActivity.this.onBackPressed();
				}
			});
		} catch (Throwable t) {
			t.printStackTrace();
		}

		// Only on first creation, because on recreation the fragment manager restores the fragment
		// it already holds and adding again would put a second copy in the container.
		if (savedInstanceState == null) {
			androidx.fragment.app.FragmentTransaction tr = this.getSupportFragmentManager().beginTransaction();
			tr.add(R.id.container, fragment).commit();
		}
		new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
				.requestIdToken(getString(R.string.label_client_id))
				.requestEmail()
				.build();
	}

	@Override
	public void onBackPressed() {
		// The first matching case consumes the press, so a single back press never both closes the
		// layer and collapses the search.
		if (slidingLayer.isOpened()) {
			slidingLayer.closeLayer(true);
		} else if (!searchView.isIconified()) {
			searchView.onActionViewCollapsed();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reapplied on every resume rather than only once in onCreate.
		toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
	}

	@Override
	public void onStart() {
		super.onStart();
		if (null != googleApiClient)
			googleApiClient.connect();
		// register(this) here is paired with unregister(this) at the start of onStop, before the
		// client disconnects.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStop() {
		// Unregistering first means no event reaches this activity once it starts stopping.
		EventBus.getDefault().unregister(this);
		if (null != googleApiClient)
			googleApiClient.disconnect();
		super.onStop();
	}

	/**
	 * Called by EventBus on the main thread for each posted MappedLabelEvent while registered. A
	 * token that is already set is kept. When it is null or empty, the saved value replaces it,
	 * but a missing or empty saved value leaves it as it was; for example, a null token and a
	 * saved value of "abc" gives "abc".
	 */
	public void onEventMainThread(MappedLabelEvent e) {
		if (TextUtils.isEmpty(token)) {
			String savedToken = AppUtils.getString(this, "PARAM_REQUEST_TOKEN", null);
			if (!TextUtils.isEmpty(savedToken)) {
				token = savedToken;
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_recipe_search2, menu);

		// Get the SearchView and set the searchable configuration
		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		MenuItem menuItem = menu.findItem(R.id.menu_search);
		// onBackPressed reads this field, so it is first set here when the menu is built.
		searchView = (SearchView) menuItem.getActionView();
		try {
			// A null view or a failed cast is caught, and the default icon stays.
			int searchImgId = R.id.search_button;
			ImageView v = (ImageView) searchView.findViewById(searchImgId);
			v.setImageResource(R.drawable.ic_search_white_24dp);
		} catch (Exception e) {
		}
		// Assumes current activity is the searchable activity
		searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
		// Returning true from submit marks the query as handled, so the SearchView does not launch
		// its own search; the listener only hides the keyboard.
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				View v = RecipeMainActivity.this.getCurrentFocus();
				// Nothing may have focus, and then there is no window token to hide the keyboard
				// from.
				if (v != null) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}

				return true;
			}

			@Override
			public boolean onQueryTextChange(String query) {
				// Typing is consumed with no filtering or suggestions.
				return true;
			}
		});
		searchView.setOnCloseListener(new SearchView.OnCloseListener() {
			@Override
			public boolean onClose() {
				// Returning false lets the SearchView run its default close, clearing and
				// iconifying it.
				return false;
			}
		});

		// logout menu item, kept hidden
		MenuItem logoutMenuItem = menu.add(Menu.NONE, R.id.menu_water_cup, Menu.NONE, R.string.label_favorite);
		logoutMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		logoutMenuItem.setIcon(R.drawable.ic_ab_logout);
		// A click clears the token both in memory and in the saved preferences. Returning false
		// leaves the click to the menu's normal handling as well.
		logoutMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				logout();
				token = null;
				AppUtils.setPreference(RecipeMainActivity.this, "PARAM_REQUEST_TOKEN", null);
				return false;
			}
		});
		// Since the item is hidden here, its click handler runs only if the item is made visible
		// again.
		logoutMenuItem.setVisible(false);


		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
		// Any failed Google API connection is reported only as a network-unavailable toast.
		Toast.makeText(this, R.string.msg_network_unavailable, Toast.LENGTH_LONG).show();
	}

	private void logout() {
	}
}
