/*
 * Handles the quality-control pages under /quality-control; the class carries the @QCRole
 * annotation. The root path redirects to the finished-item list. The two listing pages pass
 * optional query filters straight to the services. The finished-item form works as a GET/POST
 * pair: the GET sends an empty StitchedItemWrapper and the account choices, and the POST binds the
 * submitted wrapper and asks InventoryService to create finished items. Every POST ends in a
 * redirect, and the outcome travels as a one-time flash message.
 */
package com.wellevex.controller;

import com.wellevex.auth.QCRole;
import com.wellevex.model.ctp.FinishedItem;
import com.wellevex.model.ctp.StitchedItemWrapper;
import com.wellevex.service.BundleService;
import com.wellevex.service.InventoryAccountService;
import com.wellevex.service.InventoryService;
import com.wellevex.service.LocationService;

import java.util.List;

import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.servlet.mvc.support.RedirectAttributes;

@Controller
@QCRole
@RequestMapping(value = "/quality-control")
public class QualityControlController {


    private final InventoryAccountService inventoryAccountService;
    private final BundleService bundleService;
    private final LocationService locationService;
    private final InventoryService inventoryService;

    public QualityControlController(InventoryAccountService inventoryAccountService, BundleService bundleService, LocationService locationService, InventoryService inventoryService) {
        this.inventoryAccountService = inventoryAccountService;
        this.bundleService = bundleService;
        this.locationService = locationService;
        this.inventoryService = inventoryService;
    }

    @GetMapping
    public String homePage(Model model){
        return "redirect:/quality-control/qc-finished-items";
    }
    /**
     * Works like the packaging listing, except that the user's filters are followed by the fixed
     * arguments "PROCESS", "4" and false.
     */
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
        model.addAttribute("accounts", inventoryAccountService.getInventoryAccounts(id, title, active, createdBy, startDate, endDate, siteId, count, "PROCESS", "4", false));
        model.addAttribute("locations", locationService.findAll());
        return "quality-control/inventory-accounts";
    }



    /**
     * Absent filters bind as null and are handed to the service as null. The order of the String
     * arguments must match BundleService.getFinishedItem, because a swap would compile without
     * complaint.
     */
    @GetMapping(value = "/qc-finished-items")
    public String getFinishedItems(
            @RequestParam(value = "id", required = false) String id,
            @RequestParam(value = "item-id", required = false) String itemId,
            @RequestParam(value = "sku", required = false) String sku,
            @RequestParam(value = "start-date", required = false) String startDate,
            @RequestParam(value = "end-date", required = false) String endDate,
            @RequestParam(value = "job-card-id", required = false) String jobCardId,
            @RequestParam(value = "count", required = false) Long count,
            Model model) {
        List<FinishedItem> itemList = bundleService.getFinishedItem(id, itemId, sku, startDate, endDate, jobCardId, count);
        model.addAttribute("items", itemList);
        return "quality-control/qc-items-list";
    }

    @GetMapping(value = "/qc-finished-item")
    public String getAddFinishedItemForQCForm(Model model) {
        // The lowercase l makes 5 a long literal; the value picks which accounts the form offers.
        model.addAttribute("accounts", inventoryAccountService.findInventoryAccounts(5l));
        // The empty wrapper gives the form fields a backing object, so the POST below can rebuild
        // a StitchedItemWrapper from the submitted fields through @ModelAttribute.
        model.addAttribute("wrapper", new StitchedItemWrapper());
        return "quality-control/qc-items-form";
    }

    @PostMapping(value = "/qc-finished-item")
    public String postFinishedItemsAfterQc(@ModelAttribute StitchedItemWrapper wrapper, RedirectAttributes redirectAttributes){
        // Any exception from the service, checked or unchecked, is caught and its message becomes
        // the error flash. The redirect below therefore happens on both success and failure.
        try{
            inventoryService.createFinishedItemsAgainstStitchedItems(wrapper);
            // A flash attribute survives exactly one redirect, so the message appears once on the
            // list page and not again on refresh.
            redirectAttributes.addFlashAttribute("success", " Finished Items Are Generated Against Stitched Items");
        }catch (Exception ex){
            redirectAttributes.addFlashAttribute("error", ex.getMessage());
        }
        return "redirect:/quality-control/qc-finished-items";
    }



}
