/*
 * Shows a scrollable list of languages whose selection state lives in a ViewModel shared with the
 * host activity, and acts as the adapter's interaction listener. onCreateView builds the list and
 * asks several overridable hooks (cell factory, top padding, toolbar visibility, whether to
 * install swipe handling) how to configure it, so subclasses can reuse the same setup with other
 * content. When a row is ticked or unticked, itemSelectionChanged writes the change into the
 * ViewModel, and itemIsSelected reads it back when rows are bound. Swipe-to-delete is wired only
 * when shouldInstallTouchHelper returns true, which it does not here.
 */
package e.soniazaldana.mylingual_android.Activities.ui.languageselect;

import android.content.Intent;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import e.soniazaldana.mylingual_android.Activities.LanguageSelect;
import e.soniazaldana.mylingual_android.Activities.MainActivity;
import e.soniazaldana.mylingual_android.EnglishToTranslationGroup;
import e.soniazaldana.mylingual_android.PhraseCategory;
import e.soniazaldana.mylingual_android.PracticePhrase;
import e.soniazaldana.mylingual_android.R;

import java.util.List;

public class LanguageSelectFragment extends Fragment 
implements 
LanguageAdapter.OnItemInteractionListener {
     
     /**
      * Class name used as a log tag.
      */
     public static final String TAG = LanguageSelectFragment.class.getSimpleName();
     protected RecyclerView recyclerView;
     private RecyclerView.LayoutManager layoutManager;
     protected LanguageAdapter languageAdapter;
     private LanguageSelectViewModel viewModel;
     protected Toolbar selectionToolbar;
     private Boolean isSearchActive = false;
     
     public static LanguageSelectFragment newInstance() {
          return new LanguageSelectFragment();
     }
     
     @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                        Bundle savedInstanceState) {
          
          // Scoped to the activity rather than this fragment, so every fragment in the same
          // activity shares one selection list; it must be assigned before
          // getInitialAdapterCellFactory runs further down, because that hook reads from it.
          viewModel = ViewModelProviders.of(getActivity()).get(LanguageSelectViewModel.class);
          // Without this the fragment's onCreateOptionsMenu is never called.
          setHasOptionsMenu(true);
          
          View rootView = inflater.inflate(R.layout.recycler_fragment, container, false);
          recyclerView = rootView.findViewById(R.id.recyclerView);
          // Lets RecyclerView skip a full relayout of itself when only item contents change.
          recyclerView.setHasFixedSize(true);
          layoutManager = new LinearLayoutManager(getActivity());
          // Padding comes from a hook (0 here) so subclasses can leave room for an overlapping
          // toolbar.
          recyclerView.setPadding(0, getTopPadding(), 0, 0);
          //allow list padding to be reached by scrolling
          recyclerView.setClipToPadding(false);
          recyclerView.setLayoutManager(layoutManager);
          
          selectionToolbar = rootView.findViewById(R.id.selection_toolbar);
          // GONE by default; subclasses return a different visibility to show the selection
          // toolbar.
          selectionToolbar.setVisibility(getSelectionToolbarVisible());
          
          DividerItemDecoration itemDecoration = new DividerItemDecoration(this.getContext(), 
                                                                           DividerItemDecoration.VERTICAL);
          itemDecoration.setDrawable(ContextCompat.getDrawable(this.getContext(),
                                                               R.drawable.divider));
          recyclerView.addItemDecoration(itemDecoration);
          
          // Passing this as the listener routes every selection and button event back to the
          // callbacks below.
          languageAdapter = new LanguageAdapter(getInitialAdapterCellFactory(), this);
          recyclerView.setAdapter(languageAdapter);
          
          // Subclasses opt in to swipe handling; a null callback also skips it, leaving the list
          // without touch gestures.
          if (shouldInstallTouchHelper()) {
               ItemTouchHelper.SimpleCallback itemTouchHelperCallback = getItemTouchHelperCallback();
               if (itemTouchHelperCallback != null) {
                    ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemTouchHelperCallback);
                    itemTouchHelper.attachToRecyclerView(recyclerView);
               }
          }
          
          
          return rootView;
     }
     
     /**
      * Builds the initial rows from the ViewModel's full language list, so the ViewModel must
      * already have been given that list by init before the view is created.
      */
     public LanguageAdapter.AdapterCellFactory getInitialAdapterCellFactory() {
          return new LanguageCellFactory(viewModel.getAllLanguages());
     }
     
     public boolean shouldInstallTouchHelper() {
          return false;
     }
     
     protected int getSelectionToolbarVisible() {
          return View.GONE;
     }
     
     protected int getTopPadding() {
          return 0;
     }
     
     
     /**
      * Hook called after a phrase row is swiped away; here it does nothing, and subclasses decide
      * how the phrase is removed.
      */
     protected void removePhraseFromList(EnglishToTranslationGroup toRemove) {
     }
     
     @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
          // Clearing first drops items that the activity or other fragments added, so the items
          // are not shown twice.
          menu.clear();
          inflater.inflate(R.menu.language_options_menu, menu);
     }
     
     /**
      * Swipe callback with no drag directions and only a left swipe enabled, so rows can be swiped
      * left but never reordered.
      */
     public ItemTouchHelper.SimpleCallback getItemTouchHelperCallback() {
          
          return new ItemTouchHelper.SimpleCallback(0,
                                                    ItemTouchHelper.LEFT) {
               
               @Override
               public boolean onMove(RecyclerView recyclerView,
                                     RecyclerView.ViewHolder viewHolder,
                                     RecyclerView.ViewHolder target) {
                    // Returning false rejects every move, since drag is off anyway.
                    return false;
               }
               
               @Override
               public void onSwiped(RecyclerView.ViewHolder viewHolder,
                                    int direction) {
                    // Only rows that expose a foreground view can be swiped, and only phrase rows
                    // lead to a removal; other swipeable rows are dismissed visually with no data
                    // change.
                    if (!(viewHolder instanceof LanguageAdapter.SwipeableViewHolder)) {
                         return ;
                    }
                    if (viewHolder instanceof LanguageAdapter.PhraseViewHolder) {
                         EnglishToTranslationGroup toDelete = ((LanguageAdapter.PhraseViewHolder) viewHolder).getPhraseGroup();
                         removePhraseFromList(toDelete);
                    }
                    
               }
               
               @Override
               public void onSelectedChanged(RecyclerView.ViewHolder viewHolder,
                                             int actionState) {
                    // The view holder is null when the swipe ends and the helper goes back to
                    // idle, so nothing is selected then.
                    if (viewHolder != null) {
                         if (! (viewHolder instanceof LanguageAdapter.SwipeableViewHolder)) {
                              return ;
                         }
                         final View foregroundView = ((LanguageAdapter.SwipeableViewHolder) viewHolder).viewForeground;
                         // Hands only the foreground layer to the default helper, so the
                         // background behind it stays put and shows through as the row slides.
                         getDefaultUIUtil().onSelected(foregroundView);
                    }
               }
               
               @Override
               public void onChildDraw(Canvas c,
                                       RecyclerView recyclerView,
                                       RecyclerView.ViewHolder viewHolder,
                                       float dX,
                                       float dY,
                                       int actionState,
                                       boolean isCurrentlyActive) {
                    if (!(viewHolder instanceof LanguageAdapter.SwipeableViewHolder)) {
                         return;
                    }
                    // Moving only the foreground view by dX makes the row content slide while the
                    // background underneath stays in place.
                    final View foregroundView = ((LanguageAdapter.SwipeableViewHolder) viewHolder).viewForeground;
                    
                    getDefaultUIUtil().onDraw(c,
                                              recyclerView,
                                              foregroundView,
                                              dX,
                                              dY,
                                              actionState,
                                              isCurrentlyActive);
               }
               
               @Override
               public void onChildDrawOver(Canvas c,
                                           RecyclerView recyclerView,
                                           RecyclerView.ViewHolder viewHolder,
                                           float dX,
                                           float dY,
                                           int actionState,
                                           boolean isCurrentlyActive) {
                    if (!(viewHolder instanceof LanguageAdapter.SwipeableViewHolder)) {
                         return;
                    }
                    final View foregroundView = ((LanguageAdapter.SwipeableViewHolder) viewHolder).viewForeground;
                    getDefaultUIUtil().onDrawOver(c,
                                                  recyclerView,
                                                  foregroundView,
                                                  dX,
                                                  dY,
                                                  actionState,
                                                  isCurrentlyActive);
               }
               
               @Override
               public void clearView(RecyclerView recyclerView,
                                     RecyclerView.ViewHolder viewHolder) {
                    if (!(viewHolder instanceof LanguageAdapter.SwipeableViewHolder)) {
                         return ;
                    }
                    final View foregroundView = ((LanguageAdapter.SwipeableViewHolder) viewHolder).viewForeground;
                    // Resets the foreground view's translation once the swipe ends or is
                    // cancelled, so recycled rows don't reappear shifted.
                    getDefaultUIUtil().clearView(foregroundView);
               }
          };
     }
     
     public Boolean getIsSearchActive() {
          return isSearchActive;
     }
     
     
     public Boolean shouldShowSearchItem() {
          return false;
     }
     
     /**
      * The next few listener callbacks do nothing in this list; subclasses can override them.
      */
     @Override public void topicSelected(String topic) {
          
     }
     
     @Override public void categorySelected(PhraseCategory category) {
          
     }
     
     /**
      * Sends the cell's new checked state to the shared ViewModel, so the selection outlives this
      * view and can be read by other screens of the same activity.
      */
     @Override public void itemSelectionChanged(LanguageAdapter.AdapterCell cell) {
          if (cell.isSelected) {
               viewModel.selectLanguage(cell.language);
          } else {
               viewModel.removeLanguage(cell.language);
          }
     }
     /**
      * Every language row can be selected.
      */
     @Override public Boolean itemIsSelectable(LanguageAdapter.AdapterCell cell) {
          return true;
     }
     
     /**
      * Read from the ViewModel rather than from the cell, so rows rebound after scrolling show the
      * stored state.
      */
     @Override public Boolean itemIsSelected(LanguageAdapter.AdapterCell cell) {
          return viewModel.languageIsSelected(cell.language);
     }
     
     @Override public void practicePhrasesButtonClicked() {
          
     }
     
     @Override
     public void practicePhrases(List<PracticePhrase> phrasesToPractice) {
     
     }
     
     /**
      * Opens the language selection screen for a result, under the request code MainActivity
      * defines for it.
      */
     @Override public void openLanguageSelect() {
          Intent intent = new Intent();
          intent.setClass(getActivity(), LanguageSelect.class);
          // Because the call is made on the activity, the result goes to the activity's
          // onActivityResult.
          getActivity().startActivityForResult(intent, MainActivity.LANGUAGES_SETTINGS_REQUEST_CODE);
     }
     
     
     
}
