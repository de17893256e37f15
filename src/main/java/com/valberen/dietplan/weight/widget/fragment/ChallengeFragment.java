/*
 * Displays one challenge and lets the user change its stored progress in two ways: a grid of
 * serving cells, or, when the challenge has no serving maximum, a seek bar with a circular
 * percentage. Every change is written through challenge.save() at once. Delete and edit buttons
 * post TitledLevelEvent levels 11 and 12 carrying the challenge code. A level 13 event with the
 * same code reloads the challenge and redraws the views through refreshChallenge.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.event.TitledLevelEvent;
import com.valberen.dietplan.weight.dao.ChallengeQuery;
import com.valberen.dietplan.weight.model.Challenge;
import com.valberen.dietplan.weight.util.ViewUtils;
import com.valberen.dietplan.weight.widget.ExpandableHeightGridView;
import com.valberen.dietplan.weight.widget.adapter2.ChallengeGridAdapter;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import de.greenrobot.event.EventBus;

/**
 * Shows one challenge, given by setChallenge before the view is created. When the fragment
 * manager recreates the fragment (rotation, process restore), it is read back by its tag, the
 * challenge's code.
 */
public class ChallengeFragment extends Fragment {
    private ExpandableHeightGridView gridView;
    private ChallengeGridAdapter challengeAdapter;
    private Challenge challenge;
    private TextView progressText;
    private SeekBar progressSeekBar;
    private TextView messageView;
    private TextView titleView;
    private CircularProgressBar progressCircle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to the tag lookup when setChallenge was not called; the code below needs a
        // non-null challenge.
        if (challenge == null) challenge = ChallengeQuery.getChallengeByNum(getTag());
        final View rootView = inflater.inflate(R.layout.challenge, container, false);

        titleView = rootView.findViewById(R.id.title);
        String label = challenge.getLabel(getActivity());
        // A "{0}" placeholder takes the value parameter, or 1 when that is zero or negative: with
        // value parameter 3, "x {0}" becomes "x 3"; with 0 it becomes "x 1".
        if (label.contains("{0}")) {
            label = label.replace("{0}", (challenge.getValueParam() > 0 ? String.valueOf(challenge.getValueParam()) : "1"));
        }
        titleView.setText(label);

        messageView = rootView.findViewById(R.id.message);
        // Two completion rules: with a serving maximum the message shows once progress reaches the
        // serving count (servings 4: progress 4 shows it, 3 hides it); without one, progress is a
        // percent and only exactly 100 shows it.
        messageView.setVisibility(challenge.getMaxServings() > 0 && challenge.getServings() <= challenge.getProgress()
                || (challenge.getMaxServings() == 0 && challenge.getProgress() == 100) ? View.VISIBLE : View.INVISIBLE);
        challengeAdapter = new ChallengeGridAdapter(getActivity(), challenge);

        gridView = (ExpandableHeightGridView) rootView.findViewById(R.id.grid_view);
        gridView.setExpanded(true);
        gridView.setAdapter(challengeAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                //If the last selected item, then make it empty
                boolean toDone = (position == challenge.getProgress());
                boolean toNotDone = (position == challenge.getProgress() - 1);
                if (toDone) {
                    v.findViewById(R.id.container).setBackgroundResource(R.drawable.ic_check_done);
                    v.findViewById(R.id.text).setVisibility(View.INVISIBLE);
                    challenge.setProgress(challenge.getProgress() + 1);
                    challenge.save();
                } else if (toNotDone) {
                    v.findViewById(R.id.container).setBackgroundResource(R.drawable.bk_circle_grey);
                    v.findViewById(R.id.text).setVisibility(View.VISIBLE);
                    challenge.setProgress(challenge.getProgress() - 1);
                    challenge.save();
                }

                // The progress > 0 guard keeps the message hidden when nothing is marked, even if
                // the serving count is 0.
                messageView.setVisibility(challenge.getProgress() > 0 && challenge.getServings() <= challenge.getProgress() ? View.VISIBLE : View.INVISIBLE);
            }
        });

        progressText = (TextView) rootView.findViewById(R.id.txt_progress);
        progressText.setText(challenge.getProgress() + " %");
        progressCircle = (CircularProgressBar) rootView.findViewById(R.id.circularProgressbar);
        progressCircle.setProgressWithAnimation(challenge.getProgress());
        progressSeekBar = (SeekBar) rootView.findViewById(R.id.seekBarProgress);
        progressSeekBar.setProgress(challenge.getProgress());
        progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Fires on every drag step and also when setProgress is called in code, as
                // refreshChallenge does; fromUser is not checked, so each change is saved.
                progressCircle.setProgress(progress);
                challenge.setProgress(progress);
                progressText.setText(challenge.getProgress() + " %");
                challenge.save();

                messageView.setVisibility(challenge.getProgress() == 100 ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The percentage controls appear only for challenges without a serving maximum.
        rootView.findViewById(R.id.progress_layout).setVisibility(challenge.getMaxServings() == 0 ? View.VISIBLE : View.GONE);

        rootView.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The code identifies the challenge as the event title; level 12 below follows the
                // same pattern.
                TitledLevelEvent titledLevelEvent = new TitledLevelEvent(11);
                titledLevelEvent.setTitle(challenge.getCode());
                EventBus.getDefault().post(titledLevelEvent);
            }
        });

        rootView.findViewById(R.id.edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TitledLevelEvent titledLevelEvent = new TitledLevelEvent(12);
                titledLevelEvent.setTitle(challenge.getCode());
                EventBus.getDefault().post(titledLevelEvent);
            }
        });

        ViewUtils.styleTitle(titleView);
        ViewUtils.applyLabelStyle(rootView.findViewById(R.id.message));
        ViewUtils.applyLabelStyle(rootView.findViewById(R.id.txt_delete));
        ViewUtils.applyLabelStyle(rootView.findViewById(R.id.txt_edit));
        return rootView;

    }

    /**
     * Reloads by code so changes saved elsewhere appear, then rebuilds the grid adapter because it
     * was built from the previous instance; needs the views from onCreateView.
     */
    private void refreshChallenge() {
        // The label below is built from the freshly reloaded instance.
        challenge = ChallengeQuery.getChallengeByNum(challenge.getCode());
        String label = challenge.getLabel(getActivity());
        if (label.contains("{0}")) {
            label = label.replace("{0}", (challenge.getValueParam() > 0 ? String.valueOf(challenge.getValueParam()) : "1"));
        }
        titleView.setText(label);

        challengeAdapter = new ChallengeGridAdapter(getActivity(), challenge);
        gridView.setAdapter(challengeAdapter);
        progressText.setText(challenge.getProgress() + "%");
        progressSeekBar.setProgress(challenge.getProgress());
        progressCircle.setProgressWithAnimation(challenge.getProgress());
        messageView.setVisibility(challenge.getMaxServings() > 0 && challenge.getServings() <= challenge.getProgress() || (challenge.getMaxServings() == 0 && challenge.getProgress() == 100) ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only from onStart to onStop, so level 13 events posted while stopped are not
        // received.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public void onEventMainThread(TitledLevelEvent titledLevelEvent) {
        // Both level and code must match, so fragments for other challenges ignore the refresh.
        if (titledLevelEvent.getLevel() == 13 && titledLevelEvent.getTitle().equals(challenge.getCode())) {
            refreshChallenge();
        }
    }

    public Challenge getChallenge() {
        return challenge;
    }

    /**
     * Takes effect on the views only if called before onCreateView.
     */
    public void setChallenge(Challenge challenge) {
        this.challenge = challenge;
    }
}
