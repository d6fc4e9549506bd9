/*
 * Renders the home view for GET requests on the root path, with an empty model.
 */
package com.wellevex.controller;

import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.GetMapping;

@Controller
public class HomeController {

    @GetMapping
    public String showHome(Model model) {
        return "home";
    }
}
