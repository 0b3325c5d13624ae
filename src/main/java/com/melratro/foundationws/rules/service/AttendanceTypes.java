/*
 * Enum catalogue of attendance types, each with a numeric code, a description and a version range.
 * updateAttendanceType uses it to add missing rows and refresh maximum versions for every
 * provider. Versions are turned into strings once, when the enum class initializes, so every end
 * version holds whatever TISSVersion.getLastVersion() returned at that moment.
 */
package com.melratro.foundationws.rules.service;

import com.melratro.saude.tiss.TISSVersion;

public enum AttendanceTypes {

  /* CODIGO ANS, Descrição, versão inicial, versão final)*/
  REMOCAO( 1, "Remoção", TISSVersion.VERSION_2_02_03, TISSVersion.getLastVersion() ),
  PEQUENA_CIRURGIA( 2, "Pequena Cirurgia", TISSVersion.VERSION_2_02_03, TISSVersion.getLastVersion() ),
  TERAPIAS( 3, "Terapias", TISSVersion.VERSION_2_02_03, TISSVersion.getLastVersion() ),
  CONSULTA( 4, "Consulta", TISSVersion.VERSION_2_02_03, TISSVersion.getLastVersion() ),
  EXAMES( 5, "Exames (englobando exame radiológico)", TISSVersion.VERSION_2_02_03, TISSVersion.getLastVersion() ),
  ATENDIMENTO_DOMICILIAR( 6, "Atendimento Domiciliar", TISSVersion.VERSION_2_02_03, TISSVersion.getLastVersion() ),
  INTERNACAO( 7, "Internação", TISSVersion.VERSION_2_02_03, TISSVersion.getLastVersion() ),
  QUIMIOTERAPIA( 8, "Quimioterapia", TISSVersion.VERSION_2_02_03, TISSVersion.getLastVersion() ),
  RADIOTERAPIA( 9, "Radioterapia", TISSVersion.VERSION_2_02_03, TISSVersion.getLastVersion() ),
  TERAPIA_RENAL_SUBSTITUTIVA( 10, "Terapia Renal Substitutiva (TRS)", TISSVersion.VERSION_2_02_03, TISSVersion.getLastVersion() ),
  PRONTO_SOCORRO( 11, "Pronto Socorro", TISSVersion.VERSION_2_02_03, TISSVersion.getLastVersion() ),
  OCUPACIONAL( 12, "Ocupacional - Inativado na versão 3.01.00", TISSVersion.VERSION_2_02_03, TISSVersion.getLastVersion() ),
  PEQUENOS_ATENDIMENTOS( 13, "Pequenos atendimentos", TISSVersion.VERSION_2_02_03, TISSVersion.getLastVersion() ),
  /**
   * Codes 14 to 21 begin at VERSION_3_01_00 and codes 1 to 13 begin at VERSION_2_02_03; every
   * constant ends at the last version.
   */
  OCUPACIONAL_ADMISSIONAL( 14, "Saúde Ocupacional - Admissional", TISSVersion.VERSION_3_01_00, TISSVersion.getLastVersion() ),
  OCUPACIONAL_DEMISSIONAL( 15, "Saúde Ocupacional - Demissional", TISSVersion.VERSION_3_01_00, TISSVersion.getLastVersion() ),
  OCUPACIONAL_PERIODICO( 16, "Saúde Ocupacional - Periódico", TISSVersion.VERSION_3_01_00, TISSVersion.getLastVersion() ),
  OCUPACIONAL_RETORNO_AO_TRABALHO( 17, "Saúde Ocupacional - Retorno ao trabalho", TISSVersion.VERSION_3_01_00, TISSVersion.getLastVersion() ),
  OCUPACIONAL_MUDANCA_DE_FUNCAO( 18, "Saúde Ocupacional - Mudança de função", TISSVersion.VERSION_3_01_00, TISSVersion.getLastVersion() ),
  OCUPACIONAL_PROMOCAO_A_SAUDE( 19, "Saúde Ocupacional - Promoção a saúde", TISSVersion.VERSION_3_01_00, TISSVersion.getLastVersion() ),
  OCUPACIONAL_BENEFICIARIO_NOVO( 20, "Saúde Ocupacional - Beneficiário novo", TISSVersion.VERSION_3_01_00, TISSVersion.getLastVersion() ),
  OCUPACIONAL_ASSISTENCIA_A_DEMITIDOS( 21, "Saúde Ocupacional - Assistência a demitidos", TISSVersion.VERSION_3_01_00, TISSVersion.getLastVersion() );

  /**
   * Kept as an int. Rows store it as a zero-padded two-digit string and are compared after
   * Integer.parseInt.
   */
  private int ansCode;
  private String description;
  private String startVersion;
  /**
   * Compared with String.equals against the stored maximunVersion, and parsed back by
   * TISSVersion.getByVersionString, so both sides rely on the toString form of TISSVersion.
   */
  private String endVersion;

  /**
   * A null version argument throws at toString during class initialization, which makes the whole
   * enum unusable.
   */
  private AttendanceTypes( int ansCode, String description, TISSVersion startVersion, TISSVersion endVersion ) {
    this.ansCode = ansCode;
    this.description = description;
    this.startVersion = startVersion.toString();
    this.endVersion = endVersion.toString();
  }

  public int getAnsCode() {
    return ansCode;
  }

  public void setAnsCode( int ansCode ) {
    this.ansCode = ansCode;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription( String description ) {
    this.description = description;
  }

  public String getStartVersion() {
    return startVersion;
  }

  public void setStartVersion( String startVersion ) {
    this.startVersion = startVersion;
  }

  public String getEndVersion() {
    return endVersion;
  }

  /**
   * Constants are shared across the whole class loader, so calling a setter changes what every
   * later updateAttendanceType run writes into every provider's rows.
   */
  public void setEndVersion( String endVersion ) {
    this.endVersion = endVersion;
  }

}
