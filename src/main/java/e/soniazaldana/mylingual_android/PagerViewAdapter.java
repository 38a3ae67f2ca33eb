/*
 * Feeds practice flashcards to a ViewPager, one inflated card per phrase, with the English text on
 * one face and the translation on the other. A boolean per position remembers which face is up, so
 * a page that the pager destroys and rebuilds comes back on the side the learner left it. The
 * review list is read once when the adapter is built and is shared by all pages. Each Add or
 * Remove click edits that one list and saves it whole through DataQueries.saveReviewPhrases.
 * Tapping the card runs a flip built from three animators whose timing comes from getFlipDuration.
 */
package e.soniazaldana.mylingual_android;

import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class PagerViewAdapter extends PagerAdapter {
    private List<PracticePhrase> phrases;
    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Face state per position, where true means the translation side is showing. It starts from
     * each phrase's practiceTranslationToEnglish flag and is toggled by every tap.
     */
    private boolean[] reversed;
    /**
     * Loaded once in the constructor; every button click edits and saves this same list.
     */
    private List<Phrase> reviewPhrases;

    public PagerViewAdapter(List<PracticePhrase> phrases, Context context){
        this.phrases = phrases;
        this.context = context;
        // Sized through getCount, which reads phrases, so phrases must be assigned before this
        // line.
        this.reversed = new boolean[getCount()];

        for (int i = 0; i < phrases.size(); i ++){
            if (phrases.get(i).practiceTranslationToEnglish){
                reversed[i] = true;
            }
            else {
                reversed[i] = false;
            }
        }
        this.reviewPhrases = DataQueries.getReviewPhrases(context);
    }


    @Override
    public int getCount() {
        return phrases.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as the key object, so comparing the view
        // with the key is the whole test.
        return view.equals(object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        layoutInflater = LayoutInflater.from(context);
        // Inflated without attaching, so the view can be added at index 0 at the end of this
        // method.
        final View view = layoutInflater.inflate(R.layout.card_view_new, container, false);

        final PracticePhrase practicePhrase = phrases.get(position);

        // Membership uses Phrase.equals, because the saved list holds copies deserialized from
        // JSON and not the pager's own objects.
        Boolean isInReviews = reviewPhrases.indexOf(practicePhrase.phrase) >= 0;

        TextView cardTitle = view.findViewById(R.id.cardTitle);
        cardTitle.setText(Html.fromHtml("<b>" + practicePhrase.phrase.getCategoryTitle() + "</b>"+ "<br/>" +
                practicePhrase.phrase.getLanguage(), Html.FROM_HTML_MODE_COMPACT));

        TextView pageNumber = view.findViewById(R.id.pageNumber);
        // Pages are shown one-based: position 2 out of ten phrases reads 3 of 10.
        pageNumber.setText(String.valueOf(position + 1) + " of " + String.valueOf(phrases.size()));

        final TextView frontText = view.findViewById(R.id.frontText);
        final TextView backText = view.findViewById(R.id.backText);
        frontText.setText(practicePhrase.phrase.getEnglish());
        backText.setText(practicePhrase.phrase.getTranslation());

        final Button button = view.findViewById(R.id.reviewButton);
        button.setText(isInReviews ? "Remove from Reviews" : "Add to Reviews");
        button.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              // Membership is checked again at click time, because the shared list may have
              // changed since this page was built.
              Boolean isInReviews = reviewPhrases.indexOf(practicePhrase.phrase) >= 0;
              if (isInReviews) {
                  reviewPhrases.remove(practicePhrase.phrase);

                  button.setText("Add to Reviews");
              } else {
                  reviewPhrases.add(practicePhrase.phrase);

                  button.setText("Remove from Reviews");
              }

              DataQueries.saveReviewPhrases(context, reviewPhrases);
          }
        });

        final View front = view.findViewById(R.id.front);
        final View back = view.findViewById(R.id.back);

        final View cardBack = view.findViewById(R.id.cardViewBack);

        // A reversed page opens with the translation face visible and the card back already turned
        // 180 degrees.
        if (reversed[position]) {
            front.setAlpha(0);
            back.setAlpha(1);

            // Set initial rotation position here
            cardBack.setRotationY(180);
        }
        else {
            front.setAlpha(1);
            back.setAlpha(0);

            // Set initial rotation position here
            cardBack.setRotationY(0);
        }

        final long duration = getFlipDuration();

        cardBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Camera distance scales with the card width: a 300 px wide card gets 3000.
                final float scale = v.getWidth() * 10;

                cardBack.setCameraDistance(scale);

                ObjectAnimator show = (ObjectAnimator) AnimatorInflater.loadAnimator(v.getContext(),
                        R.animator.show_animation);
                ObjectAnimator hide = (ObjectAnimator) AnimatorInflater.loadAnimator(v.getContext(),
                        R.animator.hide_animation);

                // With the 500 ms duration, hide runs over the first 250 ms, and show waits 250 ms
                // and then runs over the last 250 ms, while the flip spans the full 500 ms.
                show.setDuration(duration / 2);
                show.setStartDelay(duration / 2);
                hide.setDuration(duration / 2);

                // Auto-cancel stops any earlier animator still running on the same target and
                // properties, so rapid taps don't leave two animations running at once.
                show.setAutoCancel(true);
                hide.setAutoCancel(true);

                ObjectAnimator flip = (ObjectAnimator) AnimatorInflater.loadAnimator(v.getContext(),
                        R.animator.flip_animation);
                flip.setTarget(cardBack);
                flip.setDuration(duration);
                flip.setAutoCancel(true);

                // From the translation side the flip plays backward and the show and hide targets
                // swap; the stored state then toggles, so the next tap goes the other way.
                if (reversed[position]) {
                    show.setTarget(front);
                    hide.setTarget(back);
                    flip.reverse();

                    reversed[position] = false;
                } else {
                    show.setTarget(back);
                    hide.setTarget(front);
                    flip.start();

                    reversed[position] = true;
                }

                show.start();
                hide.start();
            }
        });

        container.addView(view, 0);

        return view;
    }

    long getFlipDuration() {
        return 500L;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
