package com.erp.hllconnect.fragments;

/**
 * "Reagent" tab of the product requisition: the phlebo consumable tab for product category "3".
 */
public class ProductInventoryReagent_Fragment extends ProductInventoryPhleboConsumable_Fragment {

    public ProductInventoryReagent_Fragment() {
    }

    @Override
    protected String productCategoryId() {
        return "3";
    }

}
