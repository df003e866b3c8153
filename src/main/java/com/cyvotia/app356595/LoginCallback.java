package com.cyvotia.app356595;

/**
 * Outcome of a request to the app's server, such as a login or a message post.
 */
public interface LoginCallback {
    void onSuccess();

    /**
     * Called instead of onSuccess when the request fails; errorCode tells why.
     */
    void onFailure(int errorCode);
}
