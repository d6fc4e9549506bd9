/*
 * Mutable holder for a list of Process objects, with a no-argument constructor and a getter and
 * setter so a framework can bind the whole list as one object.
 */
package com.wellevex.controller;

import java.util.List;

public class ProcessListWrapper {

    public ProcessListWrapper() {
    }

    public List<com.wellevex.model.ctp.Process> processes;

    public List<com.wellevex.model.ctp.Process> getProcesses() {
        return processes;
    }

    public void setProcesses(List<com.wellevex.model.ctp.Process> processes) {
        this.processes = processes;
    }

    @Override
    public String toString() {
        return "ProcessListWrapper{" +
                "processes=" + processes +
                '}';
    }
}
