package com.valberen.dietplan.weight.widget.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import de.greenrobot.event.EventBus;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.common.db.dao.FoodQuery;
import com.valberen.dietplan.common.db.entity.Food;
import com.valberen.dietplan.weight.activity.event.OpenFoodFoodsEvent;
import com.valberen.dietplan.weight.activity.event.SessionEvent;
import com.valberen.dietplan.weight.activity.event.TimingEvent;
import com.valberen.dietplan.weight.model.CountItem;
import com.valberen.dietplan.weight.model.Image;
import com.valberen.dietplan.weight.widget.adapter.RecentFoodAdapter2;

/**
 * Lists recent foods; tapping a row posts an OpenFoodFoodsEvent(1) carrying that row's note.
 */
public class DietRecentFragment extends Fragment {
    private RecentFoodAdapter2 adapter;
    private long mealType, logDate, cate;

    public DietRecentFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.food_recent, container,
                false);

        ListView listView = (ListView) rootView.findViewById(R.id.recent_list);

        adapter = new RecentFoodAdapter2(getActivity());

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OpenFoodFoodsEvent event = new OpenFoodFoodsEvent(1);
                // The click position goes straight to adapter.getCountItem, so list rows and adapter
                // positions must stay one to one.
                event.setNote(adapter.getCountItem(position).getFoodNo());
                EventBus.getDefault().post(event);
            }
        });


        // Data loads after setAdapter, so the notifyDataSetChanged in reloadAdapter reaches the
        // list already attached.
        reloadAdapter();

        return rootView;
    }

    private void reloadAdapter() {
        adapter.reload();
        adapter.notifyDataSetChanged();
    }

    /**
     * The picker's host posts index 2 with the meal (startedAt) and day (createdAt); the planner
     * calendar marks its picker with note 2. The picker is kept and shown again, so its recent
     * foods are read again each time.
     */
    public void onEventMainThread(TimingEvent event) {
        if (event.getIndex() == 2) {
            reloadAdapter();
            mealType = event.getStartedAt();
            logDate = event.getCreatedAt();
            cate = event.getNote();
        }
    }

    /**
     * One serving of the picked food goes to that meal and day: a calendar meal for the planner,
     * otherwise a food log row, whose meal then reloads and whose picker closes.
     */
    public void onEventMainThread(OpenFoodFoodsEvent event) {
        Food food = FoodQuery.getFoodByNo(event.getNote());
        if (cate == 2) {
            new Image(1, food, logDate, mealType).saveWithSync();
            EventBus.getDefault().post(new SessionEvent(11L));
            return;
        }
        CountItem item = new CountItem(1, food, logDate, mealType);
        item.save();

        TimingEvent te = new TimingEvent(6);
        te.setStartedAt(mealType);
        te.setTotal(item.getCount());
        EventBus.getDefault().post(te);

        TimingEvent logte = new TimingEvent(3);
        logte.setStartedAt(mealType);
        EventBus.getDefault().post(logte);
        EventBus.getDefault().post(new TimingEvent(7));
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // The EventBus call comes before super.onStop here, the reverse of onStart.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
