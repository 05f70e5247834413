// Stand-in for com.androidsocialnetworks.lib.SocialNetworkManager (social sign-in library, not
// served by any registry): holds one LinkedIn network and reports itself initialised in onCreate.
package com.androidsocialnetworks.lib;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.Collections;
import java.util.List;

public class SocialNetworkManager extends Fragment {

    private final SocialNetwork linkedIn = new SocialNetwork(2);
    private OnInitializationCompleteListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (listener != null) {
            listener.onSocialNetworkManagerInitialized();
        }
    }

    public void setOnInitializationCompleteListener(OnInitializationCompleteListener listener) {
        this.listener = listener;
    }

    public SocialNetwork getSocialNetwork(int id) {
        return id == linkedIn.id ? linkedIn : null;
    }

    public SocialNetwork getLinkedInSocialNetwork() {
        return linkedIn;
    }

    public List<SocialNetwork> getInitializedSocialNetworks() {
        return Collections.singletonList(linkedIn);
    }

    public interface OnInitializationCompleteListener {
        void onSocialNetworkManagerInitialized();
    }

    public static class Builder {

        public static Builder from(Context context) {
            return new Builder();
        }

        /**
         * Ignores key, secret and permissions, unlike the library, which configures its LinkedIn
         * network with them.
         */
        public Builder linkedIn(String consumerKey, String consumerSecret, String permissions) {
            return this;
        }

        public Builder facebook() {
            return this;
        }

        public SocialNetworkManager build() {
            return new SocialNetworkManager();
        }
    }
}
