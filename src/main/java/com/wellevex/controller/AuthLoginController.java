/*
 * Serves GET /login by rendering the auth/login view without adding anything to the model.
 */
package com.wellevex.controller;

import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.GetMapping;

@Controller
public class AuthLoginController {

    @GetMapping("/login")
    public String showLoginPage(Model model) {
        return "auth/login";
    }
}
