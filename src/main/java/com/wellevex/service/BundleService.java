/*
 * Serves searches for bundles, master bundles, finished items and stitching offline items, and
 * groups bundles under master bundles. Each get method defaults the row limit to 100. It runs a
 * query built from the supplied filters, or a plain limited fetch when every filter is null or
 * empty. createMasterBundle groups an incoming set of bundles under a newly saved master bundle
 * and copies identifying fields from the bundles. It records the current security principal as
 * creator and sets a random barcode from CryptographyService.
 */
package com.wellevex.service;

import com.wellevex.dao.ctp.BundleDAO;
import com.wellevex.dao.ctp.BundleWrapper;
import com.wellevex.dao.ctp.FinishedItemDAO;
import com.wellevex.dao.ctp.MasterBundleDAO;
import com.wellevex.dao.ctp.StitchingOfflineItemDAO;
import com.wellevex.model.ctp.Bundle;
import com.wellevex.model.ctp.FinishedItem;
import com.wellevex.model.ctp.MasterBundle;
import com.wellevex.model.ctp.StitchingOfflineItem;
import com.wellevex.querybuilder.ctp.BundleQueryBuilder;
import com.wellevex.querybuilder.ctp.FinishedItemQueryBuilder;
import com.wellevex.querybuilder.ctp.MasterBundleQueryBuilder;
import com.wellevex.util.NumberUtils;
import com.wellevex.util.StringUtils;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Service;

@Service
public class BundleService {
    private final BundleDAO bundleDAO;
    private final MasterBundleDAO masterBundleDAO;
    private final CryptographyService cryptographyService;
    private final FinishedItemDAO finishedItemDAO;
    private final StitchingOfflineItemDAO stitchingOfflineItemDAO;

    public BundleService(BundleDAO bundleDAO, MasterBundleDAO masterBundleDAO,
                         CryptographyService cryptographyService,
                         FinishedItemDAO finishedItemDAO,
                         StitchingOfflineItemDAO stitchingOfflineItemDAO) {
        this.bundleDAO = bundleDAO;
        this.masterBundleDAO = masterBundleDAO;
        this.cryptographyService = cryptographyService;
        this.finishedItemDAO = finishedItemDAO;
        this.stitchingOfflineItemDAO = stitchingOfflineItemDAO;
    }

    /**
     * The built query is printed to standard output before it runs. With no filters, e.g. all
     * arguments null and count 20, the DAO fetches by a limit of 20.
     */
    public List<Bundle> getBundles(String id, String sku, String jobCardId, String masterId, String type, String status, String startDate, String endDate, Long count) {
        List<Bundle> bundles = new ArrayList<>();
        if (count == null) {
            count = 100L;
        }
        if (StringUtils.isAnyNotNullOrEmpty(id, sku, jobCardId, masterId, type, status, startDate, endDate)) {
            String query = BundleQueryBuilder.buildQuery(id, sku, jobCardId, masterId, type, status, startDate, endDate, count);
            System.out.println(query);
            bundles = bundleDAO.findByQuery(query);
        } else {
            bundles = bundleDAO.findByLimit(count);
        }
        return bundles;
    }

    /**
     * Same pattern as getBundles, filtering only on id, job card and date range.
     */
    public List<MasterBundle> getMasterBundles(String id, String jobCardId, String startDate, String endDate, Long count) {
        List<MasterBundle> bundles = new ArrayList<>();
        if (count == null) {
            count = 100L;
        }
        if (StringUtils.isAnyNotNullOrEmpty(id, jobCardId, startDate, endDate)) {
            String query = MasterBundleQueryBuilder.buildQuery(id, jobCardId, startDate, endDate, count);
            System.out.println(query);
            bundles = masterBundleDAO.findByQuery(query);
        } else {
            bundles = masterBundleDAO.findByLimit(count);
        }
        return bundles;
    }

    /**
     * Finished items filter on id, item id, SKU, creation date range and job card; count still
     * defaults to 100 when null.
     */
    public List<FinishedItem> getFinishedItem(String id, String itemId, String sku, String createdStartDate, String createdEndDate, String jobCardId, Long count) {
        List<FinishedItem> finishedItems = new ArrayList<>();
        if (count == null) {
            count = 100L;
        }
        if (StringUtils.isAnyNotNullOrEmpty(id, itemId, sku, createdStartDate, createdEndDate, jobCardId)) {
            String query = FinishedItemQueryBuilder.buildQuery(id, itemId, sku, createdStartDate, createdEndDate, jobCardId, count);
            System.out.println(query);
            finishedItems = finishedItemDAO.findByQuery(query);
        } else {
            finishedItems = finishedItemDAO.findByLimit(count);
        }
        return finishedItems;
    }

    public List<StitchingOfflineItem> getStitchedOfflineItems(String id, String itemId, String sku, String createdStartDate, String createdEndDate, String jobCardId, Long count) {
        List<StitchingOfflineItem> stitchingOfflineItems = new ArrayList<>();
        if (count == null) {
            count = 100L;
        }
        if (StringUtils.isAnyNotNullOrEmpty(id, itemId, sku, createdStartDate, createdEndDate, jobCardId)) {
            // Stitching offline items reuse the finished-item query builder. The text replace
            // swaps the table name, so the same filters run against
            // cut_to_pack.stitching_offline_item. This depends on the builder output containing
            // exactly cut_to_pack.finished_item, and every occurrence is replaced.
            String query = FinishedItemQueryBuilder.buildQuery(id, itemId, sku, createdStartDate, createdEndDate, jobCardId, count).replace("cut_to_pack.finished_item", "cut_to_pack.stitching_offline_item");
            System.out.println(query);
            stitchingOfflineItems = stitchingOfflineItemDAO.findByQuery(query);
        } else {
            stitchingOfflineItems = stitchingOfflineItemDAO.findByLimit(count);
        }
        return stitchingOfflineItems;
    }

    /**
     * Lookup by a single free-text term; how the term is matched is decided in BundleDAO.
     */
    public List<Bundle> getBundleByIdAndItemIdAndSku(String term) {
        return bundleDAO.findByTerm(term);
    }

    /**
     * isReceived is passed through with the term to narrow master bundles by their received state.
     */
    public List<MasterBundle> getMasterBundleByIdTerm(String term, boolean isReceived) {
        return masterBundleDAO.findByTermAndReceived(term, isReceived);
    }

    /**
     * Returns the new master bundle id, or 0 when the wrapper is null or holds no bundles; in that
     * case nothing is saved.
     */
    public long createMasterBundle(BundleWrapper wrapper ) {
        if (wrapper == null || wrapper.getBundles() == null || wrapper.getBundles().isEmpty()) {
            return 0L;
        }
        // authentication.getName() is needed below, so the caller must run inside an authenticated
        // security context.
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        long itemId = 0L;
        String sku = "";
        long jobCardId = 0L;
        MasterBundle masterBundle = new MasterBundle();
        masterBundle.setCreatedBy(authentication.getName());
        masterBundle.setCreatedAt(LocalDateTime.now());
        // The master is saved first to obtain its id, which every bundle must reference before the
        // bundles are saved.
        long id = masterBundleDAO.save(masterBundle);
        masterBundle.setId(id);
        // The 15-character random barcode is set after the first save, so it reaches storage only
        // through the second save below.
        masterBundle.setBarcode(cryptographyService.generateRandomString(15));
        List<Bundle> newBundles = new ArrayList<>();
        for (Bundle bundle : wrapper.getBundles()) {
            bundle.setMasterBundleId(id);
            newBundles.add(bundle);
            // sku, itemId and jobCardId each come from the first bundle that has a non-empty,
            // non-zero value, and later bundles do not change them. For example, bundles with SKUs
            // "", "A", "B" give the master SKU "A".
            if (StringUtils.isNullOrEmpty(sku)) {
                sku = bundle.getSku();
            }
            if (NumberUtils.isNullOrZero(itemId)) {
                itemId = bundle.getItemId();
            }
            if (NumberUtils.isNullOrZero(jobCardId)) {
                jobCardId = bundle.getJobCardId();
            }
        }
        masterBundle.setItemId(itemId);
        masterBundle.setSku(sku);
        masterBundle.setJobCardId(jobCardId);
        // Saves the master again with its id now set, this time carrying the item id, SKU, job
        // card and barcode.
        masterBundleDAO.save(masterBundle);
        // Bundles are saved last, after the loop has set each one's master bundle id.
        bundleDAO.saveAll(newBundles);
        return id;
    }

    public List<Bundle> findBundlesByMasterId(long masterId) {
        return bundleDAO.findByMasterId(masterId);
    }


}
