package com.wellevex.restcontroller;

import com.wellevex.dao.uind.ItemDAO;
import com.wellevex.model.uind.Item;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping( "/rest/items" )
public class ItemRestController {


    private final ItemDAO itemDAO;

    public ItemRestController(ItemDAO itemDAO) {
        this.itemDAO = itemDAO;
    }

    @GetMapping( "/search" )
    public List<Item> searchItemByTitle(@RequestParam String term, @RequestParam(name = "type-ids", required = false ) Long[] typeIds) {

        List<Item> items;

        // If type IDs are provided, search with IDs
        if (typeIds != null && typeIds.length > 0) {
            // Convert Long[] to List<Long>
            List<Long> typeIdList = Arrays.stream(typeIds).collect(Collectors.toList());
            items = this.itemDAO.findBySkuOrTitleAndTypeIdAndActive(term, typeIdList, "1"); // Search with type IDs
        } else {
            // If no type IDs, search only with term
            items = this.itemDAO.findLikeTitleAndStatus(term, true); // Search with just item term
        }

        return items;
    }

}
