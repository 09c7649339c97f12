package com.ur.polyscope.persistence;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the host program's options section: keys with one-line text values in insertion
 * order. Numbers are written as Java prints them, arrays as "[a, b]", string arrays with quoted
 * entries ("null" for a missing one). Getters give the default when the key is not set or its
 * text does not parse.
 */
public class OptionsSection implements PrimitiveDictionary {

    private final Map<String, String> values = new LinkedHashMap<String, String>();

    Map<String, String> entries() {
        return values;
    }

    public boolean isSet(String key) {
        return values.containsKey(key);
    }

    @Override
    public String getString(String key, String defaultValue) {
        String text = values.get(key);
        return text == null ? defaultValue : unescape(text);
    }

    @Override
    public void setString(String key, String value) {
        put(key, value == null ? null : escape(value));
    }

    @Override
    public int getInteger(String key, int defaultValue) {
        try {
            return isSet(key) ? Integer.parseInt(values.get(key).trim()) : defaultValue;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    @Override
    public void setInteger(String key, int value) {
        put(key, Integer.toString(value));
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        String text = values.get(key);
        if (text == null) {
            return defaultValue;
        }
        text = text.trim();
        if (text.equalsIgnoreCase("true") || text.equals("1")) {
            return true;
        }
        if (text.equalsIgnoreCase("false") || text.equals("0")) {
            return false;
        }
        return defaultValue;
    }

    public void setBoolean(String key, boolean value) {
        put(key, Boolean.toString(value));
    }

    public double getDouble(String key, double defaultValue) {
        try {
            return isSet(key) ? Double.parseDouble(values.get(key).trim()) : defaultValue;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public void setDouble(String key, double value) {
        put(key, Double.toString(value));
    }

    public void setFloat(String key, float value) {
        put(key, Float.toString(value));
    }

    public UUID getUUID(String key, UUID defaultValue) {
        try {
            return isSet(key) ? UUID.fromString(values.get(key).trim()) : defaultValue;
        } catch (IllegalArgumentException e) {
            return defaultValue;
        }
    }

    /** A null id removes the key. */
    public void setUUID(String key, UUID value) {
        put(key, value == null ? null : value.toString());
    }

    public float[] getFloatArray(String key, float[] defaultValue) {
        try {
            if (!isSet(key)) {
                return defaultValue;
            }
            List<String> items = split(values.get(key));
            float[] result = new float[items.size()];
            for (int i = 0; i < result.length; i++) {
                result[i] = Float.parseFloat(items.get(i));
            }
            return result;
        } catch (IllegalArgumentException e) {
            return defaultValue;
        }
    }

    public void setFloatArray(String key, float[] value) {
        StringBuilder text = new StringBuilder("[");
        for (int i = 0; i < value.length; i++) {
            text.append(i == 0 ? "" : ", ").append(value[i]);
        }
        put(key, text.append(']').toString());
    }

    public double[] getDoubleArray(String key, double[] defaultValue) {
        try {
            if (!isSet(key)) {
                return defaultValue;
            }
            List<String> items = split(values.get(key));
            double[] result = new double[items.size()];
            for (int i = 0; i < result.length; i++) {
                result[i] = Double.parseDouble(items.get(i));
            }
            return result;
        } catch (IllegalArgumentException e) {
            return defaultValue;
        }
    }

    public void setDoubleArray(String key, double[] value) {
        StringBuilder text = new StringBuilder("[");
        for (int i = 0; i < value.length; i++) {
            text.append(i == 0 ? "" : ", ").append(value[i]);
        }
        put(key, text.append(']').toString());
    }

    public double[][] getArrayOfDoubleArrays(String key, double[][] defaultValue) {
        try {
            if (!isSet(key)) {
                return defaultValue;
            }
            List<String> rows = split(values.get(key));
            double[][] result = new double[rows.size()][];
            for (int i = 0; i < result.length; i++) {
                List<String> items = split(rows.get(i));
                result[i] = new double[items.size()];
                for (int j = 0; j < result[i].length; j++) {
                    result[i][j] = Double.parseDouble(items.get(j));
                }
            }
            return result;
        } catch (IllegalArgumentException e) {
            return defaultValue;
        }
    }

    public void setArrayOfDoubleArrays(String key, double[][] value) {
        StringBuilder text = new StringBuilder("[");
        for (int i = 0; i < value.length; i++) {
            text.append(i == 0 ? "[" : ", [");
            for (int j = 0; j < value[i].length; j++) {
                text.append(j == 0 ? "" : ", ").append(value[i][j]);
            }
            text.append(']');
        }
        put(key, text.append(']').toString());
    }

    public void setArrayOfFloatArrays(String key, float[][] value) {
        StringBuilder text = new StringBuilder("[");
        for (int i = 0; i < value.length; i++) {
            text.append(i == 0 ? "[" : ", [");
            for (int j = 0; j < value[i].length; j++) {
                text.append(j == 0 ? "" : ", ").append(value[i][j]);
            }
            text.append(']');
        }
        put(key, text.append(']').toString());
    }

    public String[] getStringArray(String key, String[] defaultValue) {
        if (!isSet(key)) {
            return defaultValue;
        }
        List<String> items = split(values.get(key));
        String[] result = new String[items.size()];
        for (int i = 0; i < result.length; i++) {
            String item = items.get(i);
            result[i] = item.equals("null") ? null : unescape(item.substring(1, item.length() - 1));
        }
        return result;
    }

    public void setStringArray(String key, String[] value) {
        StringBuilder text = new StringBuilder("[");
        for (int i = 0; i < value.length; i++) {
            text.append(i == 0 ? "" : ", ");
            text.append(value[i] == null ? "null" : "\"" + escape(value[i]).replace("\"", "\\q") + "\"");
        }
        put(key, text.append(']').toString());
    }

    private void put(String key, String text) {
        if (text == null) {
            values.remove(key);
        } else {
            values.put(key, text);
        }
    }

    /** The top-level items of "[a, [b, c], "d, e"]": brackets and quotes nest. */
    private static List<String> split(String text) {
        text = text.trim();
        if (!text.startsWith("[") || !text.endsWith("]")) {
            throw new IllegalArgumentException("Not an array: " + text);
        }
        List<String> items = new ArrayList<String>();
        int depth = 0;
        boolean quoted = false;
        StringBuilder item = new StringBuilder();
        for (int i = 1; i < text.length() - 1; i++) {
            char c = text.charAt(i);
            if (c == '"') {
                quoted = !quoted;
            } else if (!quoted && c == '[') {
                depth++;
            } else if (!quoted && c == ']') {
                depth--;
            } else if (!quoted && depth == 0 && c == ',') {
                items.add(item.toString().trim());
                item.setLength(0);
                continue;
            }
            item.append(c);
        }
        if (item.toString().trim().length() > 0 || !items.isEmpty()) {
            items.add(item.toString().trim());
        }
        return items;
    }

    private static String escape(String s) {
        return s.replace("\\", "\\\\").replace("\n", "\\n").replace("\r", "\\r");
    }

    private static String unescape(String s) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' && i + 1 < s.length()) {
                char next = s.charAt(++i);
                result.append(next == 'n' ? '\n' : next == 'r' ? '\r' : next == 'q' ? '"' : next);
            } else {
                result.append(c);
            }
        }
        return result.toString();
    }
}
