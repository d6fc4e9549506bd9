/*
 * Integration tests for sign-in, sign-out, role checks and the admin pages that create and edit
 * users and inventory accounts. They use the MockMvc and JdbcTemplate of CutToPackTestBase. Most
 * requests attach a user and roles directly, while the formLogin steps authenticate against rows
 * stored in the database. After posting, each test reads the tables with SQL to confirm what the
 * form saved.
 */
package com.wellevex;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.containsString;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestBuilders.formLogin;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestBuilders.logout;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.csrf;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.user;
import static org.springframework.security.test.web.servlet.response.SecurityMockMvcResultMatchers.authenticated;
import static org.springframework.security.test.web.servlet.response.SecurityMockMvcResultMatchers.unauthenticated;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;

class AuthAndUsersTest extends CutToPackTestBase {

    /**
     * Used only to confirm that the password column holds a BCrypt hash of the plain text that was
     * posted.
     */
    @Autowired
    private BCryptPasswordEncoder encoder;

    @Test
    void adminSignsInWrongPasswordIsRefusedAndSignOutReturnsToLogin() throws Exception {
        // A real form login against the stored admin row; success lands on the root page.
        mvc.perform(formLogin().user("admin").password("admin")).andExpect(authenticated().withUsername("admin")).andExpect(redirectedUrl("/"));
        // A wrong password stays unauthenticated and redirects to the login page with the error
        // flag, which the next request turns into a visible message.
        mvc.perform(formLogin().user("admin").password("wrong")).andExpect(unauthenticated()).andExpect(redirectedUrl("/login?error"));
        mvc.perform(get("/login").param("error", "")).andExpect(status().isOk()).andExpect(content().string(containsString("Wrong username or password")));
        // An admin's home page must contain a link to the job cards page.
        mvc.perform(get("/").with(user("admin").roles("ADMIN"))).andExpect(status().isOk()).andExpect(content().string(containsString("/job-cards")));
        // With no user attached, the users page answers with a redirect instead of content.
        mvc.perform(get("/users")).andExpect(status().is3xxRedirection());
        mvc.perform(logout()).andExpect(redirectedUrl("/login?logout"));
    }

    @Test
    void roleAnnotationsAdmitTheirRoleAndAdminOnly() throws Exception {
        // A user holding only CUTTING is refused on the job card and account admin pages but
        // admitted to the cutting bundles page.
        var cutter = user("cutter").roles("CUTTING");
        mvc.perform(get("/job-cards").with(cutter)).andExpect(status().isForbidden());
        mvc.perform(get("/inventory-accounts").with(cutter)).andExpect(status().isForbidden());
        mvc.perform(get("/cutting/bundles").with(cutter)).andExpect(status().isOk());
        // ADMIN is admitted to section pages of other roles, while QUALITY_CONTROL is refused on
        // the packaging page.
        mvc.perform(get("/stitching/stitching-offline-items").with(user("admin").roles("ADMIN"))).andExpect(status().isOk());
        // admin holds no inventory accounts: the section account pages list none
        mvc.perform(get("/cutting/inventory-accounts").with(user("admin").roles("ADMIN"))).andExpect(status().isOk());
        mvc.perform(get("/packaging/inventory-accounts").with(user("admin").roles("ADMIN"))).andExpect(status().isOk());
        mvc.perform(get("/packaging/inventory-accounts").with(user("qc").roles("QUALITY_CONTROL"))).andExpect(status().isForbidden());
    }

    @Test
    void newUserIsListedSignsInAndKeepsPasswordOnEdit() throws Exception {
        // An account in process 1 for the new user to receive, so its title can be looked for on
        // the list page.
        long account = createAccount("Users Test Account", 1, false);
        var admin = user("admin").roles("ADMIN");
        mvc.perform(get("/users/new").with(admin)).andExpect(status().isOk());
        // Creates the user with a plain newPassword, two roles and one account, bound into User's
        // indexed lists.
        mvc.perform(post("/users/edit").with(admin).with(csrf())
                        .param("username", "new-cutter").param("newPassword", "secret").param("enabled", "true")
                        .param("authorities[0].authority", "ROLE_CUTTING").param("authorities[1].authority", "ROLE_STITCHING")
                        .param("inventoryAccounts[0].accountId", String.valueOf(account)))
                .andExpect(redirectedUrl("/users"));
        mvc.perform(get("/users").with(admin)).andExpect(status().isOk())
                .andExpect(content().string(containsString("new-cutter")))
                .andExpect(content().string(containsString("ROLE_STITCHING")))
                .andExpect(content().string(containsString("Users Test Account")));
        // Signing in with the posted text proves that the stored hash and both roles took effect.
        mvc.perform(formLogin().user("new-cutter").password("secret"))
                .andExpect(authenticated().withRoles("CUTTING", "STITCHING"));

        String hash = jdbc.queryForObject("SELECT password FROM cut_to_pack.users WHERE username = 'new-cutter'", String.class);
        assertThat(encoder.matches("secret", hash)).isTrue();
        // The edit page must carry the stored hash, since the form posts it back in password.
        mvc.perform(get("/users/edit/new-cutter").with(admin)).andExpect(status().isOk()).andExpect(content().string(containsString(hash)));
        // A second save sends an empty newPassword, one role and no accounts. The hash must stay
        // the same, the roles shrink to ROLE_CUTTING, and the account link is removed.
        mvc.perform(post("/users/edit/new-cutter").with(admin).with(csrf())
                        .param("username", "new-cutter").param("password", hash).param("newPassword", "").param("enabled", "true")
                        .param("authorities[0].authority", "ROLE_CUTTING"))
                .andExpect(redirectedUrl("/users"));
        assertThat(jdbc.queryForObject("SELECT password FROM cut_to_pack.users WHERE username = 'new-cutter'", String.class)).isEqualTo(hash);
        assertThat(jdbc.queryForList("SELECT authority FROM cut_to_pack.authorities WHERE username = 'new-cutter'", String.class))
                .containsExactly("ROLE_CUTTING");
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM cut_to_pack.user_inventory_account WHERE username = 'new-cutter'", Integer.class)).isZero();
    }

    @Test
    void inventoryAccountIsAddedListedWithItsSiteAndEdited() throws Exception {
        var admin = user("admin").roles("ADMIN");
        // The new-account form must offer Cutting among its choices.
        mvc.perform(get("/inventory-accounts/new").with(admin)).andExpect(status().isOk()).andExpect(content().string(containsString("Cutting")));
        // No id parameter, so this post creates a new account under process 2 at site 2.
        mvc.perform(post("/inventory-accounts/edit").with(admin).with(csrf())
                        .param("title", "Account Test").param("parentEntityType", "PROCESS").param("parentEntityId", "2")
                        .param("locationSiteId", "2").param("active", "true").param("createdBy", "admin").param("createdAt", NOW))
                .andExpect(redirectedUrl("/inventory-accounts"));
        // MAX(id) picks the row just made, even if an earlier account has the same title.
        long id = jdbc.queryForObject("SELECT MAX(id) FROM cut_to_pack.inventory_account WHERE title = 'Account Test'", Long.class);
        // The site title is read from the database rather than written into the test, so the check
        // holds whatever site 2 is called.
        String siteTitle = jdbc.queryForObject("SELECT title FROM inventory.location_site WHERE id = 2", String.class);
        mvc.perform(get("/inventory-accounts").with(admin)).andExpect(content().string(containsString(siteTitle)));
        mvc.perform(get("/inventory-accounts/edit/" + id).with(admin)).andExpect(status().isOk()).andExpect(content().string(containsString("Account Test")));
        // The edit repeats every field with a new title and isPackaging set. The row must show the
        // rename, the flag and the unchanged creator.
        mvc.perform(post("/inventory-accounts/edit/" + id).with(admin).with(csrf())
                        .param("id", String.valueOf(id)).param("title", "Account Test Renamed").param("parentEntityType", "PROCESS")
                        .param("parentEntityId", "2").param("locationSiteId", "2").param("active", "true").param("isPackaging", "true")
                        .param("createdBy", "admin").param("createdAt", NOW))
                .andExpect(redirectedUrl("/inventory-accounts"));
        assertThat(jdbc.queryForMap("SELECT title, is_packaging, created_by FROM cut_to_pack.inventory_account WHERE id = ?", id))
                .containsEntry("title", "Account Test Renamed").containsEntry("is_packaging", true).containsEntry("created_by", "admin");
    }
}
