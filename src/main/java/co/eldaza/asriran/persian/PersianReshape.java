package co.eldaza.asriran.persian;

/**
 * Replaces Arabic-script letters with their contextual presentation forms (isolated, final,
 * initial, medial and the lam-alef ligatures) for screens that do no shaping of their own.
 * Characters outside the table are left as they are.
 */
public class PersianReshape {

    /**
     * Each row: the letter, then its isolated, final, initial and medial forms. A letter that does
     * not join the letter after it has 0 for its initial and medial forms.
     */
    private static final char[][] FORMS = {
            {'\u0621', '\uFE80', 0, 0, 0},
            {'\u0622', '\uFE81', '\uFE82', 0, 0},
            {'\u0623', '\uFE83', '\uFE84', 0, 0},
            {'\u0624', '\uFE85', '\uFE86', 0, 0},
            {'\u0625', '\uFE87', '\uFE88', 0, 0},
            {'\u0626', '\uFE89', '\uFE8A', '\uFE8B', '\uFE8C'},
            {'\u0627', '\uFE8D', '\uFE8E', 0, 0},
            {'\u0628', '\uFE8F', '\uFE90', '\uFE91', '\uFE92'},
            {'\u0629', '\uFE93', '\uFE94', 0, 0},
            {'\u062A', '\uFE95', '\uFE96', '\uFE97', '\uFE98'},
            {'\u062B', '\uFE99', '\uFE9A', '\uFE9B', '\uFE9C'},
            {'\u062C', '\uFE9D', '\uFE9E', '\uFE9F', '\uFEA0'},
            {'\u062D', '\uFEA1', '\uFEA2', '\uFEA3', '\uFEA4'},
            {'\u062E', '\uFEA5', '\uFEA6', '\uFEA7', '\uFEA8'},
            {'\u062F', '\uFEA9', '\uFEAA', 0, 0},
            {'\u0630', '\uFEAB', '\uFEAC', 0, 0},
            {'\u0631', '\uFEAD', '\uFEAE', 0, 0},
            {'\u0632', '\uFEAF', '\uFEB0', 0, 0},
            {'\u0633', '\uFEB1', '\uFEB2', '\uFEB3', '\uFEB4'},
            {'\u0634', '\uFEB5', '\uFEB6', '\uFEB7', '\uFEB8'},
            {'\u0635', '\uFEB9', '\uFEBA', '\uFEBB', '\uFEBC'},
            {'\u0636', '\uFEBD', '\uFEBE', '\uFEBF', '\uFEC0'},
            {'\u0637', '\uFEC1', '\uFEC2', '\uFEC3', '\uFEC4'},
            {'\u0638', '\uFEC5', '\uFEC6', '\uFEC7', '\uFEC8'},
            {'\u0639', '\uFEC9', '\uFECA', '\uFECB', '\uFECC'},
            {'\u063A', '\uFECD', '\uFECE', '\uFECF', '\uFED0'},
            {'\u0640', '\u0640', '\u0640', '\u0640', '\u0640'},
            {'\u0641', '\uFED1', '\uFED2', '\uFED3', '\uFED4'},
            {'\u0642', '\uFED5', '\uFED6', '\uFED7', '\uFED8'},
            {'\u0643', '\uFED9', '\uFEDA', '\uFEDB', '\uFEDC'},
            {'\u0644', '\uFEDD', '\uFEDE', '\uFEDF', '\uFEE0'},
            {'\u0645', '\uFEE1', '\uFEE2', '\uFEE3', '\uFEE4'},
            {'\u0646', '\uFEE5', '\uFEE6', '\uFEE7', '\uFEE8'},
            {'\u0647', '\uFEE9', '\uFEEA', '\uFEEB', '\uFEEC'},
            {'\u0648', '\uFEED', '\uFEEE', 0, 0},
            {'\u0649', '\uFEEF', '\uFEF0', 0, 0},
            {'\u064A', '\uFEF1', '\uFEF2', '\uFEF3', '\uFEF4'},
            {'\u067E', '\uFB56', '\uFB57', '\uFB58', '\uFB59'},
            {'\u0686', '\uFB7A', '\uFB7B', '\uFB7C', '\uFB7D'},
            {'\u0698', '\uFB8A', '\uFB8B', 0, 0},
            {'\u06A9', '\uFB8E', '\uFB8F', '\uFB90', '\uFB91'},
            {'\u06AF', '\uFB92', '\uFB93', '\uFB94', '\uFB95'},
            {'\u06CC', '\uFBFC', '\uFBFD', '\uFBFE', '\uFBFF'},
    };

    /**
     * Lam followed by each alef: the alef, then the ligature's isolated and final forms.
     */
    private static final char[][] LAM_ALEF = {
            {'\u0622', '\uFEF5', '\uFEF6'},
            {'\u0623', '\uFEF7', '\uFEF8'},
            {'\u0625', '\uFEF9', '\uFEFA'},
            {'\u0627', '\uFEFB', '\uFEFC'},
    };

    private static final int ISOLATED = 1, FINAL = 2, INITIAL = 3, MEDIAL = 4;

    public static String reshape(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(text.length());
        int length = text.length();
        for (int i = 0; i < length; i++) {
            char c = text.charAt(i);
            char[] forms = forms(c);
            if (forms == null) {
                out.append(c);
                continue;
            }
            int prev = neighbour(text, i, -1);
            int next = neighbour(text, i, 1);
            boolean joinsPrevious = prev >= 0 && joinsNext(text.charAt(prev)) && forms[FINAL] != 0;
            if (c == '\u0644' && next >= 0) {
                char[] ligature = lamAlef(text.charAt(next));
                if (ligature != null) {
                    out.append(joinsPrevious ? ligature[2] : ligature[1]);
                    // marks between lam and alef stay after the ligature
                    out.append(text, i + 1, next);
                    i = next;
                    continue;
                }
            }
            boolean joinsFollowing = next >= 0 && forms[INITIAL] != 0 && joinsPrevious(text.charAt(next));
            int form = joinsPrevious ? (joinsFollowing ? MEDIAL : FINAL) : (joinsFollowing ? INITIAL : ISOLATED);
            out.append(forms[form]);
        }
        return out.toString();
    }

    /**
     * Reshapes the text of an HTML fragment; tags and entities are copied unchanged, and text is
     * shaped only within the run between two of them.
     */
    public static String reshape_browser(String html) {
        if (html == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(html.length());
        int start = 0;
        int i = 0;
        while (i < html.length()) {
            char c = html.charAt(i);
            int end = -1;
            if (c == '<') {
                end = html.indexOf('>', i);
            } else if (c == '&') {
                end = html.indexOf(';', i);
                if (end >= 0 && !html.substring(i + 1, end).matches("#?[A-Za-z0-9]+")) {
                    end = -1;
                }
            }
            if (end < 0) {
                i++;
                continue;
            }
            out.append(reshape(html.substring(start, i)));
            out.append(html, i, end + 1);
            i = end + 1;
            start = i;
        }
        out.append(reshape(html.substring(start)));
        return out.toString();
    }

    private static char[] forms(char c) {
        return row(FORMS, c);
    }

    private static char[] lamAlef(char c) {
        return row(LAM_ALEF, c);
    }

    /** The table's row that starts with c, or null. */
    private static char[] row(char[][] table, char c) {
        for (char[] row : table) {
            if (row[0] == c) {
                return row;
            }
        }
        return null;
    }

    /** Whether c connects to the letter that follows it. */
    private static boolean joinsNext(char c) {
        char[] forms = forms(c);
        return forms != null && forms[INITIAL] != 0;
    }

    /** Whether c connects to the letter that precedes it. */
    private static boolean joinsPrevious(char c) {
        char[] forms = forms(c);
        return forms != null && forms[FINAL] != 0;
    }

    /** Harakat and other combining marks sit on a letter and do not break the joining. */
    private static boolean isMark(char c) {
        return (c >= '\u064B' && c <= '\u065F') || c == '\u0670';
    }

    /** Index of the nearest character that is not a mark, in the given direction, or -1. */
    private static int neighbour(String text, int index, int step) {
        for (int i = index + step; i >= 0 && i < text.length(); i += step) {
            if (!isMark(text.charAt(i))) {
                return i;
            }
        }
        return -1;
    }
}
