// Stand-in for React Native's Promise: the host implements it to receive what a module settles.
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);

    void reject(String code, String message);
}
