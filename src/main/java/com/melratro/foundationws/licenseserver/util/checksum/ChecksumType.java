/*
 * Selects which Brazilian taxpayer-number rules ChecksumVerifier applies.
 */
package com.melratro.foundationws.licenseserver.util.checksum;

public enum ChecksumType {
    CPF, CNPJ
}
