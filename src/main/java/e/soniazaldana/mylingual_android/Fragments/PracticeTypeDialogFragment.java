/*
 * Bottom sheet that asks which direction to practise a set of phrase groups in, then starts
 * PracticeActivity. The groups travel as a serializable list in the fragment arguments, set by
 * newInstance and read back in onViewCreated, so they persist when the system recreates the
 * fragment. Each of the three buttons flattens every phrase of every group into PracticePhrase
 * entries with a direction flag, shuffles them and launches the practice screen.
 */
package e.soniazaldana.mylingual_android.Fragments;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import e.soniazaldana.mylingual_android.Activities.PracticeActivity;
import e.soniazaldana.mylingual_android.EnglishToTranslationGroup;
import e.soniazaldana.mylingual_android.Phrase;
import e.soniazaldana.mylingual_android.PracticePhrase;
import e.soniazaldana.mylingual_android.R;

import java.util.ArrayList;
import java.util.Collections;

public class PracticeTypeDialogFragment extends DialogFragment {
    /**
     * Arguments key for the serialized list of groups.
     */
    protected static String EXTRA_PHRASE_GROUP = "EXTRA_PHRASE_GROUP";


    /**
     * Use this factory rather than the constructor so that the arguments bundle is set;
     * onViewCreated reads it back.
     */
    public static PracticeTypeDialogFragment newInstance(ArrayList<EnglishToTranslationGroup> phraseGroups) {
        PracticeTypeDialogFragment fragment = new PracticeTypeDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_PHRASE_GROUP, phraseGroups);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Replaces the default dialog with a BottomSheetDialog that uses this fragment's theme.
        return new BottomSheetDialog(getContext(), getTheme());
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState
    ) {
        return inflater.inflate(R.layout.fragment_methoditem_list_dialog, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        // Unchecked cast back to the ArrayList stored by newInstance; it is final so the click
        // listeners can capture it.
        final ArrayList<EnglishToTranslationGroup> phraseGroups = (ArrayList<EnglishToTranslationGroup>) getArguments().getSerializable(EXTRA_PHRASE_GROUP);
        Button guessTranslationButton = view.findViewById(R.id.guessTranslationButton);
        // Makes one entry per phrase with practiceTranslationToEnglish false; for example, two
        // groups holding three phrases in all give three entries.
        guessTranslationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<PracticePhrase> practicePhrases = new ArrayList<>();
                for (EnglishToTranslationGroup group : phraseGroups) {
                    for (Phrase p : group.getPhrases()) {
                        PracticePhrase practicePhrase = new PracticePhrase();
                        practicePhrase.phrase = p;
                        practicePhrase.practiceTranslationToEnglish = false;
                        practicePhrases.add(practicePhrase);
                    }
                }
                // The shuffle mixes phrases from different groups so they are not asked group by
                // group.
                Collections.shuffle(practicePhrases);
                Intent intent = PracticeActivity.ShowPracticeQuesions(getActivity(), practicePhrases);
                startActivity(intent);
            }
        });
        Button guessEnglishButton = view.findViewById(R.id.guessEnglishButton);
        // Works like the first button, except every entry has practiceTranslationToEnglish true.
        guessEnglishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<PracticePhrase> practicePhrases = new ArrayList<>();
                for (EnglishToTranslationGroup group : phraseGroups) {
                    for (Phrase p : group.getPhrases()) {
                        PracticePhrase practicePhrase = new PracticePhrase();
                        practicePhrase.phrase = p;
                        practicePhrase.practiceTranslationToEnglish = true;
                        practicePhrases.add(practicePhrase);
                    }
                }
                Collections.shuffle(practicePhrases);
                Intent intent = PracticeActivity.ShowPracticeQuesions(getActivity(), practicePhrases);
                startActivity(intent);
            }
        });
        Button guessBothButton = view.findViewById(R.id.guessBothButton);
        // Makes two entries per phrase, one for each direction, so three phrases give six entries;
        // the shuffle then randomises where each pair's entries fall.
        guessBothButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<PracticePhrase> practicePhrases = new ArrayList<>();
                for (EnglishToTranslationGroup group : phraseGroups) {
                    for (Phrase p : group.getPhrases()) {
                        PracticePhrase practicePhrase = new PracticePhrase();
                        practicePhrase.phrase = p;
                        practicePhrase.practiceTranslationToEnglish = false;
                        practicePhrases.add(practicePhrase);

                        practicePhrase = new PracticePhrase();
                        practicePhrase.phrase = p;
                        practicePhrase.practiceTranslationToEnglish = true;
                        practicePhrases.add(practicePhrase);
                    }
                }
                Collections.shuffle(practicePhrases);
                Intent intent = PracticeActivity.ShowPracticeQuesions(getActivity(), practicePhrases);
                startActivity(intent);
            }
        });

        // The background is white in light mode and dark grey in night mode; an undefined night
        // mode keeps the layout's background.
        switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
            case Configuration.UI_MODE_NIGHT_NO:
                view.setBackgroundColor(Color.WHITE);
                break;
            case Configuration.UI_MODE_NIGHT_YES:
                view.setBackgroundColor(0xff222222);
                break;
        }
    }
}
