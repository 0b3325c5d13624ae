/*
 * Loads fixed-width text files into the Radar TISS period tables. importFile checks the file type,
 * finds or creates the period record for the operator and period number, and then passes that
 * period to one of three parsers. The parsers for files 1 and 3 merge each line into a row found
 * by a key column, updating that row or creating it. The parser for file 2 replaces all rows of
 * the period with one new row per line. Each parser resets the shared line counter that its error
 * messages quote.
 */
package com.welmeren.foundation.radartiss.service;

import com.welmeren.foundation.radartiss.entity.Tisseventosgrupoorigem;
import com.welmeren.foundation.radartiss.entity.Tisseventosprestador;
import com.welmeren.foundation.radartiss.entity.Tissperiodoradar;
import com.welmeren.foundation.radartiss.entity.Tissverificacaoelegibilidade;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;

import javax.ejb.EJB;
import javax.ejb.Stateless;

import org.jboss.annotation.ejb.LocalBinding;

/**
 * Implementação do EJB Session Bean 
 * ImportRadarTissLocal.
 *
 */
@Stateless
@LocalBinding(jndiBinding = ImportRadarTissLocal.JNDI_NAME)
public class ImportRadarTissBean implements ImportRadarTissLocal {

    /**
     * Container-injected managers: mngrEventGrupo serves question 1, mngrEventPrest question 2 and
     * mngrVerEleg question 3, while mngrPeriodo is used only by importFile.
     */
    @EJB
    private TissEventosPrestadorManager mngrEventPrest;

    @EJB
    private TissPeriodoRadarManager mngrPeriodo;

    @EJB
    private TissEventosGrupoOrigemManager mngrEventGrupo;

    @EJB
    private TissVerificacaoElegibilidadeManager mngrVerEleg;

    /**
     * Quantidade de linhas processadas do arquivo corrente.
     */
    private int linha;

    /**
     * Rejects any fileType other than 1, 2 or 3 before touching the database; a null fileType
     * fails even earlier, with a NullPointerException when it is unboxed for the comparison.
     */
    @Override
    public void importFile(String operadora, Integer periodo, Integer fileType, String filename) throws Exception {
        Tissperiodoradar periodoRadar = null;
        if (fileType != 1 && fileType != 2 && fileType != 3) {
            throw new Exception("Tipo de arquivo inválido");
        }

        // Reuses the period row for this operator and period number, or creates it once, so every
        // later import for the same pair attaches to that same row.
        periodoRadar = mngrPeriodo.findByCdOperadoraAndNrperiodo(periodo, operadora);
        if (periodoRadar == null) {
            periodoRadar = new Tissperiodoradar();
            periodoRadar.setCdoperadora(operadora);
            periodoRadar.setNrperiodo(periodo);
            mngrPeriodo.CreateTissperiodoradar(periodoRadar);
        }

        switch (fileType) {
        case 1:
            importQuestion1(periodoRadar, periodo, filename);
            break;
        case 2:
            importQuestion2(periodoRadar, periodo, filename);
            break;
        case 3:
            importQuestion3(periodoRadar, periodo, filename);
            break;
        // Unreachable, because the check at the top has already rejected every other type.
        default:
            break;
        }
    }

    /**
     * Each line is exactly 14 characters: column 0 is the event group code, column 1 the network
     * type 1 to 4, and columns 2 to 13 an amount in cents. A line sets one of four amounts on its
     * group's row, so up to four lines for the same group fill one row, and a repeated group and
     * type overwrites the earlier amount.
     */
    @Override
    public void importQuestion1(Tissperiodoradar periodoRadar, Integer periodo, String filename) throws Exception {
        BufferedReader in = null;
        try {
            // Abre o arquivo
            in = new BufferedReader(new FileReader(filename));
            // Lê cada linha do arquivo
            String line;
            Tisseventosgrupoorigem quest1 = null;
            linha = 0;
            while ((line = in.readLine()) != null) {
                linha++;
                // Any other length stops the import at this line; rows saved from earlier lines
                // are not removed by this method.
                if (line.length() != 14) {
                    throw new Exception("Arquivo inválido para importação da questão 1. Linha: " + linha);
                }
                // The group code, looked up within this period, decides whether this line updates
                // an existing row or builds a new one.
                quest1 = mngrEventGrupo.findByCdgrupoeventoAndNrPeriodo(line.substring(0, 1), periodoRadar);
                Boolean find;
                if (quest1 == null) {
                    find = false;
                    quest1 = new Tisseventosgrupoorigem();
                    quest1.setNrseqperiodoradar(periodoRadar);
                    quest1.setCdgrupoevento(line.substring(0, 1));
                } else {
                    find = true;
                }

                if (line.substring(1, 2).equals("1")) { // Rede de Cadastro do Credenciado
                    // Example: "000000012345" parses to 12345 and movePointLeft(2) gives 123.45;
                    // trim lets the field be padded with spaces.
                    quest1.setVlredecontrcred(new BigDecimal(line.substring(2, 14).trim()).movePointLeft(2));
                } else if (line.substring(1, 2).equals("2")) { // Serviço Próprio
                    quest1.setVlservicoproprio(new BigDecimal(line.substring(2, 14).trim()).movePointLeft(2));
                } else if (line.substring(1, 2).equals("3")) { // Rede de Outros
                    // Prestadores
                    quest1.setVlreembolsooutros(new BigDecimal(line.substring(2, 14).trim()).movePointLeft(2));
                } else if (line.substring(1, 2).equals("4")) { // TUSS
                    quest1.setVltuss(new BigDecimal(line.substring(2, 14).trim()).movePointLeft(2));
                } else {
                    // An unknown network type aborts the rest of the file and reports the current
                    // line number.
                    throw new Exception("Código de tipo de rede inválido. Linha: " + linha);
                }

                // find picks Update for a row loaded by the lookup and Create for a row built in
                // this iteration.
                if (find) {
                    mngrEventGrupo.UpdateTisseventosgrupoorigem(quest1);
                } else {
                    mngrEventGrupo.CreateTisseventosgrupoorigem(quest1);
                }
            }
        } catch (IOException e) { // Trata exceção de E/S
            // Only I/O errors are rewrapped with a message; validation errors and
            // NumberFormatException from bad numbers propagate unchanged.
            throw new IOException("Erro ao processar arquivo: " + e.getMessage());
        } finally {
            // Closing in finally releases the file on success and on every error path.
            if (in != null) {
                in.close();
            }
        }
    }

    /**
     * Deleting first makes a re-import of the same period replace its rows rather than add to
     * them; each 88-character line then becomes one new row.
     */
    @Override
    public void importQuestion2(Tissperiodoradar periodoRadar, Integer periodo, String filename) throws Exception {
        BufferedReader in = null;
        try {
            // Abre o arquivo
            in = new BufferedReader(new FileReader(filename));
            // Lê cada linha do arquivo
            String line;
            Tisseventosprestador quest2 = null;

            // remove todas as linhas anteriores para este período
            mngrEventPrest.DeleteEventosPrestadorByNrPeriodo(periodoRadar);

            linha = 0;
            while ((line = in.readLine()) != null) {
                linha++;
                if (line.length() != 88) {
                    throw new Exception("Arquivo inválido para importação da questão 2. Linha: " + linha);
                }
                quest2 = new Tisseventosprestador();
                quest2.setNrseqperiodoradar(periodoRadar);
                // Layout by inclusive columns: 0 identifier type, 1-14 identifier code, 15-21 city
                // code, 22 guide type, 23-30 TISS guide count, 31-40 TISS item count, 41-52 TISS
                // value in cents, 53-60 total guide count, 61-70 total item count, 71-82 total
                // value in cents, 83-87 TISS version.
                quest2.setTpidentificacao(line.substring(0, 1));
                quest2.setCdidentificacao(line.substring(1, 15).trim());
                quest2.setCdcidadeibge(line.substring(15, 22));
                quest2.setTpguia(line.substring(22, 23));
                // Count fields are not trimmed, so they must hold digits only, such as "00000042";
                // a space throws NumberFormatException.
                quest2.setQtguiastiss(new BigInteger(line.substring(23, 31)));
                quest2.setQtitenstiss(new BigInteger(line.substring(31, 41)));
                quest2.setVltotaltiss(new BigDecimal(line.substring(41, 53).trim()).movePointLeft(2));
                quest2.setQttotalguias(new BigInteger(line.substring(53, 61)));
                quest2.setQttotalitens(new BigInteger(line.substring(61, 71)));
                quest2.setVltotalguias(new BigDecimal(line.substring(71, 83).trim()).movePointLeft(2));
                quest2.setNrversaotiss(line.substring(83, 88));

                mngrEventPrest.CreateTisseventosprestador(quest2);
            }
        } catch (IOException e) { // Trata exceção de E/S
            throw new IOException("Erro ao processar arquivo: " + e.getMessage());
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }

    /**
     * Each 10-character line holds an event group 1 to 5 in column 0, the eligibility method code
     * in column 1 and an eight-digit count in columns 2 to 9. Unlike question 1, the row key is
     * the second character, and each line fills one of five count columns of that method's row.
     */
    @Override
    public void importQuestion3(Tissperiodoradar periodoRadar, Integer periodo, String filename) throws Exception {
        BufferedReader in = null;
        try {
            // Abre o arquivo
            in = new BufferedReader(new FileReader(filename));
            // Lê cada linha do arquivo
            String line;
            Tissverificacaoelegibilidade quest3 = null;

            linha = 0;
            while ((line = in.readLine()) != null) {
                linha++;
                if (line.length() != 10) {
                    throw new Exception("Arquivo inválido para importação da questão 3. Linha: " + linha);
                }
                quest3 = mngrVerEleg.findByTpmetodoeligibilidadeAndNrPeriodo(line.substring(1, 2), periodoRadar);
                Boolean find;
                if (quest3 == null) {
                    find = false;
                    quest3 = new Tissverificacaoelegibilidade();
                    quest3.setNrseqperiodoradar(periodoRadar);
                    quest3.setTpmetodoeligibilidade(line.substring(1, 2));
                }	else {
                	find = true;
                }

                if (line.substring(0, 1).equals("1")) { // Quantidade de Consulta
                    quest3.setQtconsulta(new BigInteger(line.substring(2, 10)));
                } else if (line.substring(0, 1).equals("2")) { // Quantidade de
                    // Procedimento
                    // Ambulatorial
                    quest3.setQtambulatorial(new BigInteger(line.substring(2, 10)));
                } else if (line.substring(0, 1).equals("3")) { // Quantidade de
                    // Procedimento
                    // Odontológico
                    quest3.setQtodontologico(new BigInteger(line.substring(2, 10)));
                } else if (line.substring(0, 1).equals("4")) { // Quantidade de
                    // Procedimento de
                    // Diagnóstico e Terapia
                    quest3.setQtdiagnoseterapia(new BigInteger(line.substring(2, 10)));
                } else if (line.substring(0, 1).equals("5")) { // Quantidade de Internação
                    quest3.setQtinternacao(new BigInteger(line.substring(2, 10)));
                } else {
                    // A group outside 1 to 5 aborts the rest of the file at this line.
                    throw new Exception("Código de grupo de evento inválido. Linha: " + linha);
                }

                if (find) {
                	mngrVerEleg.UpdateTissverificacaoelegibilidade(quest3);
                } else {
                    mngrVerEleg.CreateTissverificacaoelegibilidade(quest3);
                }
            }
        } catch (IOException e) { // Trata exceção de E/S
            throw new IOException("Erro ao processar arquivo: " + e.getMessage());
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }
}
