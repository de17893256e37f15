/*
 * Shows the shopping items for one plan id, filterId, with a horizontal bar of tag filters above
 * them, and opens ShopItemActivity to edit or add items. Items load through
 * ShopItemAdapter.loadItems with the plan id and a tag: the empty tag on start, and a chosen
 * filter tag after that. While started, the fragment listens on the EventBus for ExtrasEvent
 * messages that remove a row, open the tag picker for a row, or open an item by id. Tagging goes
 * through a picker dialog and, for a new tag, an editor dialog. Both paths save the item and
 * reload the list filtered by that tag.
 */
package com.valberen.dietplan.common.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valberen.dietplan.common.db.entity.ShopItem;
import com.valberen.dietplan.common.ui.adapter.FoodFilterAdapter;
import com.valberen.dietplan.common.ui.adapter.ShopItemAdapter;
import com.valberen.dietplan.common.ui.activity.ShopItemActivity;
import com.valberen.dietplan.common.ui.event.ExtrasEvent;
import com.valberen.dietplan.weight.widget.HorizontalListView;
import com.valberen.dietplan.common.util.Constants;
import com.valberen.dietplan.common.util.FontManager;
import com.valberen.dietplan.pro.wwpoints.R;

import de.greenrobot.event.EventBus;

import java.util.Objects;

public class ShopListFragment extends Fragment {

    @BindView(R.id.list_view)
    ListView listView;

    @BindView(R.id.placeholder)
    View placeHolder;

    @BindView(R.id.empty_msg)
    View emptyMessage;

    @BindView(R.id.item_list)
    HorizontalListView filterListView;

    /**
     * Filled once per tag by loadItems. The tag dialogs address its rows by list position.
     */
    private ShopItemAdapter adapter;

    private FoodFilterAdapter tagAdapter;

    /**
     * The row position shared by the picker and editor dialogs. showTagPicker sets it, and it is
     * read again when a tag is saved.
     */
    private int selectedPosition;

    /**
     * Used until setFilterId is called. The filter adapter receives the value only once, when it
     * is created, so call setFilterId before the view is created.
     */
    private long filterId = 99999999L;

    /*
    Tag handling
     */
    private EditText tagEditText;
    /**
     * The dialogs and the picker adapter are built on first use and then reused. Each later show
     * only resets their content.
     */
    private AlertDialog tagDialog;
    private ArrayAdapter<String> tagListAdapter;
    private AlertDialog filterDialog;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.list_shop, container, false);
        ButterKnife.bind(this, rootView);

        setupListAdapter();

        setupFilterBar();

        return rootView;
    }

    private void setupListAdapter() {
        // requireNonNull fails at once if the fragment has no host activity.
        adapter = new ShopItemAdapter(Objects.requireNonNull(getActivity()));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> openItem(parent, view, position, id));

        FontManager.applyAsapRegular(emptyMessage);
    }

    private void openItem(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), ShopItemActivity.class);

        // Sends the row id as an int "P_ID" extra, the type ShopItemActivity reads. An unsaved row
        // has id -1, so the plan id is passed too for the new item.
        intent.putExtra("P_ID", (int) id);
        intent.putExtra("P_PLAN_ID", filterId);
        Objects.requireNonNull(getActivity()).startActivity(intent);
    }

    private void refreshList() {

        // Called from onStart, so coming back from ShopItemActivity reloads the list with the
        // empty tag, not the last selected filter.
        adapter.loadItems(filterId, "");
        // Visibility is decided after loading, so an empty result shows the placeholder instead of
        // the list.
        listView.setVisibility(adapter.getCount() > 0 ? View.VISIBLE : View.GONE);
        placeHolder.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    private void setupFilterBar() {
        // Without a host activity the bar is left untouched.
        if (getActivity() == null) {
            return;
        }
        // The adapter is created once; each new view of the bar gets it and the click handler.
        if (tagAdapter == null) {
            tagAdapter = new FoodFilterAdapter(getActivity(), filterId);
        }
        filterListView.setAdapter(tagAdapter);
        filterListView.setDivider(null);
        filterListView.setOnItemClickListener(
                (parent, view, position, id) -> onFilterClick(parent, view, position, id));

        tagAdapter.reload();
        tagAdapter.notifyDataSetChanged();
        // The bar is hidden while the filter adapter has no entries.
        filterListView.setVisibility(tagAdapter.getCount() >= 1 ? View.VISIBLE : View.GONE);
    }

    private void onFilterClick(AdapterView<?> parent, View view, int position, long id) {
        // Highlights the chosen filter, then reloads the rows for its tag within the current plan
        // id.
        tagAdapter.setSelectedPosition(position);
        adapter.loadItems(filterId, tagAdapter.getItemAt(position));
    }

    @OnClick(R.id.placeholder)
    void clickPlaceHolder() {
        // Adds a row through the adapter, then applies the same visibility rule as refreshList, so
        // the list shows once the count is above zero.
        adapter.addNewItem();

        listView.setVisibility(adapter.getCount() > 0 ? View.VISIBLE : View.GONE);
        placeHolder.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.btn_add)
    void clickNewItem() {
        if (getActivity() != null) {
            // Only the plan id is sent, with no item id.
            getActivity().startActivity(new Intent(getActivity(), ShopItemActivity.class).putExtra("P_PLAN_ID", filterId));
        }
    }

    public void setFilterId(long filterId) {
        this.filterId = filterId;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so events posted while the fragment is
        // stopped are not delivered here.
        EventBus.getDefault().register(this);
        refreshList();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * EventBus finds this method by name and calls it on the main thread. For ids 101 and 103, the
     * event's total is used as a row position. For 102, the item id comes from the P_ID extra,
     * which must be an Integer.
     */
    public void onEventMainThread(ExtrasEvent event) {

        if (event.getId() == 101) {
            adapter.removeItem(event.getTotal());
        } else if (event.getId() == 103) {
            showTagPicker(event.getTotal());
        } else  if (event.getId() == 102) {
            Integer id = (Integer) event.getExtra("P_ID");
            Intent intent = new Intent(getActivity(), ShopItemActivity.class);

            intent.putExtra("P_ID", id);
            Objects.requireNonNull(getActivity()).startActivity(intent);
        }
    }

    private void showTagEditor(int position) {
        selectedPosition = position;
        // The tag may be empty or the untagged marker. Both show as an empty field, so the user
        // types a fresh tag.
        String tag = adapter.getItemAt(selectedPosition).getTag();

        // The builder branch runs once: it sets the text before setView and creates the dialog.
        // Later calls only reset the text and show the dialog again.
        if (tagDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(Objects.requireNonNull(getContext()));

            builder.setTitle("Edit Tag");

            if (tagEditText == null) {
                tagEditText = new EditText(getContext());
            }
            tagEditText.setText(TextUtils.isEmpty(tag) || Constants.UNTAGGED.equalsIgnoreCase(tag) ? "" : tag);
            builder.setView(tagEditText);


            builder.setPositiveButton(R.string.label_ok, (dialog, which) -> saveTag(dialog, which));
            builder.setNegativeButton(R.string.label_cancel, (dialog, which) -> cancelDialog(dialog, which));

            tagDialog = builder.show();
        } else {
            tagEditText.setText(TextUtils.isEmpty(tag) || Constants.UNTAGGED.equalsIgnoreCase(tag) ? "" : tag);
            tagDialog.show();
        }
    }

    /**
     * selectedPosition must still point to the row chosen in the picker. The text is saved exactly
     * as typed.
     */
    private void saveTag(DialogInterface dialog, int which) {
        String tag = tagEditText.getText().toString();
        ShopItem item = adapter.getItemAt(selectedPosition);

        item.setTag(tag);
        item.save();

        // A new tag is added to the filter bar before it is selected, so selectFilter can find it.
        if (!tagAdapter.hasFilter(tag)) {
            tagAdapter.addFilter(tag);
        }

        tagAdapter.selectFilter(tag);
        // The list then switches to the saved tag, so the edited row stays among the rows shown.
        adapter.loadItems(filterId, tag);

        tagDialog.dismiss();
    }

    /**
     * Static because it uses only the dialog passed in.
     */
    private static void cancelDialog(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    private void showTagPicker(int position) {
        selectedPosition = position;
        if (tagListAdapter == null) {
            tagListAdapter = new ArrayAdapter<>(Objects.requireNonNull(getContext()), android.R.layout.select_dialog_item);
        }

        // Rebuilt on every show so the picker reflects the filter bar's current tags. The first
        // two entries are fixed, and onTagPicked relies on their positions.
        tagListAdapter.clear();
        tagListAdapter.add("Create New Tag...");
        tagListAdapter.add(Constants.UNTAGGED);
        for (String tag: tagAdapter.getItems()) {
            // Empty tags and the untagged marker are skipped, ignoring case, so the marker appears
            // once, at index 1.
            if (!TextUtils.isEmpty(tag) && !Constants.UNTAGGED.equalsIgnoreCase(tag)) {
                tagListAdapter.add(tag);
            }
        }

        if (filterDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(Objects.requireNonNull(getContext()));

            // The click listener is bound to this adapter once. Later shows refresh the same
            // adapter.
            builder.setAdapter(tagListAdapter, (dialog, which) -> onTagPicked(dialog, which));

            filterDialog = builder.show();
        } else {
            tagListAdapter.notifyDataSetChanged();
            filterDialog.show();
        }
    }

    private void onTagPicked(DialogInterface dialog, int which) {
        // Example: with filter tags "" and "A", the list is "Create New Tag...", UNTAGGED, "A".
        // Index 0 opens the editor, index 1 stores a null tag, and index 2 stores "A".
        if (which == 0) {
            showTagEditor(selectedPosition);
        } else {
            String tag = tagListAdapter.getItem(which);

            if (which == 1) {
                tag = null;
            }
            ShopItem item = adapter.getItemAt(selectedPosition);
            item.setTag(tag);
            item.save();

            tagAdapter.selectFilter(tag);
            adapter.loadItems(filterId, tag);
        }
        // The picker closes in every branch, including the one that opens the editor.
        dialog.dismiss();
    }
}
