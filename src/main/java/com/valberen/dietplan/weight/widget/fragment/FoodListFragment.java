/*
 * Shows a searchable list of foods and starts online downloads of food and recipe databases.
 * onCreateView binds the views and builds the list with an adapter, and onResume reruns the search
 * so the list matches the search box text. A tapped row either posts an OpenFoodFoodsEvent
 * carrying the food's number, when this fragment is the food picker list, or opens
 * FoodCreateActivity for that food. The store button and EventBus events with index 3 and 4 lead
 * to the same two download paths, which check network, a running service and write permission
 * before starting a service. Events reach the fragment only between onStart and onStop; index 2
 * reloads the foods.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.FoodCreateActivity;
import com.valberen.dietplan.weight.activity.event.NamedIndexEvent;
import com.valberen.dietplan.weight.activity.event.OpenFoodFoodsEvent;
import com.valberen.dietplan.common.db.entity.Food;
import com.valberen.dietplan.weight.service.FoodDownloadService;
import com.valberen.dietplan.weight.service.RecipeDownloadService;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.ThemeUtils;
import com.valberen.dietplan.weight.widget.AmazingListView;

import de.greenrobot.event.EventBus;
import pub.devrel.easypermissions.EasyPermissions;

import java.util.Locale;

public class FoodListFragment extends Fragment {

  public static int REQUEST_CODE_FOOD = 1008;

  /**
   * Request code for the storage permission request made by both download paths; the result is
   * delivered to the host activity passed to requestPermissions.
   */
  public static int REQUEST_CODE_DOWNLOAD = 1009;

  @BindView(R.id.btn_float_add)
  FloatingActionButton actionButton;

  @BindView(R.id.searchText)
  EditText searchText;

  @BindView(R.id.store)
  View storeView;
  /**
   * Created in setupList; onSearch and the event handler both call it, so they rely on setupList
   * having run.
   */
  private com.valberen.dietplan.weight.widget.adapter.FoodListAdapter adapter;
  private AmazingListView listView;

  @Override
  public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle bundle) {
    View view = layoutInflater.inflate(R.layout.list_diet_actual_history, container, false);
    // Must run before setupList, which uses actionButton and searchText.
    ButterKnife.bind(this, view);
    setupList(view);

    return view;
  }

  @Override
  public void onResume() {
    super.onResume();
    // onResume already runs on the main thread, so onSearch runs at once and refilters the list
    // with the current search text each time the fragment returns to the foreground.
    getActivity().runOnUiThread(new Runnable() {
      public void run() {
        onSearch();
      }
    });
  }

  private void setupList(View view) {
    try {
      listView = (AmazingListView) view.findViewById(R.id.listview);
      adapter = new com.valberen.dietplan.weight.widget.adapter.FoodListAdapter(getActivity());
      listView.setAdapter(adapter);
      // Loads the foods only after the adapter is attached; the onSearch call in onResume then
      // applies the search text on top.
      adapter.reloadFoods();

      listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          Food food = adapter.getFood(position);
          // In the food picker (dialog_food_picker) a tap picks the food for the meal.
          if (getId() == R.id.food_picker_list) {
            // The picker path returns before the category check, so a tap in picker mode never
            // opens FoodCreateActivity.
            OpenFoodFoodsEvent event = new OpenFoodFoodsEvent(1);
            event.setNote(food.getNo());
            EventBus.getDefault().post(event);
            return;
          }
          // items of category "L" tagged "R" do not open the editor
          if (!("L".equals(food.getCate()) && "R".equals(food.getTag()))) {
            Intent intent = new Intent(getActivity(), FoodCreateActivity.class);
            // The editor receives the food's id under PARAM_ID; the floating add button opens the
            // same activity without this extra.
            intent.putExtra("PARAM_ID", adapter.getFood(position).getId());
            startActivity(intent);
          }
        }
      });
      // Theme index 0 is used when nothing is stored under PARAM_THEME; the button takes that
      // theme's action bar color as its tint.
      int theme = AppUtils.getInt(getActivity(), "PARAM_THEME", 0);
      actionButton.setBackgroundTintList(
          getResources().getColorStateList(ThemeUtils.getAbColorRes(theme), getContext().getTheme()));
      Typeface typeface = AppUtils.getTypeface(getActivity());
      searchText.setTypeface(typeface);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @OnClick(R.id.btn_search)
  public void onSearch() {
    // Empty text is passed through unchanged; the whole list is hidden when the adapter reports no
    // rows, such as when the text matches nothing.
    String key = searchText.getText().toString();
    adapter.search(key);
    adapter.notifyDataSetChanged();
    listView.setVisibility(adapter.getCount() == 0 ? View.GONE : View.VISIBLE);
  }

  @OnClick(R.id.btn_float_add)
  public void onFoodCreate() {
    Intent intent = new Intent(getActivity(), FoodCreateActivity.class);
    startActivity(intent);
  }

  @OnClick(R.id.store)
  public void showStoreMenu() {
    // Only an English default language gets the menu that offers both food and recipe downloads;
    // any other language goes straight to the food download dialog, so recipes can then be started
    // only by an index 4 event.
    String lan = Locale.getDefault().getLanguage();

    if (lan.equalsIgnoreCase(Locale.ENGLISH.getLanguage())) {
      PopupMenu popupMenu = new PopupMenu(getActivity(), storeView);
      popupMenu.getMenuInflater().inflate(R.menu.food_reciep_download_menu, popupMenu.getMenu());
      popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
          if (menuItem.getItemId() == R.id.food) {
            showFoodDownloadDialog();
          } else {
            downloadRecipes();
          }
          // Returning false reports the click as not consumed; the chosen download has already
          // been started.
          return false;
        }
      });
      popupMenu.show();
    } else {
      showFoodDownloadDialog();
    }
  }

  public void showFoodDownloadDialog() {
    // The checks run in order: network, service already running, then permission. Each failure
    // returns without starting anything; only a missing network shows a toast, and a missing
    // permission starts a permission request instead of the download.
    if (!AppUtils.isNetworkAvailable(getContext())) {
      Toast.makeText(getContext(), R.string.msg_network_unavailable, Toast.LENGTH_LONG).show();
      return;
    }

    if (AppUtils.isServiceRunning(getContext(), FoodDownloadService.class.getName())) {
      return;
    }

    String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    if (!EasyPermissions.hasPermissions(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
      EasyPermissions.requestPermissions(getActivity(), getString(R.string.msg_permission_download_write),
          REQUEST_CODE_DOWNLOAD, perms);
      return;
    }

    final String dBName = getString(R.string.label_food_database);

    // The order of these ten entries must match the switch below, from position 0 English through
    // position 9 Arabic.
    String[] vers = new String[]{dBName + " (" + getString(R.string.label_version_english) + ")", dBName + " (" + getString(R.string.label_version_german) + ")",
            dBName + " (" + getString(R.string.label_version_french) + ")", dBName + " (" + getString(R.string.label_version_italian) + ")",
            dBName + " (" + getString(R.string.label_version_spanish) + ")", dBName + " (" + getString(R.string.label_version_japanese) + ")",
            dBName + " (" + getString(R.string.label_version_zh_tw) + ")", dBName + " (" + getString(R.string.label_version_pt) + ")",
            dBName + " (" + getString(R.string.label_version_ru) + ")", dBName + " (" + getString(R.string.label_version_ar) + ")"};
    // Position 0 is preselected and the list has no click listener of its own; the OK handler
    // reads the checked position from the dialog's list view.
    new AlertDialog.Builder(getActivity()).setTitle(R.string.label_load_online).setSingleChoiceItems(vers, 0, null)
        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

          public void onClick(DialogInterface dialog, int whichButton) {
            dialog.dismiss();
            int checkedPosition = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
            // Any position not listed in the switch, including 0, keeps "en"; for example,
            // choosing the third entry (position 2) sends "fr" as PARAM_LANG to
            // FoodDownloadService.
            String lang = "en";
            switch (checkedPosition) {
              case 1:
                lang = "de";
                break;
              case 2:
                lang = "fr";
                break;
              case 3:
                lang = "it";
                break;
              case 4:
                lang = "es";
                break;
              case 5:
                lang = "ja";
                break;
              case 6:
                lang = "zh";
                break;
                case 7:
                    lang = "pt";
                    break;
                case 8:
                    lang = "ru";
                    break;
                case 9:
                    lang = "ar";
                    break;
            }

            Intent intent = new Intent(getActivity(), FoodDownloadService.class);
            intent.putExtra("PARAM_LANG", lang);
            getContext().startService(intent);
          }
        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialogInterface) {
        dialogInterface.dismiss();
      }
    }).show();
  }

  /**
   * Runs the same three checks as showFoodDownloadDialog, but for RecipeDownloadService; there is
   * no language choice, and the service is started with no extras.
   */
  public void downloadRecipes() {
    if (!AppUtils.isNetworkAvailable(getContext())) {
      Toast.makeText(getContext(), R.string.msg_network_unavailable, Toast.LENGTH_LONG).show();
      return;
    }

    if (AppUtils.isServiceRunning(getContext(), RecipeDownloadService.class.getName())) {
      return;
    }

    String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    if (!EasyPermissions.hasPermissions(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
      EasyPermissions.requestPermissions(getActivity(), getString(R.string.msg_permission_download_write),
          REQUEST_CODE_DOWNLOAD, perms);
      return;
    }

    Intent intent = new Intent(getActivity(), RecipeDownloadService.class);
    getActivity().startService(intent);
  }

  @Override
  public void onStart() {
    super.onStart();
    // Registering in onStart and unregistering in onStop means onEventMainThread is called only
    // while the fragment is started; events posted while it is stopped are not delivered to it.
    EventBus.getDefault().register(this);
  }

  @Override
  public void onStop() {
    EventBus.getDefault().unregister(this);
    super.onStop();
  }

  // Called on the main thread when a NamedIndexEvent is posted
  public void onEventMainThread(NamedIndexEvent event) {
    // Index values other than 2, 3 and 4 are ignored.
    if (event.getIndex() == 2) {
      if (event.getName() != null) {
        Toast.makeText(getActivity(), event.getName(), Toast.LENGTH_LONG).show();
      }
      // force reload
      adapter.reloadFoods();
    } else if (event.getIndex() == 3) { // show download dialog
      showFoodDownloadDialog();
    } else if (event.getIndex() == 4) {
      downloadRecipes();
    }

  }

}
