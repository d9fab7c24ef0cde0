/*
 * Drives the smart ticket helpdesk screens against an ErpServer built from the back-office data,
 * asserting on the shown counts and on the calls the server journal records. One test raises a
 * full ticket, sees the raised counts and list grow, then rates ticket TKT-701 from its details;
 * the other shows the validation toasts and the empty-list alert that keep an incomplete ticket or
 * an empty list from going further. The counts helper joins the six count views into one string,
 * so a whole dashboard state is checked by one assertion.
 */
package com.erp.hllconnect.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.activities.GetTicketsListActivity;
import com.erp.hllconnect.activities.RaiseTicketsActivity;
import com.erp.hllconnect.activities.SmartTicket_Activity;
import com.erp.hllconnect.activities.TicketDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import erpserver.ErpServer;

import static com.erp.hllconnect.AppDriver.*;
import static com.erp.hllconnect.jobs.BackOfficeSteps.*;
import static org.junit.Assert.*;

/** Job 66: the smart ticket helpdesk: counts, raising a ticket, the lists, a ticket's details and its rating. */
@RunWith(RobolectricTestRunner.class)
public class TicketJobsTest {
    /**
     * Reassigned in setUp before each test, so journal lookups see only that test's calls.
     */
    private ErpServer erp;

    @Before
    public void setUp() throws Exception {
        erp = erp("src/test/data/back-office");
    }

    @Test
    public void raisedTicketIsCountedListedAndAClosedOneRated() throws Exception {
        signIn("LBM221", "Lab@221");
        Activity desk = enter("Ticket");
        assertTrue(desk instanceof SmartTicket_Activity);
        settle();
        // Read in the order counts() joins them: raised 1 total, 1 closed, 0 open, then assigned 1
        // total, 0 closed, 1 open.
        assertEquals("1 1 0 / 1 0 1", counts(desk));

        click(desk, R.id.fab_raise_ticket);
        Activity raise = follow();
        assertTrue(raise instanceof RaiseTicketsActivity);
        // The facility list is a dialog; the row is clicked through its tv_facility view, and
        // idle() runs the pending work so the choice is applied before the type fields are tapped.
        Dialog facilities = tapFor(raise, R.id.tv_facility);
        row(facilities.findViewById(R.id.rv_facilitylist), "Ferry Ghat").findViewById(R.id.tv_facility).performClick();
        idle();
        pick(tapFor(raise, R.id.tv_maintype), "Hardware");
        pick(tapFor(raise, R.id.tv_subtype), "Printer");
        pick(tapFor(raise, R.id.tv_tickettype), "Issue");
        pick(tapFor(raise, R.id.tv_priority), "High");
        type(raise, R.id.edt_subject, "Label printer offline");
        type(raise, R.id.edt_description, "Barcode labels do not print");
        click(raise, R.id.btn_submit);
        press(alert());
        assertTrue(raise.isFinishing());
        Map<String, Object> t = journal(erp, "InsertNewTicket").get(0);
        // Each value follows from the picks above: FAC2202 is Ferry Ghat, and 1, 11, 1, 1 are
        // Hardware, Printer, Issue and High in pick order.
        assertEquals("LBM221 FAC2202 1 11 1 1 Label printer offline", t.get("UserID") + " " + t.get("FacilityId") + " " + t.get("TicketMainTypeId")
                + " " + t.get("TicketSubTypeId") + " " + t.get("TicketTypeId") + " " + t.get("PriorityId") + " " + t.get("TicketSubject"));

        // A new launch fetches the counts again: raised total goes from 1 to 2 and raised open
        // from 0 to 1, while the assigned counts stay as they were.
        Activity desk2 = launch(SmartTicket_Activity.class);
        settle();
        assertEquals("raised: one more, open", "2 1 1 / 1 0 1", counts(desk2));
        click(desk2, R.id.fragment_helpdesk_raised_ticket_cnt_tv);
        Activity list = follow();
        assertTrue(list instanceof GetTicketsListActivity);
        settle();
        RecyclerView tickets = list.findViewById(R.id.fragment_helpdesk_recyclerview_id);
        assertTrue(texts(row(tickets, "Label printer offline")).contains("Open"));

        row(tickets, "TKT-701").findViewById(R.id.proposal_card_info_btn_id).performClick();
        Activity details = follow();
        assertTrue(details instanceof TicketDetailsActivity);
        RecyclerView card = details.findViewById(R.id.activity_tickets_recyclerview_id);
        View c = row(card, "TKT-701");
        assertTrue(texts(c).contains("Sunita Joshi"));
        // A tap with no stars set is refused by a toast; only after the bar is set to 4 does the
        // tap send the rating and close the details.
        c.findViewById(R.id.btn_rateing).performClick();
        idle();
        assertEquals("Please enter rating.", latestToast());
        ((RatingBar) c.findViewById(R.id.ratebar)).setRating(4);
        c.findViewById(R.id.btn_rateing).performClick();
        waitUntil(details::isFinishing);
        // The rating call carries the bare number 701 rather than the TKT-701 label, and the
        // rating as the float text 4.0.
        assertEquals("701 4.0", journal(erp, "InsertNewTicketUserRating").get(0).get("TicketId") + " "
                + journal(erp, "InsertNewTicketUserRating").get(0).get("UserRating"));

        // Relaunching with the list's own intent reloads the same list, so the rated card now
        // shows 4 stars and its rating row.
        Activity again = launch(GetTicketsListActivity.class, list.getIntent());
        settle();
        View rated = row(again.findViewById(R.id.fragment_helpdesk_recyclerview_id), "TKT-701");
        assertEquals(4f, ((RatingBar) rated.findViewById(R.id.ratebar)).getRating(), 0f);
        assertEquals(View.VISIBLE, rated.findViewById(R.id.ll_rating).getVisibility());
    }

    @Test
    public void incompleteTicketsAndEmptyListsAreRefused() throws Exception {
        signIn("LBM221", "Lab@221");
        Activity desk = launch(SmartTicket_Activity.class);
        settle();
        click(desk, R.id.fragment_helpdesk_assigned_closed_cnt_ticket_tv);
        // The assigned closed count is 0, so the tap shows an alert and starts no activity.
        assertTrue(screen(alert()).contains("You have no Assigned Closed Tickets available"));
        assertNull(nextStarted());

        Activity raise = launch(RaiseTicketsActivity.class);
        click(raise, R.id.btn_submit);
        // An empty form is refused at the facility first, and the sub type cannot be opened before
        // a main type is chosen.
        assertEquals("Please select facility", latestToast());
        click(raise, R.id.tv_subtype);
        assertEquals("Please select main type", latestToast());
        Dialog facilities = tapFor(raise, R.id.tv_facility);
        row(facilities.findViewById(R.id.rv_facilitylist), "Riverside").findViewById(R.id.tv_facility).performClick();
        idle();
        pick(tapFor(raise, R.id.tv_maintype), "Software");
        pick(tapFor(raise, R.id.tv_subtype), "Masters");
        pick(tapFor(raise, R.id.tv_tickettype), "Request");
        pick(tapFor(raise, R.id.tv_priority), "Low");
        click(raise, R.id.btn_submit);
        // With every dropdown set, the missing subject and description are what is reported.
        assertEquals("Please enter subject and description", latestToast());
        // Choosing a main type again clears the sub type, so even with text filled in the submit
        // fails on the sub type and no InsertNewTicket call is made.
        pick(tapFor(raise, R.id.tv_maintype), "Hardware");
        assertEquals("a new main type drops the old sub type", "", ((TextView) raise.findViewById(R.id.tv_subtype)).getText().toString());
        type(raise, R.id.edt_subject, "Add a test");
        type(raise, R.id.edt_description, "Vitamin B12");
        click(raise, R.id.btn_submit);
        assertEquals("Please select sub type", latestToast());
        assertTrue(journal(erp, "InsertNewTicket").isEmpty());
    }

    /** The counts as shown: raised total, closed, open / assigned total, closed, open. */
    private static String counts(Activity a) {
        return text(a, R.id.fragment_helpdesk_raised_ticket_cnt_tv) + " " + text(a, R.id.fragment_helpdesk_raised_closed_cnt_ticket_tv) + " "
                + text(a, R.id.fragment_helpdesk_raised_open_cnt_ticket_tv) + " / " + text(a, R.id.fragment_helpdesk_assigned_ticket_cnt_tv) + " "
                + text(a, R.id.fragment_helpdesk_assigned_closed_cnt_ticket_tv) + " " + text(a, R.id.fragment_helpdesk_assigned_open_cnt_ticket_tv);
    }

    private static String text(Activity a, int id) {
        // A view with this id must exist in the activity, or findViewById returns null and getText
        // throws.
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
