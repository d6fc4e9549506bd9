/*
 * Handles the finishing screens under /finishing: a filtered list of finished items, a filtered
 * list of inventory accounts, and a form that segregates finished items into inventory. Read
 * handlers pass optional query parameters to the services and return a view. The segregate post
 * calls InventoryService inside a try block, then redirects to the finished item list with the
 * outcome as a flash attribute.
 */
package com.wellevex.controller;

import com.wellevex.auth.FinishingRole;
import com.wellevex.dao.ctp.FinishedItemDAO;
import com.wellevex.model.ctp.FinishedItem;
import com.wellevex.model.ctp.FinishedItemWrapper;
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
@FinishingRole
@RequestMapping("/finishing")
public class FinishingController {

    private final FinishedItemDAO finishedItemDAO;
    private final BundleService bundleService;
    private final InventoryAccountService inventoryAccountService;
    private final LocationService locationService;
    private final InventoryService inventoryService;

    /**
     * Spring injects the five collaborators here; all fields are final.
     */
    public FinishingController(FinishedItemDAO finishedItemDAO,
                               BundleService bundleService,
                               InventoryAccountService inventoryAccountService,
                               LocationService locationService,
                               InventoryService inventoryService) {
        this.finishedItemDAO = finishedItemDAO;
        this.bundleService = bundleService;
        this.inventoryAccountService = inventoryAccountService;
        this.locationService = locationService;
        this.inventoryService = inventoryService;
    }

    @GetMapping
    public String showHome(Model model) {
        // The bare /finishing path redirects to the finished item list, the default page of this
        // section.
        return "redirect:/finishing/finished-items";
    }

    @GetMapping("/finished-items")
    public String showFinishedItems(@RequestParam(value = "id", required = false) String id,
                                    @RequestParam(value = "item-id", required = false) String itemId,
                                    @RequestParam(value = "sku", required = false) String sku,
                                    @RequestParam(value = "start-date", required = false) String startDate,
                                    @RequestParam(value = "end-date", required = false) String endDate,
                                    @RequestParam(value = "job-card-id", required = false) String jobCardId,
                                    @RequestParam(value = "count", required = false) Long count, Model model) {
        // All filters are optional strings that stay null when absent; count is a nullable Long.
        // They go to BundleService positionally in the order they are declared. Because most are
        // strings, swapping two of them still compiles but filters on the wrong field.
        List<FinishedItem> itemList = bundleService.getFinishedItem(
                id, itemId, sku, startDate, endDate, jobCardId, count);

        model.addAttribute("items", itemList);
        return "finishing/finished-item-list";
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
        // Same query as the cutting account list; the only difference is the fixed "5" in the slot
        // where the cutting version passes "1".
        model.addAttribute("accounts",
                inventoryAccountService.getInventoryAccounts(id, title, active, createdBy,
                        startDate, endDate, siteId, count, "PROCESS", "5", false));
        // All locations are loaded for the page regardless of the filters applied above.
        model.addAttribute("locations", locationService.findAll());
        return "finishing/inventory-accounts";
    }

    @GetMapping("segregate-inventory")
    public String segregateFinishedItems(Model model) {
        // The form offers only the accounts the service returns for finished items, and binds its
        // fields into an empty FinishedItemWrapper.
        model.addAttribute("accounts", inventoryAccountService.findInventoryAccountsForFinishedItems());
        model.addAttribute("wrapper", new FinishedItemWrapper());
        return "finishing/segregate-inventory";
    }

    @PostMapping("segregate-inventory")
    public String segregateFinishItemsInventory(@ModelAttribute FinishedItemWrapper wrapper,
                                                RedirectAttributes redirectAttributes, Model model) {
        try {
            // Any exception from segregation is caught and its message shown as an error flash.
            // Whether it succeeds or fails, the user lands on the finished item list rather than
            // back on the form.
            inventoryService.segregateFinishedItems(wrapper);
            redirectAttributes.addFlashAttribute("success", "Items Successfully saved !");
        } catch (Exception e) {
            redirectAttributes.addFlashAttribute("error", e.getMessage());
        }
        return "redirect:/finishing/finished-items";
    }
}
