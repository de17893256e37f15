package com.valberen.dietplan.weight.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.event.TitledLevelEvent;
import com.valberen.dietplan.weight.dao.ChallengeQuery;
import com.valberen.dietplan.weight.model.Challenge;
import com.valberen.dietplan.weight.widget.fragment.ChallengeFragment;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.List;

/**
 * The running habit challenges (ChallengeQuery.getAllChallenges), one ChallengeFragment each.
 * A card's delete (TitledLevelEvent 11) stops that challenge; its edit (12) restarts it from
 * today with no progress and tells the card to reload (13).
 */
public class ChallengeActivity extends BaseActivity {

    private TextView emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.challenge_list);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_challenge);
        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        LinearLayout listView = (LinearLayout) findViewById(R.id.challenge_list);
        emptyView = (TextView) findViewById(R.id.empty_view);

        List<Challenge> challenges = ChallengeQuery.getAllChallenges();
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (Challenge challenge : challenges) {
                ChallengeFragment fragment = new ChallengeFragment();
                fragment.setChallenge(challenge);
                transaction.add(listView.getId(), fragment, challenge.getCode());
            }
            transaction.commit();
        }
        emptyView.setVisibility(challenges.isEmpty() ? View.VISIBLE : View.GONE);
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

    public void onEventMainThread(TitledLevelEvent event) {
        if (event.getTitle() == null) {
            return;
        }
        Challenge challenge = ChallengeQuery.getChallengeByNum(event.getTitle());
        if (challenge == null) {
            return;
        }
        if (event.getLevel() == 11) {
            // A start date of 0 takes the challenge out of getAllChallenges.
            challenge.setDateStart(0);
            challenge.setProgress(0);
            challenge.save();
            Fragment card = getSupportFragmentManager().findFragmentByTag(challenge.getCode());
            if (card != null) {
                getSupportFragmentManager().beginTransaction().remove(card).commit();
            }
            emptyView.setVisibility(ChallengeQuery.getAllChallenges().isEmpty() ? View.VISIBLE : View.GONE);
        } else if (event.getLevel() == 12) {
            ChallengeQuery.restartChallenges(Collections.singletonList(challenge));
            TitledLevelEvent reload = new TitledLevelEvent(13);
            reload.setTitle(challenge.getCode());
            EventBus.getDefault().post(reload);
        }
    }
}
