/*
 * Passes a search term to PurchaseOrderDAO.findByTerm and returns its matches unchanged.
 */
package com.wellevex.service;

import com.wellevex.dao.uind.PurchaseOrderDAO;
import com.wellevex.model.uind.PurchaseOrder;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class PurchaseOrderService {
    private final PurchaseOrderDAO purchaseOrderDAO;
    public PurchaseOrderService(PurchaseOrderDAO purchaseOrderDAO) {
        this.purchaseOrderDAO = purchaseOrderDAO;
    }

    public List<PurchaseOrder> findByTerm(String term) {
        return this.purchaseOrderDAO.findByTerm(term);
    }
}
