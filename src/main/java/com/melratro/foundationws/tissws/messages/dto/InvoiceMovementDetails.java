package com.melratro.foundationws.tissws.messages.dto;

import java.util.ArrayList;

/**
 * One movement (procedure) of an invoice with its glosses.
 */
public class InvoiceMovementDetails
{
    private ArrayList<Restriction> restrictions;

    public void setRestrictions(
            ArrayList<Restriction> restrictions)
    {
        this.restrictions = restrictions;
    }
}
