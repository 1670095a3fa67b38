/*
 * Runs an interactive console loop for a U653 device: show() reads lines from the scanner it
 * shares with U653Terminal, matches each line against command patterns, and turns each match into
 * a U653Client request for strings, numbers, mode, brightness, auto-brightness or EE constants of
 * the terminal's current device. A '==' form reads values and a '=' form writes them. Replies
 * arrive in callbacks; number and string writes and the mode commands block the loop by polling an
 * AtomicBoolean every 100 ms until the callback or an exception sets it, while the other requests
 * return at once and print whenever the reply comes. Many parse errors are caught silently, so a
 * malformed line can produce no output at all.
 */
package com.jalralor.netservice.services.udp.megafirmwares.u653.terminal;

import com.jalralor.core.services.Services;
import com.jalralor.logger.ConsoleParam;
import com.jalralor.logger.RLogger;
import com.jalralor.netservice.services.udp.UDPCService;
import com.jalralor.netservice.services.udp.megafirmwares.u653.U653Client;
import com.jalralor.netservice.udp.megafirmware.NumTypes;
import com.jalralor.netservice.udp.megafirmware.StringTypes;
import com.jalralor.netservice.udp.megafirmware.device.DeviceData;
import com.jalralor.netservice.udp.packetcomponents.EEConstsData;
import com.jalralor.netservice.udp.packetcomponents.StrDataItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicBoolean;

@SuppressWarnings("resource")
class U653Protocol {

    /**
     * Resolved once from the Services registry, when this object is constructed.
     */
    protected final U653Client client = Services.get(UDPCService.class).getClient(U653Client.class);

    private final U653Terminal terminal;
    /**
     * This is the terminal's own Scanner, so reading here consumes the same input stream as the
     * terminal's other menus.
     */
    private final Scanner sc;

    public U653Protocol(U653Terminal terminal) {
        this.terminal = terminal;
        this.sc = terminal.sc;
    }

    /**
     * Blocks until an exit keyword is entered or input ends. A line handled by the switch still
     * goes through the pattern chain below, where the first handler that returns true ends the
     * work for that line and the last resort is ICalib and then IConfig.
     */
    protected void show() {
        showInfo();
        while (sc.hasNextLine()) {
            String value = sc.nextLine();
            switch (value) {
                case "eestr":
                    sendLineIString(StringTypes.EESTR);
                    break;
                case "nvstrs":
                    sendLineIString(StringTypes.NVSTRS);
                    break;
                case "nvstr":
                    sendLineIString(StringTypes.NVSTR);
                    break;
                case "rstrs":
                    sendLineIString(StringTypes.RSTRS);
                    break;
                case "rstr":
                    sendLineIString(StringTypes.RSTR);
                    break;
                case "mode":
                    AtomicBoolean isSend = new AtomicBoolean(false);
                    try {
                        // Reads the mode number from the next token and then waits until
                        // sendMode's callback or its catch sets isSend; a non-integer token makes
                        // nextInt throw, and the command is skipped.
                        sendMode(isSend, sc.nextInt());
                        while (!isSend.get()) sleep(100);
                    } catch (Exception e) {
                    }
                    break;
                case "e":
                case "b":
                case "q":
                case "ex":
                // These Cyrillic letters sit on the same keys as e, b, q and ex in the standard
                // Russian layout, so exit also works with that layout active.
                case "у":
                case "и":
                case "й":
                case "уч":
                    return;
            }
            // Spaces are removed only for the mode checks; every later handler receives the
            // untrimmed line.
            String trimValue = value.trim().replace(" ", "");
            // 'mode==' must be tested before 'mode=' because any line containing the former also
            // contains the latter.
            if (trimValue.contains("mode==")) {
                try {
                    int eqMode;
                    // Bare 'mode==' passes -1, so eqMode only prints the current mode; 'mode==3'
                    // prints whether the device mode equals 3.
                    if (trimValue.equals("mode==")) eqMode = -1;
                    else eqMode = Integer.parseInt(trimValue.replace("mode==", ""));
                    AtomicBoolean isSend = new AtomicBoolean(false);
                    eqMode(isSend, eqMode);
                    while (!isSend.get()) sleep(100);
                } catch (Exception e) {
                }
            } else if (trimValue.contains("mode=")) {
                try {
                    int mode;
                    // Bare 'mode=' sends mode 0; 'mode=2' sends 2, and a non-numeric remainder
                    // throws and is ignored.
                    if (trimValue.equals("mode=")) mode = 0;
                    else mode = Integer.parseInt(trimValue.replace("mode=", ""));
                    AtomicBoolean isSend = new AtomicBoolean(false);
                    sendMode(isSend, mode);
                    while (!isSend.get()) sleep(100);
                } catch (Exception e) {
                }
            } else if (sendOrGetString(value, "rstrs", StringTypes.RSTRS, true)) {
            } else if (sendOrGetString(value, "rstr", StringTypes.RSTR, true)) {
            } else if (sendOrGetString(value, "nvstrs", StringTypes.NVSTRS, true)) {
            } else if (sendOrGetString(value, "nvstr", StringTypes.NVSTR, true)) {
            } else if (sendOrGetString(value, "eestr", StringTypes.EESTR, true)) {
            } else if (sendOrGetString(value, "cstr", StringTypes.CSTR, false)) {
            }
            else if (sendOrGetNum(value, "rnum", NumTypes.RNUM, true)) {
            } else if (sendOrGetNum(value, "nvnum", NumTypes.NVNUM, true)) {
            } else if (sendOrGetNum(value, "eenum", NumTypes.EENUM, true)) {
            } else if (sendOrGetNum(value, "cnum", NumTypes.CNUM, false)) {
            } else if (autoBr(value)) {
            } else if (brightContains(value)) {
            } else if (eeConstContains(value)) {
            } else if (new ICalib(terminal, value).is()) {
            } else if (!(new IConfig(terminal, value).is())) {
            }
        }
    }

    /**
     * Returns true as soon as the line holds an autobr form, even when the request fails, so
     * show() stops looking; 'autobr==' prints the current setting from the device config and
     * 'autobr=on' or 'autobr=off' sets it. It must run before brightContains in show(), because
     * every autobr command also contains 'br=' or 'br=='.
     */
    private boolean autoBr(String value) {
        String autobr = null;
        if (value.contains("autobr==")) {
            try {
                client.others.getConfig(terminal.device.get(), ans -> {
                    if (ans.isException()) System.out.println("Auto brightness getting packet error");
                    else {
                        System.out.println("autobr=" + (ans.getAutobrightBool() ? "on" : "off"));
                    }
                });
            } catch (Exception e) {
                System.out.println("Auto brightness request error");
            }
            return true;
        } else {
            // Only the exact words on and off map to a value; 'autobr=1' leaves autobr null,
            // returns false and falls through to brightContains, where parsing 'auto1' fails and a
            // brightness error is printed.
            if (value.contains("autobr=on")) autobr = "true";
            else if (value.contains("autobr=off")) autobr = "false";
            if (autobr != null) {
                boolean autoBrBool = Boolean.parseBoolean(autobr);
                try {
                    client.others.setAutoBright(terminal.device.get(), autoBrBool, ans -> {
                        if (ans.isException()) System.out.println("Sending error");
                        else System.out.println("Successful sending!");
                    });
                    // Printed right after the request is issued; the callback's result line may
                    // appear later, because this method does not wait for it.
                    System.out.println("Sending...");
                } catch (Exception e) {
                    System.out.println("Auto brightness request error '" + e.getMessage() + "'");
                }
                return true;
            } else return false;
        }
    }

    /**
     * The read form 'eeconst==' is checked first because it also contains the write prefix
     * 'eeconst='. Both branches return true even when parsing or the request fails.
     */
    private boolean eeConstContains(String value) {
        if (value.contains("eeconst==")) {
            try {
                value = value.replace("eeconst==", "");

                int[] intIds = new int[0];
                // Nothing after the prefix leaves the id array empty, which the callback treats as
                // a request to print every constant.
                if (!value.isEmpty()) {
                    String[] ids = value.split(",");
                    intIds = new int[ids.length];
                    for (int i = 0; i < ids.length; i++) intIds[i] = Integer.parseInt(ids[i]);
                }
                // The lambda needs an effectively final reference, and intIds is reassigned above.
                int[] finalIntIds = intIds;
                client.others.getEEConsts(terminal.device.get(), ans -> {
                    if (ans.isException()) System.out.println("Eeconst getting packet error");
                    else {
                        int[] constants = ans.getEEConstsData().getConstants();
                        // Prints every constant with its index, starting a new row every 10
                        // entries.
                        if (finalIntIds.length == 0) for (int i = 0; i < constants.length; i++) {
                            if (i % 10 == 0) System.out.println();
                            System.out.printf("%d) %d;  ", i, constants[i]);
                        }
                        else for (int i = 0; i < finalIntIds.length; i++) {
                            int id = finalIntIds[i];
                            // Ids outside 0..31 are skipped without a message, so
                            // 'eeconst==3,40,5' prints only entries 3 and 5; row breaks follow the
                            // position in the request, not the id.
                            if (id >= 0 && id < 32) {
                                if (i % 10 == 0) System.out.println();
                                System.out.printf("%d) %d  ", id, constants[id]);
                            }
                        }
                    }
                });
            } catch (Exception e) {
                System.out.println("Eeconst request error");
            }
            return true;
        } else if (value.contains("eeconst=")) {
            try {
                String[] data = value.replace("eeconst=", "").split(",");
                int[] intData = new int[data.length];
                for (int i = 0; i < data.length; i++) intData[i] = Integer.parseInt(data[i]);
                // Fewer than 32 values are padded with zeros, so 'eeconst=1,2,3' sends 1, 2 and 3
                // followed by 29 zeros. More than 32 values make the copy loop throw, and the
                // catch prints the error message instead of sending anything.
                if (intData.length != 32) {
                    int[] temp = intData;
                    intData = new int[32];
                    for (int i = 0; i < temp.length; i++) intData[i] = temp[i];
                }
                client.others.setEEConsts(terminal.device.get(), new EEConstsData(intData), ans -> {
                    if (ans.isException()) System.out.println("Sending error");
                    else System.out.println("Successful sending!");
                });
                System.out.println("Sending...");
            } catch (Exception e) {
                System.out.println("Eeconst request error '" + e.getMessage() + "'");
            }
            return true;
        } else return false;
    }

    /**
     * 'br==' reads and 'br=' writes; the read check comes first because the read form contains the
     * write prefix. Since contains is used, any line holding 'br=' that earlier handlers did not
     * claim lands here.
     */
    private boolean brightContains(String value) {
        if (value.contains("br==")) {
            try {
                client.others.getBright(terminal.device.get(), ans -> {
                    if (ans.isException()) System.out.println("Brightness getting packet error");
                    else {
                        System.out.println("bright=" + ans.getBright());
                    }
                });
            } catch (Exception e) {
                System.out.println("Brightness request error");
            }
            return true;
        } else if (value.contains("br=")) {
            try {
                // The whole remainder after removing 'br=' must be an integer: 'br=70' sends 70,
                // while any extra text makes parseInt throw, and only the request error is
                // printed.
                client.others.setBright((DeviceData) terminal.device.get(), Integer.parseInt(value.replace("br=", "")), ans -> {
                    if (ans.isException()) System.out.println("Sending error");
                    else System.out.println("Successful sending!");
                });
                System.out.println("Sending...");
            } catch (Exception e) {
                System.out.println("Brightness request error");
            }
            return true;
        } else return false;
    }

    /**
     * For a target X, 'X==' reads and 'X=' writes; the double form is checked first because it
     * contains the single one. With send false, as for cnum, a write-form line returns false and
     * show() goes on to the later handlers.
     */
    private boolean sendOrGetNum(String value, String consoleTarget, NumTypes type, boolean send) {
        String eq = consoleTarget + "=";
        String eqX2 = eq + "=";
        if (value.contains(eqX2)) {
            getNum(value, eqX2, type);
            return true;
        } else if (send && value.contains(eq)) {
            sendNum(value, eq, type);
            return true;
        } else return false;
    }

    /**
     * Splits the text after the prefix at its first comma into id and value, so 'rnum=5,120' sets
     * number 5 to 120; any later comma stays in the value part and makes parseInt throw. Every
     * path sets isSend, so the final loop polls until the reply callback runs or an exception ends
     * the attempt, and a parse failure ends it without output.
     */
    private void sendNum(String line, String replaceTarget, NumTypes type) {
        AtomicBoolean isSend = new AtomicBoolean(false);
        try {
            char[] chars = line.replace(replaceTarget, "").toCharArray();
            boolean boolID = false;
            String strID = "";
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < chars.length; i++) if (!boolID) if (chars[i] == ',') boolID = true;
            else strID += chars[i];
            else sb.append(chars[i]);
            int id = Integer.parseInt(strID);
            int value = Integer.parseInt(sb.toString());
            System.out.print("Sending...   ");
            try {
                client.others.setNum(terminal.device.get(), id, value, type, ans -> {
                    if (ans.isException()) System.err.println("Error sending!");
                    else {
                        System.out.println("Success sending nums!");
                    }
                    isSend.set(true);
                });
            } catch (Exception e) {
                System.err.println("Error when sending a string! \"" + e.getMessage() + "\"");
                isSend.set(true);
            }
        } catch (Exception e) {
            isSend.set(true);
        }
        while (!isSend.get()) sleep(100);
    }

    /**
     * Ids come from the text after the '==' prefix: nothing means id 0, otherwise a comma list or
     * a single number. They are grouped into requests of at most 128, so 300 ids become requests
     * of 128, 128 and 44, each printing its reply in its own callback; this method does not wait
     * for them, and a parse error exits silently.
     */
    private void getNum(String line, String replaceTarget, NumTypes type) {
        try {
            List<Integer> ids = new ArrayList<>();
            line = line.replace(replaceTarget, "");
            if (line.isEmpty()) ids.add(0);
            else if (line.contains(",")) {
                String[] data = line.split(",");
                for (int i = 0; i < data.length; i++) ids.add(Integer.parseInt(data[i]));
            } else ids.add(Integer.parseInt(line));
            List<List<Integer>> list = new ArrayList<>();
            List<Integer> temp = new ArrayList<>();
            list.add(temp);
            int i = 0;
            for (Integer id : ids) {
                temp.add(id);
                if (++i == 128) {
                    i = 0;
                    temp = new ArrayList<>();
                    list.add(temp);
                }
            }
            for (List<Integer> id : list) {
                try {
                    client.others.getNum(terminal.device.get(), type, ans -> {
                        if (ans.isException()) {
                            System.err.print("Error getting ids - / ");
                            for (Integer integer : id) System.err.print(integer + " / ");
                            System.err.println();
                        } else {
                            int[] data = ans.getNums().getNums();
                            System.out.println(ConsoleParam.BG_GRAY_DARK + "| Output data |" + ConsoleParam.RESET);
                            // Reply values are matched to ids by position within the batch, so
                            // data[j] belongs to id.get(j).
                            for (int j = 0; j < id.size(); j++) System.out.println(id.get(j) + ") " + data[j]);
                        }
                    }, id.stream().mapToInt(Integer::intValue).toArray());
                } catch (Exception e) {
                    RLogger.printStackTrace(e);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same dispatch rule as sendOrGetNum, applied to string types; cstr is passed with send false,
     * so it can only be read from this console.
     */
    private boolean sendOrGetString(String value, String consoleTarget, StringTypes type, boolean send) {
        String eq = consoleTarget + "=";
        String eqX2 = eq + "=";
        if (value.contains(eqX2)) {
            getLineString(value, eqX2, type);
            return true;
        } else if (send && value.contains(eq)) {
            sendLineString(value, eq, type);
            return true;
        } else return false;
    }

    /**
     * Parses ids the same way as getNum but puts at most 8 ids in each request, so ids 0 to 19 go
     * out as requests of 8, 8 and 4, with replies printed by position in each callback.
     */
    private void getLineString(String line, String replaceTarget, StringTypes type) {
        try {
            List<Integer> ids = new ArrayList<>();
            line = line.replace(replaceTarget, "");
            if (line.isEmpty()) ids.add(0);
            else if (line.contains(",")) {
                String[] data = line.split(",");
                for (int i = 0; i < data.length; i++) ids.add(Integer.parseInt(data[i]));
            } else ids.add(Integer.parseInt(line));
            List<List<Integer>> list = new ArrayList<>();
            List<Integer> temp = new ArrayList<>();
            list.add(temp);
            int i = 0;
            for (Integer id : ids) {
                temp.add(id);
                if (++i == 8) {
                    i = 0;
                    temp = new ArrayList<>();
                    list.add(temp);
                }
            }
            for (List<Integer> id : list) {
                try {
                    client.strings.getStrings(terminal.device.get(), type, ans -> {
                        if (ans.isException()) {
                            System.err.print("Error getting ids - / ");
                            for (Integer integer : id) System.err.print(integer + " / ");
                            System.err.println();
                        } else {
                            String[] data = ans.getStrings().getStrings();
                            System.out.println(ConsoleParam.BG_GRAY_DARK + "| Output data |" + ConsoleParam.RESET);
                            for (int j = 0; j < id.size(); j++) System.out.println(id.get(j) + ") " + data[j]);
                        }
                    }, id.stream().mapToInt(Integer::intValue).toArray());
                } catch (Exception e) {
                    RLogger.printStackTrace(e);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Hands control to IString and polls its isSend field every 100 ms, then reprints the help
     * text; the loop ends only once IString sets that field.
     */
    private void sendLineIString(StringTypes type) {
        IString string = new IString(terminal, type);
        while (!string.isSend) sleep(100);
        showInfo();
    }

    /**
     * Splits the text at its first two commas into id, profile and text, so 'rstr=3,1,hello,
     * world' sends 'hello, world' as id 3 with profile 1; commas after the second one belong to
     * the text. A missing or non-numeric id or profile fails silently, and otherwise the method
     * blocks like sendNum until the callback or an exception sets isSend.
     */
    private void sendLineString(String line, String replaceTarget, StringTypes type) {
        AtomicBoolean isSend = new AtomicBoolean(false);
        try {
            char[] chars = line.replace(replaceTarget, "").toCharArray();
            boolean boolID = false;
            boolean boolProfile = false;
            String strID = "";
            String strProfile = "";
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < chars.length; i++) if (!boolID) if (chars[i] == ',') boolID = true;
            else strID += chars[i];
            else if (!boolProfile) if (chars[i] == ',') boolProfile = true;
            else strProfile += chars[i];
            else sb.append(chars[i]);
            int id = Integer.parseInt(strID);
            int profile = Integer.parseInt(strProfile);
            // The constructor takes text, profile and id, in an order different from the one typed
            // on the console.
            StrDataItem dataItem = new StrDataItem(sb.toString(), profile, id);
            System.out.print("Sending...   ");
            try {
                client.strings.set(terminal.device.get(), dataItem, type, ans -> {
                    if (ans.isException()) System.err.println("Error sending!");
                    else {
                        System.out.println("Success sending string!");
                    }
                    isSend.set(true);
                });
            } catch (Exception e) {
                System.err.println("Error when sending a string!");
                isSend.set(true);
            }
        } catch (Exception e) {
            isSend.set(true);
        }
        while (!isSend.get()) sleep(100);
    }

    /**
     * Interruption is swallowed, so a polling loop keeps waiting after its thread is interrupted.
     */
    private void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
        }
    }

    /**
     * A negative eqMode only prints the current mode; otherwise a green True or a red False shows
     * whether the device mode equals eqMode. isSend is set both in the callback and in the catch,
     * so the caller's polling loop can finish.
     */
    private void eqMode(AtomicBoolean isSend, int eqMode) {
        try {
            client.others.getMode(terminal.device.get(), ans -> {
                if (ans.isException()) System.err.println("Error getting string!");
                else {
                    if (eqMode < 0) System.out.println("Current mode = " + ans.getCurrentMode());
                    else System.out.println((ans.getCurrentMode() == eqMode ? ConsoleParam.GREEN + "| True |" : ConsoleParam.RED + "| False |") + ConsoleParam.RESET + " Current mode = " + ans.getCurrentMode());
                }
                isSend.set(true);
            });
        } catch (Exception e) {
            System.err.println("Error getting mode!");
            isSend.set(true);
        }
    }

    /**
     * Sets isSend in both the callback and the catch, so the caller's polling loop ends whether
     * the request succeeds, fails in the reply or throws.
     */
    private void sendMode(AtomicBoolean isSend, int mode) {
        try {
            client.others.setMode(terminal.device.get(), mode, ans -> {
                if (ans.isException()) System.err.println("Error sending string!");
                else System.out.println("Success sending!");
                isSend.set(true);
            });
        } catch (Exception e) {
            System.err.println("Error sending mode!");
            isSend.set(true);
        }
    }

    /**
     * Prints the command help banner with the current device, using the color constants from
     * ConsoleParam; it runs on entry to show() and after each IString session.
     */
    private void showInfo() {
        StringBuilder sb = new StringBuilder()
                .append("\n\n")
                .append(ConsoleParam.BG_PURPLE_DARK)
                .append(ConsoleParam.BLACK)
                .append("| u653 Proto |")
                .append(ConsoleParam.RESET)

                .append(ConsoleParam.BG_RED_DARK)
                .append(ConsoleParam.BLACK)
                .append(ConsoleParam.BOLD)
                .append("Device: ").append(terminal.device.get())
                .append(ConsoleParam.RESET)

                .append("\nTo request data, use the operator '")
                .append(ConsoleParam.BLUE_DARK)
                .append("==")
                .append(ConsoleParam.RESET)
                .append("'\n")

                .append("\nStrings format - ").append(ConsoleParam.YELLOW).append("\"$typeString\" for array sending. Or one string $typeString=$id,$profile,$text  $typeString==%id,%id...\n").append(ConsoleParam.RESET)
                .append("  Types - ").append(ConsoleParam.YELLOW_DARK).append("rstr/rstrs/nvstr/nvstrs/eestr/cstr\n").append(ConsoleParam.RESET)

                .append("Nums format - ").append(ConsoleParam.GREEN).append("$typeNum=$id,$value  $typeNum==%id,%id...\n").append(ConsoleParam.RESET)
                .append("  Types - ").append(ConsoleParam.GREEN_DARK).append("rnum/nvnum/eenum/cnum/\n").append(ConsoleParam.RESET)
                .append("Mode format - ").append(ConsoleParam.PURPLE).append("mode or mode=\n").append(ConsoleParam.RESET)
                .append("Bright format - ").append(ConsoleParam.YELLOW).append("br=\n").append(ConsoleParam.RESET)
                .append("Eeconst format - ").append(ConsoleParam.BLUE_DARK).append("eeconst=\n").append(ConsoleParam.RESET)
                .append("Auto brightness format - ")
                .append("autobr=")
                .append(ConsoleParam.GREEN).append("on").append(ConsoleParam.RESET).append("/")
                .append(ConsoleParam.RED).append("off\n")
                .append(ConsoleParam.RED).append("q/e/b/ex").append(ConsoleParam.RESET).append(" - ").append(ConsoleParam.RED_DARK).append("back").append(ConsoleParam.RESET);
        System.out.println(sb);
    }
}
