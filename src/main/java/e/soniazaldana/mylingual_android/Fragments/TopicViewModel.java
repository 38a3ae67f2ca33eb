package e.soniazaldana.mylingual_android.Fragments;

import androidx.lifecycle.ViewModel;

/**
 * Lives across configuration changes, so the topic survives rotation. It is null until init runs.
 */
public class TopicViewModel extends ViewModel {

    // Holds the topic shown by TopicActivity and its fragments.
    private String topic;

    public void init(String topic) {
        this.topic = topic;
    }

    public String getTopic() {
        return this.topic;
    }
}
