/*
 * Exposes one POST endpoint at /rest/cut-pieces that deletes a cut piece through JobCardService
 * and returns a text result.
 */
package com.wellevex.restcontroller;

import com.wellevex.service.JobCardService;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping( "/rest/cut-pieces" )
public class CutPieceRestController {

    private final JobCardService jobCardService;

    public CutPieceRestController(JobCardService jobCardService) {
        this.jobCardService = jobCardService;
    }


    /**
     * Any exception is caught and its message becomes the response body, so failures still reach
     * the caller as ordinary text.
     */
    @PostMapping()
    public String deleteJobCardItemPiece(
            @RequestParam( "cut-piece-id" ) long cutPieceId
    ) {
        try {
            return this.jobCardService.deleteCutPieceItem(cutPieceId);
        }
        catch ( Exception e ) {
            return e.getMessage();
        }
    }



}
