package com.ur.polyscope.persistence;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the host program's options: named sections of "key = value" lines, saved as
 * "[section]" blocks in the order the sections were first asked for, and loaded back from that
 * text.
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

    public boolean hasSection(String name) {
        return sections.containsKey(name);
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

    /** Reads text written by save; lines before the first section header, and blank lines, are skipped. */
    public static Options load(Reader reader) throws IOException {
        Options options = new Options();
        OptionsSection section = null;
        BufferedReader lines = new BufferedReader(reader);
        for (String line = lines.readLine(); line != null; line = lines.readLine()) {
            String trimmed = line.trim();
            if (trimmed.startsWith("[") && trimmed.endsWith("]") && !trimmed.contains(" = ")) {
                section = options.getSection(trimmed.substring(1, trimmed.length() - 1));
            } else if (section != null && trimmed.contains(" = ")) {
                int split = trimmed.indexOf(" = ");
                section.entries().put(trimmed.substring(0, split), trimmed.substring(split + 3));
            }
        }
        return options;
    }
}
