package com.melratro.foundationws.tissws.messages.dto;

/**
 * One gloss (restriction) of an invoice or movement: its code and description.
 */
public class Restriction
{
    private String code;

    private String description;

    public void setCode(
            String code)
    {
        this.code = code;
    }

    public void setDescription(
            String description)
    {
        this.description = description;
    }
}
