/*
 * Stand-in for easyaccordion's AccordionExpansionCollapseListener (com.riyagayasen.easyaccordion),
 * not the real library: told when an AccordionView opens or closes its body.
 */
package com.riyagayasen.easyaccordion;

public interface AccordionExpansionCollapseListener {

    void onExpanded(AccordionView view);

    void onCollapsed(AccordionView view);
}
