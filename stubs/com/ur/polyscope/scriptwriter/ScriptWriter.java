// Stand-in for the host program's type: builds a controller script text line by line, indenting
// the body of each block it opens.
package com.ur.polyscope.scriptwriter;

public class ScriptWriter {

    /** An installation component that writes lines into the preamble of every program. */
    public interface PreambleContributor {
        void generatePreambleScript(ScriptWriter writer);
    }

    private final StringBuilder script = new StringBuilder();
    private int indent;

    public void defineSecondary(String name) {
        appendLine("sec " + name + "():");
        indent++;
    }

    public void end() {
        indent--;
        appendLine("end");
    }

    public void appendLine(String line) {
        for (int i = 0; i < indent; i++) {
            script.append("  ");
        }
        script.append(line).append('\n');
    }

    public String generateScript() {
        return script.toString();
    }
}
