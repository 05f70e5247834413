// Stand-in for com.androidsocialnetworks.lib.SocialNetwork (social sign-in library): every login
// succeeds at once, and the current person is one fixed profile.
package com.androidsocialnetworks.lib;

import com.androidsocialnetworks.lib.listener.OnLoginCompleteListener;
import com.androidsocialnetworks.lib.listener.OnRequestSocialPersonCompleteListener;

public class SocialNetwork {

    final int id;
    private boolean connected;
    private OnLoginCompleteListener loginListener;

    SocialNetwork(int id) {
        this.id = id;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setOnLoginCompleteListener(OnLoginCompleteListener listener) {
        loginListener = listener;
    }

    public void requestLogin() {
        connected = true;
        if (loginListener != null) {
            loginListener.onLoginSuccess(id);
        }
    }

    public void logout() {
        connected = false;
    }

    /**
     * Empty in this stub, whereas the library's cancelAll cancels the network's pending requests.
     */
    public void cancelAll() {
    }

    public void requestCurrentPerson(OnRequestSocialPersonCompleteListener listener) {
        SocialPerson person = new SocialPerson();
        person.id = "standin-linkedin-1";
        person.name = "Mario Rossi";
        person.company = "connectIn";
        listener.onRequestSocialPersonSuccess(id, person);
    }
}
