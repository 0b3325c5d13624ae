/*
 * Declares an empty type with no fields or methods of its own.
 */
package com.melratro.foundationws.tissws.messages.dto;

public class RestrictionData
{
}
