/*
 * Declares a single no-argument callback for an implementer to receive a notification.
 */
package com.tornevik.bhumi.utils;

public interface AdapterCallback {
    void onMethodCallback();
}
