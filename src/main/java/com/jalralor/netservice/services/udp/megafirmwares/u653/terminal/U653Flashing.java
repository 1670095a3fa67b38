/*
 * A two-step console dialog that writes a file into one section of the selected device through
 * terminal.install. While no file is chosen, each non-empty line is taken as a file path. Once a
 * file is found, the next line must be a section number from InstallingSign; the file is then
 * flashed, and the dialog asks for a file again. currentFolder keeps the folder of the last chosen
 * file across calls to show.
 */
package com.jalralor.netservice.services.udp.megafirmwares.u653.terminal;

import com.jalralor.netservice.services.udpinstall.InstallingSign;

import java.io.File;
import java.nio.file.Files;
import java.util.Scanner;

import static com.jalralor.logger.ConsoleParam.*;

public class U653Flashing{
    private final U653Terminal terminal;
    private final Scanner sc;

    /**
     * Null until a file is first chosen. After that, relative names are resolved against it, and
     * showInfo displays it in place of the working directory.
     */
    private String currentFolder;

    public U653Flashing(U653Terminal terminal) {
        this.terminal = terminal;
        this.sc = terminal.sc;
    }

    public void show() {
        File file = null;
        showInfo(null);
        while (sc.hasNextLine()) {
            final String value = sc.nextLine().trim();
            switch (value) {
                case "":
                    // Blank lines are skipped without reprinting, including the remainder of the
                    // line whose menu token opened this screen.
                    continue;
                case "e": case "b": case "q": case "ex":
                case "у": case "и": case "й": case "уч":
                    return;
            }
            if (file == null) {
                // имя без пути ищется в папке последнего файла
                File f = new File(value);
                if (!f.isAbsolute() && currentFolder != null) f = new File(currentFolder, value);
                // isFile rejects directories as well as missing paths, so the folder is updated
                // only for a real file.
                if (f.isFile()) {
                    file = f;
                    currentFolder = f.getAbsoluteFile().getParent();
                } else System.out.println("File not found!");
            } else {
                final InstallingSign sign = getSign(value);
                if (sign == null) System.out.println("There is no such section!");
                else {
                    flash(file, sign);
                    // The file is cleared after every attempt, failed or not, because flash
                    // reports its own errors. A wrong section number keeps the file and asks
                    // again.
                    file = null;
                }
            }
            showInfo(file);
        }
    }

    private InstallingSign getSign(String value) {
        try {
            // Numbering starts at 1, so "1" maps to the first constant. "0", a number past the
            // end, or non-numeric text throws, and the method returns null.
            return InstallingSign.values()[Integer.parseInt(value) - 1];
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void flash(File file, InstallingSign sign) {
        try {
            // The whole file is read into memory before flashing begins; if it cannot be read, the
            // method fails here and nothing is sent.
            final byte[] data = Files.readAllBytes(file.toPath());
            System.out.println("Flashing " + file.getName() + " -> " + sign + "...");
            terminal.install.flashDevice(terminal.device.get(), sign, data,
                    progress -> System.out.println("Progress: " + Math.round(progress * 100) + "%"));
            // Reached only if flashDevice returns without throwing.
            System.out.println(GREEN + "Success flashing!" + RESET);
        } catch (Exception e) {
            System.out.println(RED + "Error flashing! " + e.getMessage() + RESET);
        }
    }

    private void showInfo(File file) {
        final StringBuilder sb = new StringBuilder("\n\n")
                .append(BG_BLUE).append(BLACK).append("| Flash device |").append(RESET)
                .append(BG_RED_DARK).append(BLACK).append(BOLD).append("Device: ").append(terminal.device.get()).append(RESET).append("\n");
        if (file == null) {
            sb.append("Folder: ").append(currentFolder == null ? new File("").getAbsolutePath() : currentFolder).append("\n")
                    .append(YELLOW).append("Enter the file (path, or name in the folder)\n").append(RESET);
        } else {
            sb.append("File: ").append(file).append("\n");
            final InstallingSign[] signs = InstallingSign.values();
            for (int i = 0; i < signs.length; i++) sb.append(GREEN_DARK).append(i + 1).append(RESET).append(" - ").append(signs[i]).append("\n");
            sb.append(YELLOW).append("Enter the section\n").append(RESET);
        }
        sb.append(RED).append("q/e/b/ex").append(RESET).append(" - ").append(RED_DARK).append("back").append(RESET);
        System.out.println(sb);
    }
}
