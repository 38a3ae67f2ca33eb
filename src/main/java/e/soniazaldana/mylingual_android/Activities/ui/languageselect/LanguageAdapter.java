/*
 * A RecyclerView adapter shows a mixed list of rows built from AdapterCell records: languages,
 * phrase groups, category headers, topics, practice buttons, and welcome and no-reviews
 * placeholders. A factory supplies the list at construction and on each updateList call. Each
 * cell's itemType is its view type, chooses its view holder, and is used when the holder binds the
 * cell through AdapterCellConfigurable. Holders send taps to the OnItemInteractionListener, which
 * also decides whether language and phrase rows can be selected and whether they start selected;
 * the result is kept in the cell's isSelected. List changes go through DiffUtil using
 * AdapterCell.equals, so the RecyclerView is told about single inserts and removals.
 */
package e.soniazaldana.mylingual_android.Activities.ui.languageselect;

import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import e.soniazaldana.mylingual_android.EnglishToTranslationGroup;
import e.soniazaldana.mylingual_android.Phrase;
import e.soniazaldana.mylingual_android.PhraseCategory;
import e.soniazaldana.mylingual_android.PracticePhrase;
import e.soniazaldana.mylingual_android.R;

import java.util.ArrayList;
import java.util.List;

public class LanguageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * This is the list the adapter draws from. updateList refills this same object, but
     * removeItemAtPosition swaps in a new one, so a reference taken to it stays current after
     * updateList but not after removeItemAtPosition.
     */
    protected List<AdapterCell> adapterCells;
    /**
     * This may be null. Every selection check and click handler tests it first, so with no
     * listener the rows still show but do not react to taps.
     */
    private OnItemInteractionListener delegate;

    /**
     * These are the callbacks the rows use. The first two are asked at bind and click time to
     * decide selection, itemSelectionChanged follows each toggle, and the rest receive taps on
     * welcome, practice, topic and category rows.
     */
    public interface OnItemInteractionListener {
        Boolean itemIsSelectable(AdapterCell adapterCell);
        Boolean itemIsSelected(AdapterCell adapterCell);
        void itemSelectionChanged(AdapterCell adapterCell);
        void openLanguageSelect();
        void practicePhrases(List<PracticePhrase> practicePhrases);
        void topicSelected(String topic);
        void categorySelected(PhraseCategory category);
        void practicePhrasesButtonClicked();
    }

    /**
     * The base factory yields an empty list. Subclasses override makeAdapterCellList, which the
     * constructor calls once and updateList calls on every refresh.
     */
    public static class AdapterCellFactory {
        public List<AdapterCell> makeAdapterCellList() {
            return new ArrayList<>();
        }
    }

    /**
     * One row of the list. itemType decides which fields matter: language for TYPE_LANGUAGE,
     * phrases and groupIndex for TYPE_PHRASE, category for headers, topic for topics,
     * practicePhrases with topic for TYPE_PRACTICE, and title for practice buttons; welcome and
     * no-reviews rows use none.
     */
    public static class AdapterCell {
        public EnglishToTranslationGroup phrases;
        public String language, topic, title;
        public PhraseCategory category;
        /**
         * This boxed flag is unboxed in getSelectedAdapterCells and the holders. Language and
         * phrase holders overwrite it from the delegate on each bind of a selectable cell and flip
         * it on each selectable tap.
         */
        public Boolean isSelected = false;
        public int itemType, groupIndex;
        public List<PracticePhrase> practicePhrases;

        /**
         * The static factory methods below use this and set itemType themselves. Without that,
         * itemType would keep the int default 0, which is TYPE_LANGUAGE.
         */
        private AdapterCell() { }

        public AdapterCell(String language) {
            this.language = language;
            itemType = TYPE_LANGUAGE;
        }

        public AdapterCell(EnglishToTranslationGroup phrases, int groupIndex) {
            this.phrases = phrases;
            itemType = TYPE_PHRASE;
            this.groupIndex = groupIndex;
        }

        public AdapterCell(PhraseCategory category, boolean isCategoryHeader) {
            this.category = category;
            itemType = TYPE_CATEGORY_HEADER;
        }

        public static AdapterCell TopicAdapterCell(String topic) {
            AdapterCell adapterCell = new AdapterCell();
            adapterCell.topic = topic;
            adapterCell.itemType = TYPE_TOPIC;
            return adapterCell;
        }

        /**
         * The category name is stored in topic, and equals compares topic for TYPE_PRACTICE, so
         * two practice cells for the same category name count as the same item.
         */
        public static AdapterCell CategoryPracticePhraseButton(List<PracticePhrase> practicePhrases, String category) {
            AdapterCell adapterCell = new AdapterCell();
            adapterCell.practicePhrases = practicePhrases;
            adapterCell.itemType = TYPE_PRACTICE;
            adapterCell.topic = category;
            return adapterCell;
        }

        public static AdapterCell WelcomeScreenCell() {
            AdapterCell cell = new AdapterCell();
            cell.itemType = TYPE_WELCOMESCREEN;
            return cell;
        }

        public static AdapterCell NoReviewsCell() {
            AdapterCell cell = new AdapterCell();
            cell.itemType = TYPE_NO_REVIEWS;
            return cell;
        }

        public static AdapterCell PracticeButtonCell(String title) {
            AdapterCell adapterCell = new AdapterCell();
            adapterCell.itemType = TYPE_PRACTICE_BUTTON;
            adapterCell.title = title;
            return adapterCell;
        }

        /**
         * Maps a view type to a holder that inflates its own layout. The value comes from
         * getItemViewType, that is, a cell's itemType; a value outside the eight constants yields
         * null.
         */
        static RecyclerView.ViewHolder getViewHolder(int viewType, LayoutInflater inflater, ViewGroup root) {
            switch (viewType) {
                case TYPE_LANGUAGE:
                    return new LanguageViewHolder(inflater, root);
                case TYPE_PHRASE:
                    return new PhraseViewHolder(inflater, root);
                case TYPE_CATEGORY_HEADER:
                    return new CategoryHeaderViewHolder(inflater, root);
                case TYPE_TOPIC:
                    return new TopicViewHolder(inflater, root);
                case TYPE_PRACTICE:
                    return new PracticeViewHolder(inflater, root);
                case TYPE_WELCOMESCREEN:
                    return new WelcomeScreenViewHolder(inflater, root);
                case TYPE_PRACTICE_BUTTON:
                    return new PracticeButtonViewHolder(inflater, root);
                case TYPE_NO_REVIEWS:
                    return new NoReviewsViewHolder(inflater, root);
            }
            return null;
        }

        /**
         * Cells match only when itemType agrees, and then by the fields that type uses. Language
         * cells also compare isSelected, so the same language before and after a toggle counts as
         * different items in a diff. Phrase cells compare the group by reference, not by content.
         * Welcome and no-reviews cells fall through to true, so any two cells of one of those
         * kinds match.
         */
        @Override
        public boolean equals(@Nullable Object obj) {
            if (!(obj instanceof AdapterCell)) {
                return false;
            }

            AdapterCell castedObject = (AdapterCell) obj;

            if (castedObject.itemType != this.itemType) {
                return false;
            }

            switch (this.itemType) {
                case TYPE_LANGUAGE:
                    return ((castedObject.isSelected == this.isSelected) && (castedObject.language.equals(this.language)));
                case TYPE_CATEGORY_HEADER:
                    return castedObject.category.equals(this.category);
                case TYPE_PHRASE:
                    return (castedObject.phrases == this.phrases);
                case TYPE_TOPIC:
                    return (castedObject.topic.equals(this.topic));
                case TYPE_PRACTICE:
                    return (castedObject.topic.equals(this.topic));
                case TYPE_PRACTICE_BUTTON:
                    return (castedObject.title.equals(this.title));
            }

            return true;
        }
    }

    /**
     * Identity uses AdapterCell.equals, so a changed cell counts as a different item and is
     * animated as a remove plus an insert. Contents match only for the same cell object, so an
     * equal new cell is bound again and its row's listener acts on the cell that the list holds.
     */
    private class LanguageDiffCallback extends DiffUtil.Callback {
        List<AdapterCell> oldItems, newItems;
        private LanguageDiffCallback(List<AdapterCell> oldList, List<AdapterCell> newList) {
            oldItems = oldList;
            newItems = newList;
        }
        @Override
        public int getOldListSize() {
            return oldItems.size();
        }
        @Override
        public int getNewListSize() {
            return newItems.size();
        }
        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            AdapterCell oldCell = oldItems.get(oldItemPosition), newCell = newItems.get(newItemPosition);
            return (oldCell.equals(newCell));
        }
        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            AdapterCell oldCell = oldItems.get(oldItemPosition), newCell = newItems.get(newItemPosition);
            return (oldCell == newCell);
        }
        /**
         * This passes on DiffUtil's default null payload, so any rebind is a full bind with no
         * partial update.
         */
        public Object getChangePayload(int oldItemPosition, int newItemPosition) {
            return super.getChangePayload(oldItemPosition, newItemPosition);
        }
    }

    /**
     * The factory is used only here to seed the list; the listener is kept and handed to every
     * holder when it is bound.
     */
    public LanguageAdapter(AdapterCellFactory factory, OnItemInteractionListener listener) {
        delegate = listener;
        adapterCells = factory.makeAdapterCellList();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return AdapterCell.getViewHolder(viewType, inflater, parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder made by getViewHolder implements AdapterCellConfigurable, which the cast
        // below relies on. The listener is passed along so click handlers set during binding can
        // reach it.
        AdapterCell cell = adapterCells.get(position);
        ((AdapterCellConfigurable) holder).configureForAdapterCell(cell, position, delegate);
    }

    public AdapterCell getAdapterCellAtPosition(int position) {
        return adapterCells.get(position);
    }

    /**
     * This scans all cells for isSelected. A cell reflects the delegate's choice only after it has
     * been bound, because binding is where the flag is refreshed, so an unbound cell reports
     * whatever it last held, false by default.
     */
    public List<AdapterCell> getSelectedAdapterCells() {
        List<AdapterCell> selectedAdapterCells = new ArrayList<>();
        for (AdapterCell adapterCell : adapterCells) {
            if (adapterCell.isSelected) {
                selectedAdapterCells.add(adapterCell);
            }
        }
        return selectedAdapterCells;
    }

    /**
     * Flattens every phrase cell into one PracticePhrase per Phrase, in list order, all with the
     * same recordPhrases flag. For example, two phrase cells holding 2 and 3 phrases give 5
     * entries; other cell types add nothing.
     */
    public List<PracticePhrase> getAllPracticePhrases(boolean recordPhrases) {
        List<PracticePhrase> allPracticePhrases = new ArrayList<>();
        for (AdapterCell adapterCell : adapterCells) {
            if (adapterCell.itemType == TYPE_PHRASE) {
                for (Phrase phrase : adapterCell.phrases.getPhrases()) {
                    allPracticePhrases.add(new PracticePhrase(phrase, recordPhrases));
                }
            }
        }
        return allPracticePhrases;
    }

    /**
     * Removal goes through a copy so that the diff sees both the old and the new list. The new
     * list is installed before dispatch so the RecyclerView reads the shortened list when
     * notified. A position outside the list makes List.remove throw.
     */
    public void removeItemAtPosition(int position) {
        List<AdapterCell> updatedList = new ArrayList<>(adapterCells);
        updatedList.remove(position);

        final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new LanguageDiffCallback(adapterCells, updatedList));

        adapterCells = updatedList;

        diffResult.dispatchUpdatesTo(LanguageAdapter.this);
    }

    /**
     * The diff must be computed before clear, because the callback holds this same list object,
     * which is then emptied and refilled; adapterCells keeps its identity with the new contents.
     */
    public void updateList(AdapterCellFactory factory) {
        List<AdapterCell> updatedList = factory.makeAdapterCellList();

        final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new LanguageDiffCallback(adapterCells, updatedList));

        adapterCells.clear();
        adapterCells.addAll(updatedList);
        diffResult.dispatchUpdatesTo(this);
    }

    @Override
    public int getItemCount() {
        return adapterCells.size();
    }

    /**
     * A cell's itemType is its view type, which onCreateViewHolder then passes to getViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return adapterCells.get(position).itemType;
    }

    /**
     * These view type codes are stored in AdapterCell.itemType and switched on in getViewHolder
     * and equals, so each must stay distinct.
     */
    public static final int TYPE_LANGUAGE = 0;
    public static final int TYPE_PHRASE = 1;
    public static final int TYPE_CATEGORY_HEADER = 2;
    public static final int TYPE_TOPIC = 3;
    public static final int TYPE_PRACTICE = 4;
    public static final int TYPE_WELCOMESCREEN = 5;
    public static final int TYPE_PRACTICE_BUTTON = 6;
    public static final int TYPE_NO_REVIEWS = 7;

    /**
     * Base for the language and phrase rows. It finds the title, subtitle, background, foreground
     * and checkbox views in the inflated layout, and its own configure method does nothing.
     */
    public static class SwipeableViewHolder extends RecyclerView.ViewHolder implements AdapterCellConfigurable{
        public TextView titleView, subtitleView;
        public View viewBackground, viewForeground;
        public CheckBox checkBox;

        public SwipeableViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.contact_name);
            subtitleView = itemView.findViewById(R.id.contact_title);
            viewBackground = itemView.findViewById(R.id.view_background);
            viewForeground = itemView.findViewById(R.id.view_foreground);
            checkBox = itemView.findViewById(R.id.check_box);
        }

        public void configureForAdapterCell(AdapterCell adapterCell, int position, OnItemInteractionListener delegate) { }
    }

    public static class LanguageViewHolder extends SwipeableViewHolder  {
        public String language;

        /**
         * Uses the taller layout and hides the subtitle, since a language row shows only its name.
         */
        public LanguageViewHolder(LayoutInflater inflater, ViewGroup root) {
            super( inflater.inflate(R.layout.taller_swipable_contact_cell, root, false) );
            subtitleView.setVisibility(View.GONE);

        }

        @Override
        public void configureForAdapterCell(AdapterCell adapterCell, int position, OnItemInteractionListener delegate) {
            language = adapterCell.language;
            titleView.setText(language);
            if ((delegate != null) && delegate.itemIsSelectable(adapterCell)) {
                checkBox.setVisibility(View.VISIBLE);
                adapterCell.isSelected = delegate.itemIsSelected(adapterCell);
                showSelectedState(adapterCell);
            }

            viewForeground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if ((delegate != null) && (delegate.itemIsSelectable(adapterCell))) {
                        adapterCell.isSelected = !adapterCell.isSelected;
                        showSelectedState(adapterCell);
                        delegate.itemSelectionChanged(adapterCell);
                    }
                }
            });
        }
        /**
         * The bold branch keeps the current typeface and applies a bold style. The normal branch
         * passes null, which falls back to the default typeface.
         */
        public void showSelectedState(AdapterCell adapterCell) {

            if (adapterCell.isSelected) {
                titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
                checkBox.setChecked(true);
            } else {
                titleView.setTypeface(null, Typeface.NORMAL);
                checkBox.setChecked(false);
            }

        }
    }

    public static class PhraseViewHolder extends SwipeableViewHolder {
        TextView english, translation;
        private EnglishToTranslationGroup phraseGroup;

        /**
         * english and translation are found by the same ids as titleView and subtitleView, so they
         * are the same two views; bolding titleView in showSelectedState bolds the English text.
         */
        public PhraseViewHolder(LayoutInflater inflater, ViewGroup root) {
            super(inflater.inflate(R.layout.swipable_contact_cell, root, false));
            english = itemView.findViewById(R.id.contact_name);
            translation = itemView.findViewById(R.id.contact_title);
        }

        public EnglishToTranslationGroup getPhraseGroup() {
            return phraseGroup;
        }

        @Override
        public void configureForAdapterCell(AdapterCell adapterCell, int position, OnItemInteractionListener delegate) {
            phraseGroup = adapterCell.phrases;
            english.setText(adapterCell.phrases.getEnglishPhrase());
            // Builds one HTML string. Each phrase adds a bold language label and its translation
            // in an indented paragraph, plus a bold phonetic label and the Yale text when that is
            // non-empty, and all pieces are joined with line breaks. So a phrase without Yale text
            // adds two pieces and one with it adds four.
            ArrayList<String> translations = new ArrayList<>();
            for (Phrase p : adapterCell.phrases.getPhrases()) {
                translations.add("<b>" + p.getLanguage() + "</b> ");
                translations.add("<p style='margin-left:10px;'>" + p.getTranslation() + "</p>");
                if (p.getYale() != null && !p.getYale().isEmpty()) { //Display yale if available
                    translations.add("<b>" + p.getLanguage() + " Phonetic</b> ");
                    translations.add("<p style='margin-left:10px;'>" + p.getYale() + "</p>");
                }
            }
            translation.setText(Html.fromHtml(TextUtils.join("<br />", translations), Html.FROM_HTML_MODE_COMPACT));

            // Unlike the language row, the checkbox is not made visible here. showSelectedState
            // shows it only while the cell is selected and otherwise keeps its space with
            // INVISIBLE.
            if ((delegate != null) && delegate.itemIsSelectable(adapterCell)) {
                adapterCell.isSelected = delegate.itemIsSelected(adapterCell);
                showSelectedState(adapterCell);
            }

            viewForeground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if ((delegate != null) && (delegate.itemIsSelectable(adapterCell))) {
                        adapterCell.isSelected = !adapterCell.isSelected;
                        showSelectedState(adapterCell);
                        delegate.itemSelectionChanged(adapterCell);
                    }
                }
            });
        }
        public void showSelectedState(AdapterCell adapterCell) {

            if (adapterCell.isSelected) {
                titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
                checkBox.setChecked(true);
                checkBox.setVisibility(View.VISIBLE);
            } else {
                titleView.setTypeface(null, Typeface.NORMAL);
                checkBox.setChecked(false);
                checkBox.setVisibility(View.INVISIBLE);
            }

        }
    }


    public static class PracticeViewHolder extends RecyclerView.ViewHolder implements AdapterCellConfigurable {
        TextView title;

        public PracticeViewHolder(LayoutInflater inflater, ViewGroup root) {
            super(inflater.inflate(R.layout.layout_practice_list_item, root, false));
            title = itemView.findViewById(R.id.category);
        }

        @Override
        public void configureForAdapterCell(AdapterCell adapterCell, int position, OnItemInteractionListener delegate) {
            title.setText("Practice this category");
            List<PracticePhrase> toBePractised = adapterCell.practicePhrases;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (delegate != null){
                        delegate.practicePhrases(toBePractised);
                    }
                }
            });
        }
    }

    /**
     * Uses the same layout and label view as PracticeViewHolder, but shows the cell's title and on
     * tap calls the button callback, which takes no phrases.
     */
    public static class PracticeButtonViewHolder extends RecyclerView.ViewHolder implements AdapterCellConfigurable {
        TextView title;

        public PracticeButtonViewHolder(LayoutInflater inflater, ViewGroup root) {
            super(inflater.inflate(R.layout.layout_practice_list_item, root, false));
            title = itemView.findViewById(R.id.category);
        }

        @Override
        public void configureForAdapterCell(AdapterCell adapterCell, int position, OnItemInteractionListener delegate) {
            title.setText(adapterCell.title);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (delegate != null){
                        delegate.practicePhrasesButtonClicked();
                    }
                }
            });
        }
    }


    public static class TopicViewHolder extends RecyclerView.ViewHolder implements AdapterCellConfigurable {
        TextView topic;

        public TopicViewHolder(LayoutInflater inflater, ViewGroup root) {
            super(inflater.inflate(R.layout.layout_topic_list_item, root, false));
            topic = itemView.findViewById(R.id.category);
        }

        @Override
        public void configureForAdapterCell(AdapterCell adapterCell, int position, OnItemInteractionListener delegate) {
            topic.setText(adapterCell.topic);
            String selectedTopic = adapterCell.topic;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (delegate != null){
                        delegate.topicSelected(selectedTopic);
                    }
                }
            });
        }
    }

    public static class CategoryHeaderViewHolder extends RecyclerView.ViewHolder implements AdapterCellConfigurable {
        TextView category;

        public CategoryHeaderViewHolder(LayoutInflater inflater, ViewGroup root) {
            super(inflater.inflate(R.layout.layout_category_list_item, root, false));
            category = itemView.findViewById(R.id.category);
        }

        @Override
        public void configureForAdapterCell(AdapterCell adapterCell, int position, OnItemInteractionListener delegate) {
            category.setText(adapterCell.category.getCategory());
            PhraseCategory selectedCategory = adapterCell.category;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (delegate != null){
                        delegate.categorySelected(selectedCategory);
                    }
                }
            });
        }
    }

    public static class WelcomeScreenViewHolder extends RecyclerView.ViewHolder implements AdapterCellConfigurable {

        public WelcomeScreenViewHolder(LayoutInflater inflater, ViewGroup root) {
            super(inflater.inflate(R.layout.layout_no_languages_listitem, root, false));
        }

        @Override
        public void configureForAdapterCell(AdapterCell adapterCell, int position, OnItemInteractionListener delegate) {
            Button languageSelectBtn = itemView.findViewById(R.id.languageButton);

            languageSelectBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (delegate != null){
                        delegate.openLanguageSelect();
                    }
                }
            });
        }
    }

    public static class NoReviewsViewHolder extends RecyclerView.ViewHolder implements AdapterCellConfigurable {

        public NoReviewsViewHolder(LayoutInflater inflater, ViewGroup root) {
            super(inflater.inflate(R.layout.layout_no_reviews_listitem, root, false));
        }

        @Override
        public void configureForAdapterCell(AdapterCell adapterCell, int position, OnItemInteractionListener delegate) {

        }
    }

    /**
     * Every holder that getViewHolder returns implements this interface, and onBindViewHolder
     * casts to it to bind a cell.
     */
    private interface AdapterCellConfigurable {
        void configureForAdapterCell(AdapterCell adapterCell, int position, OnItemInteractionListener delegate);
    }

}
