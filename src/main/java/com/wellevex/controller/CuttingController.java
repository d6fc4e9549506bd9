/*
 * Handles the cutting screens under /cutting: a form for receiving job card inventory, account and
 * bundle lists filtered by optional query parameters, master bundle creation, and barcode file
 * generation. Read handlers fill the model from the services and return a view name. Form posts
 * call one service method inside a try block and always redirect, carrying the outcome as a
 * success or error flash attribute. The flash survives the redirect, and a browser refresh does
 * not resubmit the form. The barcode post instead returns the service's response directly.
 */
package com.wellevex.controller;

import com.wellevex.auth.CuttingRole;
import com.wellevex.dao.ctp.BundleWrapper;
import com.wellevex.model.ctp.JobCardWrapper;
import com.wellevex.service.BarcodeService;
import com.wellevex.service.BundleService;
import com.wellevex.service.InventoryAccountService;
import com.wellevex.service.InventoryService;
import com.wellevex.service.JobCardService;
import com.wellevex.service.LocationService;

import java.util.Arrays;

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
@CuttingRole
@RequestMapping("/cutting")
public class CuttingController {

    private final InventoryAccountService inventoryAccountService;
    private final JobCardService jobCardService;
    private final InventoryService inventoryService;
    private final LocationService locationService;
    private final BundleService bundleService;
    private final BarcodeService barcodeService;

    /**
     * Spring supplies all six services through this constructor; the fields are final, so each is
     * set exactly once.
     */
    public CuttingController(InventoryAccountService inventoryAccountService,
                             JobCardService jobCardService,
                             InventoryService inventoryService,
                             LocationService locationService,
                             BundleService bundleService, BarcodeService barcodeService
    ) {
        this.inventoryAccountService = inventoryAccountService;
        this.jobCardService = jobCardService;
        this.inventoryService = inventoryService;
        this.locationService = locationService;
        this.bundleService = bundleService;
        this.barcodeService = barcodeService;
    }

    @GetMapping
    public String homePage(Model model) {
        // The bare /cutting path has no page of its own and sends the browser to the receive form.
        return "redirect:/cutting/receive-inventory";
    }

    @GetMapping("/receive-inventory")
    public String receiveInventoryForm(Model model) {
        // The form needs the cutting accounts and piece types as choices, plus an empty
        // JobCardWrapper for the form fields to bind into on submit.
        model.addAttribute("accounts", inventoryAccountService.getAllCuttingAccounts());
        model.addAttribute("cutPieceTypes", jobCardService.getAllPieceTypes());
        model.addAttribute("wrapper", new JobCardWrapper());//bind form,
        return "cutting/receive-inventory";
    }

    @GetMapping("/inventory-accounts")
    public String getInventoryAccounts(@RequestParam(value = "id", required = false) String id,
                                       @RequestParam(value = "title", required = false) String title,
                                       @RequestParam(value = "active", required = false) String active,
                                       @RequestParam(value = "created-by", required = false) String createdBy,
                                       @RequestParam(value = "start-date", required = false) String startDate,
                                       @RequestParam(value = "end-date", required = false) String endDate,
                                       @RequestParam(value = "site-id", required = false) String siteId,
                                       @RequestParam(value = "count", required = false) Long count,
                                       Model model) {
        // Every filter is optional and arrives as null when absent. The last three arguments are
        // fixed, so this page always passes "PROCESS", "1" and false, whereas the finishing page
        // passes "5" in the same slot.
        model.addAttribute("accounts",
                inventoryAccountService.getInventoryAccounts(id, title, active, createdBy,
                        startDate, endDate, siteId, count, "PROCESS", "1", false));
        model.addAttribute("locations", locationService.findAll());
        return "cutting/inventory-accounts";
    }

    @PostMapping("/receive-inventory")
    public String receiveInventoryToCuttingAccount(Model model,
                                                   RedirectAttributes redirectAttributes,
                                                   @RequestParam("job-card-id") long jobCardId,
                                                   @ModelAttribute JobCardWrapper wrapper
    ) {
        // The job card id is a required primitive, so a missing or non-numeric value fails binding
        // before this method runs and never reaches the catch below. Any exception from the
        // service becomes an error flash, and the redirect happens either way.
        try {
            inventoryService.receiveJobCardInventory(jobCardId, wrapper);
            redirectAttributes.addFlashAttribute("success", "Inventory Success Received");
        } catch (Exception ex) {
            redirectAttributes.addFlashAttribute("error", ex.getMessage());
        }
        return "redirect:/cutting/receive-inventory";
    }

    @GetMapping("/generate-master-barcode")
    public String showMasterBundleForm(Model model) {
        // Empty wrapper that the generate-master-barcode form binds its fields into.
        model.addAttribute("wrapper", new BundleWrapper());
        return "cutting/generate-master-barcode";
    }


    @PostMapping("/generate-master-barcode")
    public String generateMasterBarcode(@ModelAttribute BundleWrapper wrapper,
                                        RedirectAttributes redirectAttributes, Model model) {
        try {
            // The id of the new master bundle goes into the message; an id of 42 yields
            // "Successfully Created Master Bundle : 42".
            long id = bundleService.createMasterBundle(wrapper);
            redirectAttributes.addFlashAttribute("success", "Successfully Created Master Bundle : " + id);
        } catch (Exception e) {
            redirectAttributes.addFlashAttribute("error", e.getMessage());
        }
        // Redirecting back to the form keeps the user on the same page, with a fresh empty wrapper
        // ready for the next bundle.
        return "redirect:/cutting/generate-master-barcode";// form post back
    }

    @GetMapping("/bundles")
    public String showBundles(@RequestParam(value = "id", required = false) String id,
                              @RequestParam(value = "sku", required = false) String sku,
                              @RequestParam(value = "jc-id", required = false) String jobCardId,
                              @RequestParam(value = "master-id", required = false) String masterId,
                              @RequestParam(value = "type", required = false) String type,
                              @RequestParam(value = "status", required = false) String status,
                              @RequestParam(value = "start-date", required = false) String startDate,
                              @RequestParam(value = "end-date", required = false) String endDate,
                              @RequestParam(value = "count", required = false) Long count,
                              Model model
    ) {
        // Filters pass straight through as strings, nulls included; count is a nullable Long that
        // the service receives unchanged. The piece types are added under "types", the same list
        // the receive form uses.
        model.addAttribute("bundles", bundleService.getBundles(
                id, sku, jobCardId, masterId, type, status, startDate, endDate, count));
        model.addAttribute("types", jobCardService.getAllPieceTypes());
        return "cutting/bundles";
    }

    @GetMapping("/master-bundles")
    public String showMasterBundles(@RequestParam(value = "id", required = false) String id,
                                    @RequestParam(value = "jc-id", required = false) String jobCardId,
                                    @RequestParam(value = "start-date", required = false) String startDate,
                                    @RequestParam(value = "end-date", required = false) String endDate,
                                    @RequestParam(value = "count", required = false) Long count,
                                    Model model) {

        // Same pass-through pattern as the bundle list, with a smaller filter set: id, job card
        // id, date range and count.
        model.addAttribute("masterBundles", bundleService.getMasterBundles(
                id, jobCardId, startDate, endDate, count));
        return "cutting/master-bundles";
    }

    @GetMapping("/get-child-bundles")
    public String showBundlesFromMaster(@RequestParam("master-id") long masterId, Model model) {
        // master-id is required and must parse as a long; the view lists the bundles the service
        // returns for that master.
        model.addAttribute("bundles", bundleService.findBundlesByMasterId(masterId));
        return "cutting/child-bundles";
    }

    @PostMapping("/generate-barcodes")
    public ResponseEntity<InputStreamResource> generateBarcode(@RequestParam(name = "ids", required = true) Long[] ids,
                                                               @RequestParam(name = "artifactType", required = true) String artifactType) throws Exception {
        // Arrays.asList wraps the ids array in a fixed-size list. Unlike the form posts, nothing
        // is caught here: any exception from the service propagates out of the handler instead of
        // becoming a flash message.
        return barcodeService.generateBarcodes(Arrays.asList(ids), artifactType);
    }
}
