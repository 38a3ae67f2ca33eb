/*
 * Keeps the full list of languages and the user's current selection, which is held in LiveData so
 * that observers see each change. The first call to init sets both lists; all later calls are
 * ignored, so the state is kept when a view is created again. Each change builds a new list and
 * posts it instead of changing the current one.
 */
package e.soniazaldana.mylingual_android.Activities.ui.languageselect;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

public class LanguageSelectViewModel extends ViewModel {
     
     private boolean initialized = false;
     private List<String> allLanguages;
     private MutableLiveData<List<String>> selectedLanguages;
     
     public LanguageSelectViewModel() {
          selectedLanguages = new MutableLiveData<>();
          
     }
     
     public void init(List<String> allLanguages) {
          init(allLanguages, null);
     }
     
     public void init(List<String> allLanguages, List<String> selectedLanguages) {
          // Only the first init counts; later calls with different lists change nothing.
          if (initialized) {
               return;
          }
          this.allLanguages = allLanguages;
          if(selectedLanguages != null) {
               this.selectedLanguages.setValue(selectedLanguages);
          } else {
               // With no starting selection the value becomes an empty list, so the query methods
               // below can rely on a non-null value once init has run.
               this.selectedLanguages.setValue(new ArrayList<>());
          }
          this.initialized = true;
     }
     
     public boolean getInitialized() {
          return initialized;
     }
     
     public List<String> getAllLanguages() {
          return allLanguages;
     }
     
     public List<String> getSelectedLanguages() {
          return selectedLanguages.getValue();
     }
     
     public boolean languageIsSelected(String language) {
          // Requires init to have run first; before that the LiveData holds no list.
          return selectedLanguages.getValue().contains(language);
     }
     
     public void selectLanguage(String language) {
          // Copies the list and sets the copy, so any list an observer already holds is never
          // changed. Adding does not check for duplicates: selecting "French" twice gives
          // ["French", "French"].
          ArrayList<String> selected = new ArrayList<>(selectedLanguages.getValue());
          selected.add(language);
          // setValue must run on the main thread; it notifies active observers at once.
          selectedLanguages.setValue(selected);
     }
     
     public void removeLanguage(String language) {
          ArrayList<String> selected = new ArrayList<>(selectedLanguages.getValue());
          // Removes only the first match, so after a double add, one remove still leaves
          // ["French"].
          selected.remove(language);
          selectedLanguages.setValue(selected);
     }
     
     public void toggleLanguageSelected(String language) {
          // Checking first keeps the list free of duplicates, unlike calling selectLanguage
          // directly.
          if (languageIsSelected(language)) {
               removeLanguage(language);
          } else {
               selectLanguage(language);
          }
     }
     
}
