/*
 * Backs a grid of one day's drinks, each cell showing a cup icon and an intake label. loadDrinks
 * fills the list from DrinkQuery for a date, and addDrink puts a new drink at the front.
 * deleteDrink and copyDrink first change stored data through AlarmScheduler and then update the
 * in-memory list. addDrink, loadDrinks and deleteDrink end with notifyDataSetChanged, and
 * copyDrink reaches it through loadDrinks.
 */
package com.valberen.dietplan.weight.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.dao.DrinkQuery;
import com.valberen.dietplan.weight.dao.DrinkSummaryQuery;
import com.valberen.dietplan.weight.model.Drink;
import com.valberen.dietplan.weight.util.AlarmScheduler;
import com.valberen.dietplan.weight.util.CupIcons;
import com.valberen.dietplan.weight.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class DrinkAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<Drink> drinks;

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever addDrink inserts at the front; an id is not
        // valid across changes.
        return position;
    }

    @Override
    public Object getItem(int position) {
        return getDrink(position);
    }

    public DrinkAdapter(Context context) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.drinks = new ArrayList<>();
    }

    public void addDrink(Drink drink) {
        // Index 0 puts the new drink first whatever its time, so the latest addition appears in
        // the first cell.
        drinks.add(0, drink);
        notifyDataSetChanged();
    }

    public void loadDrinks(long date) {
        drinks.clear();
        drinks.addAll(DrinkQuery.getDrinksForDate(date));
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            // With a null parent the grid's layout parameters are not applied to the inflated cell
            // root.
            convertView = inflater.inflate(R.layout.grid_drink_item, null);
        }

        ImageView imageView = (ImageView) convertView.findViewById(R.id.grid_item_image);
        TextView textView = (TextView) convertView.findViewById(R.id.grid_item_label);

        Drink drink = drinks.get(position);
        // getIcon is an index into CupIcons.icons; a value outside that array throws here.
        imageView.setImageResource(CupIcons.icons[drink.getIcon()]);
        textView.setText(drink.getIntakeLabel());

        ViewUtils.styleText(textView);
        return convertView;
    }

    @Override
    public int getCount() {
        return drinks.size();
    }

    public Drink getDrink(int position) {
        return drinks.get(position);
    }

    public void deleteDrink(Drink target) {
        for(int i = 0; i < this.drinks.size(); i++){
            Drink drink = this.drinks.get(i);
            // Matching is by id rather than by reference, so a Drink object from elsewhere still
            // finds its row. Only the first match is removed, and an id that is not present only
            // triggers a redraw.
            if(drink.getId() == target.getId()) {
                AlarmScheduler.deleteDrink(DrinkSummaryQuery.getDrinkSummary(target.getDate()), drink);
                drinks.remove(i);
                break;
            }
        }
        notifyDataSetChanged();
    }

    public void copyDrink(Drink drink) {
        try {
            Drink copy = new Drink();
            copy.setIcon(drink.getIcon());
            copy.setIntake(drink.getIntake());
            // The copy keeps icon and intake but is stamped with the current time. The summary
            // lookup and the reload both use the copy's own date, and any failure is printed and
            // otherwise ignored.
            copy.setTime(System.currentTimeMillis());
            AlarmScheduler.saveDrink(DrinkSummaryQuery.getDrinkSummary(copy.getDate()), copy);
            loadDrinks(copy.getDate());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
