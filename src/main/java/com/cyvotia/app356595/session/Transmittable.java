package com.cyvotia.app356595.session;

/**
 * SessionUploader also returns true when disabled, even though nothing is sent.
 */
public interface Transmittable {

    /**
     * Trigger a transmit of the implementing object
     *
     * @return Indicates whether or not the send was successful
     */
    public boolean send();
}
