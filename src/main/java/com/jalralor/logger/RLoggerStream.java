/*
 * Writes styled console log lines to a synchronized list of PrintStreams: error, message and
 * warning entries, entry and exit location markers, stack-trace dumps and array contents. Each
 * entry is built as one string by getMsg, showLocation or getPrintException. These read the
 * calling method and file name from a fresh Exception's stack trace at a fixed depth, add the
 * thread name and a timestamp, and wrap the parts in ConsoleParam style strings. pushStream then
 * hands the finished string to each registered stream in list order. The style fields are static
 * and non-final, so reassigning one changes the output of every instance, and each depth value
 * assumes the exact call chain of the public methods, so adding or removing a wrapper frame shifts
 * which caller is reported.
 */
package com.jalralor.logger;

import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;

@SuppressWarnings("All")
public class RLoggerStream {
    private static final String FORMAT_THREE_STRINGS = "%s%s%s";
    private static final String FORMAT_TWO_STRINGS = "%s%s";
    /**
     * Markers placed before the file name, the method name and the thread name in entries.
     */
    private static final String CLAZZ = "&";
    private static final String METHOD = "@";
    private static final String THREAD = "T";
    /**
     * Kind letters printed right after '!' at the start of an entry: A for array dumps, M for
     * messages, W for warnings and E for errors and stack traces.
     */
    protected static final String A = "A";
    protected static final String M = "M";
    protected static final String W = "W";
    protected static final String E = "E";
    /**
     * Arrows printed by showLocation: R on entry through showLocation(), L on exit through
     * hideLocation().
     */
    protected static final String L = "<-";
    protected static final String R = "->";

    private static final String TIME_IN_MSG_FORMAT = THREAD + "[%s] D" + CLAZZ + "T%s";
    /**
     * In this SimpleDateFormat pattern the braces, spaces, '&', '-' and ':' are literals, leaving
     * day-month-year and hour:minute:second:millisecond fields, with the single S giving unpadded
     * milliseconds.
     */
    private static final String TIME_FORMAT = " {dd-MM-yyyy} & {HH:mm:ss:S}";

    /**
     * Takes eleven arguments in showLocation's order: method style, arrow, method name, class
     * style, file name, reset, location style, thread, time, RESET, then an optional trailing
     * newline.
     */
    private static final String LOCATION_FORMAT = "%s%s @%s " + ConsoleParam.RESET + "%s" + CLAZZ + FORMAT_THREE_STRINGS + " " + THREAD + "[%s] D" + CLAZZ + "T%s" + FORMAT_TWO_STRINGS;

    /**
     * Put after the file name in a stack-trace header, where other entries show the calling
     * method.
     */
    private static final String PRINT_STACK_TRACE = String.format(" - %sprintStackTrace", METHOD);

    private static final String MSG_NULL = "null";

    /**
     * Stripped from stack-frame file names so entries show the bare name, e.g. Main.java becomes
     * Main.
     */
    private static final String JAVA_EXPANSION = ".java";

    private static final String MSG_SHOW_ARRAY = "Отображение массива";
    private static final String MSG_NULL_ARRAY = "Массив == null";
    private static final String MSG_INT_ARRAY = "int[] len:";
    private static final String MSG_SHORT_ARRAY = "short[] len:";
    private static final String MSG_FLOAT_ARRAY = "float[] len:";
    private static final String MSG_DOUBLE_ARRAY = "double[] len:";
    private static final String MSG_LONG_ARRAY = "long[] len:";
    private static final String MSG_BYTE_ARRAY = "byte[] len:";

    /**
     * Base depth for getMsg. Frame 0 is getMsg, frame 1 is the xxxCustom method and frame 2 is
     * whatever called it, so each public wrapper adds 1 per extra frame it introduces.
     */
    protected static final int MSG_ID_STACK_TRACE = 2;

    /**
     * RESET_PARAM returns to the default style mid-line. RESET ends an entry with a newline before
     * the reset code, so the next output starts on a fresh line.
     */
    protected static String RESET_PARAM = ConsoleParam.RESET.toString();
    protected static String RESET = String.format("\n%s", ConsoleParam.RESET);

    /**
     * In each group, the first style colours the kind marker and trailer, the message one the
     * quoted text, and the method and class ones the caller's method and file name.
     */
    protected static String msgColor = String.format(FORMAT_THREE_STRINGS, ConsoleParam.WHITE, ConsoleParam.ITALIC, ConsoleParam.BOLD);
    protected static String messageMsgColor = ConsoleParam.PURPLE.toString();
    protected static String methodMsgColor = String.format(FORMAT_THREE_STRINGS, ConsoleParam.GREEN_DARK, ConsoleParam.ITALIC, ConsoleParam.BOLD);
    protected static String classMsgColor = String.format(FORMAT_THREE_STRINGS, ConsoleParam.YELLOW_DARK, ConsoleParam.ITALIC, ConsoleParam.BOLD);

    protected static String errColor = String.format(FORMAT_THREE_STRINGS, ConsoleParam.RED_DARK, ConsoleParam.ITALIC, ConsoleParam.BOLD);
    protected static String messageErrColor = String.format(FORMAT_THREE_STRINGS, ConsoleParam.BLUE, ConsoleParam.ITALIC, ConsoleParam.BOLD);
    protected static String methodErrColor = String.format(FORMAT_THREE_STRINGS, ConsoleParam.GREEN_DARK, ConsoleParam.ITALIC, ConsoleParam.BOLD);
    protected static String classErrColor = String.format(FORMAT_THREE_STRINGS, ConsoleParam.YELLOW_DARK, ConsoleParam.ITALIC, ConsoleParam.BOLD);

    protected static String prStTrColor = String.format(FORMAT_TWO_STRINGS, ConsoleParam.BG_BLACK, ConsoleParam.PURPLE_DARK);
    protected static String prStTrMessageColor = ConsoleParam.PURPLE.toString();

    protected static String warningColor = String.format(FORMAT_THREE_STRINGS, ConsoleParam.YELLOW, ConsoleParam.ITALIC, ConsoleParam.BOLD);
    /**
     * Copies warningColor's value at class initialisation, so later reassigning warningColor does
     * not change the message style.
     */
    protected static String messageWarningColor = RLoggerStream.warningColor;
    protected static String methodWarningColor = String.format(FORMAT_THREE_STRINGS, ConsoleParam.GREEN_DARK, ConsoleParam.ITALIC, ConsoleParam.BOLD);
    protected static String classWarningColor = String.format(FORMAT_THREE_STRINGS, ConsoleParam.YELLOW_DARK, ConsoleParam.ITALIC, ConsoleParam.BOLD);

    protected static String locationColor = String.format(FORMAT_TWO_STRINGS, ConsoleParam.ITALIC, ConsoleParam.BOLD);
    protected static String methodLocationColor = String.format(FORMAT_TWO_STRINGS, ConsoleParam.BG_GREEN, ConsoleParam.BLACK);
    protected static String classLocationColor = String.format(FORMAT_TWO_STRINGS, ConsoleParam.BG_RED, ConsoleParam.BLACK);

    /**
     * Duplicates are allowed, so a stream added twice receives every entry twice.
     */
    protected final List<PrintStream> streams = Collections.synchronizedList(new ArrayList<>());

    /**
     * Copies the entries of the given list into this logger's own synchronized list.
     */
    protected RLoggerStream(List<PrintStream> streams) {
        this.streams.addAll(streams);
    }

    public RLoggerStream(PrintStream stream) {
        streams.add(stream);
    }

    public void clearStreams() {
        if (!streams.isEmpty())
            streams.clear();
    }

    public void clearStreams(PrintStream addNewStream) {
        if (!streams.isEmpty())
            streams.clear();
        streams.add(Objects.requireNonNull(addNewStream));
    }

    public void addStream(PrintStream stream) {
        streams.add(Objects.requireNonNull(stream));
    }

    /**
     * List.remove(Object) removes only the first equal entry, and an unregistered stream is
     * ignored.
     */
    public void removeStream(PrintStream stream) {
        streams.remove(stream);
    }

    /**
     * Only the array itself is null-checked.
     */
    public void addAllStreams(PrintStream... streams) {
        this.streams.addAll(Arrays.asList(Objects.requireNonNull(streams)));
    }

    public void addAllStreams(Collection<? extends PrintStream> c) {
        streams.addAll(Objects.requireNonNull(c));
    }

    /**
     * The 1 accounts for this wrapper's frame, so getMsg reports the caller of err rather than
     * err.
     */
    public void err(String format, Object... args) {
        errCustom(String.format(format, args), 1);
    }

    public void err(Object err) {
        errCustom(err, 1);
    }

    /**
     * addIDStackTrace counts the frames between this method and the caller to report. For example,
     * err(Object) passes 1, so getMsg reads frame 3: getMsg, errCustom, err, then user code.
     */
    public void errCustom(Object inputMsg, int addIDStackTrace) {
        String msg = getMsg(inputMsg, E, MSG_ID_STACK_TRACE + addIDStackTrace, errColor, messageErrColor, methodErrColor, classErrColor);
        pushStream(s -> s.print(msg));
    }

    /**
     * The text is wrapped as RESET, color, text, RESET, so the given colour replaces the message
     * style only for this text.
     */
    public void msg(ConsoleParam color, String inputMsg) {
        msgCustom(String.format(FORMAT_TWO_STRINGS + FORMAT_TWO_STRINGS, ConsoleParam.RESET, color, inputMsg, ConsoleParam.RESET), 1);
    }

    /**
     * There are two wrapper frames here, and msgCustom(int, ...) adds 1 on top of this 1, giving
     * depth 4: getMsg, msgCustom(Object,int), msgCustom(int,color,...), msg, then the caller.
     */
    public void msg(ConsoleParam color, String format, Object... args) {
        msgCustom(1, color, format, args);
    }

    public void msg(String format, Object... args) {
        msgCustom(String.format(format, args), 1);
    }

    public void msg(Object inputMsg) {
        msgCustom(inputMsg, 1);
    }

    public void msgCustom(Object inputMsg, int addIDStackTrace) {
        String msg = getMsg(inputMsg, M, MSG_ID_STACK_TRACE + addIDStackTrace, msgColor, messageMsgColor, methodMsgColor, classMsgColor);
        pushStream(s -> s.print(msg));
    }

    /**
     * Adds 1 for its own frame before delegating, so callers count only the frames above it.
     */
    public void msgCustom(int addIDStackTrace, String format, Object... args) {
        msgCustom(String.format(format, args), addIDStackTrace + 1);
    }

    public void msgCustom(int addIDStackTrace, ConsoleParam color, String format, Object... args) {
        msgCustom(String.format(FORMAT_TWO_STRINGS + FORMAT_TWO_STRINGS, ConsoleParam.RESET, color,
                String.format(format, args), ConsoleParam.RESET), addIDStackTrace + 1);
    }

    public void warning(String format, Object... args) {
        warningCustom(String.format(format, args), 1);
    }

    public void warning(Object inputMsg) {
        warningCustom(inputMsg, 1);
    }

    public void warningCustom(Object inputMsg, int addIDStackTrace) {
        String msg = getMsg(inputMsg, W, MSG_ID_STACK_TRACE + addIDStackTrace, warningColor, messageWarningColor, methodWarningColor, classWarningColor);
        pushStream(s -> s.print(msg));
    }

    /**
     * Must call showLocation(boolean) directly, because that method reads frame 2 and getNameClass
     * reads frame 3 to find the same caller.
     */
    public void showLocation() {
        showLocation(true);
    }

    public void hideLocation() {
        showLocation(false);
    }

    /**
     * Frame 2 is the code that called showLocation() or hideLocation(). On exit (isWent false) a
     * newline follows RESET, so each exit marker is followed by an empty line.
     */
    protected void showLocation(boolean isWent) {
        StackTraceElement e = new Exception().getStackTrace()[2];
        String msg = String.format(LOCATION_FORMAT, methodLocationColor, (isWent) ? R : L,
                e.getMethodName(), classLocationColor, getNameClass(), RESET_PARAM, locationColor, Thread.currentThread().getName(), (new SimpleDateFormat(TIME_FORMAT)).format(new Date()), RESET, (isWent) ? "" : '\n');
        pushStream(s -> s.print(msg));
    }

    protected static String getMsg(Object msg, String symbol, int idST, String strColor, String msgColor, String methodColor, String classColor) {
        StackTraceElement e = new Exception().getStackTrace()[idST];
        // String concatenation calls toString, and a null msg prints as empty quotes instead of
        // the text null.
        String mes = (msg == null) ? "" : msg + "";
        return String.format("%s!%s %s%s\"%s%s%s\"%s%s %s%s%s%s %s%s%s%s %s[%s] D" + CLAZZ + "T%s%s",
                strColor, symbol, RESET_PARAM, msgColor, mes, RESET_PARAM, msgColor, RESET_PARAM,
                methodColor, METHOD, e.getMethodName(), RESET_PARAM, classColor, CLAZZ, e.getFileName().replace(JAVA_EXPANSION, ""),
                RESET_PARAM, strColor, THREAD, Thread.currentThread().getName(),
                (new SimpleDateFormat(TIME_FORMAT)).format(new Date()), RESET);
    }

    /**
     * A null throwable prints nothing, and the arguments are not even formatted.
     */
    public void printStackTrace(Throwable e, String format, Object... args) {
        if (e != null) {
            printException(String.format(format, args), e);
        }
    }

    public void printStackTrace(String msg, Throwable e) {
        if (e != null) {
            printException(msg, e);
        }
    }

    public void printStackTrace(Throwable e) {
        if (e != null) {
            printException("", e);
        }
    }

    /**
     * pushStream runs the whole block per stream, so each stream receives the summary, the
     * standard stack trace and the final reset before the next stream starts.
     */
    protected void printException(String msg, Throwable e) {
        String printMsg = getPrintException(msg, e);
        pushStream(s -> {
            s.print(printMsg);
            e.printStackTrace(s);
            s.print(RESET);
        });
    }

    private static String getPrintException(String msg, Throwable e) {
        String errColor = RLoggerStream.errColor + ConsoleParam.BG_BLACK;
        // A non-empty message is quoted in the print-stack-trace message style, after which
        // errColor resumes.
        if (!msg.isEmpty())
            msg = String.format(FORMAT_TWO_STRINGS + "\"%s\"" + FORMAT_TWO_STRINGS, RESET_PARAM, prStTrMessageColor, msg, RESET_PARAM, errColor);
        StackTraceElement[] sts = e.getStackTrace();
        StringBuilder mAndC = new StringBuilder("[ ");
        int len = sts.length - 1;
        for (int i = 0; i < sts.length; i++) {
            StackTraceElement st = sts[i];
            // Frames without a file name are skipped but still advance i, so the line breaks
            // follow frame positions, not printed pairs.
            if (st != null) {
                if (st.getFileName() != null) {
                    String clazz = st.getFileName().replace(JAVA_EXPANSION, "");
                    // Every frame but the last ends with ") ", while the last is styled
                    // YELLOW_DARK and closes the list with " ]".
                    if (i != len)
                        mAndC.append('(').append(clazz.isEmpty() ? "" : CLAZZ).append(clazz).append(' ').append(METHOD).append(st.getMethodName()).append(") ");
                    else {
                        mAndC.append("(" + ConsoleParam.YELLOW_DARK.toString()).append(clazz.isEmpty() ? "" : CLAZZ).append(clazz).append(' ')
                                .append(METHOD).append(st.getMethodName()).append(") ]");
                    }
                    // Breaks after each odd index, giving two frames per row.
                    if (i % 2 != 0) mAndC.append('\n');
                }
            }
        }
        // The list is built before this replacement, so every bracket gets the GREEN_DARK style
        // and the text after it returns to errColor.
        mAndC = new StringBuilder(mAndC.toString().replace("(", String.format(FORMAT_TWO_STRINGS + "(" + FORMAT_TWO_STRINGS, RESET_PARAM, ConsoleParam.GREEN_DARK, RESET_PARAM, errColor))
                .replace(")", String.format(FORMAT_TWO_STRINGS + ")" + FORMAT_TWO_STRINGS, RESET_PARAM, ConsoleParam.GREEN_DARK, RESET_PARAM, errColor)));
        // notName is used when the trace is empty or its first frame has no file name.
        String name = "notName";
        if (e.getStackTrace().length > 0 && e.getStackTrace()[0].getFileName() != null)
            name = e.getStackTrace()[0].getFileName().replace(JAVA_EXPANSION, "");
        // The header shape is !E"msg"&Name - @printStackTrace T[thread] D&T time. prStTrColor
        // stays active at the end, so it styles the standard trace printed next.
        return String.format("%s!" + E + "%s%s%s%s%s%s%s T[%s] D" + CLAZZ + "T%s\n%s%s%s", errColor, msg, ConsoleParam.YELLOW_DARK, CLAZZ,
                name, RESET_PARAM, errColor, PRINT_STACK_TRACE, Thread.currentThread().getName(), (new SimpleDateFormat(TIME_FORMAT)).format(new Date()), mAndC, RESET, prStTrColor);
    }

    /**
     * With charsOnRow 3 and bytes 1 to 7, the rows are "1 2 3 ", "4 5 6 " and "7 ". A charsOnRow
     * of zero or less is never reached, so everything stays on one row, and an exact multiple ends
     * with a break before println adds another.
     */
    public void showByteArray(byte[] array, int charsOnRow) {
        // The length comes through a lambda so array.length is read only after isShowArray has
        // found the array non-null.
        if (isShowArray(array, MSG_BYTE_ARRAY, () -> array.length)) {
            int chars = 0;
            StringBuilder sb = new StringBuilder();
            for (byte token : array) {
                sb.append(token).append(' ');
                chars++;
                if (chars == charsOnRow) {
                    chars = 0;
                    sb.append('\n');
                }
            }
            String msg = sb.toString();
            pushStream(s -> s.println(msg));
        }
    }

    /**
     * A null array is ignored without any output, unlike the primitive overloads. Depth 2 covers
     * getMsg, this method, then the caller, and null elements print as null through
     * StringBuilder.append(Object).
     */
    public <T> void showArray(T[] array) {
        if (array != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(getMsg(String.format("%s %s len:%d", MSG_SHOW_ARRAY, array.getClass().getSimpleName(), array.length), A, 2, "", "", "", "")).append('\n');
            for (int i = 0; i < array.length; i++)
                sb.append(array[i]).append(' ');
            String msg = sb.toString();
            pushStream(s -> s.println(msg));
        }
    }

    /**
     * Writes with print, so the values end without a trailing newline, unlike showByteArray.
     */
    public void showArray(byte[] array) {
        if (isShowArray(array, MSG_BYTE_ARRAY, () -> array.length)) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < array.length; i++)
                sb.append(array[i]).append(' ');
            String msg = sb.toString();
            pushStream(s -> s.print(msg));
        }
    }

    public void showArray(int[] array) {
        if (isShowArray(array, MSG_INT_ARRAY, () -> array.length)) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < array.length; i++)
                sb.append(array[i]).append(' ');
            String msg = sb.toString();
            pushStream(s -> s.print(msg));
        }
    }

    public void showArray(float[] array) {
        if (isShowArray(array, MSG_FLOAT_ARRAY, () -> array.length)) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < array.length; i++)
                sb.append(array[i]).append(' ');
            String msg = sb.toString();
            pushStream(s -> s.print(msg));
        }
    }

    public void showArray(double[] array) {
        if (isShowArray(array, MSG_DOUBLE_ARRAY, () -> array.length)) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < array.length; i++)
                sb.append(array[i]).append(' ');
            String msg = sb.toString();
            pushStream(s -> s.print(msg));
        }
    }

    public void showArray(short[] array) {
        if (isShowArray(array, MSG_SHORT_ARRAY, () -> array.length)) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < array.length; i++)
                sb.append(array[i]).append(' ');
            String msg = sb.toString();
            pushStream(s -> s.print(msg));
        }
    }

    public void showArray(long[] array) {
        if (isShowArray(array, MSG_LONG_ARRAY, () -> array.length)) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < array.length; i++)
                sb.append(array[i]).append(' ');
            String msg = sb.toString();
            pushStream(s -> s.print(msg));
        }
    }

    /**
     * For a non-null array, prints the header and returns true so the caller appends the values.
     * For null, prints an error-styled notice and returns false, with getMsg depth 3 and local
     * frame 2 both pointing at the caller of the public method. For example, a null int[] from
     * Main.java gives the text "&Main Массив == null int[] len:null".
     */
    private boolean isShowArray(Object array, String msgArray, GetArrayLen len) {
        if (array != null) {
            String msg = getMsg(String.format("%s %s%d", MSG_SHOW_ARRAY, msgArray, len.get()), A, 3, "", "", "", "");
            pushStream(s -> s.println(msg));
            return true;
        } else {
            StackTraceElement e = new Exception().getStackTrace()[2];
            String msg = getMsg(String.format("%s%s%s %s%s", CLAZZ, e.getFileName().replace(JAVA_EXPANSION, " "), MSG_NULL_ARRAY, msgArray, MSG_NULL),
                    A, 3, errColor, messageErrColor, methodErrColor, classErrColor);
            pushStream(s -> s.print(msg));
            return false;
        }
    }

    /**
     * Frame 3 is the caller only along getNameClass, showLocation(boolean), showLocation() or
     * hideLocation(), then the caller.
     */
    private static String getNameClass() {
        return new Exception().getStackTrace()[3].getFileName().replace(JAVA_EXPANSION, "");
    }

    /**
     * Writes the raw text with no marker, location or style.
     */
    public void printf(String format, Object... args) {
        String msg = String.format(format, args);
        pushStream(s -> s.print(msg));
    }

    public void print(Object o) {
        pushStream(s -> s.print(o));
    }

    public void println() {
        pushStream(PrintStream::println);
    }

    public void println(Object o) {
        pushStream(s -> s.println(o));
    }

    /**
     * A single stream is written without the loop; otherwise each stream is written in list order,
     * and an empty list writes nothing.
     */
    protected void pushStream(PushStream pushStream) {
        if (streams.size() == 1)
            pushStream.push(streams.get(0));
        else for (PrintStream stream : streams)
            pushStream.push(stream);
    }

    /**
     * Every write is passed to pushStream through this callback, so all streams receive identical
     * text.
     */
    protected interface PushStream {
        void push(PrintStream stream);
    }
}
