/*
 * Manages users together with their roles (Authority rows) and inventory-account links, both keyed
 * by username. saveUser writes the user row and then replaces the user's links inside one
 * transaction: it deletes every existing role and account link for that username and inserts the
 * ones on the given user. Reads load the users, then attach roles, accounts and account titles
 * through batched lookups by username. A password is BCrypt-hashed only when a new one is
 * supplied.
 */
package com.wellevex.service;

import com.wellevex.dao.ctp.AuthorityDAO;
import com.wellevex.dao.ctp.InventoryAccountDAO;
import com.wellevex.dao.ctp.UserDAO;
import com.wellevex.dao.ctp.UserInventoryAccountDAO;
import com.wellevex.model.ctp.Authority;
import com.wellevex.model.ctp.InventoryAccount;
import com.wellevex.model.ctp.User;
import com.wellevex.model.ctp.UserInventoryAccount;
import com.wellevex.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.security.provisioning.JdbcUserDetailsManager;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class UserService {
    private final JdbcUserDetailsManager jdbcUserDetailsManager;
    private final UserDAO userDAO;
    private final AuthorityDAO authorityDAO;
    private final UserInventoryAccountDAO userInventoryAccountDAO;
    private final InventoryAccountDAO inventoryAccountDAO;
    private final BCryptPasswordEncoder bCryptPasswordEncoder;
    public UserService(JdbcUserDetailsManager jdbcUserDetailsManager, UserDAO userDAO, AuthorityDAO authorityDAO, UserInventoryAccountDAO userInventoryAccountDAO, InventoryAccountDAO inventoryAccountDAO, BCryptPasswordEncoder bCryptPasswordEncoder) {
        this.jdbcUserDetailsManager = jdbcUserDetailsManager;
        this.userDAO = userDAO;
        this.authorityDAO = authorityDAO;
        this.userInventoryAccountDAO = userInventoryAccountDAO;
        this.inventoryAccountDAO = inventoryAccountDAO;
        this.bCryptPasswordEncoder = bCryptPasswordEncoder;
    }

    /**
     * Both lists are non-null and empty and the user is enabled, so saving a fresh user iterates
     * over empty lists instead of null ones.
     */
    public User createEmptyUser() {
        User user = new User();
        user.setAuthorities(new ArrayList<>());
        user.setInventoryAccounts(new ArrayList<>());
        user.setEnabled(true);
        return user;
    }

    public List<User> findAllUsers() {
        List<User> users = this.userDAO.findAll();
        populateRolesAndInventoryAccountInUsers(users);
        return users;
    }

    public User getUser(String username) {
        User user = this.userDAO.findByUsername(username);
        populateRolesAndInventoryAccountInUsers(Collections.singletonList(user));
        return user;
    }

    /**
     * Order matters: the user row is saved, then the old links are removed, then the new ones are
     * inserted. With Spring's default rules only runtime exceptions and errors roll the whole
     * sequence back.
     */
    @Transactional
    public void saveUser(User user) {
        createUser(user);
        deletePreviousRolesAndAccounts(user);
        saveUserRolesAndAccounts(user);
    }

    /**
     * Only the password, enabled flag and username are copied into a new User, so the lists on the
     * input are not handed to userDAO.save. The stored password is kept unless newPassword is
     * non-empty; with newPassword "" the old value stays, while a non-empty value is
     * BCrypt-encoded and replaces it.
     */
    private void createUser(User user) {
        User newUser = new User();
        newUser.setPassword(user.getPassword());
        if (!StringUtils.isNullOrEmpty(user.getNewPassword())) {
            newUser.setPassword(this.bCryptPasswordEncoder.encode(user.getNewPassword()));
        }
        newUser.setEnabled(user.getEnabled());
        newUser.setUsername(user.getUsername());

        this.userDAO.save(newUser);
    }

    /**
     * Each role and account link gets this user's name before saving, so every inserted row
     * belongs to this user. Both lists must be non-null.
     */
    private void saveUserRolesAndAccounts(User user) {
        List<Authority> newRoles = user.getAuthorities();
        newRoles.forEach(authority -> authority.setUsername(user.getUsername()));
        List<UserInventoryAccount> newInventoryAccounts = user.getInventoryAccounts();
        newInventoryAccounts.forEach(account -> account.setUsername(user.getUsername()));

        this.authorityDAO.saveAll(newRoles);
        this.userInventoryAccountDAO.saveAll(newInventoryAccounts);
    }

    private void deletePreviousRolesAndAccounts(User user) {
        List<Authority> oldRoles = this.authorityDAO.findByUsername(user.getUsername());
        // Removes every role and inventory-account link for the username, so the save that follows
        // leaves exactly the submitted set.
        this.authorityDAO.deleteByUsername(user.getUsername());
        this.userInventoryAccountDAO.deleteByUsername(user.getUsername());
    }

    /**
     * A null or empty list is left untouched. Otherwise one query per kind covers all usernames,
     * and every user ends up with non-null role and account lists.
     */
    private void populateRolesAndInventoryAccountInUsers(List<User> users) {
        if (users != null && !users.isEmpty()) {
            Map<String, List<UserInventoryAccount>> userInvMap = new HashMap<>();
            Map<String, List<Authority>> userAuthMap = new HashMap<>();
            List<String> usernames = users.stream().map(User::getUsername).collect(Collectors.toList());
            List<UserInventoryAccount> inventoryAccounts = this.userInventoryAccountDAO.findByUsernames(usernames);
            // Account titles are looked up in one batch; a link whose account id is not found gets
            // the title "".
            if (!inventoryAccounts.isEmpty()) {
                List<Long> accountIds = inventoryAccounts.stream().map(UserInventoryAccount::getAccountId).collect(Collectors.toList());
                List<InventoryAccount> accounts = this.inventoryAccountDAO.findByIds(accountIds);
                if (!accounts.isEmpty()) {
                    // toMap throws IllegalStateException if two accounts share an id.
                    Map<Long,String> accToTitleMap = accounts.stream().collect(Collectors.toMap(InventoryAccount::getId,InventoryAccount::getTitle));
                    for (UserInventoryAccount userInventoryAccount : inventoryAccounts) {
                        userInventoryAccount.setAccountTitle(accToTitleMap.getOrDefault(userInventoryAccount.getAccountId(),""));
                    }
                }
            }
            List<Authority> authorities = this.authorityDAO.findByUsernames(usernames);
            // The maps start as empty HashMaps, so getOrDefault still works when a lookup returns
            // nothing.
            if (!inventoryAccounts.isEmpty()) {
                userInvMap = inventoryAccounts.stream().collect(Collectors.groupingBy(UserInventoryAccount::getUsername));
            }
            if (!authorities.isEmpty()) {
                userAuthMap = authorities.stream().collect(Collectors.groupingBy(Authority::getUsername));
            }

            // A user with no rows of a kind receives a new empty list instead of null.
            for(User user : users) {
                user.setInventoryAccounts(userInvMap.getOrDefault(user.getUsername(),new ArrayList<>()));
                user.setAuthorities(userAuthMap.getOrDefault(user.getUsername(),new ArrayList<>()));
            }
        }
    }

}
