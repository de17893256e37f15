/*
 * Lists stored articles through TipArticleAdapter2. Tapping one opens WebActivity on an article
 * page whose address is built from the article id. Each resume searches the local data from page
 * 0. If that finds nothing, ArticleLoadTask downloads articles in the background behind a progress
 * dialog and then searches again.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.WebActivity;
import com.valberen.dietplan.weight.dao.DataSyncHelper;
import com.valberen.dietplan.weight.widget.AmazingListView;
import com.valberen.dietplan.weight.widget.adapter.TipArticleAdapter2;

public class StoryListFragment extends Fragment {

	private View footer;
	private AmazingListView listView;

	private TipArticleAdapter2 adapter;

	private int currentPage = 0;

	private TextView categoryLabel;

	public StoryListFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.list_story, container, false);

		categoryLabel = view.findViewById(R.id.cate);
		// The category label is fixed to the "all" text, and searches pass a null filter.
		categoryLabel.setText(R.string.label_all);

		listView = view.findViewById(R.id.listview);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(), WebActivity.class);
				intent.putExtra("url",
						"https://articles.example/articles/"
								+ adapter.getStoryAt(position).getArticleId() + ".html");
				startActivity(intent);
			}
		});

		adapter = new TipArticleAdapter2(getActivity(), 0);
		listView.setAdapter(adapter);
		// currentPage is only read here, so the first search starts at page 0, like the later
		// ones.
		adapter.search(currentPage, null);

		footer = view.findViewById(R.id.footer);
		// The footer is hidden from the start.
		footer.setVisibility(View.GONE);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

		// runOnUiThread runs the block at once when called on the main thread, as it is from
		// onResume.
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				adapter.search(0, null);
				if (adapter.getCount() == 0) {
					// A new task is created each time because an AsyncTask instance can execute
					// only once.
					new ArticleLoadTask().execute();
				}
			}
		});

	}

	class ArticleLoadTask extends AsyncTask<String, Integer, Boolean> {
		/**
		 * The dialog is created with the task, so the fragment must be attached when execute is
		 * called.
		 */
		private final ProgressDialog progressDialog = new ProgressDialog(
				getActivity());

		@Override
		protected void onPreExecute() {
			progressDialog.setMessage(getActivity().getString(
					R.string.msg_loading_waite));
			progressDialog.show();
		}

		@Override
		protected Boolean doInBackground(String... args) {
			try {
				// Load errors are printed, and true is returned regardless, so onPostExecute
				// always dismisses and searches again.
				DataSyncHelper.loadArticles(getActivity());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean success) {
			progressDialog.dismiss();
			// The second search shows whatever is now stored. If the download failed, the list
			// stays empty.
			adapter.search(0, null);
		}
	}
}
