package com.erp.hllconnect.activities;

import com.erp.hllconnect.R;

/**
 * Couriers on their way to the user's lab (sent with SendCourier_Activity and picked up by the
 * runner boy): each row shows the courier number and its sample count; tapping one and confirming
 * records it as received. Courier status: "1" sent, "2" picked up by the runner boy, "3" received.
 * It is the runner boy's list, asking for the couriers whose ToLabCode is the user's lab and whose
 * status is "2", and setting a confirmed one to "3".
 */
public class ReceivedCourier_Activity extends CourierRunnerBoyTransferList_Activity {

    public ReceivedCourier_Activity() {
        super(R.layout.activity_received_courier, "Received Courier", "Receive Courier",
                "Received courier", "ToLabCode", "2", "3");
    }
}
