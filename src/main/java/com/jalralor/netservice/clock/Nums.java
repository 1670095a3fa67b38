/*
 * Composite Process that runs its children in order over one shared list; a separate array
 * overload stamps fixed codes into set positions.
 */
package com.jalralor.netservice.clock;

import com.jalralor.netservice.udp.packetcomponents.StrData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Nums implements Process {

    List<Process> processes;

    public Nums() {
        this.processes = new ArrayList<>();
    }

    public Nums(Process ... arr) {
        this.processes = Arrays.asList(arr);
    }

    public Nums(Process processes) {
        this.processes = new ArrayList<>();
        this.processes.add(processes);
    }

    public Nums(List<Process> processes) {
        this.processes = processes;
    }

    /**
     * Writes "#1nA" at indices 16, 24, 32, 40 and 31, and "#2nA" at 7, 15, 23, 39, 47 and 55; 31
     * matches the first branch, so it never gets "#2nA". Needs strings at least as long as ids.
     */
    public StrData process(String[] strings, byte[] profiles, byte[] ids) {
        String c = "#6nRED";
        for (int i = 0; i < ids.length; i++)
            if (i == 31 || i >= 15 && i <= 47 && i % 8 == 0)
                strings[i] = "#1nA";
            else if (i == 31 || i >= 7 && i <= 55 && (i - 7) % 8 == 0)
                strings[i] = "#2nA";
        return new StrData(strings, profiles, ids);
    }

    @Override
    public void process(List<Value> values) {
        for (Process process : processes)
            process.process(values);
    }
}
