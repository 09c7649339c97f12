package com.ur.util.persist;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the host program's older options text: named sections of "key = value" lines,
 * written as "[section]" blocks in the order the sections were first asked for.
 */
public class Options {

    private final Map<String, OptionsSection> sections = new LinkedHashMap<String, OptionsSection>();

    /** The named section, created empty on first use. */
    public OptionsSection getSection(String name) {
        OptionsSection section = sections.get(name);
        if (section == null) {
            section = new OptionsSection();
            sections.put(name, section);
        }
        return section;
    }

    public void save(Writer writer) {
        try {
            for (Map.Entry<String, OptionsSection> each : sections.entrySet()) {
                writer.write("[" + each.getKey() + "]\n");
                for (Map.Entry<String, String> entry : each.getValue().entries().entrySet()) {
                    writer.write(entry.getKey() + " = " + entry.getValue() + "\n");
                }
                writer.write("\n");
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
