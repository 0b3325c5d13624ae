/*
 * Holds one invoice number with its lists of movement details and restrictions. Both lists start
 * as null: the add methods create a list on first use, while the setters replace the list
 * reference outright, so later adds go into whatever list was set.
 */
package com.melratro.foundationws.tissws.messages.dto;

import java.util.ArrayList;

public class InvoiceDetails
{
    private String                       invoiceNumber;

    private ArrayList<InvoiceMovementDetails> movements;

    private ArrayList<Restriction>       restrictions;

    public String getInvoiceNumber()
    {
        return invoiceNumber;
    }

    public void setInvoiceNumber(
            String invoiceNumber)
    {
        this.invoiceNumber = invoiceNumber;
    }

    /**
     * Returns null until a movement has been added or a list has been set.
     */
    public ArrayList<InvoiceMovementDetails> getMovements()
    {
        return movements;
    }

    public void setMovements(
            ArrayList<InvoiceMovementDetails> movements)
    {
        this.movements = movements;
    }

    public ArrayList<Restriction> getRestrictions()
    {
        return restrictions;
    }

    public void setRestrictions(
            ArrayList<Restriction> restrictions)
    {
        this.restrictions = restrictions;
    }

    public void addRestriction(
            Restriction r)
    {
        // After setRestrictions(null), this check creates a fresh list, so the next add yields a
        // one-element list.
        if (restrictions == null)
            restrictions = new ArrayList<Restriction>();
        restrictions.add(r);
    }

    public void addMovement(
            InvoiceMovementDetails m)
    {
        if (movements == null)
            movements = new ArrayList<InvoiceMovementDetails>();
        movements.add(m);
    }

}
