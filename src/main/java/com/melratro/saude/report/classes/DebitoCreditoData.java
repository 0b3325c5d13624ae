package com.melratro.saude.report.classes;

/**
 * A debit or credit row of a dental statement (2.x).
 */
public class DebitoCreditoData {

}
