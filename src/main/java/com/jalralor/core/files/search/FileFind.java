/*
 * Describes one search target for FileSearch: a start directory, a filename filter passed to
 * File.listFiles, the exact name to match, and whether directories or files are wanted. FileSearch
 * appends matches through appendFile from its pool threads.
 */
package com.jalralor.core.files.search;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

public class FileFind {

    protected final File startDir;
    protected final FilenameFilter filenameFilter;
    protected final String fileName;
    protected final List<File> files;
    private final boolean directory;

    private FileFind(File startDir, String fileName, FilenameFilter filenameFilter, boolean directory) {
        this.startDir = startDir;
        this.filenameFilter = filenameFilter;
        this.fileName = fileName;
        this.files = new ArrayList<>();
        this.directory = directory;
    }

    public static FileFind createFindFile(String startDir, String fileName, final String startName, final String endName) {
        return createFindFile(new File(startDir), fileName, startName, endName);
    }

    public static FileFind createFindFile(File startDir, String fileName, final String startName, final String endName) {
        // The dir that listFiles gives to the filter is the directory being listed, not the
        // candidate entry.
        return new FileFind(startDir, fileName, (dir, name) -> dir.isDirectory() || (name.startsWith(startName) && name.endsWith(endName)), false);
    }

    public static FileFind createFindDir(File startDir, String fileName) {
        return new FileFind(startDir, fileName, (dir, name) -> dir.isDirectory(), true);
    }

    /**
     * Synchronized because several pool tasks may append to the same list at once.
     */
    protected synchronized void appendFile(File file) {
        files.add(file);
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<File> getFoundFiles() {
        return files;
    }

    public String toString() {
        return fileName;
    }

    public boolean isDirectory() {
        return directory;
    }
}
