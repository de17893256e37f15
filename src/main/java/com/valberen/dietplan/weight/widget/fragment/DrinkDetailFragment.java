/*
 * Edits the time of day and intake size of one drink through DrinkEvents received between onStart
 * and onStop. Index 0 shows a drink in the hour wheel, the minute wheel and the size field, and
 * keeps it in the drink field. Index 1 writes the edited values back, saves the drink, refreshes
 * the summary for its date and then posts DrinkEvent 2. A drink must be shown before a save
 * arrives, because saveDrink reads the drink field, and the view must exist, because both paths
 * use the wheels and the text field.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import de.greenrobot.event.EventBus;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.event.DrinkEvent;
import com.valberen.dietplan.weight.model.Drink;
import com.valberen.dietplan.weight.util.AlarmScheduler;
import com.valberen.dietplan.weight.widget.spinnerwheel.AbstractWheel;
import com.valberen.dietplan.weight.widget.spinnerwheel.adapters.NumericWheelAdapter;

import java.util.Calendar;

public class DrinkDetailFragment extends Fragment {

    /**
     * Set only by showDrink; saveDrink changes and saves this same object.
     */
    private Drink drink;
    private EditText sizeText;
    private AbstractWheel hourWheel;
    private AbstractWheel minsWheel;

    public DrinkDetailFragment() {
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public void onEventMainThread(DrinkEvent event) {
        // DrinkEvent 2 is posted once saveDrink returns, whether the size text parsed or not.
        if (event.matchesIndex(1)) {
            saveDrink();
            EventBus.getDefault().post(new DrinkEvent(2));
        } else if (event.matchesIndex(0)) {
            showDrink(event.getDrink());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.drink_detail, container, false);

        hourWheel = (AbstractWheel) rootView.findViewById(R.id.hour);
        // The wheels start at 0, so an item index equals the value it shows, and showDrink can
        // pass HOUR_OF_DAY and MINUTE to them directly.
        hourWheel.setViewAdapter(new NumericWheelAdapter(getActivity(), 0, 23));
        hourWheel.setCyclic(true);

        minsWheel = (AbstractWheel) rootView.findViewById(R.id.mins);
        // "%02d" pads minutes to two digits, so 5 shows as "05".
        minsWheel.setViewAdapter(new NumericWheelAdapter(getActivity(), 0, 59, "%02d"));
        minsWheel.setCyclic(true);

        sizeText = (EditText) rootView.findViewById(R.id.size);

        return rootView;
    }


    private void showDrink(Drink drink) {
        this.drink = drink;
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(drink.getTime());

        hourWheel.setCurrentItem(cal.get(Calendar.HOUR_OF_DAY));
        minsWheel.setCurrentItem(cal.get(Calendar.MINUTE));

        sizeText.setText(String.valueOf(drink.getDisplayIntake()));
    }

    private void saveDrink() {
        // Intake is cut to a whole number, "250.9" becomes 250.0; empty or non-numeric text shows
        // a message and nothing is saved.
        Double size;
        try {
            size = Double.valueOf(sizeText.getText().toString());
        } catch (NumberFormatException e) {
            Toast.makeText(getActivity(), R.string.msg_error_data_empty, Toast.LENGTH_LONG).show();
            return;
        }
        // Only the hour and minute change; the date and seconds come from the drink's own time.
        // For example, 08:15 with the wheels on 13 and 5 becomes 13:05 on the same day.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(drink.getTime());
        cal.set(Calendar.HOUR_OF_DAY, hourWheel.getCurrentItem());
        cal.set(Calendar.MINUTE, minsWheel.getCurrentItem());

        drink.setTime(cal.getTimeInMillis());
        drink.setDisplayIntake(size.intValue());
        drink.save();

        // Runs after the save so that the summary for the drink's date includes the new values.
        AlarmScheduler.updateSummary(drink.getDate());
    }
}
