/*
 * Holds one phrase and its translation. A Phrase can only be built through the nested Builder,
 * because the constructor is private. Builder collects values with chained setters, and build
 * copies them into a new Phrase; unset strings stay null and unset ints stay 0. Phrases are
 * serializable so they can travel in intent extras inside PracticePhrase.
 */
package e.soniazaldana.mylingual_android;

import android.text.TextUtils;

import java.io.Serializable;

public class Phrase implements Serializable {
    private String english;
    private String translation;
    private String categoryE;
    private String categoryT;
    private String tertiaryCategory;

    private String yale;
    private String yaleAccent;
    private String language;

    private int id;
    private int sortindex;

    private Phrase(){}

    /// Can only be constructed by Builder class
    public static class Builder {
        private String english;
        private String translation;
        private String categoryE;
        private String categoryT;
        private String tertiaryCategory;

        private String yale;
        private String yaleAccent;
        private String language;

        private int id;
        private int sortindex;

        public Builder setID(final int id) {this.id = id; return this;}
        public Builder setEnglish(final String english) {this.english = english; return this;}
        public Builder setTranslation(final String translation) {this.translation = translation; return this;}
        public Builder setCategoryE(final String categoryE) {this.categoryE = categoryE; return this;}
        public Builder setCategoryT(final String categoryT) {this.categoryT = categoryT; return this;}
        public Builder setTertiaryCategory(final String tertiaryCategory) {this.tertiaryCategory = tertiaryCategory; return this;}
        public Builder setYale(final String yale) {this.yale = yale; return this;}
        public Builder setYaleAccent(final String yaleAccent) {this.yaleAccent = yaleAccent; return this;}
        public Builder setLanguage(final String language) {this.language = language; return this;}
        public Builder setSortindex(final int sortindex) {this.sortindex = sortindex; return this;}
        /**
         * Each build creates a fresh Phrase, so one Builder can produce several phrases that
         * differ only in the fields changed between calls.
         */
        public Phrase build() {
            Phrase phrase = new Phrase();
            phrase.id = id;
            phrase.english = english;
            phrase.translation = translation;
            phrase.categoryE = categoryE;
            phrase.categoryT = categoryT;
            phrase.tertiaryCategory = tertiaryCategory;
            phrase.yale = yale;
            phrase.yaleAccent = yaleAccent;
            phrase.language = language;
            phrase.sortindex = sortindex;
            return phrase;
        }
    };

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof Phrase)) return false;
        Phrase other = (Phrase)obj;
        // Equality uses only english, translation and language; id, sort index and categories are
        // ignored. A null english, translation or language on this object throws
        // NullPointerException.
        return getEnglish().equals(other.getEnglish()) && getTranslation().equals(other.getTranslation()) && this.language.equals( other.getLanguage());
    }

    /// Getters
    public String getEnglish() {return this.english;}
    public String getTranslation() {return this.translation;}
    /**
     * Only this getter maps null to an empty string; the other getters return stored nulls as they
     * are.
     */
    public String getCategoryE() {return this.categoryE != null ? this.categoryE : "";}
    public String getCategoryT() {return this.categoryT;}
    public String getTertiaryCategory() { return this.tertiaryCategory; }
    /**
     * With categoryE "Food" and tertiaryCategory "Fruit" this yields "Food - Fruit". A null or
     * empty tertiary category yields just "Food".
     */
    public String getCategoryTitle() {return TextUtils.isEmpty(getTertiaryCategory()) ? getCategoryE() : getCategoryE() + " - " + getTertiaryCategory();}

    public String getYale() {return this.yale;}
    public String getYaleAccent() {return this.yaleAccent;}
    public String getLanguage() { return this.language; }

    public int getId() {return this.id;}
    public int getSortindex() {return this.sortindex;}

    public PracticePhrase getPracticePhrase(final boolean practiceTranslationToEnglish) {
        PracticePhrase practicePhrase = new PracticePhrase();
        practicePhrase.phrase = this;
        // The practice phrase holds this object itself, not a copy.
        practicePhrase.practiceTranslationToEnglish = practiceTranslationToEnglish;
        return practicePhrase;
    }
}
