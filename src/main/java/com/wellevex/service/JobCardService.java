/*
 * Handles job cards from search and listing through creation, saving, loading and deletion, along
 * with their items and cut pieces. getCards and findCardRecursively read the logged-in user's name
 * from the Spring Security context on each call. save writes the card first to get its id, derives
 * a code from that id, then stores each item under the card id and every cut piece under its
 * item's id. The two find methods load one card, attach purchase-order and location titles, and
 * then fill each item's cut pieces and item title from batched lookups keyed by ids.
 */
package com.wellevex.service;

import com.wellevex.dao.ctp.CutPieceDAO;
import com.wellevex.dao.ctp.CutPieceTypeDAO;
import com.wellevex.dao.ctp.JobCardDAO;
import com.wellevex.dao.ctp.JobCardItemDAO;
import com.wellevex.dao.ctp.UserInventoryAccountDAO;
import com.wellevex.dao.uind.ItemDAO;
import com.wellevex.dao.uind.LocationSiteDAO;
import com.wellevex.dao.uind.PurchaseOrderDAO;
import com.wellevex.model.ctp.CutPiece;
import com.wellevex.model.ctp.CutPieceType;
import com.wellevex.model.ctp.JobCard;
import com.wellevex.model.ctp.JobCardItem;
import com.wellevex.model.ctp.UserInventoryAccount;
import com.wellevex.model.uind.Item;
import com.wellevex.querybuilder.ctp.JobCardQueryBuilder;
import com.wellevex.util.StringUtils;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class JobCardService {
    private final JobCardDAO jobCardDAO;
    private final CutPieceTypeDAO cutPieceTypeDAO;
    private final JobCardItemDAO jobCardItemDAO;
    private final CutPieceDAO cutPieceDAO;
    private final ItemDAO itemDAO;
    private final LocationSiteDAO locationSiteDAO;
    private final PurchaseOrderDAO purchaseOrderDAO;
    private final UserInventoryAccountDAO userInventoryAccountDAO;
    public JobCardService(JobCardDAO jobCardDAO, CutPieceTypeDAO cutPieceTypeDAO, JobCardItemDAO jobCardItemDAO, CutPieceDAO cutPieceDAO, ItemDAO itemDAO, LocationSiteDAO locationSiteDAO, PurchaseOrderDAO purchaseOrderDAO, UserInventoryAccountDAO userInventoryAccountDAO) {
        this.jobCardDAO = jobCardDAO;
        this.cutPieceTypeDAO = cutPieceTypeDAO;
        this.jobCardItemDAO = jobCardItemDAO;
        this.cutPieceDAO = cutPieceDAO;
        this.itemDAO = itemDAO;
        this.locationSiteDAO = locationSiteDAO;
        this.purchaseOrderDAO = purchaseOrderDAO;
        this.userInventoryAccountDAO = userInventoryAccountDAO;
    }


    /**
     * An explicit false filter calls findLikeCode with the term alone; null or true also passes
     * the NOT_RECEIVED_YET inventory status and POSTED status, as enum names.
     */
    public List<JobCard> searchJobCards(String term, Boolean filter) {
        List<JobCard> cards = new ArrayList<>();
        if (filter != null && !filter) {
            cards = this.jobCardDAO.findLikeCode(term);
        } else {
            cards = this.jobCardDAO.findLikeCode(term,JobCard.InventoryStatus.NOT_RECEIVED_YET.name(),JobCard.Status.POSTED.name());
        }

        return cards;
    }
    /**
     * A null limit becomes 100. If any filter value is non-empty, JobCardQueryBuilder builds a
     * query that includes the current username. Otherwise the DAO fetches by user and limit, so
     * with every argument null the call is findByUserAndLimit(name, 100).
     */
    public List<JobCard> getCards(String id, String code, String status, String inventoryStatus, String customer, String lotNumber, String purchaseOrderId, String locationSiteId, String createdStartDate, String createdEndDate, Long limit) {
        List<JobCard> jobCards = new ArrayList<>();

        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        if (Objects.isNull(limit)) {
            limit = 100L;
        }
        if (StringUtils.isAnyNotNullOrEmpty(id,code,status,inventoryStatus,customer,lotNumber,purchaseOrderId,locationSiteId,createdStartDate,createdEndDate)) {
            String query = JobCardQueryBuilder.buildQuery(id,code,authentication.getName(),status,inventoryStatus,customer,lotNumber,purchaseOrderId,locationSiteId,createdStartDate,createdEndDate,limit);
            System.out.println(query);
            jobCards = this.jobCardDAO.findByQuery(query);
        } else {
            jobCards = this.jobCardDAO.findByUserAndLimit(authentication.getName(), limit);
        }
        return jobCards;
    }
    /**
     * Returns an unsaved card stamped with the current user and time, holding one empty item that
     * holds one empty cut piece. Callers therefore get one item row and one piece row to fill in.
     */
    public JobCard createNewJobCard() {
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        JobCard jobCard = new JobCard();
        jobCard.setCreatedBy(authentication.getName());
        jobCard.setCreatedAt(LocalDateTime.now());

        List<JobCardItem> items = new ArrayList<>();
        List<CutPiece> pieces = new ArrayList<>();

        JobCardItem item = new JobCardItem();
        CutPiece cutPiece = new CutPiece();
        pieces.add(cutPiece);
        item.setCutPieces(pieces);
        items.add(item);

        jobCard.setItems(items);

        return jobCard;
    }

    /**
     * rollbackFor Exception makes checked exceptions roll back as well, so the card, its items and
     * its pieces are written together or not at all. A null card or a null item list writes
     * nothing, and each item needs a non-null cut-piece list.
     */
    @Transactional(rollbackFor = Exception.class)
    public void save(JobCard jobCard) {
        if (jobCard != null && jobCard.getItems() != null) {
            // The first save returns the generated id, which the code and every item's foreign key
            // depend on.
            long jobCardId = this.jobCardDAO.save(jobCard);
            jobCard.setId(jobCardId);
            // The code is built from the id that was just assigned, so the card is saved a second
            // time to store it.
            generateCode(jobCard);
            this.jobCardDAO.save(jobCard);
            List<CutPiece> cutPieces = new ArrayList<>();

            // Items are saved one at a time because each returned item id is needed to link that
            // item's pieces; the pieces are gathered and written in one saveAll call.
            for (JobCardItem item : jobCard.getItems()) {
                item.setJobCardId(jobCardId);
                long itemId = this.jobCardItemDAO.save(item);
                for (CutPiece cutPiece : item.getCutPieces()) {
                    cutPiece.setJobCardItemId(itemId);
                    cutPieces.add(cutPiece);
                }
            }

            this.cutPieceDAO.saveAll(cutPieces);
        }
    }

    /**
     * An existing code is kept. Otherwise the code is "JC-", the id, "-", then the createdAt date
     * in ISO yyyy-MM-dd form, so id 42 gives "JC-42-" followed by that date. createdAt must be
     * set.
     */
    private void generateCode(JobCard card) {
        if (StringUtils.isNullOrEmpty(card.getCode())) {
            String code = "JC-" + card.getId() + "-" + card.getCreatedAt().toLocalDate().toString();
            card.setCode(code);
        }
    }

    /**
     * Loads the card with only the items the DAO returns for received flag 0 and the current
     * user's inventory account ids. Each item then gets its cut pieces and item title.
     */
    public JobCard findCardRecursively(long id) {
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        JobCard jobCard = this.jobCardDAO.find(id);
        jobCard.setPurchaseOrderTitle(this.purchaseOrderDAO.find(jobCard.getPurchaseOrderId()).getCode());
        jobCard.setLocationTitle(this.locationSiteDAO.find(jobCard.getLocationSiteId()).getTitle());

        // Account ids come from the user's UserInventoryAccount rows, matched on the login name.
        List<Long> accountIds = this.userInventoryAccountDAO.findByUsername(authentication.getName()).stream().map(
                UserInventoryAccount::getAccountId).collect(Collectors.toList());
        List<JobCardItem> items = this.jobCardItemDAO.findByJobCardAndAccountIdsAndIsReceived(id,0L,accountIds);
        if (items != null && !items.isEmpty()) {
            List<Long> jobCardItemIds = items.stream().map(JobCardItem::getId).collect(Collectors.toList());
            List<Long> invItemIds = items.stream().map(JobCardItem::getItemId).collect(Collectors.toList());
            // One query covers all items. groupingBy keys pieces by item id, and an item with no
            // pieces gets a new empty list.
            Map<Long,List<CutPiece>> piecesMap = this.cutPieceDAO.findByJobCardItemIds(jobCardItemIds).stream().collect(Collectors.groupingBy(CutPiece::getJobCardItemId));
            // toMap throws IllegalStateException if two returned Items share an id. Repeated ids
            // in invItemIds are passed as they stand.
            Map<Long,Item> itemMap = this.itemDAO.findByIds(invItemIds).stream().collect(Collectors.toMap(Item::getId, Function.identity()));
            for (JobCardItem item : items) {
                item.setCutPieces(piecesMap.getOrDefault(item.getId(),new ArrayList<>()));
                // When an item id has no match, the title is read from a freshly constructed Item
                // instead of failing.
                item.setTitle(itemMap.getOrDefault(item.getItemId(),new Item()).getTitle());
            }
        }
        // The item list is set exactly as returned, whether null or empty.
        jobCard.setItems(items);
        return jobCard;
    }

    /**
     * Same loading as findCardRecursively, but it takes every item on the card with no user or
     * received filter.
     */
    public JobCard findCardRecursivelyForView(long id) {
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        JobCard jobCard = this.jobCardDAO.find(id);
        jobCard.setPurchaseOrderTitle(this.purchaseOrderDAO.find(jobCard.getPurchaseOrderId()).getCode());
        jobCard.setLocationTitle(this.locationSiteDAO.find(jobCard.getLocationSiteId()).getTitle());

        List<JobCardItem> items = this.jobCardItemDAO.findByCardId(id);
        if (items != null && !items.isEmpty()) {
            List<Long> jobCardItemIds = items.stream().map(JobCardItem::getId).collect(Collectors.toList());
            List<Long> invItemIds = items.stream().map(JobCardItem::getItemId).collect(Collectors.toList());
            Map<Long,List<CutPiece>> piecesMap = this.cutPieceDAO.findByJobCardItemIds(jobCardItemIds).stream().collect(Collectors.groupingBy(CutPiece::getJobCardItemId));
            Map<Long,Item> itemMap = this.itemDAO.findByIds(invItemIds).stream().collect(Collectors.toMap(Item::getId, Function.identity()));
            for (JobCardItem item : items) {
                item.setCutPieces(piecesMap.getOrDefault(item.getId(),new ArrayList<>()));
                item.setTitle(itemMap.getOrDefault(item.getItemId(),new Item()).getTitle());
            }
        }
        jobCard.setItems(items);
        return jobCard;
    }

    /**
     * Pieces are removed before their item, so no piece is left referring to a deleted item. The
     * method always returns "success".
     */
    public String deleteJobCardItem(long jobCardItemId) {
        this.cutPieceDAO.deleteByItemId(jobCardItemId);
        this.jobCardItemDAO.delete(jobCardItemId);
        return "success";
    }

    /**
     * Deletes a single piece and leaves its item in place.
     */
    public String deleteCutPieceItem(long cutPieceId) {
        this.cutPieceDAO.delete(cutPieceId);
        return "success";
    }

    public List<CutPieceType> getAllPieceTypes() {
        return this.cutPieceTypeDAO.findAll();
    }

    /**
     * Returns items without their cut pieces or titles filled in.
     */
    public List<JobCardItem> getJobCardItems(long jobCardId) {
        return this.jobCardItemDAO.findByCardId(jobCardId);
    }
}
