/*
 * Reads and stores process records through ProcessDAO, either as a plain list or wrapped in a
 * ProcessListWrapper. saveAll takes such a wrapper back and writes the whole list it holds in one
 * call.
 */
package com.wellevex.service;

import com.wellevex.controller.ProcessListWrapper;
import com.wellevex.dao.ctp.ProcessDAO;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ProcessService {

    public final ProcessDAO processDAO;

    public ProcessService(ProcessDAO processDAO) {
        this.processDAO = processDAO;
    }

    public List<com.wellevex.model.ctp.Process> findAllProcesses() {
        return this.processDAO.findAll();
    }

    /**
     * The wrapper is filled with every process the DAO returns.
     */
    public ProcessListWrapper getAllProcessWrapper() {
        ProcessListWrapper processListWrapper = new ProcessListWrapper();
        processListWrapper.setProcesses(this.processDAO.findAll());
        return processListWrapper;
    }

    public void saveAll(ProcessListWrapper processListWrapper) {
        this.processDAO.saveAll(processListWrapper.getProcesses());
    }
}
