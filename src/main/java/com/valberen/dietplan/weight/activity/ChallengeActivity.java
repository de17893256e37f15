/*
 * Lists the user's running challenges as stacked ChallengeFragment cards and turns the cards' bus
 * events into stop or restart actions. onCreate reads getAllChallenges once and, only on a fresh
 * start, adds one card per challenge, tagged with its code. That tag is how the event handler
 * later finds a card to remove. The add menu walks every built-in code, offers those without a
 * positive start date, and restarts the picked one before adding its card. Events are handled only
 * between onStart and onStop, while the activity is registered on the EventBus.
 */
package com.valberen.dietplan.weight.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.event.TitledLevelEvent;
import com.valberen.dietplan.weight.dao.ChallengeQuery;
import com.valberen.dietplan.weight.model.Challenge;
import com.valberen.dietplan.weight.widget.fragment.ChallengeFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The running habit challenges (ChallengeQuery.getAllChallenges), one ChallengeFragment each.
 * A card's delete (TitledLevelEvent 11) stops that challenge; its edit (12) restarts it from
 * today with no progress and tells the card to reload (13). The toolbar's add starts a built-in
 * challenge.
 */
public class ChallengeActivity extends BaseActivity {

    /**
     * The built-in challenges that Challenge.getLabel knows: exe_1 to exe_13, eat_1 to eat_8 and
     * cont_1 to cont_6.
     */
    private static final String[] SYSTEM_GROUPS = {"exe_", "eat_", "cont_"};
    /**
     * Read in step with SYSTEM_GROUPS by index, so both arrays must keep the same length; group g
     * yields codes numbered 1 to SYSTEM_COUNTS[g], 27 candidates in all.
     */
    private static final int[] SYSTEM_COUNTS = {13, 8, 6};

    /**
     * Kept as a field so the add dialog and the stop handler can show or hide it after onCreate.
     */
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
        // After a recreation the fragment manager brings the cards back itself, so adding them
        // again would stack duplicates with the same tag.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (Challenge challenge : challenges) {
                ChallengeFragment fragment = new ChallengeFragment();
                fragment.setChallenge(challenge);
                // The challenge code becomes the fragment tag, which the stop handler passes to
                // findFragmentByTag.
                transaction.add(listView.getId(), fragment, challenge.getCode());
            }
            transaction.commit();
        }
        // Runs on every create, including a recreation, using the list just read.
        emptyView.setVisibility(challenges.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, R.id.add, Menu.NONE, R.string.label_add).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    /**
     * Add lists the built-in challenges that are not running; the one picked is stored when new
     * (isSystem 1), started from today, and gets its card.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.add) {
            return super.onOptionsItemSelected(item);
        }
        final List<Challenge> idle = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        // idle and labels are filled in the same order, so the dialog's which index picks the
        // matching challenge from idle.
        for (int g = 0; g < SYSTEM_GROUPS.length; g++) {
            for (int n = 1; n <= SYSTEM_COUNTS[g]; n++) {
                Challenge challenge = ChallengeQuery.getChallengeByNum(SYSTEM_GROUPS[g] + n);
                // A built-in code with no stored row gets a fresh Challenge marked as system, so
                // it can still be offered.
                if (challenge == null) {
                    challenge = new Challenge();
                    challenge.setCode(SYSTEM_GROUPS[g] + n);
                    challenge.setIsSystem(1);
                }
                // A start date of 0 or below means not running; a code that already has a positive
                // start date stays out of the dialog.
                if (challenge.getDateStart() <= 0) {
                    idle.add(challenge);
                    labels.add(challenge.getLabel(this));
                }
            }
        }
        new AlertDialog.Builder(this).setTitle(R.string.title_challenge)
                .setItems(labels.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Challenge challenge = idle.get(which);
                        // A one-element list limits the restart to the picked challenge.
                        ChallengeQuery.restartChallenges(Collections.singletonList(challenge));
                        ChallengeFragment fragment = new ChallengeFragment();
                        fragment.setChallenge(challenge);
                        // Tagged with its code like the cards from onCreate, so a later stop event
                        // can find and remove this card.
                        getSupportFragmentManager().beginTransaction()
                                .add(R.id.challenge_list, fragment, challenge.getCode()).commit();
                        emptyView.setVisibility(View.GONE);
                    }
                }).show();
        return true;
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

    /**
     * The event title carries a challenge code. Level 11 stops it and level 12 restarts it. Any
     * other level, including the 13 this method posts, does nothing here.
     */
    public void onEventMainThread(TitledLevelEvent event) {
        if (event.getTitle() == null) {
            return;
        }
        // The challenge is read again by its code, so a title with no stored challenge is ignored.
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
            // The list is queried again instead of counting cards, because the remove commit above
            // has not run yet when this line executes.
            emptyView.setVisibility(ChallengeQuery.getAllChallenges().isEmpty() ? View.VISIBLE : View.GONE);
        } else if (event.getLevel() == 12) {
            ChallengeQuery.restartChallenges(Collections.singletonList(challenge));
            // Level 13 goes back out with the same code so the card reloads; this handler ignores
            // 13, so the repost does not loop.
            TitledLevelEvent reload = new TitledLevelEvent(13);
            reload.setTitle(challenge.getCode());
            EventBus.getDefault().post(reload);
        }
    }
}
