/*
 * Manages users under /users. The listing puts every user in the model. The new and edit forms
 * both render _user-fragment with all inventory accounts and every Roles constant; only the new
 * form sets isNew. Two POST endpoints save the bound User through UserService and differ only in
 * their success message. Both redirect to the listing with a flash result.
 */
package com.wellevex.controller;

import com.wellevex.model.Roles;
import com.wellevex.model.ctp.User;
import com.wellevex.service.InventoryAccountService;
import com.wellevex.service.UserService;

import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.mvc.support.RedirectAttributes;

@Controller
@RequestMapping(value = "/users")
public class UserController {

    private final UserService userService;
    private final InventoryAccountService inventoryAccountService;

    public UserController(UserService userService, InventoryAccountService inventoryAccountService) {
        this.userService = userService;
        this.inventoryAccountService = inventoryAccountService;
    }

    @GetMapping
    public String getAllUsers(Model model){
        model.addAttribute("users", userService.findAllUsers());
        return "users";
    }
    @GetMapping(value = "/new")
    public String addUserForm(Model model){
        // Starts from an empty User supplied by the service, so the form has a backing object for
        // field binding.
        model.addAttribute("user", userService.createEmptyUser());
        model.addAttribute("accounts", inventoryAccountService.findInventoryAccounts());
        // Roles.values() returns every enum constant in declaration order, so each role is
        // offered.
        model.addAttribute("roles", Roles.values());
        // isNew is set only on this path. The edit form leaves it out, so the view finds no value
        // there.
        model.addAttribute("isNew", true);
        return "_user-fragment";
    }

    @GetMapping(value = "/edit/{username}")
    public String editUserForm(Model model, @PathVariable String username){
        model.addAttribute("user", userService.getUser(username));
        model.addAttribute("accounts", inventoryAccountService.findInventoryAccounts());
        model.addAttribute("roles", Roles.values());
        return "_user-fragment";
    }
    @PostMapping(value = "/edit")
    public String saveUser(Model model, @ModelAttribute User user, RedirectAttributes redirectAttributes){
        // Any exception from the save becomes an error flash with its message, and the redirect to
        // the listing happens either way.
        try{
            userService.saveUser(user);
            redirectAttributes.addFlashAttribute("success", "User Successfully Saved!");
        }catch (Exception e){
            redirectAttributes.addFlashAttribute("error", e.getMessage());
        }
        return "redirect:/users";
    }
    @PostMapping(value = "/edit/{username}")
    public String saveUser(@PathVariable String username, @ModelAttribute User user, RedirectAttributes redirectAttributes){
        try{
            userService.saveUser(user);
            redirectAttributes.addFlashAttribute("success", "User Successfully Edited!");
        }catch (Exception e){
            redirectAttributes.addFlashAttribute("error", e.getMessage());
        }
        return "redirect:/users";
    }
}
