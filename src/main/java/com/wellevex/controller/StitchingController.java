/*
 * Handles the stitching pages under /stitching; the class carries the @StitchingRole annotation.
 * The root path redirects to the receive-inventory form, which receives inventory by master id
 * into a chosen account. The page pairs that change data follow Post/Redirect/Get: a GET fills the
 * model with account choices and a backing object, the POST hands the bound values to
 * InventoryService, and the result comes back as a flash message after a redirect. The listing
 * pages forward optional filters to the services. Barcode generation returns the service's
 * ResponseEntity directly, without a view.
 */
package com.wellevex.controller;

import com.wellevex.auth.StitchingRole;
import com.wellevex.model.ctp.JobCard;
import com.wellevex.model.ctp.StitchingOfflineItem;
import com.wellevex.service.BarcodeService;
import com.wellevex.service.BundleService;
import com.wellevex.service.InventoryAccountService;
import com.wellevex.service.InventoryService;
import com.wellevex.service.JobCardService;
import com.wellevex.service.LocationService;

import java.util.Arrays;
import java.util.List;

import org.springframework.core.io.InputStreamResource;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.servlet.mvc.support.RedirectAttributes;

@Controller
@StitchingRole
@RequestMapping(value = "/stitching")
public class StitchingController {

    /**
     * All six services are injected through the constructor and shared by every handler.
     */
    private final InventoryAccountService inventoryAccountService;
    private final JobCardService jobCardService;
    private final InventoryService inventoryService;
    private final BundleService bundleService;
    private final BarcodeService barcodeService;
    private final LocationService locationService;

    public StitchingController(InventoryAccountService inventoryAccountService, JobCardService jobCardService, InventoryService inventoryService, BundleService bundleService, BarcodeService barcodeService, LocationService locationService) {
        this.inventoryAccountService = inventoryAccountService;
        this.jobCardService = jobCardService;
        this.inventoryService = inventoryService;
        this.bundleService = bundleService;
        this.barcodeService = barcodeService;
        this.locationService = locationService;
    }

    @GetMapping
    public String homePage(Model model){
        return  "redirect:/stitching/receive-inventory";
    }

    @GetMapping(value = "/receive-inventory")
    public String receiveInventoryForm(Model model){
        // The 2l long literal selects the accounts offered in the form. The same value is used by
        // the stitching-item form below.
        model.addAttribute("accounts", inventoryAccountService.findInventoryAccounts(2l));
        model.addAttribute("cutPieceTypes", jobCardService.getAllPieceTypes());
        return "stitching/receive-inventory";
    }

    @PostMapping(value = "/receive-inventory")
    public String receiveInventoryToStitchingAccount(RedirectAttributes redirectAttributes, @RequestParam("master-id") long masterId,  @RequestParam("account-id") long accountId){
     try{
         // If the service throws, the message becomes the error flash, and the form is shown again
         // after the redirect.
         inventoryService.receiveInventoryFromMasterBarcode(masterId, accountId);
         redirectAttributes.addFlashAttribute("success", "Inventory Success Received");
        }catch (Exception ex){
         redirectAttributes.addFlashAttribute("error", ex.getMessage());
        }
        return "redirect:/stitching/receive-inventory";
    }

    @GetMapping(value = "/inventory-accounts")
    public String getInventoryAccounts(
            @RequestParam(value = "id", required = false) String id,
            @RequestParam(value = "title", required = false) String title,
            @RequestParam(value = "active", required = false) String active,
            @RequestParam(value = "created-by", required = false) String createdBy,
            @RequestParam(value = "start-date", required = false) String startDate,
            @RequestParam(value = "end-date", required = false) String endDate,
            @RequestParam(value = "site-id", required = false) String siteId,
            @RequestParam(value = "count", required = false) Long count,
            Model model) {
        // The listing passes the user's filters followed by the fixed arguments "PROCESS", "2" and
        // false; only the second of these differs from the quality-control listing.
        model.addAttribute("accounts", inventoryAccountService.getInventoryAccounts(id, title, active, createdBy, startDate, endDate, siteId, count, "PROCESS", "2", false));
        model.addAttribute("locations", locationService.findAll());
        return "stitching/inventory-accounts";
    }
    @GetMapping(value = "/stitching-offline-items")
    public String getStitchingOfflineItems(
            @RequestParam(value = "id", required = false) String id,
            @RequestParam(value = "item-id", required = false) String itemId,
            @RequestParam(value = "sku", required = false) String sku,
            @RequestParam(value = "start-date", required = false) String startDate,
            @RequestParam(value = "end-date", required = false) String endDate,
            @RequestParam(value = "job-card-id", required = false) String jobCardId,
            @RequestParam(value = "count", required = false) Long count,
            Model model) {
        // Omitted filters arrive as null and are passed through. The String arguments are
        // positional, so their order must match BundleService.getStitchedOfflineItems.
        List<StitchingOfflineItem> itemList = bundleService.getStitchedOfflineItems(id, itemId, sku, startDate, endDate, jobCardId, count);
        model.addAttribute("items", itemList);
        return "stitching/stitched-offline-items";
    }

    @GetMapping(value = "/create-stitching-items")
    public String showStitchingItemsForm(Model model) {
        model.addAttribute("accounts", inventoryAccountService.findInventoryAccounts(2l));
        // The JobCard built here backs the form fields and is rebuilt from the submission by
        // @ModelAttribute in the POST below.
        model.addAttribute("jobCard", jobCardService.createNewJobCard());
        return "stitching/stitching-item-form";
    }

    @PostMapping(value = "/create-stitching-items")
    public String createStitchedOfflineItems(
            @ModelAttribute JobCard jobCard, RedirectAttributes ra, Model model) {
        try{
            // Failures are caught and shown as an error flash. On success or failure the redirect
            // goes to the offline-item list, not back to the form.
            inventoryService.createStitchingOfflineItemsFromJobCard(jobCard);
            ra.addFlashAttribute("success", "Finished Item Created Successfully");
        } catch (Exception exception){
            ra.addFlashAttribute("error", exception.getMessage());
        }
        return "redirect:/stitching/stitching-offline-items";
    }

    /**
     * Spring binds repeated ids parameters, or a comma-separated value, into the Long array.
     * Arrays.asList wraps that array as a fixed-size list. Exceptions are declared rather than
     * caught, so a failure goes to Spring's error handling instead of a flash message.
     */
    @PostMapping(value = "/generate-barcodes")
    public ResponseEntity<InputStreamResource> generateBarcode(@RequestParam(name = "ids") Long[] ids,
                                                               @RequestParam(name = "artifactType")String artifactType) throws Exception {
        return barcodeService.generateBarcodes(Arrays.asList(ids), artifactType);
    }


}
