/*
 * Pairs a Phrase with a boolean flag in public fields; being Serializable lets lists of these be
 * passed in PracticeActivity's intent extra.
 */
package e.soniazaldana.mylingual_android;

import java.io.Serializable;

public class PracticePhrase implements Serializable {
    public Phrase phrase;
    public boolean practiceTranslationToEnglish;

    public PracticePhrase() {};
    public PracticePhrase(final Phrase phrase, final boolean practiceTranslationToEnglish) {
        this.phrase = phrase;
        this.practiceTranslationToEnglish = practiceTranslationToEnglish;
    }
}
