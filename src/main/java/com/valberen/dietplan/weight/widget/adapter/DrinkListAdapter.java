/*
 * Backs a list of one day's drinks, each row showing size, time and an overflow button. Rows come
 * from DrinkQuery for a date. Each row's popup menu deletes or copies its drink through
 * AlarmScheduler, then posts a DrinkEvent on the default EventBus so subscribers can react.
 * deleteDrink and copyDrink are private and reached only from that menu. addDrink and loadDrinks
 * are the public ways to change the list, and each ends with notifyDataSetChanged.
 */
package com.valberen.dietplan.weight.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.event.DrinkEvent;
import com.valberen.dietplan.weight.dao.DrinkQuery;
import com.valberen.dietplan.weight.dao.DrinkSummaryQuery;
import com.valberen.dietplan.weight.model.Drink;
import com.valberen.dietplan.weight.util.AlarmScheduler;
import com.valberen.dietplan.weight.util.CupIcons;
import com.valberen.dietplan.weight.util.DateFormatUtil;
import com.valberen.dietplan.weight.util.NumberFormatUtil;
import com.valberen.dietplan.weight.util.ViewUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class DrinkListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private DecimalFormat decimalFormat;
    private List<Drink> drinks;

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return getDrink(position);
    }

    public DrinkListAdapter(Context context) {
        this.context = context;
        this.decimalFormat = NumberFormatUtil.getDecimalFormat();

        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.drinks = new ArrayList<>();
    }

    public void addDrink(Drink drink) {
        drinks.add(0, drink);
        notifyDataSetChanged();
    }

    public void loadDrinks(long date) {
        drinks.clear();
        drinks.addAll(DrinkQuery.getDrinksForDate(date));
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return drinks.size();
    }

    public Drink getDrink(int position) {
        return drinks.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The drink is read outside the try block and captured as final for the menu listener
        // below.
        final Drink drink = getDrink(position);
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.list_drink_item, parent, false);
        }


        // Any failure while filling the row, such as an icon index outside CupIcons.icons, is
        // printed and the view is returned as is. It may then still show a reused row's old
        // content.
        try {

            TextView size = (TextView) convertView.findViewById(R.id.size);
            TextView time = (TextView) convertView.findViewById(R.id.time);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.icon);
            imageView.setImageResource(CupIcons.icons[drink.getIcon()]);

            size.setText(drink.getIntakeLabel());
            time.setText(DateFormatUtil.formatTime(drink.getTime()));

            final View actionView = convertView.findViewById(R.id.action);
            // Setting a new listener on every bind replaces the one left from the view's previous
            // position, so the menu always targets the drink captured above.
            actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupMenu popupMenu = new PopupMenu(context, actionView);
                    popupMenu.getMenuInflater().inflate(R.menu.drink_poupup_menu, popupMenu.getMenu());
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            // Delete errors are caught, so the event with code 4 is posted either
                            // way. Copy posts the same event after copyDrink, which handles its
                            // own errors.
                            if(menuItem.getItemId() == R.id.delete) {
                                try {
                                    deleteDrink(drink);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                EventBus.getDefault().post(new DrinkEvent(4));
                            }else if(menuItem.getItemId() == R.id.copy){
                                copyDrink(drink);
                                EventBus.getDefault().post(new DrinkEvent(4));
                            }
                            // Returning true marks the click as handled for both actions and for
                            // any other menu item.
                            return true;
                        }
                    });
                    popupMenu.show();
                }
            });

            size.setTypeface(ViewUtils.getTypeface());
            time.setTypeface(ViewUtils.getTypeface());

        }catch (Exception e){
            e.printStackTrace();
        }

        return convertView;
    }

    private void deleteDrink(Drink target) {
        for(int i = 0; i < this.drinks.size(); i++){
            Drink cur = this.drinks.get(i);
            if(cur.getId() == target.getId()) {
                // Storage is updated through AlarmScheduler, with the summary for the drink's
                // date, before the row leaves the list. An id that is not present only causes a
                // redraw.
                AlarmScheduler.deleteDrink(DrinkSummaryQuery.getDrinkSummary(target.getDate()), cur);
                drinks.remove(i);
                break;
            }
        }
        notifyDataSetChanged();
    }

    private void copyDrink(Drink drink) {
        try {
            Drink copy = new Drink();
            copy.setIcon(drink.getIcon());
            copy.setIntake(drink.getIntake());
            // The copy keeps icon and intake but takes the current time. The list is then reloaded
            // for the copy's date, so it shows that day's drinks. Failures print and show a short
            // error toast.
            copy.setTime(System.currentTimeMillis());
            AlarmScheduler.saveDrink(DrinkSummaryQuery.getDrinkSummary(copy.getDate()), copy);
            loadDrinks(copy.getDate());
        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(context, R.string.msg_error, Toast.LENGTH_SHORT).show();
        }
    }

}
