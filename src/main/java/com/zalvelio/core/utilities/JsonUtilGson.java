/*
 * Converts between JSON text, jakarta.json trees and plain Java maps and lists. Objects are
 * serialized with Gson and reparsed into a JsonObject or JsonArray. Dotted key paths read or write
 * values inside nested objects or maps. toMap and toList unwrap trees recursively into HashMaps
 * and ArrayLists, and emptiness checks come from EmptyValidatorUtil.
 */
package com.zalvelio.core.utilities;

import com.google.gson.Gson;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.json.JsonReader;
import jakarta.json.JsonValue;

import java.io.StringReader;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public interface JsonUtilGson extends EmptyValidatorUtil {

    default Object getJson(final String json) {

        // Blank or null text, or the literal null in any letter case, returns null without parsing.
        if (isEmpty(json) || json.equalsIgnoreCase("null")){
            return null;
        }
        // Try-with-resources closes the reader on every path.
        try (JsonReader jsonReader = Json.createReader(new StringReader(json))) {

            // Only a first character of [ selects array parsing; all other text is read as an
            // object.
            if (json.startsWith("[")) {
                return jsonReader.readArray();
            }
            return jsonReader.readObject();
        }
    }

    default Object getJson(final Object object) {

        Gson gson = new Gson();
        // Gson writes a null object as the text null, which the other getJson then turns into a
        // null result.
        String json = gson.toJson(object);

        return getJson(json);
    }

    // Dotted keys walk down nested objects one level per key part
    default Object getValue(final String key, final JsonObject object) {

        Object result = object;

        // For "a.b" each part is looked up as a plain key on the previous result, so every
        // intermediate value must be a JsonObject; once a step gives JsonValue.NULL or a missing
        // key, the later parts are skipped and that NULL or null is returned.
        if (key.contains(".")) {
            List<String> keys = Arrays.asList(key.split("\\."));

            for (String k : keys) {
                if (result != null && !JsonValue.NULL.equals(result)) {
                    result = getValue(k, (JsonObject)result);
                }
            }
        } else {
            result = object.get(key);
        }
        return result;
    }

    default Object getValue(final String key, final Map<String, Object> map) {

        Object result = map;

        if (key.contains(".")) {
            List<String> keys = Arrays.asList(key.split("\\."));

            for (String k : keys) {
                // A missing key stops the walk with null; every other intermediate value must be
                // a Map.
                if (result != null) {
                    result = getValue(k, (Map<String, Object>) result);
                }
            }
        } else {
            result = map.get(key);
        }
        return result;
    }

    default JsonObject setValue(final String key, final JsonObject element, final Object object) {

        // JsonObject is immutable, so a builder copies element and the result is a new object; the
        // argument is left unchanged.
        JsonObjectBuilder result = Json.createObjectBuilder(element);

        if (key.contains(".")) {
            String firstKey = key.substring(0, key.indexOf('.'));
            String nextKeys = key.substring(key.indexOf('.') + 1);

            Object value = getValue(firstKey, element);

            JsonObject subObject = JsonValue.EMPTY_JSON_OBJECT;
            // A missing or non-object value at firstKey is replaced by an empty object. Setting
            // "a.b" to 5 on {"a":{"c":1}} gives {"a":{"c":1,"b":5}}, while on {"a":3} it gives
            // {"a":{"b":5}}.
            if (!isEmpty(value)) {
                if (value instanceof JsonObject jsonObject) {
                    subObject = jsonObject;
                }
            }

            result.add(firstKey, setValue(nextKeys, subObject, object));
        } else {
            setValueFromObject(result, key, object);
        }

        return result.build();
    }

    /**
     * Maps the supported Java types onto the builder; any other type, including null and Boolean,
     * is stored as JSON null under key.
     */
    default void setValueFromObject(final JsonObjectBuilder result, final String key, final Object value) {

        if (value instanceof String s) {
            result.add(key, s);
        } else if (value instanceof JsonValue j) {
            result.add(key, j);
        } else if (value instanceof Integer i) {
            result.add(key, i);
        } else if (value instanceof BigInteger b) {
            result.add(key, b);
        } else if (value instanceof BigDecimal b) {
            result.add(key, b);
        } else if (value instanceof Double d) {
            result.add(key, d);
        } else if (value instanceof Long l) {
            result.add(key, l);
        } else if (value instanceof ArrayList) {

            // Each list element must already be a JsonValue, since it is cast before being added.
            JsonArrayBuilder arrayBuilder = Json.createArrayBuilder();
            ((ArrayList<?>) value).forEach(v -> arrayBuilder.add((JsonValue)v));

            result.add(key, arrayBuilder.build());
        } else {
            result.addNull(key);
        }
    }

    /**
     * Appends using the same type rules as the keyed version, adding JSON null for unsupported
     * values.
     */
    default void setValueFromObject(final JsonArrayBuilder result, final Object value) {

        if (value instanceof String s) {
            result.add(s);
        } else if (value instanceof JsonValue j) {
            result.add(j);
        } else if (value instanceof Integer i) {
            result.add(i);
        } else if (value instanceof BigInteger b) {
            result.add(b);
        } else if (value instanceof BigDecimal b) {
            result.add(b);
        } else if (value instanceof Double d) {
            result.add(d);
        } else if (value instanceof Long l) {
            result.add(l);
        } else if (value instanceof ArrayList) {

            JsonArrayBuilder arrayBuilder = Json.createArrayBuilder();
            ((ArrayList<?>) value).forEach(v -> arrayBuilder.add((JsonValue)v));

            result.add(arrayBuilder.build());
        } else {
            result.addNull();
        }
    }

    default Map<String, Object> setValue(final String key, final Map<String, Object> element, final Object object) {

        // Changes element in place and returns it. A Map already under firstKey is itself
        // modified, and any other value there is replaced by a new HashMap.
        if (key.contains(".")) {
            String firstKey = key.substring(0, key.indexOf('.'));
            String nextKeys = key.substring(key.indexOf('.') + 1);

            Object value = getValue(firstKey, element);

            Map<String, Object> subObject = new HashMap<>();
            if (!isEmpty(value)) {
                if (value instanceof Map) {
                    subObject = (Map<String, Object>)value;
                }
            }

            element.put(firstKey, setValue(nextKeys, subObject, object));
        } else {
            element.put(key, object);
        }

        return element;
    }

    /**
     * Uses the same type mapping as setValueFromObject, except that null and unsupported types
     * become an empty JSON object instead of JSON null.
     */
    default JsonValue creteJsonValue(final Object value) {

        if (value instanceof String s) {
            return Json.createValue(s);
        } else if (value instanceof JsonValue j) {
            return j;
        } else if (value instanceof Integer i) {
            return Json.createValue(i);
        } else if (value instanceof BigInteger b) {
            return Json.createValue(b);
        } else if (value instanceof BigDecimal b) {
            return Json.createValue(b);
        } else if (value instanceof Double d) {
            return Json.createValue(d);
        } else if (value instanceof Long l) {
            return Json.createValue(l);
        } else if (value instanceof ArrayList) {

            JsonArrayBuilder arrayBuilder = Json.createArrayBuilder();
            ((ArrayList<?>) value).forEach(v -> arrayBuilder.add((JsonValue)v));

            return arrayBuilder.build();
        } else {
            return JsonValue.EMPTY_JSON_OBJECT;
        }
    }

    default Map<String, Object> jsonToMap(final JsonArray jsonArray) {
        List<Object> objects = toList(jsonArray);

        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < objects.size(); i++){
            // Keys are the index strings, so [x,y] becomes {"0":x,"1":y}.
            map.put(String.valueOf(i), objects.get(i));
        }
        return map;
    }

    default Map<String, Object> jsonToMap(final JsonObject json) {
        Map<String, Object> retMap = new HashMap<>();

        // Compares by reference against the NULL constant; any other object is unwrapped by toMap.
        if (json != JsonValue.NULL) {
            retMap = toMap(json);
        }

        return retMap;
    }

    default Map<String, Object> toMap(final JsonObject object) {
        Map<String, Object> map = new HashMap<>();

        Iterator<String> keysItr = object.keySet().iterator();
        while(keysItr.hasNext()) {

            String key = keysItr.next();
            Object value = object.get(key);

            // Only containers are unwrapped; strings, numbers and booleans stay as jakarta.json
            // values such as JsonString or JsonNumber.
            if(value instanceof JsonArray a) {
                value = toList(a);
            } else if(value instanceof JsonObject o) {
                value = toMap(o);
            }

            map.put(key, value);
        }

        return map;
    }

    default List<Object> toList(final JsonArray array) {
        List<Object> list = new ArrayList<Object>();

        for(Object value : array) {
            if(value instanceof JsonArray a) {
                value = toList(a);
            } else if(value instanceof JsonObject o) {
                value = toMap(o);
            }

            list.add(value);
        }

        return list;
    }

    /**
     * Gives the same index-keyed result as jsonToMap(JsonArray) in one pass, without building a
     * list first.
     */
    default Map<String, Object> toMap(final JsonArray array) {
        Map<String, Object> map = new HashMap<>();

        int arraySize = array.size();
        for(int i = 0; i < arraySize; i++) {
            Object value = array.get(i);

            if(value instanceof JsonArray a) {
                value = toList(a);
            } else if(value instanceof JsonObject o) {
                value = toMap(o);
            }

            map.put(String.valueOf(i), value);
        }

        return map;
    }

}
