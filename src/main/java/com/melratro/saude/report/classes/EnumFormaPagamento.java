/*
 * Lists three payment forms, each with a number, a lowercase key and a display text, and finds a
 * constant from a number or from text. Both lookups scan values() in declaration order. Each
 * throws a checked Exception when nothing matches, so callers must handle it.
 */
package com.melratro.saude.report.classes;

public enum EnumFormaPagamento {
    CREDITO_EM_CONTA     (1 , "credito_em_conta", "Crédito em Conta"),
    CARTEIRA             (2 , "carteira", "Carteira"),
    BOLETO_BANCARIO      (3 , "boleto_bancario", "Boleto Bancário");

    private int id;
    private String name;
    private String description;

    /**
     * The constructor fills the fields through the setters, so CARTEIRA, for example, gets id 2,
     * key carteira and its display text. Lookups read the id field.
     */
    private EnumFormaPagamento(int id, String name, String description) {
        this.setId(id);
        this.setName(name);
        this.setDescription(description);
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return this.id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return this.description;
    }

    /**
     * Returns the first constant whose id equals the argument. For example, 3 gives
     * BOLETO_BANCARIO, while 0 or 4 throws.
     */
    public static EnumFormaPagamento getEnumFormaPagamento(int id) throws Exception {
        EnumFormaPagamento[] enums = EnumFormaPagamento.values();

        for (EnumFormaPagamento value : enums) {
            if (value.id == id) {
                return value;
            }
        }

        throw new Exception("Invalid ReportType");
    }

    /**
     * Compares the argument, ignoring case, with each id written as decimal text. For example, "1"
     * gives CREDITO_EM_CONTA, while "carteira" or null matches nothing and throws.
     */
    public static EnumFormaPagamento getEnumFormaPagamento(String description) throws Exception {

        EnumFormaPagamento[] enums = EnumFormaPagamento.values();

        for (EnumFormaPagamento value : enums) {
            if(String.valueOf(value.id).equalsIgnoreCase(description)) {
                return value;
            }
        }

        throw new Exception("Invalid ReportType");
    }
}
