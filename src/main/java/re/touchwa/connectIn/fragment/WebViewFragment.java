package re.touchwa.connectIn.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import re.touchwa.connectIn.activity.TWRMainActivity;

/**
 * Shows the page named by the "URL" argument inside the app and titles the host with "TITLE".
 * Links followed on the page stay in this view.
 */
public class WebViewFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((TWRMainActivity) getActivity()).setActionBarTitle(getArguments().getString("TITLE"));

        WebView webView = new WebView(getActivity());
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getArguments().getString("URL"));
        return webView;
    }
}
