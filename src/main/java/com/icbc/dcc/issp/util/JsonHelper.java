/*
 * Keeps one shared Jackson ObjectMapper configured for lenient reading and exposes it through
 * parse.
 */
package com.icbc.dcc.issp.util;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;

import java.io.IOException;

public class JsonHelper {
    private final static JsonHelper instance = new JsonHelper();

    public static JsonHelper getInstance() {
        return instance;
    }

    private ObjectMapper mapper;
    private Gson gson;

    private JsonHelper() {
        mapper = new ObjectMapper();
        // Null fields are left out when serializing.
        mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        gson = new Gson();

        // Accepts raw control characters and backslash escapes of any character inside strings. It
        // tolerates a single value where an array is expected, so {"a":1} reads as a one-element
        // list, and ignores unknown properties.
        mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);
        mapper.configure(JsonParser.Feature.ALLOW_BACKSLASH_ESCAPING_ANY_CHARACTER, true);
        mapper.configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    /**
     * Returns null on any IOException, so callers must check for null. The cast to T is unchecked,
     * so a mismatched T shows up only where the result is used.
     */
    public <T> T parse(String json, TypeReference type) {
        try {
            return (T) mapper.readValue(json, type);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
