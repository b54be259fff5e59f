/*
 * Tests the PPA controllers against the in-memory database. Each test starts from a cleared
 * database and an open 2024 remessa for bimestre 0, builds records with small helper methods, and
 * saves them through grava, which fails the test if the controller reports any message. The first
 * test checks that saved records are linked to their parent records, and that the PROG1 rule and
 * the objective-without-indicator rule report only the records left without children. The second
 * checks that duplicate keys and missing parents go to listaErros, while an unchecked failure
 * while saving still reaches the caller. The third switches on modo descarga and checks that links
 * are resolved from the controllers' in-memory lists, which are passed in a map keyed by entity
 * name.
 */
package br.tc.tceto.sicapmunicipal.framework;

import static br.tc.tceto.sicapmunicipal.framework.RemessaDeTeste.UG;
import static br.tc.tceto.sicapmunicipal.framework.RemessaDeTeste.grava;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.SicapFactory;
import br.tc.tceto.sicapmunicipal.framework.controller.AcaoOrcamentariaController;
import br.tc.tceto.sicapmunicipal.framework.controller.IndicadorPrevistoPpaController;
import br.tc.tceto.sicapmunicipal.framework.controller.ObjetivoPpaController;
import br.tc.tceto.sicapmunicipal.framework.controller.OrgaoController;
import br.tc.tceto.sicapmunicipal.framework.controller.PpaController;
import br.tc.tceto.sicapmunicipal.framework.controller.ProgramaController;
import br.tc.tceto.sicapmunicipal.framework.controller.UnidadeOrcamentariaController;
import br.tc.tceto.sicapmunicipal.framework.model.AcaoOrcamentaria;
import br.tc.tceto.sicapmunicipal.framework.model.IndicadorPrevistoPpa;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.model.ObjetivoPpa;
import br.tc.tceto.sicapmunicipal.framework.model.Ppa;
import br.tc.tceto.sicapmunicipal.framework.model.Programa;
import br.tc.tceto.sicapmunicipal.framework.validation.ObjetivoPpaValidation;
import br.tc.tceto.sicapmunicipal.framework.validation.ProgramaValidation;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Registros do PPA. */
class PpaTest {

	/**
	 * Set again before each test; the Orgao and UnidadeOrcamentaria helpers and both validations
	 * read it.
	 */
	private InfoRemessa remessa;

	@BeforeEach
	void abre() {
		// Must run before abreRemessa, because it sets idUnidadeGestora to null, which abreRemessa
		// then sets again. It also turns modo descarga off, so the true value set by the third
		// test does not carry into the next test.
		RemessaDeTeste.limpaBanco();
		remessa = RemessaDeTeste.abreRemessa(2024, 0);
	}

	/**
	 * UG, bimestre 0 and exercicio 2024 match the open remessa, so each saved record belongs to
	 * it.
	 */
	private Programa programa(String id) {
		return new Programa(UG, 0, 2024, id, "Programa " + id, "Todos");
	}

	/**
	 * An objective's key includes its program id, so objective "001" under program "0001" and
	 * objective "001" under program "0002" are different records.
	 */
	private ObjetivoPpa objetivo(String id, String idPrograma) {
		ObjetivoPpa objetivo = new ObjetivoPpa(UG, 0, 2024, id, idPrograma);
		objetivo.setDescricaoObjetivo("Objetivo " + id);
		return objetivo;
	}

	/**
	 * Only the raw ids of the objective and program are set here; the tests assert that saving
	 * resolves them to the saved ObjetivoPpa.
	 */
	private IndicadorPrevistoPpa indicador(String id, String idObjetivo, String idPrograma) {
		IndicadorPrevistoPpa indicador = new IndicadorPrevistoPpa(UG, 0, 2024, id);
		indicador.idObjetivoPpa = idObjetivo;
		indicador.idPrograma = idPrograma;
		indicador.setNomeIndicador("Indicador " + id);
		indicador.setMedidaIndicador("unidade");
		indicador.setMetaIndicador1ano(BigDecimal.ONE);
		indicador.setMetaIndicador2ano(BigDecimal.ONE);
		indicador.setMetaIndicador3ano(BigDecimal.ONE);
		indicador.setMetaIndicador4ano(BigDecimal.ONE);
		return indicador;
	}

	private AcaoOrcamentaria acao(String id) {
		AcaoOrcamentaria acao = new AcaoOrcamentaria(UG, 0, 2024, id);
		acao.setNome("Ação " + id);
		return acao;
	}

	/**
	 * The ids point to organ "01", unit "0101", program "0001" and action "1001", which the first
	 * and third tests save before the Ppa.
	 */
	private Ppa ppa() {
		Ppa ppa = new Ppa(UG);
		ppa.setChave(null);
		ppa.idOrgao = "01";
		ppa.idUnidadeOrcamentaria = "0101";
		ppa.idPrograma = "0001";
		ppa.idAcaoOrcamentaria = "1001";
		return ppa;
	}

	@Test
	void ppaGravadoComLigacoesResolvidasEProg1Ippa1() {
		// The organ and unit are saved first so that the Ppa can link to unit "0101".
		RemessaDeTeste.orgao(remessa, "01");
		RemessaDeTeste.unidadeOrcamentaria(remessa, "0101");
		ProgramaController programas = new ProgramaController();
		Programa comObjetivo = grava(programas, programa("0001"));
		// Program 0002 gets no objective, so PROG1 must report it and only it.
		grava(programas, programa("0002"));
		ObjetivoPpaController objetivos = new ObjetivoPpaController();
		ObjetivoPpa objetivo = grava(objetivos, objetivo("001", "0001"));
		// Objective 002 gets no indicator, which is the case the second validation reports as a
		// warning.
		grava(objetivos, objetivo("002", "0001"));
		IndicadorPrevistoPpa indicador = grava(new IndicadorPrevistoPpaController(), indicador("001", "001", "0001"));
		AcaoOrcamentaria acao = grava(new AcaoOrcamentariaController(), acao("1001"));
		Ppa ppa = grava(new PpaController(), ppa());

		assertSame(comObjetivo, objetivo.getPrograma());
		assertSame(objetivo, indicador.getObjetivoPpa());
		assertSame(acao, ppa.getAcaoOrcamentaria());
		assertEquals("0101", ppa.getUnidadeOrcamentaria().getIdUnidadeOrcamentaria());
		// compareTo is used because BigDecimal.equals also compares scale. ppa() never sets the
		// physical goal, yet the saved Ppa reports zero.
		assertEquals(0, BigDecimal.ZERO.compareTo(ppa.getMetaFisicaTotal()));
		assertTrue(objetivos.existe(objetivo("001", "0001")));
		// The same objective id under another program is not found, which shows that existe
		// matches on both ids.
		assertFalse(objetivos.existe(objetivo("001", "0002")));
		assertTrue(new PpaController().existe(ppa()));
		assertSame(objetivo, objetivos.busca(objetivo("001", "0001")));
		// The short Programa constructor carries only the key fields, which is enough for busca.
		assertSame(comObjetivo, programas.busca(new Programa(UG, 0, 2024, "0001")));

		List<Mensagem> erros = new ArrayList<Mensagem>();
		// Both rules append to one list, in call order: the PROG1 error first, then the warning.
		// The comma after each id makes the match exact, so "idPrograma: 0001," cannot match
		// inside a longer id.
		ProgramaValidation.validaProgramaSemObjetivo(remessa, erros);
		ObjetivoPpaValidation.validaObjetivoSemIndicadorPrevisto(remessa, erros);
		assertEquals(2, erros.size(), erros.toString());
		assertEquals(Mensagem.ERRO, erros.get(0).getTipo());
		assertTrue(erros.get(0).getTexto().contains("PROG1"));
		assertTrue(erros.get(0).getTexto().contains("idPrograma: 0002,"));
		assertFalse(erros.get(0).getTexto().contains("idPrograma: 0001,"));
		assertEquals(Mensagem.AVISO, erros.get(1).getTipo());
		assertTrue(erros.get(1).getTexto().contains("idObjetivo: 002, idPrograma: 0001,"));
		assertFalse(erros.get(1).getTexto().contains("idObjetivo: 001,"));
	}

	@Test
	void duplicadoELigacaoInexistenteVaoParaListaErros() {
		// No organ or unit is saved here; the Programa, ObjetivoPpa and IndicadorPrevistoPpa
		// records used in this test do not need them.
		ProgramaController programas = new ProgramaController();
		grava(programas, programa("0001"));
		// Including the same key a second time throws nothing; the second include only adds one
		// message.
		programas.incluir(programa("0001"));
		assertEquals(1, programas.listaErros.size());
		assertTrue(programas.listaErros.get(0).getTexto().startsWith("Já existe uma Programa cadastrada"), programas.listaErros.toString());

		ObjetivoPpaController objetivos = new ObjetivoPpaController();
		grava(objetivos, objetivo("001", "0001"));
		objetivos.incluir(objetivo("001", "0001"));
		// Program 0009 was never saved, so this include adds a second message that names the
		// missing relational record.
		objetivos.incluir(objetivo("002", "0009"));
		assertEquals(2, objetivos.listaErros.size(), objetivos.listaErros.toString());
		assertTrue(objetivos.listaErros.get(0).getTexto().startsWith("Já existe um objetivoPpa cadastrado"));
		assertTrue(objetivos.listaErros.get(1).getTexto().endsWith("arquivo relacional Programa: idPrograma - 0009"));

		IndicadorPrevistoPpaController indicadores = new IndicadorPrevistoPpaController();
		// Objective 003 does not exist, so the include is refused with a message instead of being
		// saved.
		indicadores.incluir(indicador("001", "003", "0001"));
		assertEquals(1, indicadores.listaErros.size());
		assertTrue(indicadores.listaErros.get(0).getTexto().contains("não foi encontrado no arquivo relacional ObjetivoPpa"));
		// The helper first opens a transaction on the shared EntityManager, so the otherwise valid
		// include fails with IllegalStateException, and that exception must propagate instead of
		// landing in listaErros.
		RemessaDeTeste.falhaAoGravarChegaAoChamador(() -> indicadores.incluir(indicador("001", "001", "0001")));
	}

	@Test
	void modoDescargaResolveLigacoesPelasListas() {
		SicapFactory.setModoDescarga(true);
		// Keys are entity names; the incluir overloads that take this map look up parent
		// controllers here instead of querying the database.
		HashMap<String, Object> controllers = new HashMap<String, Object>();
		OrgaoController orgaos = new OrgaoController();
		UnidadeOrcamentariaController unidades = new UnidadeOrcamentariaController();
		ProgramaController programas = new ProgramaController();
		ObjetivoPpaController objetivos = new ObjetivoPpaController();
		AcaoOrcamentariaController acoes = new AcaoOrcamentariaController();
		controllers.put("Orgao", orgaos);
		controllers.put("UnidadeOrcamentaria", unidades);
		controllers.put("Programa", programas);
		controllers.put("ObjetivoPpa", objetivos);
		controllers.put("AcaoOrcamentaria", acoes);

		// The full class names are written out because these two model classes are not imported.
		grava(orgaos, new br.tc.tceto.sicapmunicipal.framework.model.Orgao(UG, 0, 2024, "01", "Órgão"));
		grava(unidades, new br.tc.tceto.sicapmunicipal.framework.model.UnidadeOrcamentaria(UG, 0, 2024, "0101"));
		Programa programa = grava(programas, programa("0001"));
		AcaoOrcamentaria acao = grava(acoes, acao("1001"));
		// Each controller's list is keyed by the record's own id.
		assertSame(programa, programas.list.get("0001"));

		ObjetivoPpa objetivo = objetivos.incluir(objetivo("001", "0001"), controllers);
		assertSame(programa, objetivo.getPrograma());
		assertSame(objetivo, objetivos.list.get("001"));
		IndicadorPrevistoPpaController indicadores = new IndicadorPrevistoPpaController();
		assertSame(objetivo, indicadores.incluir(indicador("001", "001", "0001"), controllers).getObjetivoPpa());
		// Neither this controller nor the indicator controller is put in the map, since nothing
		// here links to them.
		PpaController ppas = new PpaController();
		Ppa ppa = ppas.incluir(ppa(), controllers);
		assertTrue(ppas.listaErros.isEmpty() && indicadores.listaErros.isEmpty() && objetivos.listaErros.isEmpty());
		assertSame(acao, ppa.getAcaoOrcamentaria());
		assertSame(orgaos.list.get("01"), ppa.getOrgao());

		// no modo descarga um código fora das listas fica sem ligação: o Ppa não consulta o banco
		Ppa semAcao = ppa();
		// Action 9999 is in no list, and in this mode the database is not consulted.
		semAcao.idAcaoOrcamentaria = "9999";
		assertNull(ppas.incluir(semAcao, controllers).getAcaoOrcamentaria());
		// The other links of the same Ppa are still resolved from the lists.
		assertNotNull(semAcao.getPrograma());
	}
}
