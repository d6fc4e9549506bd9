/*
 * Reads and prepares inventory accounts, mostly limited to the accounts linked to the current
 * user. Methods that filter by user first load that user's UserInventoryAccount rows and reduce
 * them to a list of account ids. That list goes to the DAO with the other conditions. Lookups that
 * return accounts for display fill in each account's location title from the location site DAO.
 * createNewAccount only builds an unsaved account stamped with the current user and time, and
 * saveAccount persists it.
 */
package com.wellevex.service;

import com.wellevex.dao.ctp.InventoryAccountDAO;
import com.wellevex.dao.ctp.ProcessDAO;
import com.wellevex.dao.ctp.UserInventoryAccountDAO;
import com.wellevex.dao.uind.LocationSiteDAO;
import com.wellevex.model.ctp.InventoryAccount;
import com.wellevex.model.ctp.UserInventoryAccount;
import com.wellevex.querybuilder.ctp.InventoryAccountQueryBuilder;
import com.wellevex.util.StringUtils;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Service;

@Service
public class InventoryAccountService {
    private final InventoryAccountDAO inventoryAccountDAO;
    private final ProcessDAO processDAO;
    private final LocationSiteDAO locationSiteDAO;
    private final UserInventoryAccountDAO userInventoryAccountDAO;

    public InventoryAccountService(InventoryAccountDAO inventoryAccountDAO,
                                   ProcessDAO processDAO,
                                   LocationSiteDAO locationSiteDAO,
                                   UserInventoryAccountDAO userInventoryAccountDAO) {
        this.inventoryAccountDAO = inventoryAccountDAO;
        this.processDAO = processDAO;
        this.locationSiteDAO = locationSiteDAO;
        this.userInventoryAccountDAO = userInventoryAccountDAO;
    }

    /**
     * Chooses one of three DAO paths. If any of id, title, active, createdBy, the date range or
     * siteId is non-empty, the query builder combines them with the user's account ids, parent
     * entity and packaging flag. Otherwise isPackaging true selects the packaging lookup, and
     * false selects the lookup by parent type and id. parentEntityType, parentEntityId and
     * isPackaging on their own never trigger the built query.
     */
    public List<InventoryAccount> getInventoryAccounts(String id, String title, String active, String createdBy, String startDate, String endDate, String siteId, Long count, String parentEntityType, String parentEntityId, boolean isPackaging) {
        List<InventoryAccount> accounts = new ArrayList<>();
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        List<UserInventoryAccount> userInventoryAccounts = userInventoryAccountDAO.findByUsername(authentication.getName());
        List<Long> userInventoryAccountIds = userInventoryAccounts.stream().map(UserInventoryAccount::getAccountId).collect(Collectors.toList());
        // A null count defaults to 100 rows.
        if (count == null) {
            count = 100L;
        }
        if (StringUtils.isAnyNotNullOrEmpty(id, title, active, createdBy, startDate, endDate, siteId)) {
            String query = InventoryAccountQueryBuilder.buildQuery(id, title, active, createdBy, startDate, endDate, siteId, count, userInventoryAccountIds, parentEntityType, parentEntityId, isPackaging);
            System.out.println(query);
            accounts = inventoryAccountDAO.findByQuery(query);
        } else if (isPackaging){
            accounts = inventoryAccountDAO.findByIdsAndPackagingAndIdAndLimit(userInventoryAccountIds, count, isPackaging);
        } else {
            accounts = inventoryAccountDAO.findByIdsAndParentTypeAndIdAndLimit(userInventoryAccountIds, count, parentEntityType, parentEntityId);
        }
        return accounts;
    }

    /**
     * Returns every account regardless of user, with one location site lookup per account to set
     * its title.
     */
    public List<InventoryAccount> findInventoryAccounts() {
        List<InventoryAccount> accounts = inventoryAccountDAO.findAll();
        for (InventoryAccount account : accounts) {
            account.setLocationTitle(locationSiteDAO.find(account.getLocationSiteId()).getTitle());
        }
        return accounts;
    }

    /**
     * The returned account is not saved here; the caller must pass it to saveAccount.
     */
    public InventoryAccount createNewAccount() {
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        InventoryAccount account = new InventoryAccount();
        account.setCreatedBy(authentication.getName());
        account.setCreatedAt(LocalDateTime.now());
        return account;
    }

    public void saveAccount(InventoryAccount account) {
        inventoryAccountDAO.save(account);
    }

    /**
     * Adds the location title the same way as the list method, which costs a second DAO lookup for
     * the site on each call.
     */
    public InventoryAccount find(long id) {
        InventoryAccount account = inventoryAccountDAO.find(id);
        account.setLocationTitle(locationSiteDAO.find(account.getLocationSiteId()).getTitle());
        return account;
    }

    public List<com.wellevex.model.ctp.Process> getAllProcess() {
        return processDAO.findAll();
    }

    /**
     * Restricts the result to accounts that are linked to the current user and belong to the given
     * process.
     */
    public List<InventoryAccount> findInventoryAccounts(long processId) {
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        List<UserInventoryAccount> userInventoryAccounts = userInventoryAccountDAO.findByUsername(authentication.getName());
        List<Long> userInventoryAccountIds = userInventoryAccounts.stream().map(UserInventoryAccount::getAccountId).collect(Collectors.toList());
        return inventoryAccountDAO.findByIdsAndProcessId(userInventoryAccountIds, processId);
    }

    public List<InventoryAccount> findInventoryAccountsForFinishedItems() {
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        List<UserInventoryAccount> userInventoryAccounts = userInventoryAccountDAO.findByUsername(authentication.getName());
        List<Long> userInventoryAccountIds = userInventoryAccounts.stream().map(UserInventoryAccount::getAccountId).collect(Collectors.toList());
        // The fixed process ids 6, 7 and 8 are passed together with the user's account ids.
        List<Long> processIds = new ArrayList<>();
        processIds.add(6L);
        processIds.add(7L);
        processIds.add(8L);
        return inventoryAccountDAO.findByIdsAndProcessIds(userInventoryAccountIds, processIds);
    }


    /**
     * Returns accounts whose parent entity type is "PROCESS" with parent id 1, with no user
     * filter.
     */
    public List<InventoryAccount> getAllCuttingAccounts() {
        return inventoryAccountDAO.findByParentEntityTypeAndParentId("PROCESS", 1L);
    }
}
