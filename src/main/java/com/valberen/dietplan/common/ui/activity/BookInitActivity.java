/*
 * Makes sure an e-book named by the P_TITLE extra is stored locally, then opens it. A stored copy
 * of at least 50 KB is loaded directly; otherwise the file at the url extra is downloaded with
 * Fetch into the external files directory, copied to storage and loaded. Loading runs
 * BookHelper.copyEpubToFolio on a background AsyncTask and opens the resulting path with
 * BookHelper.openEpub. Progress is shown in messageView, and a failure deletes the partial file,
 * shows a toast and finishes.
 */
package com.valberen.dietplan.common.ui.activity;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valberen.dietplan.pro.wwpoints.R;
import com.google.firebase.database.annotations.NotNull;
import com.valberen.dietplan.common.util.BookHelper;
import com.valberen.dietplan.common.util.FileUtils;
import com.tonyodev.fetch2.AbstractFetchListener;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Error;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchConfiguration;
import com.tonyodev.fetch2.NetworkType;
import com.tonyodev.fetch2.Priority;
import com.tonyodev.fetch2.Request;

import java.io.File;

public class BookInitActivity extends BaseActivity {
	@BindView(R.id.message)
	TextView messageView;
	private String progressFormat = "Downloading the book…\n %s";
	private Fetch downloader;

	@SuppressLint("StaticFieldLeak")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book_init);
		ButterKnife.bind(this);
		String bookName = getStringExtra("P_TITLE");
		String url = getStringExtra("url");
		if (TextUtils.isEmpty(bookName) || TextUtils.isEmpty(url)) {
			finish();
			showFailureToast();
		} else {
			// The cached copy is looked up in internal storage under the book name, the same file
			// the completed download is loaded from.
			File bookFile = new File(getFilesDir(), bookName);
			try {
				if (!bookFile.exists()) {
					startDownload(bookName, url);
				} else {
					long size = bookFile.length(); // size in bytes
					double sizeInKB = size / 1024.0;
					// Files under 50 KB are treated as incomplete and fetched again; for example
					// 30,000 bytes is about 29.3 KB, so the file is deleted and redownloaded.
					if(sizeInKB < 50){
						bookFile.delete();
						startDownload(bookName, url);
					} else {
						messageView.setText("Init book content…");
						loadBookContent(bookFile);
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				if (bookFile.exists()) {
					bookFile.delete();
				}
				showFailureToast();
				finish();
			}
		}
	}

	private void showFailureToast() {
		Toast.makeText(this, "Failed to open the file.", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (downloader != null) {
			downloader.close();
		}
	}

	private void startDownload(final String title, String url) {
		messageView.setText("Init...");
		// The Fetch instance is kept in a field so onDestroy can close it.
		FetchConfiguration config = new FetchConfiguration.Builder(this).setDownloadConcurrentLimit(3).build();
		downloader = Fetch.Impl.getInstance(config);
		File saveDir = getExternalFilesDir(null);
		if (!saveDir.exists()) {
			saveDir.mkdirs();
		}
		// The download is written to external storage first and is only loaded after onCompleted
		// copies it and removes the temporary file.
		final String filePath = String.format("%s/%s", saveDir.getPath(), title);
		Request request = new Request(url, filePath);
		downloader.addListener(new AbstractFetchListener() {
			@Override
			public void onProgress(@NotNull Download download, long etaMillis, long bytesPerSecond) {
				// A progress of 42, for example, renders as the downloading text followed by a new
				// line and " 42%".
				messageView.setText(String.format(progressFormat, download.getProgress() + "%"));
			}

			@Override
			public void onCompleted(@NotNull Download download) {
				messageView.setText("Init book content…");
				try {
					File downTemp = new File(filePath);
					File bookFile = new File(getFilesDir(), title);
					// The downloaded file is copied and its temporary copy deleted before the
					// internal-storage file of the same name is loaded.
					FileUtils.copyFileToStorage(BookInitActivity.this, downTemp);
					downTemp.delete();
					loadBookContent(bookFile);
				} catch (Exception ex) {
					ex.printStackTrace();
					new File(filePath).delete();
					showFailureToast();
					finish();
				}

			}

			@Override
			public void onError(Download download, Error error, Throwable throwable) {
				if (throwable != null) {
					throwable.printStackTrace();
				}
				showFailureToast();
				onRequestError(error);
			}
		});
		request.setPriority(Priority.HIGH);
		request.setNetworkType(NetworkType.ALL);
		// A successful enqueue shows a fixed 5% until real progress arrives; an enqueue failure
		// just finishes the activity.
		downloader.enqueue(request, (result) -> showPreparingProgress(result), (error) -> onRequestError(error));
	}

	private void showPreparingProgress(Request request) {
		messageView.setText(String.format(progressFormat, "5%"));
	}

	private void onRequestError(Error error) {
		finish();
	}

	@SuppressLint("StaticFieldLeak")
	private void loadBookContent(File bookFile) {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				try {
					// Returns the path of the prepared book; if preparation throws, the source
					// file is deleted and null is returned, which onPostExecute treats as failure.
					return BookHelper.copyEpubToFolio(BookInitActivity.this, bookFile);
				} catch (Exception ex) {
					ex.printStackTrace();
					bookFile.delete();
					return null;
				}
			}

			@Override
			protected void onPostExecute(String path) {
				if (isCancelled() || TextUtils.isEmpty(path)) {
					finish();
					showFailureToast();
				} else {
					File file = new File(path);
					if (!file.exists()) {
						finish();
						showFailureToast();
						return;
					}
					BookHelper.openEpub(file);
				}
			}
		}.execute();
	}

}
