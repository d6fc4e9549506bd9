/*
 * Returns location sites, either all of them or those whose title contains a given text, ignoring
 * case.
 */
package com.wellevex.service;

import com.wellevex.dao.uind.LocationSiteDAO;
import com.wellevex.model.uind.LocationSite;

import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

@Service
public class LocationService {
    private final LocationSiteDAO locationSiteDAO;
    public LocationService(LocationSiteDAO locationSiteDAO) {
        this.locationSiteDAO = locationSiteDAO;
    }

    public List<LocationSite> findAll() {
        return this.locationSiteDAO.findAll();
    }

    /**
     * Every site is loaded and then filtered in memory. Pattern.quote makes the search text
     * literal, so "." matches only a dot, and "north" matches "North Yard".
     */
    public List<LocationSite> getSitesByTitle(String title) {
        try {
            List<LocationSite> locationSites = this.locationSiteDAO.findAll();
            return locationSites.stream().filter(site -> site.getTitle().toLowerCase().matches(String.format(".*%s.*",Pattern.quote(title.toLowerCase())))).collect(Collectors.toList());
        } catch (Exception e) {
            System.out.println(e);
            throw e;
        }
    }
}
