/*
 * Runs a depth-bounded parallel walk for each FileFind and collects entries whose name equals its
 * fileName. run starts one search per FileFind, and each listed entry becomes a pool task that
 * recurses into directories. run then waits on every collected future and calls close, which stops
 * the pool and runs onFinish. Because close sets exit, the outer loop ends after one pass.
 */
package com.jalralor.core.files.search;

import com.jalralor.core.util.ITUtils;
import com.jalralor.logger.RLogger;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Ищет файлы по заданным фильтрам.
 *
 * Создаёт пул из nThreads потоков. Каждый найденный файл или папка обрабатывается в отдельной задаче пула.
 * */
public class FileSearch extends Thread {

    private final ExecutorService exec;
    private final List<Future<?>> futures;
    private final FileFind[] fileFinds;
    /**
     * Depth limit: search returns at once when its level reaches maxInside. With maxInside 2,
     * entries one and two levels below a start directory are checked; with 0, nothing is.
     */
    private final int maxInside;
    private boolean exit = false;
    private Runnable onFinish;

    /**
     *
     * @param nThreads количество потоков пула для поиска файлов
     * @param maxInside максимальное количество вложений
     * @param fileFinds фильтры для файлов и папок
     * */
    public FileSearch(int nThreads, int maxInside, FileFind... fileFinds) {
        this.maxInside = maxInside;
        this.fileFinds = fileFinds;
        exec = Executors.newFixedThreadPool(nThreads);
        // A copy-on-write list, since pool tasks add futures while run iterates over it.
        futures = new CopyOnWriteArrayList<>();
    }

    @Override
    public void run() {
        while (!exit) {
            for (int i = 0; i < fileFinds.length; i++) {
                search(fileFinds[i].startDir, fileFinds[i].filenameFilter, 0, fileFinds[i]);
            }
            try {
                while (true) {
                    try {
                        // size is read on each pass, and a task adds its children's futures before
                        // it finishes. So once get returns for a parent, its children are already
                        // further along the list and are awaited too.
                        for (int i = 0; i < futures.size(); i++) {
                            try {
                                futures.get(i).get();
                            } catch (InterruptedException | ExecutionException e) {
                                RLogger.printStackTrace(e);
                            }
                        }
                        break;
                    } catch (ConcurrentModificationException e) {
                        // задачи добавляются во время обхода, обход повторяется
                        if (exit) {
                            return;
                        }
                    }
                }
                boolean allDone = true;
                for (Future<?> future : futures) {
                    allDone &= future.isDone();
                }
                RLogger.msg("Поиск файлов завершен! isDone=%b %s", allDone, Arrays.toString(fileFinds));
                close();
            } catch (Exception e) {
                RLogger.printStackTrace(e);
                close();
            }
        }
    }

    public List<File> getAllFoundFiles() {
        // Collects into a new list so callers get one combined list of every target's matches.
        List<File> files = new ArrayList<>();
        for (int i = 0; i < fileFinds.length; i++) {
            files.addAll(fileFinds[i].files);
        }
        return files;
    }

    private void search(File startDir, FilenameFilter filter, int startInside, FileFind fileFind) {
        if (startInside >= maxInside) {
            return;
        }
        final int nextInside = startInside + 1;
        File[] files = startDir.listFiles(filter);
        if (files == null) {
            return;
        }
        // каждый найденный элемент обрабатывается в отдельной задаче пула
        for (int i = 0; i < files.length; i++) {
            final int finalI = i;
            Future<?> f = exec.submit(() -> {
                if (files[finalI].isDirectory()) {
                    search(files[finalI], filter, nextInside, fileFind);
                    // In directory mode, the directory itself is matched after its subtree tasks
                    // are submitted, and those tasks may still be running.
                    if (fileFind.isDirectory()) {
                        filterFoundFile(files[finalI], fileFind);
                    }
                } else {
                    if(!fileFind.isDirectory()) {
                        filterFoundFile(files[finalI], fileFind);
                    }
                }
            });
            futures.add(f);
        }
    }

    private void filterFoundFile(File file, FileFind fFind) {
        if (ITUtils.equals(file.getName(), fFind.fileName)) {
            fFind.appendFile(file);
        }
    }

    /**
     * останавливает поиск и освобождает ресурсы. Список найденных файлов при этом не очищается.
     */
    public void close(){
        // The exit check makes repeated calls do nothing. onFinish must be set before the search
        // ends, since close runs it.
        if(!exit) {
            exit = true;
            if (exec != null) {
                exec.shutdown();
            }
            interrupt();
            onFinish.run();
        }
    }

    public void setOnFinish(Runnable onFinish) {
        this.onFinish = onFinish;
    }
}
