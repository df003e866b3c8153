/*
 * Callback interface that receives a single string value.
 */
package com.cyvotia.app356595.callbacks;

public interface StringCallback {
    void onValue(String value);
}
