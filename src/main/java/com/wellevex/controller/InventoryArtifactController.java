/*
 * Read-only detail pages for single inventory artifacts: each GET takes a numeric id from the
 * path, asks InventoryArtifactService for the bundle or finished item, and renders it in its own
 * view.
 */
package com.wellevex.controller;

import com.wellevex.service.InventoryArtifactService;

import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping("/inventory-artifacts")
public class InventoryArtifactController {

    private final InventoryArtifactService inventoryArtifactService;

    public InventoryArtifactController(InventoryArtifactService inventoryArtifactService) {
        this.inventoryArtifactService = inventoryArtifactService;
    }

    @GetMapping("/bundle/{id}")
    public String getBundleViewId(@PathVariable("id") long id, Model model) {
        // A non-numeric id fails path binding before this method runs; what a missing record
        // yields depends on the service.
        model.addAttribute("bundle", inventoryArtifactService.findBundleById(id));
        return "bundle-view";
    }

    @GetMapping("/finished-item/{id}")
    public String getFinishItemById(@PathVariable("id") long id, Model model) {
        model.addAttribute("finishedItem", inventoryArtifactService.findFinishedItemById(id));
        return "finished-item-view";
    }
}
