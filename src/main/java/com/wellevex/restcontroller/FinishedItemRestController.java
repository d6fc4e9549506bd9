/*
 * Exposes a search endpoint under /rest/finished-items that passes a term and a segregation flag
 * directly to FinishedItemDAO, with no service layer between.
 */
package com.wellevex.restcontroller;

import com.wellevex.dao.ctp.FinishedItemDAO;
import com.wellevex.model.ctp.FinishedItem;

import java.util.List;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping( "/rest/finished-items" )
public class FinishedItemRestController {

    private final FinishedItemDAO finishedItemDAO;

    public FinishedItemRestController(FinishedItemDAO finishedItemDAO) {
        this.finishedItemDAO = finishedItemDAO;
    }

    /**
     * Both parameters are required; the is-segregated request name binds to isSegregated and is
     * forwarded unchanged.
     */
    @GetMapping( "/search" )
    public List<FinishedItem> searchFinishedItems(
            @RequestParam( "term" ) String term,
            @RequestParam( "is-segregated" ) boolean isSegregated
    ) {
         return this.finishedItemDAO.findByTerm(term, isSegregated);
    }
}
