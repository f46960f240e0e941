/*
 * Holds lines in a list, built from text or from another sequence.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Lines of a text (split at CRLF, LF or CR), or the lines of another sequence trimmed (type 0) or without the empty ones. */
public final class LineSequence {
    public final List<String> lines = new ArrayList<>();

    public LineSequence(String text) {
        // \r\n is tried first so CRLF counts as one break; limit -1 keeps trailing empties, so
        // "a\r\nb\n" gives a, b and an empty line.
        lines.addAll(Arrays.asList(text.split("\r\n|\n|\r", -1)));
    }

    public LineSequence(LineSequence source, byte type) {
        // type is not read.
        for (String line : source.lines) lines.add(StringUtils.trim(line).toString());
    }

    public LineSequence(LineSequence source) {
        for (String line : source.lines) if (!line.isEmpty()) lines.add(line);
    }
}
