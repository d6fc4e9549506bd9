/*
 * Exposes read-only JSON endpoints under /rest/bundles that pass search terms and ids straight to
 * BundleService and return its lists.
 */
package com.wellevex.restcontroller;

import com.wellevex.model.ctp.Bundle;
import com.wellevex.model.ctp.MasterBundle;
import com.wellevex.service.BundleService;

import java.util.List;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping( "/rest/bundles" )
public class BundleRestController {


    private final BundleService bundleService;

    /**
     * Spring supplies the service through this single constructor.
     */
    public BundleRestController(BundleService bundleService) {
        this.bundleService = bundleService;
    }

    @GetMapping("/search")
    public List<Bundle> searchBundles(@RequestParam String term ) {


        // Passes the single term unchanged; how it is matched is up to the service.
        return this.bundleService.getBundleByIdAndItemIdAndSku(term);
    }

    /**
     * Both term and received are required query parameters; received binds from text such as true
     * or false.
     */
    @GetMapping("/master/search")
    public List<MasterBundle> searchMasterBundle(
            @RequestParam String term,
            @RequestParam boolean received
    ) {

        return this.bundleService.getMasterBundleByIdTerm(term, received);
    }

    /**
     * masterId is parsed from the path as a long, so a non-numeric segment fails binding before
     * the service is called.
     */
    @GetMapping( "/find-by-master/{masterId}" )
    public List<Bundle> findByMasterId(@PathVariable( "masterId" ) long masterId ) {

        return this.bundleService.findBundlesByMasterId(masterId);
    }



}
