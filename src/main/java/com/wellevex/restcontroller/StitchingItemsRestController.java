/*
 * Exposes a search endpoint under /rest/stitching-offline-items that forwards a required term to
 * StitchingOfflineItemDAO and returns its matches as JSON.
 */
package com.wellevex.restcontroller;

import com.wellevex.dao.ctp.StitchingOfflineItemDAO;
import com.wellevex.model.ctp.StitchingOfflineItem;

import java.util.List;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping( "/rest/stitching-offline-items" )
public class StitchingItemsRestController {

    private final StitchingOfflineItemDAO stitchingOfflineItemDAO;

    /**
     * Spring injects the DAO through this sole constructor.
     */
    public StitchingItemsRestController(StitchingOfflineItemDAO stitchingOfflineItemDAO) {
        this.stitchingOfflineItemDAO = stitchingOfflineItemDAO;
    }

    @GetMapping( "/search" )
    public List<StitchingOfflineItem> searchStitchingOfflineItems(
            @RequestParam( "term" ) String term
    ) {
        // The term is passed unchanged; no trimming or empty check happens here.
        return this.stitchingOfflineItemDAO.findByTerm(term);
    }
}
