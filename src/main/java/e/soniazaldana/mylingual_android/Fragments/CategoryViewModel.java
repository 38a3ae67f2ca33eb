/*
 * Adds a category and topic to the inherited state; init resets the base state first, then stores
 * them for CategoryFragment to read.
 */
package e.soniazaldana.mylingual_android.Fragments;

import e.soniazaldana.mylingual_android.PhraseCategory;

public class CategoryViewModel extends HomeViewModel {
    
    private PhraseCategory phraseCategory;
    private String topic;
    
    void init(PhraseCategory phraseCategory, String topic) {
        super.init();
        this.phraseCategory = phraseCategory;
        this.topic = topic;
    }
    
    PhraseCategory getPhraseCategory() {
        return phraseCategory;
    }
    
    String getTopic() {
        return topic;
    }
}
