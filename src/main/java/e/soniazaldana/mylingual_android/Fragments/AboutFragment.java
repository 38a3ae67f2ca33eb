package e.soniazaldana.mylingual_android.Fragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import e.soniazaldana.mylingual_android.R;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link AboutFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class AboutFragment extends Fragment {
    /**
     * Keys for the arguments bundle built by newInstance.
     */
    private static final String ARG_URL = "pageData";
    private static final String ARG_TITLE = "Title";

    private Uri mPageData;
    private String mTitle;

    private OnFragmentInteractionListener mListener;
    protected WebView mWebView;

    public AboutFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param pageData URL of HTML file for the about page.
     * @param title Title of the fragment. Useful for setting the action bar's title.
     * @return A new instance of fragment AboutFragment.
     */
    public static AboutFragment newInstance(Uri pageData, String title) {
        AboutFragment fragment = new AboutFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_URL, pageData);
        args.putString(ARG_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With arguments, the page and title come from them. Without arguments, a bundled asset is
        // chosen by night mode.
        if (getArguments() != null) {
            mPageData = getArguments().getParcelable(ARG_URL);
            mTitle = getArguments().getString(ARG_TITLE);
        } else {
            //detect dark mode
            int nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            // Only YES and NO are handled. Any other value leaves mPageData and mTitle unset.
            switch (nightModeFlags) {
                case Configuration.UI_MODE_NIGHT_YES:
                    mPageData = Uri.parse("file:///android_asset/About_dark_mode.html");
                    mTitle = "About MyLingualMD";
                    break;

                case Configuration.UI_MODE_NIGHT_NO:
                    mPageData = Uri.parse("file:///android_asset/About.html");
                    mTitle = "About MyLingualMD";
                    break;

            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        // The root of the layout must be the WebView itself for this cast to work.
        mWebView = (WebView) view;
        prepareWebView();
        //prepare webview
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        // update action bar
        getActivity().setTitle(getTitle());
        return view;
    }

    protected void prepareWebView() {
        mWebView.setWebViewClient(new InternalWebViewClient());
        //finally load the intended page
        loadUrl();
    }

    /**
     * mPageData must be non-null here.
     */
    protected void loadUrl() {
        mWebView.loadUrl(mPageData.toString());
    }

    public String getTitle() {
        return mTitle;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreate, so the title is taken from the arguments early.
        if (getArguments() != null) {
            mTitle = getArguments().getString(ARG_TITLE);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onHTMLFragmentInteraction(Uri uri);
    }


    /**
     * URLs starting with "http" (including https) or "mailto" are handed to another app through
     * ACTION_VIEW. Returning true keeps them out of the WebView. Other URLs, such as file assets,
     * load in place.
     */
    protected class InternalWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view,
                                                String urlString) {
            //web and mail links are opened outside the app
            if (urlString.startsWith("http") ||
                    urlString.startsWith("mailto")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(urlString));
                startActivity(intent);
                return true;
            } else {
                return false;
            }
        }
    }
}
