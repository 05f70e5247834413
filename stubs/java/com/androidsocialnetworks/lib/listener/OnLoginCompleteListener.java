// Stand-in for com.androidsocialnetworks.lib.listener.OnLoginCompleteListener (social sign-in
// library).
package com.androidsocialnetworks.lib.listener;

public interface OnLoginCompleteListener {

    void onLoginSuccess(int socialNetworkID);

    void onError(int socialNetworkID, String requestID, String errorMessage, Object data);
}
