/*
 * Exposes job card endpoints under /rest/job-cards that search cards, list a card's items, load
 * one card and delete an item, each delegating to JobCardService.
 */
package com.wellevex.restcontroller;

import com.wellevex.model.ctp.JobCard;
import com.wellevex.model.ctp.JobCardItem;
import com.wellevex.service.JobCardService;

import java.util.List;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping( "/rest/job-cards" )
public class JobCardRestController {


    private final JobCardService jobCardService;

    public JobCardRestController(JobCardService jobCardService) {
        this.jobCardService = jobCardService;
    }

    /**
     * term and filter are optional, so either may reach the service as null.
     */
    @GetMapping( "/search" )
    public List<JobCard> getJobCards(
            @RequestParam( value = "term", required = false ) String term,
            @RequestParam( value = "filter", required = false ) Boolean filter

    ) {
        return this.jobCardService.searchJobCards(term, filter);
    }

    @GetMapping( "/{id}/items" )
    public List<JobCardItem> getJobCardItems(@PathVariable( "id" ) long jobCardId ) {
        return this.jobCardService.getJobCardItems(jobCardId);
    }

    /**
     * The lookup goes through findCardRecursively, and the returned card is serialized as the
     * response.
     */
    @GetMapping( "/find/{id}" )
    public JobCard findById(@PathVariable( "id" ) long cardId  ) {
        return this.jobCardService.findCardRecursively(cardId);
    }


    /**
     * The delete returns "success" only when the service call completes; any exception turns into
     * its message as the body instead.
     */
    @PostMapping()
    public String deleteJobCardItem(
            @RequestParam( "job-card-item-id" ) long jobCardItemId
    ) {
        try {
            this.jobCardService.deleteJobCardItem(jobCardItemId);
            return "success";
        }
        catch ( Exception e ) {
            return e.getMessage();
        }
    }


}
