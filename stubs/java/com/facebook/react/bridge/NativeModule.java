// Stand-in for React Native's NativeModule: what the host knows of a module.
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();

    /** Called by the host when it tears the module down. */
    void invalidate();
}
