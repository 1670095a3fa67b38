/*
 * Detects the running platform once, when any member of the enum is first used. The
 * javafx.platform system property wins if it is set; otherwise os.name is matched by substring,
 * and the result is printed through the logger. Every static query then compares against that
 * cached constant. The enum also derives per-user folders from user.home, tests whether a
 * directory accepts new files on Windows, and opens a file's location in the system file browser.
 */
package com.jalralor.core.fx.ui;

import static com.jalralor.logger.ConsoleParam.BLUE_DARK;
import static com.jalralor.logger.ConsoleParam.BOLD;
import static com.jalralor.logger.ConsoleParam.ITALIC;
import static com.jalralor.logger.ConsoleParam.PURPLE_DARK;
import static com.jalralor.logger.ConsoleParam.StringWithColor;
import static com.jalralor.logger.ConsoleParam.YELLOW;
import static com.jalralor.logger.ConsoleParam.formatWithFormattingAll;
import static java.lang.String.format;

import com.jalralor.logger.ConsoleParam;
import com.jalralor.logger.RLogger;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * Класс OS используется, чтобы определить, какое приложение JavaFX работает
 * A simple Enum used to describe the platform
 * that the JavaFX Application is running on.
 *
 * {@link #getOS() }
 **/
public enum OS {

    ANDROID("ANDROID"), IOS("IOS"), DESKTOP("DESKTOP"), WINDOWS("WINDOWS"), MAC("MAC"), LINUX("LINUX"), AIX("AIX");

	public static final String JavaVersion = System.getProperty("java.version");

    private final String os;
    
    OS(String os) {
    	this.os = os;
    }

    private static final OS current;
    private static final String osName;

    static {
        String s = System.getProperty("javafx.platform", null);
        // The full OS name loses every non-word character; for example, "Windows 10" becomes
        // "Windows10".
        osName = System.getProperty("os.name").replaceAll("\\W", "");

        // Explicitly determine the platform if the platform wasn't supplied
        if (s == null) {
            String os = System.getProperty("os.name").toLowerCase();
            if (os.contains("win")) {
                s = WINDOWS.os;
            } else if (os.contains("mac") || os.contains("darwin")) {
                s = MAC.os;
            } else if (os.contains("nix") || os.contains("nux") || os.indexOf("aix") > 0) {
                s = LINUX.os;
            } else {
                s = DESKTOP.os;
            }
        }
        // The name must equal a constant's name once upper-cased, such as "android". Any other
        // javafx.platform value makes valueOf throw, and class initialization fails.
        current = valueOf(s.toUpperCase(Locale.ROOT));
        // Logging is a side effect of first touching any OS member.
        showUseSystem();
    }

    public static void showUseSystem() {
    	String osName = current.os;
    	// Capitalises only the first letter, so WINDOWS becomes Windows.
    	osName = !osName.isEmpty() ? osName.charAt(0) + osName.substring(1).toLowerCase(Locale.ROOT) : osName;
    	final ConsoleParam[] baseFormatting = new ConsoleParam[] { BOLD, ITALIC };
    	String msg = formatWithFormattingAll(baseFormatting,
			new StringWithColor("Используемая система - ", YELLOW),
			new StringWithColor(osName + (current == WINDOWS  ? " " + (int)Float.parseFloat(System.getProperty("os.version")) : ""), BLUE_DARK),
			new StringWithColor(", Архитектура - ", YELLOW),
			new StringWithColor(OSArchitecture.getArchitecture(), PURPLE_DARK));
    	RLogger.msg( msg );
    }
    
    public final String getName() {
    	return os;
    }
    
    
	/**
     * Получение переменной <code>OS</code>, которая обозначает,
     * в каком ведущем платформе OS работает наше приложение
     *
     * @return OS
     */
    public static final OS getOS() {
        return current;
    }

    public static final boolean isDesktop() {
        // DESKTOP counts as desktop together with the three named platforms, but AIX does not.
        return DESKTOP == current || WINDOWS == current || MAC == current || LINUX == current;
    }

    public static final boolean isWindows() {
        return WINDOWS == current;
    }

    public static final boolean isWindowsSevenOrLater() {
    	// os.version is compared as a float: 6.1 is Windows 7, so 10.0 passes and 6.0 fails.
    	return WINDOWS == current && Float.parseFloat(System.getProperty("os.version")) >= 6.1F;
    } 
    
    public static final boolean isMac() {
        return MAC == current;
    }

    public static final boolean isLinux() {
        return LINUX == current;
    }

    public static final boolean isAndroid() {
        return ANDROID == current;
    }

    public static final boolean isIOS() {
        return IOS == current;
    }

    public static final boolean isAix() {
        return AIX == current;
    }

    String getNameOs() {
        return os;
    }

    /**
     * Получение имени ОС
     *
     * @return OS Name
     */
    public static final String getFullOSName() {
        return osName;
    }

    /**
     * Проверка на указанный путь, что данный путь имеет разрешение на запись и папка существует
     *
     * @param installDir - Путь
     * @return <code>boolean</code> значение Valid
     */

    public static boolean isWindowsAdmin(File installDir) {
        // Gives false on every non-Windows system. canWrite is checked first, but only creating a
        // real temporary file proves that the folder accepts new files.
        if (isWindows()) {
            if (installDir.canWrite() && installDir.isDirectory()) {
                File fileTest = null;
                try {
                    fileTest = File.createTempFile("writtableArea", ".dll", installDir);
                } catch (IOException e1) {
                    return false;
                } finally {
                    // finally runs even after the catch returns, and a file that was created is
                    // deleted before returning.
                    if (fileTest != null) {
                        fileTest.delete();
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Папка, где лежат данные пользователей
     *
     * @return String обозначение папки
     */
    public static String getUserHome() {
        // Mac gets Library/Application Support under home, ending in a separator unlike the other
        // branches; ANDROID and IOS get null.
        if (isWindows()) {
            return System.getProperty("user.home");
        } else if (isMac()) {
            return format("%s%s%s%s%s%s", System.getProperty("user.home"), File.separator, "Library", File.separator, "Application Support", File.separator);
        } else if (isLinux() || isAix() || DESKTOP == current) {
            return System.getProperty("user.home");
        }
        return null;
    }

    public static String getJalralorHome() {
        // Example on Linux with home /home/u: /home/u/.it-line.
        return format("%s%s%s", getUserHome(), File.separator, ".it-line");
    }

    public static String getJalralorHome(String app) {
        // Adds the app folder and a trailing separator, giving for example /home/u/.it-line/app/.
        return format("%s%s.it-line%s%s%s", getUserHome(), File.separator, File.separator, app, File.separator);
    }

    public static void showFileInExplorer(File file) throws Exception {
        showFileInExplorer(file.getAbsolutePath());
    }

    public static void showFileInExplorer(String path) throws Exception {
        if (isWindows()) {
            // On Windows, Explorer opens with the file selected. Elsewhere Desktop.open opens the
            // path itself, which for a file launches it with its associated application.
            Runtime.getRuntime().exec(format("explorer.exe /select, %s", path));
        } else {
            Desktop.getDesktop().open(new File(path));
        }
    }


}
