/*
 * Serves the packaging pages under /packaging; the class carries the @PackagingRole annotation. A
 * request to the bare path is redirected to the inventory-accounts listing. That listing forwards
 * its optional query filters unchanged to InventoryAccountService and adds the full location list
 * for the view.
 */
package com.wellevex.controller;

import com.wellevex.auth.PackagingRole;
import com.wellevex.service.InventoryAccountService;
import com.wellevex.service.LocationService;

import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;

@Controller
@PackagingRole
@RequestMapping(value = "/packaging")
public class PackagingController {


    /**
     * Both services arrive through the constructor and are final, so each request handler shares
     * the same instances.
     */
    private final InventoryAccountService inventoryAccountService;
    private final LocationService locationService;

    public PackagingController(InventoryAccountService inventoryAccountService, LocationService locationService) {
        this.inventoryAccountService = inventoryAccountService;
        this.locationService = locationService;
    }

    @GetMapping
    public String showHome(Model model){
        return "redirect:/packaging/inventory-accounts";
    }

    /**
     * Every filter is optional, so an omitted parameter arrives as null. count is a Long rather
     * than a long so that it can be absent.
     */
    @GetMapping(value = "/inventory-accounts")
    public String showInventoryAccounts(
            @RequestParam(value = "id", required = false) String id,
            @RequestParam(value = "title", required = false) String title,
            @RequestParam(value = "active", required = false) String active,
            @RequestParam(value = "created-by", required = false) String createdBy,
            @RequestParam(value = "start-date", required = false) String startDate,
            @RequestParam(value = "end-date", required = false) String endDate,
            @RequestParam(value = "site-id", required = false) String siteId,
            @RequestParam(value = "count", required = false) Long count,
            Model model) {
        // The filters are passed by position and most of them are Strings, so a swapped argument
        // would still compile. The trailing null, null, true differ from the values the
        // quality-control and stitching listings pass; the service decides what they mean.
        model.addAttribute("accounts", inventoryAccountService.getInventoryAccounts(id, title, active, createdBy, startDate, endDate, siteId, count, null, null, true));
        model.addAttribute("locations", locationService.findAll());
        return "packaging/inventory-accounts";
    }

}
