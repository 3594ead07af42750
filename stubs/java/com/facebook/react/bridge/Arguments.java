// Stand-in for React Native's Arguments: createMap() gives a plain Java map instead of a native one.
package com.facebook.react.bridge;

import java.util.HashMap;

public class Arguments {
    public static WritableMap createMap() {
        return new JavaMap();
    }

    private static class JavaMap extends HashMap<String, Object> implements WritableMap {
        @Override
        public String getString(String name) {
            return (String) get(name);
        }

        @Override
        public void putString(String key, String value) {
            put(key, value);
        }
    }
}
