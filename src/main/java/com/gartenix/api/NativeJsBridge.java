/*
 * Both public overloads serialize their value with JsonUtil and hand the text to eval. eval builds
 * one call expression and runs it in the Cocos2d-x JavaScript engine.
 */
package com.gartenix.api;

import com.gartenix.util.JsonUtil;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

import java.util.Map;

/**
 * Calls a JS function with one JSON value: name(data).
 */
public class NativeJsBridge {

    /**
     * The data goes to JS as a JSON string literal.
     */
    public static void invokeJs(String name, String data) {
        eval(name, JsonUtil.toJson(data));
    }

    /**
     * The data goes to JS as a JSON object.
     */
    public static void invokeJs(String name, Map<String, Object> data) {
        eval(name, JsonUtil.toJson(data));
    }

    private static void eval(String name, String json) {
        // name is pasted in unescaped, so it must already be a JS expression naming a function.
        // For example, f with the map {a=1} runs f({"a":1}).
        Cocos2dxJavascriptJavaBridge.evalString(name + "(" + json + ")");
    }
}
