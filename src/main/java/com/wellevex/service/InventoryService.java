package com.wellevex.service;

import com.wellevex.dao.ctp.BundleDAO;
import com.wellevex.dao.ctp.CutPieceDAO;
import com.wellevex.dao.ctp.FinishedItemDAO;
import com.wellevex.dao.ctp.InventoryTransactionDAO;
import com.wellevex.dao.ctp.InventoryTransactionLegDAO;
import com.wellevex.dao.ctp.JobCardDAO;
import com.wellevex.dao.ctp.JobCardItemDAO;
import com.wellevex.dao.ctp.MasterBundleDAO;
import com.wellevex.dao.ctp.StitchingOfflineItemDAO;
import com.wellevex.model.ctp.Bundle;
import com.wellevex.model.ctp.CutPiece;
import com.wellevex.model.ctp.FinishedItem;
import com.wellevex.model.ctp.FinishedItemWrapper;
import com.wellevex.model.ctp.InventoryArtifact;
import com.wellevex.model.ctp.InventoryArtifactType;
import com.wellevex.model.ctp.InventorySummary;
import com.wellevex.model.ctp.InventoryTransaction;
import com.wellevex.model.ctp.InventoryTransactionLeg;
import com.wellevex.model.ctp.JobCard;
import com.wellevex.model.ctp.JobCardItem;
import com.wellevex.model.ctp.JobCardItemWrapper;
import com.wellevex.model.ctp.JobCardWrapper;
import com.wellevex.model.ctp.MasterBundle;
import com.wellevex.model.ctp.StitchedItemWrapper;
import com.wellevex.model.ctp.StitchingOfflineItem;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class InventoryService {
  
  private final JobCardItemDAO jobCardItemDAO;
  private final CutPieceDAO cutPieceDAO;
  private final BundleDAO bundleDAO;
  private final InventoryTransactionLegDAO inventoryTransactionLegDAO;
  private final InventoryTransactionDAO inventoryTransactionDAO;
  private final JobCardDAO jobCardDAO;
  private final CryptographyService cryptographyService;
  private final MasterBundleDAO masterBundleDAO;
  private final FinishedItemDAO finishedItemDAO;
  private final StitchingOfflineItemDAO stitchingOfflineItemDAO;
  

  /**
   * This is the constructor for the InventoryService class.
   *
   * @param jobCardItemDAO            JobCardItemDAO instance
   * @param cutPieceDAO               CutPieceDAO instance
   * @param bundleDAO                 BundleDAO instance
   * @param inventoryTransactionLegDAO InventoryTransactionLegDAO instance
   * @param inventoryTransactionDAO   InventoryTransactionDAO instance
   * @param jobCardDAO                JobCardDAO instance
   * @param cryptographyService       CryptographyService instance
   * @param masterBundleDAO           MasterBundleDAO instance
   * @param finishedItemDAO           FinishedItemDAO instance
   * @param stitchingOfflineItemDAO   StitchingOfflineItemDAO instance
   */
  public InventoryService(
		  JobCardItemDAO jobCardItemDAO, 
		  CutPieceDAO cutPieceDAO, 
		  BundleDAO bundleDAO,
		  InventoryTransactionLegDAO inventoryTransactionLegDAO, 
		  InventoryTransactionDAO inventoryTransactionDAO, 
		  JobCardDAO jobCardDAO, 
		  CryptographyService cryptographyService, 
		  MasterBundleDAO masterBundleDAO, 
		  FinishedItemDAO finishedItemDAO, 
		  StitchingOfflineItemDAO stitchingOfflineItemDAO) {
    this.jobCardItemDAO = jobCardItemDAO;
    this.cutPieceDAO = cutPieceDAO;
    this.bundleDAO = bundleDAO;
    this.inventoryTransactionLegDAO = inventoryTransactionLegDAO;
    this.inventoryTransactionDAO = inventoryTransactionDAO;
    this.jobCardDAO = jobCardDAO;
    this.cryptographyService = cryptographyService;
    this.masterBundleDAO = masterBundleDAO;
    this.finishedItemDAO = finishedItemDAO;
    this.stitchingOfflineItemDAO = stitchingOfflineItemDAO;
  }

  /**
   * Updates the inventory status of a given job card based on the items it contains.
   * If all items in the job card have a non-zero actual production, the job card is marked as received in inventory.
   *
   * @param card The JobCard entity to update the status for. Must not be null.
   */
  private void updateJobCardInventoryStatus(JobCard card) {
    // Find all items associated with the given job card
    List<JobCardItem> items = jobCardItemDAO.findByCardId(card.getId());

    // Iterate through each item in the job card
    for (JobCardItem item : items) {
      // If an item has a non-zero actual production, check the next one
      if (item.getActualProduction() != null && item.getActualProduction().compareTo(BigDecimal.ZERO) != 0) {
          continue;
      }
      // Return early if any item has no or zero actual production
      return;
    }

    // If all items have non-zero actual production, update the job card's inventory status to RECEIVED
    card.setInventoryStatus(JobCard.InventoryStatus.RECEIVED.name());
    
    // Save the updated job card back to the database
    jobCardDAO.save(card);
  }

  
  /**
   * Receives inventory for a given job card.
   * 
   * @param jobCardId The ID of the job card for which inventory is to be received.
   * @param jobCardWrapper The job card wrapper containing inventory information.
   * @throws RuntimeException if the job card ID is 0, the job card wrapper has no items, or the items are not found in the job card.
   */
  @Transactional(rollbackFor = Exception.class, propagation = Propagation.NESTED)
  public void receiveJobCardInventory(long jobCardId, JobCardWrapper jobCardWrapper) {

    // Check if the job card ID or items are invalid
    if (jobCardId == 0 || jobCardWrapper.getItems() == null || jobCardWrapper.getItems().isEmpty()) {
        throw new RuntimeException(" JobCard can`t be empty");
    }

    // Find the job card by ID
    JobCard jobCard = jobCardDAO.find(jobCardId);

    // Get the list of job card item wrappers
    List<JobCardItemWrapper> jobCardItemWrappers = jobCardWrapper.getItems();

    // Get the list of job card item IDs from the wrappers
    List<Long> jobCardItemWrapperIds = jobCardItemWrappers.stream().map(JobCardItemWrapper::getJobCardItemId)
            .collect(Collectors.toList());

    // Create a map of job card item IDs to their corresponding actual production values
    Map<Long, BigDecimal> jobCardItemIdToActualProdMap = jobCardItemWrappers.stream()
            .collect(Collectors.toMap(JobCardItemWrapper::getJobCardItemId, JobCardItemWrapper::getActualProduction));

    // Find the job card items by their IDs
    List<JobCardItem> items = jobCardItemDAO.findByIds(jobCardItemWrapperIds);

    // Check if the items are found
    if (items == null || items.isEmpty()) {
        throw new RuntimeException("Items Not found in Job Card");
    }

    // Get the list of job card item IDs
    List<Long> jobCardItemIds = items.stream().map(JobCardItem::getId).collect(Collectors.toList());

    // Get the list of cut pieces from the job card item wrappers
    List<CutPiece> cutPieces = jobCardItemWrappers.stream().flatMap(wrapper -> wrapper.getPieces().stream())
            .collect(Collectors.toList());

    // Save the cut pieces
    cutPieceDAO.saveAll(cutPieces);

    // Find the cut pieces by their job card item IDs
    Map<Long, List<CutPiece>> piecesMap = cutPieceDAO.findByJobCardItemIds(jobCardItemIds).stream()
            .collect(Collectors.groupingBy(CutPiece::getJobCardItemId));

    // Process each job card item
    for (JobCardItem jobCardItem : items) {

        // Create bundles for the job card item
        List<Bundle> bundles = createBundles(jobCardItem, piecesMap.get(jobCardItem.getId()));

        // Create transactions for the bundles
        createTransactions(bundles, jobCardItem.getAccountId(), InventoryArtifactType.BUNDLE.name());
        
        // Update the actual production value of the job card item
        jobCardItem.setActualProduction(
                jobCardItemIdToActualProdMap.getOrDefault(jobCardItem.getId(), BigDecimal.ZERO));
    }

    // Save the updated job card items
    jobCardItemDAO.saveAll(items);

    // Update the inventory status of the job card
    updateJobCardInventoryStatus(jobCard);
  }

  
  /**
   * Creates inventory transactions for a list of artifacts.
   *
   * @param artifacts The list of artifacts to create transactions for. Must not be null.
   * @param accountId The ID of the account to associate with the transactions.
   * @param parentDocumentType The type of parent document for the artifacts. Must not be null.
   */
  private void createTransactions(List<? extends InventoryArtifact> artifacts, long accountId, String parentDocumentType) {
    // Check if the artifacts list is not empty
    if (!artifacts.isEmpty()) {
        // Create a new inventory transaction
        InventoryTransaction transaction = createInventoryTransaction("Transaction Against " + parentDocumentType);
        
        // Iterate through each artifact and create a corresponding inventory transaction leg
        for (InventoryArtifact artifact : artifacts) {
            createInventoryTransactionLeg(
                transaction, 
                artifact, 
                accountId, 
                InventoryTransactionLeg.Type.IN.name(), 
                parentDocumentType
            );
        }
    }
  }


  /**
   * Creates a new inventory transaction.
   *
   * @param notes The notes or description for the transaction.
   * @return The created inventory transaction. Never null.
   */
  private InventoryTransaction createInventoryTransaction(String notes) {
    // Get the current authentication object from the security context
    Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
    
    // Create a new inventory transaction instance
    InventoryTransaction transaction = new InventoryTransaction();
    
    // Set the generated by field to the authenticated user's name
    transaction.setGeneratedBy(authentication.getName());
    
    // Set the transaction date and time to the current date and time
    transaction.setTransactionDateTime(LocalDateTime.now());
    
    // Set the notes field to the provided notes
    transaction.setNotes(notes);
    
    // Save the transaction to the database and get the generated ID
    transaction.setId(inventoryTransactionDAO.save(transaction));
    
    // Return the created transaction
    return transaction;
  }


  /**
   * Creates a new inventory transaction leg for a given transaction and artifact.
   *
   * @param transaction The parent transaction for the leg. Must not be null.
   * @param artifact The artifact associated with the transaction leg. Must not be null.
   * @param accountId The ID of the account associated with the transaction leg.
   * @param transactionType The type of transaction (e.g. "IN", "OUT").
   * @param parentDocumentType The type of document associated with the transaction.
   * @return The newly created inventory transaction leg. Never null.
   */
  private InventoryTransactionLeg createInventoryTransactionLeg(
      InventoryTransaction transaction, 
      InventoryArtifact artifact, 
      long accountId, 
      String transactionType, 
      String parentDocumentType) {
      
    // Create a new inventory transaction leg
    InventoryTransactionLeg inventoryTransactionLeg = new InventoryTransactionLeg();

    // Set the transaction ID
    inventoryTransactionLeg.setTransactionId(transaction.getId());

    // Set the transaction type
    inventoryTransactionLeg.setType(transactionType);

    // Set the quantity (defaulting to 1)
    inventoryTransactionLeg.setQuantity(BigDecimal.ONE);

    // Set the account ID
    inventoryTransactionLeg.setAccountId((int)accountId);

    // Set the artifact ID
    inventoryTransactionLeg.setItemId(artifact.getItemId());

    // Set the artifact SKU
    inventoryTransactionLeg.setSku(artifact.getSku());

    // Set the parent document type
    inventoryTransactionLeg.setParentDocumentType(parentDocumentType);

    // Set the parent document ID
    inventoryTransactionLeg.setParentDocumentId(artifact.getId());

    // Set the parent document piece type
    inventoryTransactionLeg.setParentDocumentPieceType(artifact.getType());

    // Set the transaction leg date and time
    inventoryTransactionLeg.setTransactionLegDateTime(LocalDateTime.now());

    // Calculate the initial balance
    BigDecimal initialBalance = calculateBalance(accountId, artifact.getItemId(), parentDocumentType, artifact.getType());
    
    // Update the balance based on the transaction type
    if (transactionType.equalsIgnoreCase(InventoryTransactionLeg.Type.IN.name())) {
        initialBalance = initialBalance.add(inventoryTransactionLeg.getQuantity());
    } else {
        initialBalance = initialBalance.subtract(inventoryTransactionLeg.getQuantity());
    }

    // Set the updated balance
    inventoryTransactionLeg.setBalance(initialBalance);

    // Save the transaction leg to the database and get its ID
    inventoryTransactionLeg.setId(inventoryTransactionLegDAO.save(inventoryTransactionLeg));

    // Return the newly created transaction leg
    return inventoryTransactionLeg;
  }

  
  /**
   * Calculates the current balance of inventory items for a given account, item, parent document type, and piece type.
   *
   * @param accountId The ID of the account.
   * @param itemId The ID of the item.
   * @param parentType The type of parent document.
   * @param pieceType The type of piece.
   * @return The current balance of inventory items.
   */
  private BigDecimal calculateBalance(long accountId, long itemId, String parentType, String pieceType) {
    // Find the last transaction leg for the given parameters
    InventoryTransactionLeg lastTransactionLeg = inventoryTransactionLegDAO
        .findLastByAccountIdAndItemIdAndParentType(accountId, itemId, parentType, pieceType);
    
    // Check if the last transaction leg has a balance
    if (lastTransactionLeg.getBalance() != null) {
      // Return the balance from the last transaction leg
      return lastTransactionLeg.getBalance();
    } else {
      // Return zero if no balance is found
      return BigDecimal.ZERO;
    }
  }
  
  
  /**
   * Creates a list of Bundle objects based on the provided JobCardItem and CutPiece list.
   *
   * @param jobCardItem The job card item to create bundles from.
   * @param jobCardItemPieces The list of cut pieces to create bundles from.
   * @return The list of created bundles.
   */
  private List<Bundle> createBundles(JobCardItem jobCardItem, List<CutPiece> jobCardItemPieces) {
    // Get the current authentication object
    Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
    
    // Check if the job card item pieces list is null or empty
    if (jobCardItemPieces == null || jobCardItemPieces.isEmpty()) {
      // Return an empty list if there are no pieces
      return new ArrayList<>();
    }
    
    // Create a new list to store the created bundles
    List<Bundle> bundles = new ArrayList<>();
    
    // Iterate over each cut piece in the list
    for (CutPiece cutPiece : jobCardItemPieces) {
      // Create a new bundle
      Bundle bundle = new Bundle();
      
      bundle.setItemId(jobCardItem.getItemId());
      bundle.setSku(jobCardItem.getSku());
      
      bundle.setJobCardId(jobCardItem.getJobCardId());
      bundle.setWrapQuantity(cutPiece.getQuantity());
      bundle.setType(cutPiece.getType());
      bundle.setCreatedAt(LocalDateTime.now());
      bundle.setCreatedBy(authentication.getName());
      bundles.add(bundle);
            
      // Save the bundle to the database and get its ID
      bundle.setId(bundleDAO.save(bundle));
      
      // Generate a random barcode for the bundle
      bundle.setBarcode(cryptographyService.generateRandomString(15));
      // Update the bundle in the database with the generated barcode
      bundle.setId(bundleDAO.save(bundle));
    }
    
    return bundles;
  }
  
	/**
	 * Receives inventory from a master barcode.
	 * 
	 * This method is responsible for receiving inventory from a master barcode.
	 * It retrieves the master bundle, finds the associated bundles, creates inventory transactions,
	 * and marks the master bundle as received.
	 * 
	 * @param masterId The ID of the master bundle.
	 * @param toAccount The ID of the account to transfer inventory to.
	 * @throws RuntimeException if masterId or toAccount is zero.
	 */
	@Transactional(rollbackFor = Exception.class, propagation = Propagation.NESTED)
	public void receiveInventoryFromMasterBarcode(long masterId, long toAccount) {
	    // Check if masterId or toAccount is zero
	    if (masterId == 0 || toAccount == 0) {
	        throw new RuntimeException("Master Barcode | Account can`t be empty");
	    }

	    // Retrieve the master bundle
	    MasterBundle masterBundle = masterBundleDAO.find(masterId);

	    // Retrieve the associated bundles
	    List<Bundle> bundles = bundleDAO.findByMasterId(masterId);
	    if (bundles == null || bundles.isEmpty()) {
	        return;
	    }

	    List<Long> bundleIds = bundles.stream().map(Bundle::getId).collect(Collectors.toList());
	    Map<Long, InventoryTransactionLeg> lastBundleIdInTransactionMap = inventoryTransactionLegDAO
	            .findLastTransactionByParentIdAndParentType(
	                    InventoryTransactionLeg.Type.IN.name(), 
	                    bundleIds, 
	                    InventoryArtifactType.BUNDLE.name())
	            .stream().collect(Collectors.toMap(InventoryTransactionLeg::getParentDocumentId, Function.identity()));

	    // Create an inventory transaction
	    InventoryTransaction transaction = createInventoryTransaction("Against Movement from Cutting to Stitching");
	    inventoryTransactionDAO.save(transaction);

	    // Iterate over the bundles and create inventory transaction legs
	    for (Bundle bundle : bundles) {
	        InventoryTransactionLeg lastInvTransaction = lastBundleIdInTransactionMap.getOrDefault(bundle.getId(), null);
	        if (lastInvTransaction != null) {
	            long fromAccount = lastInvTransaction.getAccountId();
	            createInventoryTransactionLeg(transaction, bundle, fromAccount, InventoryTransactionLeg.Type.OUT.name(),
	                    InventoryArtifactType.BUNDLE.name());
	            createInventoryTransactionLeg(transaction, bundle, toAccount, InventoryTransactionLeg.Type.IN.name(),
	                    InventoryArtifactType.BUNDLE.name());
	        }
	    }

	    // Mark the master bundle as received
	    masterBundle.setIsReceived(true);
	    masterBundleDAO.save(masterBundle);
	}

	/**
	 * Validates a list of JobCardItems by checking if the total production plus the production exceeds the actual production.
	 * @param cardItems the list of JobCardItems to be validated
	 * @throws RuntimeException if the validation fails
	 */
	private void validateItems(List<JobCardItem> cardItems) {

	    // Check if the list of cardItems is null or empty.
	    if (cardItems == null || cardItems.isEmpty()) {
	        throw new RuntimeException("Item cant be Empty | null");
	    }

	    // Iterate through each jobCardItem in the list.
	    for (JobCardItem jobCardItem : cardItems) {

	        // Compare the actual production with the jobCardItem's total production 
	        // plus its production.
	        int comparison = jobCardItem.getActualProduction()
	                .compareTo(
	                		jobCardItem.getTotalProduction()
	                		.add(jobCardItem.getProduction()));

	        // Check if the actual production is less than that sum.
	        if (comparison < 0) {
	            throw new RuntimeException(" Items cant be generated because it exceeds from limit of expected Production");
	        }
	    }
	}

	/**
	 * Validates whether the bundles of the selected items have been received against their master bundles.
	 * Throws a RuntimeException if any bundle's master bundle is missing or not received.
	 * 
	 * @param jobCardId the ID of the job card to which the items and bundles are associated
	 * @param jobCardItems a list of JobCardItem objects to be validated
	 * @throws RuntimeException if any bundle's master bundle is missing or not received
	 */
	private void checkAllBundleAreReceived(long jobCardId, List<JobCardItem> jobCardItems) {

	    // Check for null or empty job card items list
	    if (jobCardItems == null || jobCardItems.isEmpty()) {
	        return;
	    }

	    // Filter selected items and map their IDs
	    List<Long> itemIds = jobCardItems.stream()
	            .filter(JobCardItem::getIsSelected)
	            .map(JobCardItem::getItemId)
	            .collect(Collectors.toList());

	    // Retrieve bundles associated with the job card and item IDs
	    List<Bundle> bundles = bundleDAO.findByItemIdsAndCardId(itemIds, jobCardId);

	    // Map master bundle IDs to their corresponding master bundle objects
	    List<Long> masterBundleIds = bundles.stream()
	            .map(Bundle::getMasterBundleId)
	            .collect(Collectors.toList());

	    Map<Long, MasterBundle> idToMasterBundleMap = masterBundleDAO.findByIds(masterBundleIds).stream()
	            .collect(Collectors.toMap(MasterBundle::getId, Function.identity()));

	    // Validate received status of each bundle
	    for (Bundle bundle : bundles) {
	        MasterBundle masterBundle = idToMasterBundleMap.getOrDefault(bundle.getMasterBundleId(), null);
	        if (masterBundle == null || !masterBundle.getIsReceived()) {
	            throw new RuntimeException("Please Receive Bundles Against Master Bundles First to Create Finished Item");
	        }
	    }
	}

	
	private static final String STITCHING_OFFLINE_INVENTORY_TRANSACTION_NOTE = "Against Movement from Stitching to Stitched Offline Item";
	@Transactional(rollbackFor = Exception.class, propagation = Propagation.NESTED)
	public void createStitchingOfflineItemsFromJobCard(JobCard jobCard) {

	    List<JobCardItem> jobCardItems = jobCard.getItems();
	    List<JobCardItem> updatedItems = new ArrayList<>();
	    validateItems(jobCardItems);

	    checkAllBundleAreReceived(jobCard.getId(), jobCardItems);

	    for (JobCardItem item : jobCardItems) {
	        if (item.getProduction().compareTo(BigDecimal.ZERO) == 0) {
	            continue;
	        }

	        // Once the whole actual production is stitched, move the item's bundles out
	        if (item.getActualProduction().compareTo(item.getTotalProduction().add(item.getProduction())) == 0) {
	            List<Bundle> bundles = bundleDAO.findByItemIdAndCardId(item.getItemId(), jobCard.getId());
	            if (bundles != null && !bundles.isEmpty()) {
	                List<Long> bundleIds = bundles.stream().map(Bundle::getId).collect(Collectors.toList());
	                Map<Long, InventoryTransactionLeg> lastBundleIdInTransactionMap = inventoryTransactionLegDAO
	                        .findLastTransactionByParentIdAndParentType(
	                                InventoryTransactionLeg.Type.IN.name(),
	                                bundleIds,
	                                InventoryArtifactType.BUNDLE.name())
	                        .stream()
	                        .collect(Collectors.toMap(InventoryTransactionLeg::getParentDocumentId, Function.identity()));

	                InventoryTransaction transaction = createInventoryTransaction(STITCHING_OFFLINE_INVENTORY_TRANSACTION_NOTE );
	                inventoryTransactionDAO.save(transaction);
	                for (Bundle bundle : bundles) {
	                    InventoryTransactionLeg lastInvTransaction = lastBundleIdInTransactionMap.getOrDefault(bundle.getId(), null);
	                    if (lastInvTransaction != null) {
	                        long fromAccount = lastInvTransaction.getAccountId();
	                        createInventoryTransactionLeg(transaction, bundle, fromAccount, InventoryTransactionLeg.Type.OUT.name(),
	                                InventoryArtifactType.BUNDLE.name());
	                    }
	                }
	            }
	        }
	        List<StitchingOfflineItem> stitchingOfflineItems = createStitchingOfflineItems(item);
	        createTransactions(stitchingOfflineItems, jobCard.getToAccountId(), InventoryArtifactType.STITCHING_OFFLINE.name());
	        item.setTotalProduction(item.getTotalProduction().add(item.getProduction()));
	        item.setJobCardId(jobCard.getId());

	        updatedItems.add(item);
	    }

	    jobCardItemDAO.saveAll(updatedItems);
	}

	/**
	 * Creates a list of StitchingOfflineItem objects based on the given JobCardItem.
	 *
	 * @param jobCardItem The JobCardItem object to create StitchingOfflineItem objects from.
	 * @return A list of StitchingOfflineItem objects.
	 */
	public List<StitchingOfflineItem> createStitchingOfflineItems(JobCardItem jobCardItem) {
	    // Get the current authentication object
	    Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
	    
	    // Initialize an empty list to store the created items
	    List<StitchingOfflineItem> items = new ArrayList<>();
	    
	    // Check if the jobCardItem is not null
	    if (jobCardItem != null) {
	        // Loop through the production quantity of the jobCardItem
	        for (int i = 1; i <= jobCardItem.getProduction().intValue(); i++) {
	            // Create a new StitchingOfflineItem object
	            StitchingOfflineItem stitchingOfflineItem = new StitchingOfflineItem();
	            
	            // Set the timestamp and username of the creator
	            stitchingOfflineItem.setCreatedAt(LocalDateTime.now());
	            stitchingOfflineItem.setCreatedBy(authentication.getName());
	            
	            // Set the other properties of the StitchingOfflineItem object
	            stitchingOfflineItem.setItemId(jobCardItem.getItemId());
	            stitchingOfflineItem.setSku(jobCardItem.getSku());
	            stitchingOfflineItem.setJobCardId(jobCardItem.getJobCardId());
	            stitchingOfflineItem.setIsQa(false);
	            
	            // Save the StitchingOfflineItem object to the database and get its ID
	            long id = stitchingOfflineItemDAO.save(stitchingOfflineItem);
	            stitchingOfflineItem.setId(id);
	            
	            // Generate a random barcode for the StitchingOfflineItem object
	            stitchingOfflineItem.setBarcode(cryptographyService.generateRandomString(15));
	            
	            // Save the updated StitchingOfflineItem object to the database
	            stitchingOfflineItemDAO.save(stitchingOfflineItem);
	            
	            // Add the saved StitchingOfflineItem object to the list
	            items.add(stitchingOfflineItem);
	        }
	    }
	    
	    // Return the list of created StitchingOfflineItem objects
	    return items;
	}

	/**
	 * Finds inventory transaction legs by account ID.
	 * @param accountId the ID of the account to search for
	 * @return a list of inventory transaction legs associated with the account ID
	 */
	public List<InventoryTransactionLeg> findTransactionByAccountId(long accountId) {

	    // Find inventory transaction legs by account ID
	    List<InventoryTransactionLeg> legs = inventoryTransactionLegDAO.findByAccountId(accountId);

	    // Map transaction IDs from legs to a list
	    List<Long> transactionIds = legs.stream().map(InventoryTransactionLeg::getTransactionId).collect(Collectors.toList());

	    // Create a map of inventory transactions by ID
	    Map<Long, InventoryTransaction> idToTransactionMap = inventoryTransactionDAO.findByIds(transactionIds).stream()
	            .collect(Collectors.toMap(InventoryTransaction::getId, Function.identity()));

	    // Set transaction for each leg using the map
	    legs.forEach(leg -> leg.setTransaction(idToTransactionMap.get(leg.getTransactionId())));

	    return legs;
	}

	private static final String AGAINST_FINISHED_ITEM_INVENTORY_TRANSACTION_REMARKS = "Against Movement from Stitching to Packaging After QA";
	/**
	 * Marks finished items as approved and creates inventory transactions accordingly.
	 * 
	 * @param fItemIds List of IDs of the finished items to be marked as approved.
	 * @param toAccount The account to which the items should be transferred.
	 * @throws RuntimeException if the list of finished item IDs is empty or the account is zero.
	 */
	@Transactional(rollbackFor = Exception.class)
	public void markFinishedItemsApproved(List<Long> fItemIds, long toAccount) {

	    // Check input parameters
	    if (fItemIds.isEmpty() || toAccount == 0) {
	        throw new RuntimeException("Finished Item Ids | Account can`t be empty");
	    }

	    // Find finished items by IDs
	    List<FinishedItem> finishedItems = finishedItemDAO.findByIds(fItemIds);
	    if (finishedItems == null || finishedItems.isEmpty()) {
	        return;
	    }

	    // Get last finished item ID to transaction leg mapping
	    List<Long> finishedItemIds = finishedItems.stream()
	            .map(FinishedItem::getId)
	            .collect(Collectors.toList());
	    Map<Long, InventoryTransactionLeg> lastFinishedItemIdInTransactionMap = inventoryTransactionLegDAO
	            .findLastTransactionByParentIdAndParentType(
	                    InventoryTransactionLeg.Type.IN.name(),
	                    finishedItemIds,
	                    InventoryArtifactType.FINISHED_ITEM.name())
	            .stream()
	            .collect(Collectors.toMap(InventoryTransactionLeg::getParentDocumentId, Function.identity()));

	    // Create and save inventory transaction
	    InventoryTransaction transaction = createInventoryTransaction(AGAINST_FINISHED_ITEM_INVENTORY_TRANSACTION_REMARKS );
	    inventoryTransactionDAO.save(transaction);

	    // Create inventory transaction legs for each finished item
	    for (FinishedItem finishedItem : finishedItems) {
	        InventoryTransactionLeg lastInvTransaction = lastFinishedItemIdInTransactionMap.getOrDefault(finishedItem.getId(), null);
	        if (lastInvTransaction != null) {
	            long fromAccount = lastInvTransaction.getAccountId();
	            createInventoryTransactionLeg(
	                    transaction,
	                    finishedItem,
	                    fromAccount,
	                    InventoryTransactionLeg.Type.OUT.name(),
	                    InventoryArtifactType.FINISHED_ITEM.name());
	            createInventoryTransactionLeg(
	                    transaction,
	                    finishedItem,
	                    toAccount,
	                    InventoryTransactionLeg.Type.IN.name(),
	                    InventoryArtifactType.FINISHED_ITEM.name());
	        }
	        finishedItem.setIsQa(true);
	    }
	    finishedItemDAO.saveAll(finishedItems);
	}

	/**
	 * Creates inventory transactions for finished items against stitched items.
	 * Does nothing if the items are null or the finished account ID is zero.
	 * 
	 * @param wrapper The wrapper containing the items and account ID for finished items.
	 */
	@Transactional(rollbackFor = Exception.class)
	public void createFinishedItemsAgainstStitchedItems(StitchedItemWrapper wrapper) {

	    // Check if the items are null or the account ID is zero
	    if (wrapper.getItems() == null || wrapper.getFinishedAccountId() == 0) {
	        return;
	    }

	    // Get authentication object
	    Authentication authentication = SecurityContextHolder.getContext().getAuthentication();

	    // Initialize variables
	    List<StitchingOfflineItem> stitchingOfflineItems = wrapper.getItems();
	    List<FinishedItem> finishedItems = new ArrayList<>();
	    
	    // Get stitched item IDs
	    List<Long> stitchedItemIds = stitchingOfflineItems.stream()
	            .map(StitchingOfflineItem::getId)
	            .collect(Collectors.toList());

	    // Get inventory transaction legs for stitched items
	    Map<Long, InventoryTransactionLeg> lastStitchedIdInTransactionMap = inventoryTransactionLegDAO
	            .findLastTransactionByParentIdAndParentType(
	                    InventoryTransactionLeg.Type.IN.name(),
	                    stitchedItemIds,
	                    InventoryArtifactType.STITCHING_OFFLINE.name())
	            .stream()
	            .collect(Collectors.toMap(InventoryTransactionLeg::getParentDocumentId, Function.identity()));
	    
	    // Get pre-created finished item IDs
	    List<Long> preCreatedFinishedItemIds = finishedItemDAO.findByStitchedItemIds(stitchedItemIds)
	            .stream()
	            .map(FinishedItem::getId)
	            .collect(Collectors.toList());
	    
	    // Get inventory transaction legs for pre-created finished items
	    Map<Long, InventoryTransactionLeg> lastFinishedItemInTransactionMap = inventoryTransactionLegDAO
	            .findLastTransactionByParentIdAndParentType(
	                    InventoryTransactionLeg.Type.IN.name(),
	                    preCreatedFinishedItemIds,
	                    InventoryArtifactType.FINISHED_ITEM.name())
	            .stream()
	            .collect(Collectors.toMap(InventoryTransactionLeg::getParentDocumentId, Function.identity()));

	    // Create inventory transaction
	    InventoryTransaction transaction = createInventoryTransaction("Against Movement From Stitching Offline to Finished Item");

	    // Iterate over stitching offline items
	    for (StitchingOfflineItem stitchingOfflineItem : stitchingOfflineItems) {
	        if (stitchingOfflineItem.getQaStatus().equalsIgnoreCase("APPROVED")) {
	            
	        	FinishedItem preCreatedItem = finishedItemDAO.findByStitchedItem(stitchingOfflineItem.getId());
	            if (preCreatedItem == null) {
	                
	            	FinishedItem finishedItem = new FinishedItem();
	                
	            	finishedItem.setItemId(stitchingOfflineItem.getItemId());
	                finishedItem.setSku(stitchingOfflineItem.getSku());
	                finishedItem.setBarcode(stitchingOfflineItem.getBarcode());
	                finishedItem.setCreatedBy(authentication.getName());
	                finishedItem.setCreatedAt(LocalDateTime.now());
	                finishedItem.setStitchedItemId(stitchingOfflineItem.getId());
	                finishedItem.setJobCardId(stitchingOfflineItem.getJobCardId());
	                finishedItem.setIsQa(false);
	                finishedItem.setId(finishedItemDAO.save(finishedItem));
	                
	                finishedItems.add(finishedItem);
	                
	                InventoryTransactionLeg lastInvTransaction = lastStitchedIdInTransactionMap
	                        .getOrDefault(stitchingOfflineItem.getId(), null);
	                
	                if (lastInvTransaction != null) {
	                    long fromAccount = lastInvTransaction.getAccountId();
	                    createInventoryTransactionLeg(
	                            transaction,
	                            stitchingOfflineItem,
	                            fromAccount,
	                            InventoryTransactionLeg.Type.OUT.name(),
	                            InventoryArtifactType.STITCHING_OFFLINE.name());
	                }
	                
	                stitchingOfflineItem.setIsQa(true);
	            } else {

	                InventoryTransactionLeg lastInvTransaction = lastFinishedItemInTransactionMap
	                        .getOrDefault(preCreatedItem.getId(), null);
	                
	                if (lastInvTransaction != null) {
	                    long fromAccount = lastInvTransaction.getAccountId();
	                    createInventoryTransactionLeg(
	                            transaction,
	                            preCreatedItem,
	                            fromAccount,
	                            InventoryTransactionLeg.Type.OUT.name(),
	                            InventoryArtifactType.FINISHED_ITEM.name());
	                }
	                
	                finishedItems.add(preCreatedItem);
	                
	            }
	        }
	    }
	    
	    for (FinishedItem finishedItem : finishedItems) {
	    	createInventoryTransactionLeg(
	    			transaction,
	    			finishedItem,
	    			wrapper.getFinishedAccountId(),
	    			InventoryTransactionLeg.Type.IN.name(),
	    			InventoryArtifactType.FINISHED_ITEM.name());
	    }
	    stitchingOfflineItemDAO.saveAll(wrapper.getItems());
	}

	/**
	 * Segregates finished items into different categories based on their QA status and account ID.
	 * Does nothing if the wrapper or its items are null.
	 * 
	 * @param wrapper The wrapper containing the finished items to be segregated.
	 * 
	 * @see FinishedItemWrapper
	 * @see FinishedItem
	 * @see InventoryTransaction
	 * @see InventoryTransactionLeg
	 */
	@Transactional(rollbackFor = Exception.class, propagation = Propagation.NESTED)
	public void segregateFinishedItems(FinishedItemWrapper wrapper) {

	    // Check for null wrapper
	    if (wrapper == null || wrapper.getItems() == null) {
	        return;
	    }
	    
	    // Get the list of finished items from the wrapper
	    List<FinishedItem> items = wrapper.getItems();
	    
	    // Create a list to store the updated finished items
	    List<FinishedItem> updatedItems = new ArrayList<>();

	    // Get the IDs of the finished items and their corresponding stitched item IDs
	    List<Long> finishedItemIds = items.stream().map(FinishedItem::getId).collect(Collectors.toList());
	    List<Long> stitchedItemIds = items.stream().map(FinishedItem::getStitchedItemId).collect(Collectors.toList());

	    // Get the last inventory transaction legs for the finished items
	    Map<Long, InventoryTransactionLeg> lastFinishedItemIdInTransactionMap = inventoryTransactionLegDAO
	            .findLastTransactionByParentIdAndParentType(
	                    InventoryTransactionLeg.Type.IN.name(),
	                    finishedItemIds,
	                    InventoryArtifactType.FINISHED_ITEM.name())
	            .stream()
	            .collect(Collectors
	                    .toMap(InventoryTransactionLeg::getParentDocumentId, Function.identity()));

	    // Get the last inventory transaction legs for the stitched items
	    Map<Long, InventoryTransactionLeg> lastStitchedItemOutTransactionMap = inventoryTransactionLegDAO
	            .findLastTransactionByParentIdAndParentType(
	                    InventoryTransactionLeg.Type.OUT.name(),
	                    stitchedItemIds,
	                    InventoryArtifactType.STITCHING_OFFLINE.name())
	            .stream()
	            .collect(Collectors
	                    .toMap(InventoryTransactionLeg::getParentDocumentId, Function.identity()));

	    // Create a new inventory transaction
	    InventoryTransaction transaction = createInventoryTransaction("Against Segregation of Finished Items");

	    // Iterate over the finished items and segregate them based on their QA status and account ID
	    for (FinishedItem finishedItem : items) {
	        
	        // Get the last inventory transaction leg for the current finished item
	        InventoryTransactionLeg lastInvTransaction = lastFinishedItemIdInTransactionMap
	                .getOrDefault(finishedItem.getId(), null);
	        
	        // Mark the finished item as QA-checked
	        finishedItem.setIsQa(true);
	        
	        if (finishedItem.getQaStatus().equalsIgnoreCase("ALTER") && lastInvTransaction != null) {
	            long fromAccount = lastInvTransaction.getAccountId();
	            createInventoryTransactionLeg(
	                    transaction,
	                    finishedItem,
	                    fromAccount,
	                    InventoryTransactionLeg.Type.OUT.name(),
	                    InventoryArtifactType.FINISHED_ITEM.name());
	            
	            long stitchedItemId = finishedItem.getStitchedItemId();
	            
	            InventoryTransactionLeg lastOutTransaction = lastStitchedItemOutTransactionMap
	                    .getOrDefault(stitchedItemId, null);
	            
	            createInventoryTransactionLeg(
	                    transaction,
	                    finishedItem,
	                    lastOutTransaction.getAccountId(),
	                    InventoryTransactionLeg.Type.IN.name(),
	                    InventoryArtifactType.FINISHED_ITEM.name());
	        }

	        if (finishedItem.getQaStatus().equalsIgnoreCase("APPROVED")) {
	            if (finishedItem.getAccountId() != 0) {
	                if (lastInvTransaction != null) {
	                    long fromAccount = lastInvTransaction.getAccountId();
	                    createInventoryTransactionLeg(
	                            transaction,
	                            finishedItem,
	                            fromAccount,
	                            InventoryTransactionLeg.Type.OUT.name(),
	                            InventoryArtifactType.FINISHED_ITEM.name());
	                    createInventoryTransactionLeg(
	                            transaction,
	                            finishedItem,
	                            finishedItem.getAccountId(),
	                            InventoryTransactionLeg.Type.IN.name(),
	                            InventoryArtifactType.FINISHED_ITEM.name());
	                }
	                finishedItem.setIsSegregated(true);
	            }
	        }
	        updatedItems.add(finishedItem);
	    }
	    finishedItemDAO.saveAll(updatedItems);
	}
	
	/**
	 * Finds and returns a list of InventorySummary objects for a given account ID.
	 *
	 * @param accountId the ID of the account to find inventory summary for
	 * @return a list of InventorySummary objects representing the inventory for the specified account
	 */
	public List<InventorySummary> findItemSummaryByAccountId(long accountId) {
	  
	  return inventoryTransactionLegDAO.findSummaryByAccountId(accountId);
	 
	}
	
}
