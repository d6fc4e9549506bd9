/*
 * Loads single bundles and finished items by id and attaches their related master bundle or job
 * card. Each related record is fetched by a second DAO call using the foreign id on the loaded
 * record.
 */
package com.wellevex.service;

import com.wellevex.dao.ctp.BundleDAO;
import com.wellevex.dao.ctp.FinishedItemDAO;
import com.wellevex.dao.ctp.JobCardDAO;
import com.wellevex.dao.ctp.MasterBundleDAO;
import com.wellevex.model.ctp.Bundle;
import com.wellevex.model.ctp.FinishedItem;

import org.springframework.stereotype.Service;

@Service
public class InventoryArtifactService {
    private final BundleDAO bundleDAO;
    private final MasterBundleDAO masterBundleDAO;
    private final FinishedItemDAO finishedItemDAO;
    private final JobCardDAO jobCardDAO;

    public InventoryArtifactService(BundleDAO bundleDAO, MasterBundleDAO masterBundleDAO,
                                    FinishedItemDAO finishedItemDAO,
                                    JobCardDAO jobCardDAO) {
        this.bundleDAO = bundleDAO;
        this.masterBundleDAO = masterBundleDAO;
        this.finishedItemDAO = finishedItemDAO;
        this.jobCardDAO = jobCardDAO;
    }

    /**
     * Two lookups: first the bundle, then the master bundle named by its masterBundleId, which is
     * stored on the bundle.
     */
    public Bundle findBundleById(long id) {
        Bundle bundle = bundleDAO.find(id);
        bundle.setMasterBundle(masterBundleDAO.find(bundle.getMasterBundleId()));
        return bundle;
    }

    /**
     * Same pattern for a finished item, attaching the job card named by its jobCardId.
     */
    public FinishedItem findFinishedItemById(long id) {
        FinishedItem finishedItem = finishedItemDAO.find(id);
        finishedItem.setJobCard(jobCardDAO.find(finishedItem.getJobCardId()));
        return finishedItem;
    }
}
