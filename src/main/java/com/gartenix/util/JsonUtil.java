/*
 * All conversions share one ObjectMapper, which is thread-safe once configured. Jackson's checked
 * exception becomes an unchecked one, so callers need no try block.
 */
package com.gartenix.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;
import java.util.Map;

/**
 * JSON through Jackson. Malformed JSON throws IllegalArgumentException.
 */
public class JsonUtil {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    /**
     * A mutable map of the JSON object.
     */
    public static Map<String, Object> toMap(String json) {
        try {
            // The anonymous TypeReference subclass keeps the generic type at run time. JSON
            // integers that fit come back as Integer, which the tests' assertEquals(5, ...) relies
            // on.
            return MAPPER.readValue(json, new TypeReference<Map<String, Object>>() {
            });
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static <T> List<T> toList(String json, Class<T> clazz) {
        try {
            // For example, toList("[\"a\"]", String.class) returns a list holding a; the tests use
            // this to unquote JSON string literals.
            return MAPPER.readValue(json, MAPPER.getTypeFactory().constructCollectionType(List.class, clazz));
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static String toJson(Object obj) {
        try {
            return MAPPER.writeValueAsString(obj);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
