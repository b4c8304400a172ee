package com.atlassian.rm.jp.core.importexport.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Collections;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.springframework.lang.Nullable;

/**
 * Utility class for JSON parsing and manipulation operations.
 * <p>
 * This class provides helper methods for working with GSON JSON elements
 * such as JsonObject, JsonArray, and JsonElement.
 * It includes safe parsing, null handling, and specialized operations
 * for import/export transformations.
 * </p>
 */
public final class JsonUtils {

    /**
     * Parses a JSON string into a JsonObject, and returns it as an Optional.
     * Returns Optional.empty() if the input is null, empty, or not a valid JSON object.
     *
     * @param jsonString the JSON string to parse
     * @return Optional containing the parsed JsonObject, or Optional.empty() if parsing fails
     */
    public static Optional<JsonObject> parseJsonObject(String jsonString) {
        // Null and empty input return early, so the parser only ever sees a non-empty string.
        if (jsonString == null || jsonString.isEmpty()) {
            return Optional.empty();
        }
        try {
            // Any parse failure is swallowed, so malformed JSON is indistinguishable from a
            // missing value to the caller.
            JsonElement element = JsonParser.parseString(jsonString);
            // Only a top-level object is accepted; a top-level array, primitive or JSON null also
            // yields Optional.empty().
            if (element != null && element.isJsonObject()) {
                return Optional.of(element.getAsJsonObject());
            }
        } catch (Exception ignored) {
        }
        return Optional.empty();
    }

    /**
     * Extracts a JsonObject from the parent JsonObject using the specified key, and returns it as an Optional.
     * Returns Optional.empty() if the parent or key is null, or if the value is not a JsonObject.
     *
     * @param parent the parent JsonObject
     * @param key    the key to extract the JsonObject from
     * @return Optional containing the extracted JsonObject, or Optional.empty() if extraction fails
     */
    public static Optional<JsonObject> getJsonObject(JsonObject parent, String key) {
        if (parent == null || key == null) {
            return Optional.empty();
        }
        try {
            // A key explicitly set to JSON null is present but not an object, so it yields
            // Optional.empty() like a missing key.
            JsonElement element = parent.get(key);
            if (element != null && element.isJsonObject()) {
                return Optional.of(element.getAsJsonObject());
            }
        } catch (Exception ignored) {
        }
        return Optional.empty();
    }

    /**
     * Extracts a JsonArray from the parent JsonObject using the specified key, and returns it as an Optional.
     * Returns Optional.empty() if the parent or key is null, or if the value is not a JsonArray.
     *
     * @param parent the parent JsonObject
     * @param key    the key to extract the JsonArray from
     * @return Optional containing the extracted JsonArray, or Optional.empty() if extraction fails
     */
    public static Optional<JsonArray> getJsonArray(JsonObject parent, String key) {
        if (parent == null || key == null) {
            return Optional.empty();
        }
        try {
            // A key explicitly set to JSON null is present but not an array, so it yields
            // Optional.empty() like a missing key.
            JsonElement element = parent.get(key);
            if (element != null && element.isJsonArray()) {
                return Optional.of(element.getAsJsonArray());
            }
        } catch (Exception ignored) {
        }
        return Optional.empty();
    }

    /**
     * Extracts a JsonElement from the parent JsonObject using the specified key, and returns it as an Optional.
     * Returns Optional.empty() if the parent or key is null, or if the value is missing.
     *
     * @param parent the parent JsonObject
     * @param key    the key to extract the JsonElement from
     * @return Optional containing the extracted JsonElement, or Optional.empty() if extraction fails
     */
    public static Optional<JsonElement> getJsonElement(JsonObject parent, String key) {
        if (parent == null || key == null) {
            return Optional.empty();
        }
        try {
            JsonElement element = parent.get(key);
            // Only a missing key gives Optional.empty(); a key explicitly set to JSON null comes
            // back as a present JsonNull element.
            return element != null ? Optional.of(element) : Optional.empty();
        } catch (Exception ignored) {
        }
        return Optional.empty();
    }

    /**
     * Extracts a set of string values from a JsonArray, skipping non-string elements.
     *
     * @see JsonUtils#extractStringFromJsonElement(JsonElement)
     */
    public static Set<String> getStringValuesFromJsonArray(JsonArray values) {
        // The array must not be null. Duplicates collapse and element order is lost because
        // results go into a Set. For example, ["a", 1, "a", {}] gives {"a", "1"}.
        return values.asList().stream()
                .map(JsonUtils::extractStringFromJsonElement)
                .filter(Objects::nonNull)
                .collect(Collectors.toSet());
    }

    /**
     * Extracts a set of long values from a JsonArray, skipping non-long elements.
     *
     * @see JsonUtils#extractLongFromJsonElement(JsonElement)
     */
    public static Set<Long> getLongValuesFromJsonArray(JsonArray values) {
        // The array must not be null. Strings that parse as longs are kept, so ["7", 7, "x"] gives
        // {7}; non-numeric strings and booleans are dropped.
        return values.asList().stream()
                .map(JsonUtils::extractLongFromJsonElement)
                .filter(Objects::nonNull)
                .collect(Collectors.toSet());
    }

    /**
     * Extracts a set of long values from a nested JsonArray structure.
     * Navigates: parent[outerArrayKey][].innerArrayFieldName[]
     */
    public static Set<Long> extractLongValuesFromNestedArray(JsonObject parent,
                                                             String outerArrayKey,
                                                             String innerArrayFieldName) {
        // A missing outer array gives an empty set, and outer entries that are not objects or lack
        // the inner array are skipped. Values from all inner arrays are merged into one set, so
        // duplicates across objects collapse.
        return getJsonArray(parent, outerArrayKey)
                .map(outerArray -> outerArray.asList()
                        .stream()
                        .filter(JsonElement::isJsonObject)
                        .map(JsonElement::getAsJsonObject)
                        .map(obj -> getJsonArray(obj, innerArrayFieldName))
                        .filter(Optional::isPresent)
                        .map(Optional::get)
                        .flatMap(innerArray -> getLongValuesFromJsonArray(innerArray).stream())
                        .collect(Collectors.toSet()))
                .orElse(Collections.emptySet());
    }

    /**
     * Tries to convert a JsonElement to a String value.
     * Returns null if the element is not a JsonPrimitive or cannot be converted.
     *
     * @see JsonElement#getAsString()
     */
    @Nullable
    public static String extractStringFromJsonElement(JsonElement element) {
        // The element must not be null. Numbers and booleans come back in their string form;
        // arrays, objects and JSON null give null.
        if (!element.isJsonPrimitive()) {
            return null;
        }
        try {
            return element.getAsString();
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Tries to convert a JsonElement to a Long value.
     * Returns null if the element is not a JsonPrimitive or cannot be converted.
     *
     * @see JsonElement#getAsLong()
     */
    @Nullable
    public static Long extractLongFromJsonElement(JsonElement element) {
        // The element must not be null. A numeric string such as "42" converts; arrays, objects,
        // JSON null and non-numeric text give null.
        if (!element.isJsonPrimitive()) {
            return null;
        }
        try {
            return element.getAsLong();
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Applies a Long mapping on a JsonArray.
     * For example, applying the mapping "{1:2, 3:4}" to a JsonArray containing "[1, 5]"
     * would produce a JsonArray containing ["2"], as 1 gets mapped to 2,
     * but '5' could not be mapped and was removed.
     */
    public static JsonArray applyLongMapToStringArray(JsonArray stringArray, Map<Long, Long> idMapping) {
        // Builds a new array and leaves the input unchanged, keeping the input order. Output
        // values are strings even when the input holds numbers.
        JsonArray newArray = new JsonArray();
        for (JsonElement element : stringArray) {
            if (element.isJsonPrimitive()) {
                String stringValue = element.getAsString();
                // "UNDEFINED" is passed through unmapped. For example, ["1", "UNDEFINED", "x"]
                // with {1:2} gives ["2", "UNDEFINED"].
                if (stringValue.equals("UNDEFINED")) {
                    newArray.add(stringValue);
                } else {
                    try {
                        // Text that is not a plain long, such as "1.0", fails to parse and is
                        // dropped along with unmapped ids.
                        Long oldId = Long.parseLong(stringValue);
                        Long newId = idMapping.get(oldId);
                        if (newId != null) {
                            newArray.add(String.valueOf(newId));
                        }
                    } catch (Exception ignored) {
                        // ignore - element will be removed
                    }
                }
            }
        }
        return newArray;
    }

    /**
     * Applies a String mapping on a JsonArray.
     * For example, applying the mapping "{a:b, c:d}" to a JsonArray containing "[a, e]"
     * would produce a JsonArray containing ["b"], as a gets mapped to b,
     * but 'e' could not be mapped and was removed.
     */
    public static JsonArray applyStringMapToStringArray(JsonArray valueArray, Map<String, String> idMapping) {
        JsonArray newArray = new JsonArray();
        for (JsonElement element : valueArray) {
            if (element.isJsonPrimitive()) {
                String oldId = element.getAsString();
                // "UNDEFINED" and "unassigned" are kept unchanged even when the mapping has no
                // entry for them.
                if (oldId.equals("UNDEFINED") || oldId.equals("unassigned")) {
                    newArray.add(oldId);
                } else {
                    String newId = idMapping.get(oldId);
                    if (newId != null) {
                        newArray.add(newId);
                    }
                }
            }
        }
        return newArray;
    }

    /**
     * Applies a String mapping on a JsonArray.
     * For example, applying the mapping "{1:2, 3:4}" to a JsonArray containing "[1, 5]"
     * would produce a JsonArray containing [2], as "1" gets mapped to "2",
     * but '5' could not be mapped and was removed.
     */
    public static JsonArray applyStringMapToNumberArray(JsonArray numberArray, Map<String, String> idMapping) {
        JsonArray newArray = new JsonArray();
        for (JsonElement element : numberArray) {
            // Only numeric primitives are considered; the string "1" is dropped even when the
            // mapping has a "1" key.
            if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isNumber()) {
                // The lookup key is the decimal text of the long, so 1 is looked up as "1".
                String oldId = String.valueOf(element.getAsLong());
                String newId = idMapping.get(oldId);
                if (newId != null) {
                    try {
                        // A mapped value that is not a valid long, such as "abc", drops the
                        // element instead of failing the whole array.
                        newArray.add(Long.parseLong(newId));
                    } catch (NumberFormatException e) {
                        // ignore - element will be removed
                    }
                }
            }
        }
        return newArray;
    }

    /**
     * Applies a Long mapping on a JsonArray.
     * For example, applying the mapping "{1:2, 3:4}" to a JsonArray containing "[1, 5]"
     * would produce a JsonArray containing [2], as "1" gets mapped to 2,
     * but '5' could not be mapped and was removed.
     */
    public static JsonArray applyLongMapToLongArray(JsonArray valueArray, Map<Long, Long> idMapping) {
        JsonArray newArray = new JsonArray();
        for (JsonElement element : valueArray) {
            if (element.isJsonPrimitive()) {
                try {
                    // getAsLong also accepts numeric strings, so "7" with {7:9} gives the number 9
                    // in the output.
                    Long oldId = element.getAsLong();
                    Long newId = idMapping.get(oldId);
                    if (newId != null) {
                        newArray.add(newId);
                    }
                } catch (Exception ignored) {
                    // ignore - element will be removed
                }
            }
        }
        return newArray;
    }

    /**
     * Applies a transformation function to a nested JsonArray structure.
     * Navigates: parent[outerArrayKey][].innerArrayFieldName
     */
    public static void applyTransformationToNestedArray(JsonObject parent,
                                                         String outerArrayKey,
                                                         String innerArrayFieldName,
                                                         Function<JsonArray, JsonArray> transformer) {
        // Mutates parent in place. A missing outer array makes this a no-op.
        Optional<JsonArray> outerArray = getJsonArray(parent, outerArrayKey);
        if (outerArray.isEmpty()) {
            return;
        }

        for (JsonElement element : outerArray.get()) {
            // Non-object entries, and objects lacking the inner array, are left untouched.
            if (!element.isJsonObject()) {
                continue;
            }

            JsonObject obj = element.getAsJsonObject();
            Optional<JsonArray> innerArray = getJsonArray(obj, innerArrayFieldName);
            if (innerArray.isEmpty()) {
                continue;
            }

            JsonArray transformedArray = transformer.apply(innerArray.get());
            // The transformer's result replaces the field; a null result is stored as JSON null.
            obj.add(innerArrayFieldName, transformedArray);
        }
    }

}
