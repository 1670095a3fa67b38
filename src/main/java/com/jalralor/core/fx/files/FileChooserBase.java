package com.jalralor.core.fx.files;

import java.io.File;
import java.io.IOException;
import java.util.List;

import javafx.stage.DirectoryChooser;
import javafx.stage.FileChooser;
import javafx.stage.FileChooser.ExtensionFilter;

public class FileChooserBase {
    private FileChooserBase() {
    }

    /**
     * @param title          заголовок диалога
     * @param extensionTitle описание фильтра для расширения
     * @param extension      расширение фильтра
     * @return файл
     */
    public static File save(String title, String extensionTitle, String extension) throws IOException {
        // Shows a save dialog with one filter. The extension is given without a dot: "Text" and
        // "txt" give the filter "Text (*.txt)" matching "*.txt". The result is null if the dialog
        // is cancelled.
        FileChooser fileChooser = new FileChooser();
        fileChooser.setTitle(title);
        ExtensionFilter extFilter = new ExtensionFilter(String.format("%s%s%s%s", extensionTitle, " (*.", extension, ")"),
                String.format("%s%s", "*.", extension));
        fileChooser.getExtensionFilters().add(extFilter);
        // A null owner means the dialog is not tied to any window.
        return fileChooser.showSaveDialog(null);
    }

    /**
     * @param title           заголовок диалога
     * @param extensionTitle  описание фильтра для расширения
     * @param extension       расширение фильтра
     * @return файл
     * @throws IOException
     */
    public static File load(String title, String extensionTitle, String extension) throws IOException {
        // Without an initial directory, the platform picks the starting folder.
        return load(null, title, extensionTitle, extension);
    }

    /**
     * @param inititalDirectory начальная директория, если объект не валидный,
     *                          то начальная директория определяется системой автоматически
     * @param title             заголовок диалога
     * @param extensionTitle    описание фильтра для расширения
     * @param extension         расширение фильтра
     * @return файл
     * @throws IOException
     */
    public static File load(File inititalDirectory, String title, String extensionTitle, String extension) throws IOException {
        // Only an existing directory is used as the starting folder. Otherwise the platform
        // default applies.
        FileChooser fileChooser = new FileChooser();
        if (inititalDirectory != null && inititalDirectory.exists() && inititalDirectory.isDirectory()) {
            fileChooser.setInitialDirectory(inititalDirectory);
        }
        fileChooser.setTitle(title);
        // With a null extension no filter is added and every file is offered. The extension title
        // is then unused.
        if (extension != null) {
            ExtensionFilter extFilter = new ExtensionFilter(String.format("%s%s%s%s", extensionTitle, " (*.", extension, ")"),
                    String.format("%s%s", "*.", extension));
            fileChooser.getExtensionFilters().add(extFilter);
        }
        return fileChooser.showOpenDialog(null);
    }

    /**
     * Requires a non-empty list of complete patterns. ["*.txt", "*.csv"] gives the title
     * "(*.txt,*.csv)".
     */
    public static File loadFiles(String title, List<String> extension) throws IOException {
        FileChooser fileChooser = new FileChooser();
        fileChooser.setTitle(title);
        StringBuilder exTitle = new StringBuilder("(");
        for (int i = 0; i < extension.size(); i++) {
            exTitle.append(extension.get(i)).append(",");
        }
        // Drops the trailing comma. With an empty list the length is 1 and substring(0, 0) leaves
        // an empty builder, not an error.
        exTitle = new StringBuilder(exTitle.substring(0, exTitle.length() - 1));
        exTitle.append(")");
        ExtensionFilter extFilter = new ExtensionFilter(exTitle.toString(), extension);
        fileChooser.getExtensionFilters().add(extFilter);
        return fileChooser.showOpenDialog(null);
    }

    /**
     * Entries are expected without the star, such as ".txt", and are turned into "*.txt". The
     * filter is titled ":".
     */
    public static File load(File inititalDirectory, String title, List<String> extension) throws IOException {
        FileChooser fileChooser = new FileChooser();
        if (inititalDirectory != null && inititalDirectory.exists() && inititalDirectory.isDirectory()) {
            fileChooser.setInitialDirectory(inititalDirectory);
        }
        fileChooser.setTitle(title);
        // prefixes each entry of the passed list with "*" in place
        for (int i = 0; i < extension.size(); i++) {
            // Because the caller's list is changed, passing the same list again adds a second "*".
            extension.set(i, "*" + extension.get(i));
        }
        ExtensionFilter extFilter = new ExtensionFilter(":", extension);
        fileChooser.getExtensionFilters().add(extFilter);
        return fileChooser.showOpenDialog(null);
    }

    /**
     * Выбор нескольких файлов
     *
     * @param inititalDirectory начальная директория, если объект не валидный,
     *                          то начальная директория определяется системой автоматически
     * @param title             заголовок диалога
     * @param extensionTitle    описание фильтра для расширения
     * @param extension         расширение фильтра
     * @return список файлов
     * @throws IOException
     */
    public static List<File> loadArrayFiles(File inititalDirectory, String title, String extensionTitle, String extension) throws IOException {
        FileChooser fileChooser = new FileChooser();
        if (inititalDirectory != null && inititalDirectory.exists() && inititalDirectory.isDirectory()) {
            fileChooser.setInitialDirectory(inititalDirectory);
        }
        fileChooser.setTitle(title);
        // As in the single-file loader, a null extension means no filter. The result is null if
        // the dialog is cancelled.
        if (extension != null) {
            ExtensionFilter extFilter = new ExtensionFilter(String.format("%s%s%s%s", extensionTitle, " (*.", extension, ")"),
                    String.format("%s%s", "*.", extension));
            fileChooser.getExtensionFilters().add(extFilter);
        }
        return fileChooser.showOpenMultipleDialog(null);
    }

    /**
     * Выбор нескольких файлов
     *
     * @param inititalDirectory начальная директория, если объект не валидный,
     *                          то начальная директория определяется системой автоматически
     * @param title             заголовок диалога
     * @param extensions        расширение фильтра
     * @return список файлов
     * @throws IOException
     */
    public static List<File> loadArrayFiles(File inititalDirectory, String title, List<String> extensions) throws IOException {
        FileChooser fileChooser = new FileChooser();
        if (inititalDirectory != null && inititalDirectory.exists() && inititalDirectory.isDirectory()) {
            fileChooser.setInitialDirectory(inititalDirectory);
        }
        fileChooser.setTitle(title);
        // A null or empty list leaves the dialog unfiltered. The entries are used as patterns as
        // they are, so they must already read like "*.txt".
        if (extensions != null && !extensions.isEmpty()) {
            String extTitle = "";
            for(String extension : extensions){
                // Starting from "" each step adds a space, so ["*.a", "*.b"] gives the title " *.a
                // *.b" with a leading space.
                extTitle = String.format("%s %s", extTitle, extension);
            }
            ExtensionFilter extFilter = new ExtensionFilter(extTitle, extensions);
            fileChooser.getExtensionFilters().add(extFilter);
        }
        return fileChooser.showOpenMultipleDialog(null);
    }


    public static File loadFolder(String title) throws IOException {
        return loadFolder(null, title);
    }

    /**
     * Unlike the file loaders, the directory is passed on without checking that it exists.
     */
    public static File loadFolder(File initialDirectory, String title) {
        DirectoryChooser directoryChooser = new DirectoryChooser();
        if (initialDirectory != null) {
            directoryChooser.setInitialDirectory(initialDirectory);
        }
        directoryChooser.setTitle(title);
        return directoryChooser.showDialog(null);
    }

}
