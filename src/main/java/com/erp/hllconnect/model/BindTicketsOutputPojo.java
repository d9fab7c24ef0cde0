/*
 * Pairs a ticket TypeName with its TicketTypeId; the id is kept as a String, so it is never parsed
 * or range-checked here.
 */
package com.erp.hllconnect.model;

public class BindTicketsOutputPojo {
	public String getTypeName() {
		return TypeName;
	}
	public void setTypeName(String typeName) {
		TypeName = typeName;
	}
	public String getTicketTypeId() {
		return TicketTypeId;
	}
	public void setTicketTypeId(String ticketTypeId) {
		TicketTypeId = ticketTypeId;
	}
	private String TypeName;
	  private String TicketTypeId;
}
