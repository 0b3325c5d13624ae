package com.melratro.saude.report.impl;

import br.gov.vellavo.tissnet.ws.v20202.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30201.CtDescontos;
import br.gov.vellavo.tissnet.ws.v30201.CtoDemonstrativoOdontologia;

import com.melratro.common.EnumStatusProtocoloLote;
import com.melratro.common.EnumTipoDemonstrativo;
import com.melratro.foundationws.tissws.exception.TissRestrictionException;
import com.melratro.saude.report.classes.DescontosData;
import com.melratro.saude.report.classes.OdontologicaPagamentoData;
import com.melratro.saude.report.classes.OdontologicaPagamentoTabelaData;
import com.melratro.saude.report.classes.OdontologicaPrestadorData;
import com.melratro.saude.report.classes.OdontologicaPrestadoraData;
import com.melratro.saude.report.classes.TotalPagamentoPorData;
import com.melratro.saude.report.classes.v30100.DadosPagamentoGuiaData;
import com.melratro.saude.report.classes.v30100.PagamentosPorDataOdontoData;
import com.melratro.saude.report.classes.v30100.ProtocoloData;
import com.melratro.saude.report.classes.v30100.SituacaoDemonstrativoData;
import com.melratro.saude.report.classes.v30100.TotaisDemonstrativoOdontoData;
import com.melratro.saude.report.common.AbstractReportData;
import com.melratro.saude.report.common.ReportInterface;
import com.melratro.saude.report.data.ReportDentalTreatmentData;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

/**
 * Builds the report data for a dental payment statement, or for its status, from a TISS
 * operator-to-provider message.
 */
public class ReportDentalTreatment extends ReportInterface {

	/**
	 * Reads the statement return of the message and maps it into one report data object. Missing
	 * or erroneous returns throw instead of producing an empty report.
	 */
	@Override
	public Collection<? extends AbstractReportData> getReportData(
			br.gov.vellavo.tissnet.ws.v30303.MensagemTISS mensagem) throws Exception {

		List<ReportDentalTreatmentData> list = new ArrayList<ReportDentalTreatmentData>();

		// A return with no statement block cannot produce any report, so it fails here before any
		// data object is built.
		if (mensagem.getOperadoraParaPrestador().getDemonstrativosRetorno() == null) {
			throw new Exception("N\u00e3o foi poss\u00edvel gerar o relat\u00f3rio. Erro no ERP.");
		}

		// An error message from the operator is turned into a restriction exception that carries
		// its glosa code and description. Because of this check, an error answer never yields
		// partial report data.
		if (mensagem.getOperadoraParaPrestador().getDemonstrativosRetorno().getMensagemErro() != null) {
			throw new TissRestrictionException("N\u00e3o foi poss\u00edvel gerar o relat\u00f3rio",
					mensagem.getOperadoraParaPrestador().getDemonstrativosRetorno()
							.getMensagemErro().getCodigoGlosa(),
					mensagem.getOperadoraParaPrestador().getDemonstrativosRetorno()
							.getMensagemErro().getDescricaoGlosa());
					
		}
		ReportDentalTreatmentData data = new ReportDentalTreatmentData();

		// The status answer takes precedence over the dental payment statement. At most one of the
		// two is read, so the returned list never holds more than one element.
		if (mensagem.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno() != null) {
			SituacaoDemonstrativoData situacaoDemonstrativoData = new SituacaoDemonstrativoData();

			// The contractor code is taken in a fixed precedence: the code at the operator, then
			// the CNPJ, then the CPF. If all three are null, the code is left unset while the name
			// below is still copied.
			if (mensagem.getOperadoraParaPrestador().getDemonstrativosRetorno()
					.getSituacaoDemonstrativoRetorno().getDadosPrestador()
					.getCodigoPrestadorNaOperadora() != null) {
				situacaoDemonstrativoData
						.setCodigoContratado(mensagem.getOperadoraParaPrestador()
								.getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno()
								.getDadosPrestador().getCodigoPrestadorNaOperadora());
			} else if (mensagem.getOperadoraParaPrestador()
					.getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno()
					.getDadosPrestador().getCnpjContratado() != null) {

				situacaoDemonstrativoData
						.setCodigoContratado(mensagem.getOperadoraParaPrestador().getDemonstrativosRetorno()
								.getSituacaoDemonstrativoRetorno().getDadosPrestador().getCnpjContratado());
			} else if (mensagem.getOperadoraParaPrestador()
					.getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno()
					.getDadosPrestador().getCpfContratado() != null) {

				situacaoDemonstrativoData
						.setCodigoContratado(mensagem.getOperadoraParaPrestador().getDemonstrativosRetorno()
								.getSituacaoDemonstrativoRetorno().getDadosPrestador().getCpfContratado());
			}

			situacaoDemonstrativoData
					.setNomeContratado(mensagem.getOperadoraParaPrestador()
							.getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno()
							.getDadosPrestador().getNomeContratado());
			situacaoDemonstrativoData
					.setIdentificacaoOperadora(mensagem.getOperadoraParaPrestador()
							.getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno()
							.getIdentificacaoOperadora());
			situacaoDemonstrativoData.setNumeroProtocolo(mensagem.getOperadoraParaPrestador().getDemonstrativosRetorno()
							.getSituacaoDemonstrativoRetorno().getNumeroProtocolo());

			situacaoDemonstrativoData
					.setProtocoloSolicitacaoDemonstrativo(mensagem.getOperadoraParaPrestador()
							.getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno()
							.getProtocoloSolicitacaoDemonstrativo());
			// The timestamp must be present. toGregorianCalendar keeps the zone written in the XML
			// value and falls back to the default zone only when none is given.
			Calendar dataSituacao = mensagem.getOperadoraParaPrestador()
					.getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno()
					.getDataSituacaoDemonstrativo().toGregorianCalendar();
			situacaoDemonstrativoData.setDataSituacaoDemonstrativo(dataSituacao
					.getTime());

			// The status arrives as text and must parse as an integer. A non-numeric value throws
			// NumberFormatException and aborts the whole report. The same applies to the statement
			// type below.
			situacaoDemonstrativoData
					.setSituacaoDemonstrativo(EnumStatusProtocoloLote
							.valueOf(Integer.parseInt(mensagem
									.getOperadoraParaPrestador()
									.getDemonstrativosRetorno()
									.getSituacaoDemonstrativoRetorno()
									.getSituacaoDemonstrativo())));
			situacaoDemonstrativoData
					.setTipoDemonstrativo(EnumTipoDemonstrativo
							.valueOf(Integer.parseInt(mensagem
									.getOperadoraParaPrestador()
									.getDemonstrativosRetorno()
									.getSituacaoDemonstrativoRetorno()
									.getTipoDemonstrativo())));
			data.setSituacaoDemonstrativoData(situacaoDemonstrativoData);
			// The single data object is added once, holding only the status section.
			list.add(data);
		} else if (mensagem.getOperadoraParaPrestador().getDemonstrativosRetorno()
				.getDemonstrativoPagamentoOdonto() != null) {

			// Amounts always show two decimals and group thousands in threes, e.g. 1234567.891
			// becomes 1,234,567.89. Rounding is half-even, and the separators follow the default
			// locale, so a pt-BR default gives 1.234.567,89. DecimalFormat is not synchronized; a
			// fresh instance per call keeps concurrent calls from sharing one.
			DecimalFormat decFormat = new DecimalFormat("#,###,##0.00");

			OdontologicaPrestadoraData odontologicaPrestadoraData = new OdontologicaPrestadoraData();

			odontologicaPrestadoraData.setRegistroANS(mensagem.getOperadoraParaPrestador()
					.getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto()
					.getCabecalhoDemonstrativoOdonto().getRegistroANS());

			odontologicaPrestadoraData
					.setNumeroDemonstrativo(mensagem.getOperadoraParaPrestador()
							.getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto()
							.getCabecalhoDemonstrativoOdonto()
							.getNumeroDemonstrativo());
			odontologicaPrestadoraData
					.setNomeOperadora(mensagem.getOperadoraParaPrestador()
							.getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto()
							.getCabecalhoDemonstrativoOdonto().getNomeOperadora());
			odontologicaPrestadoraData
					.setCnpjOperadora(mensagem.getOperadoraParaPrestador()
							.getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto()
							.getCabecalhoDemonstrativoOdonto().getCnpjOper());

			// The processing period start and end are both required; an absent period or bound
			// stops the report.
			Calendar dataInicio = mensagem.getOperadoraParaPrestador()
					.getDemonstrativosRetorno()
					.getDemonstrativoPagamentoOdonto().getCabecalhoDemonstrativoOdonto()
					.getPeriodoProc().getDatainicio().toGregorianCalendar();
			odontologicaPrestadoraData.setInicioPeriodoProcessamento(dataInicio
					.getTime());

			Calendar dataFim = mensagem.getOperadoraParaPrestador()
					.getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto()
					.getCabecalhoDemonstrativoOdonto().getPeriodoProc().getDatafim()
					.toGregorianCalendar();
			odontologicaPrestadoraData
					.setFimPeriodoProcessamento(dataFim.getTime());

			data.setOdontologicaPrestadora(odontologicaPrestadoraData);

			OdontologicaPrestadorData odontologicaPrestadorData = new OdontologicaPrestadorData();

			odontologicaPrestadorData.setCodigoPrestador(mensagem
					.getOperadoraParaPrestador().getDemonstrativosRetorno()
					.getDemonstrativoPagamentoOdonto().getDadosPrestador()
					.getCodigoPrestador());
			odontologicaPrestadorData.setNomePrestador(mensagem
					.getOperadoraParaPrestador().getDemonstrativosRetorno()
					.getDemonstrativoPagamentoOdonto().getDadosPrestador()
					.getNomePrestador());

			// The CNPJ is used only when the whole chain down to it is non-null.
			if (mensagem.getOperadoraParaPrestador()
					.getDemonstrativosRetorno()
					.getDemonstrativoPagamentoOdonto().getDadosPrestador() != null
					&& mensagem.getOperadoraParaPrestador()
							.getDemonstrativosRetorno()
							.getDemonstrativoPagamentoOdonto().getDadosPrestador()
							.getCpfCNPJContratado() != null
					&& mensagem.getOperadoraParaPrestador()
							.getDemonstrativosRetorno()
							.getDemonstrativoPagamentoOdonto().getDadosPrestador()
							.getCpfCNPJContratado().getCnpjPrestador() != null) {

				odontologicaPrestadorData
						.setCpfCnpjCOntradado(mensagem.getOperadoraParaPrestador()
								.getDemonstrativosRetorno()
								.getDemonstrativoPagamentoOdonto().getDadosPrestador()
								.getCpfCNPJContratado().getCnpjPrestador());
			}

			// When both CPF and CNPJ are present, this check runs second, so a non-empty CPF
			// overwrites the CNPJ set above. An empty CPF is ignored, but an empty CNPJ is not
			// filtered.
			if (mensagem.getOperadoraParaPrestador()
					.getDemonstrativosRetorno()
					.getDemonstrativoPagamentoOdonto().getDadosPrestador() != null
					&& mensagem.getOperadoraParaPrestador()
							.getDemonstrativosRetorno()
							.getDemonstrativoPagamentoOdonto().getDadosPrestador()
							.getCpfCNPJContratado() != null
					&& mensagem.getOperadoraParaPrestador()
							.getDemonstrativosRetorno()
							.getDemonstrativoPagamentoOdonto().getDadosPrestador()
							.getCpfCNPJContratado().getCpfContratado() != null
					&& !mensagem
							.getOperadoraParaPrestador()
							.getDemonstrativosRetorno()
							.getDemonstrativoPagamentoOdonto()
							.getDadosPrestador().getCpfCNPJContratado()
							.getCpfContratado().equals("")) {

				odontologicaPrestadorData
						.setCpfCnpjCOntradado(mensagem.getOperadoraParaPrestador()
								.getDemonstrativosRetorno()
								.getDemonstrativoPagamentoOdonto().getDadosPrestador()
								.getCpfCNPJContratado().getCpfContratado());
			}

			data.setOdontologicaPrestador(odontologicaPrestadorData);

			List<PagamentosPorDataOdontoData> pagDataOdontoList = new ArrayList<PagamentosPorDataOdontoData>();

			for (br.gov.vellavo.tissnet.ws.v30303.CtoDemonstrativoOdontologia.DadosPagamentoPorData itemPagamentoPorData : mensagem
					.getOperadoraParaPrestador().getDemonstrativosRetorno()
					.getDemonstrativoPagamentoOdonto().getDadosPagamentoPorData()) {

				PagamentosPorDataOdontoData pagamentosPorDataOdontoData = new PagamentosPorDataOdontoData();

				OdontologicaPagamentoData odontologicaPagamentoData = new OdontologicaPagamentoData();

				// Every payment-by-date entry must carry a payment date. Bank, agency and account,
				// by contrast, are optional.
				Calendar dataEmissao = itemPagamentoPorData
						.getDadosPagamento().getDataPagamento()
						.toGregorianCalendar();
				odontologicaPagamentoData
						.setDataPagamento(dataEmissao.getTime());

				// Null or empty bank details are skipped, so the report field keeps its default
				// instead of receiving an empty string.
				if (itemPagamentoPorData.getDadosPagamento().getBanco() != null
						&& !itemPagamentoPorData.getDadosPagamento().getBanco()
								.equals("")) {
					odontologicaPagamentoData.setBanco(itemPagamentoPorData
							.getDadosPagamento().getBanco());
				}

				if (itemPagamentoPorData.getDadosPagamento().getAgencia() != null
						&& !itemPagamentoPorData.getDadosPagamento()
								.getAgencia().equals("")) {
					odontologicaPagamentoData.setAgencia(itemPagamentoPorData
							.getDadosPagamento().getAgencia());
				}

				if (itemPagamentoPorData.getDadosPagamento().getConta() != null
						&& !itemPagamentoPorData.getDadosPagamento().getConta()
								.equals("")) {
					odontologicaPagamentoData.setConta(itemPagamentoPorData
							.getDadosPagamento().getConta());
				}

				pagamentosPorDataOdontoData
						.setOdontologicaPagamentoData(odontologicaPagamentoData);

				List<ProtocoloData> protocoloDataList = new ArrayList<ProtocoloData>();

				for (br.gov.vellavo.tissnet.ws.v30303.CtoDemonstrativoOdontologia.DadosPagamentoPorData.Protocolos itemProtocolo : itemPagamentoPorData
						.getProtocolos()) {
					ProtocoloData protocoloData = new ProtocoloData();

					protocoloData.setNumeroLote(itemProtocolo.getNumeroLote());
					protocoloData.setNumeroProtocolo(itemProtocolo
							.getNumeroProtocolo());

					List<DadosPagamentoGuiaData> dadosPagamentoGuiaDataList = new ArrayList<DadosPagamentoGuiaData>();

					for (br.gov.vellavo.tissnet.ws.v30303.CtoDemonstrativoOdontologia.DadosPagamentoPorData.Protocolos.DadosPagamentoGuia itemDadosPagamentoGuia : itemProtocolo
							.getDadosPagamentoGuia()) {
						DadosPagamentoGuiaData dadosPagamentoGuiaData = new DadosPagamentoGuiaData();

						// An empty operator guide number is treated like a missing one and left
						// unset.
						if (itemDadosPagamentoGuia.getNumeroGuiaOperadora() != null
								&& !itemDadosPagamentoGuia
										.getNumeroGuiaOperadora().equals("")) {
							dadosPagamentoGuiaData
									.setNumeroGuiaOperadora(itemDadosPagamentoGuia
											.getNumeroGuiaOperadora());
						}

						dadosPagamentoGuiaData
								.setCarteiraBeneficiario(itemDadosPagamentoGuia
										.getCarteiraBeneficiario());
						dadosPagamentoGuiaData
								.setNomeBeneficiario(itemDadosPagamentoGuia
										.getNomeBeneficiario());
						dadosPagamentoGuiaData
								.setNomeExecutante(itemDadosPagamentoGuia
										.getNomeExecutante());
						dadosPagamentoGuiaData
								.setNumeroGuiaPrestador(itemDadosPagamentoGuia
										.getNumeroGuiaPrestador());
						dadosPagamentoGuiaData
								.setObservacaoGuia(itemDadosPagamentoGuia
										.getObservacaoGuia());
						// String.valueOf renders a null result as the text "null", so the report
						// shows that text when the value is absent. The same holds for the
						// quantity below.
						dadosPagamentoGuiaData
								.setRecurso(String.valueOf(itemDadosPagamentoGuia
										.getRecurso()));

						// Item numbers restart at 1 for every guide and follow input order. A
						// guide with three procedures yields item ids "1", "2", "3".
						int idItem = 1;

						List<OdontologicaPagamentoTabelaData> odontologicaPagamentoTabelaDataList = new ArrayList<OdontologicaPagamentoTabelaData>();

						for (br.gov.vellavo.tissnet.ws.v30303.CtoDemonstrativoOdontologia.DadosPagamentoPorData.Protocolos.DadosPagamentoGuia.DadosPagamento itemDadosPagamento : itemDadosPagamentoGuia
								.getDadosPagamento()) {
							OdontologicaPagamentoTabelaData odontologicaPagamentoTabelaData = new OdontologicaPagamentoTabelaData();

							odontologicaPagamentoTabelaData
									.setTabela(itemDadosPagamento
											.getProcedimento().getCodigoTabela());
							odontologicaPagamentoTabelaData
									.setCodigoProcedimento(itemDadosPagamento
											.getProcedimento()
											.getCodigoProcedimento());
							odontologicaPagamentoTabelaData
									.setDescricao(itemDadosPagamento
											.getProcedimento()
											.getDescricaoProcedimento());
							Calendar dataRealizacao = itemDadosPagamento
									.getDataRealizacao().toGregorianCalendar();
							odontologicaPagamentoTabelaData
									.setDataRealizacao(dataRealizacao.getTime());
							odontologicaPagamentoTabelaData.setItemId(String
									.valueOf(idItem));
							idItem++;
							// The tooth code wins over the region code when both are present. With
							// neither, the field stays unset.
							if (itemDadosPagamento.getDenteRegiao() != null) {
								if (itemDadosPagamento.getDenteRegiao()
										.getCodDente() != null) {
									odontologicaPagamentoTabelaData
											.setDenteRegiao(itemDadosPagamento
													.getDenteRegiao()
													.getCodDente());
								} else if (itemDadosPagamento.getDenteRegiao()
										.getCodRegiao() != null) {
									odontologicaPagamentoTabelaData
											.setDenteRegiao(String
													.valueOf(itemDadosPagamento
															.getDenteRegiao()
															.getCodRegiao()));
								}
							}

							if (itemDadosPagamento.getDenteFace() != null) {
								odontologicaPagamentoTabelaData
										.setFace(itemDadosPagamento
												.getDenteFace());
							}

							// Only the first glosa code of a procedure is kept; any further codes
							// are not shown. With no codes, the reason stays unset.
							if (!itemDadosPagamento.getCodigosGlosa().isEmpty())
								odontologicaPagamentoTabelaData
										.setMotivoGlosa(itemDadosPagamento
												.getCodigosGlosa().get(0));
							odontologicaPagamentoTabelaData
									.setQuantidade(String
											.valueOf(itemDadosPagamento
													.getQtdProc()));
							// Each amount passes through the shared format. If a getter here
							// returns null, format throws IllegalArgumentException and the report
							// is not built.
							odontologicaPagamentoTabelaData
									.setValorFranquia(String
											.valueOf(decFormat
													.format(itemDadosPagamento
															.getValorFranquia())));
							odontologicaPagamentoTabelaData
									.setValorGlosaEstorno(String
											.valueOf(decFormat
													.format(itemDadosPagamento
															.getValorGlosaEstorno())));
							odontologicaPagamentoTabelaData
									.setValorInformado(String
											.valueOf(decFormat
													.format(itemDadosPagamento
															.getValorInformado())));
							odontologicaPagamentoTabelaData
									.setValorLiberado(String
											.valueOf(decFormat
													.format(itemDadosPagamento
															.getValorLiberado())));
							odontologicaPagamentoTabelaData
									.setValorProcessado(String
											.valueOf(decFormat
													.format(itemDadosPagamento
															.getValorProcessado())));

							odontologicaPagamentoTabelaDataList
									.add(odontologicaPagamentoTabelaData);
						}

						dadosPagamentoGuiaData
								.setDadosPagamentoList(odontologicaPagamentoTabelaDataList);
						dadosPagamentoGuiaData
								.setValorTotalFranquiaGuia(String
										.valueOf(decFormat
												.format(itemDadosPagamentoGuia
														.getValorTotalFranquiaGuia())));
						dadosPagamentoGuiaData
								.setValorTotalGlosaGuia(String
										.valueOf(decFormat
												.format(itemDadosPagamentoGuia
														.getValorTotalGlosaGuia())));
						dadosPagamentoGuiaData
								.setValorTotalInformadoGuia(String
										.valueOf(decFormat
												.format(itemDadosPagamentoGuia
														.getValorTotalInformadoGuia())));
						dadosPagamentoGuiaData
								.setValorTotalLiberadoGuia(String
										.valueOf(decFormat
												.format(itemDadosPagamentoGuia
														.getValorTotalLiberadoGuia())));
						dadosPagamentoGuiaData
								.setValorTotalProcessadoGuia(String
										.valueOf(decFormat
												.format(itemDadosPagamentoGuia
														.getValorTotalProcessadoGuia())));

						dadosPagamentoGuiaDataList.add(dadosPagamentoGuiaData);
					}

					// Per-protocol totals are copied from the message as sent, not summed from the
					// guides. They can therefore differ from the guide values shown above them.
					protocoloData
							.setValorTotalFranquiaPorProtocolo(String.valueOf(decFormat
									.format(itemProtocolo
											.getTotaisPorProtocolo()
											.getValorTotalFranquiaPorProtocolo())));
					protocoloData
							.setValorTotalGlosaPorProtocolo(String.valueOf(decFormat
									.format(itemProtocolo
											.getTotaisPorProtocolo()
											.getValorTotalGlosaPorProtocolo())));
					protocoloData
							.setValorTotalInformadoPorProtocolo(String.valueOf(decFormat
									.format(itemProtocolo
											.getTotaisPorProtocolo()
											.getValorTotalInformadoPorProtocolo())));
					protocoloData
							.setValorTotalLiberadoPorProtocolo(String.valueOf(decFormat
									.format(itemProtocolo
											.getTotaisPorProtocolo()
											.getValorTotalLiberadoPorProtocolo())));
					protocoloData
							.setValorTotalProcessadoPorProtocolo(String.valueOf(decFormat
									.format(itemProtocolo
											.getTotaisPorProtocolo()
											.getValorTotalProcessadoPorProtocolo())));

					protocoloData
							.setDadosPagamentoGuiaList(dadosPagamentoGuiaDataList);

					protocoloDataList.add(protocoloData);
				}

				TotalPagamentoPorData totalPagamentoPorData = new TotalPagamentoPorData();

				// Gross totals per payment date come straight from the message, with no
				// recomputation from the protocols.
				totalPagamentoPorData
						.setValorBrutoFranquiaPorData(String.valueOf(decFormat
								.format(itemPagamentoPorData
										.getTotaisPorData()
										.getValorBrutoFranquiaPorData())));
				totalPagamentoPorData
						.setValorBrutoGlosaPorData(String.valueOf(decFormat
								.format(itemPagamentoPorData.getTotaisPorData()
										.getValorBrutoGlosaPorData())));
				totalPagamentoPorData
						.setValorBrutoInformadoPorData(String.valueOf(decFormat
								.format(itemPagamentoPorData.getTotaisPorData()
										.getValorBrutonformadoPorData())));
				totalPagamentoPorData
						.setValorBrutoLiberadoPorData(String.valueOf(decFormat
								.format(itemPagamentoPorData.getTotaisPorData()
										.getValorBrutoLiberadoPorData())));
				totalPagamentoPorData
						.setValorBrutoProcessadoPorData(String.valueOf(decFormat
								.format(itemPagamentoPorData.getTotaisPorData()
										.getValorBrutoProcessadoPorData())));

				// Per-date debits and credits are optional. When the block is present but holds no
				// entries, an empty list is still set. This differs from the statement-level block
				// below, which sets nothing when empty.
				if (itemPagamentoPorData.getDebCredPorDataPagamento() != null) {
					List<DescontosData> debitoCreditoDataList = new ArrayList<DescontosData>();

					for (br.gov.vellavo.tissnet.ws.v30303.CtDescontos itemDescontos : itemPagamentoPorData
							.getDebCredPorDataPagamento().getDescontos()) {
						DescontosData debitoCreditoData = new DescontosData();
						debitoCreditoData.setIndicacao(itemDescontos
								.getIndicador());
						debitoCreditoData.setCodigo(itemDescontos
								.getTipoDebitoCredito());
						debitoCreditoData.setDescricao(itemDescontos
								.getDescricaoDbCr());
						debitoCreditoData.setValor(String.valueOf(decFormat
								.format(itemDescontos.getValorDbCr())));
						debitoCreditoDataList.add(debitoCreditoData);
					}

					pagamentosPorDataOdontoData
							.setDebitosCreditosList(debitoCreditoDataList);
				}

				// Net totals per date are read after the debit and credit list is built. They are
				// required even when no debits or credits exist.
				totalPagamentoPorData
						.setValorFinalAReceberPorData(String.valueOf(decFormat
								.format(itemPagamentoPorData
										.getTotalLiquidoPorData()
										.getValorFinalAReceberPorData())));
				totalPagamentoPorData
						.setValorTotalCreditosPorData(String.valueOf(decFormat
								.format(itemPagamentoPorData
										.getTotalLiquidoPorData()
										.getValorTotalCreditosPorData())));
				totalPagamentoPorData
						.setValorTotalDebitosPorData(String.valueOf(decFormat
								.format(itemPagamentoPorData
										.getTotalLiquidoPorData()
										.getValorTotalDebitosPorData())));

				pagamentosPorDataOdontoData
						.setTotalPagamentoPorData(totalPagamentoPorData);

				pagamentosPorDataOdontoData
						.setProtocolosDataList(protocoloDataList);

				pagDataOdontoList.add(pagamentosPorDataOdontoData);
			}

			data.setPagDataOdontoList(pagDataOdontoList);

			if (mensagem.getOperadoraParaPrestador().getDemonstrativosRetorno()
					.getDemonstrativoPagamentoOdonto().getDebCredDemonstrativo() != null) {

				// The statement-level list is set only when it has at least one entry, so the
				// report sees it as absent rather than empty.
				if (!mensagem
						.getOperadoraParaPrestador()
						.getDemonstrativosRetorno()
						.getDemonstrativoPagamentoOdonto()
						.getDebCredDemonstrativo().getDescontos().isEmpty()) {

					List<DescontosData> debCredDemList = new ArrayList<DescontosData>();

					for (br.gov.vellavo.tissnet.ws.v30303.CtDescontos itemDesconto : mensagem
							.getOperadoraParaPrestador()
							.getDemonstrativosRetorno()
							.getDemonstrativoPagamentoOdonto()
							.getDebCredDemonstrativo().getDescontos()) {

						DescontosData debitoCreditoData = new DescontosData();
						debitoCreditoData
								.setIndicacao(itemDesconto.getIndicador());
						debitoCreditoData.setCodigo(itemDesconto
								.getTipoDebitoCredito());
						debitoCreditoData.setDescricao(itemDesconto
								.getDescricaoDbCr());
						debitoCreditoData.setValor(String.valueOf(decFormat
								.format(itemDesconto.getValorDbCr())));

						debCredDemList.add(debitoCreditoData);
					}

					data.setDebCredDemList(debCredDemList);
				}
			}

			TotaisDemonstrativoOdontoData totaisDemOdontoData = new TotaisDemonstrativoOdontoData();

			// The observation is optional and copied only when present.
			if (mensagem.getOperadoraParaPrestador().getDemonstrativosRetorno()
					.getDemonstrativoPagamentoOdonto().getObservacao() != null) {
				totaisDemOdontoData.setObservacao(mensagem
						.getOperadoraParaPrestador()
						.getDemonstrativosRetorno()
						.getDemonstrativoPagamentoOdonto().getObservacao());
			}

			// Statement-wide gross totals, like the credit, debit and received amounts below, are
			// copied from the message rather than computed from the dates.
			totaisDemOdontoData.setValorGlosaPorDemonstrativo(String
					.valueOf(decFormat.format(mensagem
							.getOperadoraParaPrestador()
							.getDemonstrativosRetorno()
							.getDemonstrativoPagamentoOdonto()
							.getTotaisBrutoDemonstrativo()
							.getValorlGlosaPorDemonstrativo())));
			totaisDemOdontoData.setValorInformadoPorDemonstrativoData(String
					.valueOf(decFormat.format(mensagem
							.getOperadoraParaPrestador()
							.getDemonstrativosRetorno()
							.getDemonstrativoPagamentoOdonto()
							.getTotaisBrutoDemonstrativo()
							.getValorInformadoPorDemonstrativoData())));
			totaisDemOdontoData.setValorLiberadoPorDemonstrativo(String
					.valueOf(decFormat.format(mensagem
							.getOperadoraParaPrestador()
							.getDemonstrativosRetorno()
							.getDemonstrativoPagamentoOdonto()
							.getTotaisBrutoDemonstrativo()
							.getValorLiberadoPorDemonstrativo())));
			totaisDemOdontoData.setValorProcessadoPorDemonstrativo(String
					.valueOf(decFormat.format(mensagem
							.getOperadoraParaPrestador()
							.getDemonstrativosRetorno()
							.getDemonstrativoPagamentoOdonto()
							.getTotaisBrutoDemonstrativo()
							.getValorlProcessadoPorDemonstrativo())));
			totaisDemOdontoData.setValoFranquiaPorDemonstrativo(String
					.valueOf(decFormat.format(mensagem
							.getOperadoraParaPrestador()
							.getDemonstrativosRetorno()
							.getDemonstrativoPagamentoOdonto()
							.getTotaisBrutoDemonstrativo()
							.getValoFranquiaPorDemonstrativo())));

			totaisDemOdontoData.setTotalCreditosDemonstrativo(String
					.valueOf(decFormat.format(mensagem
							.getOperadoraParaPrestador()
							.getDemonstrativosRetorno()
							.getDemonstrativoPagamentoOdonto()
							.getTotalCreditosDemonstrativo())));
			totaisDemOdontoData.setTotalDebitosDemonstativo(String.valueOf(decFormat.format(mensagem
							.getOperadoraParaPrestador()
							.getDemonstrativosRetorno()
							.getDemonstrativoPagamentoOdonto()
							.getTotalDebitosDemonstativo())));
			totaisDemOdontoData.setValorRecebidoDemonstrativo(String
					.valueOf(decFormat.format(mensagem
							.getOperadoraParaPrestador()
							.getDemonstrativosRetorno()
							.getDemonstrativoPagamentoOdonto()
							.getValorRecebidoDemonstrativo())));

			data.setTotaisDemOdontoData(totaisDemOdontoData);

			// The same data object, now filled with every statement section, is added once.
			list.add(data);
		}

		// If the return carries neither a status nor a dental payment statement, the list comes
		// back empty rather than failing.
		return list;
	}

}
