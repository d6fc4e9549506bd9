/*
 * Manages job cards under /job-cards: a list filtered by optional query parameters, new and edit
 * forms, and four save handlers. A save handler is chosen by both the path and the value of the
 * user request parameter, draft or post. The path is /edit for a new card and /edit/{id} for an
 * existing one. Each save handler overwrites status fields on the form-bound card before calling
 * JobCardService.save, then redirects to the list with a success or error flash.
 */
package com.wellevex.controller;

import com.wellevex.auth.JobCardRole;
import com.wellevex.model.ctp.JobCard;
import com.wellevex.service.InventoryAccountService;
import com.wellevex.service.JobCardService;
import com.wellevex.service.LocationService;

import java.util.List;

import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.servlet.mvc.support.RedirectAttributes;

@Controller
@JobCardRole
@RequestMapping("/job-cards")
public class JobCardController {

    private final JobCardService jobCardService;
    private final LocationService locationService;
    private final InventoryAccountService inventoryAccountService;

    public JobCardController(JobCardService jobCardService,
                             LocationService locationService,
                             InventoryAccountService inventoryAccountService) {
        this.jobCardService = jobCardService;
        this.locationService = locationService;
        this.inventoryAccountService = inventoryAccountService;
    }

    @GetMapping
    public String showJobCardList(@RequestParam(value = "id", required = false) String id,
                                  @RequestParam(value = "code", required = false) String code,
                                  @RequestParam(value = "status", required = false) String status,
                                  @RequestParam(value = "inventory-status", required = false) String inventoryStatus,
                                  @RequestParam(value = "customer", required = false) String customer,
                                  @RequestParam(value = "lot-number", required = false) String lotNumber,
                                  @RequestParam(value = "purchase-order-id", required = false) String purchaseOrderId,
                                  @RequestParam(value = "location-site-id", required = false) String locationSiteId,
                                  @RequestParam(value = "created-start-date", required = false) String createdStartDate,
                                  @RequestParam(value = "created-end-date", required = false) String createdEndDate,
                                  @RequestParam(value = "limit", required = false) Long limit,
                                  Model model) {
        // Every filter is an optional string passed through positionally and null when absent;
        // limit is a nullable Long. Because these are all strings, swapping two arguments still
        // compiles but filters on the wrong field.
        List<JobCard> cards
                = jobCardService.getCards(id, code, status, inventoryStatus,
                customer, lotNumber, purchaseOrderId, locationSiteId,
                createdStartDate, createdEndDate, limit);
        model.addAttribute("cards", cards);
        // The full Status and InventoryStatus value lists and all locations are added alongside
        // the cards, independent of which filters were used.
        model.addAttribute("statuses", JobCard.Status.values());
        model.addAttribute("invStatuses", JobCard.InventoryStatus.values());
        model.addAttribute("locations", locationService.findAll());
        return "job-card-list";
    }

    /**
     * Opens add job card form
     */
    @GetMapping("/new")
    public String showJobCardForm(Model model) {
        // A new card comes from the service, and the form also gets the piece types and cutting
        // accounts, the same choices the cutting receive form uses.
        model.addAttribute("jobCard", jobCardService.createNewJobCard());
        model.addAttribute("cutPieceTypes", jobCardService.getAllPieceTypes());
        model.addAttribute("accounts", inventoryAccountService.getAllCuttingAccounts());
        return "job-card-add";
    }

    /**
     * Opens edit job card form
     */
    @GetMapping("/edit/{id}")
    public String showJobCardEditForm(@PathVariable("id") long id, Model model) {
        // The edit form gets the card from findCardRecursivelyForView by path id, plus the same
        // piece types and accounts as the new form.
        model.addAttribute("jobCard", jobCardService.findCardRecursivelyForView(id));
        model.addAttribute("cutPieceTypes", jobCardService.getAllPieceTypes());
        model.addAttribute("accounts", inventoryAccountService.getAllCuttingAccounts());
        return "job-card-edit";
    }

    /**
     * Add new job card from add form
     */
    @PostMapping(value = "/edit", params = "user=draft")
    public String saveJobCard(@ModelAttribute JobCard jobCard,
                              RedirectAttributes redirectAttributes, Model model) {
        // A draft post forces status DRAFT and inventory status NOT_RECEIVED_YET, so whatever the
        // form sent for either field is replaced; enum names are stored as strings. A POST to
        // /edit whose user parameter is neither draft nor post matches none of these four
        // handlers.
        try {
            jobCard.setStatus(JobCard.Status.DRAFT.name());
            jobCard.setInventoryStatus(JobCard.InventoryStatus.NOT_RECEIVED_YET.name());
            jobCardService.save(jobCard);
            redirectAttributes.addFlashAttribute("success", "Successfully saved!");
        } catch (Exception ex) {
            redirectAttributes.addFlashAttribute("error", ex.getMessage());
        }
        return "redirect:/job-cards";
    }

    /**
     * Save edit job card submission
     */
    @PostMapping(value = "/edit/{id}", params = "user=draft")
    public String saveJobCardEdit(@ModelAttribute JobCard jobCard,
                                  @PathVariable long id,
                                  RedirectAttributes redirectAttributes, Model model) {
        // Applies the same forced DRAFT and NOT_RECEIVED_YET as a new draft, so saving an existing
        // card as a draft resets its inventory status too. The path id is matched but not passed
        // on.
        try {
            jobCard.setStatus(JobCard.Status.DRAFT.name());
            jobCard.setInventoryStatus(JobCard.InventoryStatus.NOT_RECEIVED_YET.name());
            jobCardService.save(jobCard);
            redirectAttributes.addFlashAttribute("success", "Successfully saved!");
        } catch (Exception ex) {
            redirectAttributes.addFlashAttribute("error", ex.getMessage());
        }
        return "redirect:/job-cards";
    }

    /**
     * post job card after add job card from add form
     */
    @PostMapping(value = "/edit", params = "user=post")
    public String postJobCard(@ModelAttribute JobCard jobCard,
                              RedirectAttributes redirectAttributes, Model model) {
        // Posting a new card sets POSTED and NOT_RECEIVED_YET before saving.
        try {
            jobCard.setStatus(JobCard.Status.POSTED.name());
            jobCard.setInventoryStatus(JobCard.InventoryStatus.NOT_RECEIVED_YET.name());
            jobCardService.save(jobCard);
            redirectAttributes.addFlashAttribute("success", "Successfully saved!");
        } catch (Exception ex) {
            redirectAttributes.addFlashAttribute("error", ex.getMessage());
        }
        return "redirect:/job-cards";
    }

    /**
     * Post edit job card submission
     */
    @PostMapping(value = "/edit/{id}", params = "user=post")
    public String postJobCardEdit(@ModelAttribute JobCard jobCard,
                                  @PathVariable long id,
                                  RedirectAttributes redirectAttributes, Model model) {
        // Unlike the other three save handlers, this one sets only POSTED and keeps whatever
        // inventory status the form bound onto the card.
        try {
            jobCard.setStatus(JobCard.Status.POSTED.name());
            jobCardService.save(jobCard);
            redirectAttributes.addFlashAttribute("success", "Successfully saved!");
        } catch (Exception ex) {
            redirectAttributes.addFlashAttribute("error", ex.getMessage());
        }
        return "redirect:/job-cards";
    }
}
