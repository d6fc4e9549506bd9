/*
 * Admin screens under /inventory-accounts for listing accounts and for creating or editing one.
 * Both forms load the process choices alongside the account. Both posts hand the form-bound
 * InventoryAccount to the same saveAccount call, then redirect to the list with a success or error
 * flash. The new and edit flows differ only in the URL and the view that is rendered.
 */
package com.wellevex.controller;

import com.wellevex.auth.AdminRole;
import com.wellevex.model.ctp.InventoryAccount;
import com.wellevex.service.InventoryAccountService;

import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.mvc.support.RedirectAttributes;

@Controller
@AdminRole
@RequestMapping("/inventory-accounts")
public class InventoryAccountController {

    private final InventoryAccountService inventoryAccountService;

    public InventoryAccountController(InventoryAccountService inventoryAccountService) {
        this.inventoryAccountService = inventoryAccountService;
    }

    @GetMapping
    public String showInventoryAccounts(Model model) {
        model.addAttribute("accounts", inventoryAccountService.findInventoryAccounts());
        return "inventory-account-list";
    }

    @GetMapping("/new")
    public String showNewForm(Model model) {
        // The blank account comes from the service rather than a constructor call, so any defaults
        // the service sets appear pre-filled in the form.
        model.addAttribute("account", inventoryAccountService.createNewAccount());
        model.addAttribute("processes", inventoryAccountService.getAllProcess());
        return "inventory-account-add";
    }

    @GetMapping("/edit/{id}")
    public String showEditForm(@PathVariable long id, Model model) {
        // Loads the stored account by path id so the edit form opens with its current values.
        model.addAttribute("account", inventoryAccountService.find(id));
        model.addAttribute("processes", inventoryAccountService.getAllProcess());
        return "inventory-account-edit";
    }

    /** NEW */
    @PostMapping("/edit")
    public String saveNewForm(@ModelAttribute InventoryAccount inventoryAccount,
                              RedirectAttributes redirectAttributes) {
        try {
            inventoryAccountService.saveAccount(inventoryAccount);
            redirectAttributes.addFlashAttribute("success", "Inventory Account Successfully Added");
        } catch (Exception e) {
            redirectAttributes.addFlashAttribute("error", e.getMessage());
        }
        // Both outcomes return to the list, where the flash message is shown once.
        return "redirect:/inventory-accounts";
    }

    /** EDIT */
    @PostMapping("/edit/{id}")
    public String saveEditForm(@ModelAttribute InventoryAccount inventoryAccount,
                               @PathVariable long id,
                               RedirectAttributes redirectAttributes) {
        try {
            // The path id is bound but not passed on; saveAccount receives only the form-bound
            // account, exactly as in the new-account post.
            inventoryAccountService.saveAccount(inventoryAccount);
            redirectAttributes.addFlashAttribute("success", "Inventory Account Successfully Added");
        } catch (Exception e) {
            redirectAttributes.addFlashAttribute("error", e.getMessage());
        }
        return "redirect:/inventory-accounts";
    }

}
