package com.ur.dashboardserver;

/**
 * Stand-in for the host program's ScriptActionDefinitionParser: matches a dashboard line against a
 * command text, ignoring case, surrounding blanks and repeated blanks between words.
 */
public final class ScriptActionDefinitionParser {

    private final String definition;

    public ScriptActionDefinitionParser(String definition) {
        this.definition = normalize(definition);
    }

    public boolean isMatch(String input) {
        return input != null && definition.equals(normalize(input));
    }

    private static String normalize(String text) {
        return text.trim().replaceAll("\\s+", " ").toLowerCase(java.util.Locale.ROOT);
    }
}
