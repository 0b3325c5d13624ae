package com.welmeren.connector.progress.appserver.assembles.tiss.v30200.impl;

import com.welmeren.connector.progress.appserver.progressdata.tiss.DoctosRecursoProgressData;
import com.welmeren.connector.progress.appserver.progressdata.tiss.MovtosRecursoProgressData;
import com.welmeren.connector.progress.appserver.progressdata.tiss.ProtocRecebRecursoProgressData;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Stand-in for the ERP connector's assembler of an appeal sent from the portal: it turns the
 * portal's protocol, guide or movement into the back office's row (one row per instance).
 */
public class RestrictionResourcePortal_v30200Impl {

	private ProtocRecebRecursoProgressData protocolo;
	private DoctosRecursoProgressData docto;
	private MovtosRecursoProgressData movto;

	public RestrictionResourcePortal_v30200Impl(Integer id, Integer doctoId, Integer parentId, String codigoPrestadorNaOperadora,
			String cpfContratado, String cnpjContratado, String numeroLote, String numeroProtocolo) {
		protocolo = new ProtocRecebRecursoProgressData();
		protocolo.setid(id);
		protocolo.setdoctoId(doctoId);
		protocolo.setparentId(parentId);
		protocolo.setcodigoPrestadorNaOperadora(codigoPrestadorNaOperadora);
		protocolo.setcpfContratado(cpfContratado);
		protocolo.setcnpjContratado(cnpjContratado);
		protocolo.setnumeroLote(numeroLote);
		protocolo.setnumeroProtocolo(numeroProtocolo);
	}

	public RestrictionResourcePortal_v30200Impl(String noBeneficiario, String noPrestadorPrincipal, int nrGuia, String nrGuiaPrestador,
			int nrLote, String nrProtocolo, int nrSequencia, String nrTransacao, String txAno, String txAnoGuiaAtend,
			String txCartBeneficiario, String txCdSerieGuia, String txDocumento, String txJustificativa, String txMes,
			String txPeriodo, String txTransacao, String txUnidade, String txUnidCarteira, String txUnidPrest,
			String txUnidPrestPrincipal, Integer id, Integer parentId, Integer nrSeqRefat, Integer inTipoRefaturamento) {
		docto = new DoctosRecursoProgressData();
		docto.setnmUsuario(noBeneficiario);
		docto.setnmPrestadorPrincipal(noPrestadorPrincipal);
		docto.setnrGuiaAtendimento(nrGuia);
		docto.setnrGuiaPrestador(nrGuiaPrestador);
		docto.setnrDocSistema(nrSequencia);
		docto.setcdTransacao(inteiro(nrTransacao));
		docto.setdsTransacao(txTransacao);
		docto.setdtAnoref(inteiro(txAno));
		docto.setnrPerref(inteiro(txMes));
		docto.setaaGuiaAtendimento(inteiro(txAnoGuiaAtend));
		docto.setcdCarteiraUsuario(txCartBeneficiario == null || txCartBeneficiario.trim().isEmpty() ? null : Long.valueOf(txCartBeneficiario.trim()));
		docto.setnrSerieDocOriginal(txCdSerieGuia);
		docto.setnrDocOriginal(inteiro(txDocumento));
		docto.setcdUnidade(inteiro(txUnidade));
		docto.setcdUnidadeCarteira(inteiro(txUnidCarteira));
		docto.setcdUnidadePrestadora(inteiro(txUnidPrest));
		docto.setcdUnidadePrincial(inteiro(txUnidPrestPrincipal));
		docto.setid(id);
		docto.setparentId(parentId);
		docto.setnrSeqRefat(nrSeqRefat);
		docto.setinTipoRefaturamento(inTipoRefaturamento);
	}

	public RestrictionResourcePortal_v30200Impl(String cdTabela, String cdMovimento, String noMovimento, float qtMovimento, String cdGlosa,
			String noGlosa, Date dtRealizacao, Float vlGlosado, Float vlRecursado, Float vlRecursadoAceito,
			String txJustificativaPrestador, String txJustificativaOperadora, boolean aoMovtoProcessado, String cdTipoTabela,
			String txDescricaoTabela, float qtdGlosado, float vlCobrado, float vlPago, Integer id, Integer parentId,
			Integer cdUnidade, Integer cdUnidadePrestadora, Integer cdTransacao, String nrSerieDocOriginal, Integer nrDocOriginal,
			Integer nrDocSistema, Integer nrProcesso, Integer nrSeqDigitacao, String tpMovimento, String dsCaminhoAnexo,
			String nmAnexo) {
		movto = new MovtosRecursoProgressData();
		movto.setcdTabela(cdTabela);
		movto.setcdMovimento(cdMovimento);
		movto.setdsMovimento(noMovimento);
		movto.setqtMovimento(new BigDecimal(Float.toString(qtMovimento)));
		movto.setcdCodGlo(inteiro(cdGlosa));
		movto.setdsCodGlo(noGlosa);
		movto.setdtRealizacao(dtRealizacao);
		movto.setvlRealGlosado(decimal(vlGlosado));
		movto.setvlRecursado(decimal(vlRecursado));
		movto.setvlRecursadoAceito(decimal(vlRecursadoAceito));
		movto.setdsJustificativaPrestador(txJustificativaPrestador);
		movto.setdsJustificativaOperadora(txJustificativaOperadora);
		movto.setlgMovtoAnalisado(aoMovtoProcessado);
		movto.setcdTipoInsumo(inteiro(cdTipoTabela));
		movto.setdsTipoInsumo(txDescricaoTabela);
		movto.setqtMovimentoGlosado(decimal(qtdGlosado));
		movto.setvlCobrado(decimal(vlCobrado));
		movto.setvlRealPago(decimal(vlPago));
		movto.setid(id);
		movto.setparentId(parentId);
		movto.setcdUnidade(cdUnidade);
		movto.setcdUnidadePrestadora(cdUnidadePrestadora);
		movto.setcdTransacao(cdTransacao);
		movto.setnrSerieDocOriginal(nrSerieDocOriginal);
		movto.setnrDocOriginal(nrDocOriginal);
		movto.setnrDocSistema(nrDocSistema);
		movto.setnrProcesso(nrProcesso);
		movto.setnrSeqDigitacao(nrSeqDigitacao);
		movto.settpMovimento(tpMovimento);
		movto.setdsCaminhoAnexo(dsCaminhoAnexo);
		movto.setnmAnexo(nmAnexo);
	}

	public ProtocRecebRecursoProgressData buildProtocRecebRecursoProgressData() {
		return protocolo;
	}

	public DoctosRecursoProgressData buildDoctosRecursoProgressData() {
		return docto;
	}

	public MovtosRecursoProgressData buildMovtosRecursoProgressData() {
		return movto;
	}

	private static Integer inteiro(String texto) {
		return texto == null || texto.trim().isEmpty() ? null : Integer.valueOf(texto.trim());
	}

	private static BigDecimal decimal(Float valor) {
		return valor == null ? null : new BigDecimal(valor.toString());
	}
}
