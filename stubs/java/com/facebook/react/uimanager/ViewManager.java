// Stand-in for React Native's ViewManager: this package has none, so only the type.
package com.facebook.react.uimanager;

public abstract class ViewManager {
}
