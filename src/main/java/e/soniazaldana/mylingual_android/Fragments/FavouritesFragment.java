package e.soniazaldana.mylingual_android.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import e.soniazaldana.mylingual_android.R;

/**
 * A simple {@link Fragment} subclass.
 */
public class FavouritesFragment extends Fragment {
    
    
    /**
     * The framework needs a public no-argument constructor to recreate the fragment.
     */
    public FavouritesFragment() {
        // Required empty public constructor
    }
    
    
    /**
     * Shows a layout only. attachToRoot is false because the fragment manager adds the view
     * itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_favourites, container, false);
    }
}
